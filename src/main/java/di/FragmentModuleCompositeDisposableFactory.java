package di;

import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;

public final class FragmentModuleCompositeDisposableFactory {

    public static CompositeDisposable provideCompositeDisposable(FragmentModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideCompositeDisposable());
    }
}
