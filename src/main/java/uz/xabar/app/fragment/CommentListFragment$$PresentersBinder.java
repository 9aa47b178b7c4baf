/*
 * Tells the MVP library how to fill CommentListFragment's presenter field. It offers one field
 * description, which gives the field name, a LOCAL presenter type with a null tag, and the
 * presenter class. The description creates a CommentListPresenter when asked and casts the
 * presenter it is handed back into the fragment's field.
 */
package uz.xabar.app.fragment;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import uz.xabar.app.mvp.presenter.CommentListPresenter;

public class CommentListFragment$$PresentersBinder extends PresenterBinder<CommentListFragment> {
    public class presenterBinder extends PresenterField<CommentListFragment> {
    public presenterBinder() {
      super("presenter", PresenterType.LOCAL, null, CommentListPresenter.class);
    }

    @Override
    public void bind(CommentListFragment target, MvpPresenter presenter) {
      target.presenter = (CommentListPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(CommentListFragment target) {
      return new CommentListPresenter();
    }
  }

    @Override
    public List<PresenterField<CommentListFragment>> getPresenterFields() {
        // The list holds exactly one entry, because the fragment has a single injected presenter;
        // a second annotated field would need its own description added here.
        return new ArrayList<PresenterField<CommentListFragment>>(1) {{
        add(new presenterBinder());
      }};
    }
}
