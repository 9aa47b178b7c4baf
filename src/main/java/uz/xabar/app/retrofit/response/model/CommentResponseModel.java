/*
 * Holds one comment from the response, with its author, vote count and flags for whether the
 * current user voted on it or wrote it. Gson fills the fields from snake_case keys, and the
 * setters let callers change the text and flags in place.
 */
package uz.xabar.app.retrofit.response.model;

import com.google.gson.annotations.SerializedName;

import uz.xabar.app.commons.BaseResponseModel;
import uz.xabar.app.utils.TimeUtils;

public class CommentResponseModel extends BaseResponseModel {
    private String id;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("edited_at")
    private long editedAt;
    private String text;
    private CommentAuthor user;
    private int votes;
    @SerializedName("user_voted")
    private boolean isUserVote;
    @SerializedName("user_comment")
    private boolean isUserComment;
    private String parent;

    public String getId() {
        return id;
    }

    /**
     * createdAt is returned as formatted text from TimeUtils.getTimeDate, while editedAt is
     * returned as the raw long.
     */
    public String getCreatedAt() {
        return TimeUtils.getTimeDate(createdAt);
    }

    public long getEditedAt() {
        return editedAt;
    }

    public String getText() {
        return text;
    }

    public CommentAuthor getUser() {
        return user;
    }

    public int getVotes() {
        return votes;
    }

    public boolean isUserComment() {
        return isUserComment;
    }

    /**
     * setting if this comment is for user or not
     *
     * @param userComment boolean
     */
    public void setUserComment(boolean userComment) {
        isUserComment = userComment;
    }

    public boolean isUserVote() {
        return isUserVote;
    }

    /**
     * setting if this comment is voted by user or not
     *
     * @param userVote boolean
     */
    public void setUserVote(boolean userVote) {
        // Each call moves votes by one toward the new flag: votes 5 with true gives 6, then false
        // gives 5.
        isUserVote = userVote;
        if (isUserVote) votes++;
        else votes--;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * True only when parent is neither empty nor the literal "false", so "" and "false" both give
     * false. parent must be non-null, because isEmpty is called on it directly.
     */
    public boolean hasParent() {
        return !parent.isEmpty() && !parent.equals("false");
    }
}
