/*
 * Presenter for the filter dialog. loadFormView shows the progress bar, then on a later
 * main-looper pass shows the form and hides the bar. readFormResource parses the bundled filter
 * form JSON into a ModelForm.
 */
package com.callevik.android.ui.chat.searchfilter;

import android.content.Context;
import android.os.Handler;

import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.policeERP.R;

import filterview.SearchFilterView;

import java.io.IOException;
import java.io.InputStream;

import schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public class SearchFilterPresenter<V extends SearchFilterView> extends BasePresenter<V> {
    public SearchFilterPresenter(ToastPresenterView basePresenterView, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        super(basePresenterView, schedulerProvider, disposables);
    }

    public void loadFormView() {
        if (isViewAttached()) {
            ((SearchFilterView) getView()).showProgressBar();
        }
        // The one-millisecond post runs after the current call returns, including onCreateView.
        // The view is checked again because it may detach before the runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SearchFilterPresenter.this.isViewAttached()) {
                    ((SearchFilterView) SearchFilterPresenter.this.getView()).showFormForSchema();
                    ((SearchFilterView) SearchFilterPresenter.this.getView()).hideProgressBar();
                }
            }
        }, 1);
    }

    /**
     * Reads the raw resource into a string and maps it with the shared ObjectMapper. An
     * IOException is printed and null is returned, and the stream is closed in every case.
     */
    public ModelForm readFormResource(Context context) {
        InputStream stream = context.getResources().openRawResource(R.raw.chat_search_filter_form);
        try {
            int available = stream.available();
            byte[] bytes = new byte[available];
            stream.read(bytes, 0, available);
            return ApplicationFile.getInstance().getObjectMapper().readValue(new String(bytes), ModelForm.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
