/*
 * Receiving side of the callbacks interface. Registering the descriptor in the constructor lets
 * same-process lookups return this object directly. onTransact checks the caller's interface
 * token, then routes transaction codes 1, 2 and 3 to onPostInit, onPostBundle and
 * onPostResolution. The arguments are read in the same order the proxy wrote them.
 */
package client.internal;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CallbacksStub extends Binder implements CallbacksInterface {
    public CallbacksStub() {
        attachInterface(this, "com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    protected final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes above the user range are system transactions such as the interface query, so the
        // Binder base class handles them.
        if (i > LAST_CALL_TRANSACTION) return super.onTransact(i, parcel, parcel2, i2);
        // Throws if the caller wrote a different interface token, before any argument is read.
        parcel.enforceInterface(getInterfaceDescriptor());
        if (i != 1) {
            if (i != 2) {
                // An unknown user code returns false and writes no reply.
                if (i != 3)
                    return false;
                onPostResolution(parcel.readInt(), parcel.readStrongBinder(),
                        parcel.readTypedObject(ResolutionParcelCreator.CREATOR));
            } else
                onPostBundle(parcel.readInt(), parcel.readTypedObject(Bundle.CREATOR));
        } else
            onPostInit(parcel.readInt(), parcel.readStrongBinder(),
                    parcel.readTypedObject(Bundle.CREATOR));
        // Every handled code replies with an empty success marker, which the proxy's readException
        // consumes.
        parcel2.writeNoException();
        return true;
    }
}
