/*
 * Checks the main screen's slider, shortcut buttons and call dialog, the news tab and its details
 * screen, the call-back form and the contact screen against the test server. The slider and
 * settings come from preferences that only Splash fills, so tests needing them run Splash first
 * through cacheBySplash. One test leaves both empty to show what the screens do then. Picasso
 * loads are inspected by reflection on its pending requests, and shown moves the main looper clock
 * until the decoded bitmap reaches the view.
 */
package com.quameza.bdtaskhms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quameza.bdtaskhms.activities.AppointmentByDoctorActivity;
import com.quameza.bdtaskhms.activities.AppointmentListActivity;
import com.quameza.bdtaskhms.activities.CallBackRequestActivity;
import com.quameza.bdtaskhms.activities.ContactUsActivity;
import com.quameza.bdtaskhms.activities.DoctorListActivity;
import com.quameza.bdtaskhms.activities.DocumentActivity;
import com.quameza.bdtaskhms.activities.DocumentUploadActivity;
import com.quameza.bdtaskhms.activities.MainActivity;
import com.quameza.bdtaskhms.activities.NewsDetailsActivity;
import com.quameza.bdtaskhms.activities.ReportListActivity;
import com.quameza.bdtaskhms.activities.Splash;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/** Home screen carousel and shortcuts, news, call-back request and contact details. */
public class HomeNewsCallBackContactTest extends ServerTest {

    @Before
    public void setUp() {
        // The session set up here does not fill the SLIDER or SETTINGS caches; those stay empty
        // until cacheBySplash runs.
        signedIn();
    }

    /** Runs Splash, which caches the server's slider and settings. */
    private static void cacheBySplash() throws InterruptedException {
        // Splash fetches asynchronously, and the only completion signal used is both SLIDER and
        // SETTINGS becoming non-empty.
        open(Splash.class);
        waitFor(() -> !PrefUtils.getString("SLIDER", "").isEmpty() && !PrefUtils.getString("SETTINGS", "").isEmpty());
    }

    /** The URL Picasso was asked to load into the view (its request is pending until the clock moves). */
    private static String requested(ImageView view) {
        // Reads Picasso's private targetToAction map, keyed by target view, and then the request
        // of that view's pending action. Once the load has completed the action is gone,
        // actions.get(view) is null and this throws, so it must run before the clock moves.
        Map<Object, Object> actions = ReflectionHelpers.getField(Picasso.with(view.getContext()), "targetToAction");
        Request request = ReflectionHelpers.getField(actions.get(view), "request");
        return request.uri.toString();
    }

    /** Waits for Picasso to show the served image in the view; gives the image's size. */
    private static String shown(ImageView view) throws InterruptedException {
        // Picasso hands decoded images to the view in batches, after a delay: move the clock
        waitFor(() -> {
            // Each poll advances the main looper by 200 ms so Picasso's delayed batch delivery can
            // run. The wait ends once the drawable is a BitmapDrawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return view.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap image = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Gives width "x" height, for example "320x160" for the first slide, so tests compare the
        // served image's real size.
        return image.getWidth() + "x" + image.getHeight();
    }

    private static ViewGroup carouselItems(MainActivity main) {
        // The carousel's first child holds one view per slide, so its child count is the number of
        // slides, and it is zero when nothing is cached.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.carouselView)).getChildAt(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void carouselShowsTheCachedSlidesInOrder() throws Exception {
        cacheBySplash();
        MainActivity main = open(MainActivity.class);

        ViewGroup items = carouselItems(main);
        // Two slides appear in server order. Both request URLs are the base URL plus each cached
        // relative image path, and only the first is waited for until it is shown.
        assertEquals(2, items.getChildCount());
        ImageView first = items.getChildAt(0).findViewById(R.id.carousel_imageView);
        assertEquals(server.baseUrl() + "assets/images/slider/slide1.png", requested(first));
        assertEquals(server.baseUrl() + "assets/images/slider/slide2.png",
                requested(items.getChildAt(1).findViewById(R.id.carousel_imageView)));
        assertEquals("320x160", shown(first));
    }

    @Test
    public void shortcutsOpenTheirScreensAndCallDialogCalls() {
        // The call dialog reads this APPOINTMENT preference. The test stores it directly instead
        // of running Splash.
        PrefUtils.putString("APPOINTMENT", "01710009999");
        MainActivity main = open(MainActivity.class);
        int[] buttons = {R.id.book_now, R.id.findDoctor, R.id.viewLab, R.id.documents, R.id.about_us,
                R.id.upload_documents, R.id.callRequest, R.id.contact_us};
        Class<?>[] screens = {AppointmentByDoctorActivity.class, DoctorListActivity.class, ReportListActivity.class,
                DocumentActivity.class, AppointmentListActivity.class, DocumentUploadActivity.class,
                CallBackRequestActivity.class, ContactUsActivity.class};
        // Each button must start the screen at the same index. Because started takes the recorded
        // intent, each pass checks only its own button's intent.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            idle();
            assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
        }

        // Answering yes starts ACTION_CALL with a tel: Uri of the stored number and dismisses the
        // dialog.
        main.findViewById(R.id.callAppointment).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Call for an appointment: 01710009999", ((TextView) dialog.findViewById(R.id.callText)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        idle();
        Intent call = started(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01710009999", call.getDataString());
        assertFalse(dialog.isShowing());

        // A second opening answered no also dismisses the dialog, but starts nothing.
        main.findViewById(R.id.callAppointment).performClick();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(started(main));
    }

    @Test
    public void newsTapOpensDetailsWithTheTextAsHtml() throws Exception {
        MainActivity main = open(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_news);
        idle();
        RecyclerView news = main.findViewById(R.id.news);
        waitFor(() -> news.getChildCount() > 0);
        assertEquals(3, news.getAdapter().getItemCount());

        // Tapping the first item passes its image as a relative path in IMAGE. The details
        // description is compared in its rendered HTML form, with the paragraph break and trailing
        // whitespace trimmed.
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent item = started(main);
        assertEquals("assets/images/news/cardiac_unit.png", item.getStringExtra("IMAGE"));
        NewsDetailsActivity details = open(NewsDetailsActivity.class, item);
        assertEquals("New cardiac care unit opens", text(details, R.id.title));
        assertEquals("2026-01-10", text(details, R.id.date));
        assertEquals("Our new cardiac care unit opens on the second floor.\n\nVisitors & carers are welcome from 10:00 to 18:00.",
                text(details, R.id.description).trim());
        assertEquals("240x135", shown(details.findViewById(R.id.image)));
    }

    @Test
    public void callBackRequestIsSent() throws Exception {
        CallBackRequestActivity activity = open(CallBackRequestActivity.class);
        ((EditText) activity.findViewById(R.id.name)).setText("Nadia Karim");
        ((EditText) activity.findViewById(R.id.mobile)).setText("01810000001");
        ((EditText) activity.findViewById(R.id.details)).setText("Please call me about my lab report.");
        // With all three fields filled, the send reaches the server, and the reply comes back as a
        // toast; the wait is for any toast before its text is checked.
        activity.findViewById(R.id.send).performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Call back request sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactUsShowsTheCachedSettings() throws Exception {
        // Every contact field is read from the SETTINGS preference that Splash caches.
        cacheBySplash();
        ContactUsActivity activity = open(ContactUsActivity.class);

        assertEquals("Riverside General Hospital", text(activity, R.id.title));
        assertEquals("12 Harbour Road, Springfield", text(activity, R.id.address));
        assertEquals("info@riverside.example.com", text(activity, R.id.email));
        assertEquals("+1 555 0100", text(activity, R.id.phone));
        assertEquals("+1 555 0199", text(activity, R.id.appointment));
    }

    @Test
    public void nothingCachedLeavesCarouselAndContactDetailsEmpty() {
        MainActivity main = open(MainActivity.class);
        // Without Splash the carousel has no slides and every contact field is blank, and both
        // screens still open.
        assertEquals(0, carouselItems(main).getChildCount());

        ContactUsActivity contact = open(ContactUsActivity.class);
        for (int id : new int[]{R.id.title, R.id.address, R.id.email, R.id.phone, R.id.appointment}) {
            assertEquals("", text(contact, id));
        }
    }

    @Test
    public void emptyCallBackFieldsAreRefusedAndNothingIsSent() throws Exception {
        CallBackRequestActivity activity = open(CallBackRequestActivity.class);
        EditText name = activity.findViewById(R.id.name);
        EditText mobile = activity.findViewById(R.id.mobile);
        EditText details = activity.findViewById(R.id.details);
        // Sending with all fields empty puts an error on each of them. Two messages come from
        // string resources, and the details message is literal text.
        activity.findViewById(R.id.send).performClick();
        idle();
        assertEquals(activity.getString(R.string.enter_your_first_name), name.getError().toString());
        assertEquals(activity.getString(R.string.enter_mobile_number), mobile.getError().toString());
        assertEquals("Enter the details", details.getError().toString());

        // a request sent would bring the server's message back as a toast
        Thread.sleep(300);
        // The real-time sleep gives any network reply time to arrive before idle runs its
        // callbacks, so a null latest toast means no request went out.
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
