package di;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;

import dagger.internal.Preconditions;

public final class SecondJobQueueModule_ProvideNetworkQueueFactory {

    public static JobManager provideNetworkQueue(NetworkModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideNetworkQueue(context, "secondary"));
    }
}
