/*
 * Immutable connection settings for a client: an optional account, a base scope set, a per-API map
 * of extra scopes, popup gravity, a view, two package names and sign-in options. The constructor
 * computes the union of all scopes once. getScopesFor combines the base scopes with one API's
 * extras on each request. The nested builder fills only the account, scopes, packages and sign-in
 * options. The session id is the only mutable field.
 */
package client.internal;

import android.accounts.Account;
import android.view.View;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import collection.SimpleSet;
import signin.SignInConfig;

public final class ClientSettings {

    /**
     * May be null. getAccountOrDefault substitutes a placeholder account in that case.
     */
    private final Account account;
    private final String clientPackage;
    private final String realClientPackage;
    /**
     * Snapshot taken at construction: the base scopes plus the scopes of every per-API holder.
     */
    private final Set<Scope> allRequiredScopes;
    private final Set<Scope> scopes;
    private final int gravityForPopups;
    private final View view;
    private final Map<com.google.android.gms.common.api.Api<?>, ScopeHolder> perApiScopes;
    private final SignInConfig signInOptions;
    /**
     * Starts null and is only set through setSessionId.
     */
    private Integer sessionId;

    public ClientSettings(Account account, Set<Scope> scopes,
                          Map<com.google.android.gms.common.api.Api<?>, ScopeHolder> perApiScopes, int
                            gravityForPopups, View view, String realClientPackage, String clientPackage,
                            SignInConfig signInOptions, boolean unused) {
        this.account = account;
        // The unmodifiable wrapper is a view, so later changes to the caller's set show through
        // getScopes, although allRequiredScopes keeps the snapshot made below.
        this.scopes = scopes == null ? Collections.emptySet() : Collections.unmodifiableSet(scopes);
        // The per-API map is stored as given, so changes the caller makes to it after construction
        // affect getScopesFor.
        this.perApiScopes = perApiScopes == null ? Collections.emptyMap() : perApiScopes;
        this.view = view;
        this.gravityForPopups = gravityForPopups;
        this.realClientPackage = realClientPackage;
        this.clientPackage = clientPackage;
        // A null sign-in config falls back to the shared default, so getSignInOptions never
        // returns null.
        this.signInOptions = signInOptions == null ? SignInConfig.DEFAULT : signInOptions;
        // Example: base {A} with holders {B} and {A, C} gives {A, B, C}. A holder whose scopes
        // field is null makes addAll throw a NullPointerException.
        final Set<Scope> requiredScopes = new HashSet<>(this.scopes);
        for (ScopeHolder scopeHolder : this.perApiScopes.values()) {
            requiredScopes.addAll(scopeHolder.scopes);
        }
        this.allRequiredScopes = Collections.unmodifiableSet(requiredScopes);


    }

    /**
     * Returns null when no account was given.
     */
    @Deprecated public final String getAccountName() {
        Account account = this.account;
        if (account != null) {
            return account.name;
        } else {
            return null;
        }
    }

    public final Account getAccountOrDefault() {
        Account account = this.account;
        if (account != null)
            return account;
        else
            return new Account("<<default account>>", "com.google");
    }

    public final Set<Scope> getScopesFor(com.google.android.gms.common.api.Api<?> api) {
        final ScopeHolder holder = perApiScopes.get(api);
        // With no holder for the API, or an empty one, the shared unmodifiable base set is
        // returned. Otherwise a new mutable set is built on each call, for example base {A} with
        // holder {B} gives {A, B}.
        if (holder == null || holder.scopes.isEmpty())
            return this.scopes;
        // combine the holder's scopes with the base scopes
        Set<Scope> combinedScopes = new HashSet<>(this.scopes);
        combinedScopes.addAll(holder.scopes);
        return combinedScopes;
    }

    public final Account getAccount() {
        return account;
    }

    public final Set<Scope> getAllScopes() {
        return allRequiredScopes;
    }

    public final String getRealClientPackage() {
        return realClientPackage;
    }

    public final Set<Scope> getScopes() {
        return scopes;
    }

    public final SignInConfig getSignInOptions() {
        return signInOptions;
    }

    public final Integer getSessionId() {
        return sessionId;
    }

    public final void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public final String getClientPackage() {
        return clientPackage;
    }

    public final Map<com.google.android.gms.common.api.Api<?>, ScopeHolder> getPerApiScopeMap() {
        return perApiScopes;
    }

    /**
     * Mutable builder. build passes a null per-API map, gravity 0 and a null view, so the
     * resulting settings have no per-API scopes.
     */
    public static final class ClientSettingsBuilder {
        private Account account;
        private SimpleSet<Scope> scopes;
        private String realClientPackage;
        private String clientPackage;
        /**
         * Starts at the default, so build never passes a null config.
         */
        private SignInConfig signInOptions = SignInConfig.DEFAULT;

        public ClientSettings build() {
            return new ClientSettings(account, scopes,
                    null, 0, null,
                    realClientPackage, clientPackage, signInOptions, false);

        }

        /**
         * The scope set is created on the first call. If this is never called, build passes null,
         * and the constructor turns that into an empty set.
         */
        public final ClientSettingsBuilder addScopes(Collection<Scope> newScopes) {
            if (scopes == null)
                scopes = new SimpleSet<>();
            scopes.addAll(newScopes);
            return this;
        }

        public ClientSettingsBuilder setRealClientPackage(String realClientPackage) {
            this.realClientPackage = realClientPackage;
            return this;
        }

        public final ClientSettingsBuilder setAccount(Account account) {
            this.account = account;
            return this;
        }

        public final ClientSettingsBuilder setClientPackage(String clientPackage) {
            this.clientPackage = clientPackage;
            return this;
        }
    }
}
