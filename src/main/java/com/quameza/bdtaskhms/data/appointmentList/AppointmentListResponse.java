/*
 * Outer wrapper that getAppointment parses into; the appointment list is at
 * getResponse().getData().
 */
package com.quameza.bdtaskhms.data.appointmentList;

import com.google.gson.annotations.SerializedName;

public class AppointmentListResponse {
    @SerializedName("response")
    private AppointmentListData response;

    public AppointmentListData getResponse() {
        return response;
    }

}
