/*
 * Pairs a skill name with its grade, both fixed at construction; the adapter test expects each
 * pair listed as a numbered name-and-grade line.
 */
package com.schoola2zlive.model.wall;

/**
 * One skill and its grade in an other-exam result.
 */
public class OtherSkillGrade {
    private final String skillName;
    private final String grade;

    public OtherSkillGrade(String skillName, String grade) {
        this.skillName = skillName;
        this.grade = grade;
    }

    public String getSkillName() {
        return skillName;
    }

    public String getGrade() {
        return grade;
    }
}
