/*
 * Shows one doctor's profile. onCreate first binds the views and initialises PrefUtils, then
 * builds a Retrofit client whose base URL is the stored "BASEURL" preference. It parses the
 * DoctorInfo passed as JSON in the "DRINFO" extra and fetches the full profile by that doctor's
 * user id. The asynchronous reply fills the text views and loads the picture with Picasso. The
 * appointment button forwards the intent's DoctorInfo, not the fetched one, to AppointmentActivity
 * under the same key.
 */
package com.quameza.bdtaskhms.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.data.DoctorProfileResponse;
import com.quameza.bdtaskhms.modelClass.doctorModel.DoctorInfo;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DoctorInfoActivity extends AppCompatActivity {
    ImageView doctorImage;
    TextView nameView,specialistView,careerView,biographyView,designationView,addressView,dobView,emailView,mobileView;
    String imageUrl,doctorId,fullName,specialist,designation,department;
    Button appointmentButton;
    DoctorInfo doctor;
    ApiService api;


    /**
     * Fires one asynchronous request and returns at once. On Android, Retrofit delivers the
     * callbacks on the main thread, so the callback can write to the views directly. The views
     * must already be bound by bindViews before this is called.
     */
    private void loadDoctorInfo(String id) {
        api.getDoctorProfile(id).enqueue(new Callback<DoctorProfileResponse>() {
            @Override
            public void onResponse(Call<DoctorProfileResponse> call, Response<DoctorProfileResponse> response) {

                // Any exception in here, such as a null body or a null nested response, is
                // swallowed. Views set before the throw keep their new text and the rest keep
                // their layout defaults.
                try {
                    // This local shadows the activity's doctor field, so the field keeps the copy
                    // parsed from the intent, and that copy is what the appointment button sends
                    // on.
                    DoctorInfo doctor = response.body().getResponse().getData();
                    nameView.setText(doctor.getFirstname()+" "+doctor.getLastname());
                    specialistView.setText(doctor.getSpecialist());
                    designationView.setText(doctor.getDesignation());
                    // The inner try keeps a null biography, which would throw in replaceAll, from
                    // skipping the email, birth date and remaining fields below. Example:
                    // "<p>Heart care</p>" becomes "Heart care".
                    try {
                        String bio = doctor.getShortBiography();
                        // strip HTML tags from the biography
                        bio = bio.replaceAll("\\<.*?\\>", "");
                        biographyView.setText(bio);
                    }catch (Exception e){
                    }
                    emailView.setText(doctor.getEmail());
                    dobView.setText(doctor.getDateOfBirth());
                    mobileView.setText(doctor.getMobile());
                    careerView.setText(doctor.getCareerTitle());
                    addressView.setText(doctor.getAddress());
                    imageUrl = doctor.getPicture();
                    // The picture value is appended to the stored base URL, so the server's path
                    // is treated as relative to it. Example: base "B/" plus "uploads/a.jpg" gives
                    // "B/uploads/a.jpg".
                    imageUrl=PrefUtils.getString("BASEURL","")+ imageUrl;

                    if (imageUrl!=null){
                        // ic_user is shown while the image loads and stays in place if the load
                        // fails.
                        Picasso.with(DoctorInfoActivity.this)
                                .load(imageUrl)
                                .placeholder(R.drawable.ic_user)
                                .error(R.drawable.ic_user)
                                .into(doctorImage);
                    }

                }catch (Exception e){
                }
            }

            @Override
            public void onFailure(Call<DoctorProfileResponse> call, Throwable t) {
            }
        });
    }


    /**
     * Must run after setContentView; before that, findViewById has no layout to search and returns
     * null.
     */
    private void bindViews(){
        emailView = findViewById(R.id.emailId);
        mobileView = findViewById(R.id.mobileId);
        dobView = findViewById(R.id.dobId);
        nameView = findViewById(R.id.tv_doc_name);
        specialistView = findViewById(R.id.tv_doc_specialist);
        designationView = findViewById(R.id.tv_doc_designation);
        appointmentButton = findViewById(R.id.appointmentBtnId);
        doctorImage = findViewById(R.id.img_doc);
        biographyView = findViewById(R.id.biographyId);
        careerView = findViewById(R.id.career);
        addressView = findViewById(R.id.address);

    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_info);
        bindViews();
        // Initialised before the Retrofit builder below reads BASEURL through it.
        PrefUtils.init(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Retrofit rejects a base URL that does not end in a slash, so the stored BASEURL must end
        // with one.
        api = new Retrofit.Builder()
                .baseUrl(PrefUtils.getString("BASEURL",""))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);



        // A parse failure is caught here and leaves doctor as it was.
        try {
            String drInfo = getIntent().getStringExtra("DRINFO");
            doctor = new Gson().fromJson(drInfo,DoctorInfo.class);
            Log.d("DoctorInfoActivity", "onCreate: "+new Gson().toJson(doctor));
        }catch (Exception e){

        }
        doctorId = doctor.getUserId();
        fullName = doctor.getFirstname()+" "+doctor.getLastname();
        specialist = doctor.getSpecialist();
        designation = doctor.getDesignation();
        department = doctor.getDepartmentId();
        // The profile is requested by the doctor's user id, not by any other id in DoctorInfo.
        loadDoctorInfo(doctor.getUserId());
        // The doctor is re-serialised to JSON and passed under the same "DRINFO" key this screen
        // reads.
        appointmentButton.setOnClickListener(view->{
            Intent intent = new Intent(DoctorInfoActivity.this, AppointmentActivity.class);
            intent.putExtra("DRINFO",new Gson().toJson(doctor));
            startActivity(intent);
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
