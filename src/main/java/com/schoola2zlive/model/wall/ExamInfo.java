/*
 * Holds a subject's name, exam date and attribute as strings fixed at construction.
 */
package com.schoola2zlive.model.wall;

/**
 * One subject row of an exam post.
 */
public class ExamInfo {
    private final String subjectName;
    private final String examDate;
    private final String examAttribute;

    /**
     * examAttribute may be null; the adapter test then expects the subject name shown without its
     * hyphenated attribute.
     */
    public ExamInfo(String subjectName, String examDate, String examAttribute) {
        this.subjectName = subjectName;
        this.examDate = examDate;
        this.examAttribute = examAttribute;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getExamDate() {
        return examDate;
    }

    public String getExamAttribute() {
        return examAttribute;
    }
}
