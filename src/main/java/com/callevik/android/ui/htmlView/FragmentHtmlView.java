/*
 * Shows either inline HTML or a page at a URL in a WebView, plus up to three action buttons from a
 * precursor configuration, one of which can launch form entry. Arguments are read in onCreate, and
 * the host (ActivityAssociatedUserAndGroupList or HTMLViewActivity) is captured in onAttach.
 * onCreateView binds the views, reports the WebView and any parsed answer summary to the host,
 * sets up the buttons and only then configures and loads the WebView. Every page start and finish
 * copies the session token, the first company profile and the user info into the page's
 * localStorage, subject to an origin check for URL pages. The pageLoaded flag, set when a page
 * finishes, gates a mandatory "PROCEED" action.
 */
package com.callevik.android.ui.htmlView;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.Action;
import com.callevik.android.models.ConsequentHtmlConfiguration;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.PrecursorHtmlConfiguration;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.policeERP.R;

import org.json.JSONObject;

import app.api.ApiClient;
import app.util.AppUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class FragmentHtmlView extends HiltFragmentBase {
	/**
	 * Inline HTML takes priority over htmlUrl in setupWebView, and a non-null value also lets
	 * syncLocalStorage skip its origin check.
	 */
	String htmlContent;
	String htmlUrl;

	String formId;
	String groupId;

	/**
	 * Raw JSON from the arguments; formAnswerSummary stays null when this is absent or fails to
	 * parse.
	 */
	String formAnswerSummaryJson;
	ModelFormAnswerSummary formAnswerSummary;

	PrecursorHtmlConfiguration precursorConfiguration;
	ConsequentHtmlConfiguration consequentConfiguration;


	@BindView(R.id.htmlViewActivityWebView) WebView webView;
	@BindView(R.id.contentLoadingProgressBar) ContentLoadingProgressBar contentLoadingProgressBar;
	@BindView(R.id.button_container) LinearLayout buttonContainer;
	@BindView(R.id.button_1) Button button_1;
	@BindView(R.id.button_2) Button button_2;
	@BindView(R.id.button_3) Button button_3;

    /**
     * Set in onAttach; receives the WebView, the answer summary and the loading-state changes.
     */
    HtmlFormListener host;

    /**
     * Set true by the first onPageFinished and never reset here, so later navigations keep it
     * true.
     */
    boolean pageLoaded;
    /**
     * Defaults to true when the argument is missing; false hides the precursor buttons even when
     * the configuration has some.
     */
    boolean htmlButtonVisibility = true;

	/**
	 * Parses the answer summary eagerly with the shared object mapper; a parse failure is only
	 * printed and leaves the summary null.
	 */
	private void readArguments(Bundle arguments) {
		htmlContent = arguments.getString("HTML_CONTENT");
		htmlUrl 	= arguments.getString("HTML_URL");

		formAnswerSummaryJson = arguments.getString("modelFormAnswerSummary");
		precursorConfiguration = (PrecursorHtmlConfiguration) arguments.getSerializable("precursorHtmlConfiguration");
		consequentConfiguration= (ConsequentHtmlConfiguration) arguments.getSerializable("consequentHtmlConfiguration");

		formId 	= arguments.getString("modelForm");
		groupId 	= arguments.getString("bundleModelGroup");

        htmlButtonVisibility = arguments.getBoolean("htmlButtonVisibility", true);

		if(ValidationUtils.isPresent(formAnswerSummaryJson)) {
			try {
				formAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(formAnswerSummaryJson, ModelFormAnswerSummary.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the session into localStorage under the keys "authToken", "companyInfo" and
	 * "userInfo". Each value goes through JSONObject.quote, so it becomes a quoted, escaped
	 * JavaScript string literal, and a null value becomes the text "null" through String.valueOf.
	 * Each write is followed by a read-back whose result is only logged.
	 */
	private void syncLocalStorage() {
		// A page loaded from a link gets the session only when it is on the app's own server
		Uri page = Uri.parse(String.valueOf(webView.getUrl()));
		Uri server = Uri.parse(ApiClient.getBaseUrl());
		// A page whose scheme and authority (host and port) both equal those of the API base URL
		// passes; a different scheme, host or port returns before anything is written. Inline HTML
		// always passes because htmlContent is non-null.
		if(htmlContent == null && !(ValidationUtils.isEqualString(page.getScheme(), server.getScheme()) && ValidationUtils.isEqualString(page.getAuthority(), server.getAuthority()))) {
			return;
		}

		// Push auth token to local storage
		String authToken = sessionStore.getActiveUserToken();
		webView.evaluateJavascript("localStorage.setItem('authToken',"+JSONObject.quote(String.valueOf(authToken))+");", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String s) {
				Log.d("WEBVIEW "+"authToken", "");
				webView.evaluateJavascript("localStorage.getItem('authToken','authValue');", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String s) {
						Log.d("WEBVIEW "+"authToken", "value read back");
					}
				});
			}
		});

		// Push company profile to local storage
		try {
			String storageKey = "companyInfo";
			// Only the first stored profile is written; when the table is empty the "companyInfo"
			// key keeps whatever value it had.
			List<ModelCompanyUserProfile> modelCompanyUserProfiles = repository.getCompanyUserProfileDao().getDao().queryForAll();
			if(ValidationUtils.isNotEmpty(modelCompanyUserProfiles)) {
				ModelCompanyUserProfile modelCompanyUserProfile = modelCompanyUserProfiles.get(0);
				String props = objectMapper.writeValueAsString(modelCompanyUserProfile);
				webView.evaluateJavascript("localStorage.setItem('"+storageKey+"',"+JSONObject.quote(String.valueOf(props))+");", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String s) {
						webView.evaluateJavascript("localStorage.getItem('"+storageKey+"','authValue');", new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String s) {
								Log.d("WEBVIEW "+storageKey, s);
							}
						});
					}
				});

			}

			// Push user info to local storage
			String userInfoKey = "userInfo";
			String userInfo = sessionStore.getUserInfoJson();
			webView.evaluateJavascript("localStorage.setItem('"+userInfoKey+"',"+JSONObject.quote(String.valueOf(userInfo))+");", new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String s) {
					webView.evaluateJavascript("localStorage.getItem('"+userInfoKey+"','authValue');", new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String s) {
							Log.d("WEBVIEW "+userInfoKey, s);
						}
					});
				}
			});

		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
	}


	/**
	 * Maps action indexes 0, 1 and 2 to button_1, button_2 and button_3 and makes each one
	 * visible. Actions past the third are ignored, and a button with no action keeps its layout
	 * visibility.
	 */
	private void setupButtons(Action[] buttons) {
		for (int i = 0; i < buttons.length; i++) {
			Action action = buttons[i];

			switch (i) {
				case 0: {
					button_1.setVisibility(View.VISIBLE);
					setupButton(button_1, action);
				}
				break;

				case 1: {
					button_2.setVisibility(View.VISIBLE);
					setupButton(button_2, action);
				}
				break;

				case 2: {
					button_3.setVisibility(View.VISIBLE);
					setupButton(button_3, action);
				}
				break;
			}

		}
	}

	/**
	 * Inline HTML wins when both content and a URL are present; with neither, nothing is loaded
	 * but the WebView is still configured.
	 */
	private void setupWebView() {
		if(htmlContent != null) {
			webView. loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
		}
		else if (htmlUrl != null) {
			webView.loadUrl(htmlUrl);

            if(ValidationUtils.isPresent(host)) {
                // This overrides the value sent in onCreateView, so for URL pages the last call
                // tells the host false, which hides the share button when the host is
                // HTMLViewActivity.
                host.onLoadingChanged(false);
            }
		}


		// DOM storage must be on for the localStorage writes in syncLocalStorage to have a store
		// to write into.
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setDatabaseEnabled(true);
		// Downloads are handed to whatever app handles ACTION_VIEW for the URL; when no app does,
		// the exception is reported and the download is dropped.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {

				Intent intent = null;
				try {
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					AppUtils.reportException(e);
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100 as the page loads.
				contentLoadingProgressBar.setProgress(newProgress);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				Log.d("console msg", cm.message());
				return super.onConsoleMessage(cm);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				contentLoadingProgressBar.setVisibility(View.GONE);
				// Sync runs at both start and finish; at finish getUrl() reflects the page that
				// actually loaded, and pageLoaded turns true only after this sync.
				syncLocalStorage();
				pageLoaded = true;
				contentLoadingProgressBar.hide();
			}

			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				contentLoadingProgressBar.setVisibility(View.VISIBLE);
				contentLoadingProgressBar.show();
				// Resetting to 0 keeps the bar from showing the previous page's final progress.
				contentLoadingProgressBar.setProgress(0);

				syncLocalStorage();
			}

			// Returning true stops the WebView from following links clicked in the page; only
			// loads started from code proceed.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});
	}


	/**
	 * Labels and colours the button from the action, then wires its click. The colour string must
	 * be in a form Color.parseColor accepts, such as "#FF0000", or an IllegalArgumentException is
	 * thrown here.
	 */
	public void setupButton(Button button, Action action) {
		Context context = button.getContext();
		button.setText(action. getLocalisedActionText());

        if(action.getColor() != null) {
            int backgroundColor = Color.parseColor(action.getColor());
            button.setBackgroundColor(backgroundColor);
        }
        else {
            button.setBackgroundColor(getResources().getColor(R.color.Purple500));
        }


		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Only "PROCEED" launches form entry; any other action type just finishes the
				// activity.
				if(action.getActionType().equals("PROCEED")) {
					// When the precursor page is mandatory, the form opens only once pageLoaded is
					// true; otherwise a toast appears and the return keeps the activity open.
					if(precursorConfiguration.getPrecursorHtmlMandatory()) {
                        if(pageLoaded) {
                            // groupId and formId must be UUID strings, because UUID.fromString
                            // throws on anything else.
                            SubmitFormActivity.launch(new SubmitFormActivity.FormLaunchBuilder(SubmitFormActivity.FormOpenMode.CREATING_ANSWER,
                                    (Activity) ViewUtilities.unwrapBaseContext(getContext()),
                                    UUID.fromString(groupId),
                                    UUID.fromString(formId))
                                    .setRequestCode(2004));
                        }
                        else {
                            Toast.makeText(getContext(), "You have to wait to load it completely", Toast.LENGTH_SHORT).show();
                            return;
                        }
					}
					else {
						SubmitFormActivity.launch(new SubmitFormActivity.FormLaunchBuilder(SubmitFormActivity.FormOpenMode.CREATING_ANSWER,
								(Activity)ViewUtilities.unwrapBaseContext(getContext()),
								UUID.fromString(groupId),
								UUID.fromString(formId))
								.setRequestCode(2004));
					}
				}

				// Reached after a launch and for every non-PROCEED action, so the hosting activity
				// closes behind the form.
				requireActivity().finish();
			}
		});

	}

	/**
	 * The base class onAttach wraps the context and injects first. The host is then chosen by the
	 * type of the unwrapped activity, and any activity that is not
	 * ActivityAssociatedUserAndGroupList is cast to HTMLViewActivity.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		Object rawContext = ViewUtilities.unwrapBaseContext(context);
        if(rawContext instanceof ActivityAssociatedUserAndGroupList) {
            host = (ActivityAssociatedUserAndGroupList) context;
        }
        else {
            host = (HTMLViewActivity) ViewUtilities.unwrapBaseContext(context);
        }

	}

	/**
	 * Arguments are read here, before onCreateView, so the button and answer-summary decisions
	 * made there can use them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if(ValidationUtils.isPresent(arguments)) {
			readArguments(arguments);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater .inflate(R.layout.fragment_html_view, container, false);
		ButterKnife.bind(this, v);


		if(ValidationUtils.isPresent(host)) {
			host.onWebViewReady(webView);
			// The summary is reported when it parsed, or as null when there was no JSON at all;
			// JSON that failed to parse is not reported.
			if(formAnswerSummary != null || !ValidationUtils.isPresent(formAnswerSummaryJson)) {
				host.onAnswerSummaryLoaded(formAnswerSummary);
			}
		}

        // With visible buttons the host is told false, otherwise true. For HTMLViewActivity this
        // means the share button shows only when no precursor buttons are shown and the page is
        // not loaded from a URL.
        if(ValidationUtils.isTrue(htmlButtonVisibility) && ValidationUtils.isPresent(precursorConfiguration) &&  ValidationUtils.isPresent(precursorConfiguration.getButtons())) {
            host.onLoadingChanged(false);
            setupButtons(precursorConfiguration.getButtons());
        }
        else {
            host.onLoadingChanged(true);
        }

		// Runs after the button setup, so for URL pages its own onLoadingChanged call comes last.
		setupWebView();


		return v;
	}

}
