/*
 * Declares a binder interface whose single call returns an Account, plus an abstract stub base
 * whose static asInterface turns a raw IBinder into a usable AccountAccessor, either the
 * same-process object or a proxy that forwards calls over the binder.
 */
package client.internal;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AccountAccessor extends IInterface {
    abstract class AccountAccessorStub extends android.os.Binder
            implements AccountAccessor {
        /**
         * Returns null for a null binder. If the binder lives in this process and registered this
         * descriptor, the local object is returned directly. Otherwise it is wrapped in a proxy,
         * so the caller sees one interface either way.
         */
        public static AccountAccessor asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface =
                    iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (queryLocalInterface instanceof AccountAccessor) {
                return (AccountAccessor) queryLocalInterface;
            }
            return new AccountAccessorProxy(iBinder);
        }

        protected AccountAccessorStub() {
            super(null);
        }
    }

    Account getAccount() throws RemoteException;
}
