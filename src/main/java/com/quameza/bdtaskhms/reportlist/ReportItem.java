/*
 * One row of a report list, with six string fields kept as sent. ReportDetail carries the same
 * keys plus details.
 */
package com.quameza.bdtaskhms.reportlist;

import com.google.gson.annotations.SerializedName;

public class ReportItem {

    @SerializedName("bar_code")
    private String barCode;
    @SerializedName("doctor_name")
    private String doctorName;
    @SerializedName("id")
    private String id;
    /**
     * A date kept as an unparsed string, so any formatting or date sorting must parse it first.
     */
    @SerializedName("report_created_date")
    private String reportCreatedDate;
    @SerializedName("status")
    private String status;
    @SerializedName("test_name")
    private String testName;

    public String getBarCode() {
        return barCode;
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
