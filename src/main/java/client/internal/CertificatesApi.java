/*
 * Binder interface for certificate checks. The three calls take a request parcelable, a signature
 * query with a wrapped object, or nothing, and return a result parcelable or a boolean.
 */
package client.internal;

import android.os.IInterface;
import android.os.RemoteException;

import common.CertificateCheckRequest;
import common.CertificateCheckResult;
import common.SignatureCheckRequest;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface CertificatesApi extends IInterface {
    CertificateCheckResult fetchCertificates(CertificateCheckRequest request) throws RemoteException;

    boolean isGoogleSigned(SignatureCheckRequest query, IObjectWrapper wrapper) throws RemoteException;

    boolean isGooglePackage() throws RemoteException;
}
