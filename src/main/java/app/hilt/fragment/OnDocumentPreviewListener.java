/*
 * Declares one callback that is handed a DocumentViewerFragment instance.
 */
package app.hilt.fragment;

public interface OnDocumentPreviewListener {
    void onPreviewRequested(DocumentViewerFragment documentViewerFragment);
}
