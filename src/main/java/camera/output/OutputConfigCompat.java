/*
 * Adapts a camera2 OutputConfiguration by storing it in a private holder that also carries an
 * enabled flag and a physical camera id. That holder goes to the superclass constructor and is
 * read back as the inherited holder field. getSurface reads through getOutputConfiguration, so a
 * subclass that stores a different holder overrides that method and the id getter. wrap adopts an
 * existing configuration, while the Surface constructor builds a new one.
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
class OutputConfigCompat extends OutputConfigBase {
    /**
     * Equality and hash use all three fields, so two holders match only when configuration,
     * enabled flag and id all agree.
     */
    private static final class OutputConfigCompatHolder {
        final OutputConfiguration configuration;
        boolean enabled;
        String physicalCameraId;

        OutputConfigCompatHolder(OutputConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof OutputConfigCompatHolder)) return false;
            OutputConfigCompatHolder rhs = (OutputConfigCompatHolder) other;

            return Objects.equals(configuration, rhs.configuration)
                    && enabled == rhs.enabled
                    && Objects.equals(physicalCameraId,
                    rhs.physicalCameraId);
        }

        @Override
        public int hashCode() {
            // Folds each field in by multiplying by 31 and XOR-ing. For a disabled holder with no
            // id, the result is 31 * (31 * (31 ^ h)), where h is the configuration's hash.
            int result = 31 ^ configuration.hashCode();
            result = (31 * result) ^ (enabled ? 1 : 0);
            result = (31 * result) ^ (physicalCameraId == null ? 0 : physicalCameraId.hashCode());
            return result;
        }
    }

    static OutputConfigCompat wrap(OutputConfiguration configuration) {
        return new OutputConfigCompat(new OutputConfigCompatHolder(configuration));
    }

    OutputConfigCompat(Surface surface) {
        this(new OutputConfigCompatHolder(new OutputConfiguration(surface)));
    }

    @Override
    public Surface getSurface() {
        return ((OutputConfiguration) getOutputConfiguration()).getSurface();
    }

    @Override
    public String getPhysicalCameraId() {
        return ((OutputConfigCompatHolder) holder).physicalCameraId;
    }

    OutputConfigCompat(Object holder) {
        super(holder);
    }

    @Override
    public Object getOutputConfiguration() {
        // Fails fast with IllegalStateException if a subclass stored another holder type without
        // overriding this method.
        Preconditions.checkState(holder instanceof OutputConfigCompatHolder);
        return ((OutputConfigCompatHolder) holder).configuration;
    }
}
