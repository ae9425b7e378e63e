/*
 * Covers the way into the app: the QR scanner that stores the server address, Splash with its
 * language setting, settings caching and automatic sign-in, then the sign-in and registration
 * forms, the main menu and the profile editor with picture upload from gallery or camera. Unlike
 * the other test classes, setUp only grants permissions, so tests that need a session call
 * signedIn or storeSession themselves. Helpers feed fake barcode detections to the scanner's
 * processor by reflection, advance the looper past Splash's timed transition, sign in through the
 * form or straight through the API, and read view texts, errors and dialog messages.
 */
package com.quameza.bdtaskhms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.quameza.bdtaskhms.activities.LoginActivity;
import com.quameza.bdtaskhms.activities.MainActivity;
import com.quameza.bdtaskhms.activities.ProfileActivity;
import com.quameza.bdtaskhms.activities.QrCodeInstructionActivity;
import com.quameza.bdtaskhms.activities.RegistrationActivity;
import com.quameza.bdtaskhms.activities.Splash;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.models.PatientInfo;
import com.quameza.bdtaskhms.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Locale;

import javax.imageio.ImageIO;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Start (QR code, splash, sign-in), registration, the main screen's menu and the profile. */
public class PatientAccountTest extends ServerTest {

    /**
     * The application context, used for shared preferences, system services and the package
     * manager shadow.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Only permissions are set up here, so no session exists until a test creates one.
        grantPermissions();
    }

    @Test
    public void startLauncherScansTheServerAddressAndOpensSplash() throws Exception {
        // BASEURL is already set at the start of a test, so opening the QR screen goes straight to
        // Splash without scanning.
        assertEquals(Splash.class.getName(), started(open(QrCodeInstructionActivity.class)).getComponent().getClassName());

        // With BASEURL cleared, the QR screen stays open and waits for a scan.
        PrefUtils.putString("BASEURL", "");
        QrCodeInstructionActivity activity = open(QrCodeInstructionActivity.class);
        assertNull(started(activity));
        // A value without a url parameter is refused with a toast and starts nothing. A value with
        // one stores that URL as BASEURL and starts Splash.
        scan(activity, "hospital");
        assertEquals("Wrong QR Code scanned", ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));
        scan(activity, "name=Riverside&url=" + server.baseUrl());
        assertEquals(server.baseUrl(), PrefUtils.getString("BASEURL", ""));
        assertEquals(Splash.class.getName(), started(activity).getComponent().getClassName());
        // the code stays in view for another frame: no second Splash
        scan(activity, "name=Riverside&url=" + server.baseUrl());
        assertNull(started(activity));
    }

    @Test
    public void startSplashCachesSettingsThenOpensLoginOrSignsInAgain() throws Exception {
        // Saving "bn" as Language makes Splash apply it to its resources' configuration. The JVM
        // default Locale is put back to its earlier value afterwards, so later code does not run
        // under it.
        Locale before = Locale.getDefault();
        PrefUtils.saveSharedPref(app, "shared_preference_main", "Language", "bn");
        Splash splash = open(Splash.class);
        assertEquals("bn", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Locale.setDefault(before);
        // The APPOINTMENT number comes from the settings reply. Without a session Splash leads to
        // LoginActivity; with a stored session whose password the server accepts, it signs in
        // again and opens MainActivity.
        waitFor(() -> !PrefUtils.getString("SETTINGS", "").isEmpty() && !PrefUtils.getString("SLIDER", "").isEmpty());
        assertEquals("+1 555 0199", PrefUtils.getString("APPOINTMENT", ""));
        assertEquals(LoginActivity.class.getName(), afterSplash(splash).getComponent().getClassName());

        storeSession("123456");
        assertEquals(MainActivity.class.getName(), afterSplash(open(Splash.class)).getComponent().getClassName());
    }

    @Test
    public void startLoginStoresThePatientAndOpensMain() throws Exception {
        // The register link starts RegistrationActivity. A successful sign-in finishes the login
        // screen, writes the session flag and password to the main shared preference file, and
        // stores the patient's fields under PrefUtils keys.
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        assertEquals(RegistrationActivity.class.getName(), started(login).getComponent().getClassName());

        assertEquals(MainActivity.class.getName(), signIn(login, "patient@example.com", "123456").getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("true", PrefUtils.getSharedPref(app, "shared_preference_main", "user_login_session"));
        assertEquals("123456", PrefUtils.getSharedPref(app, "shared_preference_main", "pref_password"));
        assertEquals("PID0001", PrefUtils.getString("PATIENTID", ""));
        assertEquals("1", PrefUtils.getString("USERID", ""));
        assertEquals("Karim", PrefUtils.getString("LASTNAME", ""));
        assertEquals("O+", PrefUtils.getString("BLOOD", ""));
    }

    @Test
    public void signInRefusesEmptyFieldsAndWrongPassword() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // With both fields empty, each gets its error text from resources and no dialog is shown
        // at all.
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals(login.getString(R.string.enter_your_email), text(login, R.id.met_email, true));
        assertEquals(login.getString(R.string.enter_password), text(login, R.id.met_password, true));
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) login.findViewById(R.id.met_email)).setText("patient@example.com");
        ((EditText) login.findViewById(R.id.met_password)).setText("654321");
        // A wrong password brings the server's refusal back as a toast, and nothing is started.
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(login));

        // a stored session whose password no longer holds leads Splash to the sign-in screen
        storeSession("654321");
        assertEquals(LoginActivity.class.getName(), afterSplash(open(Splash.class)).getComponent().getClassName());
    }

    @Test
    public void withoutNetworkSplashAndSignInShowTheNoNetworkDialog() throws Exception {
        // A null active network makes the app see no connection. Even after 3000 ms Splash then
        // shows the no-network dialog instead of moving on.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        storeSession("123456");
        Splash splash = open(Splash.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(started(splash));
        assertEquals(app.getString(R.string.msg_no_network_available), dialogMessage());

        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.met_email)).setText("patient@example.com");
        ((EditText) login.findViewById(R.id.met_password)).setText("123456");
        // Clears the recorded dialogs so dialogMessage reads the dialog from this sign-in, not the
        // one Splash showed.
        ShadowDialog.reset();
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals(app.getString(R.string.msg_no_network_available), dialogMessage());
        assertNull(started(login));
    }

    @Test
    public void registrationStoresThePatientWhoCanThenSignIn() throws Exception {
        RegistrationActivity registration = registrationFilledWith("patient@example.com");
        // an e-mail already registered is refused, and the progress dialog goes away
        registration.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "Check your connection!!!!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(registration.isFinishing());

        ((EditText) registration.findViewById(R.id.met_reg_email)).setText("ann@mail.example-2.com");
        registration.findViewById(R.id.btn_save).performClick();
        waitFor(registration::isFinishing);
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());

        assertEquals(MainActivity.class.getName(), signIn(open(LoginActivity.class), "ann@mail.example-2.com", "secret").getComponent().getClassName());
        assertEquals("Ann", PrefUtils.getString("FIRSTNAME", ""));
        assertEquals("0123456789", PrefUtils.getString("MOBILE", ""));
    }

    @Test
    public void registrationRefusesAMalformedEmailAndSendsNothing() {
        RegistrationActivity activity = registrationFilledWith("ann.example.com");
        // A malformed address gets a field error and a snackbar asking for all the data.
        activity.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(activity.getString(R.string.valid_email_message), text(activity, R.id.met_reg_email, true));
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.all_data_providing_message), snackbar.getText().toString());
        // the progress dialog that comes before sending never shows
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Fills all six fields with fixed values and matching passwords; only the e-mail varies
     * between tests.
     */
    private static RegistrationActivity registrationFilledWith(String email) {
        RegistrationActivity registration = open(RegistrationActivity.class);
        int[] ids = {R.id.met_first_name, R.id.met_last_name, R.id.met_reg_email, R.id.met_reg_password,
                R.id.met_confirm_password, R.id.met_mobile_number};
        String[] values = {"Ann", "Lee", email, "secret", "secret", "0123456789"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) registration.findViewById(ids[i])).setText(values[i]);
        }
        return registration;
    }

    @Test
    public void mainMenuOpensProfile() {
        signedIn();
        MainActivity main = open(MainActivity.class);
        // Profile is reached from MainActivity's options menu.
        shadowOf(main).clickMenuItem(R.id.action_profile);
        assertEquals(ProfileActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void profileUploadsThePictureAndSavesTheValues() throws Exception {
        signedIn();
        ProfileActivity profile = open(ProfileActivity.class);
        // The form opens with the signed-in patient's stored values, including the gender
        // spinner's selection.
        assertEquals("Nadia", text(profile, R.id.met_first_name, false));
        assertEquals("7 Lake Street, Springfield", text(profile, R.id.met_address, false));
        assertEquals("Female", ((Spinner) profile.findViewById(R.id.sp_gender)).getSelectedItem());

        // the gallery hands back a content Uri of a real small PNG
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // ImageIO encodes an 8 by 8 image as PNG, and its bytes are registered under the gallery
        // Uri so the ContentResolver can open it.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picture = Uri.parse("content://com.example.gallery/images/face.png");
        shadowOf(profile.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        profile.findViewById(R.id.btn_select_pic).performClick();
        // Item 0 of the source chooser is the gallery, and the picker is started for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        // a picked item whose content can't be read is passed over
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.gallery/images/gone.png")));
        // The readable Uri is delivered second, so it is the one the upload uses.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));

        ((EditText) profile.findViewById(R.id.met_last_name)).setText("Karim-Lee");
        ((EditText) profile.findViewById(R.id.met_reg_password)).setText("654321");
        // the server holds the upload back while more than five seconds pass
        synchronized (ReflectionHelpers.getField(server, "lock")) {
            // The click and five seconds of looper time run while this thread holds the server's
            // lock, so the upload reply can only arrive after the looper has moved five seconds.
            // The assertions below check that the save still completes.
            profile.findViewById(R.id.btn_update).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        }
        // the gallery chooser is the started intent until MainActivity follows it
        waitFor(() -> shadowOf(profile).peekNextStartedActivity().getComponent() != null);
        // Success opens MainActivity, shows the toast and stores the new last name locally.
        assertEquals(MainActivity.class.getName(), started(profile).getComponent().getClassName());
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Karim-Lee", PrefUtils.getString("LASTNAME", ""));

        // Signing in straight through the API with the new password confirms that the server saved
        // the password, the last name and a picture path under assets/uploads/ equal to the IMAGE
        // preference. Fetching that path must return 200 and an image eight pixels wide.
        PatientInfo stored = serverSignIn("654321");
        assertEquals("Karim-Lee", stored.getLastname());
        assertEquals(PrefUtils.getString("IMAGE", ""), stored.getPicture());
        assertTrue(stored.getPicture().startsWith("assets/uploads/"));
        HttpURLConnection file = (HttpURLConnection) new URL(server.baseUrl() + stored.getPicture()).openConnection();
        assertEquals(200, file.getResponseCode());
        // Compressor made a real JPEG of it, and the server serves it
        assertEquals(8, ImageIO.read(file.getInputStream()).getWidth());
    }

    @Test
    public void profileWithAMissingFieldShowsItsErrorAndSendsNothing() throws Exception {
        signedIn();
        ProfileActivity profile = open(ProfileActivity.class);
        ((EditText) profile.findViewById(R.id.met_first_name)).setText("");
        ((EditText) profile.findViewById(R.id.met_reg_email)).setText("nadia@mail.example-2.com");
        ((EditText) profile.findViewById(R.id.met_reg_password)).setText("654321");
        // A cleared first name stops the save. The error sits on that field only, the e-mail field
        // has none, nothing starts, and the server still accepts the old password and keeps the
        // old first name.
        profile.findViewById(R.id.btn_update).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(profile.getString(R.string.enter_your_first_name), text(profile, R.id.met_first_name, true));
        assertNull(text(profile, R.id.met_reg_email, true));
        assertNull(started(profile));
        assertEquals("Nadia", serverSignIn("123456").getFirstname());
    }

    @Test
    public void profileSendsTheCameraPictureTakenWhileTheScreenWasRecreated() throws Exception {
        signedIn();
        // Registers a fake camera activity so that ACTION_IMAGE_CAPTURE resolves under
        // Robolectric's package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // A controller is used so the activity can be recreated while the capture is still
        // outstanding.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        controller.get().findViewById(R.id.btn_select_pic).performClick();
        // Item 1 of the chooser is the camera. Its intent carries the EXTRA_OUTPUT Uri for the
        // photo, and the recorded starts are cleared so that only later intents are seen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).clearNextStartedActivities();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a real 8 by 8 JPEG where the output Uri points, named by the Uri's last segment
        // in the app's external pictures directory, as a camera would.
        File photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        // Recreation replaces the activity instance. The result is delivered to the new instance
        // and must still find the photo, so the output location has to survive the recreation.
        ProfileActivity profile = controller.recreate().get();
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, new Intent());
        ((EditText) profile.findViewById(R.id.met_reg_password)).setText("123456");
        profile.findViewById(R.id.btn_update).performClick();
        // Waits for any started activity after saving, then checks that the server stored an
        // uploaded picture path.
        waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertTrue(serverSignIn("123456").getPicture().startsWith("assets/uploads/"));
    }

    /** Hands the scanner's processor a detection of a code with the given value, as the camera would. */
    @SuppressWarnings("unchecked")
    private static void scan(QrCodeInstructionActivity activity, String value) throws Exception {
        // Reads the activity's barcodeDetector field and then scans Detector's declared fields for
        // one typed Detector.Processor; if there are several, the last one found is used.
        Object detector = ReflectionHelpers.getField(activity, "barcodeDetector");
        Detector.Processor<Barcode> processor = null;
        for (Field field : Detector.class.getDeclaredFields()) {
            if (field.getType() == Detector.Processor.class) {
                field.setAccessible(true);
                processor = (Detector.Processor<Barcode>) field.get(detector);
            }
        }
        // Wraps one Barcode holding the value in a detections batch with null metadata and true as
        // the third argument, and passes it to receiveDetections. idle then runs whatever the
        // processor posted to the main thread.
        Barcode barcode = new Barcode();
        barcode.displayValue = value;
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(0, barcode);
        processor.receiveDetections(new Detector.Detections<>(items, null, true));
        idle();
    }

    /**
     * Writes a remembered session into the main shared preference file: the flag, the fixture
     * e-mail and the given password, which Splash uses to sign in again.
     */
    private void storeSession(String password) {
        PrefUtils.saveSharedPref(app, "shared_preference_main", "user_login_session", "true");
        PrefUtils.saveSharedPref(app, "shared_preference_main", "pref_email", "patient@example.com");
        PrefUtils.saveSharedPref(app, "shared_preference_main", "pref_password", password);
    }

    /** Lets Splash's fade-out and its 1800 ms pass, then waits for the screen it opens. */
    private static Intent afterSplash(Splash splash) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // After the clock jump, Splash's next screen can still depend on a network sign-in, so
        // this also waits in real time for the start to be recorded.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return started(splash);
    }

    /**
     * Fills and submits the login form, then waits until an activity start is recorded and returns
     * that intent. A refused sign-in records no start, so this helper suits accepted credentials
     * only.
     */
    private static Intent signIn(LoginActivity login, String email, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.met_email)).setText(email);
        ((EditText) login.findViewById(R.id.met_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return started(login);
    }

    /**
     * Signs in with the fixture e-mail straight through the API, bypassing the app, and returns
     * the patient record from the reply, which shows what the server stored.
     */
    private PatientInfo serverSignIn(String password) throws Exception {
        return new Retrofit.Builder().baseUrl(server.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build()
                .create(ApiService.class).login("patient@example.com", password, "key").execute().body().getResponse().getData();
    }

    /**
     * Reads the view's error when error is true and its text otherwise. A null value stays null,
     * so tests can assert that no error is set.
     */
    private static String text(Activity activity, int id, boolean error) {
        TextView view = activity.findViewById(id);
        CharSequence text = error ? view.getError() : view.getText();
        return text == null ? null : text.toString();
    }

    /**
     * Reads the text of the android.R.id.message view, which is where an AlertDialog shows its
     * message.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
