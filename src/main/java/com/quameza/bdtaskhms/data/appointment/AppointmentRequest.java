/*
 * JSON body for bookAppointment, which the caller fills with setters and Gson serializes under the
 * snake_case keys below. Every field is a String, so numeric values such as an AppointSerial
 * serial must be converted first; for example, serial 3 becomes "3". Fields that are never set
 * stay null, and with Gson's default settings they are left out of the JSON.
 */
package com.quameza.bdtaskhms.data.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentRequest {
    @SerializedName("patient_id")
    @Expose
    private String patientId;
    @SerializedName("department_id")
    @Expose
    private String departmentId;
    @SerializedName("doctor_id")
    @Expose
    private String doctorId;
    /**
     * Uses the same schedule_id key that DateSlot reads from getAvailableDateTimes replies.
     */
    @SerializedName("schedule_id")
    @Expose
    private String scheduleId;
    @SerializedName("serial_no")
    @Expose
    private String serialNo;
    @SerializedName("problem")
    @Expose
    private String problem;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * The same api_key name that login sends as a query parameter.
     */
    @SerializedName("api_key")
    @Expose
    private String apiKey;

    public String getApiKey() {
        return apiKey;
    }

    public String getDate() {
        return date;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getProblem() {
        return problem;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
