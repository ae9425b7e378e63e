/*
 * Shows doctors in a RecyclerView, binding name, specialty, designation, degree and a
 * Picasso-loaded photo, and opens DoctorInfoActivity with the tapped doctor's details. Two lists
 * are kept. originalList holds the full set given to setDoctors, and displayList is what rows are
 * bound and clicked from. The filter searches originalList by first name and swaps displayList
 * when it publishes. setDoctors resets both lists and either inserts every row on its first call
 * or dispatches a DiffUtil diff on later calls. setDoctors also stores the Context used by clicks
 * and image loads, so it must run before any row is bound or tapped.
 */
package com.quameza.bdtaskhms.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.activities.DoctorInfoActivity;
import com.quameza.bdtaskhms.modelClass.doctorModel.DoctorInfo;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapter2 extends RecyclerView.Adapter<DoctorListAdapter2.DoctorViewHolder> implements Filterable {
    /**
     * Set only by setDoctors and used to start activities and to load images, so it is null until
     * the first setDoctors call.
     */
    private Context context;
    /**
     * Full list from the last setDoctors call; the filter searches this list, never displayList.
     */
    private List<DoctorInfo> originalList;
    /**
     * Rows currently shown: either the same list object as originalList or a filtered list from
     * publishResults.
     */
    private List<DoctorInfo> displayList;

    public class DoctorViewHolder extends RecyclerView.ViewHolder


    {

        TextView nameView,specialistView,designationView, deptView;

        ImageView photoView;

        public DoctorViewHolder (View view) {
            super(view);
            nameView=view.findViewById(R.id.tv_doc_name);
            specialistView=view.findViewById(R.id.tv_doc_specialist);
            designationView=view.findViewById(R.id.tv_doc_designation);
            deptView=view.findViewById(R.id.tv_doc_dept);
            photoView=view.findViewById(R.id.img_doc);

            // The position is read at click time rather than bind time, so the extras come from
            // the row's current place after filtering or diff updates; NO_POSITION is skipped
            // because the adapter no longer has a position for that view.
            itemView.setOnClickListener(v -> {
                int position=getAdapterPosition();

                if(position!=RecyclerView.NO_POSITION){
                    DoctorInfo currentData=displayList.get(position);
                    Intent intent=new Intent(context, DoctorInfoActivity.class);
                    // DRNAME joins first and last name with one space, so "Ana" and "Ruiz" give
                    // "Ana Ruiz".
                    intent.putExtra("DRNAME",(displayList.get(position).getFirstname()+" "+displayList.get(position).getLastname()));
                    intent.putExtra("DESIGNATION",displayList.get(position).getDesignation());
                    intent.putExtra("SPECIALIST",displayList.get(position).getSpecialist());
                    intent.putExtra("DOCTORID",displayList.get(position).getUserId());
                    intent.putExtra("EMAIL",displayList.get(position).getEmail());
                    intent.putExtra("DOB",displayList.get(position).getDateOfBirth());
                    intent.putExtra("MOBILE",displayList.get(position).getMobile());
                    intent.putExtra("DEPARTMENTID",displayList.get(position).getDepartmentId());
                    intent.putExtra("BIOGRAPHY",displayList.get(position).getShortBiography());
                    intent.putExtra("PICTURE",displayList.get(position).getPicture());
                    // NEW_TASK lets startActivity work even when the stored context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

    }


    @Override
    public void onBindViewHolder(DoctorViewHolder holder, int position) {

        holder.nameView.setText(displayList.get(position).getFirstname()+" "+displayList.get(position).getLastname());
        holder.specialistView.setText(displayList.get(position).getSpecialist());
        holder.designationView.setText(displayList.get(position).getDesignation());
        holder.deptView.setText(displayList.get(position).getDegree());

        Log.d("DoctorListAdapter2", "onBindViewHolder: "+new Gson().toJson(displayList.get(position)));

        // The URL is the BASEURL preference with the picture path appended; the search icon shows
        // while loading and ic_user shows if the load fails.
        Picasso.with(context).load(PrefUtils.getString("BASEURL","")+displayList.get(position).getPicture())
                .placeholder(R.drawable.ic_action_action_search).error(R.drawable.ic_user).into(holder.photoView);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // a list of its own: displayList is the main thread's, set in publishResults
                List<DoctorInfo> matches;
                // An empty query hands back originalList itself rather than a copy, so the
                // unfiltered display is the same list object.
                if(charString.isEmpty()){
                    matches =originalList;
                }else{
                    List<DoctorInfo>filteredDocList=new ArrayList<>();

                    for(DoctorInfo listModel:originalList){
                        // This is a case-insensitive substring match on first name only, so the
                        // query "an" matches "Ana" and "Dan", while last name and specialty are
                        // never searched.
                        if(listModel.getFirstname().toLowerCase().contains(charString.toLowerCase())){
                            filteredDocList.add(listModel);
                        }
                    }
                    matches=filteredDocList;
                }
                FilterResults filterResults=new FilterResults();
                filterResults.values=matches;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread, so displayList is swapped here and every row is redrawn
                // at once, with no per-row animation for filter changes.
                displayList=(ArrayList<DoctorInfo>)filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first setDoctors call, while both lists are still null.
        if(originalList!=null){
            return  displayList.size();
        }else {
            return 0;
        }
    }

    @Override
    public DoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater= LayoutInflater.from(parent.getContext());
        View view=inflater.inflate(R.layout.doctor_list,parent,false);
        return new DoctorViewHolder(view);
    }

    /**
     * doctorList must be non-null, because its size is read on both branches.
     */
    public void setDoctors(Context context, final List<DoctorInfo> doctorList) {

        this.context=context;

        if (originalList== null) {
            originalList =doctorList;
            displayList =doctorList;
            // On the first load every row is reported as inserted, so 5 doctors give an insert
            // covering positions 0 to 4.
            notifyItemRangeInserted(0, doctorList.size());
        } else {
            // diff is computed against the old list before it is replaced
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return originalList.size();
                }

                @Override
                public int getNewListSize() {
                    return doctorList.size();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    DoctorInfo oldDoctor = originalList.get(oldItemPosition);
                    DoctorInfo newDoctor = doctorList.get(newItemPosition);
                    // Contents count as equal only when both doctors serialize to identical JSON,
                    // so a change to any field, including ones the row never shows, triggers a
                    // rebind.
                    return new Gson().toJson(oldDoctor).equals(new Gson().toJson(newDoctor));
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    DoctorInfo oldDoctor = originalList.get(oldItemPosition);
                    DoctorInfo newDoctor = doctorList.get(newItemPosition);
                    // Rows are matched by user id, and TextUtils.equals treats two null ids as
                    // equal.
                    return TextUtils.equals(oldDoctor.getUserId(), newDoctor.getUserId());
                }
            });
            // Any active filter is dropped here, because displayList goes back to the full new
            // list, which is also the list the dispatched diff describes.
            originalList =doctorList;
            displayList=doctorList;
            result.dispatchUpdatesTo(this);
        }
    }
}
