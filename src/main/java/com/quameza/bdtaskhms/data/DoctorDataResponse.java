/*
 * Holds the inner reply of a doctor profile request: a success string and one DoctorInfo. Gson
 * leaves either one null when its key is absent.
 */
package com.quameza.bdtaskhms.data;

import com.quameza.bdtaskhms.modelClass.doctorModel.DoctorInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorDataResponse {
    @SerializedName("data")
    @Expose
    private DoctorInfo data;
    /**
     * Kept as a String, so callers compare it as text.
     */
    @SerializedName("success")
    @Expose
    private String success;

    public DoctorInfo getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public void setData(DoctorInfo data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
