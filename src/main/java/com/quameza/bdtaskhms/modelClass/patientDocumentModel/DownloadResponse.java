/*
 * The list is reached through getResponseDownload().getData(); SerializedName maps the Java name
 * to the differing JSON key.
 */
package com.quameza.bdtaskhms.modelClass.patientDocumentModel;

import com.google.gson.annotations.SerializedName;

/**
 * Outer envelope: the document list sits under the "response" key.
 */
public class DownloadResponse {

    @SerializedName("response")
    private DownloadListResponse responseDownload;

    public DownloadListResponse getResponseDownload() {
        return responseDownload;
    }
}
