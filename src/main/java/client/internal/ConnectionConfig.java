/*
 * Parcelable bundle of connection options: an optional FileViewerBase, two flags, a version and
 * two int arrays. writeToParcel encodes them in the SafeParcel format with field ids 1 to 6 inside
 * an object header. Any reader has to use the same ids.
 */
package client.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Connection options sent over a binder as an AbstractSafeParcelable.
 */
public class ConnectionConfig extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionConfig> CREATOR = new GetServiceRequestCreator();

    /**
     * Set once in the constructor, with no setters, so all values stay fixed after construction.
     */
    private final boolean forceUpdate, mustRecheck;
    private final int version;
    private final FileViewerBase account;
    private final int[] allowedIds, fallbackIds;

    /**
     * The arrays are kept by reference, and the getters return the same arrays, so changes made
     * through either side are visible to both.
     */
    public ConnectionConfig(FileViewerBase account, boolean forceUpdate, boolean mustRecheck,
                            int[] allowedIds, int version, int[] fallbackIds) {
        this.account = account;
        this.forceUpdate = forceUpdate;
        this.mustRecheck = mustRecheck;
        this.allowedIds = allowedIds;
        this.version = version;
        this.fallbackIds = fallbackIds;
    }

    public int getVersion() {
        return version;
    }

    public int[] getAllowedIds() {
        return allowedIds;
    }

    public int[] getFallbackIds() {
        return fallbackIds;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isMustRecheck() {
        return mustRecheck;
    }

    public final FileViewerBase getAccountInfo() {
        return account;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader writes a placeholder length and returns its position so that
        // finishObjectHeader can fill in the real size afterwards.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Because the last argument is false, a null account or array is left out of the parcel
        // and not written as an explicit null.
        SafeParcelWriter.writeParcelable(parcel, 1, account, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 2, isForceUpdate());
        SafeParcelWriter.writeBoolean(parcel, 3, isMustRecheck());
        SafeParcelWriter.writeIntArray(parcel, 4, getAllowedIds(), false);
        SafeParcelWriter.writeInt(parcel, 5, getVersion());
        SafeParcelWriter.writeIntArray(parcel, 6, getFallbackIds(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
