/*
 * Compare success as text, since Gson keeps it exactly as sent; doctors is null, not an empty
 * list, when the answer has no data key.
 */
package com.quameza.bdtaskhms.modelClass.doctorModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Inner doctor payload; success arrives as a string, not a boolean.
 */
public class DoctorListResponse {

    @SerializedName("data")
    private List<DoctorInfo> doctors;
    @SerializedName("success")
    private String success;

    public List<DoctorInfo> getDoctors() {
        return doctors;
    }

    public String getSuccess() {
        return success;
    }
}
