/*
 * JSON body shared by getAvailableDateTimes and getAppointSerials. It carries a doctor_id and a
 * date, both as Strings in whatever format the caller sets.
 */
package com.quameza.bdtaskhms.data.availableDate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailableDateRequest {
    @SerializedName("doctor_id")
    @Expose
    private String doctorId;
    @SerializedName("date")
    @Expose
    private String date;

    public String getDate() {
        return date;
    }
    public String getDoctorId() {
        return doctorId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
}
