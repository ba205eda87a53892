package app.ml.support;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * An auxiliary class to load a model from given file.
 */
public class TfLiteModelLoader {

    /**
     * Memory-maps a file from the {@code assets/} folder.
     *
     * @param appContext Context used to access {@code assets/} resources.
     * @param modelName Name of the file, stored in {@code assets/} folder.
     * @return A memory-map to the file.
     * @throws IOException If the file fails to open.
     */
    public static MappedByteBuffer loadModelFile(Context appContext, String modelName) throws IOException {
        Preconditions.checkNotNull(appContext, "Context should not be null.");
        Preconditions.checkNotNull(modelName, "File path cannot be null.");

        // The descriptor and stream both close on return; the mapped buffer stays usable after its
        // channel is closed.
        try (
                AssetFileDescriptor fileDescriptor = appContext.getAssets().openFd(modelName);
                FileInputStream inputStream = new java.io.FileInputStream(fileDescriptor.getFileDescriptor())
        ) {
            FileChannel channel = inputStream.getChannel();
            // An asset descriptor points into a larger file, so the start offset and declared
            // length select just this asset; openFd needs the asset stored uncompressed.
            return channel.map(
                    FileChannel.MapMode.READ_ONLY, fileDescriptor.getStartOffset(), fileDescriptor.getDeclaredLength()
            );
        }
    }
}
