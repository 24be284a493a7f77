/*
 * Holds, as plain strings, one subject's score for a student with the subject's average, maximum
 * score, grade and maximum marks. All six are set once in the constructor and only read
 * afterwards, with no number check or conversion.
 */
package com.schoola2zlive.model.sync;

/**
 * A student's result in one subject of an exam, beside the subject's average and maximum.
 */
public class ExamSubjectResult {
    private final String subjectName;
    private final String examStudentResultScore;
    private final String examSubjectResultAverageScore;
    private final String examSubjectResultMaxScore;
    private final String grade;
    private final String examSubjectResultMaxMarks;

    /**
     * Arguments are stored as given, nulls included; all six are strings, so the order score,
     * average, maximum score, grade, then maximum marks is easy to swap unnoticed.
     */
    public ExamSubjectResult(String subjectName, String examStudentResultScore, String examSubjectResultAverageScore,
                             String examSubjectResultMaxScore, String grade, String examSubjectResultMaxMarks) {
        this.subjectName = subjectName;
        this.examStudentResultScore = examStudentResultScore;
        this.examSubjectResultAverageScore = examSubjectResultAverageScore;
        this.examSubjectResultMaxScore = examSubjectResultMaxScore;
        this.grade = grade;
        this.examSubjectResultMaxMarks = examSubjectResultMaxMarks;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getExamStudentResultScore() {
        return examStudentResultScore;
    }

    public String getExamSubjectResultAverageScore() {
        return examSubjectResultAverageScore;
    }

    public String getExamSubjectResultMaxScore() {
        return examSubjectResultMaxScore;
    }

    public String getGrade() {
        return grade;
    }

    public String getExamSubjectResultMaxMarks() {
        return examSubjectResultMaxMarks;
    }
}
