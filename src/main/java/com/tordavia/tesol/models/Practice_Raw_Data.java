/*
 * Holds one question's content in parallel forms: plain strings alongside JSONArrays for the
 * question parts, options and answers. It also carries note and aim strings and an attached
 * Practice_SubData. Two constructors differ in whether answer state is supplied. After
 * construction, every field is read and replaced through its own getter and setter.
 */
package com.tordavia.tesol.models;

import org.json.JSONArray;

public class Practice_Raw_Data{

    /**
     * Four strings start with a default value, but both constructors overwrite trainer_notes,
     * teacher_notes and aim with their arguments. So only answer_id keeps its default, and only
     * when the shorter constructor is used.
     */
    String question,question_table,question_2,question_3,user_answer,correct_answer,trainer_notes = "",teacher_notes = "",aim = "",answer_id = "";
    /**
     * Neither constructor sets uansIsArray, so it stays false until setUansIsArray runs.
     */
    boolean is_submitted,uansIsArray;
    /**
     * The JSONArrays are kept by reference, so changes made to an array obtained from a getter
     * alter this object's data.
     */
    JSONArray questionArray,answerArray,optionsArray,questionArray_2,questionArray_3,useranswerArray,correctAnswerArray;
    Practice_SubData practiceSubData;

    /**
     * This form leaves user_answer, correct_answer, useranswerArray and correctAnswerArray null
     * and is_submitted false. teacher_notes precedes trainer_notes in the arguments, the reverse
     * of the field order.
     */
    public Practice_Raw_Data(String question, String question_table, String question_2, String question_3, JSONArray questionArray, JSONArray questionArray_2, JSONArray questionArray_3, JSONArray optionsArray, JSONArray answerArray, Practice_SubData practiceSubData, String teacher_notes, String trainer_notes, String aim) {
        this.question = question;
        this.question_table = question_table;
        this.question_2 = question_2;
        this.question_3 = question_3;
        this.questionArray = questionArray;
        this.questionArray_2 = questionArray_2;
        this.questionArray_3 = questionArray_3;
        this.optionsArray = optionsArray;
        this.answerArray = answerArray;
        this.practiceSubData = practiceSubData;
        this.trainer_notes = trainer_notes;
        this.teacher_notes = teacher_notes;
        this.aim = aim;
    }

    /**
     * Beyond the shorter form's arguments, this one takes the user and correct answers in string
     * and array form, is_submitted and answer_id. The answers sit between answerArray and
     * practiceSubData, so a shorter-form call cannot simply have them appended.
     */
    public Practice_Raw_Data(String question, String question_table, String question_2, String question_3, JSONArray questionArray, JSONArray questionArray_2, JSONArray questionArray_3, JSONArray optionsArray, JSONArray answerArray, String user_answer, String correct_answer, JSONArray useranswerArray, JSONArray correctAnswerArray, Practice_SubData practiceSubData, boolean is_submitted, String teacher_notes, String trainer_notes, String aim, String answer_id) {
        this.question = question;
        this.question_table = question_table;
        this.question_2 = question_2;
        this.question_3 = question_3;
        this.questionArray = questionArray;
        this.questionArray_2 = questionArray_2;
        this.questionArray_3 = questionArray_3;
        this.optionsArray = optionsArray;
        this.answerArray = answerArray;
        this.user_answer = user_answer;
        this.correct_answer = correct_answer;
        this.correctAnswerArray = correctAnswerArray;
        this.useranswerArray = useranswerArray;
        this.practiceSubData = practiceSubData;
        this.is_submitted = is_submitted;
        this.trainer_notes = trainer_notes;
        this.teacher_notes = teacher_notes;
        this.aim = aim;
        this.answer_id = answer_id;
    }

    public boolean isUansIsArray() {
        return uansIsArray;
    }

    public void setUansIsArray(boolean uansIsArray) {
        this.uansIsArray = uansIsArray;
    }

    public String getQuestion_3() {
        return question_3;
    }

    public void setQuestion_3(String question_3) {
        this.question_3 = question_3;
    }

    public JSONArray getQuestionArray_3() {
        return questionArray_3;
    }

    public void setQuestionArray_3(JSONArray questionArray_3) {
        this.questionArray_3 = questionArray_3;
    }

    /**
     * The user answer exists as user_answer and as useranswerArray, each set separately; neither
     * setter updates the other.
     */
    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    /**
     * The same split holds for correct_answer and correctAnswerArray.
     */
    public String getCorrect_answer() {
        return correct_answer;
    }

    public void setCorrect_answer(String correct_answer) {
        this.correct_answer = correct_answer;
    }

    public JSONArray getUseranswerArray() {
        return useranswerArray;
    }

    public void setUseranswerArray(JSONArray useranswerArray) {
        this.useranswerArray = useranswerArray;
    }

    public JSONArray getCorrectAnswerArray() {
        return correctAnswerArray;
    }

    public void setCorrectAnswerArray(JSONArray correctAnswerArray) {
        this.correctAnswerArray = correctAnswerArray;
    }

    /**
     * Returns the same Practice_SubData object that was passed in. Changes made through it, such
     * as setting its word length or result map, are therefore seen by every holder of that object.
     */
    public Practice_SubData getPracticeSubData() {
        return practiceSubData;
    }

    /**
     * question and questionArray are independent, so setting one leaves the other as it was; the
     * same holds for the _2 and _3 pairs.
     */
    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion_table() {
        return question_table;
    }

    public void setQuestion_table(String question_table) {
        this.question_table = question_table;
    }

    public String getQuestion_2() {
        return question_2;
    }

    public void setQuestion_2(String question_2) {
        this.question_2 = question_2;
    }

    public JSONArray getQuestionArray() {
        return questionArray;
    }

    public void setQuestionArray(JSONArray questionArray) {
        this.questionArray = questionArray;
    }

    public JSONArray getQuestionArray_2() {
        return questionArray_2;
    }

    public void setQuestionArray_2(JSONArray questionArray_2) {
        this.questionArray_2 = questionArray_2;
    }

    public JSONArray getOptionsArray() {
        return optionsArray;
    }

    public void setOptionsArray(JSONArray optionsArray) {
        this.optionsArray = optionsArray;
    }

    public JSONArray getAnswerArray() {
        return answerArray;
    }

    public void setAnswerArray(JSONArray answerArray) {
        this.answerArray = answerArray;
    }

    /**
     * False unless the full constructor was given true or setIs_submitted has run.
     */
    public boolean isIs_submitted() {
        return is_submitted;
    }

    public void setIs_submitted(boolean is_submitted) {
        this.is_submitted = is_submitted;
    }

    public String getTrainer_notes() {
        return trainer_notes;
    }

    public void setTrainer_notes(String trainer_notes) {
        this.trainer_notes = trainer_notes;
    }

    public String getTeacher_notes() {
        return teacher_notes;
    }

    public void setTeacher_notes(String teacher_notes) {
        this.teacher_notes = teacher_notes;
    }

    public String getAim() {
        return aim;
    }

    public void setAim(String aim) {
        this.aim = aim;
    }

    public void setPracticeSubData(Practice_SubData practiceSubData) {
        this.practiceSubData = practiceSubData;
    }
}
