/*
 * Displays a web page in a WebView, taking the address and toolbar title from the intent extras
 * "url" and "toolbarHeader". It shows the inherited progressDialog while pages load.
 * ProgressWebViewClient shows the dialog again when a link is followed and dismisses it when a
 * page finishes.
 */
package com.callevik.android.ui.UsersAndGroupList;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.callevik.policeERP.R;

public class AboutUsWebViewActivity extends AboutUsWebViewActivityHiltBase{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, and then this line throws. Callers
        // must supply both keys.
        final String url = bundle.getString("url");
        String toolbarHeader = bundle.getString("toolbarHeader");

        Toolbar aboutUsWebViewToolbar = findViewById(R.id.activity_about_us_web_view_toolbar);
        setSupportActionBar(aboutUsWebViewToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(toolbarHeader);

        WebView mWebView = findViewById(R.id.activity_about_us_web_view);
        // The client is attached at the end of onCreate, after loading starts. WebView client
        // callbacks arrive on the main thread, so none of them can run before onCreate returns.
        mWebView.loadUrl(url);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

        mWebView.setWebViewClient(new ProgressWebViewClient());
    }

    private class ProgressWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {

            // The isShowing check lets repeated finish callbacks run harmlessly once the dialog is
            // already gone.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // Let the WebView load the link so onPageFinished dismisses the dialog.
            return false;
        }
    }
}
