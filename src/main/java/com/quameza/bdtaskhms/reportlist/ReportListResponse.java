/*
 * Inner envelope of a report list reply: "data" holds the ReportItem rows and "success" the flag,
 * both null if absent.
 */
package com.quameza.bdtaskhms.reportlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportListResponse {
    @SerializedName("data")
    private List<ReportItem> data;
    @SerializedName("success")
    private String success;

    public List<ReportItem> getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }
}
