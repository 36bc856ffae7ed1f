/*
 * Gson fills this holder from one element of the "trainer_note" array in TrainerNoteResult. Each
 * of its nine snake_case keys maps to a String field, and each getter and setter reads or replaces
 * that field. It mirrors TrainerManualNote field for field, but the two types are not
 * interchangeable, so code that handles both lists has to treat each type separately.
 */
package com.tordavia.tesol.fragment.home.data.trainernote;

import com.google.gson.annotations.SerializedName;

public class TrainerNote {

    @SerializedName("trainer_id")
    private String mTrainerId;
    @SerializedName("ppt_id")
    private String mPptId;
    /**
     * The note body as sent by the server. It is null when "teacher_note" is absent, so display
     * code should check it before measuring or showing it.
     */
    @SerializedName("teacher_note")
    private String mTeacherNote;
    /**
     * Free text with no set of allowed values here, so any check against a note type is a plain
     * string comparison made by the caller.
     */
    @SerializedName("note_type")
    private String mNoteType;
    @SerializedName("teacher_id")
    private String mTeacherId;
    /**
     * Bound to "_id". The accessors get_id and set_id keep the underscore in their names.
     */
    @SerializedName("_id")
    private String m_id;
    @SerializedName("session_id")
    private String mSessionId;
    @SerializedName("updated_at")
    private String mUpdatedAt;
    @SerializedName("created_at")
    private String mCreatedAt;

    public String getTrainerId() {
        return mTrainerId;
    }

    public void setTrainerId(String mTrainerId) {
        this.mTrainerId = mTrainerId;
    }

    public String getPptId() {
        return mPptId;
    }

    public void setPptId(String mPptId) {
        this.mPptId = mPptId;
    }

    public String getTeacherNote() {
        return mTeacherNote;
    }

    public void setTeacherNote(String mTeacherNote) {
        this.mTeacherNote = mTeacherNote;
    }

    public String getNoteType() {
        return mNoteType;
    }

    public void setNoteType(String mNoteType) {
        this.mNoteType = mNoteType;
    }

    public String getTeacherId() {
        return mTeacherId;
    }

    public void setTeacherId(String mTeacherId) {
        this.mTeacherId = mTeacherId;
    }

    public String get_id() {
        return m_id;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String mUpdatedAt) {
        this.mUpdatedAt = mUpdatedAt;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }

}
