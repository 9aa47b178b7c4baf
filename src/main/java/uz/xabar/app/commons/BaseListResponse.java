/*
 * Holds one page of typed items, with the page number and page size, alongside the base response
 * fields.
 */
package uz.xabar.app.commons;

import java.util.List;

public class BaseListResponse<T> extends BaseResponse {
    protected List<T> items;

    private int limit;
    private int page;

    public int getPage() {
        return page;
    }

    public List<T> getItems() {
        return items;
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    public boolean isLastPageItems() {
        // A page is last when items are missing or fewer than limit; for example, limit 10 with 7
        // items is last.
        return items == null || items.size() == 0 || items.size() < limit;
    }

}
