/*
 * Signs a patient in. The click handler requires a non-empty email and password and a working
 * network before calling login. A successful reply is saved in two places: the raw session values
 * go to the "shared_preference_main" file, and the patient's fields go under PrefUtils keys that
 * the other screens read. The app then moves on to MainActivity, and this screen closes so Back
 * does not return to it.
 */
package com.quameza.bdtaskhms.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.models.PatientInfo;
import com.quameza.bdtaskhms.responses.LoginSuccessResponse;
import com.quameza.bdtaskhms.utils.DialogUtils;
import com.quameza.bdtaskhms.utils.NetworkUtils;
import com.quameza.bdtaskhms.utils.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";

    EditText emailField, passwordField;
    Button loginButton;
    TextView registerTV;
    private ApiService apiService;

    private void login(String email, String password) {
        // The dialog is dismissed first thing in both callbacks, so it never outlives the request.
        DialogUtils.showDialog(this, "Login", "Signing in.....");
        apiService.login(email, password, getString(R.string.api_key)).enqueue(new Callback<LoginSuccessResponse>() {
            @Override
            public void onResponse(Call<LoginSuccessResponse> call, Response<LoginSuccessResponse> response) {
                DialogUtils.dismissDialog();
                try {
                    LoginSuccessResponse loginResponse = response.body();
                    // Only a success value of exactly "Ok" signs the user in; any other value
                    // shows the server's message.
                    if (loginResponse.getResponse().getSuccess().equals("Ok")) {
                        PrefUtils.saveSharedPref(LoginActivity.this, "shared_preference_main", "pref_email", email);
                        PrefUtils.saveSharedPref(LoginActivity.this, "shared_preference_main", "pref_password", password);
                        // The whole login reply is kept as JSON next to the session flag "true".
                        PrefUtils.saveSharedPref(LoginActivity.this, "shared_preference_main", "login_response_object", new Gson().toJson(loginResponse));
                        PrefUtils.saveSharedPref(LoginActivity.this, "shared_preference_main", "user_login_session", "true");
                        PatientInfo patientInfo = loginResponse.getResponse().getData();
                        // PATIENTID is the key that the appointment, document and call-back
                        // screens send with their requests.
                        PrefUtils.putString("PATIENTID", patientInfo.getPatientId());
                        PrefUtils.putString("USERID", patientInfo.getId());
                        PrefUtils.putString("FIRSTNAME", patientInfo.getFirstname());
                        PrefUtils.putString("LASTNAME", patientInfo.getLastname());
                        PrefUtils.putString("EMAIL", patientInfo.getEmail());
                        PrefUtils.putString("MOBILE", patientInfo.getMobile());
                        PrefUtils.putString("IMAGE", patientInfo.getPicture());
                        PrefUtils.putString("DOB", patientInfo.getDateOfBirth());
                        PrefUtils.putString("ADDRESS", patientInfo.getAddress());
                        PrefUtils.putString("BLOOD", patientInfo.getBloodGroup());
                        PrefUtils.putString("GENDER", patientInfo.getSex());

                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing here means Back from MainActivity does not reopen the login
                        // form.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, loginResponse.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A reply with no body or no data lands here; it is only logged, and the user
                    // sees no message.
                    Log.d(TAG, "onResponse: " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call<LoginSuccessResponse> call, Throwable t) {
                // A transport failure is logged, the dialog closes, and nothing is shown to the
                // user.
                Log.d(TAG, "onFailure: " + t.getLocalizedMessage());
                DialogUtils.dismissDialog();
            }
        });
    }

    private void showNoNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.msg_no_network_available))
                .setTitle(getString(R.string.title_no_network))
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                    // The OK button opens the device's Wi-Fi settings; Cancel just closes the
                    // dialog.
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    dialog.dismiss();
                })
                .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before BASEURL is read to build the service below.
        PrefUtils.init(this);

        apiService = new Retrofit.Builder()
                .baseUrl(PrefUtils.getString("BASEURL", ""))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);

        emailField = findViewById(R.id.met_email);
        passwordField = findViewById(R.id.met_password);
        loginButton = findViewById(R.id.btn_login);
        registerTV = findViewById(R.id.tv_register);

        loginButton.setOnClickListener(v -> {
            // The fields are trimmed first, so input made only of spaces counts as empty.
            String email = emailField.getText().toString().trim();
            String password = passwordField.getText().toString().trim();
            // Both fields are checked before returning, so both errors can show at once.
            if (email.equals("")) {
                emailField.setError(getString(R.string.enter_your_email));
            }
            if (password.equals("")) {
                passwordField.setError(getString(R.string.enter_password));
            }
            if (email.equals("") || password.equals("")) {
                return;
            }
            // With no network, the dialog is shown instead and no request is made.
            if (NetworkUtils.isNetworkAvailable(this)) {
                login(email, password);
            } else {
                showNoNetworkDialog();
            }
        });

        // Opens registration on top of the login screen, which stays open beneath it.
        registerTV.setOnClickListener(v -> startActivity(new Intent(LoginActivity.this, RegistrationActivity.class)));
    }
}
