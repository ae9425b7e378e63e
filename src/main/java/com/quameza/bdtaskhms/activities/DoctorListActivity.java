/*
 * Lists doctors in a RecyclerView with a search box. onCreate builds a Retrofit client from the
 * stored "BASEURL" preference. If the intent carries a "DPTID" extra it loads that department's
 * doctors; otherwise it loads all doctors. Each reply either shows the list and hands it to
 * DoctorListAdapter, or swaps the list for the "no doctor" layout. The activity also passes itself
 * to the adapter as the ViewActions listener, whose check() and show() toggle the same two views.
 * Search text is passed to the adapter's filter on every change and on submit.
 */
package com.quameza.bdtaskhms.activities;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.adapters.DoctorListAdapter;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.api.ViewActions;
import com.quameza.bdtaskhms.modelClass.doctorModel.DoctorInfo;
import com.quameza.bdtaskhms.modelClass.doctorModel.DoctorResponse;
import com.quameza.bdtaskhms.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The ViewActions methods let the adapter switch between the list and the empty layout.
 */
public class DoctorListActivity extends AppCompatActivity implements ViewActions {
    RecyclerView doctorRecycler;
    DoctorListAdapter doctorAdapter;
    List<DoctorInfo> doctors;
    private ApiService api;
    private SearchView searchView;
    /**
     * Holds this activity and is passed to the adapter on each updateDoctors call.
     */
    ViewActions stateListener;

    /**
     * Filled by ButterKnife.bind(this) in onCreate through DoctorListActivity_ViewBinding, while
     * the recycler is looked up with findViewById.
     */
    @BindView(R.id.layout_no_doctor)
    LinearLayout layoutNoDoctor;

    /**
     * Uses the same show and hide logic as loadAllDoctors, but requests only the given
     * department's doctors.
     */
    private void loadDoctorsByDepartment(String departmentId){
        api.getDoctorsByDepartment(departmentId).enqueue(new Callback<DoctorResponse>() {
            @Override
            public void onResponse(Call<DoctorResponse> call, Response<DoctorResponse> response) {
                try {
                    // Before the body is read, the list is made visible and the empty layout
                    // hidden. If reading then throws, for example on a null body, the catch below
                    // flips the views back.
                    if (doctorRecycler.getVisibility() == View.GONE){
                        doctorRecycler.setVisibility(View.VISIBLE);
                        layoutNoDoctor.setVisibility(View.GONE);
                    }
                    // Replaces the doctors list with the server's list and hands it to the adapter
                    // together with the listener, so the adapter can report empty results.
                    doctors = response.body().getResponse().getDoctors();
                    doctorAdapter.updateDoctors(DoctorListActivity.this,doctors,stateListener);
                }catch (Exception e){
                    // Each switch is guarded by the current visibility, so repeating it does
                    // nothing.
                    if (doctorRecycler.getVisibility() == View.VISIBLE){
                        layoutNoDoctor.setVisibility(View.VISIBLE);
                        doctorRecycler.setVisibility(View.GONE);
                    }

                }

            }

            // A network or conversion failure shows the empty layout in place of the list.
            @Override
            public void onFailure(Call<DoctorResponse> call, Throwable t) {
                if (doctorRecycler.getVisibility() == View.VISIBLE){
                    layoutNoDoctor.setVisibility(View.VISIBLE);
                    doctorRecycler.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Requests every doctor. The visibility handling matches loadDoctorsByDepartment case by case.
     */
    private void loadAllDoctors(){
        api.getDoctors().enqueue(new Callback<DoctorResponse>() {
            @Override
            public void onResponse(Call<DoctorResponse> call, Response<DoctorResponse> response) {
                try {
                    if (doctorRecycler.getVisibility() == View.GONE){
                        doctorRecycler.setVisibility(View.VISIBLE);
                        layoutNoDoctor.setVisibility(View.GONE);
                    }
                    doctors = response.body().getResponse().getDoctors();
                    doctorAdapter.updateDoctors(DoctorListActivity.this,doctors,stateListener);
                }catch (Exception e){
                    if (doctorRecycler.getVisibility() == View.VISIBLE){
                        layoutNoDoctor.setVisibility(View.VISIBLE);
                        doctorRecycler.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(Call<DoctorResponse> call, Throwable t) {
                if (doctorRecycler.getVisibility() == View.VISIBLE){
                    layoutNoDoctor.setVisibility(View.VISIBLE);
                    doctorRecycler.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void check() {
        // runOnUiThread lets this be called from any thread. When the caller is already on the
        // main thread, the change runs at once.
        runOnUiThread(()->{
            doctorRecycler.setVisibility(View.GONE);
            layoutNoDoctor.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void show() {
        // Reverses check(): the list is shown and the empty layout is hidden.
        runOnUiThread(()->{
            doctorRecycler.setVisibility(View.VISIBLE);
            layoutNoDoctor.setVisibility(View.GONE);
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);

        // Must follow setContentView so that layoutNoDoctor can be found in the inflated layout.
        ButterKnife.bind(this);
        PrefUtils.init(this);
        // Set before either load starts, so updateDoctors always receives this activity as the
        // listener.
        stateListener = DoctorListActivity.this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        doctorRecycler = findViewById(R.id.recyclerViewId);
        doctorRecycler.setLayoutManager(new LinearLayoutManager(this));
        doctorAdapter = new DoctorListAdapter();
        doctorRecycler.setAdapter(doctorAdapter);
        // The list starts empty and is replaced when the first reply arrives.
        doctors = new ArrayList<>();

        api = new Retrofit.Builder()
                .baseUrl(PrefUtils.getString("BASEURL",""))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        // A missing "DPTID" extra gives null, which falls back to loading every doctor. The catch
        // makes any exception here fall back the same way.
        try {
            String departmentId = getIntent().getStringExtra("DPTID");
            if (departmentId == null){
                loadAllDoctors();
            }else {
                loadDoctorsByDepartment(departmentId);
            }
        }catch (Exception e){
            loadAllDoctors();
        }

        // The SearchView is tied to this activity's searchable configuration. Integer.MAX_VALUE
        // removes its width cap so it can fill the bar.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = findViewById(R.id.searchviewId);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false leaves the SearchView's default submit handling in place. The filter
            // still runs on the submitted text.
            @Override
            public boolean onQueryTextSubmit(String query) {
                doctorAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke, so the list follows the text as it is typed
                // or cleared.
                doctorAdapter.getFilter().filter(newText);
                return false;
            }
        });


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow closes this screen.
        if (item.getItemId() == android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
