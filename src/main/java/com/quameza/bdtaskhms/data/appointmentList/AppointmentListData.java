/*
 * Inner reply of getAppointment. Its data list stays null when the key is missing, so callers must
 * check it before listing items.
 */
package com.quameza.bdtaskhms.data.appointmentList;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentListData {
    @SerializedName("success")
    private String success;

    @SerializedName("data")
    private List<AppointmentItem> data;

    public String getSuccess() { return success; }
    public List<AppointmentItem> getData() { return data; }
}
