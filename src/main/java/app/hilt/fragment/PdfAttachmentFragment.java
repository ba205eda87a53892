/*
 * Renders the first page of a PDF attachment into an image view and opens the whole file when it
 * is tapped. newInstance stores the MediaAnswer in the arguments and readArguments reads it back;
 * prepareMedia and the click listener both use its local path. setupListeners needs bindViews to
 * have run first, since it sets a listener on pdfView.
 */
package app.hilt.fragment;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.utils.FileHelpers;
import com.callevik.policeERP.R;

import java.io.File;
import java.io.IOException;

/**
 * Shows a preview of the first page of a PDF attachment.
 * Use the {@link PdfAttachmentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PdfAttachmentFragment extends PdfFragmentBase {
    private ImageView pdfView;
    private MediaAnswer media;

    /**
     * Use this factory method to create a new instance of
     * this fragment for the given attachment.
     *
     * @return A new instance of this fragment.
     */
    public static PdfAttachmentFragment newInstance(MediaAnswer media) {
        PdfAttachmentFragment fragment = new PdfAttachmentFragment();
        Bundle args = new Bundle();
        // The key must match the one readArguments reads back.
        args.putSerializable("mediaObject", media);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf_viewer_attachment;
    }


    @Override
    protected void bindViews(View view) {
        pdfView = view.findViewById(R.id.imageView_pdfPreview);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // The bundle must hold a MediaAnswer under the key newInstance writes; otherwise media is
        // null here.
        media = (MediaAnswer) bundle.getSerializable("mediaObject");
        System.out.println("media object:" + media.getLocalUri());
    }




    @Override
    protected void prepareMedia() {
        File mFile = new File(media.getLocalUri());
        ParcelFileDescriptor fileDescriptor = null;
        PdfRenderer pdfRenderer = null;
        PdfRenderer.Page rendererPage = null;

        try {
            fileDescriptor =
                    ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);

            // PdfRenderer exists only from Lollipop, so on older releases the file is opened and
            // closed but nothing is drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pdfRenderer = new PdfRenderer(fileDescriptor);
                rendererPage = pdfRenderer.openPage(0);
                // These are the page's own dimensions in points, with no scaling: an A4 page of
                // 595 by 842 gives a 500,990-pixel bitmap, about 2 MB at four bytes per pixel.
                int rendererPageWidth = rendererPage.getWidth();
                int rendererPageHeight = rendererPage.getHeight();

                // PdfRenderer only renders into ARGB_8888 bitmaps
                Bitmap bitmap = Bitmap.createBitmap(
                        rendererPageWidth,
                        rendererPageHeight,
                        Bitmap.Config.ARGB_8888
                );

                rendererPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                pdfView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Resources close in reverse order of opening, page before renderer, because
            // PdfRenderer refuses to close while a page is open; the null checks skip whatever was
            // never opened.
            if (rendererPage != null) {
                rendererPage.close();
            }
            if (pdfRenderer != null) {
                pdfRenderer.close();
            }
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void setupListeners() {
        pdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FileHelpers.openFile(context, media.getLocalUri());
            }
        });
    }
}
