/*
 * Exercises the comment dialog that a post's detail screen opens: paging, restore after the
 * process is killed, posting, replying, editing, deleting, likes, and the signed-out and failed
 * paths. Each test first opens a post by link with openComments, which stores the dialog's view,
 * its list and the activity controller in fields. count, row, send, choose and liked read those
 * fields, so they work only after openComments. Tests that post call signIn before openComments,
 * using the seed user's email and password.
 */
package uz.xabar.app.fragment;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import uz.xabar.app.R;
import uz.xabar.app.TestMyApplication;
import uz.xabar.app.activity.DetailActivity;
import uz.xabar.app.activity.MainActivity;
import uz.xabar.app.activity.SignInActivity;
import uz.xabar.app.customview.SignInEditText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static uz.xabar.app.TestMyApplication.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class CommentListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private View comments;
    private RecyclerView rows;
    /**
     * Kept so the restore test can save this activity's state and rebuild it from the same intent.
     */
    private ActivityController<DetailActivity> detailScreen;

    /** Opens the post by its link and taps its comments label; waits for the first page. */
    private void openComments(String shortId) {
        // The short id is appended to the link, which the detail screen resolves to its post.
        detailScreen = Robolectric.buildActivity(DetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.news.example/" + shortId))).setup();
        DetailActivity detail = detailScreen.get();
        waitUntil(() -> detail.findViewById(R.id.detailBottom).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tvPostComment).performClick();
        // The dialog is found by tag only after its transaction has run, hence the wait.
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("comment_list_dialog") != null);
        comments = detail.getSupportFragmentManager().findFragmentByTag("comment_list_dialog").getView();
        rows = comments.findViewById(R.id.recyclerNewsList);
        // Returns once the first page has bound at least one row.
        waitUntil(() -> rows.getChildCount() > 0);
    }

    /** Signs in as a seed user on the sign-in screen the drawer opens, then goes back to the main screen. */
    private void signIn() {
        // Main is built and paused so the sign-in screen runs in front of it, and is resumed once
        // sign-in ends.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        // Extras that open sign-in as a full screen in sign-in mode.
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, new Intent(app, SignInActivity.class)
                .putExtra("run_as_dialog", false).putExtra("is_sign_in", true).putExtra("position", 0)).setup().get();
        // The form's view is that of the screen's first fragment.
        View form = screen.getSupportFragmentManager().getFragments().get(0).getView();
        ((SignInEditText) form.findViewById(R.id.editEmail)).getEditText().setText("ali@example.com");
        ((SignInEditText) form.findViewById(R.id.editPassword)).getEditText().setText("secret1");
        form.findViewById(R.id.btnSignIn).performClick();
        // The screen finishes after a successful sign-in, so this waits for the server's answer.
        waitUntil(screen::isFinishing);
        main.resume();
    }

    private int count() {
        // Counts every item of the adapter, bound or not.
        return rows.getAdapter().getItemCount();
    }

    private String row(int position, int id) {
        // Only rows that are laid out have a view holder, so the row is scrolled to and waited for
        // before it is read.
        rows.scrollToPosition(position);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Types the text, taps send and waits until the send button is back. */
    private void send(String text) {
        ((EditText) comments.findViewById(R.id.editPostComment)).setText(text);
        comments.findViewById(R.id.imgSend).performClick();
        // The send button showing again marks the end of the request, failed or not; the failure
        // test relies on this.
        waitUntil(() -> comments.findViewById(R.id.imgSend).getVisibility() == View.VISIBLE);
    }

    /** Opens the row's menu and taps the item with that title in the popup, the newest window. */
    private void choose(int position, int title) {
        rows.scrollToPosition(position);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgMenu).performClick();
        // Runs the click's queued work so the popup window exists before the window list is read.
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The popup is the last root view in the window list; its views with the item's text are
        // collected.
        String[] names = windows.getViewRootNames();
        ArrayList<View> found = new ArrayList<>();
        windows.getRootView(names[names.length - 1]).findViewsWithText(found, app.getString(title), View.FIND_VIEWS_WITH_TEXT);
        // found.get(0) throws IndexOutOfBoundsException when no item has that title. From the text
        // view it climbs to the ListView's direct child, so the list can resolve the position.
        View item = found.get(0);
        while (!(item.getParent() instanceof ListView)) item = (View) item.getParent();
        ListView list = (ListView) item.getParent();
        // The item id passed is 0.
        list.performItemClick(item, list.getPositionForView(item), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailOpensTheCommentsOfItsPostPageByPage() {
        openComments("s01");
        // The first page holds 10 comments.
        assertEquals(10, count());
        assertEquals("Ali Valiyev", row(0, R.id.tvAuthorName));
        assertEquals("Juda yaxshi yangilik!", row(0, R.id.tvComment));
        // a top-level comment shows the reply-status icon before the name
        TextView author = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAuthorName);
        // Non-empty bounds on the left compound drawable mean the icon is drawn.
        assertFalse(author.getCompoundDrawables()[0].getBounds().isEmpty());
        // Scrolling to the last row of page one loads page two: 10 + 2 = 12.
        rows.scrollToPosition(9);
        waitUntil(() -> count() == 12);

        // Restored after the process was killed, the dialog loads the same post's comments
        Bundle state = new Bundle();
        // pause, saveInstanceState and stop follow the order the system uses before it kills the
        // process.
        detailScreen.pause().saveInstanceState(state).stop();
        // A fresh activity gets the same intent and the saved bundle, as after a process restart.
        DetailActivity restored = Robolectric.buildActivity(DetailActivity.class, detailScreen.get().getIntent()).setup(state).get();
        RecyclerView again = restored.getSupportFragmentManager().findFragmentByTag("comment_list_dialog").getView()
                .findViewById(R.id.recyclerNewsList);
        // The rebuilt dialog shows the first page again, 10 rows, rather than the 12 seen before.
        waitUntil(() -> again.getAdapter().getItemCount() == 10);
    }

    @Test
    public void signedInUserCommentsRepliesEditsAndDeletesTheirOwn() {
        signIn();
        openComments("s02");
        // before is the size of the first page; the new comment lands at index before.
        int before = count();
        send("Yaxshi o'yin");
        assertEquals(before + 1, count());
        assertEquals("Yaxshi o'yin", row(before, R.id.tvComment));
        // The input field is cleared after a successful post.
        assertEquals("", ((EditText) comments.findViewById(R.id.editPostComment)).getText().toString());

        // A reply to row 0 is inserted at index 1, under its parent. That pushes the own comment
        // from before to before + 1.
        choose(0, R.string.action_reply);
        send("Rozi emasman");
        assertEquals("Rozi emasman", row(1, R.id.tvComment));
        int own = before + 1;
        assertEquals("Yaxshi o'yin", row(own, R.id.tvComment));

        choose(own, R.string.action_edit);
        // Edit puts the comment's current text back into the input field.
        assertEquals("Yaxshi o'yin", ((EditText) comments.findViewById(R.id.editPostComment)).getText().toString());
        send("Juda zo'r o'yin bo'ldi");
        assertEquals("Juda zo'r o'yin bo'ldi", row(own, R.id.tvComment));

        choose(own, R.string.action_delete);
        // After the reply the list held before + 2 rows, so deleting one leaves own = before + 1.
        waitUntil(() -> count() == own);
    }

    private boolean liked(int position) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        ImageView like = holder.itemView.findViewById(R.id.imgLike);
        // A like counts as shown when the icon was created from the green drawable resource.
        return shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_comment_like_green;
    }

    @Test
    public void aSecondVoteFromTheSameDeviceIsRefused() {
        openComments("s05");
        assertFalse(liked(0));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgLike).performClick();
        waitUntil(() -> liked(0));
        // The second tap on the same row comes from the same device and is expected to end in the
        // vote-failed toast.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgLike).performClick();
        waitUntil(() -> app.getString(R.string.message_vote_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signedOutUserGetsTheSignInHintAndNothingIsSent() {
        openComments("s05");
        int before = count();
        ((EditText) comments.findViewById(R.id.editPostComment)).setText("Salom");
        comments.findViewById(R.id.imgSend).performClick();
        // The hint is matched as literal text, not as a resource string.
        assertEquals("Comment qoldirish uchun tizimga kiring", ShadowToast.getTextOfLatestToast());
        // Runs any queued work, so an unwanted request would have shown up in the count or the
        // hidden send button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, count());
        assertEquals(View.VISIBLE, comments.findViewById(R.id.imgSend).getVisibility());
    }

    @Test
    public void emptyTextIsNotSentAndAFailedPostKeepsTheText() {
        signIn();
        openComments("s05");
        // With empty text the send button stays visible and no toast is shown.
        comments.findViewById(R.id.imgSend).performClick();
        assertEquals(View.VISIBLE, comments.findViewById(R.id.imgSend).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With the server stopped the post fails: the failure toast shows and the typed text stays
        // in the field.
        TestMyApplication.stopServer();
        send("Yetib bormaydi");
        assertEquals(app.getString(R.string.message_comment_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("Yetib bormaydi", ((EditText) comments.findViewById(R.id.editPostComment)).getText().toString());
    }
}
