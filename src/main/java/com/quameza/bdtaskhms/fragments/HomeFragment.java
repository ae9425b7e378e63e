/*
 * Home screen with an image carousel built from slider JSON cached in PrefUtils, plus buttons that
 * open other screens or a call dialog. onCreateView binds the buttons through ButterKnife, parses
 * the cached "SLIDER" string and calls setupCarousel, which needs both carouselView and
 * sliderResponse set first. Any parse or carousel error is swallowed, so the screen still shows,
 * just without slides. The dialog reads the stored "APPOINTMENT" number for both its text and the
 * tel: URI it dials.
 */
package com.quameza.bdtaskhms.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.activities.AppointmentByDoctorActivity;
import com.quameza.bdtaskhms.activities.AppointmentListActivity;
import com.quameza.bdtaskhms.activities.CallBackRequestActivity;
import com.quameza.bdtaskhms.activities.ContactUsActivity;
import com.quameza.bdtaskhms.activities.DoctorListActivity;
import com.quameza.bdtaskhms.activities.DocumentActivity;
import com.quameza.bdtaskhms.activities.DocumentUploadActivity;
import com.quameza.bdtaskhms.activities.ReportListActivity;
import com.quameza.bdtaskhms.slider.SliderItem;
import com.quameza.bdtaskhms.slider.SliderResponse;
import com.quameza.bdtaskhms.utils.PrefUtils;
import com.google.gson.Gson;
import com.jama.carouselview.CarouselView;
import com.jama.carouselview.CarouselViewListener;
import com.jama.carouselview.enums.IndicatorAnimationType;
import com.jama.carouselview.enums.OffsetType;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {


    /**
     * Parsed in onCreateView; null if the cached string was empty.
     */
    SliderResponse sliderResponse;
    CarouselView carouselView;
    /**
     * Returned by ButterKnife.bind; holds the click bindings for the buttons.
     */
    Unbinder unbinder;

    private void setupCarousel() {

        // Copying into a final local lets the anonymous listener read the items. addAll throws
        // NullPointerException when sliderResponse or its data is null, and onCreateView catches
        // it.
        final List<SliderItem> sliderItems = new ArrayList<>();
        sliderItems.addAll(sliderResponse.getResponse().getData());
        // With zero slides the carousel is left unconfigured.
        if (sliderItems.size() > 0) {
            try {
                // The size must match the list length, since onBindView indexes sliderItems by
                // position.
                carouselView.setSize(sliderItems.size());
                carouselView.setAutoPlay(true);
                carouselView.setIndicatorAnimationType(IndicatorAnimationType.THIN_WORM);
                carouselView.setCarouselOffset(OffsetType.CENTER);
                carouselView.setCarouselViewListener(new CarouselViewListener() {
                    @Override
                    public void onBindView(View view, int position) {
                        ImageView imageView = view.findViewById(R.id.carousel_imageView);
                        // The image URL is the base URL with the item's image path appended: base
                        // "B/" and image "x.jpg" give "B/x.jpg". No separator is inserted between
                        // them.
                        Picasso.with(getContext())
                                .load(PrefUtils.getString("BASEURL", "") + sliderItems.get(position).getImage())
                                .into(imageView);
                    }
                });
                carouselView.show();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Asks for confirmation before calling the appointment number.
     */
    public void showCallDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertLayout = inflater.inflate(R.layout.alert_dialog_call_appointment, null);
        alertDialogBuilder.setView(alertLayout);
        // Created before the listeners so that both buttons dismiss this same instance.
        final AlertDialog alertDialog = alertDialogBuilder.create();
        Button yesBtn = alertLayout.findViewById(R.id.yes);
        TextView textView = alertLayout.findViewById(R.id.callText);
        // append adds the number after whatever text the layout already gives callText.
        textView.append(PrefUtils.getString("APPOINTMENT", ""));
        Button noBtn = alertLayout.findViewById(R.id.no);
        yesBtn.setOnClickListener(v -> {
            try {
                // ACTION_CALL dials at once and needs the CALL_PHONE permission. If startActivity
                // throws SecurityException, the catch skips dismiss and the dialog stays open, so
                // yes can be tapped again once the permission asked for here is granted.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + PrefUtils.getString("APPOINTMENT", "")));
                startActivity(callIntent);
                alertDialog.dismiss();
            } catch (Exception e) {
                Toast.makeText(getContext(), "Allow phone calls to call the hospital", Toast.LENGTH_SHORT).show();
                // Request code 0 asks for CALL_PHONE; the framework reports the result to the
                // fragment's onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
            }
        });
        // No only closes the dialog; nothing is dialed.
        noBtn.setOnClickListener(v -> alertDialog.dismiss());
        // Touches outside do not close it, so it ends only through the buttons or back.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Looked up by hand, since ButterKnife binds only the click handlers here.
        carouselView = view.findViewById(R.id.carouselView);
        try {
            // Gson returns null for the empty default, which makes setupCarousel throw and leaves
            // the carousel blank. Malformed JSON throws JsonSyntaxException, which is caught the
            // same way.
            sliderResponse = new Gson().fromJson(PrefUtils.getString("SLIDER", ""), SliderResponse.class);
            setupCarousel();
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * ButterKnife routes clicks from all nine ids here through HomeFragment_ViewBinding.
     */
    @OnClick({R.id.book_now,
            R.id.findDoctor, R.id.viewLab, R.id.documents,
            R.id.about_us, R.id.upload_documents, R.id.callAppointment,
            R.id.callRequest, R.id.contact_us})
    public void onViewClicked(View view) {
        // Each id starts one activity, except callAppointment, which opens the confirmation
        // dialog; unmatched ids do nothing.
        switch (view.getId()) {

            case R.id.book_now:
                startActivity(new Intent(getContext(), AppointmentByDoctorActivity.class));
                break;

            case R.id.findDoctor:
                startActivity(new Intent(getContext(), DoctorListActivity.class));
                break;

            case R.id.viewLab:

                startActivity(new Intent(getContext(), ReportListActivity.class));
                break;

            case R.id.documents:
                startActivity(new Intent(getContext(), DocumentActivity.class));
                break;

            case R.id.about_us:
                startActivity(new Intent(getContext(), AppointmentListActivity.class));
                break;

            case R.id.upload_documents:
                startActivity(new Intent(getContext(), DocumentUploadActivity.class));
                break;

            case R.id.callAppointment:
                showCallDialog();
                break;

            case R.id.callRequest:
                startActivity(new Intent(getContext(), CallBackRequestActivity.class));
                break;

            case R.id.contact_us:
                startActivity(new Intent(getContext(), ContactUsActivity.class));
                break;

            default:
        }
    }
}
