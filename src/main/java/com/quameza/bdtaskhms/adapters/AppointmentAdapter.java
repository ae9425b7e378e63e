/*
 * Binds a list of AppointmentItem objects to rows of design_appointment_list, one row per item,
 * with alternating backgrounds. Each row shows the day, date and serial number, the doctor and
 * department, the appointment id and schedule, and a doctor picture that Picasso loads from the
 * stored base URL plus the item's picture path. The list is kept as passed, so the caller must
 * notify the adapter after changing it.
 */
package com.quameza.bdtaskhms.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.data.appointmentList.AppointmentItem;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.AppointmentViewHolder> {
    private List<AppointmentItem> appointments;
    private Context context;

    public AppointmentAdapter(Context context, List<AppointmentItem> appointments) {
        this.context = context;
        this.appointments = appointments;
    }

    public class AppointmentViewHolder extends RecyclerView.ViewHolder {
        TextView serialView;
        TextView doctorNameView;
        TextView departmentNameView;
        TextView appointmentIdView;
        ImageView doctorImageView;

        public AppointmentViewHolder(View view) {
            super(view);

            serialView = view.findViewById(R.id.serial);
            doctorNameView = view.findViewById(R.id.doctorName_id);
            departmentNameView = view.findViewById(R.id.departmentName);
            appointmentIdView = view.findViewById(R.id.appointmentId);
            doctorImageView = view.findViewById(R.id.img_doc);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(AppointmentViewHolder holder, int position) {
        AppointmentItem appointmentItem = appointments.get(position);
        // Even positions are white and odd ones use the fixed packed color int below, so rows 0, 2
        // and 4 are white and rows 1 and 3 are tinted.
        if(position % 2 == 0){
            holder.itemView.setBackgroundColor(Color.WHITE);
        }else{
            holder.itemView.setBackgroundColor(-721412);
        }
        // Builds one line such as "dayName, date | SN: serial" from the three fields.
        holder.serialView.setText(appointmentItem.getDayName()+", "+appointmentItem.getDate()+" | SN: "+appointmentItem.getSerialNo());
        holder.doctorNameView.setText(appointmentItem.getDoctorName());
        holder.departmentNameView.setText(appointmentItem.getDepartmentName());
        // The id and the schedule share one view, split by a newline into two lines.
        holder.appointmentIdView.setText("AID: "+appointmentItem.getAppointmentId()+"\nSchedule: "+appointmentItem.getSchedule());
        holder.appointmentIdView.setText("AID: "+appointmentItem.getAppointmentId()+"\nSchedule: "+appointmentItem.getSchedule());

        // The picture URL is the BASEURL preference joined directly to the item's picture path. A
        // placeholder shows while loading and ic_user shows if the load fails. Any exception
        // thrown while building the request is dropped, so the rest of the row still binds.
        try{
            Picasso.with(context)
                    .load(PrefUtils.getString("BASEURL", "")+appointmentItem.getPicture())
                    .placeholder(R.drawable.ic_action_action_search)
                    .error(R.drawable.ic_user)
                    .into(holder.doctorImageView);
        }catch (Exception ignored){
        }
    }

    @Override
    public AppointmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_appointment_list, parent, false);
        return new AppointmentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly; an empty list shows no rows.
        return appointments.size();
    }
}
