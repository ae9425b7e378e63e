/*
 * Read-only once built, because Gson fills the string fields by their JSON keys and the class
 * offers only getters, so a changed doctor means a new object parsed from JSON. Keys missing from
 * the JSON leave their getters returning null. The tests' DRINFO, for one, holds only user_id,
 * department_id, firstname and lastname, and the tests read user_id to tell which doctor a screen
 * was opened for.
 */
package com.quameza.bdtaskhms.modelClass.doctorModel;

import com.google.gson.annotations.SerializedName;

/**
 * One doctor, as the doctor list and profile calls send it and as DRINFO carries it between screens.
 */
public class DoctorInfo {

    /**
     * Ids are strings, so compare them with equals: "4" and "04" differ.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("department_id")
    private String departmentId;
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @SerializedName("designation")
    private String designation;
    @SerializedName("specialist")
    private String specialist;
    @SerializedName("degree")
    private String degree;
    @SerializedName("career_title")
    private String careerTitle;
    @SerializedName("short_biography")
    private String shortBiography;
    @SerializedName("address")
    private String address;
    @SerializedName("picture")
    private String picture;

    public String getUserId() {
        return userId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDesignation() {
        return designation;
    }

    public String getSpecialist() {
        return specialist;
    }

    public String getDegree() {
        return degree;
    }

    public String getCareerTitle() {
        return careerTitle;
    }

    public String getShortBiography() {
        return shortBiography;
    }

    public String getAddress() {
        return address;
    }

    public String getPicture() {
        return picture;
    }
}
