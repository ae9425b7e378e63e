/*
 * Shows the hospital's contact details from the cached settings JSON, without any network request.
 * The whole parse and the five setText calls sit in one try block. If any step fails, the views
 * stay as the layout defines them.
 */
package com.quameza.bdtaskhms.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.models.setup.Setting;
import com.quameza.bdtaskhms.models.setup.SetupResponse;
import com.quameza.bdtaskhms.utils.PrefUtils;

/**
 * The hospital's contact details, from the SETTINGS JSON that Splash caches.
 */
public class ContactUsActivity extends AppCompatActivity {
    TextView titleView, addressView, emailView, phoneView, appointmentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        PrefUtils.init(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        titleView = findViewById(R.id.title);
        addressView = findViewById(R.id.address);
        emailView = findViewById(R.id.email);
        phoneView = findViewById(R.id.phone);
        appointmentView = findViewById(R.id.appointment);
        // An exception at any point stops the remaining fields from being filled; fields set
        // before it keep their text.
        try {
            // Gson returns null for an empty string, so with nothing cached the views stay empty.
            Setting setting = new Gson().fromJson(PrefUtils.getString("SETTINGS", ""), SetupResponse.class).getResponse().getData();
            titleView.setText(setting.getTitle());
            addressView.setText(setting.getAddress());
            emailView.setText(setting.getEmail());
            phoneView.setText(setting.getPhone());
            appointmentView.setText(setting.getAppointment());
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
