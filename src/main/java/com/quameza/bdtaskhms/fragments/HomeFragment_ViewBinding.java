/*
 * Connects HomeFragment's nine buttons to its onViewClicked handler and later disconnects them.
 * The constructor finds each required view in the inflated layout, keeps it in a field and sets a
 * debouncing listener that forwards the clicked view. unbind reverses this. unbind can run only
 * once after the constructor and throws if the bindings are already cleared.
 */
package com.quameza.bdtaskhms.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quameza.bdtaskhms.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as gone.
     */
    private HomeFragment target;

    /**
     * Each button is kept so that unbind can remove the listener it set.
     */
    private View bookNowView;
    private View findDoctorView;
    private View viewLabView;
    private View documentsView;
    private View aboutUsView;
    private View uploadDocumentsView;
    private View callAppointmentView;
    private View callRequestView;
    private View contactUsView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        // target is captured final for the listeners; this field copy is what unbind clears.
        this.target = target;
        View view;
        // findRequiredView throws IllegalStateException naming onViewClicked if the id is absent
        // from source, so the layout must contain all nine ids.
        view = Utils.findRequiredView(source, R.id.book_now, "method 'onViewClicked'");
        bookNowView = view;
        // DebouncingOnClickListener drops a click that arrives before the re-enable it posts to
        // the main thread has run. A rapid double tap on any bound button therefore triggers one
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed on so that onViewClicked can switch on its id.
                target.onViewClicked(clickedView);
            }
        });
        // The remaining ids follow the same find, store and listen steps.
        view = Utils.findRequiredView(source, R.id.findDoctor, "method 'onViewClicked'");
        findDoctorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.viewLab, "method 'onViewClicked'");
        viewLabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.documents, "method 'onViewClicked'");
        documentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_us, "method 'onViewClicked'");
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.upload_documents, "method 'onViewClicked'");
        uploadDocumentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.callAppointment, "method 'onViewClicked'");
        callAppointmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.callRequest, "method 'onViewClicked'");
        callRequestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.contact_us, "method 'onViewClicked'");
        contactUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind fails fast instead of reaching the already nulled fields.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the guard above trips on any later call.
        this.target = null;

        // Removing each listener drops its reference to the fragment, then the view field is
        // nulled so the binding holds no views.
        bookNowView.setOnClickListener(null);
        bookNowView = null;
        findDoctorView.setOnClickListener(null);
        findDoctorView = null;
        viewLabView.setOnClickListener(null);
        viewLabView = null;
        documentsView.setOnClickListener(null);
        documentsView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        uploadDocumentsView.setOnClickListener(null);
        uploadDocumentsView = null;
        callAppointmentView.setOnClickListener(null);
        callAppointmentView = null;
        callRequestView.setOnClickListener(null);
        callRequestView = null;
        contactUsView.setOnClickListener(null);
        contactUsView = null;
    }
}
