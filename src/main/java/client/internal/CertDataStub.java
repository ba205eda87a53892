/*
 * Abstract receiving side of CertData. Subclasses supply getVersion and getCertificateBytes, and
 * onTransact answers transaction 2 with an int and transaction 1 with a binder for the wrapper.
 * asInterface is the client entry point: it returns the local object when the binder is in this
 * process, or a CertDataProxy otherwise.
 */
package client.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class CertDataStub extends Binder implements CertData {
    public CertDataStub() {
        attachInterface(this, "com.google.android.gms.common.internal.ICertData");
    }

    /**
     * Unlike the other asInterface helpers shown, this one has no null check, so the binder passed
     * in must be non-null.
     */
    public static CertData asInterface(IBinder iBinder) {
        IInterface queryLocalInterface = iBinder.queryLocalInterface(
                "com.google.android.gms.common.internal.ICertData");
        if (queryLocalInterface instanceof CertData) {
            return (CertData) queryLocalInterface;
        }
        return new CertDataProxy(iBinder);
    }

    @Override
    protected final boolean onTransact(int code, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // System codes above the user range go to Binder, which answers the interface query and
        // similar calls.
        if (code > LAST_CALL_TRANSACTION) return super.onTransact(code, parcel, parcel2, i2);
        parcel.enforceInterface(getInterfaceDescriptor());
        // Code 2 returns the version and code 1 the certificate. Any other user code returns false
        // with no reply written.
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            int version = getVersion();
            parcel2.writeNoException();
            parcel2.writeInt(version);
        } else {
            IObjectWrapper certificateBytes = getCertificateBytes();
            parcel2.writeNoException();
            // writeStrongInterface sends the wrapper's binder, which the proxy turns back into an
            // IObjectWrapper.
            parcel2.writeStrongInterface(certificateBytes);
        }
        return true;
    }
}
