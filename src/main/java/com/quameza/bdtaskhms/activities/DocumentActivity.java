/*
 * Shows the logged-in patient's uploaded documents and lets them be viewed, edited or deleted.
 * onCreate builds a Retrofit client from the "BASEURL" preference and loads the documents for the
 * patient id stored under "PATIENTID". loadDocuments checks the network, shows a progress dialog
 * and installs a new DocumentAdapter on each successful reply. The inner adapter's row buttons
 * open DocumentViewerActivity or PatientDocumentUploadActivity, or delete a document after
 * confirmation. After a delete, the adapter calls the outer loadDocuments to reload the list. The
 * menu's upload action opens DocumentUploadActivity.
 */
package com.quameza.bdtaskhms.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.modelClass.deleteDocument.DeleteDataDocument;
import com.quameza.bdtaskhms.modelClass.patientDocumentModel.DatumDownloadDocument;
import com.quameza.bdtaskhms.modelClass.patientDocumentModel.DownloadResponse;
import com.quameza.bdtaskhms.modelClass.registrationModelClass.RegResponse;
import com.quameza.bdtaskhms.utils.DialogUtils;
import com.quameza.bdtaskhms.utils.NetworkUtils;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DocumentActivity extends AppCompatActivity {
    RecyclerView documentRecycler;
    private ApiService api;
    /**
     * This is the empty-state layout, found by the id layout_no_doctor in activity_document. It is
     * shown instead of the list when there are no documents.
     */
    LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        PrefUtils.init(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        documentRecycler = findViewById(R.id.recyclerViewDownloadId);
        emptyLayout = findViewById(R.id.layout_no_doctor);
        documentRecycler.setLayoutManager(new LinearLayoutManager(this));
        Log.d("DocumentActivity", "onCreateView: " + PrefUtils.getString("BASEURL", ""));
        api = new Retrofit.Builder()
                .baseUrl(PrefUtils.getString("BASEURL", ""))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
        // If no patient id is stored, the empty default is sent as it is.
        loadDocuments(PrefUtils.getString("PATIENTID", ""));
    }
    /**
     * OK opens the system Wi-Fi settings and Cancel only closes the dialog. Neither choice retries
     * the load.
     */
    private void showNoNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = getString(R.string.title_no_network);
        builder.setMessage(getString(R.string.msg_no_network_available)).setTitle(title)
                .setPositiveButton(R.string.ok, (di, i) -> {
                    Intent settingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(settingsIntent);
                    di.dismiss();
                })
                .setNegativeButton("Cancel", (di, i) -> di.cancel());
        builder.create().show();
    }
    /**
     * Public so that the inner adapter can reload after a delete. The request body is a
     * DatumDownloadDocument with only the patient id set.
     */
    public void loadDocuments(String patientId) {
        DatumDownloadDocument documentRequest = new DatumDownloadDocument();
        documentRequest.setPatientId(patientId);
        Log.e("DocumentActivity", new Gson().toJson(documentRequest));
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Both callbacks dismiss this dialog before anything else, so it closes even when
            // reading the reply throws.
            DialogUtils.showDialog(this, "Patient Document", "Loading ... Please wait...");
            api.getPatientDocList(documentRequest).enqueue(new Callback<DownloadResponse>() {
                @Override
                public void onResponse(Call<DownloadResponse> call, Response<DownloadResponse> response) {
                    DialogUtils.dismissDialog();
                    try {
                        // Only the exact, case-sensitive status "Ok" counts as success. Any other
                        // status shows the empty layout, and a null body or status throws into the
                        // catch.
                        if (response.body().getResponseDownload().getStatus().equals("Ok")) {
                            if (documentRecycler.getVisibility() == View.GONE) {
                                emptyLayout.setVisibility(View.GONE);
                                documentRecycler.setVisibility(View.VISIBLE);
                            }
                            List<DatumDownloadDocument> prescriptions = response.body().getResponseDownload().getData();
                            // A new adapter replaces the old one on every successful load, so the
                            // rows always match the latest reply.
                            DocumentAdapter documentAdapter = new DocumentAdapter(DocumentActivity.this, prescriptions);
                            documentRecycler.setAdapter(documentAdapter);
                        } else {
                            if (documentRecycler.getVisibility() == View.VISIBLE) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                documentRecycler.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ex) {
                        if (documentRecycler.getVisibility() == View.VISIBLE) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            documentRecycler.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<DownloadResponse> call, Throwable t) {
                    Log.d("DocumentActivity", "onFailure: ");
                    DialogUtils.dismissDialog();
                    if (documentRecycler.getVisibility() == View.VISIBLE) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        documentRecycler.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            showNoNetworkDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The documents_menu items are handled in onOptionsItemSelected, where action_upload opens
        // the upload screen.
        getMenuInflater().inflate(R.menu.documents_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else if (item.getItemId() == R.id.action_upload) {
            startActivity(new Intent(this, DocumentUploadActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * A non-static inner class, so its callbacks can call the activity's loadDocuments directly.
     */
    public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {
        private Context context;
        private List<DatumDownloadDocument> documents;
        /**
         * deleteId and deletePath hold the row picked by the last delete click, and deleteDocument
         * reads them only when the dialog is confirmed. A second delete click before confirming
         * overwrites them.
         */
        String deleteId, deletePath;
        AlertDialog.Builder deleteDialog;

        public DocumentAdapter(Context context, List<DatumDownloadDocument> documents) {
            this.context = context;
            this.documents = documents;
        }

        /**
         * Builds its own Retrofit client. On a response it shows the server's message and reloads
         * the list. A failure is shown.
         */
        private void deleteDocument() {
            ApiService api = new Retrofit.Builder()
                    .baseUrl(PrefUtils.getString("BASEURL", ""))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            // The server is given both the document id and its stored attachment path.
            DeleteDataDocument documentData = new DeleteDataDocument();
            documentData.setId(deleteId);
            documentData.setPath(deletePath);

            api.deletePatientDocument(documentData).enqueue(new Callback<RegResponse>() {
                @Override
                public void onResponse(Call<RegResponse> call, Response<RegResponse> response) {
                    try {
                        Toast.makeText(context, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        // Reloading installs a fresh adapter, which replaces this one.
                        loadDocuments(PrefUtils.getString("PATIENTID", ""));
                    } catch (Exception ex) {
                        Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<RegResponse> call, Throwable t) {
                    Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public DocumentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.download_list, viewGroup, false);
            return new DocumentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DocumentViewHolder holder, int position) {

            // alternate row colours
            if (position % 2 == 0) {
                holder.cardView.setBackgroundColor(Color.WHITE);

            } else {
                // Even positions are white and odd ones use this fixed colour. For example, row 0
                // is white and row 1 is tinted.
                holder.cardView.setBackgroundColor(0xfff4fdfc);
            }
            // Three of the four fields get an English label in front of the value. The doctor name
            // is shown without one.
            holder.patientIdView.setText("Patient Id: " + documents.get(position).getPatientId());
            holder.doctorNameView.setText(documents.get(position).getDoctorName());
            holder.dateView.setText("Date: " + documents.get(position).getDate());
            holder.updateView.setText("Updated By: " + documents.get(position).getUploadBy());

        }


        @Override
        public int getItemCount() {
            return documents.size();
        }

        public class DocumentViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            TextView patientIdView, doctorNameView, dateView, updateView;
            Button viewButton,editButton,deleteButton;

            public DocumentViewHolder(View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.doctor_list_layout);
                patientIdView = itemView.findViewById(R.id.patientId);
                doctorNameView = itemView.findViewById(R.id.doctorName_id);
                dateView = itemView.findViewById(R.id.dateId);
                updateView = itemView.findViewById(R.id.updateId);
                viewButton = itemView.findViewById(R.id.viewId);
                editButton = itemView.findViewById(R.id.editId);
                deleteButton = itemView.findViewById(R.id.deleteID);
                viewButton.setOnClickListener(view->{
                    // getAdapterPosition returns NO_POSITION while the row is being removed or
                    // laid out, so the click is then ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION){
                        Intent intent = new Intent(context,DocumentViewerActivity.class);
                        // The viewer receives the document's attachment path under the "DOCVIEW"
                        // key.
                        intent.putExtra("DOCVIEW",documents.get(position).getHiddenAttachFile());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                editButton.setOnClickListener(view->{
                    int position = getAdapterPosition();

                    // The intent is built before the position check, but it is only started when
                    // the position is valid.
                    Intent intent = new Intent(context,PatientDocumentUploadActivity.class);
                    if (position != RecyclerView.NO_POSITION){
                        intent.putExtra("ID",documents.get(position).getId());
                        intent.putExtra("NAMEDR",documents.get(position).getDoctorName());
                        intent.putExtra("DESCRIPTIONDOC",documents.get(position).getDescription());
                        intent.putExtra("PREVIOUSPATH",documents.get(position).getHiddenAttachFile());
                        // The doctor id goes through preferences under "DOCTORIDS" instead of the
                        // intent, unlike the other fields.
                        PrefUtils.putString("DOCTORIDS",documents.get(position).getDoctorId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                });

                deleteButton.setOnClickListener(view->{
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION){
                        deleteId = documents.get(position).getId();
                        deletePath = documents.get(position).getHiddenAttachFile();
                        // The root view's context is used to build the confirmation dialog.
                        deleteDialog = new AlertDialog.Builder(view.getRootView().getContext());
                        deleteDialog.setMessage("Are you sure to delete ?");
                        // Yes runs deleteDocument with the id and path captured just above, and No
                        // only closes the dialog.
                        deleteDialog.setPositiveButton(R.string.yes, (dialogInterface, i) -> deleteDocument());
                        deleteDialog.setNegativeButton(R.string.no, (di, i) -> di.cancel());
                        deleteDialog.create().show();
                        loadDocuments(PrefUtils.getString("PATIENTID", ""));
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

}
