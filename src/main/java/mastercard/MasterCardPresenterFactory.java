package mastercard;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.form.master.MasterCardFragmentPresenter;

import di.DaggerProvider;
import io.reactivex.disposables.a_2;
import schedulers.SchedulerProvider;

public final class MasterCardPresenterFactory<V extends MasterCardView> implements DaggerProvider {

   /**
    * Builds a presenter over the given view, schedulers and disposable holder. V is inferred at
    * the call site and is not checked here.
    */
   public static <V extends MasterCardView> MasterCardFragmentPresenter<V> create(ToastPresenterView mToastPresenterView,
                                                                                  SchedulerProvider schedulerProvider,
                                                                                  a_2 compositeDisposable) {
      return new MasterCardFragmentPresenter<>(mToastPresenterView,schedulerProvider,compositeDisposable);
   }
}
