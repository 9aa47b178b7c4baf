/*
 * Fills SignInFragment's button and two input fields from the inflated layout, and clears them
 * again on unbind. The parent AuthorizeFragment binding runs first, through super.
 */
package uz.xabar.app.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import uz.xabar.app.R;
import uz.xabar.app.commons.AuthorizeFragment_ViewBinding;
import uz.xabar.app.customview.SignInEditText;

public class SignInFragment_ViewBinding extends AuthorizeFragment_ViewBinding {
  private SignInFragment target;

  @UiThread
  public SignInFragment_ViewBinding(SignInFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent from the layout or has another view type; the quoted
    // string names the field in that error.
    target.btnSignIn = Utils.findRequiredViewAsType(source, R.id.btnSignIn, "field 'btnSignIn'", Button.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.editEmail, "field 'editEmail'", SignInEditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.editPassword, "field 'editPassword'", SignInEditText.class);
  }

  @Override
  public void unbind() {
    SignInFragment target = this.target;
    // The first unbind nulls target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSignIn = null;
    target.editEmail = null;
    target.editPassword = null;

    super.unbind();
  }
}
