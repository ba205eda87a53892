/*
 * Landing screen shown before sign-in. When the session already holds a non-empty user token it
 * forwards through openAssociatedListAndFinish and closes itself; otherwise it shows a logo, a
 * background image and four buttons. The login button hands over to company entry and closes this
 * screen. The video, images and brochure buttons each open HTMLViewActivity on the same page
 * address, differing only in the "title" extra that activity shows in its toolbar. onResume
 * repeats the token check, so the screen closes if a token is present when it returns to the
 * foreground.
 */
package com.callevik.android.ui.htmlView;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.navigation.ActivityNavigator;
import com.callevik.android.widgets.ImageLoader;

import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.policeERP.R;

public class BYVActivity extends BaseActivity2 {
    Button loginButton;
    Button brochureButton;
    Button videoButton;
    Button imagesButton;
    ImageView logoImageView;
    ImageView backgroundImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Already signed in: skip the landing page
        if(ApplicationFile.getInstance().getSession().getActiveUserToken() != null && !ApplicationFile.getInstance().getSession().getActiveUserToken().isEmpty()) {
            new ActivityNavigator().openAssociatedListAndFinish(this);
            this.finish();
            // Returning here skips setContentView, so none of the view fields below are bound on
            // this path.
            return;
        }

        setContentView(R.layout.activity_biju_yuva_home);

        loginButton = findViewById(R.id.loginButtonBijuActivity);
        backgroundImageView = findViewById(R.id.backGroundImageView);
        logoImageView = findViewById(R.id.bijuYuvaImageView);

        // Image loading failures are only printed, so the screen still opens with working buttons
        // if either drawable fails to load.
        try {
            ImageLoader.loadImage(logoImageView, R.drawable.biju_logo_transparent);
            ImageLoader.loadImage(backgroundImageView, R.drawable.biju_yuva_landing_page);

        } catch (Exception e) {
            e.printStackTrace();
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityNavigator().openEnterCompany(BYVActivity.this);
                // Finishing here takes the landing page off the back stack, so backing out of
                // company entry does not return to it.
                BYVActivity.this.finish();
            }
        });

        videoButton = findViewById(R.id.videoButtonBijuActivity);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BYVActivity.this, HTMLViewActivity.class);
                intent.putExtra("HTML_URL", "http://www.sambadepaper.com/epapermain.aspx");
                // HTMLViewActivity reads "HTML_URL" and "title" from these extras and passes the
                // whole bundle on to FragmentHtmlView as its arguments.
                intent.putExtra("title", "Videos");

                BYVActivity.this.startActivity(intent);
            }
        });

        imagesButton = findViewById(R.id.imagesButtonBijuActivity);
        imagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BYVActivity.this, HTMLViewActivity.class);
                intent.putExtra("HTML_URL", "http://www.sambadepaper.com/epapermain.aspx");
                intent.putExtra("title", "Images");

                BYVActivity.this.startActivity(intent);
            }
        });

        brochureButton = findViewById(R.id.brochureButtonBijuActivity);
        brochureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BYVActivity.this, HTMLViewActivity.class);
                intent.putExtra("HTML_URL", "http://www.sambadepaper.com/epapermain.aspx");
                intent.putExtra("title", "Brochure");

                BYVActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Same check as in onCreate: a token present on resume closes the landing page.
        if(ApplicationFile.getInstance().getSession().getActiveUserToken() != null && !ApplicationFile.getInstance().getSession().getActiveUserToken().isEmpty()) {
            this.finish();
        }
    }
}
