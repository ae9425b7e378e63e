/*
 * Carries the fields of one document save as string-only get/set pairs. A caller sets what it has
 * and hands the object to Gson, which writes the JSON body from the fields themselves, not through
 * the getters. Every value, ids included, is a String, so it goes out quoted: a doctorId of "5" is
 * written as "doctor_id":"5".
 */
package com.quameza.bdtaskhms.data.patientDocument;

import com.google.gson.annotations.SerializedName;

/**
 * Patient document save request body. Gson writes each field under its SerializedName key, so renaming a
 * Java field leaves the wire format unchanged.
 */
public class PatientDocumentRequest {

    @SerializedName("description")
    private String description;
    @SerializedName("doctor_id")
    private String doctorId;
    /**
     * id and patient_id are separate keys, and setting one does not fill the other.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("patient_id")
    private String patientId;
    @SerializedName("hidden_attach_file")
    private String hiddenAttachFile;
    /**
     * The API key travels inside the body with the document fields. Fields left unset stay
     * null, and a default Gson omits null fields from the output.
     */
    @SerializedName("api_key")
    private String apiKey;

    public String getApiKey() {
        return apiKey;
    }

    public String getHiddenAttachFile() {
        return hiddenAttachFile;
    }

    public String getDescription() {
        return description;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getId() {
        return id;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setHiddenAttachFile(String hiddenAttachFile) {
        this.hiddenAttachFile = hiddenAttachFile;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
