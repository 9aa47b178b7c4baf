/*
 * Holds a tag list parsed from the JSON key items.
 */
package uz.xabar.app.retrofit.response;

import java.util.List;

import uz.xabar.app.commons.BaseResponse;
import uz.xabar.app.retrofit.response.model.TagModel;

public class TagsResponse extends BaseResponse {

    List<TagModel> items;

    public List<TagModel> getItems() {
        return items;
    }

    /**
     * Returns false for both a missing and an empty list, so callers need no separate null check.
     */
    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }
}
