/*
 * Wrapper of the teacher pending-task reply: a success flag and one Result object, filled from
 * "success" and "result".
 */
package com.tordavia.tesol.fragment.workrecord.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeacherPendingTaskResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * A single object, unlike the list replies, so "result" must be a JSON object here; it is null
     * when absent.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
