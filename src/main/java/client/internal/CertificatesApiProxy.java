/*
 * Proxy that sends the three certificate-API calls over a binder as transactions 6, 5 and 7. Each
 * call writes the interface token and its arguments, sends the transaction, rethrows any remote
 * exception via readException, and then reads one return value from the reply. The receiving side
 * must use the same codes and field order.
 */
package client.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import common.CertificateCheckRequest;
import common.CertificateCheckResult;
import common.SignatureCheckRequest;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class CertificatesApiProxy implements CertificatesApi {
    private final IBinder remote;

    CertificatesApiProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public final CertificateCheckResult fetchCertificates(CertificateCheckRequest request) throws RemoteException {
        final Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        // The request is written with a presence marker, so a null request reaches the remote side
        // as absent and does not fail here.
        data.writeTypedObject(request, 0);
        final Parcel reply = Parcel.obtain();
        // Transaction 6 carries the certificate fetch.
        remote.transact(6, data, reply, 0);
        reply.readException();
        data.recycle();
        // readTypedObject checks the presence marker first and returns null when the remote side
        // wrote no result.
        final CertificateCheckResult result = reply.readTypedObject(CertificateCheckResult.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isGoogleSigned(SignatureCheckRequest query, IObjectWrapper wrapper) throws RemoteException {
        final Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        data.writeTypedObject(query, 0);
        // The wrapper goes across as a binder reference, so the remote side can call back into it
        // and does not get a copy.
        data.writeStrongInterface(wrapper);
        final Parcel reply = Parcel.obtain();
        // Transaction 5 is the signature check. Its boolean answer is read only after
        // readException has confirmed success.
        remote.transact(5, data, reply, 0);
        reply.readException();
        data.recycle();
        final boolean result = reply.readBoolean();
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isGooglePackage() throws RemoteException {
        final Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        final Parcel reply = Parcel.obtain();
        // Transaction 7 sends only the interface token and reads back a single boolean.
        remote.transact(7, data, reply, 0);
        reply.readException();
        data.recycle();
        final boolean result = reply.readBoolean();
        reply.recycle();
        return result;
    }
}
