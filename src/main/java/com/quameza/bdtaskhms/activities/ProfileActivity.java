/*
 * Shows the signed-in patient's profile, lets the user edit it and optionally replace the picture,
 * and sends the edit to the server. onCreate fills the fields from stored preferences. The update
 * button either uploads the new picture first through uploadPhoto, whose callback then calls
 * submitProfile, or calls submitProfile straight away. submitProfile validates the form, sends a
 * PatientInfo, and on an "Ok" status writes the new values back to preferences and restarts at
 * MainActivity. photoFile and photoPath are shared by the camera, gallery, upload and state-saving
 * code, and survive recreation through the "PHOTOPATH" key.
 */
package com.quameza.bdtaskhms.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.upload.UploadResponse;
import com.quameza.bdtaskhms.modelClass.registrationModelClass.RegResponse;
import com.quameza.bdtaskhms.models.PatientInfo;
import com.quameza.bdtaskhms.responses.LoginSuccessResponse;
import com.quameza.bdtaskhms.utils.ContentFileUtils;
import com.quameza.bdtaskhms.utils.DialogUtils;
import com.quameza.bdtaskhms.utils.NetworkUtils;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProfileActivity extends AppCompatActivity{

    private static final String TAG = "ProfileActivity";
    /**
     * Request codes tell the results apart: CAMERA_REQUEST_CODE and GALLERY_REQUEST_CODE are
     * matched in onActivityResult, and the two permission codes are matched in
     * onRequestPermissionsResult.
     */
    static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 12;
    private static final int GALLERY_PERMISSION_CODE = 11;
    private static final int CAMERA_PERMISSION_CODE = 111;
    SpotsDialog progressDialog;
    /**
     * Full-size camera image, decoded in onActivityResult only to make the on-screen preview.
     */
    private Bitmap photoBitmap;
    private static final String FOLDER_PATH = "/demonuts";
    /**
     * Absolute path of the camera's temp file. createImageFile sets it, and onSaveInstanceState
     * saves it so it survives the camera app pushing this screen out.
     */
    private String photoPath;
    private ApiService apiService;
    /**
     * Image to upload. A non-null value sends the update button through uploadPhoto first. It is
     * set by launchCamera before the camera opens and by the gallery result.
     */
    private File photoFile;
    private String pendingPath;
    /**
     * Built in onCreate by initPicasso and shut down in onDestroy. The profile picture is loaded
     * through Picasso.with, not through this instance.
     */
    private Picasso picassoInstance;
    private static final int PERMISSION_REQUEST_CODE = 100;

    ImageView patientImage;
    MaterialEditText firstNameField, lastNameField, emailField, passwordField,
            phoneField, mobileField, dobField, addressField;
    Spinner bloodGroupSpinner, genderSpinner;
    Button updateButton, selectPicButton;
    TextView picNameView;
    /**
     * Written on every validateForm call and combined at its end, so they only reflect the most
     * recent validation.
     */
    boolean firstNameValid, lastNameValid, emailValid, passwordValid,
            genderValid, mobileValid, bloodValid, dobValid, addressValid;
    File tempFile;
    LoginSuccessResponse loginResponse;
    RegResponse regSuccessResponse;
    Resources resources;
    /**
     * Server path returned by a successful upload. While it is null, submitProfile sends the
     * stored IMAGE preference instead.
     */
    String uploadedImageUrl;
    String pendingName;
    private String tempValue;

    /**
     * Preference values read once in onCreate to prefill the form.
     */
    String savedFirstName, savedLastName, savedEmail, savedMobile, savedImage,
    savedDob, savedAddress;


    RegResponse regResponse;
    private ArrayList<PatientInfo> userList = new ArrayList<>();
    private final String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    String[] idProjection = {MediaStore.Images.Media._ID};
    String pendingTitle, pendingLabel;
    String lastClickInfo = "";
    private int startIndex = 1;
    private int endIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // PrefUtils.init must run before any preference read below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        PrefUtils.init(this);
        // the camera's file, kept while the camera app had this screen recreated
        if (savedInstanceState != null && savedInstanceState.getString("PHOTOPATH") != null) {
            photoPath = savedInstanceState.getString("PHOTOPATH");
            photoFile = new File(photoPath);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Retrofit rejects an empty or unparseable base URL, so the BASEURL preference must
        // already hold a valid one when this screen opens.
        apiService = new Retrofit.Builder()
                .baseUrl(PrefUtils.getString("BASEURL", ""))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);

        patientImage = findViewById(R.id.patientImage);
        firstNameField = findViewById(R.id.met_first_name);
        lastNameField = findViewById(R.id.met_last_name);
        emailField = findViewById(R.id.met_reg_email);
        mobileField = findViewById(R.id.met_mobile_number);
        phoneField = findViewById(R.id.met_phone_number);
        dobField = findViewById(R.id.met_dob);
        addressField = findViewById(R.id.met_address);
        passwordField = findViewById(R.id.met_reg_password);
        updateButton = findViewById(R.id.btn_update);
        selectPicButton = findViewById(R.id.btn_select_pic);
        bloodGroupSpinner = findViewById(R.id.sp_blood_group);
        genderSpinner = findViewById(R.id.sp_gender);
        picNameView = findViewById(R.id.tv_pic_name);
        progressDialog = new SpotsDialog(this, R.style.Custom);
        regResponse = new RegResponse();
        regSuccessResponse = new RegResponse();
        // Read before the adapters exist and applied after they are set, to preselect the stored
        // blood group and gender.
        String blood = PrefUtils.getString("BLOOD", "");
        String sex = PrefUtils.getString("GENDER", "");

        // blood group
        ArrayAdapter<CharSequence> bloodArrayAdapter = ArrayAdapter.createFromResource(this, R.array.blood_group, android.R.layout.simple_spinner_item);
        bloodArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bloodGroupSpinner.setAdapter(bloodArrayAdapter);

        // gender
        ArrayAdapter<CharSequence> genderAdapter = ArrayAdapter.createFromResource(this, R.array.gender, android.R.layout.simple_spinner_item);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderAdapter);

        // The default is "", and ArrayAdapter.getPosition returns -1 when no item equals the
        // stored text, for example on a first visit.
        if (blood != null){
            int spinnerPosition = bloodArrayAdapter.getPosition(blood);
            bloodGroupSpinner.setSelection(spinnerPosition);
        }
        if (sex != null){
            int spinnerPosition = genderAdapter.getPosition(sex);
            genderSpinner.setSelection(spinnerPosition);
        }

        //get preference value
        savedFirstName = PrefUtils.getString("FIRSTNAME", "");
        savedLastName = PrefUtils.getString("LASTNAME", "");
        savedEmail = PrefUtils.getString("EMAIL", "");
        savedMobile = PrefUtils.getString("MOBILE", "");
        savedImage = PrefUtils.getString("IMAGE", "");
        savedDob = PrefUtils.getString("DOB", "");
        savedAddress = PrefUtils.getString("ADDRESS", "");
        ButterKnife.bind(this);


        // The stored image is a path relative to the server base URL. With no stored image, the
        // URL is just the base URL, and the ic_user error drawable is shown if the load fails.
        String pic = PrefUtils.getString("BASEURL", "") + savedImage;
        initPicasso();

        Picasso.with(this)
                .load(pic)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .resize(70, 70)
                .into(patientImage);

        firstNameField.setText(savedFirstName);
        lastNameField.setText(savedLastName);
        emailField.setText(savedEmail);
        // The password is never prefilled, so validateForm rejects every update until the user
        // types a password again.
        passwordField.setText("");
        dobField.setText(savedDob);
        mobileField.setText(savedMobile);
        addressField.setText(savedAddress);


        selectPicButton.setOnClickListener(v -> { showImagePickerDialog(); });

        dobField.setOnClickListener(v -> {

            // DatePicker months are zero-based, hence the +1. Picking 5 March 1990 arrives as
            // month 2 and is written as "5/3/1990", without zero padding.
            DatePickerDialog.OnDateSetListener dateSetListener = (datePicker, year, month, dayOfMonth) -> {

                String date = (dayOfMonth) + "/" + (month + 1) + "/" + year;
                dobField.setText(date);
            };

            // The picker always opens on today's date, not on the stored date of birth.
            Calendar calendar = Calendar.getInstance();
            int cYear = calendar.get(Calendar.YEAR);
            int cMonth = calendar.get(Calendar.MONTH);
            int cDay = calendar.get(Calendar.DAY_OF_MONTH);

            new DatePickerDialog(this, R.style.DialogThemeOne, dateSetListener, cYear, cMonth, cDay).show();
        });

        updateButton.setOnClickListener(v -> {
            Log.d(TAG, "onClick: "+lastClickInfo);
            // This dialog is dismissed by whichever path ends the update: the upload callback, the
            // edit callback, or the else branch below.
            DialogUtils.showDialog(this, "Profile", "Profile Updating.....");
            // with a new picture, the profile is sent once its upload has answered
            if (photoFile != null) {
                uploadPhoto();
            } else {
                // submitProfile only queues the request, so the dialog is closed as soon as the
                // call is enqueued. The server's answer is handled later in its callback.
                submitProfile();
                DialogUtils.dismissDialog();
            }
        });
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once.
     * Returns true only when all nine flags are true. The phone field is never checked.
     */
    private boolean validateForm(){
        boolean valid = true;

        if (!firstNameField.getText().toString().equals("")){
            firstNameValid = true;
        }else {
            firstNameValid = false;
            firstNameField.setError(getString(R.string.enter_your_first_name));
        }
        if (!lastNameField.getText().toString().equals("")){
            lastNameValid = true;
        }else {
            lastNameValid = false;
            lastNameField.setError(getString(R.string.enter_your_first_name));
        }
        if (emailField.getText().toString().equals("")){
            emailField.setError(getString(R.string.enter_your_email));
            emailValid = false;
        }else {
            emailValid = true;
        }

        // This overrides the emptiness result above. An empty email also fails the pattern, so it
        // ends up showing the valid-email message.
        if (emailField.getText().toString().matches(emailPattern)){
            emailValid = true;
        }else {emailValid = false;
            emailField.setError(getString(R.string.valid_email_message));
        }

        if (!passwordField.getText().toString().equals("")){
            passwordValid = true;
        }else {
            passwordValid = false;
            passwordField.setError(getString(R.string.enter_password));
        }
        if (!mobileField.getText().toString().equals("")){
            mobileValid = true;
        }else {
            mobileValid = false;
            mobileField.setError(getString(R.string.enter_mobile_number));
        }
        // "-Select One-" counts as no choice. getChildAt(0) is the spinner's displayed row, a
        // TextView from simple_spinner_item, which carries the error icon.
        if (!bloodGroupSpinner.getSelectedItem().toString().equals("") && !bloodGroupSpinner.getSelectedItem().toString().equals("-Select One-")){
            bloodValid = true;
        }else {
            bloodValid = false;
            TextView errorText = (TextView)bloodGroupSpinner.getChildAt(0);
            errorText.setError(getString(R.string.select_blood_group));
        }

        if (!genderSpinner.getSelectedItem().toString().equals("") && !genderSpinner.getSelectedItem().toString().equals("-Select One-")){
            genderValid = true;
        }else {
            genderValid = false;
            TextView errorText = (TextView)genderSpinner.getChildAt(0);
            errorText.setError(getString(R.string.gender));
        }
        if (!dobField.getText().toString().equals("")){
            dobValid = true;
        }else {
            dobValid = false;
            dobField.setError(getString(R.string.select_your_date_of_birth));
        }
        if (!addressField.getText().toString().equals("")){
            addressValid = true;
        }else {
            addressValid = false;
            addressField.setError(getString(R.string.enter_your_address));
        }
        if (!firstNameValid || !lastNameValid || !emailValid || !passwordValid ||
        !mobileValid || !dobValid || !addressValid  || !bloodValid || !genderValid){
            valid = false;
        }

        return valid;
    }
    private void openGalleryPicker() {
        final String[] ACCEPT_MIME_TYPES = {
                "image/*",
        };

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setType(ACCEPT_MIME_TYPES[0]);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, ACCEPT_MIME_TYPES);
        } else {
            String mimeTypesStr = "";

            for (String mimeType : ACCEPT_MIME_TYPES) {
                mimeTypesStr += mimeType + "|";
            }
            intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
        }
        startActivityForResult(Intent.createChooser(intent, "ChooseFile"), GALLERY_REQUEST_CODE);
    }

    /**
     * The seconds-precision timestamp plus createTempFile's own random suffix keep the names
     * distinct. The file lives in the app's external Pictures directory. Setting photoPath is a
     * side effect that onActivityResult and onSaveInstanceState rely on.
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "ZOFTINO_" + timeStamp;

        File image = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        photoPath = image.getAbsolutePath();

        return image;
    }
    /**
     * Does nothing when validateForm fails, leaving the field errors on screen. Otherwise it
     * builds a PatientInfo from the trimmed inputs plus the stored PATIENTID and USERID, and sends
     * it if a network is available.
     */
    private void submitProfile() {

        if (validateForm()){

            String firstName = firstNameField.getText().toString().trim();
            String lastName = lastNameField.getText().toString().trim();
            String email = emailField.getText().toString().trim();
            String password = passwordField.getText().toString().trim();
            String phone = phoneField.getText().toString().trim();
            String mobile = mobileField.getText().toString().trim();
            String blood = bloodGroupSpinner.getSelectedItem().toString().trim();
            String sex = genderSpinner.getSelectedItem().toString().trim();
            String dob = dobField.getText().toString().trim();
            String address = addressField.getText().toString().trim();
            PatientInfo patientInfo = new PatientInfo();
            patientInfo.setPatientId(PrefUtils.getString("PATIENTID", ""));
            patientInfo.setId(PrefUtils.getString("USERID", ""));
            patientInfo.setFirstname(firstName);
            patientInfo.setLastname(lastName);
            patientInfo.setEmail(email);
            patientInfo.setPassword(password);
            patientInfo.setPhone(phone);
            patientInfo.setMobile(mobile);

            // The spinner placeholder is sent as a null field, not as its label text.
            if (bloodGroupSpinner.getSelectedItem().toString().equals("-Select One-")){
                patientInfo.setBloodGroup(null);
            }else {
                patientInfo.setBloodGroup(blood);
            }
            if (genderSpinner.getSelectedItem().toString().equals("-Select One-")){
                patientInfo.setSex(null);
            }else {
                patientInfo.setSex(sex);
            }

            patientInfo.setDateOfBirth(dob);

            // Keeps the current stored picture unless an upload in this session returned a new
            // path.
            if (uploadedImageUrl == null){
                patientInfo.setPicture(PrefUtils.getString("IMAGE", ""));
            }else {
                Log.d(TAG, "registration: "+PrefUtils.getString("IMAGES","")+" "+
                        uploadedImageUrl);

                patientInfo.setPicture(uploadedImageUrl);
            }

            patientInfo.setAddress(address);
            patientInfo.setApiKey("YOUR_API_KEY");

            // Snapshot of exactly what is sent. On success it is saved as login_response_object,
            // so later readers of that preference see the edited profile.
            String json = new Gson().toJson(patientInfo);

            // Rebuilt from the current BASEURL on each submission, replacing the instance made in
            // onCreate.
            apiService = new Retrofit.Builder()
                    .baseUrl(PrefUtils.getString("BASEURL",""))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ApiService.class);
            // When offline, no request is made and the dialog offers the Wi-Fi settings.
            boolean result = NetworkUtils.isNetworkAvailable(this);
            if (result){
                apiService.editProfile(patientInfo).enqueue(new Callback<RegResponse>() {
                    @Override
                    public void onResponse(Call<RegResponse> call, Response<RegResponse> response) {


                        // Any exception here, including a null body on an unsuccessful HTTP
                        // status, ends in the catch, which shows the connection toast.
                        try {
                            Log.d(TAG, new Gson().toJson(response.body()));
                            String message = response.body().getResponse().getMessage();

                            // The status comparison is exact and case-sensitive; any other value
                            // counts as failure.
                            if (response.body().getResponse().getStatus().equals("Ok")){

                                DialogUtils.dismissDialog();

                                PrefUtils.saveSharedPref(ProfileActivity.this, "shared_preference_main",
                                        "login_response_object", json);

                                PrefUtils.saveSharedPref(ProfileActivity.this, "shared_preference_main",
                                        "user_login_session", "true");
                                // Writing these keys back makes the next onCreate prefill show the
                                // edited values. The password is kept only inside the saved JSON.
                                PrefUtils.putString("FIRSTNAME",patientInfo.getFirstname());
                                PrefUtils.putString("LASTNAME",patientInfo.getLastname());
                                PrefUtils.putString("EMAIL",patientInfo.getEmail());
                                PrefUtils.putString("MOBILE",patientInfo.getMobile());
                                PrefUtils.putString("IMAGE",patientInfo.getPicture());
                                PrefUtils.putString("DOB",patientInfo.getDateOfBirth());
                                PrefUtils.putString("ADDRESS",patientInfo.getAddress());
                                PrefUtils.putString("BLOOD",patientInfo.getBloodGroup());
                                PrefUtils.putString("GENDER",patientInfo.getSex());

                                Toast.makeText(ProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(ProfileActivity.this, MainActivity.class));
                                // Clears this activity and the ones beneath it in the task, so
                                // MainActivity becomes the only screen.
                                finishAffinity();
                            }else {
                                Toast.makeText(ProfileActivity.this, "Check your connection!!!!", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }

                        }catch (Exception e){
                            DialogUtils.dismissDialog();
                            Toast.makeText(ProfileActivity.this, "Check your connection!!!!", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<RegResponse> call, Throwable t) {
                        // A transport or parsing failure is only logged, and the progress dialog
                        // is closed.
                        Log.d(TAG, "onFailure: "+t.getLocalizedMessage());
                        DialogUtils.dismissDialog();
                    }
                });

                progressDialog.dismiss();
            }else {
                showNoNetworkDialog();
            }
        }

    }
    /**
     * Does nothing when no app can handle the capture intent. The temp file is created first and
     * exposed through the FileProvider authority, which must match the provider declared for the
     * app. The camera then writes the full image into that file instead of returning a thumbnail.
     */
    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            // Cleared first so a failed file creation never leaves a previous photo selected.
            photoFile = null;
            try {
                photoFile = createImageFile();
                if (photoFile == null) {
                    return;
                }
            } catch (IOException ex) {
                Toast.makeText(this, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri photoUri = FileProvider.getUriForFile(this, "com.quameza.bdtaskhms.fileprovider", photoFile);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
        }
    }
    private void showNoNetworkDialog() {
        // OK opens the Wi-Fi settings and Cancel only closes the dialog; neither one retries the
        // update.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        String title = getString(R.string.title_no_network);
        builder.setMessage(getString(R.string.msg_no_network_available))
                .setTitle(title)

                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    dialog.dismiss();
                })
                .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    private void showImagePickerDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Select Photo");
        String[] pictureDialogItems = {
                "select picture from gallery",
                "capture picture from camera"
        };
        // The index of the tapped item follows the array order: 0 is the gallery and 1 is the
        // camera.
        alertDialogBuilder.setItems(pictureDialogItems, (dialog, which) -> {
            switch (which) {
                case 0:
                    openGalleryPicker();
                    break;
                case 1:
                    launchCamera();
                    break;
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Uploads a compressed copy as a multipart part named "file", using the original file name.
     * The profile is submitted only after a response that yields a file path, so uploadedImageUrl
     * is already set when submitProfile reads it. Any failure ends in uploadFailed, and the
     * profile is not sent.
     */
    private void uploadPhoto() {
        if (photoFile != null) {
            try {
                File compressedImage = new Compressor(this).compressToFile(photoFile);

                RequestBody baseFile = RequestBody.create(MediaType.parse("multipart/form-data"), compressedImage);
                MultipartBody.Part file = MultipartBody.Part.createFormData("file", photoFile.getName(), baseFile);
                apiService.uploadToServer(file).enqueue(new Callback<UploadResponse>() {
                    @Override
                    public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                        try {
                            // A missing body or file path throws here and sends control to
                            // uploadFailed.
                            uploadedImageUrl = (response.body().getResponse().getFilePath()).toString();
                            PrefUtils.putString("IMAGES",uploadedImageUrl);

                            Log.d(TAG, "onResponse: "+uploadedImageUrl);

                        } catch (Exception ex) {
                            ex.getLocalizedMessage();
                            uploadFailed();
                            return;
                        }
                        submitProfile();
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onFailure(Call<UploadResponse> call, Throwable t) {
                        uploadFailed();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                uploadFailed();
            }
        }
    }
    /**
     * Closes the shared progress dialog and tells the user; the picked photo stays selected for
     * another try.
     */
    private void uploadFailed() {
        DialogUtils.dismissDialog();
        Toast.makeText(this, "Upload failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Assigns the field and also returns it. The return value is unused by onCreate.
     */
    public Picasso initPicasso() {
        return picassoInstance = new Picasso.Builder(this).build();
    }

    @Override
    protected void onDestroy() {
        // picassoInstance is non-null here because onCreate always calls initPicasso before this
        // can run.
        picassoInstance.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PHOTOPATH", photoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Capture Image
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
                // The camera reports no data; the image is read from the file whose path
                // createImageFile recorded.
                File imgFile = new File(photoPath);
                if (imgFile.exists()) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Uri photoUri = Uri.fromFile(imgFile);
                    try {
                        photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);

                        // The preview is halved in each dimension, so a 4000x3000 capture shows as
                        // 2000x1500. The upload still sends photoFile, not this bitmap.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(photoBitmap, photoBitmap.getWidth() / 2,
                                photoBitmap.getHeight() / 2, false);
                        patientImage.setImageBitmap(scaledBitmap);
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Picker Image
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap;

        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK) {
            // Turns the content Uri into a File. If that gives null, photoFile becomes null and
            // the next update is sent without a new picture.
            photoFile= ContentFileUtils.getFileFromUri(this, data.getData());
            if (photoFile != null) {
                bitmap=BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                patientImage.setImageBitmap(bitmap);
                long fileSizeInBytes = photoFile.length();
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home){

            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case (CAMERA_PERMISSION_CODE):
            case (GALLERY_PERMISSION_CODE):
                if (requestCode == GALLERY_PERMISSION_CODE) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openGalleryPicker();
                    } else {
                        Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                    }
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
