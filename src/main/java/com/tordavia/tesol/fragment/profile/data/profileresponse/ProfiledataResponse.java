/*
 * Holds a response body that Gson maps from the JSON keys "result" and "success"; either field
 * stays null when its key is missing.
 */
package com.tordavia.tesol.fragment.profile.data.profileresponse;

import com.google.gson.annotations.SerializedName;

public class ProfiledataResponse {

    @SerializedName("result")
    private ProfileResult mResult;
    @SerializedName("success")
    private Boolean mSuccess;

    public ProfileResult getResult() {
        return mResult;
    }

    public void setResult(ProfileResult result) {
        mResult = result;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean success) {
        mSuccess = success;
    }


}
