/*
 * Binds the paged list response to CommentResponseModel, the item type that post/comments returns.
 */
package uz.xabar.app.retrofit.response;

import uz.xabar.app.commons.BaseListResponse;
import uz.xabar.app.retrofit.response.model.CommentResponseModel;

public class CommentResponse extends BaseListResponse<CommentResponseModel> {}
