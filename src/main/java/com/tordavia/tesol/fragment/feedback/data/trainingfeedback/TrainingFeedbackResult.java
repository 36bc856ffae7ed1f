/*
 * Gson model of one question in a training-feedback reply: its id, text and type, the answer and
 * answer_pos, all kept as Strings exactly as the JSON keys named in @SerializedName carry them.
 */
package com.tordavia.tesol.fragment.feedback.data.trainingfeedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainingFeedbackResult {

    @SerializedName("question_id")
    @Expose
    private String question_id;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("question_type")
    @Expose
    private String question_type;
    @SerializedName("answer")
    @Expose
    private String answer;
    /**
     * answer_pos is text, so a caller that needs a number must parse it and must handle null when
     * the key is absent.
     */
    @SerializedName("answer_pos")
    @Expose
    private String answer_pos;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer_pos() {
        return answer_pos;
    }

    public void setAnswer_pos(String answer_pos) {
        this.answer_pos = answer_pos;
    }
}
