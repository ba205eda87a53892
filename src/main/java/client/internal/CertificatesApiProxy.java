package client.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import common.CertificateCheckRequest;
import common.CertificateCheckResult;
import common.SignatureCheckRequest;
import wrapper.RemoteObject;

/**
 * Client-side IGoogleCertificatesApi. Codes 5, 6 and 7 pick the remote method.
 */
public final class CertificatesApiProxy extends com.google.android.gms.internal.common.a_2 implements CertificatesApi {
    CertificatesApiProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final CertificateCheckResult fetchCertificates(CertificateCheckRequest request) throws RemoteException {
        final Parcel data = E();
        com.google.android.gms.internal.common.j_2.c(data, request);
        // The result is read out before the reply is recycled. Reading after recycle would use a
        // returned parcel.
        final Parcel reply = y(6, data);
        final CertificateCheckResult result =
                com.google.android.gms.internal.common.j_2.a(reply, CertificateCheckResult.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isGoogleSigned(SignatureCheckRequest query, RemoteObject wrapper) throws RemoteException {
        final Parcel data = E();
        // The query is written before the wrapper, and the remote side must read them in this
        // order.
        com.google.android.gms.internal.common.j_2.c(data, query);
        com.google.android.gms.internal.common.j_2.d(data, wrapper);
        final Parcel reply = y(5, data);
        final boolean result = com.google.android.gms.internal.common.j_2.e(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isGooglePackage() throws RemoteException {
        final Parcel reply = y(7, E());
        final boolean result = com.google.android.gms.internal.common.j_2.e(reply);
        reply.recycle();
        return result;
    }
}
