/*
 * Callers reach the doctors through getResponse().getDoctors(); getResponse() is null when the key
 * is absent.
 */
package com.quameza.bdtaskhms.modelClass.doctorModel;

import com.google.gson.annotations.SerializedName;

/**
 * Outer envelope: the doctor list sits under the "response" key.
 */
public class DoctorResponse {

    @SerializedName("response")
    private DoctorListResponse response;

    public DoctorListResponse getResponse() {
        return response;
    }
}
