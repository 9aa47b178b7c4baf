/*
 * Minimal click callback that reports only the position of the tapped item.
 */
package uz.xabar.app.listener;

public interface ListClickListener {
    void itemOnClick(int position);
}
