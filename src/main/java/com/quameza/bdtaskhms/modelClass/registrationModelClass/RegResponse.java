/*
 * Callers read getResponse().getStatus() and getMessage(); getResponse() is null when the answer
 * lacks the response key.
 */
package com.quameza.bdtaskhms.modelClass.registrationModelClass;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the calls that answer only a status and a message (registration, profile,
 * appointment and document changes).
 */
public class RegResponse {

    @SerializedName("response")
    private RegResult response;

    public RegResult getResponse() {
        return response;
    }
}
