/*
 * Binds the paged list response to AuthorModel so Gson deserializes author/list pages.
 */
package uz.xabar.app.retrofit.response;

import uz.xabar.app.commons.BaseListResponse;
import uz.xabar.app.retrofit.response.model.AuthorModel;

public class AuthorListResponse extends BaseListResponse<AuthorModel> {
}
