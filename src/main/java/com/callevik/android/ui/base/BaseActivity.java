/*
 * Base activity with one reused Toast, one reused Snackbar, a keyboard-hiding helper, and onCreate
 * setup that starts a LifecycleRegistry at CREATED and sets the title from the manifest label.
 * Each show method builds its widget on first use with the given text and duration. Later calls
 * only replace text and duration on that instance before showing it again, so a newer message
 * takes over the older one. Snackbars are anchored to the android.R.id.content view. showMessage
 * and showShortToast satisfy ToastPresenterView.
 */
package com.callevik.android.ui.base;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.callevik.policeERP.R;

/**
 * Activity base that keeps one Toast and one Snackbar and reuses them. Each call sets the
 * duration of its own variant on the reused instance.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements ToastPresenterView {

    /**
     * Shared by showMessage, showShortToast and showLongToast, and null until the first of them
     * runs.
     */
    private Toast toast;
    private Unbinder unbinder;
    private Context hostContext;
    /**
     * Shared by all three snackbar methods. Its text view is tinted white once, when it is built.
     */
    private Snackbar snackbar;
    private LifecycleRegistry lifecycleRegistry;

    private void initLifecycleRegistry() {
        lifecycleRegistry = new LifecycleRegistry(this);
        // The registry is marked CREATED straight away because it is set up from inside onCreate.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    /**
     * Sets the activity title from its label in the AndroidManifest.
     */
    private void applyManifestLabel() {
        try {
            // labelRes is 0 when the manifest entry gives no label resource. In that case the
            // title the framework already set is kept.
            ActivityInfo activityInfo = getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            int label = activityInfo.labelRes;
            if (label != 0) {
                setTitle(label);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            // On NameNotFoundException only the stack trace is printed and the default title
            // stays.
            exception.printStackTrace();
        }
    }

    public void showShortSnackbar(String error) {
        // The first call builds the snackbar on the content view with white text. Later calls,
        // short or long, reuse that instance and set their own duration.
        if (snackbar == null) {
            snackbar = Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_SHORT);
            TextView textView = snackbar.getView().findViewById(com.karumi.dexter.R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            snackbar.setText(error);
            snackbar.setDuration(Snackbar.LENGTH_SHORT);
        }
        if (snackbar != null) {
            snackbar.show();
        }
    }

    /**
     * Example: showShortSnackbar("a") then showLongSnackbar("b") shows "b" for LENGTH_LONG on the
     * same Snackbar instance.
     */
    public void showLongSnackbar(String error) {
        if (snackbar == null) {
            snackbar = Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG);
            TextView textView = snackbar.getView().findViewById(com.karumi.dexter.R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            snackbar.setText(error);
            snackbar.setDuration(Snackbar.LENGTH_LONG);
        }
        if (snackbar != null) {
            snackbar.show();
        }
    }

    @SuppressLint("ShowToast")
    public void showLongToast(String message) {
        // The Toast is created once. When a short toast already exists, this long variant
        // reuses it and sets the long duration.
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        if (toast != null) {
            toast.show();
        }
    }

    @SuppressLint("ShowToast")
    @Override
    public void showMessage(String message) {
        // When a long toast ran before, setDuration here puts the shared toast back to
        // LENGTH_SHORT.
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        if (toast != null) {
            toast.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. From here on hostContext refers to this activity.
        initLifecycleRegistry();
        applyManifestLabel();
        hostContext = this;
    }

    @Override
    protected void onDestroy() {
        // unbind is called only when a binder is held, and always before super.onDestroy.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @SuppressLint("ShowToast")
    @Override
    public void showShortToast(int message) {
        if (toast == null) {
            // The int is a string resource id, resolved by makeText and by setText.
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        if (toast != null) {
            toast.show();
        }
    }

    public void hideKeyboard() {
        // With no focused view the method returns without hiding anything.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                // Flag 0 asks for a plain hide with no extra conditions.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Same reuse rule as the string variant: each call sets its own duration.
     */
    public void showShortSnackbar(int res) {
        if (snackbar == null) {
            // res is a string resource id, passed to Snackbar.make on first use and to setText
            // afterwards.
            snackbar = Snackbar.make(findViewById(android.R.id.content), res, Snackbar.LENGTH_SHORT);
            TextView textView = snackbar.getView().findViewById(com.karumi.dexter.R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            snackbar.setText(res);
            snackbar.setDuration(Snackbar.LENGTH_SHORT);
        }
        if (snackbar != null) {
            snackbar.show();
        }
    }

}
