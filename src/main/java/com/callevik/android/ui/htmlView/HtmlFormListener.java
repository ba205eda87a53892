/*
 * Callbacks an HTML form host receives: the ready WebView, loading-state changes and a loaded
 * answer summary.
 */
package com.callevik.android.ui.htmlView;

import android.webkit.WebView;

import com.callevik.android.models.ModelFormAnswerSummary;

public interface HtmlFormListener {
    public void onWebViewReady(WebView webView);

    public void onLoadingChanged(boolean loading);

    public void onAnswerSummaryLoaded(ModelFormAnswerSummary answerSummary);
}
