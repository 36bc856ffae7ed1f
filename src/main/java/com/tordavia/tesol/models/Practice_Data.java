/*
 * Holds one practice entry as descriptive strings, two status flags and two lists: one of strings
 * and one of Practice_Raw_Data items. A single constructor sets these, and getters and setters
 * then read or replace them one at a time. The class is marked Serializable for Java
 * serialization.
 */
package com.tordavia.tesol.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Practice_Data implements Serializable {

    /**
     * The constructor fills group_material, answerId, markingmethod and marks_gained. markObtained
     * below has no constructor argument and stays null until setMarkObtained runs.
     */
    String practiseid,questiontype,questiontitle,mark,practisehours,group_material,answerId,markingmethod,marks_gained;
    String markObtained;
    boolean is_complete,is_submit;
    ArrayList<String> groupArray;
    ArrayList<Practice_Raw_Data> practice_raw_dataList;

    /**
     * Positional arguments run as follows: five descriptive strings, then three booleans, then the
     * raw data list before groupArray, then the four remaining strings. Both lists are stored by
     * reference, so later changes to the caller's lists show through the getters.
     */
    public Practice_Data(String practiseid, String questiontype, String questiontitle, String mark, String practisehours, boolean is_complete, boolean is_submit, boolean isSubmited, ArrayList<Practice_Raw_Data> practice_raw_dataList, ArrayList<String> groupArray, String group_material, String answerId, String markingmethod, String marks_gained) {
        this.practiseid = practiseid;
        this.questiontype = questiontype;
        this.questiontitle = questiontitle;
        this.mark = mark;
        this.practisehours = practisehours;
        this.is_complete = is_complete;
        this.is_submit = is_submit;
        this.practice_raw_dataList = practice_raw_dataList;
        this.groupArray = groupArray;
        this.group_material = group_material;
        this.answerId = answerId;
        this.markingmethod = markingmethod;
        this.marks_gained = marks_gained;
    }

    /**
     * markObtained is kept apart from marks_gained; only this pair of methods reads or writes it.
     */
    public String getMarkObtained() {
        return markObtained;
    }

    public void setMarkObtained(String markObtained) {
        this.markObtained = markObtained;
    }

    public String getPractiseid() {
        return practiseid;
    }

    public void setPractiseid(String practiseid) {
        this.practiseid = practiseid;
    }

    public String getQuestiontype() {
        return questiontype;
    }

    public void setQuestiontype(String questiontype) {
        this.questiontype = questiontype;
    }

    public String getQuestiontitle() {
        return questiontitle;
    }

    public void setQuestiontitle(String questiontitle) {
        this.questiontitle = questiontitle;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getPractisehours() {
        return practisehours;
    }

    public void setPractisehours(String practisehours) {
        this.practisehours = practisehours;
    }

    public boolean isIs_complete() {
        return is_complete;
    }

    public void setIs_complete(boolean is_complete) {
        this.is_complete = is_complete;
    }

    public boolean isIs_submit() {
        return is_submit;
    }

    public void setIs_submit(boolean is_submit) {
        this.is_submit = is_submit;
    }

    public String getGroup_material() {
        return group_material;
    }

    public void setGroup_material(String group_material) {
        this.group_material = group_material;
    }

    /**
     * Returns the stored list itself, not a copy, so editing it changes this entry's questions.
     */
    public ArrayList<Practice_Raw_Data> getPractice_raw_dataList() {
        return practice_raw_dataList;
    }

    public void setPractice_raw_dataList(ArrayList<Practice_Raw_Data> practice_raw_dataList) {
        this.practice_raw_dataList = practice_raw_dataList;
    }

    /**
     * groupArray is likewise handed back by reference.
     */
    public ArrayList<String> getGroupArray() {
        return groupArray;
    }

    public void setGroupArray(ArrayList<String> groupArray) {
        this.groupArray = groupArray;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getMarkingmethod() {
        return markingmethod;
    }

    public void setMarkingmethod(String markingmethod) {
        this.markingmethod = markingmethod;
    }

    public String getMarks_gained() {
        return marks_gained;
    }

    public void setMarks_gained(String marks_gained) {
        this.marks_gained = marks_gained;
    }
}
