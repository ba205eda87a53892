/*
 * Shows a static preview for a spreadsheet attachment and opens the file through
 * FileHelpers.openFile when the preview is tapped. There is no media to prepare; the MediaAnswer
 * is read back under the key that newInstance writes.
 */
package app.hilt.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.utils.FileHelpers;
import com.callevik.policeERP.R;

public class ExcelViewerFragment extends HiltFragmentBaseC {
  private MediaAnswer mediaAnswer;
  private ImageView xlsPreview;

  public static ExcelViewerFragment newInstance(MediaAnswer media) {
    ExcelViewerFragment fragment = new ExcelViewerFragment();
    Bundle arguments = new Bundle();
    arguments.putSerializable("mediaObject", media);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  protected void readArguments(Bundle arguments) {
    mediaAnswer = (MediaAnswer) arguments.getSerializable("mediaObject");
    System.out.println("media object:" + mediaAnswer.getLocalUri());

  }

  @Override
  protected void prepareMedia() {

  }

  @Override
  protected void setupListeners() {
    xlsPreview.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The file is opened only on a tap, by its local uri, with the inherited context field.
        FileHelpers.openFile(context, mediaAnswer.getLocalUri());
      }
    });
  }

  @Override
  protected void bindViews(View rootView) {
    xlsPreview = rootView.findViewById(R.id.imageView_xls_preview);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_excel_viewer_attachment;
  }
}
