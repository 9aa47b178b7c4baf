/*
 * Holds the home feed sections from post/home and flattens them into one display list.
 */
package uz.xabar.app.retrofit.response;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import uz.xabar.app.commons.BaseResponse;
import uz.xabar.app.retrofit.response.model.PostModel;

@Getter
public class HomeResponse extends BaseResponse {
    private PostModel main;
    private List<PostModel> important;
    private List<PostModel> top;
    private List<PostModel> editor;
    private List<PostModel> last;

    /**
     * Order is main, important, one group item wrapping top, last, then one group item wrapping
     * editor. With 3 important and 5 last posts that makes 1+3+1+5+1 = 11 entries. important and
     * last must be non-null, because addAll throws on null, while a null main is added as a null
     * entry.
     */
    public List<PostModel> getAllPosts() {
        List<PostModel> posts = new ArrayList<>();
        posts.add(main);
        posts.addAll(important);
        posts.add(new PostModel().setPostGroup(top));
        posts.addAll(last);
        posts.add(new PostModel().setPostGroup(editor));
        return posts;
    }
}
