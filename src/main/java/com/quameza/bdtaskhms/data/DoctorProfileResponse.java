/*
 * Outer JSON wrapper for getDoctorProfile. The doctor data sits one level down under the response
 * key, inside DoctorDataResponse.
 */
package com.quameza.bdtaskhms.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorProfileResponse {

    @SerializedName("response")
    @Expose
    private DoctorDataResponse response;

    public DoctorDataResponse getResponse() {
        return response;
    }

    public void setResponse(DoctorDataResponse response) {
        this.response = response;
    }
}
