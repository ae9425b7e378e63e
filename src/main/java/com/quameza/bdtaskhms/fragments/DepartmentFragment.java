/*
 * Fetches the departments from the server and shows them in a three-column grid. onCreateView
 * reads the base URL from PrefUtils, builds a Retrofit ApiService, shows a loading spinner and
 * wires the RecyclerView before it calls loadDepartments, which needs all of these set. The reply
 * arrives in one of two callbacks, and both dismiss the spinner. A reply from which the list can't
 * be read shows the same connection toast as a network failure.
 */
package com.quameza.bdtaskhms.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.adapters.DepartmentAdapter;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.department.Department;
import com.quameza.bdtaskhms.department.DepartmentResponse;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DepartmentFragment extends Fragment {


    /**
     * Created in onCreateView and used by loadDepartments; null until then.
     */
    ApiService apiService;
    /**
     * Shown before the request and dismissed in each callback, so it closes whichever way the call
     * ends.
     */
    ACProgressFlower progressDialog;
    RecyclerView recyclerView;
    String baseUrl;

    /* Loading Departments*/
    private void loadDepartments() {
        // enqueue runs the call off the main thread, and on Android Retrofit delivers both
        // callbacks on the main thread, so the views can be touched directly.
        Call<DepartmentResponse> loadDepartments = apiService.getDepartments();
        loadDepartments.enqueue(new Callback<DepartmentResponse>() {
            @Override
            public void onFailure(Call<DepartmentResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "Check your connection!!!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<DepartmentResponse> call, Response<DepartmentResponse> response) {
                progressDialog.dismiss();
                try {
                    // body() is null for non-2xx replies. A null body, envelope or data throws and
                    // is caught, leaving the grid empty and telling so.
                    List<Department> list = response.body().getResponse().getData();
                    recyclerView.setAdapter(new DepartmentAdapter(getContext(), list));
                    Log.d("DepartmentFragment", "onResponse: " + new Gson().toJson(response.body()));
                } catch (Exception e) {
                    Toast.makeText(getContext(), "Check your connection!!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_department, container, false);
        // Retrofit rejects an empty or malformed base URL, or one without a trailing slash, with
        // IllegalArgumentException, so the stored value must be a full URL ending in '/'.
        baseUrl = PrefUtils.getString("BASEURL", "");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        progressDialog = new ACProgressFlower.Builder(getContext()).direction(100).themeColor(
                Color.WHITE).text("Loading....").fadeColor(Color.DKGRAY).build();
        progressDialog.show();
        apiService = retrofit.create(ApiService.class);
        recyclerView = view.findViewById(R.id.departmentRecycler);
        // Three columns: seven departments fill rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        loadDepartments();
        return view;
    }
}
