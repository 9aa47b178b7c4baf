/*
 * Connects the fragment's four button fields to views found by id in the given root, on top of the
 * base fragment's bindings, and clears them again on unbind.
 */
package uz.xabar.app.commons;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import uz.xabar.app.R;

public class AuthorizeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AuthorizeFragment target;

  @UiThread
  public AuthorizeFragment_ViewBinding(AuthorizeFragment target, View source) {
    // The base class binds its own fields before these are looked up.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // goes into that error.
    target.btnFacebook = Utils.findRequiredViewAsType(source, R.id.btnFacebook, "field 'btnFacebook'", Button.class);
    target.btnGoogle = Utils.findRequiredViewAsType(source, R.id.btnGoogle, "field 'btnGoogle'", Button.class);
    target.btnTwitterOrg = Utils.findRequiredViewAsType(source, R.id.btnTwitterOrg, "field 'btnTwitterOrg'", TwitterLoginButton.class);
    target.btnTwitter = Utils.findRequiredViewAsType(source, R.id.btnTwitter, "field 'btnTwitter'", Button.class);
  }

  @Override
  public void unbind() {
    AuthorizeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a second unbind throw.
    this.target = null;

    target.btnFacebook = null;
    target.btnGoogle = null;
    target.btnTwitterOrg = null;
    target.btnTwitter = null;

    // Base bindings are released after this class's fields.
    super.unbind();
  }
}
