package client.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Sends IGmsCallbacks calls across a binder. Its transaction codes must match the dispatch in
 * CallbacksStub.
 */
public final class CallbacksProxy extends com.google.android.gms.internal.common.a_2 implements CallbacksInterface {
    CallbacksProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    public final void onPostInit(int i, IBinder iBinder, Bundle bundle) {
        Parcel parcel = E();
        parcel.writeInt(i);
        parcel.writeStrongBinder(iBinder);
        com.google.android.gms.internal.common.j_2.c(parcel, bundle);
        // Code 1 is the onPostInit branch in CallbacksStub, which reads an int, a binder and a
        // bundle in that same order.
        A(1, parcel);
    }
}
