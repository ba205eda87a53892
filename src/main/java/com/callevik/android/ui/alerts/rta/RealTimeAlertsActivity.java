package com.callevik.android.ui.alerts.rta;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.policeERP.R;

import java.util.UUID;

/**
 * A real-time alert (an alarm pushed as NEW_ALARM / ALERT_RECEIVED) shown over everything: its
 * title and message, and a button that acknowledges it (marks it read) and closes the screen.
 */
public class RealTimeAlertsActivity extends RealTimeAlertsActivityHiltBase {

    private static final String EXTRA_ALERT_ID = "alertId";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MESSAGE = "message";

    RealTimeAlertsPresenter<Object> presenter;

    public static Intent intentFor(Context context, String alertId, String title, String message) {
        Intent intent = new Intent(context, RealTimeAlertsActivity.class);
        intent.putExtra(EXTRA_ALERT_ID, alertId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(this);
        titleView.setTextSize(22);
        titleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        TextView messageView = new TextView(this);
        messageView.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        Button acknowledgeButton = new Button(this);
        acknowledgeButton.setText(R.string.ok);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(acknowledgeButton);
        setContentView(root);

        final String alertId = getIntent().getStringExtra(EXTRA_ALERT_ID);
        acknowledgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertId == null || presenter == null) {
                    finish();
                    return;
                }
                presenter.acknowledge(UUID.fromString(alertId), new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public String getScreenName() {
        return "RealTimeAlertsActivity";
    }
}
