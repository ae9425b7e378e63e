/*
 * Outer wrapper that getAvailableDateTimes parses into. Slots are reached through
 * getResponse().getData(), and either step can return null when keys are missing.
 */
package com.quameza.bdtaskhms.data.availableDate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailableDateTimesResponse {
    @SerializedName("response")
    @Expose
    private AvailableDateTimesData response;

    public AvailableDateTimesData getResponse() {
        return response;
    }

    public void setResponse(AvailableDateTimesData response) {
        this.response = response;
    }
}
