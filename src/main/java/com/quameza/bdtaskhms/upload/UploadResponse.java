/*
 * Outer envelope of an upload reply; its "response" key maps to UploadResult. @Expose matters only
 * with a Gson set to require it.
 */
package com.quameza.bdtaskhms.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadResponse {

    @Expose
    @SerializedName("response")
    private UploadResult response;

    public UploadResult getResponse() {
        return response;
    }

    public void setResponse(UploadResult response) {
        this.response = response;
    }
}
