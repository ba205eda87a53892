/*
 * Contract for a form field view that a ParentFieldPresenter drives. The presenter passes each
 * field event (validate, submit, change, input, blur, load, open, close, select) to an evaluate
 * method along with a JavaScript context, the field's composite key, a predicate and the field's
 * schema property. Results come back to the user through toasts, validation messages, warnings and
 * refresh or change notifications.
 */
package app.formui;

import android.content.Context;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;

import java.util.HashMap;

import org.liquidplayer.javascript.JSContext;

public interface ParentFieldView extends ToastPresenterView {
    void resetForm();

    void handleError(Throwable throwable);

    /**
     * The mapper is a raw HashMap, so the types of its keys and values are not checked at compile
     * time.
     */
    void evaluateOnValidate(final JSContext jsContext, final String fieldCompositeKey, final Predicate predicate, ModelSchemaProperty schemaProperty, HashMap mapper);

    void evaluateOnSubmit(final JSContext jsContext, final String fieldCompositeKey, final Predicate predicate, ModelSchemaProperty schemaProperty, HashMap mapper);

    void evaluateOnChange(final JSContext jsContext, final String fieldCompositeKey, final Predicate predicate, ModelSchemaProperty schemaProperty, HashMap mapper);

    void evaluateOnInput(final JSContext jsContext, final String fieldCompositeKey, final Predicate predicate, ModelSchemaProperty schemaProperty, HashMap mapper);

    void evaluateOnBlur(final JSContext jsContext, final String fieldCompositeKey, final Predicate predicate, ModelSchemaProperty schemaProperty, HashMap mapper);

    void evaluateOnLoad(final JSContext jsContext, final String fieldCompositeKey, final Predicate predicate, ModelSchemaProperty schemaProperty, HashMap mapper);

    /**
     * Unlike the other predicate hooks, open and close receive no mapper.
     */
    void evaluateOnOpen(final JSContext jsContext, final String fieldCompositeKey, final Predicate predicate, ModelSchemaProperty schemaProperty);

    void evaluateOnClose(final JSContext jsContext, final String fieldCompositeKey, final Predicate predicate, ModelSchemaProperty schemaProperty);

    void evaluateOnSelect(final JSContext jsContext, final String fieldCompositeKey, final Predicate predicate, ModelSchemaProperty schemaProperty, HashMap mapper);

    /**
     * Receives an access matrix in place of a predicate and mapper.
     */
    void evaluateAccessMatrix(final JSContext jsContext, final String fieldCompositeKey, ModelSchemaProperty schemaProperty, final AccessMatrix accessMatrix);

    /**
     * Takes the result together with the form item and form title it belongs to.
     */
    void storeAnswer(String result, String formItem, String formTitle);

    boolean isValid();



    Context getContext();

    void showToast(String message);

    void post(Runnable runnable);


    boolean hasValue();

    String getFieldName();

    FormView getFormView();

    void setValidationMessage(String message);

    ModelSchemaProperty getSchemaProperty();

    void showEmailOtpScreen(String email);

    void refreshView();

    void notifyChanged();

    void showWarning(String message);
}
