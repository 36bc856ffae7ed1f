/*
 * Gson fills this holder from a JSON object whose "result" array becomes a list of per-question
 * report entries and whose "success" key becomes the flag; a missing key leaves its field null.
 */
package com.tordavia.tesol.fragment.feedback.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherFeedbackReportResponse {

    @SerializedName("result")
    private List<TeacherFeedbackReportResult> mResult;
    @SerializedName("success")
    private Boolean mSuccess;

    public List<TeacherFeedbackReportResult> getResult() {
        return mResult;
    }

    public void setResult(List<TeacherFeedbackReportResult> result) {
        mResult = result;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean success) {
        mSuccess = success;
    }

}
