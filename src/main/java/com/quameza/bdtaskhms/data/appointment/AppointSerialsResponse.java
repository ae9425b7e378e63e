/*
 * Outer wrapper that getAppointSerials parses into. Callers reach the serial list through
 * getResponse().getData(), and either step can return null.
 */
package com.quameza.bdtaskhms.data.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointSerialsResponse {
    @SerializedName("response")
    @Expose
    private AppointSerialsData response;

    public AppointSerialsData getResponse() {
        return response;
    }

    public void setResponse(AppointSerialsData response) {
        this.response = response;
    }
}
