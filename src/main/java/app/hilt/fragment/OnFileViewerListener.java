/*
 * Declares one callback that receives a FileViewerFragment instance.
 */
package app.hilt.fragment;

public interface OnFileViewerListener {
    void onFileViewerReady(FileViewerFragment fileViewerFragment);
}
