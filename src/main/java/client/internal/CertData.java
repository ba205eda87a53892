/*
 * Binder interface for certificate data: one call returns an int version, the other returns the
 * certificate wrapped in an IObjectWrapper.
 */
package client.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface CertData extends IInterface {
    int getVersion() throws RemoteException;

    IObjectWrapper getCertificateBytes() throws RemoteException;
}
