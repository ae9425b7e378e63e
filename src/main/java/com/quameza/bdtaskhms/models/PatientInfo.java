/*
 * One class serves both directions. A caller fills it with setters and Gson writes it as a request
 * body, while Gson also fills it from the login answer for the getters to read. password, phone
 * and apiKey have setters but no getters, so Java code can send them but not read them back; Gson
 * reaches the fields directly either way. id and patient_id are separate keys with separate
 * accessors, and every value, ids and date of birth included, travels as a string.
 */
package com.quameza.bdtaskhms.models;

import com.google.gson.annotations.SerializedName;

/**
 * A patient: the registration and edit_profile request body, and the signed-in patient in the login answer.
 */
public class PatientInfo {

    @SerializedName("id")
    private String id;
    @SerializedName("patient_id")
    private String patientId;
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;
    @SerializedName("phone")
    private String phone;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("blood_group")
    private String bloodGroup;
    @SerializedName("sex")
    private String sex;
    /**
     * Kept as text in whatever format the caller or server uses; nothing here parses or checks it.
     */
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @SerializedName("picture")
    private String picture;
    @SerializedName("address")
    private String address;
    /**
     * Unset fields stay null, and Gson at its defaults omits null fields, so a body carries only
     * what was set.
     */
    @SerializedName("api_key")
    private String apiKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public void setPassword(String password) {
        this.password = password;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
