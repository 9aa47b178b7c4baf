/*
 * Reply to the comment add, update, delete and vote calls: the affected comment and a result flag.
 */
package uz.xabar.app.retrofit.response;

import uz.xabar.app.commons.BaseResponse;
import uz.xabar.app.retrofit.response.model.CommentResponseModel;

public class CommentPostResponse extends BaseResponse {
    private CommentResponseModel comment;
    private boolean result;
    String user;

    public CommentResponseModel getComment() {
        return comment;
    }

    /**
     * Returns the result flag as parsed, which is false when the key is absent.
     */
    public boolean isVoteDone() {
        return result;
    }
}
