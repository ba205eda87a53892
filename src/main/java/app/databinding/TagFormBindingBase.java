/*
 * Holds the tag form's views and its included footer binding as public final fields for
 * TagFormBinding and its callers. The constructor copies each argument into the field of the same
 * name, so TagFormBinding's argument order decides which mapped slot each field gets. Slot 0 is
 * rootLayout and slot 1 is the footer.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class TagFormBindingBase extends ViewDataBinding {

    /** Map Views */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout autoFillLayout;
    /**
     * A binding rather than a view. TagFormBinding attaches it with setContainedBinding and
     * forwards invalidation and execution to it.
     */
    @NonNull
    public final TagContinueBinding footerBinding;
    @NonNull
    public final EditText tagNameEditText;
    /**
     * An AppCompatEditText, unlike the plain EditText used for the tag name. It is filled from
     * slot 10.
     */
    @NonNull
    public final AppCompatEditText tagPasswordEditText;
    @NonNull
    public final TextView tagHeaderNameTextView;
    @NonNull
    public final LinearLayout tagNameLayout;
    @NonNull
    public final LinearLayout tagPasswordLayout;
    @NonNull
    public final LinearLayout tagSuccessMessageLayout;
    @NonNull
    public final ImageView tagQrScannerImageView;
    @NonNull
    public final Toolbar tagToolbar;
    @NonNull
    public final TextView tagSuccessMessageTextView;
    @NonNull
    public final TextInputLayout passwordInputLayout;

    protected TagFormBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , LinearLayout autoFillLayout
        , TagContinueBinding footerBinding
        , EditText tagNameEditText
        , AppCompatEditText tagPasswordEditText
        , TextView tagHeaderNameTextView
        , LinearLayout tagNameLayout
        , LinearLayout tagPasswordLayout
        , LinearLayout tagSuccessMessageLayout
        , ImageView tagQrScannerImageView
        , Toolbar tagToolbar
        , TextView tagSuccessMessageTextView
        , TextInputLayout passwordInputLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.autoFillLayout = autoFillLayout;
        this.footerBinding = footerBinding;
        this.tagNameEditText = tagNameEditText;
        this.tagPasswordEditText = tagPasswordEditText;
        this.tagHeaderNameTextView = tagHeaderNameTextView;
        this.tagNameLayout = tagNameLayout;
        this.tagPasswordLayout = tagPasswordLayout;
        this.tagSuccessMessageLayout = tagSuccessMessageLayout;
        this.tagQrScannerImageView = tagQrScannerImageView;
        this.tagToolbar = tagToolbar;
        this.tagSuccessMessageTextView = tagSuccessMessageTextView;
        this.passwordInputLayout = passwordInputLayout;
    }

}
