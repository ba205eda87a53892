package app.mention;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * Connects an input to a member list: typing the trigger opens the list under the input,
 * filtered by the text typed after it; picking a member goes to the listener, and the list
 * closes when the mention ends or the listener has taken the pick.
 */
public class MentionSetup {

    private final EditText editText;
    private float cornerRadius;
    private Drawable background;
    private MentionTrigger trigger;
    private SelectableMemberList members;
    private MentionListener listener;
    private PopupWindow popup;

    private MentionSetup(EditText editText) {
        this.editText = editText;
    }

    public static MentionSetup attach(EditText editText) {
        return new MentionSetup(editText);
    }

    public MentionSetup setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public MentionSetup setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public MentionSetup setTrigger(MentionTrigger trigger) {
        this.trigger = trigger;
        return this;
    }

    public MentionSetup setMembers(SelectableMemberList members) {
        this.members = members;
        return this;
    }

    public MentionSetup setListener(MentionListener listener) {
        this.listener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void apply() {
        members.setSelectionHandler(new SelectableMemberList.SelectionHandler<Object>() {
            @Override
            public void onSelected(Object item) {
                if (listener == null || listener.onMentionSelected(editText.getText(), item)) {
                    dismiss();
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int[] range = trigger.find(s);
                if (range == null) {
                    dismiss();
                } else {
                    // The list's view (and the adapter it holds) is made before it is filtered.
                    members.getView();
                    members.filter(s.subSequence(range[0], range[1]));
                    show();
                }
            }
        });
    }

    private void show() {
        SelectableMemberList.PopupSize size = members.getPopupSize();
        if (popup == null) {
            popup = new PopupWindow(members.getView(), size.width, size.height);
            popup.setBackgroundDrawable(background);
            popup.setElevation(cornerRadius);
            popup.setOutsideTouchable(true);
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }
        if (size.maxHeight != Integer.MAX_VALUE && size.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View content = popup.getContentView();
            content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            popup.setHeight(content.getMeasuredHeight() > size.maxHeight ? size.maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!popup.isShowing() && editText.getWindowToken() != null) {
            popup.showAsDropDown(editText);
            if (listener != null) {
                listener.onStateChanged(true);
            }
        }
    }

    private void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            if (listener != null) {
                listener.onStateChanged(false);
            }
        }
    }
}
