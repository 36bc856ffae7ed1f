/*
 * Gson binds a response body to this holder: the "result" array becomes a list of
 * TrainingFeedbackResult, and "success" and "status" become Boolean flags, each left null when its
 * key is absent.
 */
package com.tordavia.tesol.fragment.feedback.data.trainingfeedback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainingFeedbackResponse {
    @SerializedName("result")
    private List<TrainingFeedbackResult> mResult;
    /**
     * A boxed Boolean, so callers that unbox it without a null check throw NullPointerException
     * when the server omits the key.
     */
    @SerializedName("success")
    private Boolean mSuccess;
    /**
     * A flag kept apart from mSuccess. The code ties neither to the other, so a caller should read
     * each one on its own.
     */
    @SerializedName("status")
    private Boolean mStatus;

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean mStatus) {
        this.mStatus = mStatus;
    }

    public List<TrainingFeedbackResult> getResult() {
        return mResult;
    }

    public void setResult(List<TrainingFeedbackResult> mResult) {
        this.mResult = mResult;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean mSuccess) {
        this.mSuccess = mSuccess;
    }

}
