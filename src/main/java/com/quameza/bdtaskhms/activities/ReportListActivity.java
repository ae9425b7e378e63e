/*
 * Lists lab reports for the patient whose id is stored under PATIENTID, fetched from the server
 * stored under BASEURL. onCreate initialises PrefUtils, sets up the RecyclerView, builds the
 * Retrofit ApiService and shows a spinner, then calls loadReports, which needs both the service
 * and the spinner to exist. On success, the callback fills the list with a new ReportAdapter. A
 * non-"Ok" result, any exception or a network failure swaps the list for the empty-state layout
 * instead, and every path dismisses the spinner.
 */
package com.quameza.bdtaskhms.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.adapters.ReportAdapter;
import com.quameza.bdtaskhms.reportlist.ReportItem;
import com.quameza.bdtaskhms.reportlist.ReportResponse;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReportListActivity extends AppCompatActivity {

    private ApiService apiService;
    RecyclerView reportList;
    ACProgressFlower loadingDialog;

    LinearLayout emptyLayout;

    private void loadReports(){

        // The patient id comes from PATIENTID; an empty string is sent when none is stored.
        apiService.getLabReports(PrefUtils.getString("PATIENTID","")).enqueue(new Callback<ReportResponse>() {
            @Override
            public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                try {
                    Log.d("ReportListActivity", "onResponse: "+new Gson().toJson(response.body()));
                    // Only the exact success value "Ok" shows the list. A null body throws and
                    // falls into the catch, which shows the empty layout.
                    if (response.body().getResponse().getSuccess().equals("Ok")) {
                        // The list and the empty layout always change together, so the list's
                        // visibility alone tells which state is showing.
                        if (reportList.getVisibility()==View.GONE)
                        {
                            reportList.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                        List<ReportItem> reportModelList = response.body().getResponse().getData();
                        // A new adapter with the returned items replaces any earlier one.
                        ReportAdapter adapter = new ReportAdapter(ReportListActivity.this, reportModelList);
                        reportList.setAdapter(adapter);
                    }
                    else {
                        if (reportList.getVisibility()==View.VISIBLE)
                        {
                            reportList.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }catch (Exception e)
                {
                    if (reportList.getVisibility()==View.VISIBLE)
                    {
                        reportList.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                }
                // Runs after both the success and the error branches, so the spinner closes either
                // way.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ReportResponse> call, Throwable t) {
                // Network and response-conversion failures also end in the empty state.
                loadingDialog.dismiss();
                if (reportList.getVisibility()==View.VISIBLE)
                {
                    reportList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);


        PrefUtils.init(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        reportList = findViewById(R.id.report);
        emptyLayout=findViewById(R.id.layout_no_report);
        reportList.setLayoutManager(new LinearLayoutManager(this));
        Log.d("ReportListActivity", "onCreateView: "+ PrefUtils.getString("BASEURL",""));
        // Created before loadReports runs, because that call uses it. The base URL must end in '/'
        // for Retrofit to accept it.
        apiService = new Retrofit.Builder().baseUrl(PrefUtils.getString("BASEURL",""))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);
        loadingDialog = new ACProgressFlower.Builder(ReportListActivity.this)
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Loading....")
                .fadeColor(Color.DKGRAY)
                .build();

        // Shown before the request so that the callbacks' dismiss closes it.
        loadingDialog.show();

        loadReports();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen; the superclass still receives the item.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);

    }
}
