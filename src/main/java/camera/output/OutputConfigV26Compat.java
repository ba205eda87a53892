/*
 * Same adapter as OutputConfigCompat, but its holder carries only the configuration and a physical
 * camera id, without the enabled flag. It passes its own holder through the superclass
 * constructor. It overrides getOutputConfiguration and getPhysicalCameraId because the inherited
 * versions cast to the parent's holder type and would throw.
 */
package camera.output;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import java.util.Objects;

import androidx.core.util.Preconditions;

/**
 * Class acting as a intermediate holder before an OutputConfiguration
 * is passed to the camera2 framework.
 */
class OutputConfigV26Compat extends OutputConfigCompat {
    /**
     * Equality and hash cover only the configuration and the id, so two holders with equal
     * configurations and no id are equal.
     */
    private static final class OutputConfigV26Holder {
        final OutputConfiguration configuration;
        String physicalCameraId;

        OutputConfigV26Holder(OutputConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof OutputConfigV26Holder)) return false;
            OutputConfigV26Holder rhs = (OutputConfigV26Holder) other;

            return Objects.equals(configuration, rhs.configuration)
                    && Objects.equals(physicalCameraId,
                    rhs.physicalCameraId);
        }

        @Override
        public int hashCode() {
            int result = 31 ^ configuration.hashCode();
            // With no id, the hash is 31 * (31 ^ h), where h is the configuration's hash.
            result = (31 * result) ^ (physicalCameraId == null ? 0 : physicalCameraId.hashCode());
            return result;
        }
    }

    /**
     * wrap and the Surface constructor both go through the Object constructor, so the V26 holder
     * is stored rather than the parent's.
     */
    static OutputConfigV26Compat wrap(OutputConfiguration configuration) {
        return new OutputConfigV26Compat(new OutputConfigV26Holder(configuration));
    }

    OutputConfigV26Compat(Surface surface) {
        this(new OutputConfigV26Holder(new OutputConfiguration(surface)));
    }

    @Override
    public String getPhysicalCameraId() {
        return ((OutputConfigV26Holder) holder).physicalCameraId;
    }

    OutputConfigV26Compat(Object holder) {
        super(holder);
    }

    @Override
    public Object getOutputConfiguration() {
        // getSurface is inherited and goes through this override, so the surface comes from this
        // holder.
        Preconditions.checkState(holder instanceof OutputConfigV26Holder);
        return ((OutputConfigV26Holder) holder).configuration;
    }
}
