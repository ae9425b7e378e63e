/*
 * Reach the settings through getResponse().getData(); each step is null when its key is missing.
 */
package com.quameza.bdtaskhms.models.setup;

import com.google.gson.annotations.SerializedName;

/**
 * Outer envelope of getSetting: the settings sit under the "response" key.
 */
public class SetupResponse {

    @SerializedName("response")
    private SetupResult response;

    public SetupResult getResponse() {
        return response;
    }
}
