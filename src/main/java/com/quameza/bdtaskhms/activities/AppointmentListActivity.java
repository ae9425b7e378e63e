/*
 * Lists the signed-in patient's appointments. When the screen is created it requests them once by
 * PATIENTID. If the reply is "Ok", a vertical list is filled with the returned data; any other
 * reply leaves the list empty.
 */
package com.quameza.bdtaskhms.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.adapters.AppointmentAdapter;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.data.appointmentList.AppointmentListResponse;
import com.quameza.bdtaskhms.utils.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The signed-in patient's appointments.
 */
public class AppointmentListActivity extends AppCompatActivity {
    ApiService api;
    RecyclerView appointmentRecycler;

    private void loadAppointments() {
        // PATIENTID is written at login; it is only read here.
        api.getAppointment(PrefUtils.getString("PATIENTID", "")).enqueue(new Callback<AppointmentListResponse>() {
            @Override
            public void onResponse(Call<AppointmentListResponse> call, Response<AppointmentListResponse> response) {
                try {
                    // A success value other than "Ok", or a reply with no body, leaves the list
                    // without an adapter.
                    if (response.body().getResponse().getSuccess().equals("Ok")) {
                        appointmentRecycler.setAdapter(new AppointmentAdapter(AppointmentListActivity.this,
                                response.body().getResponse().getData()));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<AppointmentListResponse> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_list);
        PrefUtils.init(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        appointmentRecycler = findViewById(R.id.appointmentRecycler);
        appointmentRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The service is built from BASEURL, so PrefUtils.init must come first, as it does above.
        api = new Retrofit.Builder()
                .baseUrl(PrefUtils.getString("BASEURL", ""))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
        // The list loads only here, so it shows the data from the moment the screen was created.
        loadAppointments();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow simply finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
