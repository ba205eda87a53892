/*
 * Static setters that write the injected presenter and ObjectMapper straight into FormFragment
 * fields, using package access because both classes live in app.formui.
 */
package app.formui;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;

public final class FormFragmentInjectors {

    public static void injectParentFieldPresenter(final FormFragment fragment, final ParentFieldPresenter<ParentFieldView> parentFormPresenter) {
        fragment.presenter = parentFormPresenter;
    }

    public static void injectObjectMapper(FormFragment fragment, ObjectMapper objectMapper) {
       fragment.injectedObjectMapper = objectMapper;
    }
}
