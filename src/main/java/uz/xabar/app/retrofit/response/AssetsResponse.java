/*
 * Carries the shared assets from home/assets: category and tag lists plus css and js strings, with
 * Lombok generating a getter for each field.
 */
package uz.xabar.app.retrofit.response;

import java.util.List;

import lombok.Getter;

import uz.xabar.app.commons.BaseResponse;
import uz.xabar.app.retrofit.response.model.CategoryModel;
import uz.xabar.app.retrofit.response.model.TagModel;

@Getter
public class AssetsResponse extends BaseResponse {
    private List<CategoryModel> categories;
    private List<TagModel> tags;
    private String css;
    private String js;
}
