package com.tordavia.tesol.fragment.home.data.pptlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one slide note, with the keys of models.Note_model.
 */
public class Note {

    @SerializedName("ppt_id")
    @Expose
    private String pptId;
    @SerializedName("session_id")
    @Expose
    private String sessionId;
    @SerializedName("note_id")
    @Expose
    private String noteId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("sorting")
    @Expose
    private String sorting;
    @SerializedName("page")
    @Expose
    private String page;
    @SerializedName("teacher_note")
    @Expose
    private String teacherNote;

    public String getPptId() {
        return pptId;
    }

    public void setPptId(String pptId) {
        this.pptId = pptId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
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

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getTeacherNote() {
        return teacherNote;
    }

    public void setTeacherNote(String teacherNote) {
        this.teacherNote = teacherNote;
    }
}
