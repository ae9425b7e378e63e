/*
 * sendRequest runs validateInputs first and sends nothing while any field is empty. A valid form
 * goes out in one request, and the reply's message is shown as a toast. The form is neither
 * cleared nor closed afterwards, so pressing the button again sends another request.
 */
package com.quameza.bdtaskhms.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.responses.LoginSuccessResponse;
import com.quameza.bdtaskhms.utils.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Asks the hospital to call the patient back: name, mobile and details are sent with the
 * patient's PATIENTID, and the server's message is shown.
 */
public class CallBackRequestActivity extends AppCompatActivity {
    EditText nameView, mobileView, detailsView;
    Button sendButton;
    ApiService apiService;

    /**
     * Every field is checked rather than stopping at the first empty one, so all the missing
     * fields show their errors at once; the result is false if any is empty.
     */
    private boolean validateInputs() {
        boolean valid = true;
        if (nameView.getText().toString().equals("")) {
            nameView.setError(getString(R.string.enter_your_first_name));
            valid = false;
        }
        if (mobileView.getText().toString().equals("")) {
            mobileView.setError(getString(R.string.enter_mobile_number));
            valid = false;
        }
        if (detailsView.getText().toString().equals("")) {
            // Unlike the other two messages, this one is a literal string rather than a string
            // resource.
            detailsView.setError("Enter the details");
            valid = false;
        }
        return valid;
    }

    private void sendRequest() {
        if (!validateInputs()) {
            return;
        }
        // The arguments go in this order: patient id, then the trimmed name, mobile and details.
        apiService.insertCallBack(PrefUtils.getString("PATIENTID", ""), nameView.getText().toString().trim(),
                mobileView.getText().toString().trim(), detailsView.getText().toString().trim())
                .enqueue(new Callback<LoginSuccessResponse>() {
                    @Override
                    public void onResponse(Call<LoginSuccessResponse> call, Response<LoginSuccessResponse> response) {
                        try {
                            // The message is shown for both success and failure replies, and the
                            // screen stays open either way.
                            Toast.makeText(CallBackRequestActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }

                    // A transport failure shows nothing, and the form keeps its contents.
                    @Override
                    public void onFailure(Call<LoginSuccessResponse> call, Throwable t) {
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_back_request);
        PrefUtils.init(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        nameView = findViewById(R.id.name);
        mobileView = findViewById(R.id.mobile);
        detailsView = findViewById(R.id.details);
        sendButton = findViewById(R.id.send);
        // BASEURL is read after PrefUtils.init, as the other screens do.
        apiService = new Retrofit.Builder()
                .baseUrl(PrefUtils.getString("BASEURL", ""))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
        sendButton.setOnClickListener(v -> sendRequest());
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
