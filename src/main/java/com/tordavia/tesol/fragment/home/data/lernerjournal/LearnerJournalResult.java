/*
 * Holds one learner journal entry as Gson reads it from JSON: its identity and name, a nested
 * LearnerJournalPractise with the question, and the learner's answer, save, submit and marking
 * state. Most fields are bound to snake_case keys by @SerializedName, and the getters and setters
 * pass the stored references through unchanged. The flags are a mix of boxed Boolean and String,
 * so a missing key leaves a null, which callers must check before they unbox or compare.
 */
package com.tordavia.tesol.fragment.home.data.lernerjournal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LearnerJournalResult {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("sorting")
    @Expose
    private String sorting;
    @SerializedName("trainer_notes_pdf")
    @Expose
    private String trainerNotesPdf;
    /**
     * Built by Gson from the nested "practise" object. It stays null when that key is missing, so
     * callers must check it before they call getQuestion and the other getters.
     */
    @SerializedName("practise")
    @Expose
    private LearnerJournalPractise practise;

    @SerializedName("answer_id")
    @Expose
    private String answerId;
    private List<List<String>> userAnswer = null;
    @SerializedName("is_extra")
    @Expose
    private Boolean isExtra;
    @SerializedName("correct_answer")
    @Expose
    private String correctAnswer;

    /**
     * A boxed Boolean. Reading it with getIsMarked and unboxing it into a boolean throws
     * NullPointerException when the key is absent.
     */
    @SerializedName("is_marked")
    @Expose
    private Boolean isMarked;
    @SerializedName("is_marked_by")
    @Expose
    private String isMarkedBy;

    @SerializedName("marks_gained")
    @Expose
    private String marksGained;

    /**
     * Unlike isSubmit and isMarked, this flag is a String, so callers have to compare its text
     * rather than test it as a boolean.
     */
    @SerializedName("is_save")
    @Expose
    private String isSave;

    @SerializedName("is_submit")
    @Expose
    private Boolean isSubmit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSorting() {
        return sorting;
    }

    public void setSorting(String sorting) {
        this.sorting = sorting;
    }

    public String getTrainerNotesPdf() {
        return trainerNotesPdf;
    }

    public void setTrainerNotesPdf(String trainerNotesPdf) {
        this.trainerNotesPdf = trainerNotesPdf;
    }

    public LearnerJournalPractise getPractise() {
        return practise;
    }

    public void setPractise(LearnerJournalPractise practise) {
        this.practise = practise;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answer_id) {
        this.answerId = answer_id;
    }

    public List<List<String>> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(List<List<String>> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public Boolean getIsExtra() {
        return isExtra;
    }

    public void setIsExtra(Boolean isExtra) {
        this.isExtra = isExtra;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public Boolean getIsMarked() {
        return isMarked;
    }

    public void setIsMarked(Boolean isMarked) {
        this.isMarked = isMarked;
    }

    public String getIsMarkedBy() {
        return isMarkedBy;
    }

    public void setIsMarkedBy(String isMarkedBy) {
        this.isMarkedBy = isMarkedBy;
    }

    public String getMarksGained() {
        return marksGained;
    }

    public void setMarksGained(String marksGained) {
        this.marksGained = marksGained;
    }

    public String getIsSave() {
        return isSave;
    }

    public void setIsSave(String isSave) {
        this.isSave = isSave;
    }

    public Boolean getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(Boolean isSubmit) {
        this.isSubmit = isSubmit;
    }
}
