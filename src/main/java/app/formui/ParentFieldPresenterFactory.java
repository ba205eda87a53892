package app.formui;

import dagger.internal.Factory;
import schedulers.SchedulerProvider;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;
import io.reactivex.disposables.CompositeDisposable;

public final class ParentFieldPresenterFactory<V extends ParentFieldView>
  {


    /**
     * V only fixes the result type. The view is taken as ToastPresenterView and is not checked
     * against V here.
     */
    public static <V extends ParentFieldView> ParentFieldPresenter<V> create(ToastPresenterView presenterView, SchedulerProvider schedulerProvider,
                                                                             CompositeDisposable compositeDisposable) {
        return new ParentFieldPresenter<V>(presenterView, schedulerProvider, compositeDisposable);
    }




}
