/*
 * Backs the media screen of one directory: it loads the locally stored media, fetches link
 * previews from the server and uploads new media. Local reads are deferred onto the io scheduler
 * and delivered on the main thread. The upload runs inside an RxTaskRunner task, which is where
 * the blocking saveMedia call is made. A saved item is written locally and announced with a
 * NamedUuid event holding its directory id, and the view hears about each outcome through
 * getView().
 */
package com.callevik.android.mediaDirectory;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.policeERP.R;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Response;

import app.api.ApiClient;
import app.api.DirectoryApi;
import app.api.MediaApi;
import app.api.ResponseListener;
import app.holders.NamedUuid;
import app.util.AppUtils;
import io.reactivex.disposables.CompositeDisposable;
import de.greenrobot.event.EventBus;
import schedulers.SchedulerProvider;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import rx.tasks.RxTaskRunner;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class MediaPresenter<V extends MediaView> extends BasePresenter<V> {

    public MediaPresenter(ToastPresenterView view, SchedulerProvider scheduler, CompositeDisposable compositeDisposable) {
        super(view, scheduler, compositeDisposable);
    }

    // Uploads synchronously, stores the returned media id locally and notifies listeners of the directory
    private void saveMedia(ModelMedia media) {
        MediaApi mediaApi = ApiClient.getInstance().createService(MediaApi.class);
        media.setGroupId(media.getGroupId());
        // executeSync waits for the server. A non-success Retrofit response has a null body, and
        // the resulting exception leaves this method, as does any exception from createOrUpdate.
        Response<SPResult> result = ApiClient.executeSync(mediaApi.uploadDirectoryMedia(media));
        // Only the media id is taken from the reply; the rest of the object that was sent is kept
        // as it is.
        media.setMediaId(ApplicationFile.getInstance().getObjectMapper().convertValue(result.body().getResponse(), ModelMedia.class).getMediaId());
        media.createOrUpdate();
        // The event names the directory, not the media item.
        NamedUuid event = new NamedUuid(media.getDirectoryId());
        EventBus.getDefault().post(event);
    }

    /**
     * Requests a preview for url with a fetching-details progress text. A successful reply is
     * mapped to LinkPreview and shown together with the url.
     */
    void fetchPreview(final String url) {
        DirectoryApi directoryapi = ApiClient.getInstance().createService(DirectoryApi.class);
        Call<SPResult> linkPreviewCall = directoryapi.getLinkPreview(url);
        ApiClient.enqueueWithResponseListener(
            linkPreviewCall,
            ApplicationFile.getInstance().getLocalizedContext().getString(R.string.fetching_details), new ResponseListener() {
                @Override
                public void onSuccess(Response<SPResult> result) {
                    LinkPreview linkPreview =
                        ApplicationFile.getInstance().getObjectMapper().convertValue(result.body().getResponse(), LinkPreview.class);
                    getView().showLinkPreview(linkPreview, url);
                }

                @Override
                public void onComplete(Response<SPResult> result) {
                    // In onComplete, a 404 becomes a placeholder preview titled
                    // no-preview-available, so the view still receives a preview for the url. Any
                    // other code gets the generic error toast.
                    if (result.code() == 404) {
                        LinkPreview linkPreview = new LinkPreview();
                        linkPreview.setTitle(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.no_preview_available));
                        getView().showLinkPreview(linkPreview, url);
                    } else {
                        getView().showShortToast(R.string.some_error_occured);
                    }
                }
            });
    }


    void loadMedia(final String directoryId) {
        // The loading indicator is shown on the calling thread before the query is scheduled; both
        // subscriber paths hide it.
        getView().showLoading();
        // defer keeps the DAO read from running until subscription, and subscribeOn moves that
        // work to the io scheduler.
        getCompositeDisposable().add(Observable.just(directoryId)
            .flatMap(new Function<String, ObservableSource<List<ModelMedia>>>() {
                @Override
                public ObservableSource<List<ModelMedia>>
                apply(String s) {
                    return Observable.defer(new Callable<ObservableSource<? extends List<ModelMedia>>>() {
                        @Override
                        public ObservableSource<? extends List<ModelMedia>> call() {
                            return Observable
                                .just(repository.getMediaDao().getMediaByDirectoryId(directoryId));
                        }
                    });
                }
            })
            .subscribeOn(getScheduler().io())
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(
                new Consumer<List<ModelMedia>>() {
                    @Override
                    public void accept(List<ModelMedia> modelMedias) {
                        getView().hideLoading();
                        getView().showMedia(modelMedias);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An error is logged and only hides the indicator; the view gets no
                        // message, and showMedia is not called.
                        throwable.printStackTrace();
                        getView().hideLoading();
                    }
                }));
    }

    void addMedia(final ModelMedia media) {
        // When offline, the upload is not attempted at all and only a short toast is shown.
        if (AppUtils.isNetworkConnected()) {
            // onStart shows the progress text and run performs the blocking saveMedia. onSuccess
            // and onError each dismiss the progress before telling the view.
            getCompositeDisposable().add(new RxTaskRunner<>().execute(new RxTaskRunner.SimpleTaskCallback() {
                @Override
                public void run() {
                    saveMedia(media);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    AppUtils.dismissProgressOnUiThread();
                    getView().showMessage(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.media_added_successfully));
                }

                @Override
                public void onStart() {
                    super.onStart();
                    AppUtils.showProgressOnUiThread(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.adding_media));
                }

                @Override
                public void onError(Throwable thr) {
                    thr.printStackTrace();
                    AppUtils.dismissProgressOnUiThread();
                    // A failure reported to the task ends with the progress dismissed and the
                    // upload-failed toast.
                    getView().showShortToast(R.string.media_upload_failed);
                }
            }));
        } else {
            getView().showShortToast(R.string.no_internet_available_check_your_internet_connection);
        }
    }

}
