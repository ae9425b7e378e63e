/*
 * One report's full record, with the same six keys as a report list item plus "details". All
 * values except details stay raw strings.
 */
package com.quameza.bdtaskhms.reportdetail;

import com.google.gson.annotations.SerializedName;

public class ReportDetail {

    @SerializedName("bar_code")
    private String barCode;
    /**
     * Typed Object, so Gson keeps any JSON shape here: a string becomes String, a number Double,
     * an object a map and an array a list.
     */
    @SerializedName("details")
    private Object details;
    @SerializedName("doctor_name")
    private String doctorName;
    @SerializedName("id")
    private String id;
    @SerializedName("report_created_date")
    private String reportCreatedDate;
    @SerializedName("status")
    private String status;
    @SerializedName("test_name")
    private String testName;

    public String getBarCode() {
        return barCode;
    }

    public Object getDetails() {
        return details;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getId() {
        return id;
    }

    public String getReportCreatedDate() {
        return reportCreatedDate;
    }

    public String getStatus() {
        return status;
    }

    public String getTestName() {
        return testName;
    }
}
