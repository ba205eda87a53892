package files;

import de.greenrobot.event.EventBus;

/**
 * Posted on the EventBus when the camera has saved a photo, for whoever listens for new captures.
 */
public class CaptureEvents {

    public static void onPhotoSaved() {
        EventBus.getDefault().post(new CaptureEvents());
    }
}
