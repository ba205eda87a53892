package client.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * Value type of the per-API scope map in {@link ClientSettings}.
 */
public final class ScopeHolder {
    /**
     * Scopes for a single API, merged with the base scopes. Must not be null.
     */
    public Set<Scope> scopes;
}
