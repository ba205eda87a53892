/*
 * Downloads a GIF from a media answer's URL into the app's media directory and hands the result to
 * EventBus subscribers. startGIFDownload queues the job, and onRun calls startDownLoad, which
 * probes the URL with the user's auth token to resolve one redirect. downloadFile then streams the
 * bytes to a uniquely named file and fills in the answer's local URI, size and thumbnail. Finally
 * it posts a GroupContactBundle with the group, contact, answer and selected members. On failure,
 * startDownLoad posts events to dismiss progress and show an error, and the job is not retried.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Params;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import app.holders.DismissProgressEvent;
import app.holders.GroupContactBundle;
import app.holders.IntHolder;
import app.navigation.MasterPreferences;
import app.util.AppUtils;
import app.util.FileUtils;
import validation.ValidationUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import util.log.Logger;

public class JobDownloadGIF extends SPJob {

    /**
     * Updated in place by downloadFile, which sets the local URI, display size, size and thumbnail
     * and clears the remote URL before posting the answer.
     */
    private MediaAnswer mediaAnswer;

    private ModelContact modelContact;

    private ModelGroup modelGroup;

    /**
     * Passed through unchanged in the posted bundle.
     */
    private ArrayList<ModelGroupMember> finalSelectedMembers;

    public JobDownloadGIF(ModelGroup modelGroup, ModelContact modelContact, MediaAnswer mediaAnswer, ArrayList<ModelGroupMember> finalSelectedMembers) {
        // Tagged with the answer's local media id so the queue can find or cancel this download by
        // that tag.
        super(new Params(4).requireNetwork().persist().addTags(mediaAnswer.getLocalMediaId()));
        this.mediaAnswer = mediaAnswer;
        this.modelContact = modelContact;
        this.modelGroup = modelGroup;
        this.finalSelectedMembers = finalSelectedMembers;
    }

    private void downloadFile(URL url) throws IOException {
        URLConnection urlConnection;
        String fileName = mediaAnswer.getName();
        Long time = System.currentTimeMillis();

        String fileExtension = ".gif";
        File mediaDirectory = FileUtils.getMediaDirectory(fileExtension);
        String localMediaDirectory = mediaDirectory.getAbsolutePath();
        // Example: a name of "cat" and a time of 12345 give "<media dir>/cat_12345.gif"; the
        // timestamp keeps repeated downloads of the same name apart.
        String localMediaUri = localMediaDirectory + "/" + fileName + "_" + time + fileExtension;
        // The name comes from the answer, so a name with path parts such as "../" could point
        // outside the media directory; such paths are refused before anything is written.
        if (!isInsideDirectory(mediaDirectory, new File(localMediaUri))) {
            throw new IOException("Invalid media file name");
        }

        // Opens a new connection to the given URL; the headers set in startDownLoad are not
        // carried over.
        urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        InputStream inputStream = urlConnection.getInputStream();
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(localMediaUri);

            // Copies the body in 1 KB chunks. Cancellation is checked after every read, and again
            // whenever more than 200 ms have passed since the last timed check. On cancel, the
            // method returns before the local URI is set, so no bundle is posted.
            byte[] buffer = new byte[1024];
            long current = System.currentTimeMillis();
            int bufferLength = 0;
            while ((bufferLength = inputStream.read(buffer)) != -1) {

                if (isCancelled()) {
                    outputStream.flush();
                    inputStream.close();
                    outputStream.close();
                    return;
                }

                outputStream.write(buffer, 0, bufferLength);
                long now = System.currentTimeMillis();
                if (now - current > 200) {
                    current = now;
                    if (isCancelled()) {
                        outputStream.flush();
                        inputStream.close();
                        outputStream.close();
                        return;
                    }
                } else {
                    Logger.debugWithTag("XNXNXNX", " out of 200");
                }
            }

            mediaAnswer.setLocalUri(localMediaUri);
            outputStream.flush();
            inputStream.close();
            outputStream.close();
        } finally {
            // Closes both streams even after an exception; closing them again after the normal
            // path is harmless for these stream types.
            try {
                inputStream.close();
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }
        File file = new File(mediaAnswer.getLocalUri());
        mediaAnswer.setDisplaySize(FileUtils.getDisplaySize(file));
        mediaAnswer.setSize(file.length());
        // A thumbnail is made only when the lower-cased content type contains "image".
        if (mediaAnswer.getContentType().toLowerCase().contains("image")) {
            mediaAnswer.setThumbnail(FileUtils.createThumbnail(mediaAnswer.getLocalUri()));
        }

        // Clearing the remote URL leaves the local copy as the answer's only source before the
        // answer is handed on.
        mediaAnswer.setUrl(null);

        if (ValidationUtils.isNotNull(mediaAnswer.getLocalUri())) {
            EventBus.getDefault().post(new GroupContactBundle(modelGroup, modelContact, mediaAnswer, finalSelectedMembers));
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * trailing separator makes "/data/media2/x.gif" fail for the directory "/data/media", which a
     * plain prefix test would accept.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String directoryPath = directory.getCanonicalPath();
        if (!directoryPath.endsWith(File.separator)) {
            directoryPath = directoryPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(directoryPath);
    }

    private void startDownLoad() throws IOException {
        try {
            // Supplies the active user's token for the auth header.
            MasterPreferences masterPreferences = new MasterPreferences(ApplicationFile.getInstance());

            HttpURLConnection urlConnection;
            URL url;

            url = new URL(mediaAnswer.getUrl());

            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // Redirect following is enabled both for this connection and as the process-wide
            // HttpURLConnection default.
            urlConnection.setInstanceFollowRedirects(true);
            HttpURLConnection.setFollowRedirects(true);
            // optional default is GET
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("auth", masterPreferences.getActiveUserToken());
            urlConnection.setRequestProperty("Accept", "*/*");
            boolean redirect = false;
            urlConnection.connect();

            // normally, 3xx is redirect
            int status = urlConnection.getResponseCode();
            // Only 301, 302 and 303 switch the download to the Location header. Error codes and
            // 200 keep the original URL, so for an error status the read of the body in
            // downloadFile throws instead.
            if (status >= 400) {
                InputStream in = urlConnection.getErrorStream();
            } else if (status == HttpURLConnection.HTTP_OK) {

            } else if (status == HttpURLConnection.HTTP_MOVED_TEMP
                    || status == HttpURLConnection.HTTP_MOVED_PERM
                    || status == HttpURLConnection.HTTP_SEE_OTHER) {
                redirect = true;
            }

            if (redirect) {

                // get redirect url from "location" header field
                String newUrl = urlConnection.getHeaderField("Location");

                url = new URL(newUrl);
            }

            // The probe connection is closed before the body is fetched on a fresh one.
            urlConnection.disconnect();
            downloadFile(url);

        } catch (Exception ex) {
            // Any failure dismisses the progress UI and shows a generic error before the exception
            // is rethrown to the queue.
            EventBus.getDefault().post(new DismissProgressEvent());
            EventBus.getDefault().post(new IntHolder(R.string.some_error_occurred_please_try_again));
            Logger.debugWithTag("XNXNXNX", " ex");
            AppUtils.reportException(ex);
            ex.printStackTrace();
            throw ex;
        }
    }

    public static void startGIFDownload(ModelGroup modelGroup, ModelContact modelContact, MediaAnswer mediaAnswer, ArrayList<ModelGroupMember> finalSelectedMembers) {
        // Added in the background, so the caller does not wait on the job queue.
        ApplicationFile.getInstance().getJobQueue().addJobInBackground(new JobDownloadGIF(modelGroup, modelContact, mediaAnswer, finalSelectedMembers));
    }

    @Override
    protected void onCancel(int i, Throwable throwable) {
        super.onCancel(i, throwable);
        // A null throwable or an Error posts the dismiss and error events here.
        if (!(throwable instanceof Exception)) {
            EventBus.getDefault().post(new DismissProgressEvent());
            EventBus.getDefault().post(new IntHolder(R.string.some_error_occurred_please_try_again));
        }
    }

    @Override
    public void onRun() throws IOException {
        startDownLoad();
    }


    @Override
    protected int getRetryLimit() {
        // One run only, so a failed download is not retried; onCancel posts the dismiss and error
        // events only when startDownLoad has not already posted them.
        return 1;
    }
}
