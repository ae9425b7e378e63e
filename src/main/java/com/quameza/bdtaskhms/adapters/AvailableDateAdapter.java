/*
 * Lists appointment serial sequences as tappable chips and keeps at most one selected. A tap
 * records its position and rebinds every row. The selected row is drawn highlighted and, while it
 * is bound, writes its serial under "SERIALID" through PrefUtils, which the constructor
 * initializes.
 */
package com.quameza.bdtaskhms.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.data.appointment.AppointSerial;
import com.quameza.bdtaskhms.utils.PrefUtils;

import java.util.List;

public class AvailableDateAdapter extends RecyclerView.Adapter<AvailableDateAdapter.AvailableDateViewHolder> {

    private List<AppointSerial> dates;
    private Context context;

    public AvailableDateAdapter(Context context, List<AppointSerial> dates) {
        PrefUtils.init(context);
        this.context = context;
        this.dates = dates;
    }

    /**
     * Position of the chosen row; -1 means nothing is selected, so no row is highlighted and no
     * serial is stored.
     */
    int selectedPosition = -1;

    @Override
    public void onBindViewHolder(AvailableDateViewHolder holder, int position) {
        holder.dateView.setText(dates.get(position).getSequence());

        // Rebinding the whole list is what clears the old highlight; the tapped position is
        // captured from this bind.
        holder.dateView.setOnClickListener(v -> {
            selectedPosition = position;
            notifyDataSetChanged();

        });
        if (selectedPosition == position) {
            // Written on every bind of the selected row, so the stored serial follows the latest
            // tap.
            PrefUtils.putString("SERIALID", String.valueOf(dates.get(position).getSerial()));
            holder.dateView.setBackgroundResource(R.drawable.available_dates_background_colorprimary);
            holder.dateView.setTextColor(Color.parseColor("#ffffff"));

        } else {
            holder.dateView.setBackgroundResource(R.drawable.available_dates_background);
            holder.dateView.setTextColor(Color.parseColor("#000000"));

        }

    }

    @Override
    public AvailableDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.available_dates_design, parent, false);
        return new AvailableDateViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return dates.size();
    }

    public class AvailableDateViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;


        public AvailableDateViewHolder(View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.date_Id);

        }
    }
}
