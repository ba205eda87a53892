package menu;

/**
 * Receives the choice made in the chat's attachment menu: each item opens its picker.
 */
public interface AttachmentItemsListener {

    void openDocumentPicker();

    void openCameraCapture();

    void openGalleryPicker();

    void openVideoPicker();

    void openGifPicker();

    void openLocationPicker();

    void openContactPicker();

    void openPollScreen();

    void openImageEditor();
}
