/*
 * status is kept as the server's string, and data is null, not empty, when the key is absent, so
 * test it before iterating.
 */
package com.quameza.bdtaskhms.modelClass.patientDocumentModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Inner document payload; the flag comes under "status".
 */
public class DownloadListResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private List<DatumDownloadDocument> data;

    public String getStatus() {
        return status;
    }

    public List<DatumDownloadDocument> getData() {
        return data;
    }
}
