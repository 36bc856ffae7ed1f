/*
 * Gson reads one presentation entry into this holder: the slide files, video, audio and PDF links,
 * the session, teacher and trainer ids, and the id, name, notes and sorting fields. The ppt_* and
 * *_id fields take their JSON keys from @SerializedName. The id, name, notes and sorting fields
 * carry only @Expose, so their JSON keys are the Java field names themselves. Every getter returns
 * the stored reference, so a caller that mutates a returned list changes this object.
 */
package com.tordavia.tesol.fragment.home.data.pptlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PPTResult {


    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList and setPptFile accepts
     * only that type. The field is null until the key appears in the JSON.
     */
    @SerializedName("ppt_file")
    private ArrayList<String> pptFile = null;
    @SerializedName("ppt_video")
    private String pptVideo;
    @SerializedName("ppt_audio")
    private String pptAudio;
    @SerializedName("ppt_pdf")
    private String pptPdf;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("teacher_id")
    private String teacherId;
    @SerializedName("trainer_id")
    private String trainerId;
    @SerializedName("theory_pdf")
    private String theoryPdf;
    @Expose
    private String id;
    @Expose
    private String name;
    /**
     * A list of Note, a type declared outside these classes. It stays null when the JSON has no
     * "notes" key.
     */
    @Expose
    private List<Note> notes = null;
    @Expose
    private String sorting;

    public ArrayList<String> getPptFile() {
        return pptFile;
    }

    public void setPptFile(ArrayList<String> pptFile) {
        this.pptFile = pptFile;
    }

    public String getPptVideo() {
        return pptVideo;
    }

    public void setPptVideo(String pptVideo) {
        this.pptVideo = pptVideo;
    }

    public String getPptAudio() {
        return pptAudio;
    }

    public void setPptAudio(String pptAudio) {
        this.pptAudio = pptAudio;
    }

    public String getPptPdf() {
        return pptPdf;
    }

    public void setPptPdf(String pptPdf) {
        this.pptPdf = pptPdf;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTrainerId() {
        return trainerId;
    }

    public void setTrainerId(String trainerId) {
        this.trainerId = trainerId;
    }

    public String getTheoryPdf() {
        return theoryPdf;
    }

    public void setTheoryPdf(String theoryPdf) {
        this.theoryPdf = theoryPdf;

    }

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

    public List<Note> getNotes() {
        return notes;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    public String getSorting() {
        return sorting;
    }

    public void setSorting(String sorting) {
        this.sorting = sorting;
    }

}
