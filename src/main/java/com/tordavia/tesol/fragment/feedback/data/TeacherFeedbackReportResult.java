/*
 * One entry of the teacher report, filled by Gson from the keys named in the annotations; each
 * getter and setter only reads or writes its own field. TeacherFeedbackReportAdapter shows the
 * question and then, by question type, either the four answer strings or the text_box comments.
 */
package com.tordavia.tesol.fragment.feedback.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherFeedbackReportResult {

    /**
     * These four answer slots are shown as text, and the report adapter reverses their order on
     * screen: slot 0 goes in its fourth emoji label and slot 3 in its first.
     */
    @SerializedName("ans_pos_0")
    private String mAnsPos0;
    @SerializedName("ans_pos_1")
    private String mAnsPos1;
    @SerializedName("ans_pos_2")
    private String mAnsPos2;
    @SerializedName("ans_pos_3")
    private String mAnsPos3;
    @SerializedName("question")
    private String mQuestion;
    @SerializedName("question_id")
    private String mQuestionId;
    /**
     * The adapter compares this exactly with "emoji" or "text_box" to choose which section to
     * show.
     */
    @SerializedName("question_type")
    private String mQuestionType;
    /**
     * Holds one string per written comment, and the adapter adds one row for each entry.
     */
    @SerializedName("text_box")
    private List<String> mTextBox;

    public String getAnsPos0() {
        return mAnsPos0;
    }

    public void setAnsPos0(String ansPos0) {
        mAnsPos0 = ansPos0;
    }

    public String getAnsPos1() {
        return mAnsPos1;
    }

    public void setAnsPos1(String ansPos1) {
        mAnsPos1 = ansPos1;
    }

    public String getAnsPos2() {
        return mAnsPos2;
    }

    public void setAnsPos2(String ansPos2) {
        mAnsPos2 = ansPos2;
    }

    public String getAnsPos3() {
        return mAnsPos3;
    }

    public void setAnsPos3(String ansPos3) {
        mAnsPos3 = ansPos3;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

    public String getQuestionId() {
        return mQuestionId;
    }

    public void setQuestionId(String questionId) {
        mQuestionId = questionId;
    }

    public String getQuestionType() {
        return mQuestionType;
    }

    public void setQuestionType(String questionType) {
        mQuestionType = questionType;
    }

    public List<String> getmTextBox() {
        return mTextBox;
    }

    public void setmTextBox(List<String> mTextBox) {
        this.mTextBox = mTextBox;
    }

}
