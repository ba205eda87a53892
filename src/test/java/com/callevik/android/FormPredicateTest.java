package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.fields.CommonFormFieldView;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivity;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.formui.FormFragment;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import rx.plugins.RxJavaHooks;

/**
 * A form field shown, and then mandatory, by a predicate on another field's answer: the schema's
 * SHOW condition runs in the form's JavaScript context (LiquidCore's JSContext, here Rhino), which
 * holds the answers typed into the form. Driven on the registration form, whose
 * schema arrives in the intent the login screen builds.
 */
@RunWith(RobolectricTestRunner.class)
public class FormPredicateTest {

    private static final String SCHEMA = "{\"type\":\"object\",\"description\":\"form\","
            + "\"order\":[\"vehicle\",\"plate\"],\"properties\":{"
            + "\"vehicle\":{\"title\":\"Own a vehicle?\",\"type\":\"string\",\"description\":\"textfield\"},"
            + "\"plate\":{\"title\":\"Number plate\",\"type\":\"string\",\"description\":\"textfield\","
            + "\"predicates\":[{\"action\":\"SHOW\",\"condition\":\"this.vehicle == 'yes'\","
            + "\"actionConfig\":{\"mandatory\":true}}]}}}";

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The text fields debounce typing on RxJava 1's computation scheduler.
        RxJavaHooks.setOnComputationScheduler(scheduler -> rx.schedulers.Schedulers.immediate());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        RxJavaHooks.reset();
    }

    private FormFragment form;

    private RegistrationDetailsActivity submit(String vehicle) throws Exception {
        ModelSchemaProperty schema = ApplicationFile.getInstance().getObjectMapper().readValue(SCHEMA, ModelSchemaProperty.class);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), RegistrationDetailsActivity.class);
        intent.putExtra("BUNDLE_MODEL_SCHEMA_PROPERTY", schema);
        RegistrationDetailsActivity activity = Robolectric.buildActivity(RegistrationDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        form = (FormFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ((EditText) form.fieldContainer.findViewWithTag("vehicle").findViewById(R.id.edit_text_edit_mode)).setText(vehicle);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.button_create_account).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static boolean confirmShown(RegistrationDetailsActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConfirmBoxDialogFragment);
    }

    @Test
    public void answerShowsTheOtherFieldAndMakesItMandatory() throws Exception {
        RegistrationDetailsActivity activity = submit("yes");
        assertEquals(View.VISIBLE, form.fieldContainer.findViewWithTag("plate").getVisibility());
        ValidationObject result = activity.getValidator().getValidationResult();
        assertFalse(result.getValid());
        assertEquals(activity.getString(R.string.this_field_mandatory), result.getValidationStatus());
        assertFalse(confirmShown(activity));
    }

    @Test
    public void anAnswerInASectionShowsTheSectionsOtherField() throws Exception {
        String fields = "\"order\":[\"own\",\"plate\"],\"properties\":{"
                + "\"own\":{\"title\":\"Own a vehicle?\",\"type\":\"string\",\"description\":\"textfield\"},"
                + "\"plate\":{\"title\":\"Number plate\",\"type\":\"string\",\"description\":\"textfield\","
                + "\"predicates\":[{\"action\":\"SHOW\",\"condition\":\"this.post != null && this.post.own == 'yes'\"}]}}";
        String schema = "{\"type\":\"object\",\"description\":\"form\",\"order\":[\"post\"],\"properties\":{"
                + "\"post\":{\"title\":\"Post\",\"type\":\"object\",\"description\":\"section\"," + fields + ",\"items\":{" + fields + "}}}}";
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), RegistrationDetailsActivity.class);
        intent.putExtra("BUNDLE_MODEL_SCHEMA_PROPERTY", ApplicationFile.getInstance().getObjectMapper().readValue(schema, ModelSchemaProperty.class));
        RegistrationDetailsActivity activity = Robolectric.buildActivity(RegistrationDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        form = (FormFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        EditText own = form.fieldContainer.findViewWithTag("post.own").findViewById(R.id.edit_text_edit_mode);
        View plate = form.fieldContainer.findViewWithTag("post.plate");

        own.setText("no");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, plate.getVisibility());
        own.setText("yes");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, plate.getVisibility());
    }

    @Test
    public void aValidateConditionShowsItsMessageUnderTheFieldWhileItFails() throws Exception {
        String schema = "{\"type\":\"object\",\"description\":\"form\",\"order\":[\"age\"],\"properties\":{"
                + "\"age\":{\"title\":\"Age\",\"type\":\"string\",\"description\":\"textfield\","
                + "\"predicates\":[{\"action\":\"VALIDATE\",\"condition\":\"this.age >= 18\","
                + "\"actionConfig\":{\"message\":\"Must be 18 or older\"}}]}}}";
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), RegistrationDetailsActivity.class);
        intent.putExtra("BUNDLE_MODEL_SCHEMA_PROPERTY", ApplicationFile.getInstance().getObjectMapper().readValue(schema, ModelSchemaProperty.class));
        RegistrationDetailsActivity activity = Robolectric.buildActivity(RegistrationDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        form = (FormFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        CommonFormFieldView age = (CommonFormFieldView) form.fieldContainer.findViewWithTag("age");
        EditText input = age.findViewById(R.id.edit_text_edit_mode);

        input.setText("12");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, age.validationMessage.getVisibility());
        assertEquals("Must be 18 or older", age.validationMessage.getText().toString());

        input.setText("30");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, age.validationMessage.getVisibility());
    }

    @Test
    public void otherAnswerHidesItAndTheFormPasses() throws Exception {
        RegistrationDetailsActivity activity = submit("no");
        assertEquals(View.GONE, form.fieldContainer.findViewWithTag("plate").getVisibility());
        assertTrue(activity.getValidator().getValidationResult().getValid());
        // A valid form asks to confirm the new account.
        assertTrue(confirmShown(activity));
    }
}
