package app.formui;

import app.provider.DaggerProvider;
import app.schedulers.SchedulerProvider;
import com.callevik.android.ui.base.BasePresenterView;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;
import io.reactivex.disposables.CompositeDisposable;

public final class ParentFieldPresenterFactory<V extends ParentFieldView> implements DaggerProvider
  {


    /**
     * V only fixes the result type. The view is taken as BasePresenterView and is not checked
     * against V here.
     */
    public static <V extends ParentFieldView> ParentFieldPresenter<V> create(BasePresenterView mView, SchedulerProvider mSchedulerProvider,
                                                                             CompositeDisposable mCompositeDisposable) {
        return new ParentFieldPresenter<V>(mView, mSchedulerProvider, mCompositeDisposable);
    }




}
