/*
 * A plain mutable holder with public fields and no logic. A field's name doesn't say what it holds
 * on every card: MessageColor is read as an amount, a due date or a bus number, depending on the
 * card.
 */
package com.schoola2zlive.model.wall;

import com.schoola2zlive.model.sync.ExamSubjectResult;

import java.util.ArrayList;

/**
 * One post on the school's wall. CardType says which card shows it, and each card type reads the
 * other fields in its own way (see WallAdapter).
 */
public class WallPost {
    public String CardType;
    public String Message_Title;
    public String Message_Body;
    public String Message_Type;
    public String Message_Category;
    public boolean Message_IsRead;
    public String MessageColor;
    public String MessageCreatedOn;
    public String CreateDate;
    public String CreateTime;
    public String E_EmpName;
    public String PostedBy;
    public String SchoolName;
    public String SchoolLogo;
    public String SchoolOldlogo;
    public String isDeletedEvent;
    public boolean IsAdmin;
    /**
     * Counts attachments on most cards, but the gallery card shows it as its like count, as the
     * adapter test expects.
     */
    public int messageCount;
    public ExamSubjectResult examSubjectResult;
    public ArrayList<ExamInfo> examInfoArrayList;
    public ArrayList<OtherSkillGrade> otherSkillGrades;
}
