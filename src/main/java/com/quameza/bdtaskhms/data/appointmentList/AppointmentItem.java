/*
 * One appointment row from the getAppointment reply. It has getters and no setters, so only Gson
 * fills its private fields, which it does by reflection.
 */
package com.quameza.bdtaskhms.data.appointmentList;

import com.google.gson.annotations.SerializedName;

public class AppointmentItem {
    @SerializedName("appointment_id")  private String appointmentId;
    @SerializedName("patient_name")    private String patientName;
    @SerializedName("doctor_name")     private String doctorName;
    @SerializedName("department_name") private String departmentName;
    @SerializedName("day_name")        private String dayName;
    @SerializedName("date")            private String date;
    @SerializedName("schedule")        private String schedule;
    @SerializedName("serial_no")       private String serialNo;
    @SerializedName("picture")         private String picture;

    public String getAppointmentId() { return appointmentId; }
    public String getPatientName()   { return patientName; }
    public String getDoctorName()    { return doctorName; }
    public String getDepartmentName(){ return departmentName; }
    public String getDayName()       { return dayName; }
    public String getDate()          { return date; }
    public String getSchedule()      { return schedule; }
    public String getSerialNo()      { return serialNo; }
    public String getPicture()       { return picture; }
}
