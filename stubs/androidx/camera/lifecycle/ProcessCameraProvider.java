// Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX; the served class is final
// and opens the camera devices the host lacks, so this one takes its place in the build): the
// phone's camera is device.CameraStandIn, a back and a front lens without a flash; binding hands
// its image analysis the frames of the picture in front of it for as long as the owner lives.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private static final CameraInfo INFO = (CameraInfo) Proxy.newProxyInstance(CameraInfo.class.getClassLoader(),
            new Class<?>[]{CameraInfo.class}, (proxy, method, args) -> {
                if (method.getName().equals("hasFlashUnit")) {
                    return false;
                }
                throw new UnsupportedOperationException(method.getName());
            });

    private static final Camera CAMERA = (Camera) Proxy.newProxyInstance(Camera.class.getClassLoader(),
            new Class<?>[]{Camera.class}, (proxy, method, args) -> {
                if (method.getName().equals("getCameraInfo")) {
                    return INFO;
                }
                throw new UnsupportedOperationException(method.getName());
            });

    private final List<ImageAnalysis> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public boolean hasCamera(CameraSelector selector) {
        Integer lens = selector.getLensFacing();
        return lens == null || lens == CameraSelector.LENS_FACING_BACK || lens == CameraSelector.LENS_FACING_FRONT;
    }

    public synchronized void unbindAll() {
        for (ImageAnalysis analysis : bound) {
            analysis.onUnbind();
        }
        bound.clear();
    }

    public synchronized Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, Object... useCases) {
        for (Object useCase : useCases) {
            if (useCase instanceof ImageAnalysis) {
                bound.add((ImageAnalysis) useCase);
                ((ImageAnalysis) useCase).onBind(owner);
            }
        }
        return CAMERA;
    }
}
