/*
 * Lists lab reports showing test name, doctor, creation date and status. A tap opens
 * ReportDetailsActivity with the report id only when the status is "completed", and shows a toast
 * for any other status. reportList is the caller's list and is read at both bind and click time.
 */
package com.quameza.bdtaskhms.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.activities.ReportDetailsActivity;
import com.quameza.bdtaskhms.reportlist.ReportItem;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {
    private Context context;
    private List<ReportItem> reportList;

    public class ReportViewHolder extends RecyclerView.ViewHolder{

        TextView titleView, doctorView,dateView,statusView;

        public ReportViewHolder(View view) {
            super(view);
            // The row layout reuses view ids named for the document list; titleView shows the test
            // name and statusView shows the status.
            titleView=view.findViewById(R.id.patientId);
            doctorView=view.findViewById(R.id.doctorName_id);
            dateView=view.findViewById(R.id.dateId);
            statusView=view.findViewById(R.id.updateId);

        }
    }

    public ReportAdapter(Context context, List<ReportItem> reportList) {
        this.context = context;
        this.reportList = reportList;
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {

        // Labels are added in code, so a test named "CBC" shows as "Test name: CBC".
        holder.titleView.setText("Test name: "+reportList.get(position).getTestName());
        holder.doctorView.setText(reportList.get(position).getDoctorName());
        holder.dateView.setText("Date: " + reportList.get(position).getReportCreatedDate());
        holder.statusView.setText("Status: "+reportList.get(position).getStatus());

        // The position is captured at bind time, so a tap reads the entry at that index when
        // clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // only completed reports can be opened
                if(reportList.get(position).getStatus().equals("completed")){
                    // The match is exact and case-sensitive, so "Completed" falls through to the
                    // toast.
                    Intent intent=new Intent(context, ReportDetailsActivity.class);
                    intent.putExtra("ID",reportList.get(position).getId());
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context,"Report is not ready",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return reportList.size();
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater= LayoutInflater.from(parent.getContext());
        View view=inflater.inflate(R.layout.report_list,parent,false);
        return new ReportViewHolder(view);
    }


}
