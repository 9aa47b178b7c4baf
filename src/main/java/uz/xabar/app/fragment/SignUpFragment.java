package uz.xabar.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import uz.xabar.app.R;
import uz.xabar.app.commons.AuthorizeFragment;
import uz.xabar.app.customview.SignInEditText;

/**
 * Sign-up screen. Every field is validated on each click, so each invalid one shows its warning,
 * and nothing is sent unless all pass.
 */
public class SignUpFragment extends AuthorizeFragment {

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    @BindView(R.id.btnSignUp)
    Button btnSignUp;
    @BindView(R.id.editFirstName)
    SignInEditText editFirstName;
    @BindView(R.id.editEmail)
    SignInEditText editEmail;
    @BindView(R.id.editPassword)
    SignInEditText editPassword;
    @BindView(R.id.editConfirm)
    SignInEditText editConfirm;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        ButterKnife.bind(this, view);

        btnSignUp.setOnClickListener((v) -> {
            // & instead of && so that every field runs its check and shows its own warning.
            boolean valid = editFirstName.isValid() & editEmail.isValid() & editPassword.isValid()
                    & editConfirm.isValidConfirm(editPassword.getText());
            if (valid) {
                signUpWithEmail(editFirstName.getText(), editEmail.getText(), editPassword.getText());
            }
        });
        initButtons();
        return view;
    }

}
