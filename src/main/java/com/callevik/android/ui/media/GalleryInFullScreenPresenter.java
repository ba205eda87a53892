package com.callevik.android.ui.media;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Presenter of the full-screen gallery: keeps the media answer of the page last brought up to
 * date (after a download or a caption change).
 */
public class GalleryInFullScreenPresenter<V> extends BasePresenter<V> {

    private MediaAnswer currentMediaAnswer;
    private int bottomInset;

    public GalleryInFullScreenPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    public void updateMediaAnswer(MediaAnswer mediaAnswer) {
        this.currentMediaAnswer = mediaAnswer;
    }

    public int getBottomInset() {
        return bottomInset;
    }

    public void setBottomInset(int bottomInset) {
        this.bottomInset = bottomInset;
    }

    public MediaAnswer getCurrentMediaAnswer() {
        return currentMediaAnswer;
    }
}
