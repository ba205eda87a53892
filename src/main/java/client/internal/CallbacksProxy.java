/*
 * Client-side proxy for the callbacks interface, used to call onPostInit on an object in another
 * process. It writes the interface token, a status int, a binder and an optional Bundle into a
 * parcel, then sends them as transaction 1.
 */
package client.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CallbacksProxy implements CallbacksInterface {
    private final IBinder remote;

    CallbacksProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public final void onPostInit(int i, IBinder iBinder, Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.google.android.gms.common.internal.IGmsCallbacks");
        parcel.writeInt(i);
        parcel.writeStrongBinder(iBinder);
        // writeTypedObject writes a presence marker before the Bundle, so a null bundle is sent as
        // absent and not dropped. The stub reads it back with readTypedObject.
        parcel.writeTypedObject(bundle, 0);
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(1, parcel, reply, 0);
            // Rethrows any exception the remote side recorded in the reply, so remote failures
            // surface here and not later.
            reply.readException();
        } catch (RemoteException e) {
            // The interface method declares no checked exception, so a failed transaction is
            // wrapped unchecked. The finally block still recycles both parcels.
            throw new RuntimeException(e);
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }
}
