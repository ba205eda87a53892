package activities;

import android.content.Context;
import android.os.Bundle;

import com.callevik.android.ui.base.BaseActivity2;

import butterknife.ButterKnife;

/**
 * Base of the screens that compose attachments above the soft keyboard (image selection): before
 * an attachment picker or another screen opens, the keyboard sheet is put away.
 * <p>
 * onCreate sets the layout of {@link #getLayoutId()}, binds its views, then runs the steps:
 * initState, setupToolbar, loadData, setupViews, loadData again, setupListeners: the screen's views
 * are set up from its data, and its data's load fills the adapters that setupViews makes.
 */
public abstract class BaseSupportActivity extends BaseActivity2 {

    protected Context context;

    protected abstract int getLayoutId();

    protected abstract void initState(Bundle savedInstanceState);

    protected abstract void setupToolbar();

    protected abstract void loadData();

    protected abstract void setupViews();

    protected abstract void setupListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initState(savedInstanceState);
        setupToolbar();
        loadData();
        setupViews();
        loadData();
        setupListeners();
    }

    /** Hides the soft keyboard that covers the lower half of the screen while composing. */
    public void dismissAttachmentSheet() {
        hideKeyboard();
    }
}
