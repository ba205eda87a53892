/*
 * Parcelable request for a service instance, sent through the service broker. The package-private
 * constructor rebuilds a request from parcel fields. It uses the version number to decide whether
 * the binder argument is an account accessor or a plain service binder. The public constructor
 * makes a version-6 request with the default request type. Serialisation goes through
 * GetServiceRequestWriter, which ServiceBrokerProxy also calls directly.
 */
package client.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import common.ApiFeature;
import common.ServiceConstants;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A request to get an instance of a service.
 */
public class GetServiceRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetServiceRequest> CREATOR = new GetServiceRequestWriter();

    /**
     * The only final fields, fixed at construction. Every other field can be changed by code in
     * this package.
     */
    final int version, minVersion;
    String packageName;
    IBinder serviceBinder;
    Account account;
    Scope[] scopes;
    Bundle extras;
    ApiFeature[] features, requiredFeatures;

    boolean
            hasSelectedAccount,
            legacy;

    int sessionFlags,
            requestType;

    private String sessionToken;

    GetServiceRequest(int version, int minVersion, int reqType, String packageName, IBinder sb,
                      Scope[] scopes, Bundle extras, Account account, ApiFeature[] features,
                      ApiFeature[] requiredFeatures, boolean hasSelectedAccount,
                      int version0, boolean legacy, String sessionToken) {
        this.version = version;
        this.minVersion = minVersion;
        this.requestType = reqType;
        if ("com.google.android.gms".equals(packageName)) {
            this.packageName = "com.google.android.gms";
        } else {
            this.packageName = packageName;
        }
        // For versions below 2 the binder is treated as an account accessor: the account is
        // fetched through it at once, and serviceBinder stays null. From version 2 on, the binder
        // and the account are stored separately.
        if (version < 2) {
            this.account = sb != null
                    ? AccountAccessors.getAccount(AccountAccessor.AccountAccessorStub.asInterface(sb))
                    : null;
        } else {
            this.serviceBinder = sb;
            this.account = account;
        }
        this.scopes = scopes;
        this.extras = extras;
        this.features = features;
        this.requiredFeatures = requiredFeatures;
        this.hasSelectedAccount = hasSelectedAccount;
        // The constructor parameter named version0 is stored as sessionFlags.
        this.sessionFlags = version0;
        this.legacy = legacy;
        this.sessionToken = sessionToken;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Delegates to the shared writer so that this path and ServiceBrokerProxy produce the same
        // layout.
        GetServiceRequestWriter.writeRequest(this, out, flags);
    }

    /**
     * Only the version, request type, minimum version, selected-account flag and session token are
     * set. The package name, scopes, extras, account and features stay null until code in this
     * package fills them.
     */
    public GetServiceRequest(int gmsClientMinVersion, String clientPackage) {
        this.version = 6;
        this.requestType = ServiceConstants.DEFAULT_REQUEST_TYPE;
        this.minVersion = gmsClientMinVersion;
        this.hasSelectedAccount = true;
        this.sessionToken = clientPackage;
    }

    public Bundle getExtras() {
        return extras;
    }

    public final String getSessionToken() {
        return sessionToken;
    }
}
