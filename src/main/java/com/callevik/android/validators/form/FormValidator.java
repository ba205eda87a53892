/*
 * Checks a form's answers against a tree of ModelSchemaProperty nodes. validate walks a
 * container's order keys and gives each child its composite key. Predicate actions (SHOW,
 * MAKE_MANDATORY, APPLY_ACCESS_MATRIX, VALIDATE, GEO_FENCE) then adjust visibility and the
 * required flag, and the property description picks a field-type validator. Predicate conditions
 * are JavaScript strings evaluated in the JSContext the validator keeps for its whole life, which
 * also supplies loop indices such as $i and $j. Each outcome is posted as a ValidationResult on
 * the default EventBus under the field's key. The validationResult field is the running state
 * shared by these steps: it starts valid, each checked field replaces it, predicates run only
 * while it is valid, and reset restores it.
 */
package com.callevik.android.validators.form;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.callevik.android.enums.FieldLayoutType;
import com.callevik.android.models.GeoFenceAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.form.fields.AudioFormField;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.form.fields.CanvasFormField;
import com.callevik.android.ui.form.fields.ChoiceFormField;
import com.callevik.android.ui.form.fields.DateFormField;
import com.callevik.android.ui.form.fields.DocumentFormField;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.GeoFenceFormField;
import com.callevik.android.ui.form.fields.GroupMemberFormField;
import com.callevik.android.ui.form.fields.ImageFormField;
import com.callevik.android.ui.form.fields.LocationFormField;
import com.callevik.android.ui.form.fields.MultiSelectFormField;
import com.callevik.android.ui.form.fields.NetworkFormField;
import com.callevik.android.ui.form.fields.NumberFormField;
import com.callevik.android.ui.form.fields.PhoneFormField;
import com.callevik.android.ui.form.fields.ProgressFormField;
import com.callevik.android.ui.form.fields.RatingFormField;
import com.callevik.android.ui.form.fields.RichTextFormField;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.android.ui.form.fields.SelectFormField;
import com.callevik.android.ui.form.fields.TextFormField;
import com.callevik.android.ui.form.fields.TimeStampFormField;
import com.callevik.android.ui.form.fields.VideoFormField;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;
import com.callevik.android.utils.FileHelpers;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.maps.android.PolyUtil;

import app.formui.FormFragment;

import validation.ValidationUtils;

import app.holders.ValidationResult;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;

import de.greenrobot.event.EventBus;

public class FormValidator {

    /**
     * Only tested for null: validate checks form priority and status only while this is null, so a
     * non-null name passed to configure turns those checks off.
     */
    private String formName;
    /**
     * Only tested for null: a non-null list makes validate check the form's status. Its entries
     * are not read here.
     */
    private List<String> statusValues;
    private List<String> priorityValues;

    /**
     * Running result carried across fields and across calls until reset. A false value stops
     * validateProperty from evaluating predicates, and it is handed back as is for skipped fields.
     */
    private ValidationObject validationResult = new ValidationObject(true, false, null);
    /**
     * Shared by every predicate evaluation and passed to each field validator, so values a
     * condition leaves in the context stay visible to later conditions.
     */
    private final JSContext jsContext;

    /**
     * Private, so instances come only from create. Form name and value lists start null, which
     * disables status and priority checks until configure sets the lists.
     */
    private FormValidator(JSContext jsContext) {
        this.jsContext = jsContext;
        this.formName = null;
        this.statusValues = null;
        this.priorityValues = null;
    }

    /**
     * Distances come from Location.distanceTo in meters, and the test is strict. Example: radius
     * 100 and tolerance 20 give a limit of 120, so a distance of 115 is inside and 120 is outside.
     * A null tolerance counts as 0.
     */
    public static boolean isWithinCircle(LatLng myLatLng, Double radiusInFence, Double fenceLat, Double fenceLng, Integer toleranceByAdmin) {
        Location marker = new Location("Marker");
        marker.setLatitude(fenceLat);
        marker.setLongitude(fenceLng);

        Location myLocation = new Location("Current");
        myLocation.setLatitude(myLatLng.latitude);
        myLocation.setLongitude(myLatLng.longitude);

        float distance = myLocation.distanceTo(marker);

        return distance < radiusInFence + (toleranceByAdmin != null ? toleranceByAdmin : 0);
    }

    /**
     * A point counts as inside when PolyUtil finds it within the geodesic polygon, or within
     * fenceTolerance meters of any edge. So a point just outside but near a border still passes.
     */
    public static boolean isInsidePolygon(LatLng p, List<LatLng> polygon, Integer fenceTolerance) {
        boolean response = false;

        if (PolyUtil.containsLocation(p, polygon, true) ||
                PolyUtil.isLocationOnEdge(p, polygon, true, fenceTolerance))
            response = true;

        return response;
    }

    /**
     * True when the point lies within fenceTolerance meters of the geodesic polyline. The line is
     * not closed into a ring.
     */
    public static boolean isOnLineFence(LatLng p, List<LatLng> lineFence, Integer fenceTolerance) {

        boolean response = false;

        if (PolyUtil.isLocationOnPath(p, lineFence, true, fenceTolerance))
            response = true;

        return response;
    }

    /**
     * When the SHOW condition is false, the field's required flag is cleared and false is
     * returned. Otherwise, only when actionConfig has a "mandatory" key, the flag is set from it
     * (a null value means false) and true is returned, even if mandatory is false. With no such
     * key the flag is left alone and false is returned.
     */
    public static boolean applyMandatoryConfig(ModelSchemaProperty property, Predicate predicate, Boolean valid) {
        if (ValidationUtils.isFalse(valid)) {
            property.setRequiredField(false);
            return false;
        }

        boolean mandatory = false;
        if (predicate.getActionConfig() != null && predicate.getActionConfig().containsKey("mandatory")) {
            mandatory = predicate.getActionConfig().get("mandatory") != null && (boolean) predicate.getActionConfig().get("mandatory") ;
            property.setRequiredField(mandatory);
            return true;
        }
        return false;
    }

    /**
     * Decides whether a field is checked at all, applies its predicates, then runs the type check.
     * Each step may replace the running validationResult, which is also the return value.
     */
    private ValidationObject validateProperty(ModelSchemaProperty property, FormView formView) {
        Boolean visibility = null;
        // SHOW predicates are evaluated only while the running result is valid. When several SHOW
        // predicates exist, the last one that evaluates decides visibility. Each one also updates
        // the required flag through applyMandatoryConfig.
        if (validationResult != null && ValidationUtils.isNotNull(validationResult.getValid()) && validationResult.getValid() && ValidationUtils.isNotEmpty(property.getPredicates())) {
            for (Predicate predicate : property.getPredicates()) {
                try {
                    switch (predicate.getAction()) {
                        case "SHOW":
                            if (predicate.getCondition() != null) {
                                boolean shown = Boolean.parseBoolean(jsContext.evaluateScript(predicate.getCondition()).toString());
                                applyMandatoryConfig(property, predicate, shown);
                                visibility = shown;
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Skips the field and hands back the previous result when no SHOW predicate decided
        // visibility and isHidden reports it hidden; isHidden returns true only for a visibility
        // other than "VISIBLE".
        if (ValidationUtils.isNull(visibility) && isHidden(property)) {
            return validationResult;
        }

        // A SHOW condition that evaluated false skips the field without a type check. In validate
        // the returned earlier result is then posted under this field's key.
        if (ValidationUtils.isNotNull(visibility) && ValidationUtils.isFalse(visibility)) {
            return validationResult;
        }

        // The answer is found by the composite key that setChildKey or the caller assigned, so the
        // key must be set before this call.
        Object answer = FormFragment.getAnswerValue(property.getFieldCompositeKey(), formView.getFormAnswer().getAnswer());
        // applyPredicates replaces the running result even when it passes. A failing VALIDATE or
        // GEO_FENCE predicate returns at once, so the field's own type check is skipped.
        if (validationResult != null && ValidationUtils.isNotNull(validationResult.getValid()) && validationResult.getValid() && property.getPredicates() != null) {
            validationResult = applyPredicates(property, formView);
            if (validationResult != null && !validationResult.getValid())
                return validationResult;
        }

        // A string_list array goes to validateByType, which routes it to MultiSelectFormField.
        // Other arrays are checked item by item through ArrayFormField with this validator.
        if (property.getType().equals("array")) {
            if ("string_list".equalsIgnoreCase(property.getDescription())) {
                validationResult = validateByType(property.getDescription(), property, answer, formView);
            } else {
                validationResult = ArrayFormField.validateArrayField(answer, jsContext, property, this, formView);
            }
        } else {
            validationResult = validateByType(property.getDescription(), property, answer, formView);
        }

        return validationResult;
    }

    /**
     * Each validation starts from a valid default, so any description not matched below (or a
     * string_list with a type other than array or string) passes. Note that "time" reuses the
     * number validator and "label" always passes.
     */
    private ValidationObject validateByType(String description, ModelSchemaProperty property, Object answer, FormView formView) {
        ValidationObject validationResponse = new ValidationObject(true, false, null);

        switch (description) {
            case "string_list":
                // Radio layout wins over type, and the layout is compared in upper case against
                // the enum name, so "radio" and "RADIO" both match.
                if (property.getLayout() != null && property.getLayout().toUpperCase().equals(FieldLayoutType.RADIO.toString())) {
                    validationResponse = ChoiceFormField.getValidationStatus(answer, property, jsContext);
                } else if (property.getType().equals("array")) {
                    validationResponse = MultiSelectFormField.getValidationStatus(answer, property, jsContext);
                } else if (property.getType().equals("string")) {
                    validationResponse = SelectFormField.getValidationStatus(answer, property, jsContext);
                }
                break;

            case "section":
                // A section is validated by SectionFormField with this validator, position 0 and
                // no removed items, so nested fields can go back through this class.
                validationResponse = SectionFormField.validateSection(property, this, formView, 0, null, jsContext);
                break;
            case "multimedia":
                // The multimedia type is compared in lower case. Any value other than audio,
                // image, video or canvas, including null-free unknown values, goes to the document
                // validator.
                if (property.getMultimediaType().equals("AUDIO".toLowerCase())) {
                    validationResponse = AudioFormField.getValidationStatus(answer, property, jsContext);
                } else if (property.getMultimediaType().equals("IMAGE".toLowerCase())) {
                    validationResponse = ImageFormField.getValidationStatus(answer, property, jsContext);
                } else if (property.getMultimediaType().equals("VIDEO".toLowerCase())) {
                    validationResponse = VideoFormField.getValidationStatus(answer, property, jsContext);
                } else if (property.getMultimediaType().equals("CANVAS".toLowerCase())) {
                    validationResponse = CanvasFormField.getValidationStatus(answer, property, jsContext);
                } else {
                    validationResponse = DocumentFormField.getValidationStatus(answer, property, jsContext);
                }
                break;
            case "label":
                validationResponse = new ValidationObject();
                validationResponse.setValid(true);
                break;

            case "barcode":
            case "qrcode":
            case "textfield":
            case "email":
                validationResponse = TextFormField.validateValue(formView, answer, property, jsContext);
                break;

            case "number":
                validationResponse = NumberFormField.getValidationStatus(answer, property, jsContext);
                break;

            case "rating":
                validationResponse = RatingFormField.getValidationStatus(answer, property, jsContext);
                break;
            case "phone":
                validationResponse = PhoneFormField.validate(formView, answer, property, jsContext);
                break;
            case "time":
                validationResponse = NumberFormField.getValidationStatus(answer, property, jsContext);

                break;
            case "date":
                validationResponse = DateFormField.getValidationStatus(answer, property, jsContext);

                break;

            case "timestamp":
                validationResponse = TimeStampFormField.getValidationStatus(answer, property, jsContext);
                break;

            case "geofence":
                validationResponse = GeoFenceFormField.getValidationStatus(answer, property, jsContext);
                break;

            case "network":
                validationResponse = NetworkFormField.alwaysValid(answer, property);
                break;

            case "location":
                validationResponse = LocationFormField.getValidationStatus(answer, property, jsContext);
                break;

            case "progress":
                validationResponse = ProgressFormField.getValidationStatus(answer, property, jsContext);
                break;

            case "group_member":
                validationResponse = GroupMemberFormField.getValidationStatus(answer, property, jsContext);
                break;

            case "richtext":
                validationResponse = RichTextFormField.getValidationStatus(answer, property, jsContext);
                break;
        }

        return validationResponse;
    }

    /**
     * Checks the location stored in the field tagged formFieldKey against the fence stored in the
     * field named by the predicate's geoFenceFieldKey. Every case where either value or a known
     * fence type is missing counts as satisfied.
     */
    public static boolean isGeoFenceSatisfied(Predicate predicate, String formFieldKey, View contentView, JSContext jsContext) {

        // Stays empty when the predicate has no actionConfig or its geoFencePredicateConfig is
        // missing or empty.
        String formPredicateKey = "";


        if (ValidationUtils.isNotNull(predicate.getActionConfig())) {

            HashMap<String, Object> geoFenceConfig = (HashMap<String, Object>) predicate.getActionConfig().get("geoFencePredicateConfig");

            formPredicateKey = ValidationUtils.isNotNull(geoFenceConfig) && !geoFenceConfig.isEmpty() ?
                    (String) geoFenceConfig.get("geoFenceFieldKey") : "";

            // $i and $j are replaced with their current values from the JS context, so a fence
            // inside an array row points at that row. Example: "rows.$i.fence" with $i evaluating
            // to 2 becomes "rows.2.fence". A placeholder whose property is undefined stays as
            // written.
            if (formPredicateKey.contains("$i") && !jsContext.property("$i").isUndefined()) {
                formPredicateKey = formPredicateKey.replace("$i", "" + jsContext.evaluateScript("$i"));
            }

            if (formPredicateKey.contains("$j") && !jsContext.property("$j").isUndefined()) {
                formPredicateKey = formPredicateKey.replace("$j", "" + jsContext.evaluateScript("$j"));
            }
        }

        // Get corresponding field as per formFieldKey and formPredicateKey

        BaseFormField formField = contentView.findViewWithTag(formFieldKey);
        // Fields are found by view tag, so their tags must equal the composite keys used here.
        BaseFormField predicateFormField = contentView.findViewWithTag(formPredicateKey);

        //handling missing field config
        if (formField == null || formField.getValue() == null) {
            // A missing location field, or one with no value yet, passes the fence check.
            return true;
        }

        // The location answer is a map whose "lonlat" list stores longitude first. Example: lonlat
        // [77.5, 12.9] gives latitude 12.9 and longitude 77.5.
        HashMap<String, ArrayList<Double>> fieldLocation = (HashMap<String, ArrayList<Double>>) formField.getValue();


        ArrayList<Double> lonLat = fieldLocation.get("lonlat");

        Double fieldLat = lonLat.get(1);
        Double fieldLng = lonLat.get(0);

        // User location
        LatLng myLatLng = new LatLng(fieldLat, fieldLng);

        // Geo fence
        String geoFenceType = "";
        ArrayList<HashMap<String, Double>> fencePoints = null;
        HashMap<String, Double> centerOfFence = null;
        // These defaults are only used if a fence answer is present, since every return that tests
        // a fence sits inside the block below.
        Double radius = 0.0;
        Integer toleranceInMeters = 0;

        if (predicateFormField != null && predicateFormField.getValue() != null) {
            // The fence field's raw value is turned into a GeoFenceAnswer through the
            // application's object mapper convertValue.
            GeoFenceAnswer geoFenceAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(predicateFormField.getValue(), GeoFenceAnswer.class);

            geoFenceType = geoFenceAnswer.getType();
            fencePoints = geoFenceAnswer.getFencePoints();
            // A fence without an explicit center uses its first point as center. Circle tests then
            // measure from that point.
            centerOfFence = ValidationUtils.isNotNull(geoFenceAnswer.getCenterOfFence()) ?
                    geoFenceAnswer.getCenterOfFence() :
                    fencePoints.get(0);
            radius = geoFenceAnswer.getRadius();
            toleranceInMeters = geoFenceAnswer.getToleranceInMeters();

            Double fenceLat = centerOfFence.get("lat");
            Double fenceLng = centerOfFence.get("lng");

            // Points are converted for every fence type, including circles, which only use the
            // center and radius.
            List<LatLng> fencePointsAsLatLng = new ArrayList<>();
            for (int i = 0; i < fencePoints.size(); i++) {
                HashMap<String, Double> fencePoint = fencePoints.get(i);
                Double lat = fencePoint.get("lat");
                Double lng = fencePoint.get("lng");
                LatLng latLng = new LatLng(lat, lng);
                fencePointsAsLatLng.add(latLng);
            }

            // Fence type decides the test, and each uses toleranceInMeters. Any other type string
            // falls through to the final true.
            switch (geoFenceType) {
                case "circle":
                    return isWithinCircle(myLatLng, radius, fenceLat, fenceLng, toleranceInMeters);
                case "polygon":
                    return isInsidePolygon(myLatLng, fencePointsAsLatLng, toleranceInMeters);
                case "line":
                    return isOnLineFence(myLatLng, fencePointsAsLatLng, toleranceInMeters);
            }
        }

        return true;
    }

    /**
     * Returns "" when the predicate has no actionConfig, and whatever "errorMessage" maps to
     * otherwise, which may be null. Callers check hasText and fall back to a fixed message.
     */
    public static String getErrorMessage(Predicate predicate) {
        String errorMessage = "";
        if (ValidationUtils.isNotNull(predicate.getActionConfig())) {
            errorMessage = (String) predicate.getActionConfig().get("errorMessage");
        }

        return errorMessage;
    }

    /**
     * The only way to build a validator. Chain configure after it when form priority and status
     * should be checked.
     */
    public static FormValidator create(JSContext context) {
        return new FormValidator(context);
    }

    /**
     * Children of a section are joined to the parent key with a dot. Other containers concatenate
     * directly. Example: section "address" with child "city" gives "address.city", and a root with
     * key "" and child "name" gives "name".
     */
    private String getKeySeparator(ModelSchemaProperty property) {
        return property.getDescription().equals("section") ? "." : "";
    }

    /**
     * Builds a throwaway required string property and runs the priority answer through the
     * string_list path, which reaches SelectFormField. The outcome is posted under the key
     * "priority*". Without priorityValues the default valid result is returned and nothing is
     * posted.
     */
    private ValidationObject validatePriority(FormView formView) {
        ValidationObject validationResponse = new ValidationObject(true, false, null);

        if (priorityValues != null) {
            ModelSchemaProperty p = new ModelSchemaProperty();
            p.setRequiredField(true);
            p.setType("string");
            validationResponse = validateByType("string_list", p,
                    formView.getFormAnswer().getPriority(), formView);
            if (validationResponse != null) {
                EventBus.getDefault().post(new ValidationResult(validationResponse.getClone(), "priority*", validationResponse.isRemoveValue()));
            }
        }

        return validationResponse;
    }

    /**
     * Same as validatePriority but for the form's status answer, posted under "status*", and only
     * when statusValues is set.
     */
    private ValidationObject validateStatus(FormView formView) {
        ValidationObject validationResponse = new ValidationObject(true, false, null);

        if (statusValues != null) {
            ModelSchemaProperty p = new ModelSchemaProperty();
            p.setRequiredField(true);
            p.setType("string");
            validationResponse = validateByType("string_list", p,
                    formView.getFormAnswer().getStatus(), formView);
            if (validationResponse != null) {
                EventBus.getDefault().post(new ValidationResult(validationResponse.getClone(), "status*", validationResponse.isRemoveValue()));
            }
        }

        return validationResponse;
    }

    /**
     * Unlike validateProperty, this evaluates SHOW predicates whatever the running result is, and
     * it also updates the required flag as it goes. If the last evaluated SHOW condition is true
     * the field counts as visible, whatever its access matrix says. A false or missing SHOW result
     * falls through to the access matrix check.
     */
    private boolean isHidden(ModelSchemaProperty property) {
        if (ValidationUtils.isNotEmpty(property.getPredicates())) {
            Boolean visibility = false;
            for (Predicate predicate : property.getPredicates()) {
                try {
                    switch (predicate.getAction()) {
                        case "SHOW":
                            if (predicate.getCondition() != null) {
                                boolean shown = Boolean.parseBoolean(jsContext.evaluateScript(predicate.getCondition()).toString());
                                applyMandatoryConfig(property, predicate, shown);
                                visibility = shown;
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (visibility) {
                return false;
            }
        }

        // Hidden only when an access matrix and its visibility are both present and the visibility
        // is not "VISIBLE". A missing matrix or visibility means visible.
        return (ValidationUtils.isNotNull(property.getAccessMatrix()) && ValidationUtils.isNotNull(property.getAccessMatrix().getVisibility())
                && ValidationUtils.isNotEqual("VISIBLE", property.getAccessMatrix().getVisibility()));

    }

    /**
     * Works out whether a field is required from its predicates, setting the property's required
     * flag as a side effect. Access-matrix predicates come first, then SHOW and MAKE_MANDATORY
     * predicates override in order, and the last one to evaluate decides the result.
     */
    public static boolean resolveRequired(ModelSchemaProperty property, JSContext jsContext) {
        boolean isRequired = false;
        if (ValidationUtils.isNotEmpty(property.getPredicates())) {
            boolean isAccessMatrixMandatoryByPredicate = false;
            // Matching access matrices are merged into the object returned by FileHelpers.deepCopy
            // of the original matrix, not into getOriginalAccessMatrix itself.
            AccessMatrix existingAccessMatrix = FileHelpers.deepCopy(property.getOriginalAccessMatrix(), AccessMatrix.class);
            // This loop has no try/catch, so an exception from a script or a conversion here
            // reaches the caller instead of being logged.
            for (Predicate predicate : property.getPredicates()) {
                if (predicate.getAction().equals("APPLY_ACCESS_MATRIX")) {
                    boolean conditionSatisfied = false;
                    JSValue conRes = jsContext.evaluateScript(predicate.getCondition());
                    if (conRes != null) {
                        conditionSatisfied = Boolean.parseBoolean(conRes.toString());
                    }

                    if (conditionSatisfied) {
                        AccessMatrix resultMatrix = ApplicationFile.getInstance().objectMapper.convertValue(predicate.getActionConfig().get("accessMatrix"), AccessMatrix.class);
                        if (resultMatrix != null && existingAccessMatrix != null) {
                            ParentFieldPresenter.mergeAccessMatrix(existingAccessMatrix, resultMatrix);
                        }
                    }
                    // Set for every APPLY_ACCESS_MATRIX predicate, whether or not its condition
                    // held, so the merged mandatory flag counts once any such predicate exists.
                    isAccessMatrixMandatoryByPredicate = true;
                }
            }

            isRequired = isAccessMatrixMandatoryByPredicate && ValidationUtils.isNotNull(existingAccessMatrix) && existingAccessMatrix.isMandatory() != null && existingAccessMatrix.isMandatory();

            for (Predicate predicate : property.getPredicates()) {
                try {
                    switch (predicate.getAction()) {
                        case "SHOW":
                            if (predicate.getCondition() != null) {
                                // Takes applyMandatoryConfig's return, which is true whenever the
                                // SHOW condition holds and the config has a "mandatory" key,
                                // whatever that key's value.
                                isRequired = applyMandatoryConfig(property, predicate, Boolean.parseBoolean(jsContext.evaluateScript(predicate.getCondition()).toString()));
                            }
                            break;

                        case "MAKE_MANDATORY":
                            if (predicate.getCondition() != null) {
                                // The property flag takes the evaluated condition, while
                                // isRequired becomes true for any MAKE_MANDATORY predicate that
                                // has a condition.
                                property.setRequiredField(Boolean.parseBoolean(jsContext.evaluateScript(predicate.getCondition()).toString()));
                                isRequired = true;
                            } else {
                                property.setRequiredField(false);
                                isRequired = false;
                            }
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isRequired;
    }

    /**
     * Mutates the child so later lookups find its answer by composite key. The parent key is
     * defaulted to "" first, because concatenating a null key would produce the text "null".
     * Required is only ever switched on here, never off.
     */
    private void setChildKey(ModelSchemaProperty property, ModelSchemaProperty propertyChild, String key) {
        if (property.getFieldCompositeKey() == null) {
            property.setFieldCompositeKey("");
        }
        propertyChild.setFieldName(key);
        propertyChild.setFieldCompositeKey(property.getFieldCompositeKey() + getKeySeparator(property) + key);

        if (property.getRequired() != null) {
            if (property.getRequired().contains(key)) {
                propertyChild.setRequiredField(true);
            }
        }
    }

    public ValidationObject getValidationResult() {
        return validationResult;
    }

    /**
     * Checks one array row by type without evaluating predicates, and posts the outcome under the
     * property's key. The running validationResult is left untouched. The minimum-rows error is
     * raised only for the last index of removedItems while fewer items than minRows remain.
     * Example: minRows 3, two items, position 1 fails with "Add minimum 3 rows", while position 0
     * is checked normally.
     */
    public ValidationObject validateRow(ModelSchemaProperty property, FormView formView, int position, ArrayList<?> removedItems) {
        ValidationObject validationResponse = new ValidationObject(true, false, null);

        if (ValidationUtils.isNotNull(property.getMinRows()) && ValidationUtils.isNotEmpty(removedItems) && property.getMinRows() > removedItems.size() && (removedItems.size() - 1) == position) {
            validationResponse.setValid(false);
            validationResponse.setValidationStatus("Add minimum " + property.getMinRows() + " rows");

        } else {
            Object answer = FormFragment.getAnswerValue(property.getFieldCompositeKey(), formView.getFormAnswer().getAnswer());
            validationResponse = validateByType(property.getDescription(), property, answer, formView);
        }
        if (validationResponse != null) {
            EventBus.getDefault().post(new ValidationResult(validationResponse.getClone(), property.getFieldCompositeKey(), validationResponse.isRemoveValue()));
        }

        return validationResponse;
    }

    /**
     * Returns this for chaining, and the outcome is read through getValidationResult. A property
     * without an order is checked as a single field. A container is checked child by child in
     * order, stopping at the first invalid child.
     */
    public FormValidator validate(ModelSchemaProperty property, FormView formView) {
        if (property == null)
            return this;

        List<String> order = property.getOrder();
        Map<String, ModelSchemaProperty> properties = property.getProperties();

        if (order == null) {
            validationResult = validateProperty(property, formView);
            if (validationResult != null) {
                EventBus.getDefault().post(new ValidationResult(validationResult.getClone(), property.getFieldCompositeKey(), validationResult.isRemoveValue()));
            }
            return this;
        }

        // A container that isHidden reports as hidden is skipped whole; none of its children are
        // checked or published.
        if (isHidden(property))
            return this;

        ModelSchemaProperty p;

        // Order supplies both sequence and keys. Keys absent from the properties map are skipped.
        for (String key : order) {
            p = properties.get(key);

            if (p == null)
                continue;

            // Must run before validateProperty, because the answer lookup and the view tag use the
            // composite key built here.
            setChildKey(property, p, key);

            validationResult = validateProperty(p, formView);

            if (validationResult != null) {
                // The failing child's result is posted and the walk stops, so later fields are
                // neither checked nor posted. A failing section gets a localized hint in place of
                // its own message.
                if (ValidationUtils.isFalse(validationResult.getValid())) {
                    if ("section".equalsIgnoreCase(p.getDescription())) {
                        validationResult.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.details_in_the_below_section_might_not_be_correct_please_check));
                    }
                    EventBus.getDefault().post(new ValidationResult(validationResult.getClone(), p.getFieldCompositeKey(), validationResult.isRemoveValue()));
                    return this;
                } else {
                    EventBus.getDefault().post(new ValidationResult(validationResult.getClone(), p.getFieldCompositeKey(), validationResult.isRemoveValue()));
                }
            }
        }

        // Form status and priority
        if (ValidationUtils.isNull(formName)) {
            // Only the top-level "form" node checks priority, then status. Each result replaces
            // the running result, and a priority failure stops before status is checked.
            if (ValidationUtils.isEqual(property.getDescription(), "form")) {
                ValidationObject priorityResult = validatePriority(formView);
                if (priorityResult != null) {
                    validationResult = priorityResult;
                    if (ValidationUtils.isFalse(priorityResult.getValid())) {
                        return this;
                    }
                }

                ValidationObject statusResult = validateStatus(formView);
                if (statusResult != null) {
                    validationResult = statusResult;
                    if (ValidationUtils.isFalse(statusResult.getValid())) {
                        return this;
                    }
                }
            }
        }

        return this;
    }

    /**
     * Runs every predicate in order with no early exit, while also updating the property's
     * required flag through the access-matrix, SHOW and MAKE_MANDATORY actions. The result starts
     * valid, and a failing VALIDATE or GEO_FENCE replaces it. A later passing predicate does not
     * restore validity, and a later failure overwrites an earlier message.
     */
    public ValidationObject applyPredicates(ModelSchemaProperty property, FormView formView) {

        ValidationObject validationObject = new ValidationObject(true, false, null);

        for (Predicate predicate : property.getPredicates()) {
            try {
                switch (predicate.getAction()) {

                    case "APPLY_ACCESS_MATRIX":
                        // Conditions are read with Boolean.parseBoolean, so only a result whose
                        // text is "true" in any case counts as met. A matrix without a mandatory
                        // value leaves the required flag as it was.
                        if (predicate.getCondition() != null
                                && Boolean.parseBoolean(jsContext.evaluateScript(predicate.getCondition()).toString())) {
                            HashMap<String, Object> accessMatrixMap = (HashMap<String, Object>) predicate.getActionConfig().get("accessMatrix");
                            AccessMatrix accessMatrix = ApplicationFile.getInstance().objectMapper.convertValue(accessMatrixMap, AccessMatrix.class);
                            if (ValidationUtils.isNotNull(accessMatrix.isMandatory()))
                                property.setRequiredField(accessMatrix.isMandatory());
                        }
                        break;

                    case "SHOW":

                        if (predicate.getCondition() != null) {
                            applyMandatoryConfig(property, predicate, Boolean.parseBoolean(jsContext.evaluateScript(predicate.getCondition()).toString()));
                        }
                        break;

                    case "MAKE_MANDATORY":

                        if (predicate.getCondition() != null) {
                            property.setRequiredField(Boolean.parseBoolean(jsContext.evaluateScript(predicate.getCondition())
                                    .toString()));
                        } else {
                            property.setRequiredField(false);
                        }
                        break;

                    case "VALIDATE":
                        // JS condition based validation
                        if (predicate.getCondition() != null) {
                            // Despite the name, this holds the VALIDATE condition's result. Any
                            // script output other than "true" counts as failure.
                            Boolean visibility = Boolean.parseBoolean(jsContext.evaluateScript(predicate.getCondition()).toString());
                            if (visibility != null && ValidationUtils.isFalse(visibility)) {
                                boolean allowSubmission = false;
                                if (ValidationUtils.isNotNull(predicate.getActionConfig())) {
                                    HashMap<String, Object> validateConfig = (HashMap<String, Object>) predicate.getActionConfig().get("validatePredicateConfig");
                                    if (ValidationUtils.isNotNull(validateConfig) && !validateConfig.isEmpty()) {
                                        // When allowSubmissionOnConditionFailure is true, a failed
                                        // condition is ignored and the result stays valid.
                                        allowSubmission = ValidationUtils.isNotNull(validateConfig.get("allowSubmissionOnConditionFailure")) ? (boolean) validateConfig.get("allowSubmissionOnConditionFailure") : false;
                                    }
                                }
                                if (!allowSubmission) {
                                    validationObject = new ValidationObject();
                                    validationObject.setValid(visibility);
                                    String err = getErrorMessage(predicate);
                                    validationObject.setValidationStatus(ValidationUtils.hasText(err) ? err : "Condition is not fulfilled");
                                }
                            }
                        }
                        break;

                    case "GEO_FENCE":
                        boolean allowSubmissionOnGeoFenceFailure = false;
                        // Uses the property's composite key as the view tag of the location field,
                        // and looks the fence field up from the predicate's config.
                        boolean geoFenceValidation = isGeoFenceSatisfied(predicate, property.getFieldCompositeKey(), formView.getContentView(), jsContext);
                        HashMap<String, Object> predicateConfig = (HashMap<String, Object>) predicate.getActionConfig().get("geoFencePredicateConfig");
                        // allowSubmissionOnValidationFailure lets a failed fence check pass. When
                        // absent it counts as false.
                        if (ValidationUtils.isNotNull(predicateConfig.get("allowSubmissionOnValidationFailure"))) {
                            allowSubmissionOnGeoFenceFailure = (boolean) predicateConfig.get("allowSubmissionOnValidationFailure");
                        }
                        if (ValidationUtils.isFalse(geoFenceValidation) && !allowSubmissionOnGeoFenceFailure) {
                            validationObject = new ValidationObject();
                            validationObject.setValid(false);
                            String err = getErrorMessage(predicate);
                            validationObject.setValidationStatus(ValidationUtils.hasText(err) ? err : "Condition is not fulfilled");
                        }
                        break;

                    // FACE_MATCH, like any unlisted action, leaves the result and the required
                    // flag unchanged.
                    case "FACE_MATCH":
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return validationObject;
    }

    /**
     * Call before a new validation pass. Otherwise a failure from an earlier pass keeps
     * validateProperty from evaluating predicates and is handed back for skipped fields.
     */
    public void reset() {
        this.validationResult = new ValidationObject(true, false, null);
    }

    /**
     * A non-null formName switches off the form-level checks in validate. The priority and status
     * lists only need to be non-null to switch on their checks.
     */
    public FormValidator configure(String formName, ArrayList<String> priorityValues, ArrayList<String> statusValues) {
        this.formName = formName;
        this.statusValues = statusValues;
        this.priorityValues = priorityValues;

        return this;
    }
}
