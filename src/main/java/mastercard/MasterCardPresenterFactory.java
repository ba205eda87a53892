/*
 * Static factory that builds a MasterCardFragmentPresenter for any view type implementing
 * MasterCardView. It passes the toast view, scheduler provider and disposable container straight
 * to the presenter's constructor, with V inferred at the call site.
 */
package mastercard;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.form.master.MasterCardFragmentPresenter;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class MasterCardPresenterFactory<V extends MasterCardView> {

   public static <V extends MasterCardView> MasterCardFragmentPresenter<V> create(ToastPresenterView mToastPresenterView,
                                                                                  SchedulerProvider schedulerProvider,
                                                                                  CompositeDisposable compositeDisposable) {
      return new MasterCardFragmentPresenter<>(mToastPresenterView,schedulerProvider,compositeDisposable);
   }
}
