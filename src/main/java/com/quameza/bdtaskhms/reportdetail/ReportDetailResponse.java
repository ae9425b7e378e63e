/*
 * Outer envelope of a single-report reply; the record sits under "response", then "data".
 */
package com.quameza.bdtaskhms.reportdetail;

import com.google.gson.annotations.SerializedName;

public class ReportDetailResponse {

    @SerializedName("response")
    private ReportDetailResult response;

    public ReportDetailResult getResponse() {
        return response;
    }
}
