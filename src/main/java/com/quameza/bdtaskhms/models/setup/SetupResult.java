/*
 * success is text, so check it with equals rather than parsing a boolean; data is null when the
 * answer carries none.
 */
package com.quameza.bdtaskhms.models.setup;

import com.google.gson.annotations.SerializedName;

/**
 * Settings payload; success arrives as a string, not a boolean.
 */
public class SetupResult {

    @SerializedName("success")
    private String success;
    @SerializedName("data")
    private Setting data;

    public String getSuccess() {
        return success;
    }

    public Setting getData() {
        return data;
    }
}
