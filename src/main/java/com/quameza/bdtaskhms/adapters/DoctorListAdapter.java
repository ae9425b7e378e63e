/*
 * Shows doctors with search by first name, plus buttons that open a profile or a booking screen.
 * doctors holds the full list and filteredDoctors the displayed one; updateDoctors sets both,
 * inserting the whole range on the first call and applying a DiffUtil diff keyed on user id on
 * later calls. getFilter matches on the Filter worker thread, tells the empty-view controller the
 * outcome, and publishResults swaps the displayed list on the main thread. The no-argument
 * constructor leaves everything null, so updateDoctors must run before the adapter is bound or
 * filtered.
 */
package com.quameza.bdtaskhms.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.activities.AppointmentActivity;
import com.quameza.bdtaskhms.activities.DoctorInfoActivity;
import com.quameza.bdtaskhms.modelClass.doctorModel.DoctorInfo;
import com.quameza.bdtaskhms.api.ViewActions;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapter extends RecyclerView.Adapter<DoctorListAdapter.DoctorListViewHolder> implements Filterable {

    /**
     * Full, unfiltered list; it stays null until the first updateDoctors, and getItemCount then
     * reports zero.
     */
    private List<DoctorInfo> doctors;
    /**
     * The displayed list; it is the same object as doctors after updateDoctors and after an empty
     * query.
     */
    private List<DoctorInfo> filteredDoctors;
    private Context context;

    /**
     * Told the result of each filter pass: check() when nothing matches, show() otherwise. Both
     * calls run on the filter's worker thread.
     */
    ViewActions emptyViewController;

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // a list of its own: filteredDoctors is the main thread's, set in publishResults
                List<DoctorInfo> matches;
                // An empty query reuses the full list itself, not a copy.
                if (charString.isEmpty()) {

                    matches = doctors;
                } else {
                    List<DoctorInfo> filteredList = new ArrayList<>();
                    for (DoctorInfo data2 : doctors) {

                        // first name match condition
                        if (data2.getFirstname().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(data2);

                        }
                    }

                    matches = filteredList;


                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                if (matches.size() == 0) {
                    emptyViewController.check();
                } else {
                    emptyViewController.show();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread, so the displayed list is swapped and the
                // view notified there.
                filteredDoctors = (ArrayList<DoctorInfo>) results.values;
                notifyDataSetChanged();

            }
        };
    }

    public class DoctorListViewHolder extends RecyclerView.ViewHolder {

        TextView doctorNameView, specializationView, designationView, departmentView;
        ImageView doctorImageView;
        Button viewProfileButton, getAppointmentButton;


        public DoctorListViewHolder(View itemView) {
            super(itemView);

            doctorNameView = itemView.findViewById(R.id.tv_doc_name);
            specializationView = itemView.findViewById(R.id.tv_doc_specialist);
            designationView = itemView.findViewById(R.id.tv_doc_designation);
            departmentView = (itemView.findViewById(R.id.tv_doc_dept));
            doctorImageView = itemView.findViewById(R.id.img_doc);

            viewProfileButton = itemView.findViewById(R.id.viewProfile);
            getAppointmentButton = itemView.findViewById(R.id.getAppointment);
        }
    }

    /**
     * Context, lists and controller are all supplied later through updateDoctors.
     */
    public DoctorListAdapter() {

    }

    @Override
    public DoctorListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_list, parent, false);
        return new DoctorListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DoctorListViewHolder holder, int position) {

        // Every field comes from filteredDoctors, so positions match the current filter.
        holder.doctorNameView.setText(filteredDoctors.get(position).getFirstname() + " " + filteredDoctors.get(position).getLastname());
        holder.specializationView.setText(filteredDoctors.get(position).getSpecialist());
        holder.designationView.setText(filteredDoctors.get(position).getDesignation());

        if (filteredDoctors.get(position).getDegree() != null) {
            // Removes each markup tag with a non-greedy pattern, for example "<p>MBBS</p>" becomes
            // "MBBS". When the degree is null the recycled view keeps the text from its previous
            // bind.
            holder.departmentView.setText(filteredDoctors.get(position).getDegree().replaceAll("\\<.*?\\>", ""));
        }
        Picasso.with(context)
                .load(PrefUtils.getString("BASEURL", "") + filteredDoctors.get(position).getPicture())
                .placeholder(R.drawable.ic_action_action_search)
                .error(R.drawable.ic_user)
                .into(holder.doctorImageView);

        holder.viewProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DoctorInfoActivity.class);
                // The whole DoctorInfo goes as JSON under "DRINFO". FLAG_ACTIVITY_NEW_TASK lets
                // the start work when the stored context is not an activity; the appointment
                // button does the same.
                intent.putExtra("DRINFO", new Gson().toJson(filteredDoctors.get(position)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.getAppointmentButton.setOnClickListener(v -> {
            Intent intent = new Intent(context, AppointmentActivity.class);
            intent.putExtra("DRINFO", new Gson().toJson(filteredDoctors.get(position)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }


    @Override
    public int getItemCount() {
        // Checks doctors but returns the filtered size; updateDoctors always sets both lists
        // together.
        if (doctors != null) {
            return filteredDoctors.size();
        } else {
            return 0;
        }
    }

    public void updateDoctors(Context context, final List<DoctorInfo> mDoctorInfoList, ViewActions emptyViewController) {
        this.context = context;

        // First call: takes the list as both full and displayed list, stores the context and the
        // empty-view controller, and reports every row as inserted. The controller is only stored
        // here.
        if (doctors == null) {
            this.doctors = mDoctorInfoList;
            this.filteredDoctors = mDoctorInfoList;

            this.emptyViewController = emptyViewController;
            notifyItemRangeInserted(0, mDoctorInfoList.size());
        } else {
            // Later calls compare the old full list with the new one. Items match by user id, and
            // contents match when both objects give the same Gson JSON, so a change in any field
            // rebinds that row.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {

                @Override
                public int getOldListSize() {
                    return doctors.size();
                }

                @Override
                public int getNewListSize() {
                    return mDoctorInfoList.size();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    DoctorInfo oldDoctor = doctors.get(oldItemPosition);
                    DoctorInfo newDoctor = mDoctorInfoList.get(newItemPosition);
                    return new Gson().toJson(oldDoctor).equals(new Gson().toJson(newDoctor));
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    DoctorInfo oldDoctor = doctors.get(oldItemPosition);
                    DoctorInfo newDoctor = mDoctorInfoList.get(newItemPosition);
                    return TextUtils.equals(oldDoctor.getUserId(), newDoctor.getUserId());
                }
            });
            // Both lists are replaced before dispatching, so the adapter already reports the new
            // size when RecyclerView applies the updates. Any active filter is dropped and the
            // full new list is shown.
            this.doctors = mDoctorInfoList;
            this.filteredDoctors = mDoctorInfoList;
            result.dispatchUpdatesTo(this);
        }
    }
}
