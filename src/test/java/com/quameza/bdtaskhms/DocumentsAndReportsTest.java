/*
 * Drives the patient documents and lab report screens under Robolectric against the ServerTest
 * server, and checks the results both on screen and through the server's own API. Every test
 * starts signed in. Helpers build an ApiService from the stored BASEURL, fetch served files over
 * plain HTTP, and wait for a RecyclerView to reach a row count before laying it out so that row
 * holders exist. Tests tap rows, buttons and menu items, read the intents the activities started,
 * and compare the server's document list after deletes, uploads and edits.
 */
package com.quameza.bdtaskhms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quameza.bdtaskhms.activities.DocumentActivity;
import com.quameza.bdtaskhms.activities.DocumentUploadActivity;
import com.quameza.bdtaskhms.activities.DocumentViewerActivity;
import com.quameza.bdtaskhms.activities.PatientDocumentUploadActivity;
import com.quameza.bdtaskhms.activities.ReportDetailsActivity;
import com.quameza.bdtaskhms.activities.ReportListActivity;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.models.PatientInfo;
import com.quameza.bdtaskhms.modelClass.patientDocumentModel.DatumDownloadDocument;
import com.quameza.bdtaskhms.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Patient documents (list, view, upload, edit, delete) and lab reports (list, details). */
public class DocumentsAndReportsTest extends ServerTest {

    @Before
    public void setUp() {
        // The document and report requests are keyed by the stored PATIENTID, so each test needs a
        // session first; the empty-list test later swaps in another patient's id.
        signedIn();
    }

    /**
     * Builds a new ApiService on every call from the BASEURL preference, so it follows whatever
     * server address the session holds. Retrofit rejects a base URL that does not end in a slash.
     */
    private ApiService api() {
        return new Retrofit.Builder().baseUrl(PrefUtils.getString("BASEURL", ""))
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }

    /** The signed-in patient's documents as the server lists them. */
    private List<DatumDownloadDocument> documents() throws Exception {
        // The list call takes a DatumDownloadDocument as its request with only the patient id set.
        // execute() runs synchronously, so the result is the server's state at that moment. A
        // non-success reply gives a null body() and fails the test with a NullPointerException.
        DatumDownloadDocument request = new DatumDownloadDocument();
        request.setPatientId(PrefUtils.getString("PATIENTID", ""));
        return api().getPatientDocList(request).execute().body().getResponseDownload().getData();
    }

    /**
     * Asserts a 200 status before reading, so a missing file fails here rather than as a wrong
     * text. It then copies the stream in 4096-byte chunks until read returns -1 and decodes all
     * bytes as UTF-8.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Waits until the adapter is set and holds exactly the given number of rows, then measures and
     * lays the list out at 1080 by 4000 pixels. Without this layout pass RecyclerView creates no
     * view holders, and findViewHolderForAdapterPosition returns null. The tall height leaves room
     * for every row these tests use, up to three.
     */
    private static RecyclerView listWithRows(Activity activity, int id, int rows) throws Exception {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * The position must already be laid out by listWithRows; otherwise the holder is null and this
     * throws.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row's date after binding it once more, as scrolling back to it does. */
    private static String dateAfterRebind(RecyclerView list, int position) {
        // bindViewHolder is called on the adapter with the raw cast, so it runs a second bind into
        // the same holder. A label that changes between the first and a repeated bind then shows
        // up in the returned text.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.dateId)).getText().toString();
    }

    /**
     * equals is called on the expected text, so a null latest toast simply counts as not yet and
     * the poll goes on.
     */
    private static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void documentListViewsEditsAndDeletes() throws Exception {
        // The fixture patient has two documents. Row 0 is checked for its doctor name and for a
        // date label made of the "Date: " prefix and the stored date.
        DocumentActivity activity = open(DocumentActivity.class);
        RecyclerView list = listWithRows(activity, R.id.recyclerViewDownloadId, 2);
        assertEquals("Alice Morgan", ((TextView) row(list, 0).findViewById(R.id.doctorName_id)).getText().toString());
        assertEquals("Date: 2026-01-06", dateAfterRebind(list, 0));

        // The view button passes the document's stored relative path as DOCVIEW, not a full URL;
        // the viewer joins it to the base URL, as documentViewerLoadsTheServedFile shows.
        row(list, 0).findViewById(R.id.viewId).performClick();
        Intent view = started(activity);
        assertEquals(DocumentViewerActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("assets/uploads/documents/blood_pressure_log.txt", view.getStringExtra("DOCVIEW"));

        // Editing row 1 passes its id, doctor name, description and current file path as extras.
        // The doctor id is not in the intent but in the DOCTORIDS preference, here "4".
        row(list, 1).findViewById(R.id.editId).performClick();
        Intent edit = started(activity);
        assertEquals(PatientDocumentUploadActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("2", edit.getStringExtra("ID"));
        assertEquals("Carla Diaz", edit.getStringExtra("NAMEDR"));
        assertEquals("Headache diary", edit.getStringExtra("DESCRIPTIONDOC"));
        assertEquals("assets/uploads/documents/headache_diary.txt", edit.getStringExtra("PREVIOUSPATH"));
        assertEquals("4", PrefUtils.getString("DOCTORIDS", ""));

        // Keeps the adapter now shown, so the wait below can tell when the reload triggered by the
        // delete tap has replaced it.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        row(list, 0).findViewById(R.id.deleteID).performClick();
        // the tap itself reloads the list; let that reply land before answering
        waitFor(() -> list.getAdapter() != shown);
        // Other dialog types may also be in the shown list, so this keeps the last AlertDialog
        // found, which is the delete confirmation.
        AlertDialog ask = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                ask = (AlertDialog) dialog;
            }
        }
        assertNotNull(ask);
        // Confirming deletes document 1 on the server. The list reloads to one row, and the
        // server's own list, read twice through documents(), holds only the document with id 2.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Document deleted");
        listWithRows(activity, R.id.recyclerViewDownloadId, 1);
        assertEquals(1, documents().size());
        assertEquals("2", documents().get(0).getId());
    }

    @Test
    public void documentViewerLoadsTheServedFile() throws Exception {
        String path = "assets/uploads/documents/headache_diary.txt";
        DocumentViewerActivity activity = open(DocumentViewerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DocumentViewerActivity.class).putExtra("DOCVIEW", path));
        // The viewer loads the server base URL joined to the relative path. Fetching that same URL
        // proves the server serves the file's text there.
        String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + path, url);
        assertTrue(fetch(url).startsWith("Headache diary"));
    }

    @Test
    public void uploadFormSendsTheFileAndTheListHasIt() throws Exception {
        DocumentActivity documents = open(DocumentActivity.class);
        // Uploading is reached from DocumentActivity's options menu. The started intent is then
        // opened explicitly, because Robolectric records started activities but does not launch
        // them.
        shadowOf(documents).clickMenuItem(R.id.action_upload);
        Intent form = started(documents);
        assertEquals(DocumentUploadActivity.class.getName(), form.getComponent().getClassName());
        DocumentUploadActivity activity = open(DocumentUploadActivity.class, form);
        Spinner doctors = activity.findViewById(R.id.sp_doctor);
        // The doctor spinner fills from the server with four entries. Position 1 is then chosen,
        // and the later list shows it as the new document's doctor.
        waitFor(() -> doctors.getAdapter() != null && doctors.getAdapter().getCount() == 4);
        doctors.setSelection(1);
        idle();
        // Save is tried twice before any file is picked. The form checks the description first and
        // the file second, and it stays open after both refusals.
        activity.findViewById(R.id.btn_save_document).performClick();
        assertEquals("Please write a description", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_description)).setText("Knee X-ray notes");
        activity.findViewById(R.id.btn_save_document).performClick();
        assertEquals("Please select a file", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Registers a content stream under this Uri so the form can read the picked file's bytes
        // through the ContentResolver, as it would after a real pick.
        Uri uri = Uri.parse("content://test.files/docs/knee_notes.txt");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("Knee: no fracture".getBytes(StandardCharsets.UTF_8)));
        activity.findViewById(R.id.btn_select_file).performClick();
        Intent pick = started(activity);
        // The file picker is started as a chooser, so the ACTION_GET_CONTENT request sits inside
        // its EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Delivering the Uri as the picker's result makes the form show the Uri's last path
        // segment as the file name.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("knee_notes.txt", ((TextView) activity.findViewById(R.id.tv_file_name)).getText().toString());

        // A successful save finishes the form and starts DocumentActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, so an existing list screen on the back stack is brought forward
        // instead of a second one being stacked.
        activity.findViewById(R.id.btn_save_document).performClick();
        waitForToast("Document saved");
        assertTrue(activity.isFinishing());
        Intent reopened = started(activity);
        assertEquals(DocumentActivity.class.getName(), reopened.getComponent().getClassName());
        assertTrue((reopened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        DocumentActivity again = open(DocumentActivity.class, reopened);
        // The new document comes third, at index 2. Viewing it and fetching its path must return
        // exactly the uploaded bytes, and the server must store the typed description.
        RecyclerView list = listWithRows(again, R.id.recyclerViewDownloadId, 3);
        assertEquals("Brian Chen", ((TextView) row(list, 2).findViewById(R.id.doctorName_id)).getText().toString());
        row(list, 2).findViewById(R.id.viewId).performClick();
        assertEquals("Knee: no fracture", fetch(server.baseUrl() + started(again).getStringExtra("DOCVIEW")));
        assertEquals("Knee X-ray notes", documents().get(2).getDescription());
    }

    @Test
    public void editFormKeepsTheFileAndDoctorAndSavesTheDescription() throws Exception {
        DocumentActivity documents = open(DocumentActivity.class);
        RecyclerView list = listWithRows(documents, R.id.recyclerViewDownloadId, 2);
        row(list, 1).findViewById(R.id.editId).performClick();
        // Opens the edit form with the intent started by row 1's edit button, which carries that
        // document's id, doctor, description and file path.
        PatientDocumentUploadActivity activity = open(PatientDocumentUploadActivity.class, started(documents));
        Spinner doctors = activity.findViewById(R.id.sp_doctor);
        waitFor(() -> doctors.getAdapter() != null);
        // The spinner's adapter arrives from the server. Idling lets the form select the doctor
        // from DOCTORIDS afterwards, and that selection lands on position 2.
        idle();
        assertEquals(2, doctors.getSelectedItemPosition());
        EditText description = activity.findViewById(R.id.et_description);
        assertEquals("Headache diary", description.getText().toString());
        description.setText("Headache diary, January");

        // Saving changes only the description. The server record keeps doctor id 4 and the
        // original path in its hidden attachment field, because no new file was picked.
        activity.findViewById(R.id.btn_save_document).performClick();
        waitForToast("Document updated");
        assertTrue(activity.isFinishing());
        DatumDownloadDocument saved = documents().get(1);
        assertEquals("Headache diary, January", saved.getDescription());
        assertEquals("4", saved.getDoctorId());
        assertEquals("assets/uploads/documents/headache_diary.txt", saved.getHiddenAttachFile());
    }

    @Test
    public void reportListOpensACompletedReportOnly() throws Exception {
        ReportListActivity activity = open(ReportListActivity.class);
        // The signed-in patient has three reports. Row labels carry the "Test name: " and "Date: "
        // prefixes before the stored values.
        RecyclerView list = listWithRows(activity, R.id.report, 3);
        assertEquals("Test name: Complete Blood Count", ((TextView) row(list, 0).findViewById(R.id.patientId)).getText().toString());
        assertEquals("Date: 2026-01-05", dateAfterRebind(list, 0));
        // Row 1 is a report that is not complete, so tapping it only shows a toast and starts
        // nothing. Row 0 is complete and opens the details screen with its id as the ID extra.
        row(list, 1).performClick();
        assertEquals("Report is not ready", ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));
        row(list, 0).performClick();
        Intent details = started(activity);
        assertEquals(ReportDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("ID"));
    }

    @Test
    public void reportDetailsLoadsTheServedReportPage() throws Exception {
        ReportDetailsActivity activity = open(ReportDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportDetailsActivity.class).putExtra("ID", "1"));
        // The details screen appends the report id to the server's lab details view path. The
        // served page is HTML with the test name as its h1 heading.
        String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "hospital/lab/details/view/1", url);
        assertTrue(fetch(url).contains("<h1>Complete Blood Count</h1>"));
    }

    @Test
    public void emptyListsAndServerFailureShowTheEmptyLayout() throws Exception {
        // Registers a new patient through the API and signs them in with an empty third login
        // argument. PATIENTID then points to someone with no documents or reports.
        PatientInfo patient = new PatientInfo();
        patient.setFirstname("Omar");
        patient.setLastname("Reyes");
        patient.setEmail("omar@example.com");
        patient.setPassword("secret");
        patient.setMobile("01810000009");
        api().register(patient).execute();
        PrefUtils.putString("PATIENTID", api().login("omar@example.com", "secret", "").execute().body().getResponse()
                .getData().getPatientId());

        // An empty reply shows the no-data layout and hides the RecyclerView, for both documents
        // and reports.
        DocumentActivity documents = open(DocumentActivity.class);
        waitFor(() -> documents.findViewById(R.id.layout_no_doctor).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, documents.findViewById(R.id.recyclerViewDownloadId).getVisibility());
        ReportListActivity reports = open(ReportListActivity.class);
        waitFor(() -> reports.findViewById(R.id.layout_no_report).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reports.findViewById(R.id.report).getVisibility());

        // Once the server is stopped both requests fail, and both screens again end on their
        // no-data layouts.
        server.stop();
        DocumentActivity failed = open(DocumentActivity.class);
        waitFor(() -> failed.findViewById(R.id.layout_no_doctor).getVisibility() == View.VISIBLE);
        ReportListActivity failedReports = open(ReportListActivity.class);
        waitFor(() -> failedReports.findViewById(R.id.layout_no_report).getVisibility() == View.VISIBLE);
    }
}
