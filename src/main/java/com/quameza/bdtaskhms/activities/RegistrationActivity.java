/*
 * Collects a patient's sign-up details, checks them on the device and posts them to the server
 * whose base URL is stored under BASEURL. The save button runs submitRegistration, which uses
 * validateInputs to mark bad fields and then builds a PatientInfo. When the network is up, it
 * sends that object with Retrofit while DialogUtils shows progress. An "Ok" status stores the
 * request JSON in shared preferences and closes the screen; any other outcome shows a toast.
 * dispatchTouchEvent hides the keyboard when a tap lands outside the focused field.
 */
package com.quameza.bdtaskhms.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.modelClass.registrationModelClass.RegResponse;
import com.quameza.bdtaskhms.models.PatientInfo;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.utils.DialogUtils;
import com.quameza.bdtaskhms.utils.NetworkUtils;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegistrationActivity extends AppCompatActivity {
    String[] projection = { MediaStore.Images.ImageColumns._ID };
    @BindView(R.id.met_first_name) EditText metFirstName;
    @BindView(R.id.met_last_name) EditText metLastName;
    @BindView(R.id.met_reg_email) EditText metregEmail;
    @BindView(R.id.met_reg_password) EditText metRegPassword;
    @BindView(R.id.met_confirm_password) EditText metConfirmPassword;
    @BindView(R.id.met_mobile_number) EditText metMobileNumber;
    @BindView(R.id.btn_save) Button btnSave;
    @BindView(R.id.tv_sign) TextView signInTV;

    /**
     * Per-field results of the latest validateInputs run; every call rewrites all six.
     */
    boolean firstNameValid, lastNameValid, emailValid, passwordValid, mobileValid, confirmPasswordValid;
    String firstName,lastName,email,password,confirmPassword, mobileNumber, appKey;
    private static final String basePath = "/demonuts";
    private static final int REQUEST_CODE = 100;
    private ApiService apiService;
    RegResponse regResponse;
    RegResponse successResponse;
    SpotsDialog loadingDialog;

    private static final String TAG = "RegistrationActivity";

    private ArrayList<PatientInfo> registrationItems = new ArrayList<>();

    private final String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    Resources resources;
    File photoFile;
    /**
     * Every check runs, with no early return, so all invalid fields show their errors at once. The
     * method returns true only if all six flags end up true.
     */
    private boolean validateInputs() {
        if(metFirstName.getText().toString().equals("")) {
            metFirstName.setError(getString(R.string.enter_your_first_name));
            firstNameValid = false;
        } else firstNameValid = true;

        if(metLastName.getText().toString().equals("")) {
            metLastName.setError(getString(R.string.enter_your_first_name));
            lastNameValid = false;
        } else lastNameValid = true;

        if(metregEmail.getText().toString().equals("")) {
            metregEmail.setError(getString(R.string.enter_your_email));
            emailValid = false;
        } else emailValid = true;

        // This overrides the empty check above. Empty text also fails the pattern, so this error
        // message replaces the one just set.
        if(metregEmail.getText().toString().matches(emailPattern)) {
            emailValid =true;
            }
            else {
            metregEmail.setError(getString(R.string.valid_email_message));
            emailValid = false;
        }

        if(metRegPassword.getText().toString().equals("")) {
            metRegPassword.setError(getString(R.string.enter_password));
            passwordValid = false;
        } else passwordValid = true;

        // Compares trimmed text, so trailing spaces in either field cause no mismatch. Two empty
        // fields match here, but the password check above has already failed in that case.
        if(metConfirmPassword.getText().toString().trim().equals(metRegPassword.getText().toString().trim())) {
            confirmPasswordValid = true;
        } else {
            metConfirmPassword.setError("Please input password correctly");
            confirmPasswordValid = false;
        }

        if(metMobileNumber.getText().toString().equals("")) {
            metMobileNumber.setError(getString(R.string.enter_mobile_number));
            mobileValid = false;
        } else mobileValid = true;

        if(!firstNameValid || !lastNameValid || !emailValid || !passwordValid || !mobileValid || !confirmPasswordValid) {
            return false;
        } else return true;
    }

    /**
     * Static and null-guarded, so any activity can be passed. It hides the soft keyboard using the
     * window's decor view token.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void submitRegistration(){
        // Field values are read only after validation passes; on failure, a snackbar asks for all
        // the data.
        if (validateInputs()){
            firstName = metFirstName.getText().toString().trim();
            lastName = metLastName.getText().toString().trim();
            email = metregEmail.getText().toString().trim();
            password = metRegPassword.getText().toString().trim();
            confirmPassword = metConfirmPassword.getText().toString().trim();
            mobileNumber = metMobileNumber.getText().toString().trim();
            appKey = "YOUR_API_KEY";

            PatientInfo info  = new PatientInfo();
            info.setFirstname(firstName);
            info.setLastname(lastName);
            info.setEmail(email);
            info.setPassword(password);
            info.setMobile(mobileNumber);
            info.setApiKey(appKey);
            Gson gson = new Gson();
            // This JSON of the request is the value stored on success.
            String json = gson.toJson(info);
            Log.e(TAG,"registration request prepared");

            // Built on each submit from the current BASEURL. Retrofit throws for a base URL that
            // does not end in '/', so the stored value must have that form.
            apiService = new Retrofit.Builder().baseUrl(PrefUtils.getString("BASEURL", ""))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ApiService.class);
            /*
            * Check network is available or not
            * */
            if (NetworkUtils.isNetworkAvailable(this)){
            // The progress dialog from DialogUtils is dismissed on every callback path below.
            DialogUtils.showDialog(this,getString(R.string.registration),getString(R.string.sumitting_msg));
            apiService.register(info).enqueue(new Callback<RegResponse>() {
                @Override
                public void onResponse(Call<RegResponse> call, Response<RegResponse> response) {
                    try {
                    // Retrofit also calls onResponse for HTTP errors, with a null body. The
                    // resulting NullPointerException falls into the catch, which dismisses the
                    // dialog and shows the connection toast.
                    Log.d(TAG, response.body().getResponse().getStatus());
                    String msg = response.body().getResponse().getMessage();
                    // Only the exact status "Ok" counts as success; any other status, a lowercase
                    // one included, takes the else branch.
                    if (response.body().getResponse().getStatus().equals("Ok"))
                    {
                        // Stores the request JSON, not the server reply, under
                        // login_response_object in the shared_preference_main file.
                        PrefUtils.saveSharedPref(RegistrationActivity.this, "shared_preference_main", "login_response_object", json);

                        Toast.makeText(RegistrationActivity.this,msg,Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog();

                        finish();
                    }
                    else {
                        Toast.makeText(RegistrationActivity.this,"Check your connection!!!!", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog();

                    }
                    }
                catch (Exception e){

                    DialogUtils.dismissDialog();
                    Toast.makeText(RegistrationActivity.this,"Check your connection!!!!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<RegResponse> call, Throwable t) {
                    Log.d(TAG, "onFailure: ");
                    DialogUtils.dismissDialog();
                    Toast.makeText(RegistrationActivity.this,"Check your connection!!!!", Toast.LENGTH_SHORT).show();
                }
            });
            loadingDialog.dismiss();
            }else {
                showNoNetworkDialog();
            }

        } else {
            Snackbar.make(findViewById(R.id.reg_linear_layout), R.string.all_data_providing_message, Snackbar.LENGTH_LONG).show();
        }
    }


    /**
     * OK opens the system Wi-Fi settings so the user can connect; Cancel just closes the dialog.
     */
    private void showNoNetworkDialog(){
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(RegistrationActivity.this);
        String dialog_message = getString(R.string.title_no_network);
        builder.setMessage(getString(R.string.msg_no_network_available))
                .setTitle(dialog_message)
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                })
                .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        // Create the AlertDialog object and show it
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View v = getCurrentFocus();
        // Only finger-up and move events with an EditText in focus are checked. Editors whose
        // class names fall under android.webkit are left alone.
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen position into the field's parent coordinates as rawX + left
            // - screenX. For example, a field with left 20 at screen x 100, touched at rawX 50,
            // gives 50+20-100 = -30. That is below left 20, so the tap is outside and the keyboard
            // hides.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v
                    .getBottom()) {
                hideKeyboard(this);
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the tap.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // Must come after setContentView and before any use of the @BindView fields, which stay
        // null until bound.
        ButterKnife.bind(this);

        // PrefUtils must be initialised before submitRegistration reads BASEURL.
        PrefUtils.init(this);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#000000"));

        // Created here so that the dismiss call in submitRegistration has an object to act on.
        loadingDialog = new SpotsDialog(this, R.style.Custom);
        regResponse = new RegResponse();
        successResponse = new RegResponse();

        btnSave.setOnClickListener(v -> {
            submitRegistration();
        });

        signInTV.setOnClickListener(v -> {
            // Opens login on top of this screen without finishing it.
            startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));

        });
    }

}
