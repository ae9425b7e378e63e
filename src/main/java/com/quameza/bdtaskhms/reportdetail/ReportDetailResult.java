/*
 * Inner envelope whose "data" is one ReportDetail object, not a list; a missing key leaves it
 * null.
 */
package com.quameza.bdtaskhms.reportdetail;

import com.google.gson.annotations.SerializedName;

public class ReportDetailResult {
    @SerializedName("data")
    private ReportDetail data;
    @SerializedName("success")
    private String success;

    public ReportDetail getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }
}
