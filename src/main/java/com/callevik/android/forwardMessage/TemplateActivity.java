package com.callevik.android.forwardMessage;

import android.os.Bundle;

import com.callevik.android.ui.base.BaseActivity2;

/**
 * Base of the forward screen: onCreate sets its layout, then reads the extras, sets up the toolbar
 * and the views, binds the listeners and says the screen is ready, in that order.
 */
abstract class TemplateActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        readIntentExtras(savedInstanceState);
        setupToolbar();
        setupViews();
        bindListeners();
        onActivityReady();
    }

    protected abstract int getLayoutId();

    protected abstract void readIntentExtras(Bundle savedInstanceState);

    protected abstract void setupToolbar();

    protected abstract void setupViews();

    protected abstract void bindListeners();

    protected abstract void onActivityReady();
}
