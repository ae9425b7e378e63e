/*
 * Books an appointment in three steps: pick a doctor, tap a date, then tap a serial. The doctor
 * comes either fixed from the intent or from the spinner. Each doctor choice loads that doctor's
 * dates, and each tapped date loads its serials. Booking then sends the ids held in the fields
 * together with the serial read back from preferences. doctorId, departmentId, selectedDate and
 * the SERIALID preference make up the shared state. Each step resets everything below it, so an
 * old date or serial is never paired with a newer choice. onCreate must build api and both layout
 * managers before any load runs.
 */
package com.quameza.bdtaskhms.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.adapters.AvailableDateAdapter;
import com.quameza.bdtaskhms.adapters.DateListAdapter;
import com.quameza.bdtaskhms.adapters.DoctorSpinnerAdapter;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.data.appointment.AppointSerialsResponse;
import com.quameza.bdtaskhms.data.appointment.AppointmentRequest;
import com.quameza.bdtaskhms.data.availableDate.AvailableDateRequest;
import com.quameza.bdtaskhms.data.availableDate.AvailableDateTimesResponse;
import com.quameza.bdtaskhms.data.availableDate.DateSlot;
import com.quameza.bdtaskhms.modelClass.doctorModel.DoctorInfo;
import com.quameza.bdtaskhms.modelClass.doctorModel.DoctorResponse;
import com.quameza.bdtaskhms.modelClass.registrationModelClass.RegResponse;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The booking form. The doctor comes as JSON under "DRINFO"; without it the doctor is chosen in
 * the spinner, whose adapter stores the choice under "DOCTORIDS" and "DEPARTMENTID". A tapped
 * date loads its free serials; a tapped serial is stored under "SERIALID".
 */
public class AppointmentActivity extends AppCompatActivity {
    /**
     * Built once in onCreate from the BASEURL preference; every request on this screen goes
     * through it.
     */
    ApiService api;
    Spinner doctorSpinner;
    TextView doctorNameView;
    RecyclerView dateRecycler, serialRecycler;
    EditText problemView;
    Button bookButton;
    /**
     * Set either from the DRINFO doctor or, on each spinner selection, from the preferences the
     * adapter writes; both go into the date requests and the booking.
     */
    String doctorId, departmentId;
    /**
     * Null until a date is tapped; it supplies both the schedule id and the date of the booking,
     * so bookAppointment refuses to book while it is null.
     */
    DateSlot selectedDate;

    /**
     * Only used when no DRINFO was passed; once the adapter is set, the spinner reports its
     * initial selection, which runs onItemSelected and so loads the first doctor's dates.
     */
    private void loadDoctors() {
        api.getDoctors().enqueue(new Callback<DoctorResponse>() {
            @Override
            public void onResponse(Call<DoctorResponse> call, Response<DoctorResponse> response) {
                // A missing body or doctor list throws inside the try, and the spinner then stays
                // without an adapter.
                try {
                    doctorSpinner.setAdapter(new DoctorSpinnerAdapter(AppointmentActivity.this,
                            response.body().getResponse().getDoctors()));
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<DoctorResponse> call, Throwable t) {
            }
        });
    }

    /** A new doctor: the chosen date, serial and the serial list are cleared. */
    private void loadDates() {
        // Without this reset, a booking could combine the old doctor's scheduleId and date with
        // the new doctorId.
        selectedDate = null;
        PrefUtils.putString("SERIALID", "");
        serialRecycler.setAdapter(null);
        AvailableDateRequest request = new AvailableDateRequest();
        request.setDoctorId(doctorId);
        // Dates are requested starting from today, written as a four-digit year and two-digit
        // month and day; Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        request.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
        api.getAvailableDateTimes(request).enqueue(new Callback<AvailableDateTimesResponse>() {
            @Override
            public void onResponse(Call<AvailableDateTimesResponse> call, Response<AvailableDateTimesResponse> response) {
                try {
                    // Only a success value of exactly "Ok" fills the date row; any other value
                    // shows the server's message instead.
                    if (response.body().getResponse().getSuccess().equals("Ok")) {
                        DateListAdapter adapter = new DateListAdapter(AppointmentActivity.this, response.body().getResponse().getData());
                        // Each tapped date item passes its DateSlot here, which starts the serial
                        // lookup for that day.
                        adapter.setOnDateClickListener(slot -> loadSerials(slot));
                        dateRecycler.setAdapter(adapter);
                    } else {
                        Toast.makeText(AppointmentActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<AvailableDateTimesResponse> call, Throwable t) {
            }
        });
    }

    /** Another date: the serial chosen for the previous one is cleared. */
    private void loadSerials(DateSlot slot) {
        // The slot is recorded at once, but booking stays blocked until a serial is tapped,
        // because SERIALID is emptied on the next line.
        selectedDate = slot;
        PrefUtils.putString("SERIALID", "");
        serialRecycler.setAdapter(null);
        AvailableDateRequest request = new AvailableDateRequest();
        request.setDoctorId(doctorId);
        // Serials are fetched for the tapped slot's full date, not for today as in loadDates.
        request.setDate(slot.getFulldate());
        api.getAppointSerials(request).enqueue(new Callback<AppointSerialsResponse>() {
            @Override
            public void onResponse(Call<AppointSerialsResponse> call, Response<AppointSerialsResponse> response) {
                try {
                    // A non-"Ok" reply leaves the serial grid empty without a message, unlike the
                    // date request.
                    if (response.body().getResponse().getSuccess().equals("Ok")) {
                        serialRecycler.setAdapter(new AvailableDateAdapter(AppointmentActivity.this, response.body().getResponse().getData()));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<AppointSerialsResponse> call, Throwable t) {
            }
        });
    }

    private void bookAppointment() {
        // An empty string means no serial has been chosen, since every reset on this screen writes
        // "" under SERIALID.
        String serial = PrefUtils.getString("SERIALID", "");
        if (selectedDate == null || serial.isEmpty()) {
            Toast.makeText(this, "Please choose a date and a serial", Toast.LENGTH_SHORT).show();
            return;
        }
        AppointmentRequest request = new AppointmentRequest();
        // PATIENTID is written at login; on this screen it is only read.
        request.setPatientId(PrefUtils.getString("PATIENTID", ""));
        request.setDepartmentId(departmentId);
        request.setDoctorId(doctorId);
        // The schedule id and the date both come from the same slot, so they always describe the
        // same day.
        request.setScheduleId(selectedDate.getScheduleId());
        request.setSerialNo(serial);
        request.setProblem(problemView.getText().toString());
        request.setDate(selectedDate.getFulldate());
        request.setApiKey(getString(R.string.api_key));
        api.bookAppointment(request).enqueue(new Callback<RegResponse>() {
            @Override
            public void onResponse(Call<RegResponse> call, Response<RegResponse> response) {
                try {
                    Toast.makeText(AppointmentActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    // The server's message is shown whatever the outcome; the form closes only
                    // when the status is "Ok", otherwise it stays open for another try.
                    if (response.body().getResponse().getStatus().equals("Ok")) {
                        finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<RegResponse> call, Throwable t) {
                // Only a transport failure reaches here; an error reply from the server goes
                // through onResponse.
                Toast.makeText(AppointmentActivity.this, "Check your connection!!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        // Must run before any PrefUtils read or write below, including the BASEURL read.
        PrefUtils.init(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        doctorSpinner = findViewById(R.id.doctorSpinner);
        doctorNameView = findViewById(R.id.doctorName);
        dateRecycler = findViewById(R.id.dateRecycler);
        serialRecycler = findViewById(R.id.serialRecycler);
        problemView = findViewById(R.id.problem);
        bookButton = findViewById(R.id.bookBtn);
        // Dates scroll in one horizontal row, and serials are laid out in a grid three columns
        // wide.
        dateRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        serialRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // Retrofit's builder rejects a base URL that is empty or not ending in "/", so BASEURL
        // must already hold such a URL.
        api = new Retrofit.Builder()
                .baseUrl(PrefUtils.getString("BASEURL", ""))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        // A serial left from an earlier form must not be sent.
        PrefUtils.putString("SERIALID", "");
        // A DRINFO extra fixes the doctor; without it the user picks one in the spinner.
        String drInfo = getIntent().getStringExtra("DRINFO");
        if (drInfo == null) {
            doctorNameView.setVisibility(View.GONE);
            doctorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's getItemId has just stored the selected doctor.
                    doctorId = PrefUtils.getString("DOCTORIDS", "");
                    departmentId = PrefUtils.getString("DEPARTMENTID", "");
                    // Each new selection reloads the dates, and loadDates clears whatever date and
                    // serial were chosen before.
                    loadDates();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // The listener is attached before the doctors load, so the initial selection that the
            // new adapter causes is not missed.
            loadDoctors();
        } else {
            doctorSpinner.setVisibility(View.GONE);
            // The doctor's userId, not a separate doctor id, is what gets sent as doctorId.
            DoctorInfo doctor = new Gson().fromJson(drInfo, DoctorInfo.class);
            doctorId = doctor.getUserId();
            departmentId = doctor.getDepartmentId();
            // The name is shown here because the spinner that would otherwise show it is hidden.
            doctorNameView.setText(doctor.getFirstname() + " " + doctor.getLastname());
            loadDates();
        }
        bookButton.setOnClickListener(v -> bookAppointment());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen and returns to whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
