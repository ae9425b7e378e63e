/*
 * Base for Robolectric tests that run the app against a fresh HospitalServer on a system-chosen
 * loopback port, with the app's BASEURL preference pointed at it before each test. After each test
 * the server stops and the static Dexter instance and SnackbarManager fields are set to null.
 * Subclasses preset state with signedIn and grantPermissions, build activities with open, and
 * drain the main looper with idle or waitFor until a reply from the server thread has landed. They
 * read the intents an activity fired with started.
 */
package com.quameza.bdtaskhms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.karumi.dexter.Dexter;
import com.quameza.bdtaskhms.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import hospitalserver.HospitalServer;

/** Starts the stand-in hospital server on a free loopback port and points BASEURL at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected HospitalServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the system pick a free port, so the URL is read back from the running
        // server rather than built here.
        server = HospitalServer.start(0);
        PrefUtils.init(RuntimeEnvironment.getApplication());
        PrefUtils.putString("BASEURL", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Dexter's static instance field is nulled so the next test does not start with the one
        // this test left behind.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        // Snackbar's queue outlives a test and would hold back the next test's snackbar
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    /** The permissions QrCodeInstructionActivity asks Dexter for, granted. */
    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The seeded patient's values, stored under the keys that signing in stores. */
    protected static void signedIn() {
        String[][] values = {{"PATIENTID", "PID0001"}, {"USERID", "1"}, {"FIRSTNAME", "Nadia"}, {"LASTNAME", "Karim"},
                {"EMAIL", "patient@example.com"}, {"MOBILE", "01810000001"}, {"IMAGE", ""}, {"DOB", "1990-03-14"},
                {"ADDRESS", "7 Lake Street, Springfield"}, {"BLOOD", "O+"}, {"GENDER", "Female"}};
        for (String[] value : values) {
            PrefUtils.putString(value[0], value[1]);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (a server reply comes on another thread). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline: each pass idles the main looper, checks the condition, then sleeps
        // 10 ms, so about 1000 passes run before the assertion fails with "timed out".
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume to visible; idle() then
        // runs what those steps posted to the main looper.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity that the given one started last, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
