/*
 * Shows DateSlot dates in the available_dates_design layout and passes a tapped slot to a
 * registered listener. The listener is set apart from the constructor, so setOnDateClickListener
 * has to be called before any row can be tapped.
 */
package com.quameza.bdtaskhms.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.data.availableDate.DateSlot;

import java.util.List;

public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.DateListViewHolder> {

    private Context context;
    private List<DateSlot> items;
    private OnDateClickListener listener;

    /** Told which date was tapped. */
    public interface OnDateClickListener {
        void onDateClick(DateSlot slot);
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    public DateListAdapter(Context context, List<DateSlot> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(DateListViewHolder holder, int position) {

        holder.dateView.setText(items.get(position).getDate());
        // The listener is called directly with the slot at this bind's position, so it must
        // already be registered when the tap happens.
        holder.itemView.setOnClickListener(v -> listener.onDateClick(items.get(position)));
    }

    @Override
    public DateListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.available_dates_design, parent, false);
        return new DateListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One row per slot; an empty list shows nothing.
        return items.size();
    }

    public class DateListViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView dateView;

        public DateListViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.doctor_list_layout);
            dateView = itemView.findViewById(R.id.date_Id);
        }
    }
}
