/*
 * Adds or edits a patient document. Saving a new file takes two requests: uploadDocument first
 * returns the stored path, then sendDocument saves the record that points to it. When editing with
 * no new file picked, only the second request runs, using the previous path. The progress dialog
 * opened in saveDocument is dismissed wherever the chain ends: after an upload failure, or in
 * sendDocument's callbacks. The doctor id is never held in a field; it is read from preferences at
 * send time.
 */
package com.quameza.bdtaskhms.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.adapters.DoctorSpinnerAdapter;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.data.patientDocument.PatientDocumentRequest;
import com.quameza.bdtaskhms.modelClass.doctorModel.DoctorInfo;
import com.quameza.bdtaskhms.modelClass.doctorModel.DoctorResponse;
import com.quameza.bdtaskhms.modelClass.registrationModelClass.RegResponse;
import com.quameza.bdtaskhms.upload.UploadResponse;
import com.quameza.bdtaskhms.utils.ContentFileUtils;
import com.quameza.bdtaskhms.utils.DialogUtils;
import com.quameza.bdtaskhms.utils.PrefUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Upload form for a patient document: doctor, description and a picked file. Opened with the
 * extras ID, NAMEDR, DESCRIPTIONDOC and PREVIOUSPATH it edits that document, keeping the previous
 * file when no new one is picked. The doctor id is read from "DOCTORIDS", which the spinner
 * adapter sets.
 */
public class DocumentUploadActivity extends AppCompatActivity {

    /**
     * Lets onActivityResult tell the file-picker result apart from any other result.
     */
    private static final int FILE_REQUEST_CODE = 12;
    private ApiService apiService;
    Spinner doctorSpinner;
    EditText descriptionField;
    TextView fileNameView;
    Button selectFileButton, saveButton;
    /**
     * Null until a file is picked; in edit mode null means the previous file is kept.
     */
    File documentFile;
    /**
     * documentId is null when the screen was opened to add a document, and this decides which
     * branch saveDocument takes.
     */
    String documentId, previousPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_upload);
        PrefUtils.init(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        apiService = new Retrofit.Builder()
                .baseUrl(PrefUtils.getString("BASEURL", ""))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);

        doctorSpinner = findViewById(R.id.sp_doctor);
        descriptionField = findViewById(R.id.et_description);
        fileNameView = findViewById(R.id.tv_file_name);
        selectFileButton = findViewById(R.id.btn_select_file);
        saveButton = findViewById(R.id.btn_save_document);

        documentId = getIntent().getStringExtra("ID");
        previousPath = getIntent().getStringExtra("PREVIOUSPATH");
        // In add mode the extra is absent, so the field is set to null, which leaves it empty.
        descriptionField.setText(getIntent().getStringExtra("DESCRIPTIONDOC"));

        selectFileButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Any file type is allowed, and the chooser lets the user pick which app supplies it.
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "ChooseFile"), FILE_REQUEST_CODE);
        });
        saveButton.setOnClickListener(v -> saveDocument());
        loadDoctors();
    }

    private void loadDoctors() {
        apiService.getDoctors().enqueue(new Callback<DoctorResponse>() {
            @Override
            public void onResponse(Call<DoctorResponse> call, Response<DoctorResponse> response) {
                try {
                    List<DoctorInfo> doctors = response.body().getResponse().getDoctors();
                    // In add mode NAMEDR is null, no name matches, and the spinner stays on the
                    // first doctor.
                    String doctorName = getIntent().getStringExtra("NAMEDR");
                    // setAdapter makes the adapter store the first doctor's id; selecting the
                    // document's doctor stores that one again.
                    doctorSpinner.setAdapter(new DoctorSpinnerAdapter(DocumentUploadActivity.this, doctors));
                    // Names are compared as first name, a space, then last name; if two doctors
                    // share a name, the last one in the list is selected.
                    for (int i = 0; i < doctors.size(); i++) {
                        if ((doctors.get(i).getFirstname() + " " + doctors.get(i).getLastname()).equals(doctorName)) {
                            doctorSpinner.setSelection(i);
                        }
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onFailure(Call<DoctorResponse> call, Throwable t) {
            }
        });
    }

    private void saveDocument() {
        // A description is required both when adding and when editing.
        if (descriptionField.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please write a description", Toast.LENGTH_SHORT).show();
            return;
        }
        if (documentFile == null) {
            // With no file picked, a new document cannot be saved, but an edit is saved with its
            // previous path.
            if (documentId == null) {
                Toast.makeText(this, "Please select a file", Toast.LENGTH_SHORT).show();
            } else {
                DialogUtils.showDialog(this, "Patient Document", "Saving ... Please wait...");
                sendDocument(previousPath);
            }
            return;
        }
        DialogUtils.showDialog(this, "Patient Document", "Uploading ... Please wait...");
        // The file is sent as a multipart part named "file", carrying the file's own name.
        RequestBody baseFile = RequestBody.create(MediaType.parse("multipart/form-data"), documentFile);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", documentFile.getName(), baseFile);
        apiService.uploadDocument(file).enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                try {
                    // The dialog stays open, because sendDocument dismisses it when the save
                    // request finishes.
                    sendDocument(response.body().getResponse().getFilePath().toString());
                } catch (Exception ex) {
                    // A reply without a body or a file path ends up here, so no record is saved.
                    DialogUtils.dismissDialog();
                    Toast.makeText(DocumentUploadActivity.this, "Upload failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                DialogUtils.dismissDialog();
                Toast.makeText(DocumentUploadActivity.this, "Upload failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendDocument(String path) {
        PatientDocumentRequest request = new PatientDocumentRequest();
        // Null for a new document, which the request carries when adding rather than editing.
        request.setId(documentId);
        request.setPatientId(PrefUtils.getString("PATIENTID", ""));
        // Reads the id the spinner adapter stored for the current selection.
        request.setDoctorId(PrefUtils.getString("DOCTORIDS", ""));
        request.setDescription(descriptionField.getText().toString());
        // The path is either the one just returned by the upload or the previous path in edit
        // mode.
        request.setHiddenAttachFile(path);
        request.setApiKey(getString(R.string.api_key));
        apiService.savePatientDocument(request).enqueue(new Callback<RegResponse>() {
            @Override
            public void onResponse(Call<RegResponse> call, Response<RegResponse> response) {
                // Dismissed before parsing, so the dialog closes even if reading the reply throws.
                DialogUtils.dismissDialog();
                try {
                    Toast.makeText(DocumentUploadActivity.this, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    // Only a status of "Ok" leaves the form; any other status keeps it open after
                    // showing the message.
                    if (response.body().getResponse().getStatus().equals("Ok")) {
                        // open the list anew, so that it shows the saved document
                        startActivity(new Intent(DocumentUploadActivity.this, DocumentActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onFailure(Call<RegResponse> call, Throwable t) {
                DialogUtils.dismissDialog();
                // Shows the failure's own message rather than a fixed text.
                Toast.makeText(DocumentUploadActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker returns a result other than RESULT_OK, so any earlier pick is
        // kept.
        if (requestCode == FILE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // If the uri cannot be turned into a file, documentFile becomes null, which drops any
            // earlier pick while the old file name stays on screen.
            documentFile = ContentFileUtils.getFileFromUri(this, data.getData());
            if (documentFile != null) {
                fileNameView.setText(documentFile.getName());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes this screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
