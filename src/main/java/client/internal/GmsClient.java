/*
 * Abstract base for clients bound to a service interface T, built from ClientSettings. The
 * public-listener constructor funnels into the one that requires non-null listeners. That one
 * fills in the shared ConnectionManager and AvailabilityService, and the last constructor wraps
 * the listeners in adapters for GmsClientBase. The account and the scope set are taken from the
 * settings once. The scopes pass through expandScopes, and a subclass may narrow them there but
 * never add to them.
 */
package client.internal;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import common.AvailabilityService;

/**
 * A client for Google Play services.
 */
public abstract class GmsClient<T extends IInterface> extends GmsClientBase<T>
        implements com.google.android.gms.common.api.Api.Client, Checkable {
    private final Account account;
    private final Set<Scope> scopes;
    private final ClientSettings clientSettings;

    @Deprecated protected GmsClient(Context context, Looper looper,
                                    int gmsClientLicenseType,
                                    ClientSettings clientSettings, com.google.android.gms.common
                                            .api.GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                    com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Casts the public listener types to the internal ones, so the objects passed in must
        // implement both, or a ClassCastException is thrown here.
        this(context, looper, gmsClientLicenseType, clientSettings,
                (com.google.android.gms.common.api.internal.ConnectionCallbacks) connectionCallbacks,
                (com.google.android.gms.common.api.internal.OnConnectionFailedListener) connectionFailedListener);
    }

    protected GmsClient(Context context, Looper looper,
                        int gmsClientLicenseType,
                        ClientSettings clientSettings, com.google.android.gms.common.api.internal.ConnectionCallbacks connectionCallbacks,
                        com.google.android.gms.common.api.internal.OnConnectionFailedListener connectionFailedListener) {
        // This path rejects null listeners through checkNotNull, while the next constructor
        // accepts null and passes null adapters to the base.
        this(context, looper, ConnectionManager.getInstance(context),
                AvailabilityService.getInstance(), gmsClientLicenseType,
                clientSettings, Preconditions.checkNotNull(connectionCallbacks),
                Preconditions.checkNotNull(connectionFailedListener));
    }

    protected GmsClient(Context context, Looper looper, ConnectionManager connectionManager,
                        AvailabilityService instance,
                        int gmsClientLicenseType,
                        ClientSettings clientSettings, com.google.android.gms.common.api.internal.ConnectionCallbacks connectionCallbacks,
                        com.google.android.gms.common.api.internal.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, connectionManager, instance, gmsClientLicenseType,
                connectionCallbacks == null ? null : new ConnectionCallbacksAdapter(connectionCallbacks),
                connectionFailedListener == null ? null : new ConnectionFailedAdapter(connectionFailedListener),
                clientSettings.getClientPackage());
        this.clientSettings = clientSettings;
        this.account = clientSettings.getAccount();
        // Runs inside the constructor, so an expandScopes override is called before the subclass's
        // own field initialisers have run and must not rely on them.
        this.scopes = validateScopes(clientSettings.getAllScopes());
    }

    @Override
    public final Account getAccount() {
        return account;
    }

    /**
     * Hook for subclasses. The default returns the set unchanged, and validateScopes rejects any
     * result that contains a scope not in the input.
     */
    protected Set<Scope> expandScopes(Set<Scope> scopes) {
        return scopes;
    }

    @Override
    public Set<Scope> getRequiredScopes() {
        // When requiresScopes is false, an empty set is reported even though getScopes still
        // returns the validated set.
        return requiresScopes() ? this.scopes : Collections.emptySet();
    }

    @Override
    protected final Executor getExecutor() {
        // Returning null leaves the choice of executor to GmsClientBase.
        return null;
    }

    @Override
    protected final Set<Scope> getScopes() {
        return scopes;
    }

    protected final ClientSettings getClientSettings() {
        return this.clientSettings;
    }

    /**
     * Checks that the expanded set is a subset of the input. Example: input {A, B} with expansion
     * {A} is accepted and returned; expansion {A, C} throws IllegalStateException because C was
     * not in the input.
     */
    private final Set<Scope> validateScopes(Set<Scope> scopes) {
        final Set<Scope> expandedScopes = expandScopes(scopes);
        for (Scope scope : expandedScopes) {
            if (!scopes.contains(scope)) {
                throw new IllegalStateException("Expanding scopes is not permitted, " +
                        "use implied scopes instead");
            }
        }
        return expandedScopes;
    }
}
