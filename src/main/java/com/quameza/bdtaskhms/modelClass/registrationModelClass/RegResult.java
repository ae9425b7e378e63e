/*
 * Both fields are strings kept as sent, so test status with "Ok".equals(...), which is
 * case-sensitive: "OK" would not match.
 */
package com.quameza.bdtaskhms.modelClass.registrationModelClass;

import com.google.gson.annotations.SerializedName;

/**
 * The status ("Ok" on success) and the server's message.
 */
public class RegResult {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
