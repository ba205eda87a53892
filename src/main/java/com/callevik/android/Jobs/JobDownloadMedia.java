/*
 * Downloads a media attachment into local storage as a persistent background job, for a chat
 * message, news-feed post, media item or form answer, and reports progress and failure through
 * ChatUtils. The static startMediaDownloadJob method prepares the MediaAnswer on an RxTaskRunner.
 * Its compute step sets a fresh local id, records the parent id, saves form answers and reads the
 * storage permission state. onResult then checks connectivity, asks for permissions if needed and
 * enqueues the job. When the queue runs the job, startDownLoad resolves the final URL with an
 * authenticated request, and downloadFile streams the body to disk and sets the local URI. A
 * throwable from the run is reported as a failure and is not retried.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ApplicationFile;

import di.AppComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import validation.ValidationUtils;

import app.util.AppUtils;
import app.util.ChatUtils;
import app.util.FileUtils;
import app.util.PermissionUtils;

import app.navigation.MasterPreferences;
import app.navigation.MediaUrlBuilder;

import util.log.Logger;

import androidx.core.util.Pair;

import rx.tasks.RxTaskRunner;

public class JobDownloadMedia extends SPJob {

    /**
     * The media being downloaded. compute fills in its local id, parent id and flags before the
     * job is built, and downloadFile sets its local URI once the whole body is written.
     */
    MediaAnswer mediaAnswer;
    /**
     * The owner of the media. Its type decides where the parent id comes from and whether the URL
     * is built through MediaUrlBuilder. startDownLoad may replace a ModelFormAnswer with a fresher
     * copy from the database.
     */
    Object parentObject;
    private int notificationId;
    private static final int MEGABYTE = 1048576;

    public JobDownloadMedia(Object parentObject, MediaAnswer mediaAnswer) {
        // Priority 4, network required and persisted across restarts. The tag is the local media
        // id, so the constructor needs that id to be set already, which compute does before any
        // job is built.
        super(new Params(4).requireNetwork().persist().addTags(mediaAnswer.getLocalMediaId()));
        this.mediaAnswer = mediaAnswer;
        this.parentObject = parentObject;
        notificationId = AppUtils.sha256(mediaAnswer.getLocalMediaId().toString()).intValue();

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        // A cancelled job shows as a failed download to the UI listeners.
        ChatUtils.getInstance().notifyDownloadFailed(mediaAnswer, parentObject);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any throwable from onRun is shown as a failed download, and RetryConstraint(false) stops
        // a rerun. Together with a retry limit of 1, each job gets a single attempt.
        onDownloadFailed();
        return new RetryConstraint(false);
    }

    @Override
    protected int getRetryLimit() {
       return 1;
    }

    @Override
    public void onAdded() {}

    /**
     * Callers use this entry point rather than the constructor. It prepares mediaAnswer off the
     * main thread, then in onResult it either enqueues the job, prompts for permissions or reports
     * failure.
     */
    static public void startMediaDownloadJob(Object parentObject, MediaAnswer mediaAnswer) {
        new RxTaskRunner<Pair<Object, MediaAnswer>, Pair<Object, MediaAnswer>>().executeFunction(new RxTaskRunner.Task<Pair<Object, MediaAnswer>, Pair<Object, MediaAnswer>>(new Pair<>(parentObject, mediaAnswer)) {

            @Override
            public Pair<Object, MediaAnswer> compute(Pair<Object, MediaAnswer> predicateResult) {
                Object parentObject = predicateResult.first;
                MediaAnswer mediaAnswer = predicateResult.second;

                // Each call assigns a new random local id, so calling twice for the same media
                // yields two jobs with different tags.
                mediaAnswer.setLocalMediaId(UUID.randomUUID().toString());
                if (ValidationUtils.isNotNull(parentObject) && ValidationUtils.isNotNull(parentObject.getClass())) {
                    mediaAnswer.setParentClassForMedia(parentObject.getClass().getName());
                }
                if (parentObject instanceof ModelChat) {
                    mediaAnswer.setParentId(((ModelChat) parentObject).getChatId().toString());
                } else if (parentObject instanceof SPNewsFeedModel) {
                    mediaAnswer.setParentId(((SPNewsFeedModel) parentObject).getPostId().toString());
                } else if (parentObject instanceof ModelMedia) {
                    mediaAnswer.setParentId(((ModelMedia) parentObject).getMediaId().toString());
                } else if (parentObject instanceof ModelFormAnswer) {

                    ModelFormAnswer answerModel = ((ModelFormAnswer) parentObject);
                    mediaAnswer.setParentId(answerModel.getAnswerId().toString());

                    // For form answers, the media is also written into the answer under its field
                    // key and the answer is saved. A SQLException is reported and logged, but the
                    // download still goes ahead.
                    ModelFormAnswer.updateFormAnswerByCompositeKey(answerModel.getAnswer(), mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
                    try {
                        AppComponent.Companion.getInstance().getFormAnswerDao().getDao().createOrUpdate(answerModel);
                    } catch (SQLException e) {
                        AppUtils.reportException(e);
                        e.printStackTrace();
                    }
                }

                // The permission state is read here in compute and stored on mediaAnswer for
                // onResult to check.
                mediaAnswer.setQueued(true);
                boolean isGranted = PermissionUtils.arePermissionsGranted("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                mediaAnswer.setPermissionGranted(isGranted);

                return new Pair<>(parentObject, mediaAnswer);
            }

            @Override
            public void onResult(Pair<Object, MediaAnswer> predicateResult) {
                super.onResult(predicateResult);

                Object parentObject = predicateResult.first;
                MediaAnswer mediaAnswer = predicateResult.second;

                // Without a connection, the failure is reported at once instead of leaving a
                // network-bound job waiting in the queue.
                if (!AppUtils.isNetworkConnected()) {
                    ChatUtils.getInstance().notifyDownloadFailed(mediaAnswer, parentObject);
                    return;
                }

                if (mediaAnswer.isPermissionGranted()) {

                    // A ModelMedia whose mediaInfo has externalMedia set to true is neither
                    // enqueued nor notified. A null or false flag, or a null mediaInfo, enqueues
                    // as usual.
                    if (parentObject instanceof ModelMedia) {
                        ModelMedia media = ((ModelMedia) parentObject);
                        if (media.getMediaInfo() != null) {
                            Boolean externalMedia = (Boolean) media.getMediaInfo().get("externalMedia");
                            if (externalMedia == null || !externalMedia) {
                                JobDownloadMedia job = new JobDownloadMedia(parentObject, mediaAnswer);

                                ApplicationFile.getInstance().getJobQueue().addJobInBackground(job);
                                // Progress 0 is sent right after enqueuing, so the UI shows the
                                // item as pending before the job starts.
                                ChatUtils.getInstance().notifyDownloadProgress(mediaAnswer, parentObject, 0);
                            }
                        } else {
                            JobDownloadMedia job = new JobDownloadMedia(parentObject, mediaAnswer);

                            ApplicationFile.getInstance().getJobQueue().addJobInBackground(job);
                            ChatUtils.getInstance().notifyDownloadProgress(mediaAnswer, parentObject, 0);
                        }
                    } else {
                        JobDownloadMedia job = new JobDownloadMedia(parentObject, mediaAnswer);

                        ApplicationFile.getInstance().getJobQueue().addJobInBackground(job);
                        ChatUtils.getInstance().notifyDownloadProgress(mediaAnswer, parentObject, 0);
                    }
                } else {

                    // If a Dexter request is already in progress, this call returns without
                    // enqueuing or reporting anything.
                    if (Dexter.isRequestOngoing()) {
                        return;
                    }
                    Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // The job is enqueued only when both storage permissions are granted.
                            // Any denial is reported as a failed download.
                            if (report.areAllPermissionsGranted()) {
                                JobDownloadMedia job = new JobDownloadMedia(parentObject, mediaAnswer);

                                ApplicationFile.getInstance().getJobQueue().addJobInBackground(job);
                                ChatUtils.getInstance().notifyDownloadProgress(mediaAnswer, parentObject, 0);
                            } else {
                                ChatUtils.getInstance().notifyDownloadFailed(mediaAnswer, parentObject);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permission, PermissionToken token) {
                            // The request goes on without showing a rationale to the user.
                            token.continuePermissionRequest();
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure is reported for the outer method's arguments, since the prepared pair is
                // not available here.
                ChatUtils.getInstance().notifyDownloadFailed(mediaAnswer, parentObject);
                AppUtils.reportException(new Exception(e));
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onRun() throws IOException {
        startDownLoad();
    }


    private void startDownLoad() throws IOException {

        //Fetch Updated Copy
        if (parentObject instanceof ModelFormAnswer) {
            ModelFormAnswer answer = (ModelFormAnswer) parentObject;
            // If the answer is no longer stored, the object passed in stays in use.
            ModelFormAnswer answerModel = AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(answer.getAnswerId());
            if (answerModel != null) {
                parentObject = answerModel;
            }
        }

        ChatUtils.getInstance().notifyDownloadProgress(mediaAnswer, parentObject, 0);

        MasterPreferences preferences = new MasterPreferences(ApplicationFile.getInstance());


        URL url;
        if (parentObject instanceof ModelMedia) {
            // For ModelMedia, the address is built from the stored url plus the group and media
            // ids. Every other parent uses the stored url as is.
            String media_url = MediaUrlBuilder.buildMediaUrl(mediaAnswer.getUrl(), ((ModelMedia) (parentObject)).getGroupId(), ((ModelMedia) (parentObject)).getMediaId().toString());
            url = new URL(media_url);
        } else {
            url = new URL(mediaAnswer.getUrl());
        }

        // This first connection only finds the final address; its body is never read. downloadFile
        // opens a second connection for the data.
        HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        con.setInstanceFollowRedirects(true);
        // setFollowRedirects is static, so it applies to every HttpURLConnection the process
        // creates afterwards, not only this one.
        HttpURLConnection.setFollowRedirects(true);
        con.setRequestMethod("GET");
        // The active user token goes in an "auth" header on this probe request only. The download
        // connection in downloadFile sets no headers.
        con.setRequestProperty("auth", preferences.getActiveUserToken());
        con.setRequestProperty("Accept","*/*");
        con.connect();
        int responseCode = con.getResponseCode();
        boolean redirect = false;
        // normally, 3xx is redirect
        if (responseCode >= 400) {
            con.getErrorStream();
        } else {
            // Only 301, 302 and 303 count as a redirect. Any other code leaves redirect false, and
            // the download goes on with the current url.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                        || responseCode == HttpURLConnection.HTTP_SEE_OTHER)
                    redirect = true;
            }
        }

        String newUrl ;
        if (redirect) {
            // get redirect url from "location" header field
            newUrl = con.getHeaderField("Location");
            url = new URL(newUrl);

        }else {
            // Without an explicit redirect, getURL after connect returns the address the
            // connection ended on, including redirects it followed itself. It replaces url only
            // for ModelMedia.
            if(parentObject instanceof ModelMedia){
                newUrl = con.getURL().toString();
                url = new URL(newUrl);
            }
        }

        downloadFile(url);

        // The 100% notice is sent only when a local URI was set. A download cancelled part way
        // returns before setting it, so no completion is signalled.
        if (ValidationUtils.isNotNull(mediaAnswer.getLocalUri())) {
            onDownloadComplete();
        }
    }

    private void onDownloadFailed() {
        ChatUtils.getInstance().notifyDownloadFailed(mediaAnswer, parentObject);
    }

    private void onDownloadComplete() {
        ChatUtils.getInstance().notifyDownloadProgress(mediaAnswer, parentObject, 100);
    }

    /**
     * Canonical paths resolve "." and ".." segments. The base plus a separator must be a prefix,
     * so with base /media, both /media itself and a sibling /media2/x are rejected.
     */
    private static boolean isInsideDirectory(File directory, String path) throws IOException {
        String base = directory.getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base + File.separator);
    }


    private void downloadFile(URL url) throws IOException {

        try {
            // The name is split at its last dot and colons in the stem become dots. For example,
            // "a:b.png" gives stem "a.b" and extension ".png".
            String fileName = mediaAnswer.getName();
            if (mediaAnswer.getName().contains(".")) {
                fileName = mediaAnswer.getName().substring(0, mediaAnswer.getName().lastIndexOf("."));
            }
            fileName = fileName.replace(":", ".");
            String extension = "";

            // With no dot in the name, a content type of image/gif gives ".gif". Otherwise the
            // whole name serves as the extension, both for choosing the directory and for the path
            // suffix.
            if (mediaAnswer.getName().contains(".")) {
                extension = mediaAnswer.getName().substring(mediaAnswer.getName().lastIndexOf("."));
            } else if (ValidationUtils.isNotEmpty(mediaAnswer.getContentType()) && ValidationUtils.isEqual(mediaAnswer.getContentType(), "image/gif")) {
                extension = ".gif";
            } else {
                extension = mediaAnswer.getName();
            }

            Long tsLong = System.currentTimeMillis();

            File storageDir = FileUtils.getMediaDirectory(extension);

            // Each path gets a millisecond timestamp, e.g. "photo.jpg" becomes
            // <dir>/photo_<millis>.jpg, so repeated downloads of one name get separate files.
            String destinationPath = storageDir.getAbsolutePath() + "/" + fileName + "_" + tsLong + extension;
            // .tflite files are written without the timestamp, so a later download of the same
            // name writes to the same path.
            if (extension.equalsIgnoreCase(".tflite")) {
                destinationPath = storageDir.getAbsolutePath() + "/" + fileName + extension;
            }
            // A name whose segments resolve outside storageDir, such as "../x", aborts with an
            // IOException before any connection is opened.
            if (!isInsideDirectory(storageDir, destinationPath)) {
                throw new IOException("Invalid media file name");
            }

            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            int totalSize = connection.getContentLength();

            InputStream is = connection.getInputStream();
            OutputStream output = new FileOutputStream(destinationPath);


            int count;
            byte[] buffer = new byte[1024];
            int totalDownloaded = 0;
            long previousTime = System.currentTimeMillis();

            // Cancellation is checked before each 1 KB chunk is written. On cancel the streams are
            // closed, failure is reported, the local URI stays unset and the partly written file
            // remains at destinationPath.
            while ((count = is.read(buffer)) != -1) {
                if (isCancelled()) {
                    onDownloadFailed();
                    output.flush();
                    is.close();
                    output.close();
                    return;
                }
                totalDownloaded += count;
                output.write(buffer, 0, count);
                long now = System.currentTimeMillis();
                // Progress notices are limited to at most one every 200 ms. The long
                // multiplication keeps large sizes from overflowing, e.g. 3,000,000 of 6,000,000
                // bytes gives 50.
                if (now - previousTime > 200) {
                    previousTime = now;
                    int percentage = (int) ((totalDownloaded * 100L) / totalSize);
                    if (isCancelled()) {
                        onDownloadFailed();
                        output.flush();
                        is.close();
                        output.close();
                        return;
                    }
                    ChatUtils.getInstance().notifyDownloadProgress(mediaAnswer, parentObject, percentage);
                } else {
                    Logger.debugWithTag("XNXNXNX", " out of 200");
                }

            }

            // The local URI is recorded only after the input stream reaches end of data, which is
            // what startDownLoad checks before reporting completion.
            mediaAnswer.setLocalUri(destinationPath);
            output.flush();
            is.close();
            output.close();
        }catch (Exception ex){
            Logger.debugWithTag("XNXNXNX", " ex");
            AppUtils.reportException(ex);
            ex.printStackTrace();
            throw  ex;
        }


    }
}
