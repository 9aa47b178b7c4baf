package uz.xabar.app.retrofit.response;

import uz.xabar.app.commons.BaseListResponse;
import uz.xabar.app.retrofit.response.model.PostModel;

/**
 * A typed list response whose items are posts, used by every post list endpoint.
 */
public class PostResponse extends BaseListResponse<PostModel> {}
