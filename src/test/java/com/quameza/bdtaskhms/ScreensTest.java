package com.quameza.bdtaskhms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quameza.bdtaskhms.activities.DoctorInfoActivity;
import com.quameza.bdtaskhms.activities.DoctorListActivity;
import com.quameza.bdtaskhms.activities.DocumentActivity;
import com.quameza.bdtaskhms.activities.MainActivity;
import com.quameza.bdtaskhms.activities.ProfileActivity;
import com.quameza.bdtaskhms.activities.QrCodeInstructionActivity;
import com.quameza.bdtaskhms.activities.RegistrationActivity;
import com.quameza.bdtaskhms.activities.ReportDetailsActivity;
import com.quameza.bdtaskhms.activities.ReportListActivity;
import com.quameza.bdtaskhms.activities.Splash;
import com.quameza.bdtaskhms.fragments.DepartmentFragment;
import com.quameza.bdtaskhms.fragments.HomeFragment;
import com.quameza.bdtaskhms.fragments.NewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Each screen of the first commit opens; the registration form refuses a malformed e-mail. */
public class ScreensTest extends ServerTest {

    @Before
    public void setUp() {
        grantPermissions();
        signedIn();
    }

    @Test
    public void everyScreenOpens() {
        open(QrCodeInstructionActivity.class);
        open(Splash.class);
        open(RegistrationActivity.class);
        open(DoctorListActivity.class);
        Intent doctor = new Intent(RuntimeEnvironment.getApplication(), DoctorInfoActivity.class)
                .putExtra("DRINFO", "{\"user_id\":\"1\",\"firstname\":\"Ann\",\"lastname\":\"Lee\"}");
        open(DoctorInfoActivity.class, doctor);
        open(DocumentActivity.class);
        open(ReportListActivity.class);
        open(ReportDetailsActivity.class);
        open(ProfileActivity.class);
        MainActivity main = open(MainActivity.class);
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.main_container));
        assertEquals(HomeFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.main_container).getClass());
        navigation.setSelectedItemId(R.id.nav_department);
        idle();
        assertEquals(DepartmentFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.main_container).getClass());
        navigation.setSelectedItemId(R.id.nav_news);
        idle();
        assertEquals(NewsFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.main_container).getClass());
    }

    @Test
    public void registrationRefusesMissingOrMalformedEmail() {
        for (String email : new String[]{"", "ann.example.com"}) {
            RegistrationActivity activity = open(RegistrationActivity.class);
            ((EditText) activity.findViewById(R.id.met_first_name)).setText("Ann");
            ((EditText) activity.findViewById(R.id.met_last_name)).setText("Lee");
            ((EditText) activity.findViewById(R.id.met_reg_email)).setText(email);
            ((EditText) activity.findViewById(R.id.met_reg_password)).setText("secret");
            ((EditText) activity.findViewById(R.id.met_confirm_password)).setText("secret");
            ((EditText) activity.findViewById(R.id.met_mobile_number)).setText("0123456789");
            activity.findViewById(R.id.btn_save).performClick();
            idle();

            assertEquals(activity.getString(R.string.valid_email_message),
                    ((EditText) activity.findViewById(R.id.met_reg_email)).getError().toString());
            TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals(activity.getString(R.string.all_data_providing_message), snackbar.getText().toString());
            // the progress dialog that comes before sending never shows
            assertNull(ShadowDialog.getLatestDialog());
            // let the snackbar time out before the next one
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
    }
}
