package app.formui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.callevik.android.models.Action;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.Predicate;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.form.fields.CommonFormFieldView;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.main.task.MasterCardFragment;
import com.callevik.android.utils.FileHelpers;
import com.callevik.android.utils.LocationUtils;
import com.callevik.android.validators.form.FormValidator;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.actions.ImagePickerClickListener;
import app.callbacks.ItemTextUtils;
import app.callbacks.LabelSource;
import app.chat.actions.LocationCallback;
import app.holders.FormAnswerHolder;
import app.holders.ValidationResult;
import de.greenrobot.event.EventBus;
import validation.ValidationUtils;

/**
 * Renders the fields of one form schema (the root form or a section) and keeps the form's answer
 * map in step with them. Composite keys name a field by its path: children of a section get the
 * section's key and a dot ("sec.name"), rows of an array get "#index" ("list#2").
 */
public class FormFragment extends BaseHiltFragment implements ParentFieldView {

    /**
     * Told when the fields of a section have been rendered.
     */
    public interface SectionProgressListener {
        void onComplete();

        void onProgress(int progress);
    }

    /** Rows per page of master data; a full page means more rows may follow. */
    public static final int masterDataPageSize = 500;

    public ParentFieldPresenter<ParentFieldView> presenter;
    public ObjectMapper injectedObjectMapper;

    public LinearLayout fieldContainer;
    public NestedScrollView scrollView;
    public boolean cameraFlashEnabled;
    public boolean cameraOptionFlag;
    /** Composite keys of the searchable keys of master-backed sections. */
    public final HashSet<String> fieldKeys = new HashSet<>();

    private FormView parentInterface;
    private ModelSchemaProperty schemaProperty;
    private String renderMode;
    private boolean reviewMode;
    private boolean publicForm;
    private boolean signUpForm;
    private boolean syncInProgress;
    private boolean rendered;
    private int currentIndex;
    private Action action;
    private ModelGroupMember loggedInMember;
    private String formIdString;
    public String groupId;
    private Location lastLocation;
    private String lastAddress;
    private String validationMessage;
    /** Keys of the fields edited in this form (see updateFieldValue). */
    /** How long a sub-form sheet stays open before it finishes by itself; zero or less keeps it open. */
    public int errorDismissDurationInMillis;
    /** Subscriptions that end with the fragment (cleared in onDestroy). */
    public final AtomicReference<CompositeDisposable> disposables = new AtomicReference<>(new CompositeDisposable());

    public static FormFragment newInstance() {
        return new FormFragment();
    }

    /* ---------- answer map helpers ---------- */

    /**
     * True when the key names a field below the top level ("sec.name" or "list#1").
     */
    public static boolean isNestedKey(String compositeKey) {
        return compositeKey != null && (compositeKey.contains(".") || compositeKey.contains("#"));
    }

    /**
     * Reads the value at a composite key from a nested answer map; null when any step is missing.
     */
    public static Object getAnswerValue(String compositeKey, HashMap answers) {
        if (compositeKey == null || answers == null) {
            return null;
        }
        Object current = answers;
        for (String part : compositeKey.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            String[] nameAndIndexes = part.split("#");
            current = ((Map) current).get(nameAndIndexes[0]);
            for (int i = 1; i < nameAndIndexes.length; i++) {
                if (!(current instanceof List)) {
                    return null;
                }
                int index = Integer.parseInt(nameAndIndexes[i]);
                List list = (List) current;
                current = index < list.size() ? list.get(index) : null;
            }
        }
        return current;
    }

    /**
     * Writes the value at a composite key, creating the section maps and array rows on the way.
     * A null value removes a plain key unless keepNull is set.
     */
    public static void setAnswerValue(String compositeKey, Object value, HashMap answers, boolean keepNull) {
        if (compositeKey == null || answers == null) {
            return;
        }
        String[] parts = compositeKey.split("\\.");
        Map current = answers;
        for (int p = 0; p < parts.length; p++) {
            boolean last = p == parts.length - 1;
            String[] nameAndIndexes = parts[p].split("#");
            String name = nameAndIndexes[0];
            if (nameAndIndexes.length == 1) {
                if (last) {
                    if (value == null && !keepNull) {
                        current.remove(name);
                    } else {
                        current.put(name, value);
                    }
                    return;
                }
                Object next = current.get(name);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    current.put(name, next);
                }
                current = (Map) next;
                continue;
            }
            Object container = current.get(name);
            if (!(container instanceof List)) {
                container = new ArrayList<Object>();
                current.put(name, container);
            }
            List list = (List) container;
            for (int i = 1; i < nameAndIndexes.length; i++) {
                int index = Integer.parseInt(nameAndIndexes[i]);
                while (list.size() <= index) {
                    list.add(null);
                }
                boolean lastIndex = i == nameAndIndexes.length - 1;
                if (lastIndex && last) {
                    list.set(index, value);
                    return;
                }
                Object element = list.get(index);
                if (lastIndex) {
                    if (!(element instanceof Map)) {
                        element = new LinkedHashMap<String, Object>();
                        list.set(index, element);
                    }
                    current = (Map) element;
                } else {
                    if (!(element instanceof List)) {
                        element = new ArrayList<Object>();
                        list.set(index, element);
                    }
                    list = (List) element;
                }
            }
        }
    }

    /**
     * Keeps the field's schema access matrix as its original one, so the predicates can restore
     * it, and gives the field an empty matrix when it has none. The render mode is not used here.
     */
    public static void ensureAccessMatrix(ModelSchemaProperty property, String renderMode) {
        if (property == null) {
            return;
        }
        if (property.getAccessMatrix() == null) {
            property.setAccessMatrix(new AccessMatrix());
        }
        if (property.getOriginalAccessMatrix() == null) {
            property.setOriginalAccessMatrix(FileHelpers.deepCopy(property.getAccessMatrix(), AccessMatrix.class));
        }
    }

    /* ---------- set-up ---------- */

    public void setParentInterface(FormView formView) {
        this.parentInterface = formView;
    }

    @Override
    public FormView getFormView() {
        return parentInterface;
    }

    public void setPublicForm(boolean publicForm) {
        this.publicForm = publicForm;
    }

    public boolean isPublicForm() {
        return publicForm;
    }

    public boolean isSignUpForm() {
        return signUpForm;
    }

    public void setSignUpForm(boolean signUpForm) {
        this.signUpForm = signUpForm;
    }

    public void setRenderMode(String renderMode) {
        this.renderMode = renderMode;
    }

    public void setSyncInProgress(boolean syncInProgress) {
        this.syncInProgress = syncInProgress;
    }

    public ParentFieldPresenter<ParentFieldView> getPresenter() {
        return presenter;
    }

    public ObjectMapper getObjectMapper() {
        return injectedObjectMapper != null ? injectedObjectMapper : ApplicationFile.getInstance().getObjectMapper();
    }

    public androidx.fragment.app.FragmentActivity getBaseActivity() {
        return getActivity();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public ModelForm getForm() {
        return parentInterface != null ? parentInterface.getForm() : null;
    }

    @Override
    public void onAttach(Context context) {
        if (parentInterface == null && context instanceof FormView) {
            parentInterface = (FormView) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (renderMode == null) {
            renderMode = "EDIT";
        }
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        currentIndex = args.getInt("index", 0);
        if (args.getString("renderMode") != null) {
            renderMode = args.getString("renderMode");
        }
        reviewMode = args.getBoolean("reviewMode", false);
        signUpForm = args.getBoolean("signUpForm", false);
        formIdString = args.getString("formId");
        groupId = args.getString("group_id");
        String key = args.getString("modelSchemaPropertyFieldCompositeKey");
        if (key != null) {
            schemaProperty = ApplicationFile.getInstance().getSchemaProperty(key);
        } else if (formIdString != null) {
            // A form's own schema is kept under its form id (SubmitFormActivity.getFieldKey).
            schemaProperty = ApplicationFile.getInstance().getSchemaProperty(formIdString);
        }
        try {
            if (args.getString("action") != null) {
                action = getObjectMapper().readValue(args.getString("action"), Action.class);
            }
            if (args.getString("modelGroupMemberLoggedInUser") != null) {
                loggedInMember = getObjectMapper().readValue(args.getString("modelGroupMemberLoggedInUser"), ModelGroupMember.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scrollView = new NestedScrollView(inflater.getContext());
        scrollView.setFillViewport(true);
        fieldContainer = new LinearLayout(inflater.getContext());
        fieldContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(fieldContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (schemaProperty != null && parentInterface != null) {
            if (parentInterface.getFormAnswer() != null && parentInterface.getFormAnswer().getAnswer() == null) {
                parentInterface.getFormAnswer().setAnswer(new LinkedHashMap<>());
            }
            renderFields(schemaProperty, fieldContainer, renderMode, null);
            rendered = true;
            applyPredicates();
            parentInterface.setFormValidator(FormValidator.create(presenter.getEngine()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The validator posts each checked field's result under the field's composite key (the
     * result's message): the field shows the failure under it, or clears an earlier one. A field
     * not rendered because its accordion section is collapsed opens the section, which then shows it.
     */
    public void onEventMainThread(ValidationResult result) {
        if (fieldContainer == null || result.getValidation() == null || result.getMessage() == null) {
            return;
        }
        View field = fieldContainer.findViewWithTag(result.getMessage());
        if (field instanceof CommonFormFieldView) {
            boolean valid = !ValidationUtils.isFalse(result.getValidation().getValid());
            ((CommonFormFieldView) field).showValidation(valid ? "" : result.getValidation().getValidationStatus(), !valid, false);
            return;
        }
        for (String key = result.getMessage(); field == null && key.matches(".*[.#].*"); ) {
            key = key.substring(0, Math.max(key.lastIndexOf('.'), key.lastIndexOf('#')));
            field = fieldContainer.findViewWithTag(key);
            if (field instanceof SectionFormField) {
                ((SectionFormField) field).expandForValidation(result);
            }
        }
    }

    /** A file of this answer downloaded while the form is open (ChatUtils) shows in its field. */
    public void onEventMainThread(FormAnswerHolder downloaded) {
        if (parentInterface != null && parentInterface.getFormAnswer() != null
                && ValidationUtils.isEqual(downloaded.getAnswer().getAnswerId(), parentInterface.getFormAnswer().getAnswerId())) {
            setAnswerValueForForm(downloaded.getKey(), downloaded.getPayload(), false);
        }
    }

    @Override
    public void onDestroy() {
        disposables.get().clear();
        if (presenter != null) {
            presenter.getCompositeDisposable().clear();
        }
        super.onDestroy();
    }

    /**
     * The spoken text a text field's voice input asked for (request 11102) becomes the answer of
     * the field the form view marked before the recogniser opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11102 && resultCode == android.app.Activity.RESULT_OK && data != null) {
            ArrayList<String> spoken = data.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS);
            View field = fieldContainer.findViewWithTag(getFormView().getSelectedKey());
            if (ValidationUtils.isNotEmpty(spoken) && field instanceof CommonFormFieldView && ((CommonFormFieldView) field).formField != null) {
                ((CommonFormFieldView) field).formField.setValue(spoken.get(0));
            }
        }
    }

    /* ---------- rendering ---------- */

    /**
     * Adds one view per field of the schema, in the schema's order, to the container. Sections
     * become SectionFormField, arrays of rows ArrayFormField, everything else CommonFormFieldView.
     */
    public void renderFields(ModelSchemaProperty schema, LinearLayout container, String mode, SectionProgressListener listener) {
        if (schema == null || container == null || schema.getOrder() == null || schema.getProperties() == null) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        String parentKey = schema.getFieldCompositeKey() == null ? "" : schema.getFieldCompositeKey();
        String prefix = "section".equalsIgnoreCase(schema.getDescription()) && !parentKey.isEmpty() ? parentKey + "." : parentKey;
        HashMap answers = getAnswerMap();
        int total = schema.getOrder().size();
        int done = 0;
        for (String fieldName : schema.getOrder()) {
            ModelSchemaProperty field = schema.getProperties().get(fieldName);
            done++;
            if (field == null) {
                continue;
            }
            field.setFieldName(fieldName);
            field.setFieldCompositeKey(prefix + fieldName);
            // As the validator reads it: the schema's required list marks its fields required.
            if (schema.getRequired() != null && schema.getRequired().contains(fieldName)) {
                field.setRequiredField(true);
            }
            ensureAccessMatrix(field, mode);
            Object value = getAnswerValue(field.getFieldCompositeKey(), answers);
            if (value == null && field.getAccessMatrix() != null && field.getAccessMatrix().getAnswer() != null && !"READ".equals(mode)) {
                value = field.getAccessMatrix().getAnswer();
                setAnswerValue(field.getFieldCompositeKey(), value, answers, false);
            }
            BaseFormField view = createFieldView(field, value, mode);
            if (view != null) {
                container.addView(view);
            }
            if (listener != null) {
                listener.onProgress(total == 0 ? 100 : done * 100 / total);
            }
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    private BaseFormField createFieldView(ModelSchemaProperty field, Object value, String mode) {
        String type = field.getType() == null ? "" : field.getType();
        String description = field.getDescription() == null ? "" : field.getDescription();
        if ("section".equals(description) && !"array".equals(type)) {
            return new SectionFormField(field, value, mode, this, getContext(), null);
        }
        if ("array".equals(type) && !"string_list".equals(description) && !"group_member".equals(description)
                && !"pickroles".equals(description)) {
            if ("section".equals(description) && field.getItems() != null) {
                // A repeated section's rows are built from its items, as ArrayFormField builds nested ones.
                field = ModelSchemaProperty.getDerievedModelSchemaProperty(getObjectMapper().convertValue(
                        getObjectMapper().convertValue(field.getItems(), Object.class), ModelSchemaProperty.class), field);
            }
            return new ArrayFormField(field, value, mode, this, getContext());
        }
        return new CommonFormFieldView(field, value, mode, this, getContext(), null);
    }

    private HashMap getAnswerMap() {
        if (parentInterface == null || parentInterface.getFormAnswer() == null) {
            return null;
        }
        return (HashMap) parentInterface.getFormAnswer().getAnswer();
    }

    /** Runs the schema's predicates against the current answers. */
    private void applyPredicates() {
        HashMap answers = getAnswerMap();
        if (presenter != null && schemaProperty != null && answers != null) {
            presenter.populateEngine(answers);
            presenter.applyPredicateLogic(schemaProperty, schemaProperty, false, answers);
        }
    }

    /** The value stored under a composite key in the form's answer. */
    public Object getAnswerFor(String compositeKey) {
        return getAnswerValue(compositeKey, getAnswerMap());
    }

    /** Stores a value in the form's answer and shows it in the field with that key. */
    public void setAnswerValueForForm(String compositeKey, Object value, boolean forcefullyDirty) {
        HashMap answers = getAnswerMap();
        if (answers != null) {
            setAnswerValue(compositeKey, value, answers, false);
        }
        if (fieldContainer != null) {
            View view = fieldContainer.findViewWithTag(compositeKey);
            if (view instanceof BaseFormField) {
                // The one-argument form: a CommonFormFieldView hands the value to its widget only there.
                ((BaseFormField) view).setValue(value);
            }
        }
    }

    /**
     * Called by a field when its value changes: stores it, records the key as edited and runs the
     * predicates that depend on it.
     */
    public void updateFieldValue(ModelSchemaProperty property, Object value, boolean forcefullyDirty) {
        if (property == null || property.getFieldCompositeKey() == null) {
            return;
        }
        HashMap answers = getAnswerMap();
        if (answers == null) {
            return;
        }
        Object old = getAnswerValue(property.getFieldCompositeKey(), answers);
        setAnswerValue(property.getFieldCompositeKey(), value, answers, false);
        if (parentInterface != null && parentInterface.getEditedKeys() != null
                && (forcefullyDirty || !ValidationUtils.isEqual(old, value))) {
            parentInterface.getEditedKeys().add(property.getFieldCompositeKey());
        }
        if (presenter != null && rendered) {
            presenter.setEngineValue(property.getFieldCompositeKey(), value, answers, "section".equals(property.getDescription()));
            presenter.applyPredicateLogic(schemaProperty, property, true, answers);
        }
    }

    /** The schema of the section or array that holds the field, or null at the top level. */
    public ModelSchemaProperty getParentSchema(ModelSchemaProperty property) {
        if (property == null || property.getFieldCompositeKey() == null || fieldContainer == null) {
            return null;
        }
        String key = property.getFieldCompositeKey();
        int dot = key.lastIndexOf('.');
        if (dot == -1) {
            return null;
        }
        String parentKey = key.substring(0, dot);
        View view = fieldContainer.findViewWithTag(parentKey);
        if (view == null && parentKey.contains("#")) {
            view = fieldContainer.findViewWithTag(parentKey.substring(0, parentKey.lastIndexOf('#')));
        }
        return view instanceof BaseFormField ? ((BaseFormField) view).getModelSchemaProperty() : null;
    }

    /** Records the composite keys of the section's searchable keys. */
    public void setupSearchableKeys(ModelSchemaProperty section) {
        if (section == null || section.getSearchableKeys() == null) {
            return;
        }
        for (String key : section.getSearchableKeys()) {
            fieldKeys.add(section.getFieldCompositeKey() + "." + key);
        }
    }

    /** Looks the typed value up in the master data of the field's section. */
    public void searchMasterData(ModelSchemaProperty property, String value) {
        ModelSchemaProperty parent = getParentSchema(property);
        ModelForm form = getForm();
        if (presenter == null || parent == null || form == null || fieldContainer == null) {
            return;
        }
        View section = fieldContainer.findViewWithTag(parent.getFieldCompositeKey());
        ViewGroup target = section instanceof SectionFormField ? ((SectionFormField) section).sectionContainer : fieldContainer;
        BaseFormField field = (BaseFormField) fieldContainer.findViewWithTag(property.getFieldCompositeKey());
        presenter.fetchMasterData(parent.getMasterId(), form.getGroupId(), form.getFormId(), value, property, target, field);
    }

    /** Runs the predicates again over the current answers (a master section collapsing calls it while it is built). */
    public void reset() {
        if (fieldContainer != null && schemaProperty != null) {
            applyPredicates();
        }
    }

    /**
     * Opens the master records of a field (or of a report node) as a sheet the user picks from;
     * the picked record fills the fields of the field's section.
     */
    public void openMasterCard(ModelSchemaProperty property, NavigationNode node, boolean multiSelect) {
        ModelForm form = getForm();
        if (property == null || form == null) {
            return;
        }
        ModelSchemaProperty parent = getParentSchema(property);
        Bundle args = new Bundle();
        args.putSerializable("modelSchema", property);
        args.putSerializable("parentModelSchema", parent);
        args.putSerializable("navigationNode", node);
        args.putBoolean("multiSelect", multiSelect);
        args.putString("formId", form.getFormId().toString());
        args.putString("groupId", form.getGroupId().toString());
        MasterCardFragment sheet = new MasterCardFragment();
        sheet.setArguments(args);
        sheet.setCallback((items, schema, moreData) -> {
            if (presenter == null || items == null || items.isEmpty() || fieldContainer == null) {
                return;
            }
            View section = parent != null ? fieldContainer.findViewWithTag(parent.getFieldCompositeKey()) : null;
            ViewGroup target = section instanceof SectionFormField ? ((SectionFormField) section).sectionContainer : fieldContainer;
            presenter.populateFieldsFromPojo(items.get(0), target);
        });
        sheet.show(getChildFragmentManager(), "MasterCardFragment");
    }

    public void openNode(NavigationNode node) {
        if (parentInterface != null) {
            parentInterface.openNode(node);
        }
    }

    /* ---------- modes ---------- */

    public boolean isReadMode() {
        return "READ".equals(renderMode) || reviewMode;
    }

    public boolean isRealTimeAudit() {
        return action != null && action.isRealTimeAudit();
    }

    /** True once the first rendering of the fields has finished. */
    @Override
    public boolean hasValue() {
        return rendered;
    }

    /** Predicates are held while the section's master data is syncing. */
    @Override
    public boolean isValid() {
        return syncInProgress;
    }

    /** The render mode, which the presenter keys its access matrix on. */
    @Override
    public String getFieldName() {
        return renderMode;
    }

    @Override
    public ModelSchemaProperty getSchemaProperty() {
        return schemaProperty;
    }

    public boolean canUploadMedia() {
        return !isReadMode() && isConnected();
    }

    /* ---------- location and media ---------- */

    public Double getLatitude() {
        return lastLocation != null ? lastLocation.getLatitude() : null;
    }

    public Double getLongitude() {
        return lastLocation != null ? lastLocation.getLongitude() : null;
    }

    public String getLocationAddress() {
        return lastAddress;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public String getLastAddress() {
        return lastAddress;
    }

    /**
     * Asks for the location permission, then keeps the last fix (and its address) and passes it
     * to the listener.
     */
    public void requestMediaCapture(int requestCode, LocationUtils.LocationListener2 listener) {
        if (getContext() == null) {
            return;
        }
        LocationUtils.checkLocationPermissions(getContext(), requestCode, false, new LocationUtils.LocationListener2() {
            @Override
            public void onLocationReceived(Location location) {
                lastLocation = location;
                if (location != null) {
                    fetchAddress(location.getLatitude(), location.getLongitude(), new LocationCallback() {
                        @Override
                        public void onLocationPicked(String address, double latitude, double longitude) {
                            lastAddress = address;
                        }
                    });
                }
                if (listener != null) {
                    listener.onLocationReceived(location);
                }
            }

            @Override
            public void retryLocationRequest(Context context, LocationUtils.LocationListener2 locationListener) {
                LocationUtils.startLocationUpdates(context, locationListener);
                if (listener != null) {
                    listener.retryLocationRequest(context, locationListener);
                }
            }

            @Override
            public void onLocationUnavailable() {
                if (listener != null) {
                    listener.onLocationUnavailable();
                }
            }
        });
    }

    public void requestLocationPermission(boolean optional, int requestCode) {
        requestMediaCapture(requestCode, null);
    }

    /**
     * Keeps where the picture comes from (camera or gallery) and, once the location is on, starts
     * the fix and opens that picker for the current field; a location turned on through the
     * system's dialog (request 1332) opens it from the host's result instead.
     */
    public void checkLocationPermission(boolean fromCamera, boolean fromGallery) {
        this.cameraFlashEnabled = fromCamera;
        this.cameraOptionFlag = fromGallery;
        requestMediaCapture(1332, new LocationUtils.LocationListener2() {
            @Override
            public void onLocationReceived(Location location) {
            }

            @Override
            public void retryLocationRequest(Context context, LocationUtils.LocationListener2 locationListener) {
                View field = fieldContainer.findViewWithTag(getFormView().getSelectedKey());
                if (!(field instanceof BaseFormField) || getActivity() == null) {
                    return;
                }
                ModelSchemaProperty property = ((BaseFormField) field).getModelSchemaProperty();
                new ImagePickerClickListener(getActivity(), cameraFlashEnabled, property.getEnforceCameraFlash(),
                        property.isShouldNotAutoDismissCameraView(), cameraOptionFlag, true, ChatListFragment.maxRecipients,
                        "FREESTYLE", property.getMultimediaConfig(), new LabelSource() {
                    @Override
                    public void bind(Object value) {
                        getFormView().storeResult(value);
                    }

                    @Override
                    public String getText() {
                        return ItemTextUtils.getLabel(this);
                    }
                }).onClick(null);
            }

            @Override
            public void onLocationUnavailable() {
            }
        });
    }

    /** A field whose picture must carry its location: the picture is taken once the location is on. */
    public void pickMediaWithLocation(boolean fromCamera, boolean fromGallery) {
        checkLocationPermission(fromCamera, fromGallery);
    }

    /** Resolves the address of the coordinates off the main thread; an empty one when none is found. */
    public void fetchAddress(double latitude, double longitude, LocationCallback callback) {
        Context context = getContext() != null ? getContext().getApplicationContext() : null;
        if (context == null) {
            return;
        }
        new Thread(() -> {
            String address = "";
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address first = addresses.get(0);
                    ArrayList<String> lines = new ArrayList<>();
                    for (int i = 0; i <= first.getMaxAddressLineIndex(); i++) {
                        lines.add(first.getAddressLine(i));
                    }
                    address = TextUtils.join(", ", lines);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onLocationPicked(address, latitude, longitude);
            }
        }).start();
    }

    /** Told when the key of the current field changes; nothing to do in a plain form fragment. */
    public void onFieldKeyChanged(String fieldKey) {
    }

    /** The done button of a sub-form sheet: closes the sheet. */
    public void onDoneClicked() {
        dismiss();
    }

    /* ---------- ParentFieldView ---------- */

    public void showMessage(int resId) {
        showShortToast(resId);
    }

    @Override
    public void showToast(String message) {
        showMessage(message);
    }

    /**
     * Once a code was sent to the phone number of the field being verified (the number it holds),
     * opens the code screen for it; any other message is shown.
     */
    @Override
    public void showWarning(String message) {
        String key = getFormView() == null ? null : getFormView().getSelectedKey();
        if (key == null || message == null || !message.equals(getAnswerFor(key))) {
            showMessage(message);
            return;
        }
        EnterMobileNumberOTPFragment screen = new EnterMobileNumberOTPFragment();
        screen.setArguments(otpArguments(key, "mobileNumber", message));
        screen.completionListener = () -> onOtpVerified(key, message);
        screen.show(getFormView().getActivityFragmentManager().beginTransaction().addToBackStack("otp"), "otp");
    }

    @Override
    public void post(Runnable runnable) {
        ApplicationFile.getInstance().runOnMainThread(runnable);
    }

    @Override
    public void resetForm() {
        reset();
    }

    @Override
    public void handleError(Throwable throwable) {
        showMessage(throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "");
    }

    @Override
    public void setValidationMessage(String message) {
        this.validationMessage = message;
        if (message != null) {
            showMessage(message);
        }
    }

    @Override
    public void storeAnswer(String result, String formItem, String formTitle) {
        setAnswerValueForForm(formItem, result, false);
    }

    /** Once a code was sent to the email of the field being verified: opens the code screen for it. */
    @Override
    public void showEmailOtpScreen(String email) {
        String key = getFormView().getSelectedKey();
        EnterEmailOTPFragment screen = new EnterEmailOTPFragment();
        screen.setArguments(otpArguments(key, "email", email));
        screen.dismissCallback = () -> onOtpVerified(key, email);
        screen.show(getFormView().getActivityFragmentManager().beginTransaction().addToBackStack("otp"), "otp");
    }

    /** What the code screens read: the form's mode, its group and form, the field and the address. */
    private Bundle otpArguments(String key, String addressName, String address) {
        Bundle args = new Bundle();
        args.putBoolean("isSignUpForm", signUpForm);
        args.putBoolean("isFromFormField", !signUpForm);
        args.putBoolean("isPublicForm", publicForm);
        ModelForm form = getFormView().getForm();
        if (form != null) {
            args.putString("groupId", String.valueOf(form.getGroupId()));
            args.putString("formId", String.valueOf(form.getFormId()));
        }
        args.putString("formFieldKey", key);
        args.putString(addressName, address);
        return args;
    }

    /** The verified address counts for the form (its edited keys), and its field shows the tick. */
    private void onOtpVerified(String key, String address) {
        getFormView().addEditedKey(address);
        View field = fieldContainer.findViewWithTag(key);
        if (field instanceof CommonFormFieldView) {
            ((CommonFormFieldView) field).refreshTextField();
            ((CommonFormFieldView) field).refreshPhoneField();
        }
    }

    @Override
    public void refreshView() {
        if (fieldContainer != null) {
            fieldContainer.requestLayout();
        }
    }

    @Override
    public void notifyChanged() {
        if (fieldContainer != null) {
            fieldContainer.invalidate();
        }
    }

    private BaseFormField findField(String compositeKey) {
        if (fieldContainer == null || compositeKey == null) {
            return null;
        }
        View view = fieldContainer.findViewWithTag(compositeKey);
        return view instanceof BaseFormField ? (BaseFormField) view : null;
    }

    private static boolean isTrue(JSContext jsContext, String condition) {
        if (TextUtils.isEmpty(condition)) {
            return true;
        }
        JSValue result = jsContext.evaluateScript(condition);
        return result != null && Boolean.parseBoolean(result.toString());
    }

    private void setFieldValueOnMain(String compositeKey, Object value) {
        post(() -> {
            BaseFormField field = findField(compositeKey);
            if (field != null) {
                field.setValue(value);
            } else {
                HashMap answers = getAnswerMap();
                if (answers != null) {
                    setAnswerValue(compositeKey, value, answers, false);
                }
            }
        });
    }

    /** OPTION_FILTER: nothing to evaluate on the client beyond the presenter's filter. */
    @Override
    public void evaluateOnValidate(JSContext jsContext, String fieldCompositeKey, Predicate predicate, ModelSchemaProperty schemaProperty, HashMap mapper) {
        BaseFormField field = findField(fieldCompositeKey);
        if (field != null && isTrue(jsContext, predicate.getCondition())) {
            post(() -> field.setDataSourceList(field.getDataSourceList()));
        }
    }

    /** GEO_FENCE: the fence is checked by the field itself when its value changes. */
    @Override
    public void evaluateOnSubmit(JSContext jsContext, String fieldCompositeKey, Predicate predicate, ModelSchemaProperty schemaProperty, HashMap mapper) {
    }

    /** APPEND: appends the formula's result to the field's list value. */
    @Override
    public void evaluateOnChange(JSContext jsContext, String fieldCompositeKey, Predicate predicate, ModelSchemaProperty schemaProperty, HashMap mapper) {
        if (!isTrue(jsContext, predicate.getCondition()) || predicate.getActionConfig() == null) {
            return;
        }
        Object formula = predicate.getActionConfig().get("formula");
        if (formula == null) {
            return;
        }
        JSValue result = jsContext.evaluateScript(formula.toString());
        Object current = getAnswerValue(fieldCompositeKey, mapper);
        ArrayList<Object> list = current instanceof List ? new ArrayList<Object>((List) current) : new ArrayList<>();
        if (result != null) {
            list.add(result.toString());
        }
        setFieldValueOnMain(fieldCompositeKey, list);
    }

    /** CALC: the field takes the formula's result. */
    @Override
    public void evaluateOnInput(JSContext jsContext, String fieldCompositeKey, Predicate predicate, ModelSchemaProperty schemaProperty, HashMap mapper) {
        if (!isTrue(jsContext, predicate.getCondition()) || predicate.getActionConfig() == null) {
            return;
        }
        Object formula = predicate.getActionConfig().get("formula");
        if (formula == null) {
            return;
        }
        JSValue result = jsContext.evaluateScript(formula.toString());
        Object value = result == null || "undefined".equals(result.toString()) || "null".equals(result.toString()) ? null : result.toString();
        if (!ValidationUtils.isEqual(value, getAnswerValue(fieldCompositeKey, mapper))) {
            setFieldValueOnMain(fieldCompositeKey, value);
        }
    }

    /** COPY: the field takes the value of the configured source field. */
    @Override
    public void evaluateOnBlur(JSContext jsContext, String fieldCompositeKey, Predicate predicate, ModelSchemaProperty schemaProperty, HashMap mapper) {
        if (!isTrue(jsContext, predicate.getCondition()) || predicate.getActionConfig() == null) {
            return;
        }
        Object source = predicate.getActionConfig().get("field");
        if (source == null) {
            return;
        }
        Object value = getAnswerValue(source.toString(), mapper);
        if (!ValidationUtils.isEqual(value, getAnswerValue(fieldCompositeKey, mapper))) {
            setFieldValueOnMain(fieldCompositeKey, value);
        }
    }

    /** FACE_MATCH: the match runs when the image is taken; nothing to do here. */
    @Override
    public void evaluateOnLoad(JSContext jsContext, String fieldCompositeKey, Predicate predicate, ModelSchemaProperty schemaProperty, HashMap mapper) {
    }

    /** MAKE_MANDATORY: the field becomes mandatory while the condition holds. */
    @Override
    public void evaluateOnOpen(JSContext jsContext, String fieldCompositeKey, Predicate predicate, ModelSchemaProperty schemaProperty) {
        boolean mandatory = isTrue(jsContext, predicate.getCondition());
        if (schemaProperty.getAccessMatrix() == null) {
            schemaProperty.setAccessMatrix(new AccessMatrix());
        }
        schemaProperty.getAccessMatrix().setMandatory(mandatory);
    }

    /** SHOW: the field is visible only while the condition holds. */
    @Override
    public void evaluateOnClose(JSContext jsContext, String fieldCompositeKey, Predicate predicate, ModelSchemaProperty schemaProperty) {
        boolean visible = isTrue(jsContext, predicate.getCondition());
        post(() -> {
            BaseFormField field = findField(fieldCompositeKey);
            if (field != null) {
                field.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** VALIDATE: the predicate's message is shown while the condition fails. */
    @Override
    public void evaluateOnSelect(JSContext jsContext, String fieldCompositeKey, Predicate predicate, ModelSchemaProperty schemaProperty, HashMap mapper) {
        boolean failed = !isTrue(jsContext, predicate.getCondition()) && predicate.getActionConfig() != null
                && predicate.getActionConfig().get("message") != null;
        validationMessage = failed ? predicate.getActionConfig().get("message").toString() : null;
        String message = validationMessage;
        post(() -> {
            BaseFormField field = findField(fieldCompositeKey);
            if (field instanceof CommonFormFieldView) {
                ((CommonFormFieldView) field).showValidation(failed ? message : "", failed, false);
            }
        });
    }

    @Override
    public void evaluateAccessMatrix(JSContext jsContext, String fieldCompositeKey, ModelSchemaProperty schemaProperty, AccessMatrix accessMatrix) {
        schemaProperty.setAccessMatrix(accessMatrix);
        post(() -> {
            BaseFormField field = findField(fieldCompositeKey);
            if (field != null) {
                if (accessMatrix != null && "GONE".equalsIgnoreCase(accessMatrix.getVisibility())) {
                    field.setVisibility(View.GONE);
                } else {
                    field.setVisibility(View.VISIBLE);
                }
                field.applyAccessMatrix(accessMatrix);
            }
        });
    }
}
