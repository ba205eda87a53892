/*
 * Abstract base for the certificates API whose static asInterface converts a binder into a
 * CertificatesApi, returning the same-process object when one is registered under the descriptor,
 * or a CertificatesApiProxy otherwise.
 */
package client.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class CertificatesApiStub extends Binder implements CertificatesApi {
    /**
     * A null binder gives a null interface, so callers must check the result.
     */
    public static CertificatesApi asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google" +
                ".android.gms.common.internal.IGoogleCertificatesApi");
        if (queryLocalInterface instanceof CertificatesApi) {
            return (CertificatesApi) queryLocalInterface;
        }
        return new CertificatesApiProxy(iBinder);
    }

    protected CertificatesApiStub() {
        super(null);
    }
}
