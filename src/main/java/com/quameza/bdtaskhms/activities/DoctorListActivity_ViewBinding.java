/*
 * Binds DoctorListActivity's layoutNoDoctor field to the R.id.layout_no_doctor view, searched in
 * either the activity's decor view or a given root view. unbind clears both the field and the
 * stored target, so a second unbind throws IllegalStateException.
 */
package com.quameza.bdtaskhms.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameza.bdtaskhms.R;

public class DoctorListActivity_ViewBinding implements Unbinder {
  private DoctorListActivity target;

  @UiThread
  public DoctorListActivity_ViewBinding(DoctorListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorListActivity_ViewBinding(DoctorListActivity target, View source) {
    this.target = target;

    target.layoutNoDoctor = Utils.findRequiredViewAsType(source, R.id.layout_no_doctor, "field 'layoutNoDoctor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutNoDoctor = null;
  }
}
