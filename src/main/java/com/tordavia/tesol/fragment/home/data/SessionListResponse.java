/*
 * Wrapper of the session list reply: a success flag and the list of sessions, filled by Gson from
 * the keys "success" and "result".
 */
package com.tordavia.tesol.fragment.home.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the session_list answer; Gson builds "result" as an ArrayList.
 */
public class SessionListResponse {

    /**
     * Boolean rather than boolean, so it is null when the reply has no "success" key, and unboxing
     * it unchecked would throw.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Stays null, not empty, when the reply lacks "result", so callers must check before
     * iterating.
     */
    @SerializedName("result")
    @Expose
    private List<SessionListResult> result = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<SessionListResult> getResult() {
        return result;
    }

    public void setResult(List<SessionListResult> result) {
        this.result = result;
    }
}
