/*
 * Navigation menu callbacks: a positioned item tap, plus separate account, logout and sign-in taps
 * that carry no position.
 */
package uz.xabar.app.listener;

public interface NavigationClickListener {
    void itemOnClick(int position);
    void accountOnClick();
    void logoutOnClick();
    void signInOnClick();
}
