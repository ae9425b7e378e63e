/*
 * Read-only after Gson fills it. Every value is a string kept as sent, and a key missing from the
 * answer leaves its getter returning null.
 */
package com.quameza.bdtaskhms.models.setup;

import com.google.gson.annotations.SerializedName;

/**
 * The hospital's settings: its contact details and the appointment phone number.
 */
public class Setting {

    @SerializedName("title")
    private String title;
    @SerializedName("address")
    private String address;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    /**
     * appointment is a separate key from phone, so the two numbers can differ.
     */
    @SerializedName("appointment")
    private String appointment;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAppointment() {
        return appointment;
    }
}
