/*
 * Gson model of one session's teacher notes: the session id and the list of notes, filled from
 * "session_id" and "teacher_notes".
 */
package com.tordavia.tesol.models.teachernote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherNoteResult {

    @SerializedName("session_id")
    @Expose
    private String sessionId;
    /**
     * Stays null when a session has no "teacher_notes" key, rather than becoming an empty list.
     */
    @SerializedName("teacher_notes")
    @Expose
    private List<TeacherNotes> teacherNotes = null;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<TeacherNotes> getTeacherNotes() {
        return teacherNotes;
    }

    public void setTeacherNotes(List<TeacherNotes> teacherNotes) {
        this.teacherNotes = teacherNotes;
    }
}
