/*
 * Turns form-schema field definitions and raw answer values into display text and styled Android
 * views. Each layout predicate reads a single layout string from getLayoutType, where the display
 * configuration's layout overrides the schema's own. getDisplayValue picks a formatting branch
 * from the field's description, and addFieldInfoView and bindFieldInfoView use it to fill inflated
 * label/value rows. findPropertyByKey and findPropertyInForm walk the nested schema depth-first,
 * writing a field name and composite key into every property they visit, so a lookup also changes
 * the schema objects it passes through. The configuration getters return nested display settings
 * or null, and applyBackground, applyMargin and styleText apply them to views.
 */
package app.formfields;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fueled.snippety.core.Snippety;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.models.Action;
import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.ButtonConfiguration;
import com.callevik.android.models.ContainerConfiguration;
import com.callevik.android.models.DisplayOrientationConfiguration;
import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.models.FontConfiguration;
import com.callevik.android.models.GeoFenceAnswer;
import com.callevik.android.models.MarginConfiguration;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PriorityPreviewConfig;
import com.callevik.android.models.StatusPreviewConfig;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.form.drafts.DraftedFormsListActivity;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.policeERP.R;

import app.actions.FormActionClickListener;
import app.callbacks.Callback;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment.DismissCallback;
import app.chat.ChatView;
import dates.DateFormatUtils;
import app.formui.FormFragment;
import spans.CustomTypefaceSpan;
import spans.SpannableBuilder;
import app.util.AppUtils;
import app.util.ChatTextUtils;
import app.util.ValueFormatter;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * The class has no fields and every member is static, so no call depends on another having run
 * first; state lives only in the schema, configuration and view objects passed in.
 */
public class FormFieldViews {
    /**
     * Unlike isSmallPillField and isCompactField, this ignores the master id, so a field with a
     * master id and layout "mediaOnly" still returns true.
     */
    public static boolean isMediaOnlyField(ModelSchemaProperty modelSchemaProperty, FieldDisplayConfiguration customViewConfig) {
        String shape = getLayoutType(modelSchemaProperty, customViewConfig);
        return ValidationUtils.textEquals(shape, "mediaOnly");
    }

    /**
     * Two nulls count as equal, and exactly one null counts as unequal. Otherwise the result is
     * a.equals(b), so it follows a's equals and may not be symmetric for mixed types.
     */
    public static boolean objectsEqual(Object a, Object b) {
        // Return false if one is null and other is not
        if (a == null && b != null) {
            return false;
        }
        if (b == null && a != null) {
            return false;
        }
        // check for both null values
        if (b == null && a == null) {
            return true;
        }
        // check for equality
        return a.equals(b);
    }

    /**
     * A null configuration, a missing orientation or any arrangement other than "sideBySide" gives
     * false, so callers can pass an absent configuration without checking it first.
     */
    public static boolean isSideBySide(FieldDisplayConfiguration customViewConfig) {
        DisplayOrientationConfiguration orientation = ValidationUtils.isNotNull(customViewConfig) ? customViewConfig.getDisplayOrientation() : null;
        return orientation != null
                && ValidationUtils.textEquals(orientation.getTitleAndValueArrangement(), "sideBySide");
    }

    /**
     * The layout must be "small_pill" and the property must have no master id. For example, a
     * small_pill field whose master id is set returns false here and gets no pill treatment.
     */
    public static boolean isSmallPillField(ModelSchemaProperty modelSchemaProperty, FieldDisplayConfiguration customViewConfig) {
        String shape = getLayoutType(modelSchemaProperty, customViewConfig);
        return ValidationUtils.textEquals(shape, "small_pill")
                && ValidationUtils.isNullOrEmpty(modelSchemaProperty.getMasterId());
    }
    /**
     * Groups the three compact layouts behind the same empty-master-id rule. For example, layout
     * "counter" with no master id returns true, but with a master id it returns false, even though
     * isCounterLayout would still return true for that field.
     */
    public static boolean isCompactField(ModelSchemaProperty modelSchemaProperty, FieldDisplayConfiguration customViewConfig) {
        String shape = getLayoutType(modelSchemaProperty, customViewConfig);
        return (ValidationUtils.textEquals(shape, "mediaOnly") || ValidationUtils.textEquals(shape, "small_pill") || ValidationUtils.textEquals(shape, "counter"))
                && ValidationUtils.isNullOrEmpty(modelSchemaProperty.getMasterId());
    }

    /**
     * The submission screen is opened before the listener is told to dismiss, so the caller's
     * sheet closes only after the new activity has been requested. A null listener simply skips
     * the dismissal.
     */
    public static void startFormSubmission(ModelForm form, ChatActionsBottomSheet.FormActionListener formActionListener, Context context ) {
        SubmitFormActivity.openFromForm(
                form,
                ViewUtilities.unwrapBaseContext(context));
        if (ValidationUtils.isNotNull(formActionListener))  {
            formActionListener.onDismissRequested();
        }
    }

    /**
     * Builds a GradientDrawable from the configuration. A single radius takes priority over
     * per-corner radii, the fill defaults to white, and a stroke is added only when a thickness is
     * given. A named nine-patch image replaces the drawable entirely, so its color, radius and
     * border settings are ignored. A missing view, configuration or context leaves the view
     * unchanged.
     */
    public static void applyBackground(View view, BackgroundConfiguration backgroundConfiguration) {
        if (backgroundConfiguration == null || view == null || ViewUtilities.unwrapBaseContext(view.getContext())==null){
            return;
        }
        // Color.parseColor throws IllegalArgumentException on a malformed color string; the catch
        // reports the error, and because setBackground has not run yet, the view keeps its
        // previous background.
        try {
            Context context = ViewUtilities.unwrapBaseContext(view.getContext());
            GradientDrawable shape =  new GradientDrawable();
            // Radii are given in dp and converted to pixels. Per-corner radii are used only when
            // no uniform radius is set and at least one corner has a value.
            if (backgroundConfiguration.getBorderRadius() != null) {
                if (backgroundConfiguration.getBorderRadius().getRadius() != null) {
                    shape.setCornerRadius(ViewUtilities.convertDpToPx(backgroundConfiguration.getBorderRadius().getRadius(), context));
                } else if (ValidationUtils.isNotNull(backgroundConfiguration.getBorderRadius().getTopLeftRadius())
                        || ValidationUtils.isNotNull(backgroundConfiguration.getBorderRadius().getTopRightRadius())
                        || ValidationUtils.isNotNull(backgroundConfiguration.getBorderRadius().getBottomLeftRadius())
                        || ValidationUtils.isNotNull(backgroundConfiguration.getBorderRadius().getBottomRightRadius())) {
                    Integer topLeft = backgroundConfiguration.getBorderRadius().getTopLeftRadius();
                    Integer topRight = backgroundConfiguration.getBorderRadius().getTopRightRadius();
                    Integer bottomLeft = backgroundConfiguration.getBorderRadius().getBottomLeftRadius();
                    Integer bottomRight = backgroundConfiguration.getBorderRadius().getBottomRightRadius();

                    // A missing corner becomes 0 px, which gives a square corner, so a
                    // configuration with only a top-left radius rounds just that corner.
                    topLeft = topLeft == null ? 0 : ViewUtilities.convertDpToPx(topLeft, context);
                    topRight = topRight == null ? 0 : ViewUtilities.convertDpToPx(topRight, context);
                    bottomLeft = bottomLeft == null ? 0 : ViewUtilities.convertDpToPx(bottomLeft, context);
                    bottomRight = bottomRight == null ? 0 : ViewUtilities.convertDpToPx(bottomRight, context);
                    // setCornerRadii expects x/y pairs in the order top-left, top-right,
                    // bottom-right, bottom-left, so each value is repeated to make circular
                    // corners. For example, a top-left radius of 8 dp at density 2 puts 16 px in
                    // the first two slots.
                    shape.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
                }
            }

            // An empty or missing color falls back to white instead of leaving the drawable
            // transparent.
            if (ValidationUtils.isNotEmpty(backgroundConfiguration.getColor())) {
                shape.setColor(Color.parseColor(backgroundConfiguration.getColor()));
            } else {
                shape.setColor(ContextCompat.getColor(context, R.color.white));
            }
            // The stroke color defaults to white when only a thickness is given. The thickness is
            // read as a float and converted dp to px.
            if (ValidationUtils.isNotNull(backgroundConfiguration.getBorderThickness())) {
                int strokeColor = ContextCompat.getColor(context, R.color.white);
                if (ValidationUtils.isNotNull(backgroundConfiguration.getBorderColor())) {
                    strokeColor = Color.parseColor(backgroundConfiguration.getBorderColor());
                }
                shape.setStroke(ViewUtilities.convertDpToPx(backgroundConfiguration.getBorderThickness().floatValue(), context), strokeColor);
            }
            if (ValidationUtils.isNotEmpty(backgroundConfiguration.getImageName())){
                // The name is compared ignoring case, and any other non-empty image name falls
                // back to the plain nine-patch rather than the shape.
                if (backgroundConfiguration.getImageName().equalsIgnoreCase("field_background_thicker_shadows_9_patch")){
                    view.setBackground(ContextCompat.getDrawable(context, R.drawable.field_background_with_thicker_shadows_9_patch));
                }else {
                    view.setBackground(ContextCompat.getDrawable(context, R.drawable.field_background_9_patch));
                }
            }else {
                view.setBackground(shape);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.reportException(e);
        }

    }

    /**
     * Converts each side from dp to px, treating a missing side as 0, and sets all four margins
     * together. Exceptions from the conversion or from setting layout params are reported and
     * swallowed, leaving the margins unchanged.
     */
    public static void applyMargin(View view, MarginConfiguration marginConfiguration) {
        if (marginConfiguration == null || view == null || ViewUtilities.unwrapBaseContext(view.getContext())==null) {
            return;
        }
        try {
            Context context = ViewUtilities.unwrapBaseContext(view.getContext());
            Integer left = marginConfiguration.getLeft();
            Integer right = marginConfiguration.getRight();
            Integer top = marginConfiguration.getTop();
            Integer bottom = marginConfiguration.getBottom();
            // For example, a left margin of 4 dp on a density-3 screen becomes 12 px, and a null
            // bottom becomes 0.
            left = left == null ? 0 : ViewUtilities.convertDpToPx(left, context);
            right = right == null ? 0 : ViewUtilities.convertDpToPx(right, context);
            top = top == null ? 0 : ViewUtilities.convertDpToPx(top, context);
            bottom = bottom == null ? 0 : ViewUtilities.convertDpToPx(bottom, context);
            // setMargins takes left, top, right, bottom, which differs from the left, right, top,
            // bottom order in which the values are read above.
            ViewUtilities.setMargins(view, left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.reportException(e);
        }

    }

    /**
     * Fills a label/value row. An empty title hides the label, and the value comes from
     * getDisplayValue with no first field, chat or chat view. The title must be set or hidden
     * before setEmptyValue runs, because that method decides what to hide by checking the label's
     * visibility.
     */
    private static void bindFieldInfoView(View fieldInfoView, ModelSchemaProperty modelSchemaProperty, Object answerValue, int pos, Context context, boolean striped) {
        context = ViewUtilities.unwrapBaseContext(context);
        LinearLayout fieldInfoLinearLayout = fieldInfoView.findViewById(R.id.textFieldLinearLayout);
        TextView fieldName = fieldInfoView.findViewById(R.id.textFieldName);
        TextView field = fieldInfoView.findViewById(R.id.textField);
        // field name
        String title = modelSchemaProperty.getLocalisedTitle();
        if (ValidationUtils.isNotEmpty(title)) {
            fieldName.setText(title);
        } else {
            fieldName.setVisibility(View.GONE);
        }
        // field value
        Object value = getDisplayValue(modelSchemaProperty, context, answerValue, null, null, null, field);
        // An empty display string triggers setEmptyValue, which either shows a placeholder or
        // hides the whole row.
        if (ValidationUtils.isNotEmpty(value.toString())) {
            field.setText(value.toString());
        } else {
            setEmptyValue(fieldName, field, fieldInfoLinearLayout, pos);
        }
        // Striped rows get tighter padding and alternate backgrounds by position: even positions
        // are tinted grey, odd positions white. For example, positions 0, 1 and 2 become grey,
        // white and grey.
        if (striped) {
            fieldInfoLinearLayout.setPadding(ViewUtilities.convertDpToPx(10, context), 0, ViewUtilities.convertDpToPx(10, context), 0);
            fieldName.setPadding(ViewUtilities.convertDpToPx(5, context), ViewUtilities.convertDpToPx(6, context), ViewUtilities.convertDpToPx(5, context), 0);
            field.setPadding(ViewUtilities.convertDpToPx(5, context), ViewUtilities.convertDpToPx(5, context), ViewUtilities.convertDpToPx(5, context), ViewUtilities.convertDpToPx(6, context));

            //setting background color
            if ((pos % 2) == 0) {
                fieldInfoLinearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.Grey500alpha10));
            } else {
                fieldInfoLinearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }
    }

    /**
     * Shows a confirm-style card about saved drafts for this form. The state handler resumes work:
     * with one draft it opens that draft through an edit action, and with several it opens the
     * drafts list for the group and form. The dismiss handler starts a brand-new submission
     * instead. The fragment manager comes from the listener when one is given, otherwise from the
     * parameter.
     */
    public static void showDraftsDialog(ChatActionsBottomSheet.FormActionListener formActionListener, FragmentManager fragmentManager, ArrayList<ModelChat> drafts, ModelForm form, UUID groupId, Context context) {
        context = ViewUtilities.unwrapBaseContext(context);
        // The anonymous handlers below need an effectively final variable, and context is
        // reassigned just above, so a separate copy is captured instead.
        Context dialogContext = context;
        // Picks the singular or plural string by count. For example, 1 draft gives "1 " followed
        // by the singular text, and 3 drafts gives "3 " followed by the plural text.
        String title = drafts.size() == 1 ?
                drafts.size() + " " + context.getString(R.string.draft_submission_found)
                : drafts.size() + " " + context.getString(R.string.draft_submissions_found);
        String message = context.getString(R.string.there_are_incomplete_submissions_which_have_been_saved_as_drafts_in_the_app);
        String primaryActionText = context.getString(R.string.continue_old_submissions);
        String secondaryActionText = context.getString(R.string.text_add_a_new_submission);

        // Text sizes are passed as the names "Small" and "Extra_Small", which the card
        // configuration resolves. The secondary button passes 0 as its icon, so it is built
        // without an icon.
        TextConfiguration titleTextConfig = CardConfigBuilder.createTextConfiguration(context.getString(R.color.colorTextPrimary), "Small", "", "");
        TextConfiguration messageTextConfig = CardConfigBuilder.createTextConfiguration(context.getString(R.color.colorTextPrimary), "Extra_Small", "", "");
        ButtonConfiguration primaryActionConfig = CardConfigBuilder.createButtonConfiguration(primaryActionText, context.getString(R.color.Green500), "",
                context.getString(R.color.Green500), R.drawable.ic_drafts_green_24dp, "Extra_Small");
        ButtonConfiguration secondaryActionConfig = CardConfigBuilder.createButtonConfiguration(secondaryActionText, context.getString(R.color.white),
                context.getString(R.color.Green500), "", 0, "Extra_Small");
        CardConfigBuilder cardConfigBuilder = new CardConfigBuilder()
                .setTitleWithConfig(title, titleTextConfig)
                .setTextWithConfig(message, messageTextConfig)
                .setPrimaryButton(primaryActionConfig)
                .setSecondaryButton(secondaryActionConfig)
                .setIcon(R.drawable.ic_draft_found_dialog_image, 60, 60)
                .setVisible(true)
                .setStateHandler(new Callback() {
                    @Override
                    public void onComplete() {
                        // The size is read when the handler runs, not when the dialog is built, so
                        // it reflects the list at that moment.
                        if (drafts.size() == 1) {
                            ModelChat existingDraft = drafts.get(0);
                            // The edit action is built for the logged-in user from the session,
                            // and the click listener is fired directly with a null view to reuse
                            // its draft-opening path.
                            Action draftActionButton = Action.getEditActionButton(ApplicationFile.getInstance().getSession().getLoggedInUserId(), dialogContext);
                            FormActionClickListener formActionClickListener = new FormActionClickListener(dialogContext, existingDraft.getFormAnswerSummaryObject(), existingDraft, draftActionButton, true, null);
                            formActionClickListener.onClick(null);
                        } else {
                            // The drafts list screen receives the group id, form id and form name
                            // as string extras; groupId and the form id must be non-null here or
                            // toString throws.
                            Intent intent = new Intent(dialogContext, DraftedFormsListActivity.class);
                            intent.putExtra("groupId", groupId.toString());
                            intent.putExtra("formId", form.getFormId().toString());
                            intent.putExtra("formName", form.getName());
                            dialogContext.startActivity(intent);
                        }
                    }
                }).setEventHandler(new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        startFormSubmission(form, formActionListener, dialogContext);
                    }
                });
        ConfirmBoxDialogFragment.newInstance(cardConfigBuilder, (ValidationUtils.isNotNull(formActionListener) ? formActionListener.getFragmentManager() : fragmentManager), "");
    }

    /**
     * If the label was already hidden because the title is empty, the row would show nothing, so
     * the whole row is hidden. Otherwise "-" stands in for the missing value.
     */
    private static void setEmptyValue(TextView fieldName, TextView field, LinearLayout fieldInfoLinearLayout, int pos) {
        if (fieldName.getVisibility() == View.GONE) {
            fieldInfoLinearLayout.setVisibility(View.GONE);
        } else {
            field.setText("-");
        }
    }

    /**
     * The row is inflated without a parent and attached before binding, so bindFieldInfoView can
     * hide or restyle it in place inside the parent.
     */
    public static void addFieldInfoView(LinearLayout fieldInfoParent, Context context, ModelSchemaProperty modelSchemaProperty, Object answerValue, int pos, boolean striped) {
        View fieldInfoView = LayoutInflater.from(ViewUtilities.unwrapBaseContext(context)).inflate(R.layout.form_field_info_master_details, null, false);
        fieldInfoParent.addView(fieldInfoView);
        bindFieldInfoView(fieldInfoView, modelSchemaProperty, answerValue, pos, ViewUtilities.unwrapBaseContext(context), striped);
    }

    /**
     * Returns null when the container or its background is missing, so applyBackground can be
     * called with the result unchecked.
     */
    public static BackgroundConfiguration getContainerBackground(ContainerConfiguration containerConfiguration) {
        return containerConfiguration != null &&
                ValidationUtils.isNotNull(containerConfiguration.getBackgroundConfiguration()) ?
                containerConfiguration.getBackgroundConfiguration() :
                null;
    }

    /**
     * Same null-propagation as getContainerBackground, matching applyMargin's acceptance of a null
     * configuration.
     */
    public static MarginConfiguration getContainerSpacing(ContainerConfiguration containerConfiguration) {
        return containerConfiguration != null && ValidationUtils.isNotNull(containerConfiguration.getSpacing()) ?
                containerConfiguration.getSpacing() :
                null;
    }

    /**
     * Field metadata is read from the schema property when one is given, otherwise from
     * firstField. With neither, every key stays empty and the default branch formats the raw
     * value. The result is usually a String, but the multimedia branch returns a styled
     * CharSequence, so callers should call toString or set it on a TextView rather than cast.
     */
    public static Object getDisplayValue(ModelSchemaProperty modelSchemaProperty, Context context, Object answerValue, FirstFieldObject firstField, ModelChat modelChat, ChatView chatView, TextView tvField) {
        Object value = "";
        boolean isTimestampTimeOnly = false, isTimestampDateOnly = false;
        String valueType = "", humanFriendlyFieldName = "", mediaUniqueId = "", formAnswerFieldKey = "", mediaParentClass = "";
        context = ViewUtilities.unwrapBaseContext(context);
        if (ValidationUtils.isNotNull(modelSchemaProperty)) {
            // A field is time-only if its flag is true or its time unit is "ONLY_TIME", and
            // date-only if its flag is true or its unit is "DAY". When both hold, the timestamp
            // branch checks time-only first and formats as time.
            isTimestampTimeOnly = ((ValidationUtils.isNotNull(modelSchemaProperty.isTimeOnly()) && ValidationUtils.isTrue(modelSchemaProperty.isTimeOnly())) || (ValidationUtils.isNotNull(modelSchemaProperty.getTimeUnit()) && ValidationUtils.textEquals(modelSchemaProperty.getTimeUnit(), "ONLY_TIME")));
            isTimestampDateOnly = ((ValidationUtils.isNotNull(modelSchemaProperty.isDateOnly()) && ValidationUtils.isTrue(modelSchemaProperty.isDateOnly())) || (ValidationUtils.isNotNull(modelSchemaProperty.getTimeUnit()) && ValidationUtils.textEquals(modelSchemaProperty.getTimeUnit(), "DAY")));
            valueType = ValidationUtils.isNotEmpty(modelSchemaProperty.getFormat()) ? modelSchemaProperty.getFormat() : "";
            humanFriendlyFieldName = ValidationUtils.isNotEmpty(modelSchemaProperty.getDescription()) ? modelSchemaProperty.getDescription() : "";
            formAnswerFieldKey = ValidationUtils.isNotEmpty(modelSchemaProperty.getColumnKey()) ? modelSchemaProperty.getColumnKey() : "";
            mediaParentClass = ValidationUtils.isNotEmpty(modelSchemaProperty.getColumnName()) ? modelSchemaProperty.getColumnName() : "";
            // With a schema property each call creates a new random media id, whereas the
            // first-field path reuses the field key, so only the latter is stable between calls.
            mediaUniqueId = UUID.randomUUID().toString();
        } else if (ValidationUtils.isNotNull(firstField)) {
            isTimestampTimeOnly = ValidationUtils.isNotNull(firstField.isTimeOnly()) && firstField.isTimeOnly();
            isTimestampDateOnly = ValidationUtils.isNotNull(firstField.isDateOnly()) && ValidationUtils.isTrue(firstField.isDateOnly());
            valueType = ValidationUtils.isNotEmpty(firstField.getDateTimeFormat()) ? firstField.getDateTimeFormat() : "";
            humanFriendlyFieldName = ValidationUtils.isNotEmpty(firstField.getFirstFieldDescription()) ? firstField.getFirstFieldDescription() : "";
            formAnswerFieldKey = ValidationUtils.isNotEmpty(firstField.getFirstFieldKey()) ? firstField.getFirstFieldKey() : "";
            // On the first-field path the media parent class is the chat's form name, or empty
            // when there is no chat.
            mediaParentClass = (ValidationUtils.isNotNull(modelChat) && ValidationUtils.isNotEmpty(modelChat.getFormName())) ? modelChat.getFormName() : "";
            mediaUniqueId = ValidationUtils.isNotEmpty(firstField.getFirstFieldKey()) ? firstField.getFirstFieldKey() : "";
        }
        // The description string, not the format or type, selects the branch. An unknown or empty
        // description falls through to the default branch.
        switch (humanFriendlyFieldName) {
            case "geofence":
                // Empty geofence answers return early with "". A map answer is converted to
                // GeoFenceAnswer and only its type is shown, while any other value is shown as is.
                if (ValidationUtils.isNullOrEmpty(answerValue)) {
                    return "";
                }
                if (answerValue instanceof LinkedHashMap) {
                    ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
                    GeoFenceAnswer geoFenceAnswer = objectMapper.convertValue(answerValue, GeoFenceAnswer.class);
                    value = geoFenceAnswer.getType();
                } else {
                    value = answerValue;
                }
                break;

            case "location":
                if (ValidationUtils.isNullOrEmpty(answerValue)) {
                    return "";
                }
                // A map answer shows its "address" entry, or the "address not found" string when
                // that entry is null; a non-map answer is shown unchanged.
                if (answerValue instanceof LinkedHashMap) {
                    value = (ValidationUtils.isNotNull(((LinkedHashMap) answerValue).get("address")))
                            ? ((LinkedHashMap) answerValue).get("address").toString()
                            : context.getString(R.string.address_not_found);
                } else {
                    value = answerValue;
                }
                break;

            case "textfield":
            case "email":
                // Plain text and email values are shown through toString without any trimming.
                value = ValidationUtils.isNotNull(answerValue) ? answerValue.toString() : "";
                break;

            case "number":
                // The "%.3f" pattern asks ValueFormatter for three decimal places; how extra
                // digits are trimmed or rounded depends on that class.
                value = ValidationUtils.isNotNull(answerValue) ? ValueFormatter.formatNumber(answerValue, "%.3f") : "";
                break;

            case "richtext":
                Spanned formattedRichText;
                if (ValidationUtils.isNotNull(answerValue)) {
                    String richText = answerValue.toString();
                    // Html.fromHtml runs twice. The first pass strips the tags; then newlines are
                    // removed and leading and trailing horizontal whitespace is trimmed. The
                    // second pass decodes any entities left as text. For example, "<p>a &amp;lt;
                    // b</p>" becomes "a &lt; b" after the first pass and "a < b" after the second.
                    formattedRichText = Html.fromHtml(ValidationUtils.isNotEmpty(richText) ? Html.fromHtml(richText).toString().replace("\n", "").replaceAll("(^\\h*)|(\\h*$)", "") : "");
                    value = formattedRichText.toString();
                } else {
                    value = "";
                }

                break;

            // A list of maps is joined by each map's "name" entry; for example, [{name: A}, {name:
            // B}] becomes "A, B". An empty list is returned as the list object itself. A single
            // map shows its name or "", and any other value is shown as is.
            case "group_member":
                if (ValidationUtils.isNotNull(answerValue)) {
                    if (answerValue instanceof ArrayList) {
                        ArrayList<HashMap<String, Object>> answers = (ArrayList<HashMap<String, Object>>) answerValue;
                        if (answers.size() > 0) {
                            String username = "";
                            for (int i = 0; i < answers.size(); i++) {
                                username = username + answers.get(i).get("name");
                                // The separator is added after every entry except the last,
                                // because i runs up to size - 1. A map without "name" adds the
                                // text "null".
                                if (ValidationUtils.isLessThan(i, answers.size() - 1)) {
                                    username = username + ", ";
                                }
                            }
                            value = username;
                        } else {
                            value = answerValue;
                        }
                    } else if (answerValue instanceof LinkedHashMap) {
                        value = (ValidationUtils.isNotNull(((LinkedHashMap) answerValue).get("name"))) ? ((LinkedHashMap) answerValue).get("name").toString() : "";
                    } else {
                        value = answerValue;
                    }
                } else {
                    value = "";
                }
                break;

            case "timestamp":
                if (ValidationUtils.isNotNull(answerValue)) {
                    // A single Long is formatted with the field's own pattern, or with a default
                    // chosen by mode: "hh:mm aa" for time only, "dd MMM yyyy" for date only,
                    // otherwise "dd MMM yyyy hh:mm a".
                    if (answerValue instanceof Long) {
                        if (isTimestampTimeOnly) {
                            if (!ValidationUtils.isNotEmpty(valueType)) {
                                valueType = "hh:mm aa";
                            }
                            value = DateFormatUtils.formatDate(valueType, (Long) answerValue);

                        } else if (isTimestampDateOnly) {
                            if (!ValidationUtils.isNotEmpty(valueType)) {
                                valueType = "dd MMM yyyy";
                            }
                            value = DateFormatUtils.formatDate(valueType, (Long) answerValue);

                        } else {
                            if (!ValidationUtils.isNotEmpty(valueType)) {
                                valueType = "dd MMM yyyy hh:mm a";
                            }
                            value = DateFormatUtils.formatDate(valueType, (Long) answerValue);

                        }
                    } else if (answerValue instanceof ArrayList) {
                        ArrayList<Long> answers = (ArrayList<Long>) answerValue;
                        if (answers.size() > 0) {
                            String date = "";
                            for (int i = 0; i < answers.size(); i++) {
                                if (answers.get(i) instanceof Long) {
                                    if (isTimestampTimeOnly) {
                                        if (!ValidationUtils.isNotEmpty(valueType)) {
                                            valueType = "hh:mm aa";
                                        }
                                        date = date + DateFormatUtils.formatDate(valueType, (Long) answers.get(i));
                                    } else if (isTimestampDateOnly) {
                                        if (!ValidationUtils.isNotEmpty(valueType)) {
                                            valueType = "dd MMM yyyy";
                                        }
                                        date = date + DateFormatUtils.formatDate(valueType, (Long) answers.get(i));
                                    } else {
                                        if (!ValidationUtils.isNotEmpty(valueType)) {
                                            valueType = "dd MMM yyyy hh:mm a";
                                        }
                                        date = date + DateFormatUtils.formatDate(valueType, (Long) answers.get(i));
                                    }
                                    if (ValidationUtils.isLessThan(i, answers.size() - 1)) {
                                        date = date + ", ";
                                    }
                                }
                            }
                            value = date;
                        } else {
                            value = "";
                        }
                    } else {
                        value = "";
                    }
                } else {
                    value = "";
                }
                break;

            // Resolves a MediaAnswer from a MediaAnswer, a map, the first element of a list, or
            // any other value through the object mapper. It then tags the answer with the
            // "modelChat" parent class and the answer field key before building the label.
            case "multimedia":
                MediaAnswer mediaAnswer = null;
                if (ValidationUtils.isNullOrEmpty(answerValue)) {
                    return "";
                }
                if (answerValue instanceof MediaAnswer) {
                    mediaAnswer = (MediaAnswer) answerValue;
                } else if (answerValue instanceof LinkedHashMap) {
                    ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
                    mediaAnswer = objectMapper.convertValue(answerValue, MediaAnswer.class);
                } else if (answerValue instanceof ArrayList) {
                    ArrayList<Object> answers = (ArrayList<Object>) answerValue;
                    if (ValidationUtils.isNotNull(answers) && answers.size()>0) {
                        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
                        mediaAnswer = objectMapper.convertValue(answers.get(0), MediaAnswer.class);
                    }
                } else {
                    ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
                    mediaAnswer = objectMapper.convertValue(answerValue, MediaAnswer.class);
                }
                ArrayList<BaseMediaInterface> baseMediaInterfaceArrayList;
                // Final copies are needed because the anonymous click listener below captures
                // them.
                MediaAnswer finalMediaAnswer = mediaAnswer;
                String finalMediaUniqueId = mediaUniqueId;
                String finalMediaParentClass = mediaParentClass;
                // The media answer is tagged only after conversion succeeds, so nothing is set on
                // a null result.
                if (ValidationUtils.isNotNull(finalMediaAnswer)) {
                    finalMediaAnswer.setParentClassForMedia("modelChat");
                    finalMediaAnswer.setFormAnswerFieldKeyName(formAnswerFieldKey);
                    baseMediaInterfaceArrayList = new ArrayList<>();
                    baseMediaInterfaceArrayList.add(new BaseMediaObject(finalMediaUniqueId, finalMediaAnswer, ""));
                }

                // The listener is attached only when a TextView is supplied. Each tap builds a
                // fresh single-item media list and opens the full-screen gallery on that answer,
                // passing the chat's group and chat ids when a chat exists.
                if (ValidationUtils.isNotNull(tvField)) {
                    tvField.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<BaseMediaInterface> baseMediaInterfaceArrayList = new ArrayList<>();
                            baseMediaInterfaceArrayList.add(new BaseMediaObject(finalMediaUniqueId, finalMediaAnswer, finalMediaParentClass));
                            // A field info row has no chat; the gallery then opens with no group or chat id.
                            GalleryInFullScreenActivity.start(finalMediaAnswer, modelChat != null ? modelChat.getGroupId() : null, null,
                                    baseMediaInterfaceArrayList, modelChat != null ? modelChat.getChatId() : null);
                        }
                    });
                }

                // Each branch returns directly with a Blue700 span instead of falling through to
                // the final return. The media name takes priority; otherwise the label is a
                // content-type text, the bullet string and the upper-cased display size, for
                // example "pdf", then the bullet, then "2 MB".
                if (ValidationUtils.isNotEmpty(mediaAnswer.getName())) {
                    return new SpannableBuilder()
                            .appendWithSpan(mediaAnswer
                                            .getName(),
                                    new Snippety().textColor(context.getResources().getColor(R.color.Blue700))
                            )
                            .build();
                } else if (ValidationUtils.isNotNull(mediaAnswer.getContentType())) {
                    // The chat view's index is used only when it has an entry for this content
                    // type; otherwise the raw content type is shown.
                    if (ValidationUtils.isNotNull(chatView) && ValidationUtils.isNotNull(chatView.getChatIndex()) && ValidationUtils.isNotNull(chatView.getChatIndex().get(mediaAnswer.getContentType()))) {
                        return new SpannableBuilder()
                                .appendWithSpan(chatView.getChatIndex().get(mediaAnswer.getContentType()) + " " + context.getString(R.string.bullet) + " " + mediaAnswer.getDisplaySize().toUpperCase(),
                                        new Snippety().textColor(context.getResources().getColor(R.color.Blue700))
                                ).build();
                    } else {
                        return new SpannableBuilder()
                                .appendWithSpan(mediaAnswer.getContentType() + " " + context.getString(R.string.bullet) + " " + mediaAnswer.getDisplaySize().toUpperCase(),
                                        new Snippety().textColor(context.getResources().getColor(R.color.Blue700))
                                )
                                .build();
                    }
                } else {
                    return "";
                }

            // Values are localised from their stored enum originals, preferring firstField's enum
            // list and otherwise the schema property's. A list is turned into its localised list's
            // toString with the outer brackets cut off; for example, "[Open, Closed]" becomes
            // "Open, Closed". A single value must be a String for the cast to succeed.
            case "string_list":
                if (ValidationUtils.isNotNull(answerValue)) {
                    if (ValidationUtils.isNotNull(firstField)) {
                        if (answerValue instanceof ArrayList) {
                            ArrayList<String> answers = (ArrayList<String>) answerValue;
                            String response = firstField.getLocalisedFromOriginalEnumList(answers).toString();
                            value = response.substring(1, response.length() - 1);
                        } else {
                            value = firstField.getLocalisedFromOriginalEnumValue((String) answerValue);
                        }
                    } else {
                        if (answerValue instanceof ArrayList) {
                            ArrayList<String> answers = (ArrayList<String>) answerValue;
                            String response = modelSchemaProperty.getLocalisedFromOriginalEnumList(answers).toString();
                            value = response.substring(1, response.length() - 1);

                        } else {
                            value = modelSchemaProperty.getLocalisedFromOriginalEnumValue((String) answerValue);
                        }
                    }
                } else {
                    value = "";
                }
                break;

            // Unknown descriptions use toString; for lists the first and last characters, the
            // brackets, are removed, so [a, b] becomes "a, b".
            default:
                if (ValidationUtils.isNotNull(answerValue)) {
                    String answer = answerValue.toString();
                    if (answerValue instanceof ArrayList) {
                        answer = answer.substring(1, answer.length() - 1);
                    }
                    value = answer;
                } else {
                    value = "";
                }
                break;

        }
        return value;
    }

    /**
     * The display orientation's layout overrides the schema's whenever it is non-null, even if it
     * is empty. For example, schema "counter" with an override of "" gives "", so no layout
     * predicate matches.
     */
    private static String getLayoutType(ModelSchemaProperty modelSchemaProperty, FieldDisplayConfiguration customViewConfig) {
        String shape = ValidationUtils.isNotEmpty(modelSchemaProperty.getLayout()) ? modelSchemaProperty.getLayout() : "";
        if (ValidationUtils.isNotNull(customViewConfig) && ValidationUtils.isNotNull(customViewConfig.getDisplayOrientation()) && ValidationUtils.isNotNull(customViewConfig.getDisplayOrientation().getLayout())) {
            shape = customViewConfig.getDisplayOrientation().getLayout();
        }
        return shape;
    }

    /**
     * Searches depth-first for the property whose composite key matches key, ignoring case. It
     * assigns field names and composite keys on the visited schema objects as it goes. A schema
     * without an order is treated as an array wrapper, and its items are searched instead. Returns
     * null when nothing matches or the schema is null.
     */
    public static ModelSchemaProperty findPropertyByKey(String key, ModelSchemaProperty currentFieldSchema, ModelFormAnswer formAnswer) {
        if (currentFieldSchema == null) {
            return null;
        }

        if (currentFieldSchema.getOrder() == null) {
            currentFieldSchema = currentFieldSchema.getItems();
        }
        // The root starts from an empty key, so top-level children get their bare names as
        // composite keys.
        if (currentFieldSchema.getFieldCompositeKey() == null) {
            currentFieldSchema.setFieldCompositeKey("");
        }
        for (String fieldName : currentFieldSchema.getOrder()) {
            ModelSchemaProperty fieldSchema = currentFieldSchema.getProperties().get(fieldName);
            fieldSchema.setFieldName(fieldName);

            // Keys are joined with "." only under a section. For example, a section "address"
            // containing "city" gives "address.city", while children of a non-section parent are
            // joined with no separator.
            String parentKey = currentFieldSchema.getDescription().equals("section") ?
                    currentFieldSchema.getFieldCompositeKey() + "." : currentFieldSchema.getFieldCompositeKey();
            String fieldKey = parentKey + fieldSchema.getFieldName();
            fieldSchema.setFieldCompositeKey(fieldKey);

            if (fieldSchema.getFieldCompositeKey().equalsIgnoreCase(key)) {
                return fieldSchema;
            }
            // Sections are searched recursively. Repeated (array) sections are expanded once per
            // answered element, and plain array fields are matched per index without recursing.
            if ("section".equalsIgnoreCase(fieldSchema.getDescription())) {
                if (fieldSchema.getType().equals("array")) {
                    // The number of answered elements sets how many indexes are checked. For
                    // example, three saved entries check indexes 0 to 2, and with no saved answer
                    // no indexed key can match.
                    Object object = FormFragment.getAnswerValue(fieldSchema.getFieldCompositeKey(), (HashMap<String, Object>) formAnswer.getAnswer());
                    if (object != null) {
                        if (object instanceof ArrayList) {
                            ArrayList<Object> arrayAnswer = (ArrayList<Object>) object;
                            for (int i = 0; i < arrayAnswer.size(); i++) {
                                //create a clone of the original schema for the metadata and attributes
                                Object target = ApplicationFile.getInstance().getObjectMapper().convertValue(fieldSchema.getItems(), Object.class);
                                ModelSchemaProperty containerProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(target, ModelSchemaProperty.class);
                                ModelSchemaProperty repeatedSection = ModelSchemaProperty.getDerievedModelSchemaProperty(containerProperty, fieldSchema);
                                // ArrayFormField builds the property for element i; its composite
                                // key is checked first, then its children are searched with the
                                // same answer data.
                                ModelSchemaProperty arrayProperty = ArrayFormField.createFieldModelSchemaProperty(repeatedSection, i);
                                if (arrayProperty.getFieldCompositeKey().equalsIgnoreCase(key)) {
                                    return arrayProperty;
                                }
                                arrayProperty = findPropertyByKey(key, arrayProperty, formAnswer);
                                if (arrayProperty != null) {
                                    return arrayProperty;
                                }
                            }
                        }
                    }
                } else {
                    fieldSchema = findPropertyByKey(key, fieldSchema, formAnswer);
                    if (fieldSchema != null) {
                        return fieldSchema;
                    }
                }
            } else if (fieldSchema.getType().equals("array")) {
                Object object = FormFragment.getAnswerValue(fieldSchema.getFieldCompositeKey(), (HashMap<String, Object>) formAnswer.getAnswer());
                if (object != null) {
                    if (object instanceof ArrayList) {
                        ArrayList<Object> arrayAnswer = (ArrayList<Object>) object;
                        for (int i = 0; i < arrayAnswer.size(); i++) {
                            // Plain array fields have no children to search, so only each
                            // per-index property's own key is compared.
                            ModelSchemaProperty arrayProperty = ArrayFormField.createFieldModelSchemaProperty(fieldSchema, i);
                            if (arrayProperty.getFieldCompositeKey().equalsIgnoreCase(key)) {
                                return arrayProperty;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches a form's schema without answer data. The system keys "status", "priority",
     * "createdOn" and "createdBy" get a newly built synthetic property on every call. Other keys
     * follow the same depth-first walk and key building as findPropertyByKey, with the same
     * changes made to the visited schema objects.
     */
    public static ModelSchemaProperty findPropertyInForm(String key, ModelSchemaProperty schema, ModelForm form) {
        if (schema == null) return null;

        // system fields have no entry in the form schema
        switch (key) {
            case "status": {
                ModelSchemaProperty statusProperty = new ModelSchemaProperty();
                statusProperty.setTitle("Statuses");
                statusProperty.setFieldCompositeKey("status");
                statusProperty.setDescription("string_list");
                statusProperty.setType("array");
                // The enum list is set only when the form has statuses; otherwise the synthetic
                // property has no enum list. Its "string_list" description routes its values
                // through getDisplayValue's localisation branch.
                if (ValidationUtils.hasItems(form.getStatuses())) {
                    statusProperty.setEnumList(form.getStatuses());
                }
                return statusProperty;
            }

            case "priority": {
                ModelSchemaProperty priorityProperty = new ModelSchemaProperty();
                priorityProperty.setTitle("Priorities");
                priorityProperty.setFieldCompositeKey("priority");
                priorityProperty.setDescription("string_list");
                priorityProperty.setType("array");
                if (ValidationUtils.hasItems(form.getPriorities())) {
                    priorityProperty.setEnumList(form.getPriorities());
                }
                return priorityProperty;
            }

            // The submission time and the submitter are described as "timestamp" and
            // "group_member", so getDisplayValue formats them as dates and member names.
            case "createdOn": {
                ModelSchemaProperty modelSchemaProperty = new ModelSchemaProperty();
                modelSchemaProperty.setTitle("Submitted On");
                modelSchemaProperty.setFieldCompositeKey("createdOn");
                modelSchemaProperty.setDescription("timestamp");
                modelSchemaProperty.setType("number");
                return modelSchemaProperty;
            }

            case "createdBy": {
                ModelSchemaProperty modelSchemaProperty = new ModelSchemaProperty();
                modelSchemaProperty.setTitle("Submitted by");
                modelSchemaProperty.setFieldCompositeKey("createdBy");
                modelSchemaProperty.setDescription("group_member");
                modelSchemaProperty.setType("array");
                return modelSchemaProperty;
            }
        }

        // With no answers to count, repeated sections and array fields are expanded only at index
        // 0 below.
        ModelSchemaProperty currentFieldSchema = schema;

        if (currentFieldSchema.getOrder() == null) {
            currentFieldSchema = currentFieldSchema.getItems();
        }
        if (currentFieldSchema.getFieldCompositeKey() == null) {
            currentFieldSchema.setFieldCompositeKey("");
        }
        for (String fieldName : currentFieldSchema.getOrder()) {
            ModelSchemaProperty fieldSchema = currentFieldSchema.getProperties().get(fieldName);
            fieldSchema.setFieldName(fieldName);

            String parentKey = currentFieldSchema.getDescription().equals("section") ?
                    currentFieldSchema.getFieldCompositeKey() + "." : currentFieldSchema.getFieldCompositeKey();
            String fieldKey = parentKey + fieldSchema.getFieldName();
            fieldSchema.setFieldCompositeKey(fieldKey);

            if (fieldSchema.getFieldCompositeKey().equalsIgnoreCase(key))
                return fieldSchema;
            if ("section".equalsIgnoreCase(fieldSchema.getDescription())) {
                if (fieldSchema.getType().equals("array")) {
                    int i = 0;
                    //create a clone of the original schema for the metadata and attributes
                    Object target = ApplicationFile.getInstance().getObjectMapper().convertValue(fieldSchema.getItems(), Object.class);
                    ModelSchemaProperty containerProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(target, ModelSchemaProperty.class);
                    ModelSchemaProperty repeatedSection = ModelSchemaProperty.getDerievedModelSchemaProperty(containerProperty, fieldSchema);
                    ModelSchemaProperty arrayProperty = ArrayFormField.createFieldModelSchemaProperty(repeatedSection, i);
                    if (repeatedSection.getFieldCompositeKey().equalsIgnoreCase(key)) {
                        return arrayProperty;
                    }
                    arrayProperty = findPropertyInForm(key, arrayProperty, form);
                    if (arrayProperty != null) {
                        return arrayProperty;
                    }
                } else {
                    fieldSchema = findPropertyInForm(key, fieldSchema, form);
                    if (fieldSchema != null) {
                        return fieldSchema;
                    }
                }
            } else if (fieldSchema.getType().equals("array")) {
                {
                    int i = 0;
                    ModelSchemaProperty arrayProperty = ArrayFormField.createFieldModelSchemaProperty(fieldSchema, i);
                    if (arrayProperty.getFieldCompositeKey().equalsIgnoreCase(key)) {
                        return arrayProperty;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the preview for the given value, or null when the map is null, the key is absent or
     * it maps to null. Any exception during the lookup also yields null.
     */
    public static PriorityPreviewConfig getPriorityPreview(HashMap<String, PriorityPreviewConfig> priorityPreviewConfig, String value) {
        try {
            if (ValidationUtils.isNotNull(priorityPreviewConfig) && priorityPreviewConfig.containsKey(value)) {
                PriorityPreviewConfig priorityPreviewConf = priorityPreviewConfig.get(value);
                return (ValidationUtils.isNotNull(priorityPreviewConf)) ? priorityPreviewConf : null;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the selected-state background, or null when the configuration, its selected
     * container or the background is missing.
     */
    public static BackgroundConfiguration getFieldSelectedBackground(FieldDisplayConfiguration fieldDisplayConfiguration) {
        if (ValidationUtils.isNotNull(fieldDisplayConfiguration) && ValidationUtils.isNotNull(fieldDisplayConfiguration.getFieldSelectedConfiguration())) {
            ContainerConfiguration fieldSelectedConfiguration = fieldDisplayConfiguration.getFieldSelectedConfiguration();
            return (fieldSelectedConfiguration.getBackgroundConfiguration() != null) ? fieldSelectedConfiguration.getBackgroundConfiguration() : null;
        }
        return null;
    }

    /**
     * Returns the selected-state text settings, with the same null handling as the selected
     * background.
     */
    public static TextConfiguration getFieldSelectedText(FieldDisplayConfiguration fieldDisplayConfiguration) {
        if (ValidationUtils.isNotNull(fieldDisplayConfiguration) && ValidationUtils.isNotNull(fieldDisplayConfiguration.getFieldSelectedConfiguration())) {
            ContainerConfiguration fieldSelectedConfiguration = fieldDisplayConfiguration.getFieldSelectedConfiguration();
            return (fieldSelectedConfiguration.getTextConfiguration() != null) ? fieldSelectedConfiguration.getTextConfiguration() : null;
        }
        return null;
    }

    /**
     * Returns the selected-state spacing, with the same null handling as the selected background.
     */
    public static MarginConfiguration getFieldSelectedMargin(FieldDisplayConfiguration fieldDisplayConfiguration) {
        if (ValidationUtils.isNotNull(fieldDisplayConfiguration) && ValidationUtils.isNotNull(fieldDisplayConfiguration.getFieldSelectedConfiguration())) {
            ContainerConfiguration fieldSelectedConfiguration = fieldDisplayConfiguration.getFieldSelectedConfiguration();
            return (fieldSelectedConfiguration.getSpacing() != null) ? fieldSelectedConfiguration.getSpacing() : null;
        }
        return null;
    }

    /**
     * Works like getPriorityPreview: a null map, a missing key, a null entry or an exception all
     * give null.
     */
    public static StatusPreviewConfig getStatusPreview(HashMap<String, StatusPreviewConfig> statusPreviewConfig, String value) {
        try {
            if (ValidationUtils.isNotNull(statusPreviewConfig) && statusPreviewConfig.containsKey(value)) {
                StatusPreviewConfig statusPreviewConf = statusPreviewConfig.get(value);
                return (ValidationUtils.isNotNull(statusPreviewConf)) ? statusPreviewConf : null;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the title container's text settings, or null when any level is missing, so styleText
     * falls back to plain text.
     */
    public static TextConfiguration getTitleText(FieldDisplayConfiguration fieldDisplayConfiguration) {
        if (fieldDisplayConfiguration != null && ValidationUtils.isNotNull(fieldDisplayConfiguration.getTitleConfiguration())) {
            ContainerConfiguration titleConfiguration = fieldDisplayConfiguration.getTitleConfiguration();
            return (ValidationUtils.isNotNull(titleConfiguration.getTextConfiguration())) ? titleConfiguration.getTextConfiguration() : null;
        }
        return null;
    }

    /**
     * Returns the content styled for the configuration and also changes the TextView itself: it
     * sets the text size, the text color when given, and gravity when an alignment is given. A
     * null configuration returns the content unstyled and leaves the view untouched.
     */
    public static CharSequence styleText(TextView tvField, String content, TextConfiguration textConfiguration) {
        SpannableBuilder spannableBuilder = new SpannableBuilder();

        if (textConfiguration == null) {
            spannableBuilder.append(content);
            return spannableBuilder.build();
        }

        if (ValidationUtils.isNotNull(textConfiguration.getFontConfiguration())) {
            FontConfiguration fontConfiguration = textConfiguration.getFontConfiguration();

            // The size name is turned into an sp value by ChatTextUtils and set on the whole
            // TextView rather than as a span.
            if (ValidationUtils.isNotEmpty(fontConfiguration.getFontSize())) {
                tvField.setTextSize(TypedValue.COMPLEX_UNIT_SP, ChatTextUtils.textSizeFor(fontConfiguration.getFontSize()));
            }

            boolean fontStyleApplied = false;

            // The style span is pushed first and the typeface span second, and they are popped in
            // reverse order, typeface then style, so each pop closes the span opened most
            // recently.
            if (ValidationUtils.isNotEmpty(fontConfiguration.getFontStyle())) {
                spannableBuilder.pushSpan(ChatTextUtils.styleSpanFor(fontConfiguration.getFontStyle()));
                fontStyleApplied = true;
            }

            boolean customFontApplied = false;
            if (ValidationUtils.isNotEmpty(fontConfiguration.getFontWeight())) {
                // The weight is mapped to a sans-serif family name and created with
                // Typeface.NORMAL, so the weight comes from the family and not from the style
                // flag.
                String family = ChatTextUtils.toSansSerifFamily(fontConfiguration.getFontWeight());
                spannableBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create(family, Typeface.NORMAL)));
                customFontApplied = true;
            }

            // The color is applied both as a span on the content and as the TextView's text color,
            // so text outside this span matches as well.
            if (ValidationUtils.isNotEmpty(fontConfiguration.getFontColor())) {
                int color = Color.parseColor(fontConfiguration.getFontColor());
                spannableBuilder.appendWithSpan(content, new Snippety().textColor(color));
                tvField.setTextColor(color);
            } else {
                spannableBuilder.append(content);
            }

            if (customFontApplied) {
                spannableBuilder.popSpan();
            }

            if (fontStyleApplied) {
                spannableBuilder.popSpan();
            }
        }

        // Only the exact values "CENTER", "LEFT" and "RIGHT" change gravity; any other value
        // leaves the TextView's gravity as it was. Alignment is applied even when there is no font
        // configuration.
        if (ValidationUtils.isNotEmpty(textConfiguration.getTextAlignment())) {
            switch (textConfiguration.getTextAlignment()) {
                case "CENTER":
                    tvField.setGravity(Gravity.CENTER);
                    break;

                case "LEFT":
                    tvField.setGravity(Gravity.LEFT);
                    break;

                case "RIGHT":
                    tvField.setGravity(Gravity.RIGHT);
                    break;
            }
        }
        return spannableBuilder.build();
    }

    /**
     * Returns the unselected-state background, or null when the configuration, its unselected
     * container or the background is missing.
     */
    public static BackgroundConfiguration getFieldUnSelectedBackground(FieldDisplayConfiguration fieldDisplayConfiguration) {
        if (ValidationUtils.isNotNull(fieldDisplayConfiguration) && ValidationUtils.isNotNull(fieldDisplayConfiguration.getFieldUnSelectedConfiguration())) {
            ContainerConfiguration fieldUnSelectedConfiguration = fieldDisplayConfiguration.getFieldUnSelectedConfiguration();
            return (fieldUnSelectedConfiguration.getBackgroundConfiguration() != null) ? fieldUnSelectedConfiguration.getBackgroundConfiguration() : null;
        }
        return null;
    }

    /**
     * Returns the unselected-state text settings, with the same null handling as the unselected
     * background.
     */
    public static TextConfiguration getFieldUnSelectedText(FieldDisplayConfiguration fieldDisplayConfiguration) {
        if (ValidationUtils.isNotNull(fieldDisplayConfiguration) && ValidationUtils.isNotNull(fieldDisplayConfiguration.getFieldUnSelectedConfiguration())) {
            ContainerConfiguration fieldUnSelectedConfiguration = fieldDisplayConfiguration.getFieldUnSelectedConfiguration();
            return (fieldUnSelectedConfiguration.getTextConfiguration() != null) ? fieldUnSelectedConfiguration.getTextConfiguration() : null;
        }
        return null;
    }

    /**
     * Returns the unselected-state spacing, with the same null handling as the unselected
     * background.
     */
    public static MarginConfiguration getFieldUnSelectedMargin(FieldDisplayConfiguration fieldDisplayConfiguration) {
        if (ValidationUtils.isNotNull(fieldDisplayConfiguration) && ValidationUtils.isNotNull(fieldDisplayConfiguration.getFieldUnSelectedConfiguration())) {
            ContainerConfiguration fieldUnSelectedConfiguration = fieldDisplayConfiguration.getFieldUnSelectedConfiguration();
            return (fieldUnSelectedConfiguration.getSpacing() != null) ? fieldUnSelectedConfiguration.getSpacing() : null;
        }
        return null;
    }

    /**
     * The nested ternary returns null when the configuration, its value container or the
     * background is missing.
     */
    public static BackgroundConfiguration getValueBackground(FieldDisplayConfiguration customViewConfig) {
        return (customViewConfig != null && ValidationUtils.isNotNull(customViewConfig.getValueConfiguration())) ?
                (ValidationUtils.isNotNull(customViewConfig.getValueConfiguration().getBackgroundConfiguration())) ?
                        customViewConfig.getValueConfiguration().getBackgroundConfiguration() : null : null;
    }

    /**
     * Same nesting as getValueBackground, returning the value container's text settings or null.
     */
    public static TextConfiguration getValueText(FieldDisplayConfiguration customViewConfig) {
        return (customViewConfig != null && ValidationUtils.isNotNull(customViewConfig.getValueConfiguration())) ?
                (ValidationUtils.isNotNull(customViewConfig.getValueConfiguration().getTextConfiguration())) ?
                        customViewConfig.getValueConfiguration().getTextConfiguration() : null : null;
    }

    /**
     * A missing access matrix or visibility counts as visible. "VISIBLE" and "INVISIBLE" are
     * compared ignoring case, and any other value is visible unless it is exactly "GONE". For
     * example, "gone" in lower case returns true.
     */
    public static boolean isVisible(ModelSchemaProperty modelSchemaProperty) {
        AccessMatrix accessMatrix = modelSchemaProperty.getAccessMatrix();
        if (!ValidationUtils.isNotNull(accessMatrix) || !ValidationUtils.isNotNull(accessMatrix.getVisibility())) {
            return true;
        } else if (accessMatrix.getVisibility().equalsIgnoreCase("VISIBLE")) {
            return true;
        } else if (accessMatrix.getVisibility().equalsIgnoreCase("INVISIBLE")) {
            return false;
        } else return !accessMatrix.getVisibility().equals("GONE");
    }

    /**
     * Only an exact "GONE" counts; "INVISIBLE" gives false here and also false from isVisible, so
     * callers can tell the hidden states apart.
     */
    public static boolean isGone(ModelSchemaProperty modelSchemaProperty) {
        AccessMatrix accessMatrix = modelSchemaProperty.getAccessMatrix();
        if (!ValidationUtils.isNotNull(accessMatrix) || !ValidationUtils.isNotNull(accessMatrix.getVisibility())) {
            return false;
        } else return accessMatrix.getVisibility().equals("GONE");
    }

    /**
     * True only when the resolved layout is "button"; the master id is not checked.
     */
    public static boolean isButtonLayout(ModelSchemaProperty modelSchemaProperty, FieldDisplayConfiguration customViewConfig) {
        String shape = getLayoutType(modelSchemaProperty, customViewConfig);
        return ValidationUtils.textEquals(shape, "button");
    }

    /**
     * True only when the resolved layout is "checkbox"; the master id is not checked.
     */
    public static boolean isCheckboxLayout(ModelSchemaProperty modelSchemaProperty, FieldDisplayConfiguration customViewConfig) {
        String shape = getLayoutType(modelSchemaProperty, customViewConfig);
        return ValidationUtils.textEquals(shape, "checkbox");
    }

    /**
     * True only when the resolved layout is "collapsed"; the master id is not checked.
     */
    public static boolean isCollapsedLayout(ModelSchemaProperty modelSchemaProperty, FieldDisplayConfiguration customViewConfig) {
        String shape = getLayoutType(modelSchemaProperty, customViewConfig);
        return ValidationUtils.textEquals(shape, "collapsed");
    }

    /**
     * Unlike isCompactField, this ignores the master id, so a counter field with a master id is
     * still a counter layout here.
     */
    public static boolean isCounterLayout(ModelSchemaProperty modelSchemaProperty, FieldDisplayConfiguration customViewConfig) {
        String shape = getLayoutType(modelSchemaProperty, customViewConfig);
        return ValidationUtils.textEquals(shape, "counter");
    }
}
