/*
 * Immutable holder for a package name, a signature string, a debug flag and a version code. The
 * getters are package-private, so only code in this package can read the values.
 */
package client.internal;

public final class CertInfo {
    private final String packageName;
    private final String signature;
    private final boolean debug;
    private final int versionCode;

    public CertInfo(String packageName, String signature, boolean log, int versionCode,
                    boolean debug) {
        this.packageName = packageName;
        this.signature = signature;
        this.versionCode = versionCode;
        this.debug = debug;
    }

    final int getVersionCode() {
        return versionCode;
    }

    final String getPackageName() {
        return packageName;
    }

    final String getSignature() {
        return signature;
    }

    final boolean isDebug() {
        return debug;
    }
}
