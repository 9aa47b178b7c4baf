/*
 * Shows a post's comments in a dialog with pull-to-refresh, endless paging and an input bar for
 * adding, replying to or editing a comment. User actions go to the injected CommentListPresenter,
 * which answers through the CommentListView callbacks; those callbacks update the adapter by list
 * position. Three fields hold the composer mode: type, parentCommentId and parentCommentPosition.
 * The reply and edit handlers set them, and they go back to ADD, empty and -1 once a post or
 * update succeeds or the reply bar is closed. makeDialog sets postId before showing, and the saved
 * state carries it over a restore.
 */
package uz.xabar.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.adapter.DetailCommentAdapter;
import uz.xabar.app.commons.BaseDialogFragment;
import uz.xabar.app.listener.CommentListClickListener;
import uz.xabar.app.listener.EndlessRecyclerViewScrollListener;
import uz.xabar.app.mvp.presenter.CommentListPresenter;
import uz.xabar.app.mvp.view.CommentListView;
import uz.xabar.app.retrofit.response.model.CommentResponseModel;

public class CommentListFragment extends BaseDialogFragment
        implements CommentListView, CommentListClickListener {

    private DetailCommentAdapter adapter;
    @BindView(R.id.imgSend)
    ImageView imgSend;
    @BindView(R.id.imgProgress)
    ImageView imgProgress;
    @BindView(R.id.editPostComment)
    EditText editPostComment;
    private String postId;
    private String token;
    @BindView(R.id.recyclerNewsList)
    RecyclerView recyclerComments;
    @BindView(R.id.swipyContainerItems)
    SwipeRefreshLayout swipyContainerItems;
    LinearLayoutManager mLayoutManager;

    @BindView(R.id.tvCommentReplyAuthorName) TextView tvReplyAuthorName;
    @BindView(R.id.tvCommentReplyMessage) TextView tvReplyComment;
    @BindView(R.id.group) Group group;
    @BindView(R.id.imgCommentReplyType)ImageView imgCommentReplyType;

    @InjectPresenter
    public CommentListPresenter presenter;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Composer modes kept in type. ADD and REPLY both post a new comment, but only REPLY carries a
     * parent id, because ADD is only ever entered with parentCommentId empty and position -1.
     */
    private final int ADD = 1;
    private final int EDIT = 2;
    private final int REPLY = 3;

    private Boolean restore = false;
    private int type = ADD;
    private String parentCommentId = "";
    private int parentCommentPosition = -1;
    private String deviceHash;
    /**
     * Set from each page response; while true, the scroll listener stops requesting further pages.
     * A pull-to-refresh reloads page 0 regardless, and that response sets the flag again.
     */
    private boolean loadFinished = false;


    /**
     * postId is assigned on the new instance before show(), so it is in place when onCreate and
     * onCreateView run. The cast requires the activity to be a FragmentActivity.
     */
    public static void makeDialog(Activity activity, String postId){
        CommentListFragment dialog = new CommentListFragment();
        dialog.postId = postId;
        dialog.show(((FragmentActivity)activity).getSupportFragmentManager().beginTransaction(), "comment_list_dialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restore recreates the dialog through the no-argument constructor, so the post id comes
        // back from the saved state.
        if (savedInstanceState != null) {
            postId = savedInstanceState.getString("post_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("post_id", postId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_comment_list, container, false);
        ButterKnife.bind(this, view);
        this.setStatusColor();
        this.toolbar.setNavigationIcon(R.drawable.ic_home);
        this.toolbar.setNavigationOnClickListener((View v) -> { hideInput(); getDialog().dismiss(); });
        this.toolbar.setTitle(getResources().getText(R.string.label_comments));
        this.toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        // token and deviceHash are read once per view creation. hasLoggedIn is checked live on
        // every send, and a send reads the token again, so a login made after the view is created
        // sends its own token.
        token = this.mPreferences.getApiToken();
        deviceHash = this.mPreferences.getDeviceHash();

        // This check picks between sending and a toast; sendToPostComment checks the login again
        // and falls back to signIn, which only restores the send button.
        imgSend.setOnClickListener(view1 -> {
            if (this.mPreferences.hasLoggedIn()) {
                sendToPostComment();
            } else {
                Toast.makeText(getContext(), "Comment qoldirish uchun tizimga kiring", Toast.LENGTH_SHORT).show();
            }
        });

        // The adapter starts with no data and receives this fragment as its click listener, so row
        // actions come back through the OnClick methods below.
        adapter = new DetailCommentAdapter(getContext(), null, this);

        swipyContainerItems.setOnRefreshListener(() -> {
            loadComments();
        });

        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerComments.setLayoutManager(mLayoutManager);
        recyclerComments.addItemDecoration(new DividerItemDecoration(recyclerComments.getContext(),
                mLayoutManager.getOrientation()));

        // The listener supplies page; the request reuses the token and deviceHash read when the
        // view was created, not the token re-read on send.
        EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) { if (!loadFinished) presenter.loadComments(getContext(), postId, token, deviceHash, page); }
        };

        recyclerComments.addOnScrollListener(endlessRecyclerViewScrollListener);
        recyclerComments.setAdapter(adapter);

        // The first page is requested on each view creation, and the refresh spinner stays on
        // until setComments or hideCommentListLoading clears it.
        this.loadComments();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void cleanInput() {
        editPostComment.getText().clear();
    }

    @Override
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editPostComment.getWindowToken(), 0);
    }

    @Override
    public void onStop() {
        hideInput();
        super.onStop();
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        hideInput();
        super.onDismiss(dialog);
    }

    private void sendToPostComment() {
        String comment = editPostComment.getText().toString();
        // Empty text is ignored without feedback; whitespace-only text is still sent, since only
        // isEmpty is checked.
        if (!comment.isEmpty()) {
            if (this.mPreferences.hasLoggedIn()) {
                token = this.mPreferences.getApiToken();
                // Each branch starts the spinner after issuing the request; commentPosted,
                // commentUpdated or commentFailed stops it.
                if (type == ADD) {
                    presenter.postComment(getContext(), postId, token, comment, parentCommentId, parentCommentPosition);
                    showCommentPostLoading();
                } else if (type == EDIT) {
                    presenter.updateComment(getContext(), postId, token, comment, parentCommentId, parentCommentPosition);
                    showCommentPostLoading();
                } else if (type == REPLY) {
                    presenter.postComment(getContext(), postId, token, comment, parentCommentId, parentCommentPosition);
                    showCommentPostLoading();
                }
            } else {
                signIn();
            }
        }
    }

    /**
     * Always page 0, so the answer replaces the adapter's data in setComments.
     */
    private void loadComments(){
        swipyContainerItems.setRefreshing(true);
        presenter.loadComments(getContext(), postId, token, deviceHash, 0);
    }

    @Override
    public void setComments(List<CommentResponseModel> comments, int page, boolean finished) {
        this.loadFinished = finished;
        if (page == 0) {
            adapter.resetData(comments);
        } else {
            adapter.swapData(comments);
        }
        swipyContainerItems.setRefreshing(false);
    }

    @Override
    public void hideCommentListLoading() {
        swipyContainerItems.setRefreshing(false);
    }

    @Override
    public void hideMessage() { }

    @Override
    public void commentPosted(CommentResponseModel comment, int position) {
        this.editPostComment.getText().clear();
        this.hideCommentPostLoading();

        adapter.setPostedComment(comment, position);

        group.setVisibility(View.GONE);
        parentCommentId = "";
        parentCommentPosition = -1;
        type = ADD;
    }

    @Override
    public void commentVoted(CommentResponseModel comment, int position) {
        adapter.onCommentVoted(comment, position);
    }

    @Override
    public void commentDeleted(CommentResponseModel comment, int position) {
        adapter.onCommentDeleted(comment, position);
    }

    @Override
    public void commentUpdated(CommentResponseModel comment, int position) {
        adapter.onCommentUpdated(comment, position);

        group.setVisibility(View.GONE);
        this.editPostComment.getText().clear();
        this.hideCommentPostLoading();
        parentCommentId = "";
        parentCommentPosition = -1;
        type = ADD;
        hideInput();
    }

    @Override
    public void commentFailed(String message) {
        this.hideCommentPostLoading();
        showMessage(message);
    }

    @Override
    public void showCommentPostLoading() {
        imgSend.setVisibility(View.GONE);
        imgProgress.setVisibility(View.VISIBLE);
        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        imgProgress.startAnimation(rotation);
    }

    @Override
    public void hideCommentPostLoading() {
        imgProgress.clearAnimation();
        imgProgress.setVisibility(View.GONE);
        imgSend.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void signIn() {
        this.hideCommentPostLoading();
    }

    @Override
    public void itemOnClick(int position) {
    }

    @Override
    public void replyOnClick(int position) {
        this.parentCommentPosition = position;
        this.editPostComment.getText().clear();
        imgCommentReplyType.setImageResource(R.drawable.ic_comment_reply_reply);
        group.setVisibility(View.VISIBLE);

        CommentResponseModel comment = adapter.getComment(position);
        tvReplyAuthorName.setText(comment.getUser().getName());
        tvReplyComment.setText(comment.getText());

        parentCommentId = comment.getId();
        type = REPLY;
    }

    @Override
    public void likeOnClick(int position) {
        CommentResponseModel comment = adapter.getComment(position);
        presenter.voteComment(getContext(), postId, comment.getId(), token, deviceHash, position);
    }

    @Override
    public void deleteOnClick(int position) {
        CommentResponseModel comment = adapter.getComment(position);
        presenter.deleteComment(getContext(), postId, token, comment.getId(), position);
    }

    @Override
    public void updateOnClick(int position) {
        this.parentCommentPosition = position;
        imgCommentReplyType.setImageResource(R.drawable.ic_comment_reply_edit);
        group.setVisibility(View.VISIBLE);

        CommentResponseModel comment = adapter.getComment(position);
        tvReplyAuthorName.setText(comment.getUser().getName());
        tvReplyComment.setText(comment.getText());

        parentCommentId = comment.getId();
        type = EDIT;
        editPostComment.setText(comment.getText());
    }

    @OnClick(R.id.imgCommentReplyClose)
    public void replyClose(){
        parentCommentId = "";
        parentCommentPosition = -1;
        group.setVisibility(View.GONE);
        type = ADD;
    }
}
