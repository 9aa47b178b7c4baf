/*
 * Binds the activity's presenter field for the arellomobile MVP library: getPresenterFields
 * returns a single descriptor that names the field "presenter", marks it LOCAL with no tag,
 * creates a new MainPresenter when asked, and writes the presenter it is handed back into the
 * activity.
 */
package uz.xabar.app.commons;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import uz.xabar.app.mvp.presenter.MainPresenter;

public class BaseActivity$$PresentersBinder extends PresenterBinder<BaseActivity> {
    @Override
    public List<PresenterField<BaseActivity>> getPresenterFields() {
        List<PresenterField<BaseActivity>> list = new ArrayList<PresenterField<BaseActivity>>();

        list.add(new presenterBinder());

        return list;
    }

    public class presenterBinder extends PresenterField<BaseActivity> {
        public presenterBinder() {
            super(
                    "presenter", PresenterType.LOCAL, null, MainPresenter.class);
        }

        @Override
        public void bind(BaseActivity target, MvpPresenter presenter) {
            // Writes the package-private field BaseActivity.presenter directly, which works
            // because this binder is in the same package.
            target.presenter = (MainPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseActivity target) {
            return new MainPresenter();
        }
    }
}
