/*
 * Shows the company's SSO login page in a WebView and turns the cookies that page sets into the
 * next login step. After the view is bound, setupWebView enables JavaScript, clears the cache,
 * loads the first SSO login URL from the session store's company config and attaches the clients.
 * Each finished page is scanned for auth, partially_registered, name and email cookies. The first
 * time an auth value appears, the presenter logs in with that token, unless partially_registered
 * is true, in which case SignUpDetailsFragment opens with name and email. onAddPasswordSuccess
 * replaces this screen with LoginSuccessfulFragment carrying the result.
 */
package com.callevik.android.ui.login.adfs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;
import com.callevik.policeERP.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.inject.Inject;

import util.log.Logger;
import validation.ValidationUtils;

public class ADFSWebviewFragment extends ADFSWebviewFragmentBase {

    @BindView(R.id.adfsWebView)
    WebView webview;

    @BindView(R.id.loader_anim)
    LottieAnimationView loaderAnim;

    @Inject
    ADFSWebviewPresenter<Object> presenter;

    /**
     * Set once an auth cookie has been read and never cleared, so it stays true for later pages.
     */
    private boolean hasAuthCookie = false;

    /**
     * Makes the login or sign-up handoff happen only once, however many pages finish afterwards.
     */
    private boolean navigated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_adfs_webview, container, false);
        ButterKnife.bind(this, view);

        setupWebView();

        return view;
    }

    private void loadLoginUrl() {

        // Each link of the chain is null-checked, so a null config, auth config, SSO list, first
        // entry or URL leaves the WebView without a page instead of throwing.
        if (ValidationUtils.isNotNull(sessionStore.getModelCompanyConfig()) &&
                ValidationUtils.isNotNull(sessionStore.getModelCompanyConfig().getCompanyAuthConfig()) &&
                ValidationUtils.isNotNull(sessionStore.getModelCompanyConfig().getCompanyAuthConfig().getSsoConfigs()) &&
                ValidationUtils.isNotNull(sessionStore.getModelCompanyConfig().getCompanyAuthConfig().getSsoConfigs().get(0)) &&
                ValidationUtils.isNotNull(sessionStore.getModelCompanyConfig().getCompanyAuthConfig().getSsoConfigs().get(0).getLoginUrl())) {

            webview.loadUrl(sessionStore.getModelCompanyConfig().getCompanyAuthConfig().getSsoConfigs().get(0).getLoginUrl());
        }

    }

    private void setupWebView() {

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);
        // Clearing the cache means no stored copy of the login page is shown.
        webview.clearCache(true);

        loadLoginUrl();

        setupWebClients();
    }

    private void setupWebClients() {

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                // hide web view before page finishes loading
                if (progress == 100) {
                    loaderAnim.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                } else {
                    loaderAnim.setVisibility(View.VISIBLE);
                    webview.setVisibility(View.GONE);
                }

                super.onProgressChanged(view, progress);
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debugWithTag("XNXNXNX = URL", url);
                CookieSyncManager.getInstance().sync();
                // the SSO login page reports its result through cookies
                String cookie = CookieManager.getInstance().getCookie(url);
                if (cookie != null) {
                    // getCookie joins pairs with semicolons; for example, "auth=abc; name=A%20B"
                    // splits into "auth=abc" and " name=A%20B", which are trimmed below.
                    String[] cookies = cookie.split(";");
                    String auth = null;
                    String name = "", email = "";
                    boolean partially_registered = false;
                    for (String keyValue : cookies) {
                        Logger.debugWithTag("XNXNXNX = cookie", keyValue.split("=", 2)[0].trim());
                        // A limit of 2 keeps any '=' inside the value, so "auth=x=y" gives key
                        // auth and value x=y; a piece with no '=' yields one part and is skipped.
                        String[] split = keyValue.split("=", 2);
                        if (split.length != 2) {
                            continue;
                        } else {
                            // Keys match case-insensitively; only the exact value true marks the
                            // user as partially registered, and anything else counts as fully
                            // registered.
                            if (split[0].trim().equalsIgnoreCase("partially_registered")) {
                                partially_registered = split[1].trim().equals("true");
                            } else if (split[0].trim().equalsIgnoreCase("auth")) {
                                auth = split[1].trim();
                                hasAuthCookie = true;
                            } else if (split[0].trim().equalsIgnoreCase("name")) {
                                try {
                                    // Name and email arrive URL-encoded, so "A%20B" or "A+B"
                                    // become "A B"; if decoding fails, the field keeps its
                                    // previous value.
                                    name = URLDecoder.decode(split[1].trim(), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else if (split[0].trim().equalsIgnoreCase("email")) {
                                try {
                                    email = URLDecoder.decode(split[1].trim(), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Requires an auth value from this page's own cookies, since hasAuthCookie
                    // alone may still be true from an earlier page.
                    if (hasAuthCookie && !navigated && ValidationUtils.isNotNull(auth)) {
                        navigated = true;
                        if (!partially_registered) {
                            presenter.loginWithToken(auth);
                        } else {
                            // The sign-up screen gets isPartiallyRegistered and only the name and
                            // email that are non-empty.
                            Fragment fragment = new SignUpDetailsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isPartiallyRegistered", true);
                            if (ValidationUtils.isNotEmpty(name)) {
                                bundle.putString("name", name);
                            }
                            if (ValidationUtils.isNotEmpty(email)) {
                                bundle.putString("email", email);
                            }
                            fragment.setArguments(bundle);
                            // commitAllowingStateLoss lets the switch go through even after the
                            // activity has saved its state; if getFragmentManager is null nothing
                            // is shown, and because navigated is already true, no later page
                            // retries.
                            if (ValidationUtils.isNotNull(getFragmentManager()))
                                getFragmentManager()
                                        .beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left,
                                        R.anim.slide_from_left, R.anim.slideout_from_right)
                                        .replace(R.id.fragment_container, fragment)
                                        .addToBackStack("signUpFromADFS")
                                        .commitAllowingStateLoss();
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // The indefinite snackbar stays until it is dismissed or Retry is tapped, and
                // Retry reloads the configured login URL.
                Snackbar.make(view, "Connection Error", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadLoginUrl();
                            }
                        }).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation loads inside this WebView, so onPageFinished and its cookie
                // check run for each page of the SSO flow.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void showLongMessage(int messageResId) {

    }

    @Override
    public void onAddPasswordSuccess(AddPasswordResult response) {

        // The session id is cleared first; the success screen then receives the whole result under
        // bundleLoginProcessData.
        sessionStore.setSessionId("");

        Fragment fragment = new LoginSuccessfulFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", response);
        fragment.setArguments(bundle);

        if (ValidationUtils.isNotNull(getFragmentManager()))
            getFragmentManager()
                    .beginTransaction().setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left,
                    R.anim.slide_from_left, R.anim.slideout_from_right)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("loginSuccessful")
                    .commitAllowingStateLoss();
    }
}
