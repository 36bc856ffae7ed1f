/*
 * Wrapper of the slide list reply: a success flag and the list of PPTResult entries, filled from
 * "success" and "result".
 */
package com.tordavia.tesol.fragment.home.data.pptlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PPTListResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Null, not an empty list, when the reply carries no "result".
     */
    @SerializedName("result")
    @Expose
    private List<PPTResult> result = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<PPTResult> getResult() {
        return result;
    }

    public void setResult(List<PPTResult> result) {
        this.result = result;
    }
}
