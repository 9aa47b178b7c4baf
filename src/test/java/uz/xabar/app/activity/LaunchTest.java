/*
 * Walks the app's first launch from the launcher intent to the home feed. Back pressed on the
 * first splash, before its language dialog, must leave no dialog behind. A second splash shows an
 * AlertDialog of languages, which must survive the user leaving and coming back. Picking item 0
 * starts MainActivity, whose tab titles and first home row must then appear in that language.
 */
package uz.xabar.app.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import uz.xabar.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uz.xabar.app.TestMyApplication.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherAsksTheLanguageAndShowsTheHomeFeedInIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved through the manifest's launcher filter, the same way a home screen finds the
        // app.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Back before the language dialog comes closes the first splash without it
        SplashActivity left = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        left.onBackPressed();
        // Runs the main looper one second ahead so any delayed step of the closed splash would
        // run; still no dialog may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();

        // The dialog does not appear during setup, so the test waits for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // the user leaves while the dialog shows and comes back to pick
        splash.pause().stop().restart().resume();
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 is the language whose texts the later assertions expect.
        languages.performItemClick(null, 0, 0);

        // The pick starts MainActivity asynchronously; peek leaves the intent in the queue so
        // getNextStartedActivity can take it next.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // the app's own texts follow the choice too
        assertEquals("Bosh sahifa", ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(0).getText().toString());
        RecyclerView home = activity.findViewById(R.id.viewPager).findViewById(R.id.recyclerNewsList);
        // Waits for more than one child, so row 0 is bound to a post before its texts are read.
        waitUntil(() -> home.getChildCount() > 1);
        TextView title = home.getChildAt(0).findViewById(R.id.tvTitle);
        assertEquals("Toshkentda yangi metro bekati ochildi", title.getText().toString());
        TextView category = home.getChildAt(0).findViewById(R.id.tvCategory);
        assertEquals("Jamiyat", category.getText().toString());
        // a post from before midnight shows its date instead
        TextView date = home.getChildAt(0).findViewById(R.id.tvDate);
        // Accepts a today label with a time or a text starting with a digit, so the check holds at
        // any clock time.
        assertTrue(date.getText().toString().matches("Bugun, .*|\\d.*"));
        assertTrue(home.getAdapter().getItemCount() > 12);
    }
}
