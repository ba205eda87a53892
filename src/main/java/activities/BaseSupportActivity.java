package activities;

import com.callevik.android.ui.base.BaseActivity2;

/**
 * Base of the screens that compose attachments above the soft keyboard (image selection): before
 * an attachment picker or another screen opens, the keyboard sheet is put away.
 */
public abstract class BaseSupportActivity extends BaseActivity2 {

    /** Hides the soft keyboard that covers the lower half of the screen while composing. */
    public void dismissAttachmentSheet() {
        hideKeyboard();
    }
}
