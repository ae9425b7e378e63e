/*
 * Shows a fading splash layout while warming cached data, then sends the user either to the main
 * screen or to the login screen. onCreate stores a default base URL, builds the Retrofit
 * ApiService from the stored value, and starts background fetches of settings (only when none are
 * cached) and slider data, each saving JSON strings through PrefUtils. When the fade-out animation
 * ends, a delayed task reads the saved session flag and credentials; with a session and a network
 * it runs login again, whose callback either saves the fresh response and opens MainActivity or
 * falls back to LoginActivity. The language comes from the "Language" preference, read in
 * attachBaseContext, which the framework calls before onCreate.
 */
package com.quameza.bdtaskhms.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.models.setup.SetupResponse;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.slider.SliderResponse;
import com.quameza.bdtaskhms.responses.LoginSuccessResponse;
import com.quameza.bdtaskhms.utils.LocaleHelper;
import com.quameza.bdtaskhms.utils.NetworkUtils;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Splash extends AppCompatActivity {
    private static final String TAG = "Splash";
    private ConstraintLayout flashScreenLayout;

    /**
     * Built in onCreate; login, fetchSettings and fetchSlider all use it, so they are only called
     * after it is assigned.
     */
    private ApiService apiService;
    String baseUrl;


    /**
     * Resources for the stored language, filled by setLocale when a language code is present.
     */
    Resources localizedResources;


    /**
     * Read in attachBaseContext; onCreate passes it to setLocale only when it is non-null.
     */
    String languageCode;

    /**
     * Logs in again with the stored credentials, and every outcome ends the splash. A transport
     * failure, a success value other than "Ok", or any exception while reading the body (for
     * example a null body from an HTTP error response, which makes getResponse throw) all lead to
     * LoginActivity.
     */
    private void login(String pref_email, String pref_password, String api_key) {

        apiService.login(pref_email, pref_password, api_key).enqueue(new Callback<LoginSuccessResponse>() {
            @Override
            public void onFailure(Call<LoginSuccessResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getLocalizedMessage());
                openLoginScreen();
            }

            @Override
            public void onResponse(Call<LoginSuccessResponse> call, Response<LoginSuccessResponse> response) {
                try {
                    LoginSuccessResponse loginResponse = response.body();
                    Log.d(TAG, "onResponse: " + new Gson().toJson(loginResponse));

                    // Only the exact, case-sensitive string "Ok" counts as success.
                    if (loginResponse.getResponse().getSuccess().equals("Ok")) {
                        // On success the credentials, the whole response as JSON and the session
                        // flag "true" go into "shared_preference_main"; the splash checks that
                        // flag on the next launch.
                        String login_response = new Gson().toJson(loginResponse);
                        PrefUtils.saveSharedPref(Splash.this, "shared_preference_main", "pref_email", pref_email);
                        PrefUtils.saveSharedPref(Splash.this, "shared_preference_main", "pref_password", pref_password);
                        PrefUtils.saveSharedPref(Splash.this, "shared_preference_main", "login_response_object", login_response);
                        PrefUtils.saveSharedPref(Splash.this, "shared_preference_main", "user_login_session", "true");

                        openMainScreen();
                    } else {
                        openLoginScreen();
                    }

                } catch (Exception e) {
                    Log.d(TAG, "onResponse: " + e.getLocalizedMessage());
                    openLoginScreen();
                }
            }
        });
    }

    /**
     * Caches server settings. Only an "Ok" response is stored, as full JSON under "SETTINGS" and
     * its appointment field under "APPOINTMENT". Failures and exceptions are swallowed, so the
     * cache stays empty and onCreate fetches again on the next launch.
     */
    private void fetchSettings() {
        apiService.getSetting().enqueue(new Callback<SetupResponse>() {
            @Override
            public void onResponse(Call<SetupResponse> call, Response<SetupResponse> response) {
                try {
                    SetupResponse setupResponse = response.body();
                    if (setupResponse.getResponse().getSuccess().equals("Ok")) {
                        PrefUtils.putString("SETTINGS", new Gson().toJson(response.body()));
                        PrefUtils.putString("APPOINTMENT", response.body().getResponse().getData().getAppointment());
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(Call<SetupResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Same pattern for slider data under "SLIDER", but it runs on every launch, so a good response
     * replaces the cached copy and a failed one leaves the old copy in place.
     */
    private void fetchSlider() {
        apiService.getSlider().enqueue(new Callback<SliderResponse>() {
            @Override
            public void onResponse(Call<SliderResponse> call, Response<SliderResponse> response) {
                try {
                    SliderResponse setupResponse = response.body();
                    if (setupResponse.getResponse().getSuccess().equals("Ok")) {
                        Log.d(TAG, "onResponse: " + new Gson().toJson(response.body()));
                        PrefUtils.putString("SLIDER", new Gson().toJson(response.body()));

                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(Call<SliderResponse> call, Throwable t) {

            }
        });
    }

    /**
     * finish() takes the splash off the back stack so that Back from the next screen does not
     * return to it; openMainScreen does the same.
     */
    private void openLoginScreen() {

        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void openMainScreen() {

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shown when a saved session exists but there is no network. OK opens the system Wi-Fi
     * settings. Neither button finishes the activity or runs the routing again, so the splash
     * stays on screen.
     */
    private void showNoNetworkDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        String title = getString(R.string.title_no_network);

        alert.setMessage(getString(R.string.msg_no_network_available))
                .setTitle(title)
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                    Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                    startActivity(intent);
                    dialog.dismiss();
                })
                .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * LocaleHelper returns a context for the given locale; only its Resources are kept.
     */
    private void setLocale(String locale) {
        localizedResources = LocaleHelper.setLocale(this, locale).getResources();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        languageCode = PrefUtils.getSharedPref(newBase, "shared_preference_main", "Language");
        super.attachBaseContext(LocaleHelper.wrap(newBase, languageCode));
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Must come before the context-free PrefUtils.getString and putString calls below.
        PrefUtils.init(this);
        baseUrl = "https://hms.example/hospital_erp/";
        // Stores the default only when no base URL is saved, so an earlier value wins. The
        // Retrofit builder reads the URL back from preferences, not from baseUrl.
        if (PrefUtils.getString("BASEURL", "").isEmpty()) {
            PrefUtils.putString("BASEURL", baseUrl);
        }
        // set status bar color
        Window window = getWindow();
        // Clearing translucency and allowing system bar backgrounds is needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#000000"));


        apiService = new Retrofit.Builder()
                .baseUrl(PrefUtils.getString("BASEURL", ""))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        // Settings are fetched once and then served from the cache, unlike the slider, which is
        // fetched on every launch.
        if (PrefUtils.getString("SETTINGS", "").isEmpty()) {
            fetchSettings();
        }

        fetchSlider();

        if (languageCode != null) {
            setLocale(languageCode);
        }

        flashScreenLayout = findViewById(R.id.flash_screen_layout);

        // The fade-out sets the timing: the routing decision only starts in onAnimationEnd.
        Animation flash_out_animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        flashScreenLayout.startAnimation(flash_out_animation);

        flash_out_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the fade-out the layout fades back in at once, while routing waits 1800
                // ms. The splash therefore lasts the fade-out duration plus 1.8 s before a screen
                // is chosen.
                Handler handler = new Handler();
                handler.postDelayed(() -> {

                    // Only the stored string "true" counts as an active session; any other value
                    // goes straight to LoginActivity.
                    if (PrefUtils.getSharedPref(Splash.this, "shared_preference_main", "user_login_session").equals("true")) {


                        String pref_email = PrefUtils.getSharedPref(Splash.this, "shared_preference_main", "pref_email");
                        String pref_password = PrefUtils.getSharedPref(Splash.this, "shared_preference_main", "pref_password");
                        String api_key = Splash.this.getString(R.string.api_key);

                        // TextUtils.isEmpty treats null as empty, so a missing email, password or
                        // API key also leads to LoginActivity.
                        if (!TextUtils.isEmpty(pref_email) && !TextUtils.isEmpty(pref_password) && !TextUtils.isEmpty(api_key)) {
                            boolean connectedOverInternet = NetworkUtils.isNetworkAvailable(Splash.this);
                            // With a network, login runs again so that the session is refreshed
                            // before MainActivity opens.
                            if (connectedOverInternet) {
                                login(pref_email, pref_password, api_key);
                            } else {
                                // Checks availability a second time; if it is still missing the
                                // no-network dialog is shown, and MainActivity opens without a
                                // fresh login only if a network is found at this point.
                                boolean connectedOverInternet1 = NetworkUtils.isNetworkAvailable(Splash.this);
                                if (!connectedOverInternet1) {

                                    showNoNetworkDialog();
                                } else {
                                    openMainScreen();
                                }
                            }
                        } else {
                            openLoginScreen();
                        }
                    } else {
                        openLoginScreen();
                    }
                }, 1800);

                Animation flash_in_animation = AnimationUtils.loadAnimation(Splash.this, R.anim.fade_in);

                flashScreenLayout.startAnimation(flash_in_animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void resetState() {

    }

}
