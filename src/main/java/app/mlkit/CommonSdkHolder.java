package app.mlkit;

import com.google.android.gms.internal.mlkit_common.b0_2;
import com.google.android.gms.internal.mlkit_common.j0_2;
import com.google.mlkit.common.sdkinternal.i_2;

public final class CommonSdkHolder {

    private final i_2 internalApi;
    private final b0_2 logger;

    public CommonSdkHolder(i_2 internalApi) {
        // The logger is always tagged "common", whatever API instance is passed in.
        this.logger = j0_2.b("common");
        this.internalApi = internalApi;
    }
}
