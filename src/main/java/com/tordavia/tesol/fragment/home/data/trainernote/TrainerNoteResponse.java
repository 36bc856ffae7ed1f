package com.tordavia.tesol.fragment.home.data.trainernote;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reads a response body into this wrapper: the "result" object becomes a TrainerNoteResult,
 * and "success" becomes a boxed Boolean.
 */
public class TrainerNoteResponse {

    @SerializedName("result")
    private TrainerNoteResult mResult;
    /**
     * Null when the key is absent. Test it with Boolean.TRUE.equals rather than by unboxing it.
     */
    @SerializedName("success")
    private Boolean mSuccess;

    public TrainerNoteResult getResult() {
        return mResult;
    }

    public void setResult(TrainerNoteResult mResult) {
        this.mResult = mResult;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean mSuccess) {
        this.mSuccess = mSuccess;
    }

}
