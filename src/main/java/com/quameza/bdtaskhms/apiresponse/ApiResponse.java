/*
 * Gson model for a JSON object whose "response" key holds the success flag and data string, read
 * into ApiResult.
 */
package com.quameza.bdtaskhms.apiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @Expose
    @SerializedName("response")
    private ApiResult response;

    public ApiResult getResponse() {
        return response;
    }

    public void setResponse(ApiResult response) {
        this.response = response;
    }
}
