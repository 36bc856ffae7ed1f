/*
 * Wrapper of the teacher note reply: a success flag and one TeacherNoteResult per entry of
 * "result".
 */
package com.tordavia.tesol.models.teachernote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherNoteResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Null, not empty, when the reply has no "result", so check before looping.
     */
    @SerializedName("result")
    @Expose
    private List<TeacherNoteResult> result = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<TeacherNoteResult> getResult() {
        return result;
    }

    public void setResult(List<TeacherNoteResult> result) {
        this.result = result;
    }
}
