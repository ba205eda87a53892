package com.callevik.android.ui.tag;

import android.os.Bundle;
import android.widget.TextView;

import com.callevik.android.ui.base.BaseActivity2;

/**
 * The join-a-tag screen, opened from the menu without extras: it shows its title (the manifest label).
 */
public class JoinTagActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getTitle());
        setContentView(title);
    }
}
