/*
 * Lists a patient's uploaded documents with alternating row colors and three buttons per row. View
 * opens DocumentViewerActivity with the attachment path, edit opens PatientDocumentUploadActivity
 * with the document id, and delete asks for confirmation before calling the server. A delete tap
 * stores that row's id and path in adapter fields, and deleteDocument reads them to build the
 * request. Once the server replies with status "Ok", the row with that id is removed from
 * documentList, which is the caller's list changed in place.
 */
package com.quameza.bdtaskhms.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.activities.DocumentViewerActivity;
import com.quameza.bdtaskhms.activities.PatientDocumentUploadActivity;
import com.quameza.bdtaskhms.modelClass.deleteDocument.DeleteDataDocument;
import com.quameza.bdtaskhms.modelClass.patientDocumentModel.DatumDownloadDocument;
import com.quameza.bdtaskhms.modelClass.registrationModelClass.RegResponse;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.utils.PrefUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {
    private Context context;
    /**
     * The constructor stores the caller's list object directly, so a successful delete removes the
     * entry from the caller's list as well.
     */
    private List<DatumDownloadDocument> documentList;
    /**
     * A new builder is created on every delete tap.
     */
    AlertDialog.Builder confirmDialog;
    /**
     * deleteId and attachmentPath carry the tapped row's data from the delete click to
     * deleteDocument, and each new delete tap overwrites them.
     */
    String deleteId;
    String attachmentPath;

    public class DocumentViewHolder extends RecyclerView.ViewHolder{
        TextView patientIdView, doctorNameView,dateView,uploadByView;
        ImageView viewButton, editButton,deleteButton;
        CardView cardLayout;


        public DocumentViewHolder(View view) {
            super(view);

            cardLayout=view.findViewById(R.id.doctor_list_layout);
            patientIdView=view.findViewById(R.id.patientId);
            doctorNameView=view.findViewById(R.id.doctorName_id);
            dateView=view.findViewById(R.id.dateId);
            uploadByView=view.findViewById(R.id.updateId);

            viewButton=view.findViewById(R.id.viewId);
            editButton=view.findViewById(R.id.editId);
            deleteButton=view.findViewById(R.id.deleteID);

            viewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so the attachment path comes from the row
                    // currently at that place.
                    int position = getAdapterPosition();
                    if(position!=RecyclerView.NO_POSITION){
                        Intent documentLink=new Intent(context, DocumentViewerActivity.class);
                        documentLink.putExtra("DOCVIEW",documentList.get(position).getHiddenAttachFile());
                        documentLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(documentLink);
                    }

                }
            });

            // The intent is built before the position check but is started only for a valid
            // position, carrying the row's id as ID.
            editButton.setOnClickListener(v -> {
                int position=getAdapterPosition();
                Intent updateIntent=new Intent(context, PatientDocumentUploadActivity.class);
                if(position!=RecyclerView.NO_POSITION){
                    updateIntent.putExtra("ID",documentList.get(position).getId());
                    updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(updateIntent);
                }
            });

            deleteButton.setOnClickListener(v->{
                int position=getAdapterPosition();
                if(position!=RecyclerView.NO_POSITION){
                    deleteId=documentList.get(position).getId();
                    attachmentPath=documentList.get(position).getHiddenAttachFile();
                    // The dialog takes its context from the tapped view's root rather than from
                    // the adapter's stored context.
                    confirmDialog = new AlertDialog.Builder(v.getRootView().getContext());
                    confirmDialog.setMessage("Are you sure to delete ?");
                    confirmDialog.setPositiveButton(R.string.yes, (dialog, which) -> {
                        // deleteDocument only enqueues the request, so the row is removed later,
                        // when the network callback runs.
                        deleteDocument();
                        isRecyclable();
                    });
                    confirmDialog.setNegativeButton(R.string.no, (dialog, which) -> {
                        dialog.cancel();
                    });
                    confirmDialog.create().show();
                }
            });


        }
    }

    public DocumentAdapter(Context context, List<DatumDownloadDocument> documentList) {
        this.context = context;
        this.documentList = documentList;
    }

    /**
     * Builds a new Retrofit client on every call from the BASEURL preference and sends the stored
     * id and path. Once the server has deleted it, the row with that id is removed from the list.
     */
    private void deleteDocument() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PrefUtils.getString("BASEURL",""))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService service = retrofit.create(ApiService.class);

        DeleteDataDocument deleteData = new DeleteDataDocument();

        // Copying the id into a local lets the callback remove the row this request targeted, even
        // if another delete tap overwrites deleteId before the response arrives.
        String deletedId = deleteId;
        deleteData.setId(deletedId);
        deleteData.setPath(attachmentPath);

        Call<RegResponse> call = service.deletePatientDocument(deleteData);

        // Retrofit runs these callbacks on the Android main thread, so the list and the adapter
        // notifications are changed directly here.
        call.enqueue(new Callback<RegResponse>() {
            @Override
            public void onResponse(Call<RegResponse> call, Response<RegResponse> response) {
                try {
                    // Shows the server message. A null body or response throws inside the try and
                    // is caught, and the failure is shown instead.
                    Toast.makeText(context, response.body().getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                    // The status must be exactly "Ok"; any other value leaves the list unchanged
                    // after the message is shown.
                    if (response.body().getResponse().getStatus().equals("Ok")) {
                        // Rows are searched by id rather than by the tapped position, because they
                        // may have moved while the request was pending. Only the first match is
                        // removed: removing index 2 of 5 shifts the later rows up, and
                        // notifyItemRemoved(2) animates that change.
                        for (int i = 0; i < documentList.size(); i++) {
                            if (deletedId.equals(documentList.get(i).getId())) {
                                documentList.remove(i);
                                notifyItemRemoved(i);
                                break;
                            }
                        }
                    }

                }catch (Exception e){
                    Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                }


            }
            @Override
            public void onFailure(Call<RegResponse> call, Throwable t) {
                // Network and conversion errors land here, and the list is left unchanged.
                Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
            }
        });

    }



    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {

        //position mod 2 is 0, color will be white,else it will set specific color
        if (position % 2 == 0) {
            holder.cardLayout.setBackgroundColor(Color.WHITE);
        } else {
            // Odd positions 1, 3, 5 and so on get this ARGB color, so the rows alternate, starting
            // with white at position 0.
            holder.cardLayout.setBackgroundColor(-721412);
        }

        holder.patientIdView.setText(documentList.get(position).getPatientId());
        holder.doctorNameView.setText(documentList.get(position).getDoctorName());
        holder.dateView.setText(documentList.get(position).getDate());
        holder.uploadByView.setText(documentList.get(position).getUploadBy());

    }

    @Override
    public int getItemCount() {

        // Counts the caller's list directly, so the count drops as soon as a successful delete
        // removes an entry.
        return documentList.size();
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater= LayoutInflater.from(parent.getContext());
        View view=inflater.inflate(R.layout.download_list,parent,false);
        return new DocumentViewHolder(view);
    }
}
