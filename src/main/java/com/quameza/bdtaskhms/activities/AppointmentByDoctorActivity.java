package com.quameza.bdtaskhms.activities;

/**
 * The booking form opened with no doctor given: the doctor is chosen on the form.
 */
public class AppointmentByDoctorActivity extends AppointmentActivity {
}
