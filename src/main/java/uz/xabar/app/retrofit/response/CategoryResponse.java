/*
 * Binds the paged list response to CategoryModel items for Gson.
 */
package uz.xabar.app.retrofit.response;

import uz.xabar.app.commons.BaseListResponse;
import uz.xabar.app.retrofit.response.model.CategoryModel;

public class CategoryResponse extends BaseListResponse<CategoryModel> {}
