/*
 * Mostly read-only: Gson fills all eight string fields from an answer, and only patientId can be
 * set, which is what lets the same class serve as a query body. date stays the server's text,
 * unparsed, so sorting or formatting it needs a parse first. doctor_id and doctor_name arrive as
 * separate keys, so showing the name needs no lookup.
 */
package com.quameza.bdtaskhms.modelClass.patientDocumentModel;

import com.google.gson.annotations.SerializedName;

/**
 * One patient document. As a request body only patient_id is set, and Gson omits the null rest.
 */
public class DatumDownloadDocument {

    @SerializedName("id")
    private String id;
    @SerializedName("patient_id")
    private String patientId;
    @SerializedName("doctor_id")
    private String doctorId;
    @SerializedName("doctor_name")
    private String doctorName;
    @SerializedName("description")
    private String description;
    @SerializedName("date")
    private String date;
    @SerializedName("upload_by")
    private String uploadBy;
    @SerializedName("hidden_attach_file")
    private String hiddenAttachFile;

    public String getId() {
        return id;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getUploadBy() {
        return uploadBy;
    }

    public String getHiddenAttachFile() {
        return hiddenAttachFile;
    }
}
