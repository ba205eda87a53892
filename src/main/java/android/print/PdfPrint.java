package android.print;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

import com.callevik.android.ui.base.ApplicationFile;

import app.util.AppUtils;

import java.io.File;

/**
 * Prints a web page (its PrintDocumentAdapter) into a PDF file with the given page attributes and
 * offers the file for sharing. It sits in android.print because the layout and write result
 * callbacks of PrintDocumentAdapter can only be made there.
 */
public class PdfPrint {

    private final PrintAttributes printAttributes;

    public PdfPrint(PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
    }

    /**
     * Writes the document as fileName next to the given file, then opens the share chooser. The
     * progress shown while it is written is closed once the write ends.
     */
    public void print(final PrintDocumentAdapter printAdapter, File path, final String fileName) {
        final File directory = path.isDirectory() ? path : path.getParentFile();
        if (!directory.exists()) {
            directory.mkdirs();
        }
        final File output = new File(directory, fileName);
        printAdapter.onLayout(null, printAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                ParcelFileDescriptor descriptor;
                try {
                    descriptor = ParcelFileDescriptor.open(output, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                final ParcelFileDescriptor target = descriptor;
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, target, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        super.onWriteFinished(pages);
                        close(target);
                        AppUtils.dismissProgressOnUiThread();
                        share(output);
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        super.onWriteFailed(error);
                        close(target);
                        AppUtils.dismissProgressOnUiThread();
                    }

                    @Override
                    public void onWriteCancelled() {
                        super.onWriteCancelled();
                        close(target);
                        AppUtils.dismissProgressOnUiThread();
                    }
                });
            }
        }, null);
    }

    private static void close(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void share(File pdf) {
        Context context = ApplicationFile.getInstance();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", pdf);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("application/pdf");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, pdf.getName());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
