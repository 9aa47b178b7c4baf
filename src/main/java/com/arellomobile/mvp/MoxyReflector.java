package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uz.xabar.app.commons.BaseActivity;
import uz.xabar.app.commons.BaseActivity$$PresentersBinder;
import uz.xabar.app.commons.BaseFragment;
import uz.xabar.app.commons.BaseFragment$$PresentersBinder;
import uz.xabar.app.fragment.CommentListFragment;
import uz.xabar.app.fragment.CommentListFragment$$PresentersBinder;
import uz.xabar.app.mvp.presenter.CommentListPresenter;
import uz.xabar.app.mvp.presenter.CommentListPresenter$$ViewStateProvider;
import uz.xabar.app.mvp.presenter.MainPresenter;
import uz.xabar.app.mvp.presenter.MainPresenter$$ViewStateProvider;

/**
 * Moxy's registry of the app's generated classes, normally written by moxy-compiler. Only the
 * classes that declare @InjectPresenter fields are listed: MvpProcessor asks for a delegated
 * object's own class first and then walks up its superclasses until one answers, so every subclass
 * of BaseActivity or BaseFragment (AuthorizeFragment and its sign-in pages included) gets its base
 * class's binders.
 */
public final class MoxyReflector {

    private static Map<Class<?>, Object> sViewStateProviders;
    private static Map<Class<?>, List<Object>> sPresenterBinders;
    private static Map<Class<?>, Object> sStrategies;

    static {
        sViewStateProviders = new HashMap<>();
        sViewStateProviders.put(CommentListPresenter.class, new CommentListPresenter$$ViewStateProvider());
        sViewStateProviders.put(MainPresenter.class, new MainPresenter$$ViewStateProvider());

        sPresenterBinders = new HashMap<>();
        sPresenterBinders.put(BaseActivity.class, Arrays.<Object>asList(new BaseActivity$$PresentersBinder()));
        sPresenterBinders.put(BaseFragment.class, Arrays.<Object>asList(new BaseFragment$$PresentersBinder()));
        sPresenterBinders.put(CommentListFragment.class, Arrays.<Object>asList(new CommentListFragment$$PresentersBinder()));

        sStrategies = new HashMap<>();
        sStrategies.put(AddToEndStrategy.class, new AddToEndStrategy());
    }

    /**
     * Called from each presenter's constructor; null for a presenter without @InjectViewState.
     */
    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
        if (viewStateProvider == null) {
            return null;
        }

        return viewStateProvider.getViewState();
    }

    /**
     * Null for a class with no binders of its own, which makes MvpProcessor try its superclass.
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        return sPresenterBinders.get(delegated);
    }

    public static Object getStrategy(Class<?> strategyClass) {
        return sStrategies.get(strategyClass);
    }
}
