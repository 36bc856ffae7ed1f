/*
 * Wrapper of the learner journal reply: Gson fills a success flag, a status text and the list of
 * journal entries from "success", "status" and "result".
 */
package com.tordavia.tesol.fragment.home.data.lernerjournal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LearnerJournalResponse {

    /**
     * Null when the reply omits "success"; a caller unboxing it must check first.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Remains null rather than empty when the reply has no "result" array.
     */
    @SerializedName("result")
    @Expose
    private List<LearnerJournalResult> result = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<LearnerJournalResult> getResult() {
        return result;
    }

    public void setResult(List<LearnerJournalResult> result) {
        this.result = result;
    }
}
