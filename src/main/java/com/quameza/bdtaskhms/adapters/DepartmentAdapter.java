/*
 * Renders departments as tiles with a name and an icon, and opens the doctor list when a tile is
 * tapped. Each icon URL is the BASEURL preference joined to the department's app icon path and is
 * loaded by Picasso. A tap starts DoctorListActivity with the department id under the "DPTID"
 * extra, through the context given to the constructor.
 */
package com.quameza.bdtaskhms.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.activities.DoctorListActivity;
import com.quameza.bdtaskhms.department.Department;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.DepartmentViewHolder> {

    private List<Department> departments;
    private Context context;

    public DepartmentAdapter(Context context, List<Department> departments) {
        this.context = context;
        this.departments = departments;
    }

    @Override
    public DepartmentAdapter.DepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_department, parent, false);
        return new DepartmentAdapter.DepartmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DepartmentAdapter.DepartmentViewHolder holder, int position) {
        holder.nameView.setText(departments.get(position).getDepartmentName());
        // Unlike the other adapters, no placeholder or error image is set, so the icon stays as it
        // is until a load succeeds.
        Picasso
                .with(context)
                .load(PrefUtils.getString("BASEURL","") + departments.get(position).getAppIcon())
                .into(holder.logoView);

        // The click reads the department at the position captured in this bind, so the id sent
        // belongs to that row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DoctorListActivity.class);
                intent.putExtra("DPTID", departments.get(position).getDepartmentId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

    class DepartmentViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView logoView;

        DepartmentViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.departmentName);
            logoView = itemView.findViewById(R.id.logo);
        }
    }
}
