/*
 * Hosts FragmentHtmlView, passing its own intent extras on as the fragment's arguments, and acts
 * as that fragment's HtmlFormListener. The fragment hands back its WebView, the parsed answer
 * summary and a loading flag that shows or hides the toolbar share button. Sharing prints the
 * WebView through a print document adapter into a temporary A4 PDF once storage permissions are
 * granted. Back steps through the WebView's history before leaving the activity.
 */
package com.callevik.android.ui.htmlView;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;
import app.util.FileUtils;
import app.util.PermissionCallback;
import app.util.PermissionUtils;
import validation.ValidationUtils;

import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.policeERP.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class HTMLViewActivity extends HiltActivityBase implements HtmlFormListener {
	FragmentHtmlView htmlViewFragment;

	WebView webView;
	ModelFormAnswerSummary formAnswerSummary;

    ImageButton shareButton;
    LinearLayout backLayout;
    TextView backTextView;
    String htmlUrl;
    String title;

	/**
	 * Adapts the RxView click stream, which emits Void, to sharePdf.
	 */
	private void onShareClicked(Void aVoid) {
		 sharePdf();
	}

	private void sharePdf() {

		// The work runs only in onGranted; a denial does nothing here.
		PermissionUtils.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, true, new PermissionCallback() {
			@Override
			public void onGranted() {
				AppUtils.showProgressOnUiThread(getString(R.string.preparing_pdf_for_sharing));
				// Used as the print job name given to the WebView's print adapter.
				String jobName = getString(com.razorpay.R.string.app_name) + " Document";

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

					// A4 page at 600 by 600 dpi with no margins.
					PrintAttributes attributes = new PrintAttributes.Builder()
							.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
							.setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
							.setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

					File tempPdfFile = FileUtils.createTempFile(".pdf");
					android.print.PdfPrint printer = new android.print.PdfPrint(attributes);


					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					    // The file is named after the answer id when a summary was received;
					    // otherwise a title of "Videos" gives "Videos", then the epoch
					    // milliseconds, then ".pdf".
					    if(ValidationUtils.isPresent(formAnswerSummary)) {
                            printer.print(webView.createPrintDocumentAdapter(jobName), tempPdfFile, formAnswerSummary.getAnswerId().toString()+".pdf");
                        }
						else {
                            printer.print(webView.createPrintDocumentAdapter(jobName), tempPdfFile, title+System.currentTimeMillis()+".pdf");
                        }
					}

				}
			}
		});

	}


	@Override
	public void onWebViewReady(WebView webView) {
		this.webView = webView;
	}

	@Override
	public void onLoadingChanged(boolean loading) {
		// FragmentHtmlView sends false when it shows precursor buttons or loads a URL, so sharing
		// is offered only for inline HTML without buttons.
		if(loading) {
			shareButton.setVisibility(View.VISIBLE);
		}
		else {
			shareButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnswerSummaryLoaded(ModelFormAnswerSummary formAnswerSummary) {
		this.formAnswerSummary = formAnswerSummary;
	}

	@Override
	public void onBackPressed() {
		// Uses the fragment's bound WebView rather than the webView field set by onWebViewReady.
		if (htmlViewFragment.webView.canGoBack()) {
			htmlViewFragment.webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_htmlview);

		Toolbar toolbar = findViewById(R.id.toolbar);
		shareButton	= toolbar .findViewById(R.id.shareButton);
        backLayout = findViewById(R.id.backToGroupsLayout);
        backTextView = findViewById(R.id.backButtonTextView);

		// Throttled clicks on the share button
		com.jakewharton.rxbinding.view.RxView.clicks(shareButton)
				.debounce(400L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(this::onShareClicked);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Bundle extras = getIntent().getExtras();
		htmlUrl = extras.getString("HTML_URL");
        backLayout.setVisibility(View.GONE);

        // For example, a URL ending in "report?rId=7" hides the action bar, and with it the
        // toolbar's share button, and shows the back row labelled "Back".
        if(ValidationUtils.isNotEmpty(htmlUrl) && htmlUrl.contains("report")) {
            getSupportActionBar().hide();
            backLayout.setVisibility(View.VISIBLE);

            if(htmlUrl.contains("?rId=")) {
                backTextView.setText("Back");
            }

        }

		title = extras.getString("title");
		getSupportActionBar().setTitle(title);
		htmlViewFragment = new FragmentHtmlView();
		// The fragment gets this same bundle, so "HTML_URL" and every other key it reads travel
		// through this activity's intent unchanged.
		htmlViewFragment.setArguments(extras);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_view, htmlViewFragment)
				.commit();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back row behaves like system back, stepping through WebView history first.
                onBackPressed();
            }
        });

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow acts as back; true is returned for every item, so no item reaches default
		// handling.
		switch (item.getItemId()) {
			case android.R.id.home: {
				onBackPressed();
			}
		}

		return true;
	}
}
