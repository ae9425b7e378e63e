/*
 * One available slot from getAvailableDateTimes, holding two date strings and the schedule_id that
 * goes with that date.
 */
package com.quameza.bdtaskhms.data.availableDate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DateSlot {
    /**
     * Read into a separate String from date below; both are kept exactly as the server sends them.
     */
    @SerializedName("fulldate")
    @Expose
    private String fulldate;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * The same key name that AppointmentRequest sends when booking.
     */
    @SerializedName("schedule_id")
    @Expose
    private String scheduleId;

    public String getFulldate() {
        return fulldate;
    }

    public void setFulldate(String fulldate) {
        this.fulldate = fulldate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }
}
