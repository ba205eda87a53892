/*
 * Request body that streams a file in 2048-byte chunks and reports the upload percentage to a
 * listener before each chunk. The public call field is passed to every progress update, so
 * whatever the owner assigns there reaches the listener. It stays null until set.
 */
package app.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import retrofit2.Call;

public class ProgressRequestBody extends RequestBody
{
    private File file;
    private ProgressListener listener;
    public Call<Void> call;

    public ProgressRequestBody(File file, ProgressListener listener)
    {
        this.file = file;
        this.listener = listener;
    }

    public interface ProgressListener
    {
        void onProgressUpdate(int percent, Call<Void> call);
    }

    @Override
    public long contentLength()
    {
        return file.length();
    }

    @Override
    public MediaType contentType()
    {
        return MediaType.parse("*/*");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException
    {
        // Only writes when the sink is of class okio.RealBufferedSink
        if (!sink.getClass().getName().equals("okio.RealBufferedSink")) return;
        long fileLength = file.length();
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);

        //Total bytes read
        long uploaded = 0;

        try
        {
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                //Write buffer contents to the body of the request
                int percent = (int) (100 * uploaded / fileLength);
                listener.onProgressUpdate(percent, call);
                uploaded += read;
                sink.write(buffer, 0, read);
            }
        }
        finally
        {
            in.close();
        }
    }
}
