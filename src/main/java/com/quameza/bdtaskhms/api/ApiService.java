/*
 * Declares the HTTP endpoints for doctors, departments, appointments, prescriptions, patient
 * documents, lab reports and account actions, and Retrofit builds the implementation of this
 * interface at runtime. Every path is relative, so it is joined to the base URL the Retrofit
 * instance was built with. Each method returns a Call that sends nothing until execute() or
 * enqueue() runs it. @Body objects become JSON through the registered converter, @FormUrlEncoded
 * methods send url-encoded fields, and @Multipart methods send a single file part. Many replies
 * are wrapper types whose response field holds a success string and the payload.
 */
package com.quameza.bdtaskhms.api;

import com.quameza.bdtaskhms.data.availableDate.AvailableDateRequest;
import com.quameza.bdtaskhms.data.availableDate.AvailableDateTimesResponse;
import com.quameza.bdtaskhms.data.appointment.AppointmentRequest;
import com.quameza.bdtaskhms.data.appointment.AppointSerialsResponse;
import com.quameza.bdtaskhms.data.DoctorProfileResponse;
import com.quameza.bdtaskhms.data.appointmentList.AppointmentListResponse;
import com.quameza.bdtaskhms.data.patientDocument.PatientDocumentRequest;
import com.quameza.bdtaskhms.modelClass.deleteDocument.DeleteDataDocument;
import com.quameza.bdtaskhms.modelClass.doctorModel.DoctorResponse;
import com.quameza.bdtaskhms.modelClass.patientDocumentModel.DatumDownloadDocument;
import com.quameza.bdtaskhms.modelClass.patientDocumentModel.DownloadResponse;
import com.quameza.bdtaskhms.modelClass.prescriptionsModel.DatumPrescription;
import com.quameza.bdtaskhms.modelClass.prescriptionsModel.PrescriptionWrapper;
import com.quameza.bdtaskhms.modelClass.registrationModelClass.RegResponse;
import com.quameza.bdtaskhms.models.PatientInfo;
import com.quameza.bdtaskhms.models.setup.SetupResponse;
import com.quameza.bdtaskhms.responses.LoginSuccessResponse;
import com.quameza.bdtaskhms.apiresponse.ApiResponse;
import com.quameza.bdtaskhms.department.DepartmentResponse;
import com.quameza.bdtaskhms.news.NewsResponse;
import com.quameza.bdtaskhms.reportlist.ReportResponse;
import com.quameza.bdtaskhms.slider.SliderResponse;
import com.quameza.bdtaskhms.upload.UploadResponse;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {


    /**
     * Uses the same path as getDoctorsResponseBody, but this one parses the reply into
     * DoctorResponse through the converter.
     */
    @GET("api/auth/getDoctors")
    Call<DoctorResponse> getDoctors();

    /**
     * Takes the same request type as getAvailableDateTimes, so one AvailableDateRequest holding
     * doctor_id and date can drive both calls. The reply's response.data lists AppointSerial
     * entries.
     */
    @POST("api/auth/getAppointSerials")
    Call<AppointSerialsResponse> getAppointSerials(

            @Body AvailableDateRequest request
    );

    @FormUrlEncoded
    @POST("api/auth/doctorByDepartment")
    Call<DoctorResponse> getDoctorsByDepartment(
            @Field("department_id") String departmentId
    );

    @Multipart
    @POST("api/auth/UploadToServer")
    Call<UploadResponse> uploadToServer(

            @Part MultipartBody.Part filePart
    );

    @POST("api/auth/getPatientDocList")
    Call<DownloadResponse> getPatientDocList(
            @Body DatumDownloadDocument datum
    );

    @POST("api/auth/getPrescriptions")
    Call<PrescriptionWrapper> getPrescriptions(

            @Body DatumPrescription datum
    );


    @POST("api/auth/getAvailableDateTimes")
    Call<AvailableDateTimesResponse> getAvailableDateTimes(

            @Body AvailableDateRequest request
    );

    @FormUrlEncoded
    @POST("api/auth/doctorProfile")
    Call<DoctorProfileResponse> getDoctorProfile(
            @Field("doctor_id") String doctorId
    );

    @POST("api/auth/patientDocument")
    Call<RegResponse> savePatientDocument(@Body PatientDocumentRequest request);

    /**
     * The mobile argument is sent under the query key email, and all three values are added to the
     * query string of this GET.
     */
    @GET("api/auth/login")
    Call<LoginSuccessResponse> login(
            @Query("email") String mobile,
            @Query("password") String password,
            @Query("api_key") String apiKey
    );

    @POST("api/auth/deletePatientDoc")
    Call<RegResponse> deletePatientDocument(@Body DeleteDataDocument request);

    /**
     * Hits the same path as getDoctors but bypasses the converter and returns the raw body. A
     * ResponseBody must be closed after reading, or its connection is not released.
     */
    @GET("api/auth/getDoctors")
    Call<ResponseBody> getDoctorsResponseBody();

    /**
     * The reply is parsed as LoginSuccessResponse, the same type that login uses.
     */
    @FormUrlEncoded
    @POST("api/auth/insertCallBack")
    Call<LoginSuccessResponse> insertCallBack(@Field("patient_id") String patient_id,
                                              @Field("name") String name,
                                              @Field("mobile") String mobile,
                                              @Field("details") String details);

    @GET("api/auth/pdf_prescription")
    Call<ApiResponse> getPdfPrescription(
            @Query("id") String id,
            @Query("patient_id") String patientId,
            @Query("language") String language
    );


    @GET("api/auth/getDepartments")
    Call<DepartmentResponse> getDepartments();


    @GET("api/auth/getSetting")
    Call<SetupResponse> getSetting();

    /**
     * The reply is parsed as RegResponse, the same type used by register, editProfile,
     * savePatientDocument and deletePatientDocument.
     */
    @POST("api/auth/appointment")
    Call<RegResponse> bookAppointment(@Body AppointmentRequest request);




    @GET("api/auth/getSlider")
    Call<SliderResponse> getSlider();

    @GET("api/auth/getNews")
    Call<NewsResponse> getNews();

    @Multipart
    @POST("api/auth/UploadPatientFile")
    Call<UploadResponse> uploadPatientFile(

            @Part MultipartBody.Part filePart
    );

    @Multipart
    @POST("api/auth/UploadDocument")
    Call<UploadResponse> uploadDocument(
            @Part MultipartBody.Part filePart
    );

    @FormUrlEncoded
    @POST("api/auth/getLabReports")
    Call<ReportResponse> getLabReports(
            @Field("patient_id") String patient_id
    );
    /**
     * register and editProfile send the same PatientInfo type to different paths.
     */
    @POST("api/auth/registration")
    Call<RegResponse> register(@Body PatientInfo user);

    @POST("api/auth/edit_profile")
    Call<RegResponse> editProfile(@Body PatientInfo user);

    @FormUrlEncoded
    @POST("api/auth/getAppointment")
    Call<AppointmentListResponse> getAppointment(
            @Field("patient_id") String patientId
    );

    /**
     * Uses the same path, part type and reply type as uploadToServer.
     */
    @Multipart
    @POST("api/auth/UploadToServer")
    Call<UploadResponse> uploadServerFile(@Part MultipartBody.Part filePart);
}
