package com.callevik.android.staging;

import android.os.Bundle;
import android.widget.TextView;

import com.callevik.android.ui.base.BaseActivity2;

/**
 * The new-chat screen, opened with the "REQUEST_TYPE" extra; it shows the request type it was
 * opened with.
 */
public class NewChatActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int requestType = getIntent().getIntExtra("REQUEST_TYPE", 0);
        TextView requestText = new TextView(this);
        requestText.setText(String.valueOf(requestType));
        setContentView(requestText);
    }
}
