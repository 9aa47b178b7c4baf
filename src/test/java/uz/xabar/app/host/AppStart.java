package uz.xabar.app.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import uz.xabar.app.TestMyApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (README): runs the app under Robolectric the way a launcher would. It starts the
 * launcher activity of the manifest, follows each activity it starts, answers a first-run choice with its first
 * item, prints the texts each screen shows and saves a PNG of each screen under target/screens/.
 * Not part of the test run (surefire excludes it); the app's own classes are only reached through intents.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    private final File dir = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("News API replacement: " + TestMyApplication.server().getBaseUrl());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screens = 0; intent != null && screens < 4; screens++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
                if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
                    ListView list = ((AlertDialog) dialog).getListView();
                    list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
                    settle();
                }
            }
            show(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Lets timers, background loads and their answers run for a while. */
    private void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    private void show(View root, String name) throws Exception {
        System.out.println("==== screen " + name + " ====");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file + ")");
    }

    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
