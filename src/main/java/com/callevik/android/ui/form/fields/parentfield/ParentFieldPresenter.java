/*
 * Drives a parent form field: it evaluates schema predicates in a JavaScript engine, fills fields
 * from master-data records, matches face embeddings against locally stored records and requests
 * OTPs. One JSContext per presenter holds every engine variable, so answers copied by
 * populateEngine or setEngineValue, row indexes such as $i and $j from parseArrayIndexes, and the
 * row count $n persist between calls. applyPredicateLogic filters a request and hands it to
 * processSchemaProperty, which walks the schema tree recursively, expanding array rows, and calls
 * executePredicates per field; that method first merges access-matrix predicates, then routes the
 * other actions to the view. Master data arrives through fetchMasterData and its callbacks or
 * through processMasterDataResults, and both reach populateFieldsFromPojo.
 */
package com.callevik.android.ui.form.fields.parentfield;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import app.api.ApiClient;
import app.api.AuthApi;
import app.api.FormApi;
import app.api.PaymentCallback;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.MasterDataRequestDto;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.camera.model.FaceMatchingFrameAnalyser;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.utils.FileHelpers;
import com.callevik.android.utils.HashMarkerUtils;
import com.callevik.policeERP.R;

import app.util.AppUtils;
import app.util.CollectionUtils;
import app.util.ViewUtilities;

import app.formui.FormFragment;
import app.formui.ParentFieldView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import util.log.Logger;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;

import retrofit2.Response;

import schedulers.SchedulerProvider;

import rx.tasks.RxTaskRunner;

import validation.ValidationUtils;

public class ParentFieldPresenter<V extends ParentFieldView> extends BasePresenter<V> {

    /**
     * Single engine reused for every evaluation; globals written into it stay until overwritten,
     * and getEngine hands out this same instance.
     */
    private final JSContext jsEngine;

    /**
     * Each presenter creates its own context here, so its engine variables are separate from other
     * presenters' engines.
     */
    public ParentFieldPresenter(ToastPresenterView baseView, SchedulerProvider sp, CompositeDisposable compositeDisposable) {
        super(baseView, sp, compositeDisposable);
        jsEngine = new JSContext();
    }

    /**
     * Copies each entry as a global engine property named by the key's toString, so key "age"
     * becomes readable from scripts as age; a map that ValidationUtils reports as empty copies
     * nothing.
     */
    private void copyMapIntoEngine(JSContext jsContext, HashMap map) {
        if (ValidationUtils.isNotEmpty(map)) {
            if (map.keySet() instanceof Set) {
                for (Object key : map.keySet()) {
                    jsContext.property(key.toString(), map.get(key));
                }
            } else if (map.keySet() instanceof ArrayList) {
                for (String value : (ArrayList<String>) map.keySet())
                    jsContext.property(value, map.get(value));
            }
        }
    }

    /**
     * Unboxes both lists into float arrays for the matcher and treats a distance at or below the
     * threshold as a match: distance 0.6 with threshold 0.75 matches, 0.8 does not. A null element
     * in either list fails during unboxing.
     */
    private boolean isFaceMatch(List<Float> currentEmbeddings, List<Float> targetEmbeddings, double threshold) {
        float[] currentEmbeddingsArray = new float[currentEmbeddings.size()];
        float[] targetEmbeddingsArray = new float[targetEmbeddings.size()];
        int x = 0;
        for (Float value : currentEmbeddings) {
            currentEmbeddingsArray[x] = value;
            x++;
        }
        x = 0;
        for (Float value : targetEmbeddings) {
            targetEmbeddingsArray[x] = value;
            x++;
        }
        float result = FaceMatchingFrameAnalyser.matcher.computeDistance(currentEmbeddingsArray, targetEmbeddingsArray);
        Logger.debugWithTag("MATCH_FOUND_SCORE: ", result + " threshold: <= " + threshold);
        return result <= threshold;
    }

    private static void setFieldAnswer(BaseFormField baseFormField, MediaAnswer answer) {
        baseFormField.setValue(answer);
    }

    /**
     * Sets the raw map value with no type conversion, unlike the multimedia path in
     * populateFieldsFromPojo.
     */
    private static void setFieldValueFromMap(BaseFormField baseFormField, HashMap map, Object key) {
        baseFormField.setValue(map.get(key));
    }

    /**
     * Overlays only the settings the new matrix actually has: if it sets visibility to false and
     * leaves mandatory null, the old matrix takes the new visibility and keeps its own mandatory
     * value. Repeated calls therefore let the latest matrix win for each setting it provides.
     */
    public static void mergeAccessMatrix(AccessMatrix oldMatrix, AccessMatrix newMatrix) {
        if (ValidationUtils.isNotNull(newMatrix.getVisibility())) {
            oldMatrix.setVisibility(newMatrix.getVisibility());
        }
        if (ValidationUtils.isNotNull(newMatrix.isMandatory())) {
            oldMatrix.setMandatory(newMatrix.isMandatory());
        }
        if (ValidationUtils.isNotNull(newMatrix.getAnswer())) {
            oldMatrix.setAnswer(newMatrix.getAnswer());
        }
        if (ValidationUtils.isNotNull(newMatrix.isReadOnly())) {
            oldMatrix.setReadOnly(newMatrix.isReadOnly());
        }
    }

    /**
     * When the x-callevik-count header is present, it alone picks the message and the body is not
     * read. "3" means two attempts are left, "4" means one, and any other value gets the generic
     * invalid-credentials text.
     */
    private void showLoginError(Response<SPResult> apiResult) {
        String header = apiResult.headers().get("x-callevik-count");

        if (ValidationUtils.isNotNull(header)) {
            if (header.equals("3")) {
                this.getView().setValidationMessage(ApplicationFile.getInstance().getStoredContext().getString(R.string.invalid_credentials_only_2_attempts_remaining_before_your_accout_is_locked, "2"));
            } else if (header.equals("4")) {
                this.getView().setValidationMessage(ApplicationFile.getInstance().getStoredContext().getString(R.string.invalid_credentials_only_1_attempt_remaining_before_your_accout_is_locked, "1"));
            } else {
                this.getView().setValidationMessage(ApplicationFile.getInstance().getStoredContext().getString(R.string.invalid_credentials_please_enter_the_correct_login_details_and_retry));
            }
            return;
        }

        // Without the count header the text comes from the error body; an empty message falls back
        // to the generic text, and the message "1006" leaves the current validation message
        // unchanged.
        String survicateErrorMessage = ApiClient.getErrorMessage(
                apiResult,
                ApiClient.getInstance().getRetrofit(),
                null);

        if (!survicateErrorMessage.equals("1006")) {
            if (survicateErrorMessage.equals("")) {
                this.getView().setValidationMessage(this.getView().getContext().getString(R.string.some_error_occured_please_try_later));
            } else {
                this.getView().setValidationMessage(survicateErrorMessage);
            }
        }
    }

    /**
     * Turns each '#' index in a composite key into a named engine variable: "a#2.b#0" gives $i=2
     * and $j=0.
     */
    public static HashMap<String, Integer> parseArrayIndexes(String question) {
        HashMap<String, Integer> responses = new HashMap<>();

        boolean isNullOrEmpty = (ValidationUtils.isNullOrEmpty(question));
        boolean isNotQuestionarayType = !isNullOrEmpty && !question.contains("#");

        // An empty key, or one without '#', returns an empty map, so callers write no engine
        // variables.
        if (isNullOrEmpty || isNotQuestionarayType) {
            return responses;
        }

        // Each '#' index is stored as $i, $j, $k, ...
        int index = 105;
        // An index that is not a plain integer up to the next '.', as in "a#x" or "a#1#2", throws
        // and ends parsing; indexes parsed before it are still returned.
        try {
            for (int i = 0; i < question.length(); i++) {
                if (question.charAt(i) == '#') {
                    String x = question.substring(i + 1);

                    // Only the digits before the next '.' belong to this index, so "2.b#0" yields
                    // 2.
                    if (x.contains(".")) {
                        x = x.substring(0, x.indexOf("."));
                        int y = Integer.parseInt(x);
                        responses.put("$" + (char) (index), y);
                    } else {
                        int y = Integer.parseInt(x);
                        responses.put("$" + (char) (index), y);
                    }
                    index++;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return responses;
    }

    /**
     * Builds a search for master records whose column key matches the single value fieldValue,
     * with option filtering off and a fixed page of offset 0 and size 500, so records past the
     * first 500 are not requested. Search configuration and comparator are sent only when the
     * property defines them. The reply goes to MasterDataCallback, which fills parentViewGroup.
     */
    public void fetchMasterData(UUID formId,
                                UUID questionId,
                                UUID questionnarayId,
                                String fieldValue,
                                ModelSchemaProperty dependantProperty,
                                ViewGroup parentViewGroup,
                                BaseFormField dependantField) {

        FormApi service = ApiClient.getInstance().createService(FormApi.class);
        MasterDataRequestDto body = new MasterDataRequestDto();
        body.setApplyOptionFilter(false);
        body.setFrom(0);
        body.setSize(500);
        body.setKey(dependantProperty.getColumnKey());
        body.setFormFieldKey(dependantProperty.getFieldCompositeKey());
        List values = new ArrayList<>();
        values.add(fieldValue);
        body.setValue(values);

        if (ValidationUtils.isNotNull(dependantProperty.getSearchQueryConfiguration())) {
            body.setSearchQueryConfiguration(dependantProperty.getSearchQueryConfiguration());
        }

        if (ValidationUtils.isNotNull(dependantProperty.getComparatorType())) {
            body.setComparatorType(dependantProperty.getComparatorType());
        }

        ApiClient.enqueueWithListenerNoMessage(service.searchMastersData(body, formId, questionId, questionnarayId), new MasterDataCallback(this, parentViewGroup));
    }

    /**
     * Returns the first record, in list order, that has any data value equal to fieldValue; equals
     * is used, so an Integer 5 does not match the string "5". A null fieldValue returns null, and
     * an element that fails the cast or lookup is skipped rather than ending the search.
     */
    public MasterDataPojo findMatchingPojo(ArrayList pojos, String fieldValue, ModelSchemaProperty dependantProperty) {
        for (int index = 0; index < pojos.size(); index++) {
            try {
                MasterDataPojo pojo = (MasterDataPojo) pojos.get(index);
                HashMap pojoData = pojo.getData();
                for (Object k : pojoData.keySet()) {
                    if (fieldValue != null) {
                        if (pojoData.containsKey(k)) {
                            if (pojoData.get(k) != null) {
                                if (pojoData.get(k).equals(fieldValue)) {
                                    return pojo;
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Acts only while a view is attached: 422 goes to showLoginError, 423 refreshes the view, 500
     * shows the generic message, 440 notifies the view, 429 shows the body's message as a warning,
     * and any other code shows the body's message, or the generic text when that is empty.
     */
    public void handleApiError(Response<SPResult> apiResult) {
        if (isViewAttached()) {
            if (apiResult.code() == 422) {
                showLoginError(apiResult);
            } else if (apiResult.code() == 423) {
                getView().refreshView();
            } else if (apiResult.code() == 500) {
                getView().setValidationMessage(ApplicationFile.getInstance().getStoredContext().getString(R.string.some_error_occured_please_try_later));
            } else if (apiResult.code() == 440) {
                getView().notifyChanged();
            } else if (apiResult.code() == 429) {
                String survicateErrorMessage = ApiClient.getErrorMessage(
                        apiResult,
                        ApiClient.getInstance().getRetrofit(),
                        null);
                getView().showWarning(survicateErrorMessage);
            } else {
                String survicateErrorMessage = ApiClient.getErrorMessage(
                        apiResult,
                        ApiClient.getInstance().getRetrofit(),
                        null);

                if (survicateErrorMessage.equals("")) {
                    getView().setValidationMessage(ApplicationFile.getInstance().getStoredContext().getString(R.string.some_error_occured_please_try_later));
                } else {
                    getView().setValidationMessage(survicateErrorMessage);
                }
            }
        }
    }

    /**
     * Writes $i, $j and so on for the indexes in the key; only indexes present are written, so
     * after "a#1.b#2" and then "c#0", $i is 0 while $j is still 2.
     */
    private void loadEngineVariables(String fieldCompositeKey) {
        HashMap<String, Integer> engineValues = parseArrayIndexes(fieldCompositeKey);

        for (Map.Entry<String, Integer> entry : engineValues.entrySet()) {
            jsEngine.property(entry.getKey(), entry.getValue());
        }

        Logger.debugWithTag("WHYWHY", "Updated Engine: " + jsEngine.evaluateScript("this.$i"));
    }


    /**
     * Recursively walks a schema node's children in order, running predicates and expanding
     * sections and arrays into rows. It is synchronized on the presenter, so two walks cannot run
     * at once on this presenter's shared engine.
     */
    private synchronized void processSchemaProperty(
            ModelSchemaProperty modelSchemaProperty,
            ModelSchemaProperty superModelSchemaProperty,
            boolean dependentKeysOnly,
            JSContext jsContext,
            HashMap answerPointer) {

        if (modelSchemaProperty == null) {
            return;
        }

        // Stops once the view is detached, since every step below reports to the view.
        if (ValidationUtils.isFalse(isViewAttached())) {
            return;
        }

        // Order and properties are cast to ArrayList and HashMap; other list or map
        // implementations would fail the cast.
        ArrayList<String> propertiesOrder = (ArrayList) modelSchemaProperty.getOrder();
        HashMap<String, ModelSchemaProperty> properties = (HashMap) modelSchemaProperty.getProperties();

        loadEngineVariables(modelSchemaProperty.getFieldCompositeKey());

        // A node with no children is a leaf: its own predicates run and the walk ends there.
        if (ValidationUtils.isEmpty(propertiesOrder)) {
            executePredicates(modelSchemaProperty.getPredicates(), modelSchemaProperty, answerPointer);
            return;
        }

        // In dependent-keys mode, the super property's dependent keys decide which children run
        // their predicates.
        List<String> superPropertiesOrder = new ArrayList<>();

        if (superModelSchemaProperty != null) {
            superPropertiesOrder = superModelSchemaProperty.getDependentKeys();
        }

        for (String fieldName : propertiesOrder) {
            // Rechecked for every child so a view that detaches midway stops the walk.
            if (getView() == null) {
                return;
            }

            ModelSchemaProperty fieldModelSchemaProperty = properties.get(fieldName);

            // Names in the order list with no matching property are skipped.
            if (fieldModelSchemaProperty == null) continue;

            fieldModelSchemaProperty.setFieldName(fieldName);

            ArrayList<Predicate> predicates = fieldModelSchemaProperty.getPredicates();

            //Set AccessMatrix
            if (getView() != null) {
                FormFragment.ensureAccessMatrix(fieldModelSchemaProperty, getView().getFieldName());
            }

            if (ValidationUtils.isNotEmpty(predicates)) {
                // The key is the parent's composite key plus the field name, so "items#0" and
                // "qty" give "items#0.qty"; a parent with no key uses the bare name.
                String fieldCompositeKey = fieldName;

                if (ValidationUtils.isNotEmpty(modelSchemaProperty.getFieldCompositeKey())) {
                    fieldCompositeKey = modelSchemaProperty.getFieldCompositeKey() + "." + fieldName;
                }

                if (superModelSchemaProperty != null) {
                    if (ValidationUtils.isNotEmpty(superPropertiesOrder)) {
                        // In dependent-keys mode predicates run only when
                        // HashMarkerUtils.matchesStrippedValue matches the key against the super
                        // property's dependent keys; with no super property or no dependent keys
                        // nothing runs here.
                        if (dependentKeysOnly) {
                            if (HashMarkerUtils.matchesStrippedValue(fieldCompositeKey, superPropertiesOrder)) {
                                Log.d("executing", fieldCompositeKey);
                                executePredicates(predicates, fieldModelSchemaProperty, answerPointer);
                            }
                        }
                    }
                }

                //Execute all predicates when not limited to dependent keys
                if (!dependentKeysOnly) {
                    executePredicates(predicates, fieldModelSchemaProperty, answerPointer);
                }
            }

            // Sections are recursed on a deep copy, so the row keys and item properties written
            // below do not change this field's schema.
            if (fieldModelSchemaProperty.getDescription().equals("section")) {
                ModelSchemaProperty tempModelSchemaProperty = FileHelpers.deepCopy(fieldModelSchemaProperty, ModelSchemaProperty.class);

                // A section that is not of type array is recursed once as a whole, with no per-row
                // expansion here.
                if (!fieldModelSchemaProperty.getType().equals("array")) {
                    processSchemaProperty(tempModelSchemaProperty, superModelSchemaProperty, dependentKeysOnly, jsContext, answerPointer);
                    continue;
                }

                Object answer = FormFragment.getAnswerValue(tempModelSchemaProperty.getFieldCompositeKey(), answerPointer);

                //Skip answers that are present but not arrays
                if (ValidationUtils.isNotNull(answer)
                        && !(answer instanceof ArrayList)) {
                    continue;
                }

                //Coerce to array
                ArrayList<Object> answerArray = new ArrayList<>();

                if (ValidationUtils.isNotNull(answer)) {
                    answerArray = (ArrayList<Object>) answer;
                }

                int answerArraySize;

                // An absent or empty answer still gives one row, so a new array section has its
                // predicates run for row 0.
                if (CollectionUtils.isNotEmpty(answerArray)) {
                    answerArraySize = answerArray.size();
                } else {
                    answerArraySize = 1;
                }


                // Captured before the loop so each row key is built from the base key, giving
                // items#1 rather than items#0#1.
                String parentCompositeKey = tempModelSchemaProperty.getFieldCompositeKey();

                for (int i = 0; i < answerArraySize; i++) {
                    if (getView() == null) {
                        return;
                    }

                    tempModelSchemaProperty.setFieldCompositeKey(parentCompositeKey + "#" + i);

                    if (superModelSchemaProperty != null) {
                        if (ValidationUtils.isNotEmpty(superModelSchemaProperty.getFieldCompositeKey())) {
                            if (ValidationUtils.isNotEmpty(superPropertiesOrder) && dependentKeysOnly) {

                                //Search order to skip unnecessary processing
                                Integer superRowIndex = HashMarkerUtils.parseTrailingDigit(superModelSchemaProperty.getFieldCompositeKey());

                                // When the super key's trailing index is found, only that row is
                                // walked: if it is 2, rows 0, 1 and 3 are skipped.
                                if (superRowIndex != null && !superRowIndex.equals(i)) {
                                    continue;
                                }
                            }
                        }
                    }

                    //add composite key path
                    for (String key : tempModelSchemaProperty.getItems().getProperties().keySet()) {
                        // Each item property is keyed under the current row, such as
                        // "items#1.qty", before the recursion reads those keys.
                        ModelSchemaProperty x = (ModelSchemaProperty) tempModelSchemaProperty.getItems().getProperties().get(key);
                        if (ValidationUtils.isNotNull(x)) {
                            x.setFieldCompositeKey(tempModelSchemaProperty.getFieldCompositeKey() + "." + key);
                        }
                    }

                    //use the item schema's properties and order
                    tempModelSchemaProperty.setProperties(tempModelSchemaProperty.getItems().getProperties());
                    // The same copy serves every row, so its properties and order are reset from
                    // the item schema on each pass.
                    tempModelSchemaProperty.setOrder(tempModelSchemaProperty.getItems().getOrder());

                    // $n holds the array's initial answer count while rows are walked and is set
                    // to -1 after the last row.
                    jsContext.property("$n", fieldModelSchemaProperty.getInitialArrayAnswerCount());
                    Logger.debugWithTag("WHYWHY", "2: " + tempModelSchemaProperty.getFieldCompositeKey());

                    loadEngineVariables(tempModelSchemaProperty.getFieldCompositeKey());

                    processSchemaProperty(tempModelSchemaProperty, superModelSchemaProperty, dependentKeysOnly, jsContext, answerPointer);
                }

                //Reset $n
                jsContext.property("$n", -1);
            } else if (fieldModelSchemaProperty.getType().equals("array")
                    && !fieldModelSchemaProperty.getDescription().equals("string_list")) {

                // Plain arrays other than string lists expand the same way, one recursion per row,
                // skipping non-list answers and using one row for an empty answer; the super-row
                // filter is not applied here.
                Object answer = FormFragment.getAnswerValue(fieldModelSchemaProperty.getFieldCompositeKey(), answerPointer);

                //Skip answers that are present but not arrays
                if (ValidationUtils.isNotNull(answer)
                        && !(answer instanceof ArrayList)) {
                    continue;
                }

                //Coerce to array
                ArrayList<Object> answerArray = new ArrayList<>();

                if (ValidationUtils.isNotNull(answer)) {
                    answerArray = (ArrayList<Object>) answer;
                }

                int answerArraySize;

                if (CollectionUtils.isNotEmpty(answerArray)) {
                    answerArraySize = answerArray.size();
                } else {
                    answerArraySize = 1;
                }

                for (int i = 0; i < answerArraySize; i++) {
                    if (getView() == null) {
                        return;
                    }

                    jsContext.property("$n", fieldModelSchemaProperty.getInitialArrayAnswerCount());

                    // Round-tripping items through the ObjectMapper gives each row a fresh
                    // ModelSchemaProperty, so changes made for one row do not carry into the next.
                    Object items = ApplicationFile.getInstance().getObjectMapper().convertValue(fieldModelSchemaProperty.getItems(), Object.class);

                    ModelSchemaProperty tempModelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(items, ModelSchemaProperty.class);
                    tempModelSchemaProperty = ModelSchemaProperty.getDerievedModelSchemaProperty(tempModelSchemaProperty, fieldModelSchemaProperty);
                    // ArrayFormField assigns the row-specific key that loadEngineVariables and the
                    // recursion then use.
                    tempModelSchemaProperty = ArrayFormField.createFieldModelSchemaProperty(tempModelSchemaProperty, i);
                    loadEngineVariables(tempModelSchemaProperty.getFieldCompositeKey());
                    processSchemaProperty(tempModelSchemaProperty, superModelSchemaProperty, dependentKeysOnly, jsContext, answerPointer);
                }

                //Reset $n
                jsContext.property("$n", -1);
            }
        }
    }

    /**
     * Runs a field's predicates in two passes after loading its row indexes into the engine. The
     * first pass merges every true APPLY_ACCESS_MATRIX predicate into a copy of the original
     * access matrix; the second sends the remaining actions to view methods. Predicates flagged to
     * skip on the client are ignored in both passes.
     */
    private void executePredicates(ArrayList<Predicate> predicates,
                                   ModelSchemaProperty modelSchemaProperty,
                                   HashMap answerPointer) {


        loadEngineVariables(modelSchemaProperty.getFieldCompositeKey());

        if (ValidationUtils.isNotEmpty(predicates)) {

            //Expected States when a predicate is executed
            AccessMatrix temporaryAccessMatrix = FileHelpers.deepCopy(modelSchemaProperty.getOriginalAccessMatrix(), AccessMatrix.class);
            // Record whether any access-matrix predicate matched, whether a matching one supplied
            // its own answer, and whether one existed at all.
            boolean isApplicationOfAccessMatrixActionOccured = false;
            boolean shouldNotOveridePredecessorAnswer = false;
            boolean executeAccessMaxtrix = false;

            for (Predicate predicate : predicates) {
                if (getView() == null) {
                    return;
                }

                if (predicate.shouldSkipPredicateExecutionOnClient()) {
                    continue;
                }

                if (predicate.getAction().equals("APPLY_ACCESS_MATRIX")) {

                    executeAccessMaxtrix = true;

                    // A condition counts as true only when the result's string is "true", ignoring
                    // case; any other value, including a number, counts as false.
                    JSValue conditionResult = jsEngine.evaluateScript(predicate.getCondition());

                    if (conditionResult != null) {
                        if (Boolean.parseBoolean(conditionResult.toString())) {
                            // Configs merge in predicate order, so a later match overrides what it
                            // sets: visibility false and then visibility true leaves the field
                            // visible.
                            AccessMatrix configurationAccessMatrix = ApplicationFile.getInstance().objectMapper.convertValue(predicate.getActionConfig().get("accessMatrix"), AccessMatrix.class);

                            if (configurationAccessMatrix != null) {
                                if (configurationAccessMatrix.getAnswer() != null) {
                                    shouldNotOveridePredecessorAnswer = true;
                                }

                                mergeAccessMatrix(temporaryAccessMatrix, configurationAccessMatrix);
                            }

                            isApplicationOfAccessMatrixActionOccured = true;
                        }
                    }
                }
            }

            AccessMatrix backup = FileHelpers.deepCopy(modelSchemaProperty.getOriginalAccessMatrix(), AccessMatrix.class);

            // With a match, the current answer is copied in unless a config supplied one. With
            // none, the field's access matrix is reset to a copy of the original holding the
            // current answer, discarding earlier predicate changes.
            if (isApplicationOfAccessMatrixActionOccured) {
                if (!shouldNotOveridePredecessorAnswer) {
                    temporaryAccessMatrix.setAnswer(FormFragment.getAnswerValue(modelSchemaProperty.getFieldCompositeKey(), answerPointer));
                }
            } else {
                backup.setAnswer(FormFragment.getAnswerValue(modelSchemaProperty.getFieldCompositeKey(), answerPointer));
                modelSchemaProperty.setAccessMatrix(backup);
                temporaryAccessMatrix = backup;
            }

            // Runs whenever an access-matrix predicate exists, even if none matched, so the reset
            // state also reaches the view.
            if (executeAccessMaxtrix) {
                getView().evaluateAccessMatrix(jsEngine, modelSchemaProperty.getFieldCompositeKey(), modelSchemaProperty, temporaryAccessMatrix);
            }


            // Second pass: each action goes to its own view method; actions with no case,
            // including APPLY_ACCESS_MATRIX, do nothing here.
            for (Predicate predicate : predicates) {
                if (getView() == null) {
                    return;
                }

                if (predicate.shouldSkipPredicateExecutionOnClient()) {
                    continue;
                }

                String action = predicate.getAction();
                Logger.debugWithTag("PREDICATE: ", modelSchemaProperty.getFieldCompositeKey() + " predicate: " + action);

                // COPY, CALC, VALIDATE, APPEND, OPTION_FILTER, GEO_FENCE and FACE_MATCH also
                // receive the answer map; SHOW and MAKE_MANDATORY do not.
                switch (action) {
                    case "COPY":
                        getView().evaluateOnBlur(jsEngine, modelSchemaProperty.getFieldCompositeKey(), predicate, modelSchemaProperty, answerPointer);
                        break;
                    case "CALC":
                        getView().evaluateOnInput(jsEngine, modelSchemaProperty.getFieldCompositeKey(), predicate, modelSchemaProperty, answerPointer);
                        break;
                    case "SHOW":
                        Logger.debugWithTag("WHYWHY", "3: " + modelSchemaProperty.getFieldCompositeKey());
                        getView().evaluateOnClose(jsEngine, modelSchemaProperty.getFieldCompositeKey(), predicate, modelSchemaProperty);
                        break;
                    case "VALIDATE":
                        getView().evaluateOnSelect(jsEngine, modelSchemaProperty.getFieldCompositeKey(), predicate, modelSchemaProperty, answerPointer);
                        break;
                    case "APPEND":
                        getView().evaluateOnChange(jsEngine, modelSchemaProperty.getFieldCompositeKey(), predicate, modelSchemaProperty, answerPointer);
                        break;
                    case "MAKE_MANDATORY":
                        getView().evaluateOnOpen(jsEngine, modelSchemaProperty.getFieldCompositeKey(), predicate, modelSchemaProperty);
                        break;
                    case "OPTION_FILTER":
                        getView().evaluateOnValidate(jsEngine, modelSchemaProperty.getFieldCompositeKey(), predicate, modelSchemaProperty, answerPointer);
                        break;
                    case "GEO_FENCE":
                        getView().evaluateOnSubmit(jsEngine, modelSchemaProperty.getFieldCompositeKey(), predicate, modelSchemaProperty, answerPointer);
                        break;
                    case "FACE_MATCH":
                        getView().evaluateOnLoad(jsEngine, modelSchemaProperty.getFieldCompositeKey(), predicate, modelSchemaProperty, answerPointer);
                        break;
                }
            }
        }
    }

    /**
     * Posts a full predicate pass to the view group's queue, using the super property as both node
     * and super, dependent-keys mode off and the latest form answer. The pass is skipped when the
     * form view, its answer or the super property is missing, and progress is dismissed
     * afterwards.
     */
    private void postPredicateRefresh(ViewGroup viewGroup, ModelSchemaProperty superModelSchemaProperty) {
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                ModelFormAnswer formAnswer = null;

                if (ValidationUtils.isNotNull(getView().getFormView())) {
                    formAnswer = getView().getFormView().getFormAnswer();
                }

                if (ValidationUtils.isNotNull(superModelSchemaProperty) && ValidationUtils.isNotNull(formAnswer) && ValidationUtils.isNotNull(formAnswer.getAnswer())) {
                    applyPredicateLogic(superModelSchemaProperty, superModelSchemaProperty, false, (HashMap) formAnswer.getAnswer());
                }

                getView().post(AppUtils::dismissProgressOnUiThread);
            }
        });
    }

    /**
     * Copy errors are printed and swallowed so one bad value does not stop the caller.
     */
    public void populateEngine(HashMap map) {
        try {
            copyMapIntoEngine(jsEngine, map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public JSContext getEngine() {
        return jsEngine;
    }

    /**
     * Reduces the key to its top-level name before reading the answer: "a.b" and "a#2" both become
     * "a", and "a#2.b" becomes "a" after both splits. The engine variable then holds the whole
     * top-level answer.
     */
    public void setEngineValue(String type, Object value, HashMap<Object, Object> answerPointer, boolean isSection) {
        if (type.contains(".")) {
            type = TextUtils.split(type, "\\.")[0];
        }

        if (type.contains("#")) {
            type = TextUtils.split(type, "#")[0];
        }


        Object answerValue = FormFragment.getAnswerValue(type, answerPointer);
        jsEngine.property("" + type, answerValue);

        // Logging only; the empty catch keeps a failed evaluation, such as a null result, from
        // reaching the caller.
        try {
            Logger.debug("trying to Engine value for " + type + " - " + answerValue);
            Logger.debug("Expected Engine value for " + type + " - " + jsEngine.evaluateScript("this." + type).toString());
        } catch (Exception ex) {

        }
    }

    /**
     * Copies one master record onto the direct child fields of viewGroup whose column key names a
     * data key; nested containers are not searched. A null record shows the no-data toast instead.
     * Each setValue is posted to the view rather than run here, and progress is dismissed after
     * the loop or on any exception.
     */
    public void populateFieldsFromPojo(MasterDataPojo masterDataPojo, ViewGroup viewGroup) {
        if (ValidationUtils.isNull(masterDataPojo)) {
            ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.no_data_available));
            getView().post(AppUtils::dismissProgressOnUiThread);
            return;
        }

        try {
            for (int index = 0; index < viewGroup.getChildCount(); index++) {

                if (!(viewGroup.getChildAt(index) instanceof BaseFormField)) {
                    //Only form fields can be populated
                    continue;
                }

                BaseFormField field = (BaseFormField) viewGroup.getChildAt(index);

                HashMap map = masterDataPojo.getData();

                if (ValidationUtils.isNotNull(field.modelSchemaProperty.getColumnKey())) {
                    for (Object k : map.keySet()) {
                        if (k.equals(field.modelSchemaProperty.getColumnKey())) {
                            // Multimedia fields get a MediaAnswer, converting other values through
                            // objectMapper; a null value is still posted, as null, while other
                            // field types skip null values and keep what they had.
                            if ("multimedia".equalsIgnoreCase(field.modelSchemaProperty.getDescription())) {
                                Object value = map.get(k);
                                MediaAnswer mediaAnswer = null;

                                if (map.get(k) != null) {
                                    if (value instanceof MediaAnswer) {
                                        mediaAnswer = (MediaAnswer) value;
                                    } else {
                                        mediaAnswer = objectMapper.convertValue(value, MediaAnswer.class);
                                    }
                                }

                                // A separate effectively final variable is needed for the lambda
                                // to capture it.
                                MediaAnswer finalMediaAnswer = mediaAnswer;

                                getView().post(() -> {
                                    setFieldAnswer(field, finalMediaAnswer);
                                });
                            } else {
                                if (map.get(k) != null) {
                                    getView().post(() -> {
                                        setFieldValueFromMap(field, map, k);
                                    });
                                }
                            }
                            // Only the first matching key is used for each field.
                            break;
                        }
                    }
                }
            }

            getView().post(AppUtils::dismissProgressOnUiThread);
        } catch (Exception ex) {
            ex.printStackTrace();
            getView().post(AppUtils::dismissProgressOnUiThread);
        }
    }

    /**
     * Entry point for a predicate pass. It returns early when the view reports itself valid, when
     * the read-mode check passes and the field already has a value, or when there is no view.
     */
    public void applyPredicateLogic(ModelSchemaProperty modelSchemaProperty, ModelSchemaProperty superModelSchemaProperty, boolean dependentKeysOnly, HashMap answerPointer) {

        Logger.debugWithTag("parent Field presenter", "applyPredicateFormLogic");

        if (getView() != null) {
            if (ValidationUtils.isTrue(getView().isValid())) {
                return;
            }
        }

        if (getView() != null) {
            if (ValidationUtils.isReadMode(getView().getFieldName().equals("READ"))) {
                if (ValidationUtils.isTrue(getView().hasValue())) {
                    return;
                }
            }
        }

        if (getView() == null) {
            return;
        }

        // A request for dependent-keys mode holds only if the form settings enable dependent keys
        // for predicates or auto-populating them; otherwise the full pass runs. A false request
        // stays false.
        if (dependentKeysOnly) {
            ModelForm modelForm = getView().getFormView().getForm();
            if (ValidationUtils.isNotNull(modelForm) && ValidationUtils.isNotNull(modelForm.getFormSetting())) {
                if (modelForm.getFormSetting().isUseDependentKeysForPredicates() || modelForm.getFormSetting().isAutoPopulateDependentKeys()) {
                    dependentKeysOnly = true;
                } else {
                    dependentKeysOnly = false;
                }
            } else {
                dependentKeysOnly = false;
            }

            if (dependentKeysOnly) {
                //Not dependent on anything, so the predicates need not run
                if (ValidationUtils.isEmpty(superModelSchemaProperty.getDependentKeys())) {
                    return;
                }
            }
        }

        // The field engine is passed in as jsContext, so the $n writes and predicate evaluations
        // during the walk use one context.
        if (jsEngine != null) {
            processSchemaProperty(modelSchemaProperty, superModelSchemaProperty, dependentKeysOnly, jsEngine, answerPointer);
        }
    }

    /**
     * Applies search records: exactly one record fills the fields of parentViewGroup, while any
     * other count, including zero, sets the list of their data maps on dependantField, an empty
     * list for zero. The form is disabled only when shouldRefresh is false, but success, error and
     * a failure to start all re-enable it.
     */
    public void processMasterDataResults(ArrayList<MasterDataPojo> masterDataPojos,
                                         ViewGroup parentViewGroup,
                                         BaseFormField dependantField,
                                         ModelSchemaProperty dependantProperty,
                                         boolean shouldRefresh) {
        try {
            if (!shouldRefresh) {
                this.getView().getFormView().setEnabled(false);
            }

            RxTaskRunner<Boolean, Boolean> rx = new RxTaskRunner<>(getCompositeDisposable());
            rx.execute(new RxTaskRunner.SimpleTaskCallback() {
                @Override
                public void run() {
                    if (masterDataPojos.size() == 1) {
                        populateFieldsFromPojo(masterDataPojos.get(0), parentViewGroup);
                    } else {
                        try {
                            ArrayList data = new ArrayList<>();

                            for (int i = 0; i < masterDataPojos.size(); i++) {
                                data.add(masterDataPojos.get(i).getData());
                            }

                            getView().post(() -> setListValue(dependantField, data));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            getView().post(AppUtils::dismissProgressOnUiThread);
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();

                    //Unblock fields
                    getView().getFormView().setEnabled(true);

                    // A refresh queues a predicate pass for the view's schema, to run after the
                    // new values, and requests a draft save.
                    if (ValidationUtils.isTrue(shouldRefresh)) {
                        postPredicateRefresh(parentViewGroup, getView().getSchemaProperty());
                        getView().getFormView().requestDraftSave();
                    }

                    getView().resetForm();
                    getView().post(AppUtils::dismissProgressOnUiThread);
                }

                @Override
                public void onError(Throwable e) {
                    ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.some_error_occurred_please_try_again));
                    getView().getFormView().setEnabled(true);
                    if (ValidationUtils.isTrue(shouldRefresh)) {
                        postPredicateRefresh(parentViewGroup, getView().getSchemaProperty());
                        getView().getFormView().requestDraftSave();
                    }
                }

                private void setListValue(BaseFormField baseFormField, ArrayList data) {
                    baseFormField.setValue(data);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            getView().getFormView().setEnabled(true);
            if (ValidationUtils.isTrue(shouldRefresh)) {
                postPredicateRefresh(parentViewGroup, getView().getSchemaProperty());
            }
        }
    }

    /**
     * Loads the locally stored records for the master question and returns, in stored order, every
     * one whose matchFrom media carries face encodings within sensitivity of embeddings; results
     * are not sorted by distance. A malformed id makes UUID.fromString throw, while a record that
     * fails conversion or matching is skipped.
     */
    public List<MasterDataPojo> findFaceMatches(String masterDataQuestionId, String matchFrom, List<Float> embeddings, double sensitivity) {
        List<MasterDataPojo> pojos = new ArrayList<>();


        List<MasterDataPojo> masterDataPojos = repository.getMasterDataDao().findByMasterId(UUID.fromString(masterDataQuestionId));

        if (ValidationUtils.isNotEmpty(masterDataPojos)) {
            for (MasterDataPojo masterDataPojo : masterDataPojos) {
                if (masterDataPojo.getData().containsKey(matchFrom)) {
                    try {
                        MediaAnswer mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(masterDataPojo.getData().get(matchFrom), MediaAnswer.class);
                        if (ValidationUtils.isNotEmpty(mediaAnswer.getFaceEncodings())) {
                            List<Float> embeddingsToMatch = mediaAnswer.getFaceEncodings();

                            // Logs the record's projectna value, when present, for debugging only.
                            if (masterDataPojo.getData().containsKey("projectna")) {
                                Logger.debugWithTag("MATCH_FOUND_WITH: ", masterDataPojo.getData().get("projectna").toString());
                            }

                            if (isFaceMatch(embeddings, embeddingsToMatch, sensitivity)) {
                                pojos.add(masterDataPojo);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return pojos;
    }

    /**
     * Requests an email OTP from the public or the signed-in form endpoint. Body status 1007
     * stores the returned message with the email as the answer; otherwise the OTP session header,
     * when present, replaces the session id and the email OTP screen opens. Responses given to
     * onComplete go to handleApiError.
     */
    public void requestOtp(String emailID, UUID projectId, UUID questionnaireId, String formId, boolean isPublic) {
        final AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);

        ApiClient.enqueueWithResponseCallback(isPublic ? authApi.getPublicFormAnswerEmail("", projectId, questionnaireId, emailID, formId) : authApi.getFormAnswerEmail("", projectId, questionnaireId, emailID, formId), new PaymentCallback() {
            @Override
            public void onError(Throwable e) {
                getView().handleError(e);
            }

            @Override
            public void onSuccess(Response<SPResult> value) {
                if (ValidationUtils.isNotNull(value.body()) && value.body().getStatus() == 1007) {
                    getView().storeAnswer(value.body().getMessage(), "", emailID);
                } else {
                    // The header is used only when sent, so a reply without it leaves the old
                    // session id in place.
                    String newOtpSessionId = value.headers().get("x-callevik-formanswer-otp-session-id");

                    if (ValidationUtils.isNotNull(newOtpSessionId)) {
                        session.setSessionId(newOtpSessionId);
                    }

                    getView().showEmailOtpScreen(emailID);
                }
            }

            @Override
            public void onComplete(Response<SPResult> apiResult) {
                handleApiError(apiResult);
            }
        });
    }

    /**
     * Posts the email to the signup OTP endpoint under the current session id; a returned signup
     * session header replaces that id before the OTP screen opens.
     */
    public void sendEmailVerification(String emailID) {
        final AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);


        HashMap<String, Object> body = new HashMap<>();
        body.put("email", emailID);

        ApiClient.enqueueWithResponseCallback(authApi.getSignupOtpForm(session.getSessionId(), body), new PaymentCallback() {
            @Override
            public void onError(Throwable e) {
                getView().handleError(e);
            }

            @Override
            public void onSuccess(Response<SPResult> value) {
                String newOtpSessionId = value.headers().get("x-callevik-signup-session-id");

                if (ValidationUtils.isNotNull(newOtpSessionId)) {
                    session.setSessionId(newOtpSessionId);
                }

                getView().showEmailOtpScreen(emailID);
            }

            @Override
            public void onComplete(Response<SPResult> apiResult) {
                handleApiError(apiResult);
            }
        });
    }

    /**
     * Phone counterpart of requestOtp: status 1007 stores the message with the phone as the
     * answer, otherwise the session id is updated and the view's showWarning receives the phone
     * number.
     */
    public void requestPhoneOtp(String phoneNumber, UUID projectId, UUID questionnaireId, String formId, boolean isPublic) {
        final AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);

        ApiClient.enqueueWithResponseCallback(isPublic ? authApi.getPublicFormOtp("", projectId, questionnaireId, phoneNumber, formId) : authApi.getFormOtp("", projectId, questionnaireId, phoneNumber, formId), new PaymentCallback() {
            @Override
            public void onError(Throwable e) {
                getView().handleError(e);
            }

            @Override
            public void onSuccess(Response<SPResult> value) {
                if (ValidationUtils.isNotNull(value.body()) && value.body().getStatus() == 1007) {
                    getView().storeAnswer(value.body().getMessage(), phoneNumber, "");
                } else {
                    String newOtpSessionId = value.headers().get("x-callevik-formanswer-otp-session-id");

                    if (ValidationUtils.isNotNull(newOtpSessionId)) {
                        session.setSessionId(newOtpSessionId);
                    }

                    getView().showWarning(phoneNumber);
                }
            }

            @Override
            public void onComplete(Response<SPResult> apiResult) {
                handleApiError(apiResult);
            }
        });
    }

    /**
     * Phone counterpart of sendEmailVerification, sending the number under "phone" and ending in
     * showWarning with that number.
     */
    public void sendPhoneVerification(String phoneNumber) {
        final AuthApi authApi = ApiClient.getInstance().createService(AuthApi.class);


        HashMap<String, Object> body = new HashMap<>();
        body.put("phone", phoneNumber);

        ApiClient.enqueueWithResponseCallback(authApi.getSignupOtpForm(session.getSessionId(), body), new PaymentCallback() {
            @Override
            public void onError(Throwable e) {
                getView().handleError(e);
            }

            @Override
            public void onSuccess(Response<SPResult> value) {
                String newOtpSessionId = value.headers().get("x-callevik-signup-session-id");

                if (ValidationUtils.isNotNull(newOtpSessionId)) {
                    session.setSessionId(newOtpSessionId);
                }

                getView().showWarning(phoneNumber);
            }

            @Override
            public void onComplete(Response<SPResult> apiResult) {
                handleApiError(apiResult);
            }
        });
    }
}
