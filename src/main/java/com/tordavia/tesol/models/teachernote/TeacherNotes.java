/*
 * Gson model for one teacher note: the JSON keys "id" and "teacher_note" fill id and teacherNote,
 * and @Expose keeps both fields when Gson is set to skip fields without that annotation; a missing
 * key leaves its field null.
 */
package com.tordavia.tesol.models.teachernote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeacherNotes {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("teacher_note")
    @Expose
    private String teacherNote;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeacherNote() {
        return teacherNote;
    }

    public void setTeacherNote(String teacherNote) {
        this.teacherNote = teacherNote;
    }

}
