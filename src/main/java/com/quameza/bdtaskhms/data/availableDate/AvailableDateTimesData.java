/*
 * Inner reply of getAvailableDateTimes: a success string, a message from the server and the list
 * of DateSlot entries.
 */
package com.quameza.bdtaskhms.data.availableDate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvailableDateTimesData {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null rather than empty when the key is missing, so callers must check it before reading
     * slots.
     */
    @SerializedName("data")
    @Expose
    private List<DateSlot> data = null;

    public List<DateSlot> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getSuccess() {
        return success;
    }

    public void setData(List<DateSlot> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
