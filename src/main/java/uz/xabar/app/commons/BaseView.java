/*
 * Marker view interface that adds nothing to MvpView, giving views one shared base type.
 */
package uz.xabar.app.commons;

import com.arellomobile.mvp.MvpView;

public interface BaseView extends MvpView {
}
