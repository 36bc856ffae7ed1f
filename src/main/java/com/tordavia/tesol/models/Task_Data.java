/*
 * Holds one task as a serializable record: identifiers, title, image, text values for hours and
 * marks, a list of Practice_Data entries with an int position, and several status flags. Callers
 * fill it through one of two constructors and then read or change fields one at a time through the
 * getters and setters, which store and return values directly with no checks or conversion.
 * Serializing an instance also serializes the practice list, so when that list is non-null its
 * elements must be serializable too.
 */
package com.tordavia.tesol.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Task_Data implements Serializable {
    /**
     * Hours, marks and pcount are held as strings exactly as passed in, so any sum or comparison
     * needs the caller to parse them first.
     */
    String taskid, description, ttitle, totalhours, totalcoursehours, taskcategory, totalpracticehours, timage,
            teacherBook, totalPracticeMark, totalobtainedmark, pcount;
    int taskNum;
    boolean is_complete, isSubmited, isSave;
    /**
     * Set by reference in the full constructor and in the setter and never copied, so the caller
     * and this object share one list.
     */
    ArrayList<Practice_Data> practice_dataArrayList;
    /**
     * Nothing here checks this value against the size of practice_dataArrayList; it may be out of
     * range, or the list may be null.
     */
    int practise_pos;

    /**
     * Free-form status text, kept apart from the boolean flags and not derived from them.
     */
    String statusdata;

    /**
     * Fills only six fields: description, the hour and mark strings, teacherBook, statusdata and
     * the practice list stay null, practise_pos stays 0, and isSave and isSubmited stay false.
     */
    public Task_Data(String taskid, String ttitle, String timage, String pcount,
                     boolean is_complete, int taskNum) {
        this.taskid = taskid;
        this.ttitle = ttitle;
        this.timage = timage;
        this.pcount = pcount;
        this.is_complete = is_complete;
        this.taskNum = taskNum;
    }

    /**
     * Sets every field except pcount, which stays null unless setPcount is called later; the
     * teacherbook and tasknumber parameters land in teacherBook and taskNum.
     */
    public Task_Data(String taskid, String description, String ttitle, String totalhours, String totalcoursehours,
                     String taskcategory, String totalpracticehours, String timage, String teacherbook, String
                             totalPracticeMark, String totalobtainedmark,
                     ArrayList<Practice_Data> dataArrayList, int practise_pos,
                     boolean is_complete, int tasknumber, boolean isSave, boolean isSubmited, String statusdata) {

        this.taskid = taskid;
        this.description = description;
        this.ttitle = ttitle;
        this.totalhours = totalhours;
        this.totalcoursehours = totalcoursehours;
        this.taskcategory = taskcategory;
        this.totalpracticehours = totalpracticehours;
        this.timage = timage;
        this.teacherBook = teacherbook;
        this.totalPracticeMark = totalPracticeMark;
        this.totalobtainedmark = totalobtainedmark;
        this.practice_dataArrayList = dataArrayList;
        this.practise_pos = practise_pos;
        this.is_complete = is_complete;
        this.taskNum = tasknumber;
        this.isSave = isSave;
        this.isSubmited = isSubmited;
        this.statusdata = statusdata;

    }

    public String getPcount() {
        return pcount;
    }

    public void setPcount(String pcount) {
        this.pcount = pcount;
    }

    public String getTeacherBook() {
        return teacherBook;
    }

    public void setTeacherBook(String teacherBook) {
        this.teacherBook = teacherBook;
    }

    public String getTotalPracticeMark() {
        return totalPracticeMark;
    }

    public void setTotalPracticeMark(String totalPracticeMark) {
        this.totalPracticeMark = totalPracticeMark;
    }

    public String getTotalobtainedmark() {
        return totalobtainedmark;
    }

    public void setTotalobtainedmark(String totalobtainedmark) {
        this.totalobtainedmark = totalobtainedmark;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTtitle() {
        return ttitle;
    }

    public void setTtitle(String ttitle) {
        this.ttitle = ttitle;
    }

    public String getTotalhours() {
        return totalhours;
    }

    public void setTotalhours(String totalhours) {
        this.totalhours = totalhours;
    }

    public String getTotalcoursehours() {
        return totalcoursehours;
    }

    public void setTotalcoursehours(String totalcoursehours) {
        this.totalcoursehours = totalcoursehours;
    }

    public String getTaskcategory() {
        return taskcategory;
    }

    public void setTaskcategory(String taskcategory) {
        this.taskcategory = taskcategory;
    }

    public String getTotalpracticehours() {
        return totalpracticehours;
    }

    public void setTotalpracticehours(String totalpracticehours) {
        this.totalpracticehours = totalpracticehours;
    }

    public String getTimage() {
        return timage;
    }

    public void setTimage(String timage) {
        this.timage = timage;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this task; it
     * is null after the short constructor.
     */
    public ArrayList<Practice_Data> getPractice_dataArrayList() {
        return practice_dataArrayList;
    }

    public void setPractice_dataArrayList(ArrayList<Practice_Data> practice_dataArrayList) {
        this.practice_dataArrayList = practice_dataArrayList;
    }

    public int getPractise_pos() {
        return practise_pos;
    }

    public void setPractise_pos(int practise_pos) {
        this.practise_pos = practise_pos;
    }

    /**
     * Reports the is_complete flag as stored; it is not worked out from the practice list or the
     * marks.
     */
    public boolean isIs_complete() {
        return is_complete;
    }

    public void setIs_complete(boolean is_complete) {
        this.is_complete = is_complete;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    /**
     * isSubmited and isSave are independent flags; nothing here keeps them consistent with
     * is_complete or statusdata.
     */
    public boolean isSubmited() {
        return isSubmited;
    }

    public void setSubmited(boolean submited) {
        isSubmited = submited;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        isSave = save;
    }

    public String getStatusdata() {
        return statusdata;
    }

    public void setStatusdata(String statusdata) {
        this.statusdata = statusdata;
    }
}
