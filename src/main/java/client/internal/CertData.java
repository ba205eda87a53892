package client.internal;

import android.os.IInterface;
import android.os.RemoteException;

import wrapper.RemoteObject;

/**
 * Remote certificate data. Calls may throw RemoteException.
 */
public interface CertData extends IInterface {
    int getVersion() throws RemoteException;

    RemoteObject getCertificateBytes() throws RemoteException;
}
