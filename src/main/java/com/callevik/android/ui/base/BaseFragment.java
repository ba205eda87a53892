/*
 * Base dialog-capable fragment holding public dependency fields that BaseFragmentInjector fills,
 * plus toast, snackbar and keyboard helpers. Each show method creates its widget on first use and
 * afterwards only swaps text and duration. Before creating the widget it checks getContext, and
 * also getActivity for snackbars. A call while detached therefore shows nothing and leaves the
 * field null, so a later attached call can try again. Snackbars sit on the host activity's content
 * view. The nested ConnectivityListener holds weak references to an activity and a view group and
 * shows one Crouton banner per connectivity change.
 */
package com.callevik.android.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import analytics.AnalyticsProvider;
import configuration.ConfigurationManager;
import connectivity.ConnectivityMonitor;
import di.AppComponent;
import app.navigation.MasterPreferences;
import app.util.AppUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.callevik.policeERP.R;

import java.lang.ref.WeakReference;

/**
 * Base fragment with shared dependencies and toast, snackbar and keyboard helpers.
 */
public abstract class BaseFragment extends androidx.appcompat.app.AppCompatDialogFragment implements ToastPresenterView {

    /**
     * These public fields are written by BaseFragmentInjector and stay null until their setter
     * runs.
     */
    public ObjectMapper objectMapper;

    /**
     * Set by injectPreferences.
     */
    public MasterPreferences sessionStore;

    public ConfigurationManager analyticsTracker;

    /**
     * The names differ from the types: repository is an AppComponent and resourceManager an
     * AnalyticsProvider.
     */
    public AppComponent repository;

    public AnalyticsProvider resourceManager;

    private Unbinder unbinder;

    /**
     * One toast shared by the short and long variants.
     */
    private Toast toast;

    private Snackbar snackbar;

    /**
     * Hide keyboard in Fragment
     */
    public void hideSoftKeyboard() {
        // requireActivity throws IllegalStateException when the fragment is detached, whereas the
        // show methods skip detached calls.
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public boolean isConnected() {
        // Delegates to AppUtils and reads no fragment state.
        return AppUtils.isNetworkConnected();
    }

    @SuppressLint("ShowToast")
    @Override
    public void showMessage(String message) {
        if (toast == null) {
            // With no context no toast is made and the field stays null, so the null check below
            // skips show.
            if (getContext() != null) {
                toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
            }
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        if (toast != null) {
            toast.show();
        }
    }

    public void showShortSnackbar(int resId) {
        if (snackbar == null) {
            // The activity supplies the content view and the context supplies the white colour, so
            // both are required.
            if (getActivity() != null && getContext() != null) {
                snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), resId, Snackbar.LENGTH_SHORT);
                TextView textView = snackbar.getView().findViewById(com.karumi.dexter.R.id.snackbar_text);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        } else {
            snackbar.setText(resId);
            snackbar.setDuration(Snackbar.LENGTH_SHORT);
        }
        if (snackbar != null) {
            snackbar.show();
        }
    }

    public void showLongSnackbar(String error) {
        if (snackbar == null) {
            if (getActivity() != null && getContext() != null) {
                snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG);
                TextView textView = snackbar.getView().findViewById(com.karumi.dexter.R.id.snackbar_text);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        } else {
            // The reused snackbar switches to LENGTH_LONG even if a short one was shown before.
            snackbar.setText(error);
            snackbar.setDuration(Snackbar.LENGTH_LONG);
        }
        if (snackbar != null) {
            snackbar.show();
        }
    }

    @SuppressLint("ShowToast")
    public void showLongToast(int resId) {
        // Shares toast with the short variants; each call sets its own length.
        if (toast == null) {
            if (getContext() != null) {
                // resId is a string resource id, used here and by setText on reuse.
                toast = Toast.makeText(getContext(), resId, Toast.LENGTH_LONG);
            }
        } else {
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        if (toast != null) {
            toast.show();
        }
    }

    @SuppressLint("ShowToast")
    public void showLongToast(String message) {
        if (toast == null) {
            if (getContext() != null) {
                toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
            }
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        if (toast != null) {
            toast.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments built on this base add no options-menu items unless a subclass turns this on
        // again after super.onCreate.
        setHasOptionsMenu(false);
    }

    @Override
    public void onDestroy() {
        // unbind is called only when a binder is held, and before super.onDestroy.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @SuppressLint("ShowToast")
    @Override
    public void showShortToast(int message) {
        if (toast == null) {
            if (getContext() != null) {
                // message is a string resource id, not text.
                toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
            }
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        if (toast != null) {
            toast.show();
        }
    }

    /**
     * Shows a message in the given view group when connectivity changes
     */
    public static class ConnectivityListener implements
            ConnectivityMonitor.Listener {

        /**
         * Weak references let the activity and view group be collected while this listener is
         * still registered.
         */
        private WeakReference<Activity> activityRef;
        private WeakReference<ViewGroup> groupRef;

        public ConnectivityListener(Activity activity, ViewGroup viewGroup) {
            activityRef = new WeakReference<>(activity);
            groupRef = new WeakReference<>(viewGroup);
        }

        @Override
        public void onConnectivityChanged(int status, boolean signalStrength, boolean bandwidthEstimate) {
            // If either reference has been cleared, the event is dropped without touching the UI.
            if (activityRef.get() != null && groupRef.get() != null) {
                // Any visible croutons are cancelled first, so only one status banner shows at a
                // time.
                de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
                Activity activity = activityRef.get();
                ViewGroup viewGroup = groupRef.get();
                // Case table: both flags true shows the back-online text in CONFIRM style. Only
                // signalStrength true shows the slow-internet banner on yellow. signalStrength
                // false shows the offline banner on red, whatever bandwidthEstimate is.
                if (signalStrength && bandwidthEstimate) {
                    de.keyboardsurfer.android.widget.crouton.Crouton.showText(activity, activity.getString(R.string.text_you_are_back_online), de.keyboardsurfer.android.widget.crouton.Style.CONFIRM, viewGroup);
                } else if (signalStrength) {
                    // DURATION_INFINITE keeps this banner until the next event's
                    // cancelAllCroutons.
                    de.keyboardsurfer.android.widget.crouton.Crouton.showText(activity, activity.getString(R.string.text_you_are_in_slow_internet),
                            new de.keyboardsurfer.android.widget.crouton.Style.Builder()
                                    .setBackgroundColorValue(ContextCompat.getColor(activity, R.color.colorYellowExtra))
                                    .setTextColor(R.color.Yellow700)
                                    .setConfiguration(new de.keyboardsurfer.android.widget.crouton.Configuration.Builder()
                                            .setDuration(de.keyboardsurfer.android.widget.crouton.Configuration.DURATION_INFINITE)
                                            .build())
                                    .build(), viewGroup);
                } else {
                    // This one is also infinite, so it stays until connectivity changes again.
                    de.keyboardsurfer.android.widget.crouton.Crouton.showText(activity, activity.getString(R.string.text_you_are_using_in_offline),
                            new de.keyboardsurfer.android.widget.crouton.Style.Builder()
                                    .setBackgroundColorValue(ContextCompat.getColor(activity, R.color.Red500Alpha20))
                                    .setTextColor(R.color.Red600)
                                    .setConfiguration(new de.keyboardsurfer.android.widget.crouton.Configuration.Builder()
                                            .setDuration(de.keyboardsurfer.android.widget.crouton.Configuration.DURATION_INFINITE)
                                            .build())
                                    .build(), viewGroup);
                }
            }
        }
    }

}
