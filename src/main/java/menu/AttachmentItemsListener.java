package menu;

/**
 * Receives the choice made in the chat's attachment menu: each item opens its picker.
 */
public interface AttachmentItemsListener {

    void openAudioPicker();

    void openGalleryPicker();

    void openDocumentPicker();

    void openVideoPicker();

    void openGifPicker();

    void openLocationPicker();

    void openContactPicker();

    void openPollScreen();

    void openCameraCapture();
}
