/*
 * Holds a Gson-mapped record of work in three groups named homework, assessment and theory. Each
 * group has a list of Homework objects and a list of strings under the group's "_wrong" key.
 * Getters return the stored list itself, so changes made through them reach this object.
 */
package com.tordavia.tesol.fragment.workrecord.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    /**
     * Each list starts null and stays null when its key is absent from the JSON, so reading its
     * size needs a null check first.
     */
    @SerializedName("homework")
    @Expose
    private List<Homework> homework = null;
    @SerializedName("assessment")
    @Expose
    private List<Homework> assessment = null;
    @SerializedName("theory")
    @Expose
    private List<Homework> theory = null;

    /**
     * These three lists hold plain strings rather than Homework objects, keyed by the group name
     * followed by "_wrong".
     */
    @SerializedName("homework_wrong")
    @Expose
    private List<String> homeworkwrong = null;
    @SerializedName("assessment_wrong")
    @Expose
    private List<String> assessmentwrong = null;
    @SerializedName("theory_wrong")
    @Expose
    private List<String> theorywrong = null;

    public List<Homework> getHomework() {
        return homework;
    }

    public void setHomework(List<Homework> homework) {
        this.homework = homework;
    }

    public List<Homework> getAssessment() {
        return assessment;
    }

    public void setAssessment(List<Homework> assessment) {
        this.assessment = assessment;
    }

    public List<Homework> getTheory() {
        return theory;
    }

    public void setTheory(List<Homework> theory) {
        this.theory = theory;
    }

    public List<String> getHomeworkwrong() {
        return homeworkwrong;
    }

    public void setHomeworkwrong(List<String> homeworkwrong) {
        this.homeworkwrong = homeworkwrong;
    }

    public List<String> getAssessmentwrong() {
        return assessmentwrong;
    }

    public void setAssessmentwrong(List<String> assessmentwrong) {
        this.assessmentwrong = assessmentwrong;
    }

    public List<String> getTheorywrong() {
        return theorywrong;
    }

    public void setTheorywrong(List<String> theorywrong) {
        this.theorywrong = theorywrong;
    }

}
