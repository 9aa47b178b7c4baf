/*
 * Callback for an author list that reports item taps and action taps by row position.
 */
package uz.xabar.app.listener;

public interface AuthorListListener {
    void itemOnClick(int position);
    void actionOnClick(int position);
}
