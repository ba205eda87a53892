/*
 * Proxy that reads certificate data from a remote CertData over a binder. Each call writes only
 * the interface token, sends a fixed transaction code (2 for the version, 1 for the certificate)
 * and reads one value back from the reply. These codes must stay matched to the switch in
 * CertDataStub.
 */
package client.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class CertDataProxy implements CertData {
    private final IBinder remote;

    CertDataProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public final int getVersion() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.common.internal.ICertData");
        Parcel reply = Parcel.obtain();
        // Code 2 is the one CertDataStub answers by calling getVersion.
        remote.transact(2, data, reply, 0);
        reply.readException();
        data.recycle();
        // The request parcel is no longer needed once the reply arrives, so it is recycled before
        // the result is read from the reply.
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final IObjectWrapper getCertificateBytes() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.common.internal.ICertData");
        Parcel reply = Parcel.obtain();
        // Code 1 is answered on the stub side by getCertificateBytes.
        remote.transact(1, data, reply, 0);
        reply.readException();
        data.recycle();
        // The reply carries a binder, and IObjectWrapper.Stub.asInterface turns it back into a
        // wrapper, which may be a local object or a proxy.
        IObjectWrapper certificate = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return certificate;
    }
}
