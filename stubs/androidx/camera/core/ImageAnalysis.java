// Stand-in for androidx.camera.core.ImageAnalysis (CameraX; the served class is final and its
// frames come from a camera device the host lacks, so this one takes its place in the build): once
// the provider binds it, it hands its analyzer a frame of the picture in front of the camera
// (device.CameraStandIn) whenever that picture changes, one frame at a time, the next only after
// the analyzer closes the last, while the screen it is bound to is started.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.Executor;

import device.CameraStandIn;

public final class ImageAnalysis {

    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    private Executor executor;
    private Analyzer analyzer;
    private LifecycleOwner owner;
    private Bitmap analysed;
    private boolean busy;
    private final Runnable onScene = this::deliver;

    private ImageAnalysis() {
    }

    public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
        analysed = null;
        deliver();
    }

    public synchronized void clearAnalyzer() {
        analyzer = null;
    }

    /** Called by the provider as it binds this use case to the owner's lifecycle. */
    public void onBind(LifecycleOwner owner) {
        this.owner = owner;
        CameraStandIn.watch(onScene);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                deliver();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                onUnbind();
            }
        });
        deliver();
    }

    public synchronized void onUnbind() {
        owner = null;
        CameraStandIn.unwatch(onScene);
    }

    private synchronized void deliver() {
        Bitmap scene = CameraStandIn.scene();
        if (owner == null || analyzer == null || busy || scene == null || scene == analysed
                || !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        busy = true;
        analysed = scene;
        Analyzer to = analyzer;
        ImageProxy frame = CameraStandIn.frame(scene, () -> {
            synchronized (this) {
                busy = false;
            }
            deliver();
        });
        executor.execute(() -> to.analyze(frame));
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {

        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
