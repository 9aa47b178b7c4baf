/*
 * Shows the sign-in form and starts email sign-in from it. The view is inflated and ButterKnife
 * fills the button and the two SignInEditText fields. A tap on the button passes the email and
 * password text to signInWithEmail, inherited from AuthorizeFragment, but only when both fields
 * report valid. onCreate marks the fragment as restored whenever a saved state bundle exists.
 */
package uz.xabar.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import uz.xabar.app.R;
import uz.xabar.app.commons.AuthorizeFragment;
import uz.xabar.app.customview.SignInEditText;

public class SignInFragment extends AuthorizeFragment {

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @BindView(R.id.btnSignIn)
    Button btnSignIn;
    @BindView(R.id.editEmail)
    SignInEditText editEmail;
    @BindView(R.id.editPassword)
    SignInEditText editPassword;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restored = true;
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        ButterKnife.bind(this, view);

        // The && short-circuits, so the password's isValid is not called when the email fails. If
        // either check fails, the tap does nothing here.
        btnSignIn.setOnClickListener((v) -> {
            if (editEmail.isValid() && editPassword.isValid()) {
                signInWithEmail(editEmail.getText(), editPassword.getText());
            }
        });
        initButtons();
        return view;
    }

    /**
     * Only delegates to the parent; this class adds nothing to the bundle.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
