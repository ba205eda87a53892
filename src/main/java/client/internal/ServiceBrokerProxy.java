/*
 * Proxy that asks a remote service broker for a service. getService writes the interface token,
 * the callback's binder and the request, then sends transaction 46 and waits for the reply. Any
 * failure, checked or not, is rethrown unchanged through sneakyThrow, because the interface method
 * declares no exceptions.
 */
package client.internal;

import android.os.IBinder;
import android.os.Parcel;

final class ServiceBrokerProxy implements ServiceBrokerInterface {
    private final IBinder remote;

    ServiceBrokerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final void getService(CallbacksInterface callback, GetServiceRequest request) {
        try {
            final Parcel parcel1 = Parcel.obtain();
            final Parcel parcel2 = Parcel.obtain();
            try {
                parcel1.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                // A null callback is sent as a null binder.
                parcel1.writeStrongBinder(callback != null ? callback.asBinder() : null);
                // The flag 1 or 0 tells the receiving side whether request fields follow, so a
                // null request can be sent without error.
                if (request != null) {
                    parcel1.writeInt(1);
                    GetServiceRequestWriter.writeRequest(request, parcel1, 0);
                } else
                    parcel1.writeInt(0);
                // Code 46 must match the broker's dispatch. readException then rethrows any
                // exception the remote side reported.
                remote.transact(46, parcel1, parcel2, 0);
                parcel2.readException();
            } finally {
                // The finally block recycles both parcels on success and on failure, before any
                // exception reaches the outer catch.
                parcel2.recycle();
                parcel1.recycle();
            }
        } catch (Throwable thrown) {
            // Rethrows the original exception, including a RemoteException, without wrapping it.
            // The RuntimeException return type only lets the call site use throw.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    // Rethrows checked exceptions from the binder call without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure removes this cast at runtime, so the checked exception leaves the method
        // unchanged.
        throw (T) thrown;
    }
}
