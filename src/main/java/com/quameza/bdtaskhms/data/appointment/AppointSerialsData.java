/*
 * Inner reply of getAppointSerials: a success string and the list of AppointSerial entries.
 */
package com.quameza.bdtaskhms.data.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointSerialsData {

    @SerializedName("success")
    @Expose
    private String success;
    /**
     * Stays null, not empty, when the reply has no data key, so callers must check it before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private List<AppointSerial> data = null;

    public List<AppointSerial> getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public void setData(List<AppointSerial> data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
