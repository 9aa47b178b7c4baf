/*
 * Shows a full-screen splash and then opens MainActivity. On first run, a language dialog appears
 * after 300 ms, and navigation is scheduled 700 ms after a choice. Otherwise navigation happens
 * after 1000 ms. Each path also sends a page-0 home request whose callbacks do nothing. Leaving
 * the screen flags the pending RunTask so it finishes without navigating. Every launch also
 * subscribes to the "all" messaging topic and starts SyncOnceService.
 */
package uz.xabar.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.xabar.app.R;
import uz.xabar.app.commons.BaseActivity;
import uz.xabar.app.retrofit.ApiClient;
import uz.xabar.app.retrofit.response.HomeResponse;
import uz.xabar.app.services.SyncOnceService;
import uz.xabar.app.utils.Preferences;

public class SplashActivity extends BaseActivity {
    /**
     * The pending navigation task. Its cancel flag cannot be reset, so the dialog path posts a new
     * instance.
     */
    private RunTask start = new RunTask();
    private Handler handler = new Handler();
    /**
     * The home request; it is cancelled in onStop and once MainActivity has been started.
     */
    private Call<HomeResponse> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Uses empty animations so the splash appears without a transition.
        overridePendingTransition(R.anim.empty, R.anim.empty);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // Runs on every launch, before the first-run check.
        mPreferences.setDeviceKey(this);

        if (mPreferences.isFirstRun()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A splash left within the 300 ms shows no dialog.
                    if (isFinishing()) return;
                    final String[] languages = getResources().getStringArray(R.array.pref_language_titles);

                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setTitle(getResources().getString(R.string.choose_language));
                    // Back and outside taps cannot close the dialog; only picking a language does.
                    builder.setCancelable(false);

                    builder.setItems(languages, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Languages are stored as 1-based indexes
                            mPreferences.setLanguage(which + 1);
                            // The first-run flag is set only once a language has been picked.
                            Preferences.getInstance(SplashActivity.this).setFirstRun();

                            // The 700 ms navigation timer and the home request start only after
                            // the choice, with a new task, since leaving the screen while the
                            // dialog showed cancelled the first one.
                            start = new RunTask();
                            handler.postDelayed(start, 700);
                            // Both callbacks are empty, so success or failure has no effect on
                            // this screen.
                            call = ApiClient.getCachedApiInterface().getHomePost(0);
                            call.enqueue(new Callback<HomeResponse>() {
                                @Override
                                public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {

                                }

                                @Override
                                public void onFailure(Call<HomeResponse> call, Throwable t) {

                                }
                            });
                        }
                    });

                    builder.show();
                }
            }, 300);
        } else {
            // Returning users wait 1000 ms with no dialog.
            handler.postDelayed(start, 1000);
            call = ApiClient.getCachedApiInterface().getHomePost(0);
            call.enqueue(new Callback<HomeResponse>() {
                @Override
                public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {

                }

                @Override
                public void onFailure(Call<HomeResponse> call, Throwable t) {

                }
            });
        }

        // Runs on both paths.
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        startService(new Intent(getApplicationContext(), SyncOnceService.class));

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Also suppresses the animation when the splash is left.
        overridePendingTransition(R.anim.empty, R.anim.empty);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The handler still runs the flagged task, which then only calls finish.
        start.setIsCancelled();
        if (call != null)
            call.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Keeps the delayed task from opening MainActivity after the user has backed out.
        start.setIsCancelled();
    }

    /**
     * Posted to the handler once per path. Once cancelled, it stays cancelled.
     */
    protected class RunTask implements Runnable {

        private boolean isCancelled = false;

        private void setIsCancelled() {
            isCancelled = true;
        }

        @Override
        public void run() {
            // A cancelled task skips navigation but still finishes the activity.
            if (!isCancelled) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                // Both paths assign call just after posting the task, so it is set by the time
                // this runs on the main thread.
                call.cancel();
            }
            finish();
        }
    }
}
