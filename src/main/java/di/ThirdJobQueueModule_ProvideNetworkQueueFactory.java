package di;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;

import dagger.internal.Preconditions;

public final class ThirdJobQueueModule_ProvideNetworkQueueFactory {

    public static JobManager provideNetworkQueue(NetworkModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideNetworkQueue(context, "tertiary"));
    }
}
