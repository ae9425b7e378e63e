/*
 * Fills RegistrationActivity's @BindView fields with views looked up by id, and clears them again
 * on unbind. The one-argument constructor searches the activity's decor view. Each lookup through
 * Utils.findRequiredViewAsType expects the view to exist with the given type, and the quoted field
 * name describes which field failed if it doesn't.
 */
package com.quameza.bdtaskhms.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameza.bdtaskhms.R;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    this.target = target;

    target.metFirstName = Utils.findRequiredViewAsType(source, R.id.met_first_name, "field 'metFirstName'", EditText.class);
    target.metLastName = Utils.findRequiredViewAsType(source, R.id.met_last_name, "field 'metLastName'", EditText.class);
    target.metregEmail = Utils.findRequiredViewAsType(source, R.id.met_reg_email, "field 'metregEmail'", EditText.class);
    target.metRegPassword = Utils.findRequiredViewAsType(source, R.id.met_reg_password, "field 'metRegPassword'", EditText.class);
    target.metConfirmPassword = Utils.findRequiredViewAsType(source, R.id.met_confirm_password, "field 'metConfirmPassword'", EditText.class);
    target.metMobileNumber = Utils.findRequiredViewAsType(source, R.id.met_mobile_number, "field 'metMobileNumber'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.signInTV = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'signInTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationActivity target = this.target;
    // unbind works only once: the stored target is cleared before the fields, so a second call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.metFirstName = null;
    target.metLastName = null;
    target.metregEmail = null;
    target.metRegPassword = null;
    target.metConfirmPassword = null;
    target.metMobileNumber = null;
    target.btnSave = null;
    target.signInTV = null;
  }
}
