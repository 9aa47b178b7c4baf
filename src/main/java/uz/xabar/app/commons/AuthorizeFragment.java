/*
 * Base for sign-in screens: it wires Facebook, Google and Twitter buttons, turns each provider's
 * account data into one social sign-in request, and also offers email sign-in and sign-up. Every
 * path ends in a server call that shows a progress dialog, then on success saves the returned user
 * through mPreferences and closes the activity, or else shows a toast with the server message or a
 * network error. initButtons must run after the views are bound and before any activity result
 * arrives, because it creates the CallbackManager that onActivityResult uses.
 */
package uz.xabar.app.commons;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import java.util.Arrays;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

import uz.xabar.app.R;
import uz.xabar.app.customview.ProgressDialog;
import uz.xabar.app.retrofit.ApiClient;
import uz.xabar.app.retrofit.response.SignInResponse;
import uz.xabar.app.retrofit.response.SocialSignInResponse;

public class AuthorizeFragment extends BaseFragment {


    @BindView(R.id.btnFacebook)
    protected Button btnFacebook;

    @BindView(R.id.btnGoogle)
    protected Button btnGoogle;

    @BindView(R.id.btnTwitterOrg)
    protected TwitterLoginButton btnTwitterOrg;

    @BindView(R.id.btnTwitter)
    protected Button btnTwitter;

    /**
     * Created in initButtons; onActivityResult uses it without a null check.
     */
    CallbackManager callbackManager;
    /**
     * Built on the first showProgress call and reused afterwards.
     */
    ProgressDialog progress;

    static final int FACEBOOK_REQUEST = 1;
    static final int TWITTER_REQUEST = 2;
    /**
     * Links the Google sign-in intent started by btnGoogle to the branch in onActivityResult that
     * reads its result.
     */
    static final int GOOGLE_REQUEST = 3;

    /**
     * Replaced with a new client on every Google button press.
     */
    GoogleSignInClient googleSignInClient;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is handed to the Facebook callback manager and the Twitter button, which
        // each check for their own flow, while the Google result is picked out by request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        btnTwitterOrg.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GOOGLE_REQUEST) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            loginWithGoogle(task);
        }
    }

    /**
     * Sets up the click handlers and SDK callbacks; the bound button fields must already be set.
     */
    protected void initButtons() {
        callbackManager = CallbackManager.Factory.create();

        btnFacebook.setOnClickListener((View view) -> {
            // With a current access token the login dialog is skipped and the Graph request runs
            // at once.
            if (AccessToken.getCurrentAccessToken() == null) {
                LoginManager.getInstance().logInWithReadPermissions(
                        AuthorizeFragment.this,
                        Arrays.asList("public_profile", "email"));
            } else {
                loginWithFacebook();
            }
        });

        // A successful Facebook login continues to the Graph request; cancel and error end the
        // flow without any message.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginWithFacebook();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });

        btnGoogle.setOnClickListener((View view) -> {
            // Configure sign-in to request the user's ID, email address, and basic profile. ID and
            // basic profile are included in DEFAULT_SIGN_IN.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .build();

            // Build a GoogleSignInClient with the options specified by gso.
            googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
            Intent signInIntent = googleSignInClient.getSignInIntent();
            // The chosen account comes back through onActivityResult with GOOGLE_REQUEST.
            startActivityForResult(signInIntent, GOOGLE_REQUEST);
        });

        // the visible Twitter button forwards its click to the hidden TwitterLoginButton
        btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTwitterOrg.performClick();
            }
        });

        // After Twitter login, the account details are fetched before the server is called.
        btnTwitterOrg.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(final Result<TwitterSession> sessionResult) {
                final TwitterSession session = sessionResult.data;

                AccountService accountService = TwitterCore.getInstance().getApiClient(session).getAccountService();

                Call<User> callUser = accountService.verifyCredentials(false, false, true);
                callUser.enqueue(new Callback<User>() {
                    @Override
                    public void success(final Result<User> result) {

                        Log.d("TEST", result.data.profileImageUrl);
                        Log.d("TEST", result.data.screenName);
                        Log.d("TEST", session.getUserName());

                        // Twitter sends an empty email, the numeric user id as text, and the
                        // screen name as the user name.
                        signUpWithSocial(result.data.name, "", "" + result.data.getId(),
                                "twitter", result.data.screenName, result.data.profileImageUrl);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                    }
                });

            }

            @Override
            public void failure(TwitterException exception) {
            }
        });
    }

    protected void loginWithFacebook() {
        // The callback runs when the asynchronous request below completes, so nothing here blocks
        // the click handler.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                (object, response) -> {

                    // Stays empty when the response has no email field, since the JSONException is
                    // swallowed.
                    String email = "";

                    try {
                        email = object.getString("email");
                    } catch (JSONException e) {
                    }

                    Profile pf = Profile.getCurrentProfile();

                    // Name, id and picture come from the cached Profile; if it is not loaded yet,
                    // no sign-in request is sent and the progress dialog never appears.
                    if (pf != null) {
                        signUpWithSocial(
                                pf.getFirstName() + " " + pf.getLastName(),
                                email,
                                pf.getId(),
                                "facebook",
                                "",
                                pf.getProfilePictureUri(64, 64).toString()
                        );
                    }

                });

        Bundle parameters = new Bundle();
        // Of the requested fields, only the email is read from the response.
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    protected void loginWithGoogle(Task<GoogleSignInAccount> completedTask){
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, sending control
            // to the catch block.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // The Google account id fills both socialId and userName, and the photo URL is
            // optional.
            signUpWithSocial(
                    account.getDisplayName(),
                    account.getEmail(),
                    account.getId(),
                    "google",
                    account.getId(),
                    account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : ""
            );
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("GOOGLE_SIGN", "signInResult:failed code=" + e.getStatusCode());
            Log.w("GOOGLE_SIGN", e.getMessage());
            Toast.makeText(getContext(), R.string.google_sign_in_error, Toast.LENGTH_SHORT).show();
        }
    }

    protected void signUpWithSocial(String name, String email, String socialId, String provider
            , String userName, String imageUrl) {
        // Shared by all three providers, which differ only in the provider string and the values
        // passed.
        showProgress();
        Call<SocialSignInResponse> call = ApiClient.getApiInterface().socialSignIn(name, email
                , socialId, provider, userName, imageUrl);

        call.enqueue(new retrofit2.Callback<SocialSignInResponse>() {
            @Override
            public void onResponse(Call<SocialSignInResponse> call, Response<SocialSignInResponse> response) {
                hideProgress();
                // A non-2xx reply only dismisses the dialog, with no message.
                if(response.isSuccessful()){
                    // A 2xx reply is assumed to carry a body whose own flag reports whether
                    // sign-in succeeded.
                    if(response.body().isSuccessful()){
                        mPreferences.saveUser(response.body());
                        // The screen may have been left while the request ran.
                        if (getActivity() != null) getActivity().finish();
                    } else if (getContext() != null) {
                        Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SocialSignInResponse> call, Throwable t) {
                // Transport failures, not server rejections, end here.
                showNetworkError();
            }
        });
    }

    protected void signInWithEmail(String email, String password) {
        // Handles the reply the same way as signUpWithSocial.
        showProgress();
        Call<SignInResponse> call = ApiClient.getApiInterface().signIn(email, password);
        call.enqueue(new retrofit2.Callback<SignInResponse>() {
            @Override
            public void onResponse(Call<SignInResponse> call, Response<SignInResponse> response) {
                hideProgress();
                if(response.isSuccessful()) {
                    if(response.body().isSuccessful()) {
                        mPreferences.saveUser(response.body());
                        // The screen may have been left while the request ran.
                        if (getActivity() != null) getActivity().finish();
                    } else if (getContext() != null) {
                        Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SignInResponse> call, Throwable t) {
                showNetworkError();
            }
        });
    }

    protected void showNetworkError() {
        // Does nothing once the fragment is detached, since both the toast and the network check
        // need the activity.
        if (getActivity() != null) {
            hideProgress();
            // Connectivity decides the message: with a network the request itself failed,
            // otherwise the device is offline.
            if(isNetworkAvailable()) Toast.makeText(getActivity(), R.string.message_request_failed, Toast.LENGTH_SHORT).show();
            else Toast.makeText(getActivity(), R.string.network_off, Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as offline, the same as one that is present but not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    protected void signUpWithEmail(String name, String email, String password) {
        showProgress();
        // The same password fills both password arguments of signUp.
        Call<SignInResponse> call = ApiClient.getApiInterface().signUp(name, email, password, password);
        call.enqueue(new retrofit2.Callback<SignInResponse>() {
            @Override
            public void onResponse(Call<SignInResponse> call, Response<SignInResponse> response) {
                hideProgress();
                // Retrofit leaves body() null for non-2xx replies, so the toast below only fires
                // for a 2xx reply the server marked unsuccessful.
                if(response.isSuccessful() && response.body().isSuccessful()) {
                    mPreferences.saveUser(response.body());
                    // The screen may have been left while the request ran.
                    if (getActivity() != null) getActivity().finish();
                } else if (response.body() != null && getContext() != null) {
                    Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignInResponse> call, Throwable t) {
                showNetworkError();
            }
        });
    }


    private void showProgress() {
        if(progress == null) {
            // The dialog is tied to the activity present at first use.
            progress = new ProgressDialog.Builder(getActivity()).create();
        }
        progress.show();
    }

    private void hideProgress() {
        // Requires an earlier showProgress call, since progress is only created there.
        progress.dismiss();
    }
}
