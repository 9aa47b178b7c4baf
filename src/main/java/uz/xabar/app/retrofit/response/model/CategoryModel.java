package uz.xabar.app.retrofit.response.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import uz.xabar.app.commons.BaseResponseModel;

/**
 * A category from the assets response or the built-in list in Preferences. Every field is kept,
 * so Preferences.saveAssets can write the list back as JSON in the same shape.
 */
public class CategoryModel extends BaseResponseModel {
    private String id;
    private String name;
    private String slug;
    @SerializedName("created_at")
    private long createdAt;
    private List<CategoryModel> child;

    /**
     * The name holds one text per language joined by "#|#"; this returns the current language's
     * one.
     */
    public String getName() {
        return getValueForCurrentLanguage(name);
    }

    /**
     * A post names its category by one id in PostModel.categories. An id holding several
     * comma-separated ids is matched by its first one.
     */
    public String getOnlyFirstId() {
        return id.split(",")[0].trim();
    }
}
