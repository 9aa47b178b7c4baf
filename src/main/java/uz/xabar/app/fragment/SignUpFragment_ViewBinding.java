/*
 * Binds SignUpFragment's sign-up button and four SignInEditText fields (first name, email,
 * password, confirm) from the inflated layout, after the AuthorizeFragment binding's constructor
 * runs. unbind releases the same fields.
 */
package uz.xabar.app.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import uz.xabar.app.R;
import uz.xabar.app.commons.AuthorizeFragment_ViewBinding;
import uz.xabar.app.customview.SignInEditText;

public class SignUpFragment_ViewBinding extends AuthorizeFragment_ViewBinding {
  private SignUpFragment target;

  @UiThread
  public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a wrong view type makes the lookup throw; the quoted field name goes into
    // that message.
    target.btnSignUp = Utils.findRequiredViewAsType(source, R.id.btnSignUp, "field 'btnSignUp'", Button.class);
    target.editFirstName = Utils.findRequiredViewAsType(source, R.id.editFirstName, "field 'editFirstName'", SignInEditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.editEmail, "field 'editEmail'", SignInEditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.editPassword, "field 'editPassword'", SignInEditText.class);
    target.editConfirm = Utils.findRequiredViewAsType(source, R.id.editConfirm, "field 'editConfirm'", SignInEditText.class);
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    // target is set to null before the fields are cleared, so calling unbind twice throws rather
    // than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSignUp = null;
    target.editFirstName = null;
    target.editEmail = null;
    target.editPassword = null;
    target.editConfirm = null;

    // The parent's unbind runs last, after this class's own fields are nulled.
    super.unbind();
  }
}
