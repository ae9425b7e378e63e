/*
 * Supplies DoctorInfo entries to a spinner, each drawn as the doctor's full name from
 * doctor_design. getItemId also records a selection: each call writes that doctor's user id and
 * department id under "DOCTORIDS" and "DEPARTMENTID", so the stored pair follows the last position
 * queried. The item id returned is just the position.
 */
package com.quameza.bdtaskhms.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.modelClass.doctorModel.DoctorInfo;
import com.quameza.bdtaskhms.utils.PrefUtils;

import java.util.List;

public class DoctorSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private List<DoctorInfo> doctors;
    Context context;
    public DoctorSpinnerAdapter(Context context,List<DoctorInfo> doctors) {
        PrefUtils.init(context);
        this.doctors = doctors;
        this.context=context;

    }

    @Override
    public int getCount() {
        return doctors.size();
    }

    @Override
    public Object getItem(int position) {
        return doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Writes both preferences on every call, so the stored ids change whenever any position's
        // id is requested.
        PrefUtils.putString("DOCTORIDS",String.valueOf(doctors.get(position).getUserId()));
        Log.d("DoctorSpinnerAdapter", "getItemId: "+doctors.get(position).getUserId());
        PrefUtils.putString("DEPARTMENTID",String.valueOf(doctors.get(position).getDepartmentId()));
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call instead of reusing convertView, and returns only the
        // inner TextView that holds "first last".
        @SuppressLint("InflateParams") View v = View.inflate(context, R.layout.doctor_design,null);
        TextView name = v.findViewById(R.id.main);
        name.setText(doctors.get(position).getFirstname()+" "+doctors.get(position).getLastname());
        return name;
    }


}
