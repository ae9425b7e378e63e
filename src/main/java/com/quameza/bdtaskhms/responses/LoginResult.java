/*
 * Check success with "Ok".equals(...), because Boolean.parseBoolean("Ok") gives false. message is
 * the server's text as sent, and data is null when the answer has no data key.
 */
package com.quameza.bdtaskhms.responses;

import com.google.gson.annotations.SerializedName;
import com.quameza.bdtaskhms.models.PatientInfo;

/**
 * Login result: success is "Ok" when signed in, data is the signed-in patient.
 */
public class LoginResult {

    @SerializedName("success")
    private String success;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private PatientInfo data;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public PatientInfo getData() {
        return data;
    }
}
