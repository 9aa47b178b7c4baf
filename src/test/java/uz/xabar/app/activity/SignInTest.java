/*
 * Robolectric tests for e-mail sign-in and sign-up, Google, Twitter and Facebook login, and
 * logout. Each is judged by the stored Preferences, the drawer header's text, dialogs, toasts and
 * the intents the screen starts. The helpers find a form by searching the activity's support
 * fragments for the sign-in or sign-up fragment, fill its SignInEditText fields and tap its
 * button; warning reads the hint shown under one field. Addresses for new accounts get a nanoTime
 * suffix so they differ from run to run, while the fixed addresses expect the names the served
 * accounts carry.
 */
package uz.xabar.app.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uz.xabar.app.R;
import uz.xabar.app.customview.SignInEditText;
import uz.xabar.app.fragment.SignInFragment;
import uz.xabar.app.fragment.SignUpFragment;
import uz.xabar.app.utils.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.xabar.app.TestMyApplication.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The application is used for strings, for Preferences and for the shadow's record of started
     * activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signInFromTheDrawerHeaderShowsTheNameThere() {
        // setup runs create, start and resume, so the header row is bound with the signed-out
        // label before the drawer is tapped.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertHeader(main.get(), app.getString(R.string.label_sign_in));
        SignInActivity signIn = openFromDrawer(main);

        // The submit shows a dialog at once. The activity finishes once the answer arrives, and by
        // then the dialog is closed.
        submit(signIn, SignInFragment.class, "ali@example.com", "secret1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(signIn::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // openFromDrawer paused the main screen, so it is resumed before its header is checked for
        // the signed-in name.
        main.resume();
        assertHeader(main.get(), "Ali Valiyev");
    }

    @Test
    public void signUpRegistersUsersWhoThenSignIn() {
        String[] names = {"Jasur Toshev", "Malika Yusupova"};
        // Suffixed addresses keep both registrations new, e.g. "jasur" plus a digit string, then
        // "@example.com".
        String[] emails = {unique("jasur") + "@example.com", unique("malika") + "@example.com"};
        for (int i = 0; i < 2; i++) {
            // The first opens at sign-in and taps the sign-up tab; the second opens at sign-up
            SignInActivity signUp = open(i);
            // Tab 1 is the sign-up page. The ViewPager check shows both paths end on page 1: the
            // tapped tab, or the extra position 1.
            if (i == 0) ((TabLayout) signUp.findViewById(R.id.tabLayout)).getTabAt(1).select();
            assertEquals(1, ((ViewPager) signUp.findViewById(R.id.viewPager)).getCurrentItem());
            signUp(signUp, names[i], emails[i], "parol123", "parol123");
            waitUntil(signUp::isFinishing);
            // The name and e-mail typed into the form are what Preferences holds after the screen
            // finishes.
            Preferences stored = Preferences.getForceInstance(app);
            assertEquals(names[i], stored.getUserFullName());
            assertEquals(emails[i], stored.getUserEmail());
        }
        for (int i = 0; i < 2; i++) {
            // Each sign-in opens a fresh screen at position 0, the sign-in page, and keeps the
            // controller so its lifecycle can be driven.
            ActivityController<SignInActivity> screen = screen(0);
            submit(screen.get(), SignInFragment.class, emails[i], "parol123");
            // The second leaves the screen before the answer comes; the sign-in still lands
            if (i == 1) screen.pause().stop().destroy();
            else waitUntil(screen.get()::isFinishing);
            // The name is copied into an effectively final local so the lambda can capture it,
            // since i changes on each pass.
            String name = names[i];
            waitUntil(() -> name.equals(Preferences.getForceInstance(app).getUserFullName()));
        }
    }

    @Test
    public void badInputIsCaughtBeforeSendingAndAWrongPasswordShowsTheServerMessage() {
        SignInActivity signIn = open();
        // "ali@example" is rejected on the client. The field shows error_email, and no dialog has
        // been created at all.
        submit(signIn, SignInFragment.class, "ali@example", "secret1");
        assertEquals(app.getString(R.string.error_email), warning(signIn, SignInFragment.class, R.id.editEmail));
        assertNull(ShadowDialog.getLatestDialog());

        // A well-formed address with a wrong password reaches the server. Its message comes back
        // as a toast, the screen stays open and nothing is stored as logged in.
        submit(signIn, SignInFragment.class, "ali@example.com", "wrong12");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        assertFalse(Preferences.getForceInstance(app).hasLoggedIn());

        // An empty name or a confirmation that differs is not sent; a filled name clears its warning
        String email = unique("bekzod") + "@example.com";
        ((TabLayout) signIn.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The empty name is flagged under editFirstName with error_first_name_empty.
        signUp(signIn, "", email, "parol123", "parol123");
        assertEquals(app.getString(R.string.error_first_name_empty), warning(signIn, SignUpFragment.class, R.id.editFirstName));
        signUp(signIn, "Bekzod Aliev", email, "parol123", "parol124");
        // Once the name is filled its tv_info is hidden, so warning returns "". The differing
        // confirmation is flagged under editConfirm instead.
        assertEquals("", warning(signIn, SignUpFragment.class, R.id.editFirstName));
        assertEquals(app.getString(R.string.error_confirm), warning(signIn, SignUpFragment.class, R.id.editConfirm));
        // The latest dialog is the one from the wrong-password attempt. It is not showing, so this
        // mismatched submit left no request running.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        signUp(signIn, "Bekzod Aliev", email, "parol123", "parol123");
        waitUntil(signIn::isFinishing);
        assertEquals(email, Preferences.getForceInstance(app).getUserEmail());
    }

    @Test
    public void googleResultWithAnAccountSignsInAndOneWithoutShowsTheError() throws Exception {
        SignInActivity signIn = open();
        View google = page(signIn, SignInFragment.class).findViewById(R.id.btnGoogle);
        google.performClick();
        // The Google button starts Google's sign-in hub for a result. The test plays back that
        // activity's answers through receiveResult on the same intent.
        ShadowActivity.IntentForResult request = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", request.intent.getComponent().getClassName());
        // What Google's sign-in activity returns when the user backs out, then with the chosen account
        shadowOf(signIn).receiveResult(request.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        // A cancelled status becomes the google_sign_in_error toast, and the screen stays open.
        assertEquals(app.getString(R.string.google_sign_in_error), ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());

        String id = unique("g-");
        // The account is parsed from a JSON string with id, e-mail, display name, expiry and
        // scopes. The test later reads back the display name and e-mail from Preferences.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + id + "\",\"email\":\"" + id + "@gmail.com\","
                + "\"displayName\":\"Nodira Xasanova\",\"expirationTime\":\"0\",\"obfuscatedIdentifier\":\"" + id + "\","
                + "\"grantedScopes\":[\"email\",\"profile\"]}");
        google.performClick();
        request = shadowOf(signIn).getNextStartedActivityForResult();
        // RESULT_OK with the account under "googleSignInAccount" completes sign-in and stores the
        // display name and e-mail.
        shadowOf(signIn).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        waitUntil(signIn::isFinishing);
        Preferences stored = Preferences.getForceInstance(app);
        assertEquals("Nodira Xasanova", stored.getUserFullName());
        assertEquals(id + "@gmail.com", stored.getUserEmail());
    }

    @Test
    public void twitterLoginSignsInAndFacebookHandsOverToItsLoginScreen() {
        SignInActivity signIn = open();
        View form = page(signIn, SignInFragment.class);
        // For Facebook the test only checks the component started for a result,
        // com.facebook.FacebookActivity, and goes no further.
        form.findViewById(R.id.btnFacebook).performClick();
        assertEquals("com.facebook.FacebookActivity",
                shadowOf(signIn).getNextStartedActivityForResult().intent.getComponent().getClassName());

        form.findViewById(R.id.btnTwitter).performClick();
        ShadowActivity.IntentForResult request = shadowOf(signIn).getNextStartedActivityForResult();
        // Twitter login is started with the action com.twitter.sdk.android.core.LOGIN and request
        // code 140. receiveResult answers it on the same intent.
        assertEquals("com.twitter.sdk.android.core.LOGIN", request.intent.getAction());
        assertEquals(140, request.requestCode);
        // nanoTime serves as the user id and as the screen-name suffix, so these values differ per
        // run.
        long userId = System.nanoTime();
        // The result carries user_id, screen_name, name and profile_image_url. The full name read
        // back from Preferences is the "name" extra's value.
        shadowOf(signIn).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("user_id", userId)
                .putExtra("screen_name", "otabek_" + userId).putExtra("name", "Otabek Nurmatov")
                .putExtra("profile_image_url", "http://127.0.0.1/otabek.jpg"));
        waitUntil(signIn::isFinishing);
        assertEquals("Otabek Nurmatov", Preferences.getForceInstance(app).getUserFullName());
    }

    @Test
    public void logoutSignsOutOnlyWhenConfirmed() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SignInActivity signIn = openFromDrawer(main);
        submit(signIn, SignInFragment.class, "sardor@example.com", "qwerty1");
        waitUntil(signIn::isFinishing);
        main.resume();
        assertHeader(main.get(), "Sardor Rahimov");
        RecyclerView navigation = main.get().findViewById(R.id.recyclerNavigation);

        // Child 0 of the navigation list is the header row holding the logout icon. Answering the
        // first dialog with btnNegative closes it and keeps the user logged in.
        navigation.getChildAt(0).findViewById(R.id.imgLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Preferences.getInstance(app).hasLoggedIn());

        // The second tap shows message_logout, and btnPositive then logs out: the header returns
        // to the sign-in label and the logout icon becomes GONE.
        navigation.getChildAt(0).findViewById(R.id.imgLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.message_logout), ((TextView) dialog.findViewById(R.id.tvMessageContent)).getText().toString());
        dialog.findViewById(R.id.btnPositive).performClick();
        assertHeader(main.get(), app.getString(R.string.label_sign_in));
        assertEquals(View.GONE, navigation.getChildAt(0).findViewById(R.id.imgLogout).getVisibility());
        assertFalse(Preferences.getForceInstance(app).hasLoggedIn());
    }

    /** Taps the drawer's header and opens the screen it starts; the main screen pauses meanwhile. */
    private SignInActivity openFromDrawer(ActivityController<MainActivity> main) {
        RecyclerView navigation = main.get().findViewById(R.id.recyclerNavigation);
        navigation.getChildAt(0).findViewById(R.id.itemParent).performClick();
        // The header tap is recorded as a started intent rather than launched. The main screen is
        // paused before SignInActivity is built from that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        main.pause();
        return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
    }

    /** The screen with the extras the drawer's header sends. */
    private SignInActivity open() {
        return open(0);
    }

    /**
     * Returns only the activity. Tests that must pause or destroy the screen in the middle of a
     * request call screen, which keeps the controller.
     */
    private SignInActivity open(int position) {
        return screen(position).get();
    }

    private ActivityController<SignInActivity> screen(int position) {
        // The extras match what the drawer's header sends. position picks the first page: 0 is
        // sign-in and 1 is sign-up, as the sign-up test checks.
        Intent intent = new Intent(app, SignInActivity.class).putExtra("run_as_dialog", false)
                .putExtra("is_sign_in", true).putExtra("position", position);
        return Robolectric.buildActivity(SignInActivity.class, intent).setup();
    }

    /** Waits for the header row to be bound again with the name. */
    private static void assertHeader(MainActivity main, String name) {
        RecyclerView navigation = main.findViewById(R.id.recyclerNavigation);
        // Child 0 and its title are looked up again on every check instead of keeping one view.
        waitUntil(() -> name.equals(((TextView) navigation.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString()));
    }

    /**
     * Fills the name and confirmation fields that only the sign-up form has. submit then fills the
     * e-mail and password and taps btnSignUp.
     */
    private static void signUp(SignInActivity activity, String name, String email, String password, String confirm) {
        View form = page(activity, SignUpFragment.class);
        ((SignInEditText) form.findViewById(R.id.editFirstName)).setText(name);
        ((SignInEditText) form.findViewById(R.id.editConfirm)).setText(confirm);
        submit(activity, SignUpFragment.class, email, password);
    }

    private static void submit(SignInActivity activity, Class<? extends Fragment> type, String email, String password) {
        View form = page(activity, type);
        ((SignInEditText) form.findViewById(R.id.editEmail)).setText(email);
        ((SignInEditText) form.findViewById(R.id.editPassword)).setText(password);
        // The button follows the fragment type: btnSignIn for SignInFragment and btnSignUp for any
        // other type.
        form.findViewById(type == SignInFragment.class ? R.id.btnSignIn : R.id.btnSignUp).performClick();
    }

    private static String warning(SignInActivity activity, Class<? extends Fragment> type, int field) {
        // field is the id of a SignInEditText, and its tv_info child shows the warning.
        TextView info = page(activity, type).findViewById(field).findViewById(R.id.tv_info);
        // A hidden tv_info counts as no warning and gives "", even if it still holds earlier text.
        return info.getVisibility() == View.VISIBLE ? info.getText().toString() : "";
    }

    /**
     * Returns the view of the first attached fragment of the given type. If there is none it fails
     * with an AssertionError such as "SignUpFragment not shown".
     */
    private static View page(SignInActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Appends System.nanoTime to the name, e.g. "g-" followed by a long run of digits.
     */
    private static String unique(String name) {
        return name + System.nanoTime();
    }
}
