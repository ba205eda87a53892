package client.internal;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Receives IGmsCallbacks transactions and dispatches them to the abstract callback methods.
 */
public abstract class CallbacksStub extends com.google.android.gms.internal.common.i_2 implements CallbacksInterface {
    public CallbacksStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    protected final boolean y(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Codes 1, 2 and 3 map to onPostInit, onPostBundle and onPostResolution. Any other code
        // returns false without writing a reply.
        if (i != 1) {
            if (i != 2) {
                if (i != 3)
                    return false;
                onPostResolution(parcel.readInt(), parcel.readStrongBinder(),
                        com.google.android.gms.internal.common.j_2.a(parcel, ResolutionParcelCreator.CREATOR));
            } else
                onPostBundle(parcel.readInt(), com.google.android.gms.internal.common.j_2.a(parcel, Bundle.CREATOR));
        } else
            onPostInit(parcel.readInt(), parcel.readStrongBinder(),
                    com.google.android.gms.internal.common.j_2.a(parcel, Bundle.CREATOR));
        // Only the three handled codes reach this line.
        parcel2.writeNoException();
        return true;
    }
}
