/*
 * Declares one callback that receives an AudioViewerFragment instance.
 */
package app.hilt.fragment;

public interface OnAudioViewerListener {
  void onAudioViewerReady(AudioViewerFragment audioViewerFragment);
}
