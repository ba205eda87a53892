/*
 * Immutable holder that pairs an opaque internal API object with a GmsLogger tagged "common".
 */
package app.mlkit;

import com.google.android.gms.common.internal.GmsLogger;

public final class CommonSdkHolder {

    private final Object internalApi;
    private final GmsLogger logger;

    public CommonSdkHolder(Object internalApi) {
        this.logger = new GmsLogger("common");
        this.internalApi = internalApi;
    }
}
