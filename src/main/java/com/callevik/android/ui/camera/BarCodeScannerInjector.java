package com.callevik.android.ui.camera;

/**
 * Injects the dependencies of {@link ActivityBarCodeScanner}; implemented by the generated component.
 */
public interface BarCodeScannerInjector {

    /**
     * generatedComponent() is cast to this type, so the component must implement it.
     */
    void injectBarCodeScanner(ActivityBarCodeScanner activityBarCodeScanner);

}
