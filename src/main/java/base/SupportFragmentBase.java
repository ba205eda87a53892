package base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

/**
 * Base of the attachment viewer fragments: inflates {@link #getLayoutId()}, then reads the
 * arguments, binds the views, prepares the media and sets up the listeners, in that order.
 */
public abstract class SupportFragmentBase extends Fragment {

    protected Context context;

    protected abstract int getLayoutId();

    protected abstract void bindViews(View view);

    protected abstract void readArguments(Bundle bundle);

    protected abstract void prepareMedia();

    protected abstract void setupListeners();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments(getArguments());
        bindViews(view);
        prepareMedia();
        setupListeners();
    }

    public void showSnackbar(View anchor, String message, boolean showLongMessage) {
        Snackbar.make(anchor, message, showLongMessage ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }
}
