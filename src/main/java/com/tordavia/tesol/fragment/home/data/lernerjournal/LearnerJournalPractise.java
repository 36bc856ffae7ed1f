/*
 * Gson fills this holder from a nested "practise" JSON object, as LearnerJournalResult does with
 * its practise field, storing each of the seven keys in a String field of the same name.
 * Numeric-looking values such as mark, hours and sorting are also kept as text, so any arithmetic
 * or ordering needs the caller to parse them first. Gson's String adapter reads a bare JSON number
 * as its text, so these fields take both quoted and unquoted numbers.
 */
package com.tordavia.tesol.fragment.home.data.lernerjournal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearnerJournalPractise {

    @SerializedName("questioncategory")
    @Expose
    private String questioncategory;
    @SerializedName("questiontype")
    @Expose
    private String questiontype;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Stored as text. Comparing two marks as strings orders them by characters, not by value: "10"
     * sorts before "9".
     */
    @SerializedName("mark")
    @Expose
    private String mark;
    @SerializedName("hours")
    @Expose
    private String hours;
    /**
     * A String like mark, so numeric ordering of practise items needs parsing, for example
     * Integer.parseInt, which throws on null or on non-digit text.
     */
    @SerializedName("sorting")
    @Expose
    private String sorting;
    @SerializedName("question")
    @Expose
    private String question;

    public String getQuestioncategory() {
        return questioncategory;
    }

    public void setQuestioncategory(String questioncategory) {
        this.questioncategory = questioncategory;
    }

    public String getQuestiontype() {
        return questiontype;
    }

    public void setQuestiontype(String questiontype) {
        this.questiontype = questiontype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getSorting() {
        return sorting;
    }

    public void setSorting(String sorting) {
        this.sorting = sorting;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

}
