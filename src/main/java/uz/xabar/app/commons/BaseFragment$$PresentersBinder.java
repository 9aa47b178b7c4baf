/*
 * Tells the Moxy presenter machinery that BaseFragment has one local presenter field.
 * getPresenterFields returns a single descriptor for it. Its providePresenter builds a new
 * MainPresenter, and its bind casts the supplied presenter and stores it in the fragment's
 * presenter field.
 */
package uz.xabar.app.commons;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import uz.xabar.app.mvp.presenter.MainPresenter;

public class BaseFragment$$PresentersBinder extends PresenterBinder<BaseFragment> {

    @Override
    public List<PresenterField<BaseFragment>> getPresenterFields() {
        List<PresenterField<BaseFragment>> list = new ArrayList<>();
        list.add(new presenterBinder());
        return list;
    }


    // presenter
    public class presenterBinder extends PresenterField<BaseFragment> {

        public presenterBinder() {
            // The "presenter" tag, LOCAL type and null id describe the field. The class given here
            // must match the cast in bind below.
            super("presenter", PresenterType.LOCAL, null,
                  MainPresenter.class
                 );
        }

        @Override
        public void bind(BaseFragment target, MvpPresenter presenter) {
            target.presenter = (MainPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseFragment target) {
            return new MainPresenter();
        }
    }
}
