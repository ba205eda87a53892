package client.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import wrapper.RemoteObject;

/**
 * Client-side ICertData. Codes 1 and 2 match the branches in CertDataStub.
 */
public final class CertDataProxy extends com.google.android.gms.internal.common.a_2 implements CertData {
    CertDataProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final int getVersion() throws RemoteException {
        // Code 2 is getVersion in CertDataStub, which replies with one int.
        Parcel reply = y(2, E());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final RemoteObject getCertificateBytes() throws RemoteException {
        // Code 1 is getCertificateBytes in CertDataStub, which replies with a binder.
        Parcel reply = y(1, E());
        RemoteObject certificate = RemoteObject.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return certificate;
    }
}
