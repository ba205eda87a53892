// Stand-in for androidx.camera.core.Preview (CameraX; the served class is final and streams a
// camera device the host lacks, so this one takes its place in the build): it requests no
// surface, so the view finder stays blank.
package androidx.camera.core;

public final class Preview {

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
    }

    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    public static final class Builder {

        public Preview build() {
            return new Preview();
        }
    }
}
