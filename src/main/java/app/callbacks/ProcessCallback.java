package app.callbacks;

/**
 * Told when a running process (such as the confirm box's timer) has finished.
 */
public interface ProcessCallback {

    void onComplete();
}
