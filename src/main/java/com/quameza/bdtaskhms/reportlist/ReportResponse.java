/*
 * Outer envelope of the report list reply; the rows sit under "response", then "data".
 */
package com.quameza.bdtaskhms.reportlist;

import com.google.gson.annotations.SerializedName;

public class ReportResponse {
    @SerializedName("response")
    private ReportListResponse response;

    public ReportListResponse getResponse() {
        return response;
    }
}
