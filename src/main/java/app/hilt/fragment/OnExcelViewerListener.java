/*
 * Declares one callback that receives an ExcelViewerFragment instance.
 */
package app.hilt.fragment;

public interface OnExcelViewerListener {
  void onExcelViewerReady(ExcelViewerFragment excelViewerFragment);
}
