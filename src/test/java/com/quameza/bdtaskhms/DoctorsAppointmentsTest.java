/*
 * Drives the real screens against the server that ServerTest provides as server, starting signed
 * in, and checks what each screen shows and which screen and extras it starts. Lists are read from
 * their laid-out rows only, so the tall-screen qualifier lets every row of these short lists be
 * laid out at once. Each test waits for asynchronous loads with waitFor before tapping. Outcomes
 * are checked through toasts, whether the form finishes, and the patient's appointment list.
 */
package com.quameza.bdtaskhms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.quameza.bdtaskhms.activities.AppointmentActivity;
import com.quameza.bdtaskhms.activities.AppointmentByDoctorActivity;
import com.quameza.bdtaskhms.activities.AppointmentListActivity;
import com.quameza.bdtaskhms.activities.DoctorInfoActivity;
import com.quameza.bdtaskhms.activities.DoctorListActivity;
import com.quameza.bdtaskhms.activities.MainActivity;
import com.quameza.bdtaskhms.modelClass.doctorModel.DoctorInfo;
import com.quameza.bdtaskhms.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Departments, the doctor list and profile, booking an appointment and the patient's appointments. */
@Config(qualifiers = "w400dp-h1200dp")
public class DoctorsAppointmentsTest extends ServerTest {

    /**
     * The one toast a refused booking shows, compared in full.
     */
    private static final String REFUSED = "Please choose a date and a serial";

    @Before
    public void setUp() {
        // Runs before every test, so each one starts signed in.
        signedIn();
    }

    /**
     * Collects the text of view id in each laid-out row, in screen order; rows not yet laid out
     * are missed, so callers wait for the expected count first.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Parses the DRINFO JSON the screen put in the Intent and returns user_id, which tells which
     * doctor the screen was opened for.
     */
    private static String doctorIdIn(Intent intent) {
        return new Gson().fromJson(intent.getStringExtra("DRINFO"), DoctorInfo.class).getUserId();
    }

    /**
     * Builds an Intent for type that carries json as DRINFO, in the same way the list screens pass
     * a doctor.
     */
    private static Intent drInfo(Class<?> type, String json) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("DRINFO", json);
    }

    /** Taps the date at that position and waits for its serials; returns the date's text. */
    private static String chooseDate(AppointmentActivity form, int position) throws InterruptedException {
        RecyclerView dates = form.findViewById(R.id.dateRecycler);
        RecyclerView serials = form.findViewById(R.id.serialRecycler);
        // Waits for the date row to exist, taps it, then waits for that date's serials to load, so
        // the caller can pick one at once.
        waitFor(() -> dates.getChildCount() > position);
        dates.getChildAt(position).performClick();
        waitFor(() -> serials.getChildCount() > 0);
        // The text starts with the weekday, such as "Mon", which the tests use to tell which
        // schedule applies.
        return ((TextView) dates.getChildAt(position).findViewById(R.id.date_Id)).getText().toString();
    }

    /**
     * Serial rows reuse the date_Id view id, so the first serial is tapped through it; idle() is
     * called so the click's follow-up work runs before booking.
     */
    private static void chooseFirstSerial(AppointmentActivity form) {
        ((RecyclerView) form.findViewById(R.id.serialRecycler)).getChildAt(0).findViewById(R.id.date_Id).performClick();
        idle();
    }

    /**
     * The problem text is set before the tap so the form has it when booking.
     */
    private static void book(AppointmentActivity form, String problem) {
        ((EditText) form.findViewById(R.id.problem)).setText(problem);
        form.findViewById(R.id.bookBtn).performClick();
    }

    @Test
    public void departmentGridOpensThatDepartmentsDoctors() throws Exception {
        MainActivity main = open(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_department);
        idle();
        RecyclerView grid = main.findViewById(R.id.departmentRecycler);
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals(Arrays.asList("Cardiology", "Neurology", "Pediatrics"), texts(grid, R.id.departmentName));
        // three columns: all three departments share one row
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertTrue(grid.getChildAt(0).getLeft() < grid.getChildAt(1).getLeft());

        // The second tile, Neurology, must start the doctor list with department id "2", and that
        // list then holds only its two doctors.
        grid.getChildAt(1).performClick();
        Intent intent = started(main);
        assertEquals(DoctorListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("DPTID"));
        RecyclerView doctors = open(DoctorListActivity.class, intent).findViewById(R.id.recyclerViewId);
        waitFor(() -> doctors.getChildCount() > 0);
        assertEquals(Arrays.asList("Carla Diaz", "David Okafor"), texts(doctors, R.id.tv_doc_name));
    }

    @Test
    public void doctorListShowsAllNarrowsByFirstNameAndOpensDoctor() throws Exception {
        DoctorListActivity activity = open(DoctorListActivity.class);
        RecyclerView rows = activity.findViewById(R.id.recyclerViewId);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(Arrays.asList("Alice Morgan", "Brian Chen", "Carla Diaz", "David Okafor"), texts(rows, R.id.tv_doc_name));

        ((SearchView) activity.findViewById(R.id.searchviewId)).setQuery("cAR", false);
        waitFor(() -> texts(rows, R.id.tv_doc_name).equals(Collections.singletonList("Carla Diaz")));

        // After filtering, row 0 is Carla, whose user_id is 4, and both of her buttons must pass
        // that id.
        rows.getChildAt(0).findViewById(R.id.viewProfile).performClick();
        Intent profile = started(activity);
        assertEquals(DoctorInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("4", doctorIdIn(profile));
        rows.getChildAt(0).findViewById(R.id.getAppointment).performClick();
        Intent booking = started(activity);
        assertEquals(AppointmentActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("4", doctorIdIn(booking));
    }

    @Test
    public void doctorInfoRefreshesProfileAndOpensBookingForm() throws Exception {
        DoctorInfoActivity info = open(DoctorInfoActivity.class,
                drInfo(DoctorInfoActivity.class, "{\"user_id\":\"3\",\"department_id\":\"1\",\"firstname\":\"B\",\"lastname\":\"C\"}"));
        TextView name = info.findViewById(R.id.tv_doc_name);
        // The extra names the doctor "B C", so waiting for "Brian Chen" proves the screen reloaded
        // the doctor by user_id 3 and replaced the extra's names.
        waitFor(() -> "Brian Chen".equals(name.getText().toString()));
        assertEquals("Interventional Cardiologist", ((TextView) info.findViewById(R.id.tv_doc_specialist)).getText().toString());
        assertEquals("Focus on coronary interventions.", ((TextView) info.findViewById(R.id.biographyId)).getText().toString());

        info.findViewById(R.id.appointmentBtnId).performClick();
        Intent booking = started(info);
        assertEquals(AppointmentActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("3", doctorIdIn(booking));
    }

    @Test
    public void bookingFormForGivenDoctorBooksChosenDateAndSerial() throws Exception {
        AppointmentActivity form = open(AppointmentActivity.class, drInfo(AppointmentActivity.class,
                "{\"user_id\":\"2\",\"department_id\":\"1\",\"firstname\":\"Alice\",\"lastname\":\"Morgan\"}"));
        assertEquals("Alice Morgan", ((TextView) form.findViewById(R.id.doctorName)).getText().toString());
        // The doctor is fixed by the extra, so the doctor spinner is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.doctorSpinner).getVisibility());

        String date = chooseDate(form, 0);
        // Alice sees patients on Mondays from 10:00 and on Wednesdays from 14:00, 15 and 20 minutes each
        RecyclerView serials = form.findViewById(R.id.serialRecycler);
        // The first date may fall on either working day, so the expected first slot is picked from
        // the date's text.
        assertEquals(date.startsWith("Mon") ? "10:00 - 10:15" : "14:00 - 14:20",
                ((TextView) serials.getChildAt(0).findViewById(R.id.date_Id)).getText().toString());
        chooseFirstSerial(form);
        book(form, "Chest pain");
        // Success shows the serial number in a toast and closes the form.
        waitFor(() -> "Appointment booked. Serial 1".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(form.isFinishing());
    }

    @Test
    public void doctorChosenInSpinnerIsBookedAndListed() throws Exception {
        MainActivity main = open(MainActivity.class);
        // book_now on the main screen opens the form in which the patient picks the doctor.
        main.findViewById(R.id.book_now).performClick();
        Intent intent = started(main);
        assertEquals(AppointmentByDoctorActivity.class.getName(), intent.getComponent().getClassName());
        AppointmentByDoctorActivity form = open(AppointmentByDoctorActivity.class, intent);
        Spinner spinner = form.findViewById(R.id.doctorSpinner);
        RecyclerView dates = form.findViewById(R.id.dateRecycler);
        waitFor(() -> dates.getChildCount() > 0);
        // David Okafor works on Saturdays and Sundays only
        spinner.setSelection(3);
        // Dates first load for the spinner's initial doctor, so the wait also requires the first
        // date to fall on a Saturday or Sunday, proving the list reloaded for David.
        waitFor(() -> dates.getChildCount() > 0 && texts(dates, R.id.date_Id).get(0).matches("(Sat|Sun),.*"));
        assertEquals("David Okafor", ((TextView) spinner.getSelectedView()).getText().toString());
        String date = chooseDate(form, 0);
        chooseFirstSerial(form);
        book(form, "Back pain");
        waitFor(() -> "Appointment booked. Serial 1".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // about_us on the main screen opens the patient's appointment list.
        main.findViewById(R.id.about_us).performClick();
        intent = started(main);
        assertEquals(AppointmentListActivity.class.getName(), intent.getComponent().getClassName());
        RecyclerView list = open(AppointmentListActivity.class, intent).findViewById(R.id.appointmentRecycler);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(Collections.singletonList("David Okafor"), texts(list, R.id.doctorName_id));
        assertEquals("Neurology", texts(list, R.id.departmentName).get(0));
        // The serial line spells the weekday out in full, so a "Sat, ..." date shows as "Saturday,
        // ... | SN: 1".
        assertTrue(texts(list, R.id.serial).get(0).matches((date.startsWith("Sat") ? "Saturday" : "Sunday") + ", .* \\| SN: 1"));
    }

    @Test
    public void emptyLayoutShowsOnNoMatchUnknownDepartmentAndServerDown() throws Exception {
        // Checks three ways to an empty result: a search with no match, a department id with no
        // doctors, and a server that does not answer.
        DoctorListActivity all = open(DoctorListActivity.class);
        waitFor(() -> ((RecyclerView) all.findViewById(R.id.recyclerViewId)).getChildCount() == 4);
        ((SearchView) all.findViewById(R.id.searchviewId)).setQuery("zz", false);
        waitFor(() -> all.findViewById(R.id.layout_no_doctor).getVisibility() == View.VISIBLE
                && all.findViewById(R.id.recyclerViewId).getVisibility() == View.GONE);

        DoctorListActivity unknown = open(DoctorListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoctorListActivity.class).putExtra("DPTID", "99"));
        waitFor(() -> unknown.findViewById(R.id.layout_no_doctor).getVisibility() == View.VISIBLE
                && unknown.findViewById(R.id.recyclerViewId).getVisibility() == View.GONE);

        // With the server stopped the load fails, and the failure must show the same empty layout.
        server.stop();
        DoctorListActivity down = open(DoctorListActivity.class);
        waitFor(() -> down.findViewById(R.id.layout_no_doctor).getVisibility() == View.VISIBLE
                && down.findViewById(R.id.recyclerViewId).getVisibility() == View.GONE);
    }

    @Test
    public void bookingWithoutDateOrSerialIsRefusedAndSendsNothing() throws Exception {
        // A serial left in the store must not count as chosen for this form.
        PrefUtils.putString("SERIALID", "1"); // left from an earlier form
        AppointmentActivity form = open(AppointmentActivity.class, drInfo(AppointmentActivity.class,
                "{\"user_id\":\"2\",\"department_id\":\"1\",\"firstname\":\"Alice\",\"lastname\":\"Morgan\"}"));
        // With neither a date nor a serial chosen, the booking is refused.
        book(form, "Chest pain");
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());

        chooseDate(form, 0);
        book(form, "Chest pain");
        // Only the two bookings have shown toasts so far; choosing a date shows none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());

        // a serial chosen for one date is dropped when another date is chosen
        chooseFirstSerial(form);
        // Switching to date 1 after picking a serial for date 0 must clear that serial, so the
        // third booking is refused too.
        chooseDate(form, 1);
        book(form, "Chest pain");
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // A refused form stays open.
        assertFalse(form.isFinishing());

        RecyclerView list = open(AppointmentListActivity.class).findViewById(R.id.appointmentRecycler);
        // Waits for the adapter to be set; an item count of 0 then shows that none of the three
        // refused bookings was stored.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
