/*
 * Form field that renders a schema section, either an object or one array row, as a styled header
 * above a container of child fields, which the parent FormFragment renders on request.
 * commonInitializer inflates the layout, binds views, seeds child defaults from access matrices,
 * builds the option menu and applies display configuration. renderWithRespectToMode then picks an
 * expanded, accordion, collapsed or separate-page presentation from the schema layout and the
 * read/edit mode. toggle, reset and expandForValidation open and close the container, sharing the
 * collapsed flag, the progress bar and the array accordion callback. Answers are read from the
 * form's shared answer map by composite key, where '.' separates nesting levels and '#' precedes
 * an array row index.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.fueled.snippety.core.Snippety;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jobs.master.UrgentFetchFormMasterDataFromServerJob;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.models.ContainerConfiguration;
import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.models.RowHeaderDisplayConfiguration;
import com.callevik.android.models.TitleDisplayConfiguration;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.SubmitFormPresenter;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;

import app.api.StringCallback;
import androidx.core.graphics.ColorUtils;
import app.formfields.CardConfigBuilder;
import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import app.holders.ValidationResult;
import util.log.Logger;
import spans.SpannableBuilder;
import spans.CustomTypefaceSpan;
import app.util.ChatTextUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;

public class SectionFormField extends BaseFormField {

  /**
   * Layout names compared with the schema's layout value in renderWithRespectToMode and
   * expandForValidation; the inline, collapsible, book and expandable names select no action
   * there.
   */
  private static final String EXPAND_LAYOUT = "expanded";
  private static final String ACCORDIAN_LAYOUT = "accordian";
  private static final String COLLAPSIBLE_LAYOUT = "collapsible";
  private static final String COLLAPSED_LAYOUT = "collapsed";
  private static final String INLINE_LAYOUT = "inline";
  private static final String TYPE_SECTION = "section";
  private static final String BOOK_LAYOUT = "book";
  private static final String EXPANDABLE_LAYOUT = "expandable";
  private static final String NEW_PAGE_LAYOUT = "newPage";


  /**
   * Field-container styling taken from the display configuration in commonInitializer; when it is
   * null, the inflated styling is kept.
   */
  private ContainerConfiguration fieldContainerConfig = null;

  private TextView titleTextView;
  private LinearLayout rowWiseTitleLayout;
  private TextView rowCountView;
  private TextView hintTextView;
  private TextView subTextView;
  private TextView prefixTextView;
  private TextView suffixTextView;
  private ImageView optionIconView;
  private ImageView expandCollapseImageView;
  private ConstraintLayout fieldContainerLayout;
  private RelativeLayout errorView;
  /**
   * Public so that ExpandCallback and ExpandAnimation can resize and reveal it. Child fields are
   * rendered into it on expand and removed from it on collapse.
   */
  public LinearLayout sectionContainer;
  private ConstraintLayout titleHeadingLayout;
  private RelativeLayout tapToSeeSectionLayout;
  private TextView tapToSeeSectionView;
  private ImageView checkIcon;
  private ImageView enterSignIcon;
  /**
   * Package-visible so that ExpandAnimation can hide it. It is shown while a section renders and
   * hidden by the open animation's frames.
   */
  ProgressBar progressBar;
  public RelativeLayout syncTextContainer;
  private ImageView removeArrayImageView;

  private TextView mandatoryIcon;

  private TextView validationMessageView;
  private TextView retryTextView;
  private TextView syncTextView;
  private View verticalLineView;

  /**
   * True while the child fields are not shown. toggle flips it, and expandDefault renders children
   * only when it is false.
   */
  private boolean collapsed;
  private FormFragment subFormFragment;

  /**
   * depth is the number of dots in the composite key. Above zero the field is nested, and
   * parentKey holds the key up to its last dot.
   */
  private final int defaultDepth = 0;
  private int depth = defaultDepth;
  private String parentKey = "";
  private boolean initialized = false;
  private PopupMenu optionMenu;   // option menu


  private MenuItem copyMenuItem;
  private MenuItem clearMenuItem;
  private MenuItem editMenuItem;
  private MenuItem evalMenuItem;
  private MenuItem copyDataMenuItem;
  private MenuItem deleteMenuItem;

  /**
   * Current header colour, shared by the title, the row badge, the arrow and the option icon.
   * applyTitleStyle sets it from level defaults and from configuration.
   */
  private int fontColor;

  private View parentFormField;
  /**
   * Set by setErrorVisible and handed to sub-forms as their sync-in-progress flag.
   */
  private boolean errorPresent = false;

  /**
   * Display-configuration parts copied in bindDisplayConfig. applyTitleStyle applies them last, so
   * they override styling derived from the schema.
   */
  private ContainerConfiguration titleConfig = null;
  private ContainerConfiguration descriptionConfig = null;
  private ContainerConfiguration valueConfig = null;



  /**
   * The constructor adds nothing to the superclass; views are bound in commonInitializer.
   */
  public SectionFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode,
                          FormFragment parentFieldFragment, Context context, AccordionCallback arrayFormFieldInterface) {
    super(modelSchemaProperty, value, renderMode, parentFieldFragment, context, arrayFormFieldInterface);

  }

  /**
   * Returns the integer between the '#' and the next '.', or -1 when the key has no '#'. For
   * 'items#2.name', the split on '#' gives 'items' and '2.name', the dot branch keeps '2', and the
   * result is 2. For 'items#4' the result is 4. Without a '#', splitArray keeps its two null
   * slots, so the method returns -1.
   */
  private int parseIndex(String key) {
    String[] splitArray = new String[2];

    if (key.contains("#")) {
      splitArray = key.split("#");
    }

    if (splitArray[1] == null || splitArray[1].equals("")) {
      return -1;
    } else {
      if (splitArray[1].contains(".")) {
        //possibility of more than 1 dot in the string
        String[] splitValues = splitArray[1].split("\\.");
        return Integer.parseInt(splitValues[0]);
      } else {
        return Integer.parseInt(splitArray[1]);
      }
    }

  }

  /**
   * Validates one section or array row and returns a ValidationObject. The minimum-row check runs
   * first. With minRows 3, a 2-item list and position 1 (the last row), 3 > 2 and 2 - 1 == 1, so
   * the row fails with 'Add minimum 3 rows'; only the last row reports this. Otherwise a filled
   * answer goes to the form validator. An empty answer fails as mandatory when the resolved
   * required flag is true, and is passed to the validator when it is false.
   */
  public static ValidationObject validateSection(ModelSchemaProperty schemaProperty, FormValidator formValidator, FormView formView, int position, ArrayList arrayFieldList, JSContext mV8Context) {
    // Starting value of the required flag when nothing in the schema decides it.
    final boolean willBeMandatory = false;
    ValidationObject validationObject = new ValidationObject(true, false, null);
    if (ValidationUtils.isNotNull(schemaProperty.getMinRows()) && ValidationUtils.hasItems(arrayFieldList)) {
      if (schemaProperty.getMinRows() > arrayFieldList.size() && arrayFieldList.size() - 1 == position) {
        validationObject.setValid(false);
        validationObject.setValidationStatus("Add minimum " + schemaProperty.getMinRows() + " rows");
      } else {
        // Only a non-empty map or a non-empty list counts as filled. A null value, or a value of
        // any other type, leaves isValueEmpty true and takes the required check below.
        boolean isValueEmpty = true;
        Object value = FormFragment.getAnswerValue(schemaProperty.getFieldCompositeKey(), (HashMap<String, Object>) formView.getFormAnswer().getAnswer());

        if (ValidationUtils.isNotNull(value)) {
          if (value instanceof HashMap) {
            isValueEmpty = SubmitFormPresenter.isMapEmpty((HashMap<String, Object>) value);
          } else if (value instanceof ArrayList) {
            isValueEmpty = ValidationUtils.isNullOrEmpty((List) value);
          }
        }


        if (value != null && !isValueEmpty) {
          validationObject = formValidator.validate(schemaProperty, formView).getValidationResult();
        } else {
          // Later sources override earlier ones: the schema's required flag (only when it is
          // true), then the access matrix's mandatory flag, then predicates resolved in the
          // JavaScript context. For example, required true with access-matrix mandatory false
          // yields not required, unless predicates exist.
          boolean isRequired = willBeMandatory;

          if (schemaProperty.isRequiredField() != null && schemaProperty.isRequiredField())
            isRequired = schemaProperty.isRequiredField();
          if (schemaProperty.getAccessMatrix() != null && schemaProperty.getAccessMatrix().isMandatory() != null)
            isRequired = schemaProperty.getAccessMatrix().isMandatory();

          if (ValidationUtils.hasItems(schemaProperty.getPredicates())) {
            isRequired = FormValidator.resolveRequired(schemaProperty, mV8Context);
          }

          if (isRequired) {
            validationObject.setValid(false);
            validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_field_mandatory));
          } else {
            validationObject = formValidator.validate(schemaProperty, formView).getValidationResult();
          }
        }

      }

    } else {

      // Same emptiness test and required resolution as above, used when the schema sets no minimum
      // row count or the row list has no items.
      boolean isValueEmpty = true;
      Object value = FormFragment.getAnswerValue(schemaProperty.getFieldCompositeKey(), (HashMap<String, Object>) formView.getFormAnswer().getAnswer());

      if (ValidationUtils.isNotNull(value)) {
        if (value instanceof HashMap) {
          isValueEmpty = SubmitFormPresenter.isMapEmpty((HashMap<String, Object>) value);
        } else if (value instanceof ArrayList) {
          isValueEmpty = ValidationUtils.isNullOrEmpty((List) value);
        }
      }

      if (value != null && !isValueEmpty) {
        validationObject = formValidator.validate(schemaProperty, formView).getValidationResult();
      } else {
        boolean isRequired = willBeMandatory;

        if (schemaProperty.isRequiredField() != null && schemaProperty.isRequiredField())
          isRequired = schemaProperty.isRequiredField();
        if (schemaProperty.getAccessMatrix() != null && schemaProperty.getAccessMatrix().isMandatory() != null)
          isRequired = schemaProperty.getAccessMatrix().isMandatory();

        if (ValidationUtils.hasItems(schemaProperty.getPredicates())) {
          isRequired = FormValidator.resolveRequired(schemaProperty, mV8Context);
        }

        if (isRequired) {
          validationObject.setValid(false);
          validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_field_mandatory));
        } else {
          validationObject = formValidator.validate(schemaProperty, formView).getValidationResult();
        }
      }

    }

    return validationObject;
  }


  /**
   * Sets which menu items are visible, from the schema. Copy, clear, edit and eval start hidden.
   * Edit is shown for array fields in EDIT mode whose description is neither string_list nor
   * group_member. The item references must already exist, which initMenu ensures by calling this
   * method last.
   */
  private void updateMenuItems() {
    if (getRenderMode().equals("EDIT")) {
      copyMenuItem.setVisible(false);
      clearMenuItem.setVisible(false);
      editMenuItem.setVisible(false);
    } else {
      copyMenuItem.setVisible(false);
      clearMenuItem.setVisible(false);
      editMenuItem.setVisible(false);
    }

    evalMenuItem.setVisible(false);

    if (modelSchemaProperty.getType().equals("array") && !modelSchemaProperty.getDescription().equals("string_list") && !modelSchemaProperty.getDescription().equals("group_member") && getRenderMode().equals("EDIT")) {
      copyMenuItem.setVisible(false);
      clearMenuItem.setVisible(false);
      editMenuItem.setVisible(true);
    }
    // hide clear option for location unless picked manually
    if (modelSchemaProperty.getDescription().equals("location") && ValidationUtils.isFalse(modelSchemaProperty.isPickManually())) {
      clearMenuItem.setVisible(false);
    }
    // hide clear option for geofence
    if (modelSchemaProperty.getDescription().equals("geofence")) {
      clearMenuItem.setVisible(false);
    }

    // hide copy option for Media
    if (modelSchemaProperty.getDescription().equals("multimedia")) {
      copyMenuItem.setVisible(false);
    }
    // Copy data is offered only when the description is 'section' and the key is an array-row key.
    copyDataMenuItem.setVisible(modelSchemaProperty.getDescription().equals(TYPE_SECTION) && isRowKey(modelSchemaProperty));
    // show the icons of the popup menu items
    try {
      // setOptionalIconsVisible is looked up by reflection on the menu's runtime class because it
      // is not part of the public Menu interface. If the lookup or the call fails, the stack trace
      // is printed and the menu opens without icons.
      Method m = optionMenu.getMenu().getClass()
          .getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
      m.setAccessible(true);
      m.invoke(optionMenu.getMenu(), true);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * True when the last dot-separated segment of the composite key contains a '#'. 'form.items#2'
   * gives 'items#2' and true. 'items#2.name' gives 'name' and false. A key with no dot is checked
   * whole.
   */
  private boolean isRowKey(ModelSchemaProperty schemaProperty) {
    String compositeKey = schemaProperty.getFieldCompositeKey();
    int index = compositeKey.lastIndexOf(".");
    if (index != -1) {
      return compositeKey.substring(index + 1).contains("#");
    } else {
      return compositeKey.contains("#");
    }
  }

  private boolean isErrorPresent() {
    return errorPresent;
  }

  /**
   * Top level means FormFragment.isNestedKey reports the composite key as not nested. This choice
   * selects the yellow/outer styling over the green/inner styling.
   */
  private boolean isTopLevel(ModelSchemaProperty schemaProperty) {
    return ValidationUtils.isFalse(FormFragment.isNestedKey(schemaProperty.getFieldCompositeKey()));
  }

  /**
   * Opens the section in a new FormFragment, placed one position after the parent's current index.
   * The sub-form inherits the render mode and receives errorPresent as its sync-in-progress flag.
   * The field is marked active before the picker opens.
   */
  private void openSubForm() {
    subFormFragment = FormFragment.newInstance();
    subFormFragment.setRenderMode(getRenderMode());
    subFormFragment.setSyncInProgress(isErrorPresent());
    parentFieldFragment.getFormView().setActiveFieldId(modelSchemaProperty.getFieldCompositeKey());
    parentFieldFragment.getFormView().openPropertyPicker(modelSchemaProperty, subFormFragment, parentFieldFragment.getCurrentIndex() + 1);
  }

  /**
   * Asks the parent fragment to render the section's child fields into the given container.
   * Callers reveal the container in the listener's onComplete, so nothing should assume the
   * children exist before it fires.
   */
  final void populateLayout(ModelSchemaProperty sectionSchemaProperty, LinearLayout sectionContainer,
                            FormFragment.SectionProgressListener sectionProgressListener) {
    parentFieldFragment.renderFields(sectionSchemaProperty, sectionContainer, renderMode, sectionProgressListener);
  }

  /**
   * Shows the right-pointing arrow tinted with the current font colour. mutate keeps the tint from
   * reaching other users of the same drawable resource.
   */
  private void showCollapsedArrow() {

    expandCollapseImageView.setImageResource(R.drawable.ic_arrow_right_white_24dp);
    Drawable drawable = expandCollapseImageView.getDrawable();
    if (drawable != null) {
      drawable.mutate();
      drawable.setColorFilter(getFontColor(), PorterDuff.Mode.SRC_ATOP);
    } else {
      drawable.mutate();
      drawable.setColorFilter(getResources().getColor(R.color.Yellow700), PorterDuff.Mode.SRC_ATOP);
    }
  }

  /**
   * Marks the section collapsed and discards its child views. For master-data sections in EDIT
   * mode it also hides the breadcrumb, wires the retry link to an urgent master-data fetch, and
   * has the parent fragment set up searchable keys and reset.
   */
  private void collapseSection() {
    collapsed = true;
    tapToSeeSectionLayout.setVisibility(GONE);
    sectionContainer.removeAllViews();
    sectionContainer.setVisibility(GONE);
    if (modelSchemaProperty.getMasterId() != null && getRenderMode().equals("EDIT")) {
      if (parentFieldFragment.getFormView() != null && parentFieldFragment.getFormView().getBreadCrumb() != null) {
        parentFieldFragment.getFormView().getBreadCrumb().setVisibility(GONE);
      }
      setUpSyncClickListener(parentFieldFragment.getForm());
      parentFieldFragment.setupSearchableKeys(modelSchemaProperty);
      parentFieldFragment.reset();
    }

  }

  /**
   * When the section is not collapsed, renders the children inline without animation and makes the
   * container visible only once rendering completes. When it is collapsed, clears and hides the
   * container instead.
   */
  private void expandDefault() {
    Logger.debugWithTag("ZXZXZX SectionForm Field " + modelSchemaProperty.getFieldCompositeKey(), "setDefaultExpandedView");
    tapToSeeSectionLayout.setVisibility(GONE);


    if (collapsed) {
      sectionContainer.removeAllViews();
      sectionContainer.setVisibility(GONE);
    } else {
      this.populateLayout(modelSchemaProperty, sectionContainer, new FormFragment.SectionProgressListener() {
        @Override
        public void onComplete() {
          sectionContainer.setVisibility(VISIBLE);
        }

        @Override
        public void onProgress(int progress) {
        }
      });
    }

  }

  /**
   * Shows the expand-more arrow, tinted the same way as showCollapsedArrow.
   */
  private void showExpandedArrow() {
    expandCollapseImageView.setImageResource(R.drawable.ic_expand_more_white);
    Drawable drawable = expandCollapseImageView.getDrawable();
    if (drawable != null) {
      drawable.mutate();
      drawable.setColorFilter(getFontColor(), PorterDuff.Mode.SRC_ATOP);
    } else {
      drawable.mutate();
      drawable.setColorFilter(getResources().getColor(R.color.Yellow700), PorterDuff.Mode.SRC_ATOP);
    }
  }

  /**
   * Replaces the inline children with a tap row that opens the section as a separate page. The
   * title click is removed, so only the tap row opens the section. An empty map answer gives the
   * add_details label with the enter icon, and a filled map gives view_details with the check
   * icon. Any other answer leaves the labels as inflated.
   */
  @SuppressLint("SetTextI18n")
  private void showNewPageView() {
    expandCollapseImageView.setVisibility(GONE);
    sectionContainer.setVisibility(GONE);
    sectionContainer.setPadding(0, 0, 0, 0);
    tapToSeeSectionLayout.setVisibility(VISIBLE);
    titleHeadingLayout.setOnClickListener(null);
    tapToSeeSectionLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        tapToSeeSectionLayout.setEnabled(false);
        openSubForm();
        tapToSeeSectionLayout.setEnabled(true);

      }
    });
    if (getValue() != null && getValue() instanceof HashMap) {
      if (((HashMap) getValue()).size() == 0) {
        tapToSeeSectionView.setText(R.string.add_details);
        checkIcon.setVisibility(GONE);
        enterSignIcon.setVisibility(VISIBLE);
        tapToSeeSectionView.setTextColor(getResources().getColor(R.color.Blue600));
      } else {
        tapToSeeSectionView.setText(R.string.view_details);
        checkIcon.setVisibility(VISIBLE);
        enterSignIcon.setVisibility(GONE);
        tapToSeeSectionView.setTextColor(getResources().getColor(R.color.Blue600));
      }
    }
  }

  /**
   * Styles the header in layers, each able to override the one before: the level-based default
   * colour, then the schema's row-header (array) or title display configuration, then the
   * ContainerConfiguration parts from bindDisplayConfig. fontColor is updated along the way and
   * reused for the title, row badge, arrow and option icon, so setDefaultTitleColor must run first
   * to supply the fallback. Colour strings go through Color.parseColor, which throws
   * IllegalArgumentException on an unparseable value.
   */
  private void applyTitleStyle(String title, int rowWiseIndex) {


    setDefaultTitleColor(isTopLevel(modelSchemaProperty));
    // Named defaults, which ChatTextUtils turns into a sans-serif family and a text size in sp.
    String fontSize = "Small";
    String fontWeight = "Regular";
    String backgroundColor = "";
    // Array rows read their styling from the row-header configuration and other sections from the
    // title configuration; blank entries keep the defaults.
    if (ValidationUtils.isTrue(modelSchemaProperty.isFieldTypeArray())) {
      if (ValidationUtils.isNotNull(modelSchemaProperty.getRowHeaderDisplayConfiguration())) {
        RowHeaderDisplayConfiguration rowHeaderDisplayConfiguration = modelSchemaProperty.getRowHeaderDisplayConfiguration();
        fontSize = ValidationUtils.hasText(rowHeaderDisplayConfiguration.getFontSize()) ? rowHeaderDisplayConfiguration.getFontSize() : fontSize;
        fontWeight = ValidationUtils.hasText(rowHeaderDisplayConfiguration.getFontWeight()) ? rowHeaderDisplayConfiguration.getFontWeight() : fontWeight;
        setFontColor(ValidationUtils.hasText(rowHeaderDisplayConfiguration.getFontColor()) ? Color.parseColor(rowHeaderDisplayConfiguration.getFontColor()) : getFontColor());
        backgroundColor = ValidationUtils.hasText(rowHeaderDisplayConfiguration.getBackgroundColor()) ? rowHeaderDisplayConfiguration.getBackgroundColor() : backgroundColor;
      }
    } else {
      if (ValidationUtils.isNotNull(modelSchemaProperty.getTitleDisplayConfiguration())) {
        TitleDisplayConfiguration titleDisplayConfiguration = modelSchemaProperty.getTitleDisplayConfiguration();
        fontSize = ValidationUtils.hasText(titleDisplayConfiguration.getFontSize()) ? titleDisplayConfiguration.getFontSize() : fontSize;
        fontWeight = ValidationUtils.hasText(titleDisplayConfiguration.getFontWeight()) ? titleDisplayConfiguration.getFontWeight() : fontWeight;
        setFontColor(ValidationUtils.hasText(titleDisplayConfiguration.getFontColor()) ? Color.parseColor(titleDisplayConfiguration.getFontColor()) : getFontColor());
        backgroundColor = ValidationUtils.hasText(titleDisplayConfiguration.getBackgroundColor()) ? titleDisplayConfiguration.getBackgroundColor() : backgroundColor;
      }
    }

    SpannableBuilder titleBuilder = new SpannableBuilder();
    SpannableBuilder countBuilder = new SpannableBuilder();

    String titleFontWeightFamily = ChatTextUtils.toSansSerifFamily(fontWeight);
    int titleFontSize = ChatTextUtils.textSizeFor(fontSize);

    // The title is wrapped in a typeface span for the chosen weight and coloured with the current
    // font colour.
    titleBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create(titleFontWeightFamily, Typeface.NORMAL))).append(title, new Snippety()
        .textColor(getFontColor())).popSpan();

    titleTextView.setText(titleBuilder.build());
    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
    setExpandCollapseImageViewForSection(getFontColor());
    if (modelSchemaProperty.isFieldTypeArray()) {

      // The badge shows the one-based row number, so index 0 displays 1.
      countBuilder.append(String.valueOf(rowWiseIndex + 1), new Snippety().textColor(getFontColor()));
      rowCountView.setText(countBuilder.build());
      setUpOptionMenuIconColor(getFontColor());

      // A configured background tints the badge with the font colour at alpha 30 of 255, with 20dp
      // rounded corners. Without one, a level-based drawable is used.
      if (ValidationUtils.hasText(backgroundColor)) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(ViewUtilities.convertDpToPx(20, getContext()));
        shape.setColor(ColorUtils.setAlphaComponent(getFontColor(), 30));
        rowCountView.setBackground(shape);
      } else {
        setRowWiseCountBackground(isTopLevel(modelSchemaProperty));
      }

    }


    if (ValidationUtils.hasText(backgroundColor)) {

      // The header uses the configured colour with a thin stroke in the font colour. The eight
      // radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left corners, so
      // the top corners get 4px and the bottom corners almost none.
      GradientDrawable shape = new GradientDrawable();
      shape.setShape(GradientDrawable.RECTANGLE);
      shape.setCornerRadius(0);
      ((GradientDrawable) shape.mutate()).setCornerRadii(new float[]{4, 4, 4, 4, .1f, .1f, .1f, .1f});

      shape.setColor(Color.parseColor(backgroundColor));
      shape.setStroke(ViewUtilities.convertDpToPx(.5f, getContext()), getFontColor());
      titleHeadingLayout.setBackground(shape);

      // The body and the tap row share the header colour at alpha 50 of 255, a lighter version of
      // the header.
      int dynamicSectionBackgroundColor = ColorUtils.setAlphaComponent(Color.parseColor(backgroundColor), 50);
      sectionContainer.setBackgroundColor(dynamicSectionBackgroundColor);
      tapToSeeSectionLayout.setBackgroundColor(dynamicSectionBackgroundColor);

    } else {
      setSectionHeaderBackgroundColor(isTopLevel(modelSchemaProperty));
      setSectionContainerBackgroundColor(isTopLevel(modelSchemaProperty));
      setNewPageLayoutContainerBackgroundColor(isTopLevel(modelSchemaProperty));
    }


    // Display-configuration styling runs after the schema styling, so it takes precedence. A top
    // spacing value also moves the mandatory marker down by the same number of dp, keeping it
    // level with the title.
    if (titleConfig != null) {
      FormFieldViews.applyBackground(titleHeadingLayout, titleConfig.getBackgroundConfiguration());
      FormFieldViews.applyBackground(rowWiseTitleLayout, titleConfig.getBackgroundConfiguration());
      FormFieldViews.applyMargin(rowWiseTitleLayout, titleConfig.getSpacing());
      if (titleConfig.getSpacing() != null && titleConfig.getSpacing().getTop() != null) {
        int top = titleConfig.getSpacing().getTop();
        ViewUtilities.setMargins(mandatoryIcon, 0, ViewUtilities.convertDpToPx(top, getContext()), 0, 0);

      }

      if (ValidationUtils.isNotNull(titleConfig.getTextConfiguration())) {

        // here we are reading the prefix
        if (ValidationUtils.isNotNull(titleConfig.getTextConfiguration().getPrefixConfiguration())) {
          // The prefix view is shown only when its configuration has text settings and the schema
          // supplies localised prefix text; the suffix below follows the same rule.
          if (ValidationUtils.isNotNull(titleConfig.getTextConfiguration().getPrefixConfiguration().getTextConfiguration())
              && ValidationUtils.hasText(modelSchemaProperty.getLocalisedPrefixText())) {
            prefixTextView.setVisibility(View.VISIBLE);
            ContainerConfiguration containerConfiguration = titleConfig.getTextConfiguration().getPrefixConfiguration();
            FormFieldViews.applyBackground(prefixTextView, containerConfiguration.getBackgroundConfiguration());
            FormFieldViews.applyMargin(prefixTextView, containerConfiguration.getSpacing());
            CharSequence charSequence = FormFieldViews.styleText(prefixTextView, modelSchemaProperty.getLocalisedPrefixText(), containerConfiguration.getTextConfiguration());
            prefixTextView.setText(charSequence);
          }
        }


        // here we are reading the suffix
        if (ValidationUtils.isNotNull(titleConfig.getTextConfiguration().getSuffixConfiguration())) {
          if (ValidationUtils.isNotNull(titleConfig.getTextConfiguration().getSuffixConfiguration().getTextConfiguration())
              && ValidationUtils.hasText(modelSchemaProperty.getLocalisedSuffixText())) {
            suffixTextView.setVisibility(View.VISIBLE);
            ContainerConfiguration containerConfiguration = titleConfig.getTextConfiguration().getSuffixConfiguration();
            FormFieldViews.applyBackground(suffixTextView, containerConfiguration.getBackgroundConfiguration());
            FormFieldViews.applyMargin(suffixTextView, containerConfiguration.getSpacing());
            CharSequence charSequence = FormFieldViews.styleText(suffixTextView, modelSchemaProperty.getLocalisedSuffixText(), containerConfiguration.getTextConfiguration());
            suffixTextView.setText(charSequence);
          }

        }


      }
    }

    if (descriptionConfig != null) {
      FormFieldViews.applyBackground(hintTextView, descriptionConfig.getBackgroundConfiguration());
      FormFieldViews.applyMargin(hintTextView, descriptionConfig.getSpacing());
    }

    if (titleConfig != null && titleConfig.getTextConfiguration() != null) {
      // Restyles the title and row-count text already set. toString drops the earlier spans, so
      // the configured text style replaces them.
      CharSequence styledText = FormFieldViews.styleText(titleTextView, titleTextView.getText().toString(), titleConfig.getTextConfiguration());
      titleTextView.setText(styledText);

      styledText = FormFieldViews.styleText(rowCountView, rowCountView.getText().toString(), titleConfig.getTextConfiguration());
      rowCountView.setText(styledText);
      // The badge text size is then fixed at 14dp, whatever size the configuration set.
      rowCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      if (titleConfig.getTextConfiguration().getFontConfiguration() != null
          && ValidationUtils.hasText(titleConfig.getTextConfiguration().getFontConfiguration().getFontColor())) {
        // A configured font colour becomes the new shared fontColor and recolours the badge
        // background, the arrow and the option icon.
        int GradientColour = Color.parseColor(titleConfig.getTextConfiguration().getFontConfiguration().getFontColor());

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(ViewUtilities.convertDpToPx(20, getContext()));
        shape.setColor(ColorUtils.setAlphaComponent(GradientColour, 30));
        rowCountView.setBackground(shape);

        setFontColor(GradientColour);
        setExpandCollapseImageViewForSection(GradientColour);
        setUpOptionMenuIconColor(GradientColour);
      }
    }

    if (valueConfig != null) {
      FormFieldViews.applyBackground(sectionContainer, valueConfig.getBackgroundConfiguration());
      FormFieldViews.applyMargin(sectionContainer, valueConfig.getSpacing());
    }


  }

  /**
   * Tapping the header toggles expansion; showNewPageView removes this listener for separate-page
   * sections.
   */
  private void setupTitleClick() {
    titleHeadingLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggle();

      }
    });

  }

  /**
   * Builds the popup menu once, anchored to the option icon, and keeps references to its items for
   * later visibility changes; later calls do nothing. The edit icon is mutated before being tinted
   * black, so the shared resource is left untouched.
   */
  private void initMenu() {
    if (optionMenu == null) {
      optionMenu = new PopupMenu(getContext(), optionIconView);
      optionMenu.getMenuInflater().inflate(R.menu.menu_form_field, optionMenu.getMenu());
      copyMenuItem = optionMenu.getMenu().findItem(R.id.copy);
      clearMenuItem = optionMenu.getMenu().findItem(R.id.clear);
      editMenuItem = optionMenu.getMenu().findItem(R.id.edit);
      evalMenuItem = optionMenu.getMenu().findItem(R.id.eval);
      copyDataMenuItem = optionMenu.getMenu().findItem(R.id.copyData);
      deleteMenuItem = optionMenu.getMenu().findItem(R.id.delete);

      Drawable editMenuItemDrawable = editMenuItem.getIcon();
      if (editMenuItemDrawable != null) {
        editMenuItemDrawable.mutate();
        editMenuItemDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
      }
      updateMenuItems();
    }
  }

  /**
   * Installs the item handler and shows the menu. It runs on every option-icon tap and replaces
   * the previous listener. Copy data and delete pass the row index parsed from the composite key
   * to the array callback; parse failures are printed and otherwise ignored. Every click is
   * reported as handled.
   */
  private void setupMenuListener() {

    optionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.clear:
            setValue(null);
            break;
          case R.id.copy:
            if (getValue() != null) {
              ChatTextUtils.copyToClipboard(getContext(), getValue().toString());
            }
            break;
          case R.id.copyData:
            try {
              if (arrayFormFieldInterface != null) {
                arrayFormFieldInterface.expandIndex(parseRowIndex(modelSchemaProperty.getFieldCompositeKey()));
              }

            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
          case R.id.delete:
            try {
              if (arrayFormFieldInterface != null) {
                arrayFormFieldInterface.collapseIndex(parseRowIndex(modelSchemaProperty.getFieldCompositeKey()));
              }
              Log.d("asd", "asd");
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
          case R.id.eval:
            // The dialog is prefilled with 'this.' plus the key, or, when the first predicate is a
            // CALC action, with its formula, or otherwise with its condition. The text the user
            // enters is evaluated in the presenter's JavaScript engine. The result, or the full
            // stack trace on failure, is shown in a confirm box.
            String expressionString = "this." + modelSchemaProperty.getFieldCompositeKey();
            try {
              if (ValidationUtils.hasItems(modelSchemaProperty.getPredicates())) {
                Predicate predicate = modelSchemaProperty.getPredicates().get(0);
                if (predicate.getAction().equals("CALC")) {
                  expressionString = (String) predicate.getActionConfig().get("formula");
                } else if (predicate.getCondition() != null) {
                  expressionString = predicate.getCondition();
                }

              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            InputDialogFragment.showDialogWithText(new StringCallback() {
              @Override
              public void onTextReceived(String text) {
                try {
                  JSValue evaluatedValue = parentFieldFragment.presenter.getEngine().evaluateScript(text);
                  ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
                          .setTitle(evaluatedValue.toString())
                          .setIcon(R.drawable.exclamation_icon, 60, 60)
                          .setSecondaryText(getContext().getString(R.string.ok))
                          .setActionText(getContext().getString(R.string.cancel))
                      , parentFieldFragment.getChildFragmentManager(), "");
                } catch (Exception e) {
                  // The stack trace is written into a string so that it can serve as the dialog
                  // title.
                  StringWriter sw = new StringWriter();
                  PrintWriter pw = new PrintWriter(sw);
                  e.printStackTrace(pw);
                  String sStackTrace = sw.toString(); // stack trace

                  ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
                          .setTitle(sStackTrace)
                          .setIcon(R.drawable.exclamation_icon, 60, 60)
                          .setSecondaryText(getContext().getString(R.string.ok))
                          .setActionText(getContext().getString(R.string.cancel))
                      , parentFieldFragment.getChildFragmentManager(), "");
                }

              }
            }, "Eval", "Enter expression for key : " + modelSchemaProperty.getFieldCompositeKey(), expressionString);
            break;
        }
        return true;
      }
    });
    optionMenu.show();
  }

  /**
   * Both levels get 10dp of bottom padding, and nested sections also get a green hint. The option
   * icon and the delete item appear only for array-row keys in EDIT mode, so deleteMenuItem must
   * already have been set by initMenu.
   */
  private void updateMenuVisibility() {
    if (isTopLevel(modelSchemaProperty)) {
      sectionContainer.setPadding(0, 0, 0, ViewUtilities.convertDpToPx(10, getContext()));
    } else {
      sectionContainer.setPadding(0, 0, 0, ViewUtilities.convertDpToPx(10, getContext()));
      hintTextView.setTextColor(getResources().getColor(R.color.Green700));
    }
    if (isRowKey(modelSchemaProperty) && ValidationUtils.isEqual(getRenderMode(), "EDIT")) {
      optionIconView.setVisibility(View.VISIBLE);
      deleteMenuItem.setVisible(true);
    } else {
      optionIconView.setVisibility(View.GONE);
      deleteMenuItem.setVisible(false);
    }
  }


  private FormFragment getParentFieldFragment() {
    return parentFieldFragment;
  }

  /**
   * Reveals a container whose children are already rendered. It measures the container, sets its
   * height to zero, makes it visible and starts an animation whose frames restore the wrap-content
   * height and hide the progress bar. It then reruns predicate logic for this property against the
   * current form answers.
   */
  private void animateOpen(final View v) {
    v.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    v.getLayoutParams().height = 0;
    v.setVisibility(View.VISIBLE);
    Animation a = new Animation() {
      @Override
      protected void applyTransformation(float interpolatedTime, Transformation t) {
        v.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        v.requestLayout();
        progressBar.setVisibility(View.GONE);
      }

      // Returning false tells the animation framework that this animation leaves the view bounds
      // alone; the height change goes through the layout params and requestLayout instead.
      @Override
      public boolean willChangeBounds() {
        return false;
      }
    };


    v.startAnimation(a);
    parentFieldFragment.presenter.applyPredicateLogic(getModelSchemaProperty(), getModelSchemaProperty(), false, (HashMap<String, Object>) parentFieldFragment.getFormView().getFormAnswer().getAnswer());
  }

  /**
   * Yellow for top-level sections and green for nested ones; applyTitleStyle uses this as the
   * fallback font colour.
   */
  private void setDefaultTitleColor(boolean isTopLevel) {
    if (isTopLevel) {
      setFontColor(getResources().getColor(R.color.Yellow700));
    } else {
      setFontColor(getResources().getColor(R.color.Green700));
    }
  }

  private void setExpandCollapseImageViewForSection(int color) {

    Drawable drawable = expandCollapseImageView.getDrawable();
    if (drawable != null) {
      drawable.mutate();
      drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
  }

  /**
   * Level-based backgrounds, used here and in the setters below when no background colour is
   * configured: the yellow/outer variants for top level and the green/inner variants for nested
   * sections.
   */
  private void setNewPageLayoutContainerBackgroundColor(boolean isOuter) {

    tapToSeeSectionLayout.setBackgroundColor(ContextCompat.getColor(ApplicationFile.getInstance(), isOuter ? R.color.SectionYellowBackground : R.color.SectionGreenBackground));
  }

  /**
   * Looks up the parent field in the fragment's field container by tag. The cast throws
   * ClassCastException if the tagged view is not a CommonFormFieldView.
   */
  private void setParentFormField(String parentTAG) {
    parentFormField = (CommonFormFieldView) parentFieldFragment.fieldContainer.findViewWithTag(parentTAG);
  }

  /**
   * Builds an array row's title from the answers to the schema's row-header keys. Only keys with a
   * non-null answer are used, joined with ' - ' and ending in a space: keys name and age answered
   * 'Ann' and 30 give 'Ann - 30 '. When no key is answered, the title is the row label followed by
   * a space and the one-based index, so index 2 gives the label plus ' 3'.
   */
  private void setRowTitleAccordingToFieldValue(int rowWiseIndex) {
    StringBuilder stringBuilder = new StringBuilder();
    List<String> keysForRowHeader = new ArrayList<>();
    if (ValidationUtils.hasItems(modelSchemaProperty.getKeysForRowHeader())) {
      for (int keyIndex = 0; keyIndex < modelSchemaProperty.getKeysForRowHeader().size(); keyIndex++) {

        // This first pass filters the keys, so the loop below can tell which answered key is last
        // and end it with a space instead of a separator.
        String compositeKey = modelSchemaProperty.getFieldCompositeKey() + "." + modelSchemaProperty.getKeysForRowHeader().get(keyIndex);
        Object value = parentFieldFragment.getAnswerFor(compositeKey);
        if (ValidationUtils.isNotNull(value)) {

          keysForRowHeader.add(modelSchemaProperty.getKeysForRowHeader().get(keyIndex));

        }

      }
      if (ValidationUtils.hasItems(keysForRowHeader)) {
        for (int rowHeaderIndex = 0; rowHeaderIndex < keysForRowHeader.size(); rowHeaderIndex++) {

          String compositeKey = modelSchemaProperty.getFieldCompositeKey() + "." + keysForRowHeader.get(rowHeaderIndex);
          Object value = parentFieldFragment.getAnswerFor(compositeKey);
          ModelSchemaProperty schemaProperty = findSubProperty(modelSchemaProperty, keysForRowHeader.get(rowHeaderIndex));
          // Each answer is formatted for display through its own child schema, found by key.
          Object displayValue = FormFieldViews.getDisplayValue(schemaProperty, getContext(), value, null, null, null, null);

          if (rowHeaderIndex == keysForRowHeader.size() - 1) {
            stringBuilder.append(displayValue.toString());
            stringBuilder.append(" ");
          } else {
            stringBuilder.append(displayValue.toString());
            stringBuilder.append(" - ");
          }

        }
      }
    }

    if (ValidationUtils.hasText(stringBuilder.toString())) {
      applyTitleStyle(stringBuilder.toString(), rowWiseIndex);
    } else {
      applyTitleStyle(getContext().getString(R.string.row) + " " + (rowWiseIndex + 1), rowWiseIndex);
    }

  }


  private void setRowWiseCountBackground(boolean isOuter) {
    rowCountView.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(), isOuter ? R.drawable.rounded_outer_section_row_count_background : R.drawable.rounded_inner_section_row_count_background));

  }

  private void setSectionContainerBackgroundColor(boolean isOuter) {
    sectionContainer.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(), isOuter ? R.drawable.section_background : R.drawable.green_section_background));
  }

  private void setSectionHeaderBackgroundColor(boolean isOuter) {
    titleHeadingLayout.setBackground(ContextCompat.getDrawable(getContext(), isOuter ? R.drawable.outer_section_header : R.drawable.inner_section_header));
  }


  private void setUpOptionMenuIconColor(int color) {
    Drawable drawable = optionIconView.getDrawable();
    if (drawable != null) {
      drawable.mutate();
      drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
  }

  /**
   * The retry link enqueues an urgent master-data fetch for this property of the parent fragment's
   * form.
   */
  private void setUpSyncClickListener(final ModelForm modelForm) {
    retryTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UrgentFetchFormMasterDataFromServerJob.enqueueUrgentFetch(ApplicationFile.getInstance(), parentFieldFragment.getForm(), modelSchemaProperty, false);
        Logger.debugWithTag("Master_Sync", "SYNC TRIGGERED from retry clicked");
      }
    });

  }

  /**
   * Outside read mode, walks the section's ordered child keys and sets each child schema's field
   * name and composite key: the parent key, '.', and the name, so 'person' and 'age' give
   * 'person.age'. It writes the access matrix's answer into the form answers only when the child
   * has no answer yet. Child schemas are changed in place, and a failure on one child is printed
   * while the loop continues.
   */
  private void applyChildAccessMatrices(ModelSchemaProperty schemaProperty) {


    if (ValidationUtils.isFalse(parentFieldFragment.isReadMode())) {
      for (String key : schemaProperty.getOrder()) {
        if (ValidationUtils.hasText(key)) {
          if (schemaProperty.getProperties() != null && schemaProperty.getProperties().containsKey(key)) {
            if (schemaProperty.getProperties().get(key) != null) {
              try {
                ModelSchemaProperty modelSchemaProperty = (ModelSchemaProperty) schemaProperty.getProperties().get(key);
                modelSchemaProperty.setFieldName(key);
                String compositeKey = schemaProperty.getFieldCompositeKey() + ".";
                modelSchemaProperty.setFieldCompositeKey(compositeKey + modelSchemaProperty.getFieldName());

                Object value = FormFragment.getAnswerValue(modelSchemaProperty.getFieldCompositeKey(), (HashMap<String, Object>) parentFieldFragment.getFormView().getFormAnswer().getAnswer());
                AccessMatrix accessMatrix = modelSchemaProperty.getAccessMatrix();

                if (accessMatrix != null && accessMatrix.getAnswer() != null) {
                  if (ValidationUtils.isNotNull(parentFieldFragment.getFormView())) {
                    if (value == null) {
                      Object defaultValue = accessMatrix.getAnswer();
                      FormFragment.setAnswerValue(modelSchemaProperty.getFieldCompositeKey(), defaultValue, (HashMap<String, Object>) parentFieldFragment.getFormView().getFormAnswer().getAnswer(), false);
                    }
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }
      }
    }
  }

  /**
   * Pushes the current answer of each direct child field back into that field, looked up by
   * composite key. It is skipped when the section itself has no answer, and children that are not
   * form fields are ignored.
   */
  private void refreshChildValues() {
    if (getValue() != null && sectionContainer != null) {
      for (int index = 0; index < sectionContainer.getChildCount(); index++) {
        if (sectionContainer.getChildAt(index) instanceof BaseFormField) {
          BaseFormField baseFormField = (BaseFormField) sectionContainer.getChildAt(index);
          baseFormField.setValue(parentFieldFragment.getAnswerFor(baseFormField.getModelSchemaProperty().getFieldCompositeKey()));
        }
      }
    }
  }

  /**
   * Returns the child schema for itemKey, converted through the shared object mapper, or null when
   * the key is not in the order list. The conversion also turns a map-shaped entry into a
   * ModelSchemaProperty.
   */
  private ModelSchemaProperty findSubProperty(ModelSchemaProperty formProperty, String itemKey) {
    ModelSchemaProperty formField = null;
    for (String key : formProperty.getOrder()) {
      if (ValidationUtils.isEqual(key, itemKey)) {
        formField = ApplicationFile.getInstance().getObjectMapper().convertValue(formProperty.getProperties().get(key), ModelSchemaProperty.class);
      }
    }
    return formField;
  }


  /**
   * Reads the integer after the last '#', so 'a.items#3' gives 3. Integer.parseInt throws
   * NumberFormatException when that text is not a plain integer, as for 'items#2.name', or for a
   * key with no '#', where the whole key is parsed.
   */
  private int parseRowIndex(String key) {
    StringBuilder sb = new StringBuilder(key);
    return Integer.parseInt(sb.substring(sb.lastIndexOf("#") + 1, sb.length()));
  }

  /**
   * Counts '.' characters, which gives the nesting depth: 'a.b.c' gives 2 and a flat key gives 0.
   */
  private static int countDots(String s) {
    int count = 0;
    for (int i = 0; i < s.length(); i++)
      if (s.charAt(i) == '.') count++;
    return count;
  }

  /**
   * Returns the key up to its last dot, so 'a.b.c' gives 'a.b'. The key must contain a dot;
   * otherwise lastIndexOf returns -1 and substring throws.
   */
  private String parentKeyOf(String key) {
    return key.substring(0, key.lastIndexOf("."));
  }

  /**
   * Forces collapsed to false so that the following toggle takes its collapse branch. reset
   * therefore always closes the section and never selects an accordion index.
   */
  public void reset() {
    collapsed = false;
    toggle();
  }

  /**
   * Shows or hides the error view and moves the header down by 12dp while the error shows.
   * errorPresent is only ever set to true here; hiding the error leaves it unchanged.
   */
  public void setErrorVisible(String error_message, boolean visibility) {
    try {
      if (visibility) {
        errorView.setVisibility(VISIBLE);
        ViewUtilities.setMargins(titleHeadingLayout, 0, ViewUtilities.convertDpToPx(12, getContext()), 0, 0);
        setErrorPresent(true);
      } else {
        errorView.setVisibility(GONE);
        ViewUtilities.setMargins(titleHeadingLayout, 0, 0, 0, 0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Binds the title, hint, margins and mandatory marker from the schema and the display
   * configuration. An array row gets its title from its answers and a top margin of 8dp for the
   * first row or 5dp for later rows. Other sections use the localised title and an optional hint.
   * The method ends with updateMenuVisibility, so initMenu must already have run, as
   * commonInitializer arranges.
   */
  public void bindDisplayConfig() {

    if (fieldDisplayConfiguration != null) {
      titleConfig = fieldDisplayConfiguration.getTitleConfiguration();
    }
    if (fieldDisplayConfiguration != null) {
      descriptionConfig = fieldDisplayConfiguration.getDescriptionConfiguration();
    }
    if (fieldDisplayConfiguration != null) {
      valueConfig = fieldDisplayConfiguration.getValueConfiguration();
    }


    String titleAsperField = ValidationUtils.hasText(modelSchemaProperty.getLocalisedTitle()) ? modelSchemaProperty.getLocalisedTitle() : "";
    if (ValidationUtils.isNotNull(modelSchemaProperty)) {
      if (modelSchemaProperty.isFieldTypeArray()) {

        int rowWiseIndex = parseRowIndex(modelSchemaProperty.getFieldCompositeKey());
        if (rowWiseIndex == 0) {
          ViewUtilities.setMargins(fieldContainerLayout, ViewUtilities.convertDpToPx(10, getContext()), ViewUtilities.convertDpToPx(8, getContext()),
              ViewUtilities.convertDpToPx(10, getContext()), ViewUtilities.convertDpToPx(5, getContext()));

        } else {
          ViewUtilities.setMargins(fieldContainerLayout, ViewUtilities.convertDpToPx(10, getContext()), ViewUtilities.convertDpToPx(5, getContext()),
              ViewUtilities.convertDpToPx(10, getContext()), ViewUtilities.convertDpToPx(5, getContext()));

        }

        if (!getRenderMode().equals("EDIT") && getRenderMode().equals("READ")) {
          hintTextView.setVisibility(GONE);
        }
        setRowTitleAccordingToFieldValue(rowWiseIndex);

      } else {

        applyTitleStyle(titleAsperField, 0);
        rowCountView.setVisibility(GONE);

        if (ValidationUtils.hasText(modelSchemaProperty.getLocalisedHint())) {
          // The hint's HTML is converted to text and wrapped in parentheses, and
          // LinkMovementMethod makes any links in it tappable.
          String hint = "(" + Html.fromHtml(modelSchemaProperty.getLocalisedHint()) + ")";
          this.hintTextView.setText(hint);
          hintTextView.setTextColor(getResources().getColor(R.color.Yellow700));
          hintTextView.setVisibility(View.VISIBLE);
          hintTextView.setClickable(true);

          if (descriptionConfig != null && descriptionConfig.getTextConfiguration() != null) {
            CharSequence charSequence = FormFieldViews.styleText(hintTextView, "(" + Html.fromHtml(modelSchemaProperty.getLocalisedHint()) + ")", descriptionConfig.getTextConfiguration());
            this.hintTextView.setText(charSequence);

          }
          this.hintTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
          this.hintTextView.setVisibility(View.GONE);
        }

        ViewUtilities.setMargins(fieldContainerLayout, ViewUtilities.convertDpToPx(10, getContext()), ViewUtilities.convertDpToPx(8, getContext()),
            ViewUtilities.convertDpToPx(10, getContext()), ViewUtilities.convertDpToPx(5, getContext()));

      }
    }


    optionIconView.setVisibility(View.GONE);
    // A missing required flag is written back to the schema as false, so the unboxing below and
    // any later reader get a non-null value.
    if (modelSchemaProperty.isRequiredField() == null) {
      modelSchemaProperty.setRequiredField(false);
    }
    if (modelSchemaProperty.isRequiredField()) {
      mandatoryIcon.setVisibility(VISIBLE);
    } else {
      // INVISIBLE, unlike GONE, keeps the marker's space in the layout.
      mandatoryIcon.setVisibility(View.INVISIBLE);
    }

    updateMenuVisibility();

  }


  /**
   * Applies each part of the access matrix that is set, in this order: visibility, answer,
   * mandatory flag, read-only mode. isMatrixApplicable accepts every matrix.
   */
  @Override
  public void applyAccessMatrix(AccessMatrix accessMatrix) {
    if (ValidationUtils.isNotNull(accessMatrix)) {
      if (isMatrixApplicable(accessMatrix)) {

        if (ValidationUtils.hasText(accessMatrix.getVisibility())) {
          applyVisibility(accessMatrix.getVisibility());
        }
        if (ValidationUtils.isNotNull(accessMatrix.getAnswer())) {
          applyAnswer(accessMatrix.getAnswer());
        }
        if (ValidationUtils.isNotNull(accessMatrix.isMandatory())) {
          applyMandatory(accessMatrix.isMandatory());
        }
        if (ValidationUtils.isNotNull(accessMatrix.isReadOnly())) {
          applyReadOnly(accessMatrix.isReadOnly());
        }
      }
    }

  }

  /**
   * Inflates the node layout when the schema layout is 'horizontalScroll' and the regular section
   * layout otherwise, then binds the views. The order after binding matters. Child defaults are
   * written before any rendering, and initMenu runs before bindDisplayConfig because
   * bindDisplayConfig's updateMenuVisibility uses the delete item. The header hides when a display
   * configuration exists without a title part.
   */
  @Override
  public void commonInitializer() {
    super.commonInitializer();

    Logger.debugWithTag("ZXZXZX SectionForm Field " + modelSchemaProperty.getFieldCompositeKey(), "commonInitializer");
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    if (ValidationUtils.isNotNull(modelSchemaProperty.getLayout()) && modelSchemaProperty.getLayout().equals("horizontalScroll")) {
      inflater.inflate(R.layout.layout_section_node, this);
    } else {
      inflater.inflate(R.layout.layout_section, this);

    }


    tapToSeeSectionView = findViewById(R.id.tapToSeeSection);
    checkIcon = findViewById(R.id.check);
    enterSignIcon = findViewById(R.id.enter_sign);
    progressBar = findViewById(R.id.progress_bar);
    verticalLineView = findViewById(R.id.verticalLine);
    syncTextView = findViewById(R.id.text_view_sync);
    syncTextContainer = findViewById(R.id.relative_layout_sync_text_view_container);
    subTextView = findViewById(R.id.sub_text);
    prefixTextView = findViewById(R.id.prefixTextView);
    suffixTextView = findViewById(R.id.suffixTextView);
    titleTextView = (TextView) findViewById(R.id.titleAsperField);
    rowWiseTitleLayout = (LinearLayout) findViewById(R.id.row_wise_title_mandatory_layout);
    rowCountView = (TextView) findViewById(R.id.rowWiseCount);
    titleHeadingLayout = findViewById(R.id.title_heading_layout);
    hintTextView = (TextView) findViewById(R.id.HintAsperField);
    optionIconView = findViewById(R.id.option_icon);
    expandCollapseImageView = findViewById(R.id.exapand_collapse_image_view);
    mandatoryIcon = (TextView) findViewById(R.id.mandatory_icon);
    validationMessageView = (TextView) findViewById(R.id.validationMessage);
    retryTextView = findViewById(R.id.retry_text_view);

    removeArrayImageView = findViewById(R.id.remove_array_image_view);
    fieldContainerLayout = (ConstraintLayout) findViewById(R.id.constraint_layout_field_container);
    tapToSeeSectionLayout = (RelativeLayout) findViewById(R.id.tapToSeeSectionLayout);
    sectionContainer = (LinearLayout) findViewById(R.id.section_container);
    errorView = findViewById(R.id.error_view);

    if (fieldDisplayConfiguration != null) {
      fieldContainerConfig = fieldDisplayConfiguration.getFieldContainerConfiguration();
    }

    this.applyChildAccessMatrices(modelSchemaProperty);

    setupTitleClick();

    initMenu();

    bindDisplayConfig();

    if (fieldDisplayConfiguration != null) {
      titleHeadingLayout.setVisibility(fieldDisplayConfiguration.getTitleConfiguration() == null ? View.GONE : View.VISIBLE);
    } else {
      titleHeadingLayout.setVisibility(View.VISIBLE);
    }

    if (fieldContainerConfig != null) {
      FormFieldViews.applyBackground(fieldContainerLayout, fieldContainerConfig.getBackgroundConfiguration());
      FormFieldViews.applyMargin(fieldContainerLayout, fieldContainerConfig.getSpacing());
    }

  }

  /**
   * Container height captured just before a collapse, used to correct the scroll position.
   */
  private int measuredHeight;

  /**
   * Expands a collapsed section or collapses an expanded one. Expanding shows the arrow and the
   * progress bar, tells the accordion which row is selected, and posts the rendering to the
   * container's message queue; onComplete then animates the container open. Collapsing captures
   * the height, clears the children and, when this row is above the accordion's expanded row,
   * scrolls the parent up by that height. For example, collapsing row 1 while row 3 is expanded,
   * with a height of 400px, scrolls up by 400px.
   */
  public void toggle() {
    if (collapsed) {
      collapsed = false;
      showExpandedArrow();
      if (arrayFormFieldInterface != null) {
        arrayFormFieldInterface.setSelectedAccordionIndex(parseIndex(getModelSchemaProperty().getFieldCompositeKey()));
      }
      progressBar.setVisibility(View.VISIBLE);
      sectionContainer.post(new Runnable() {
        @Override
        public void run() {
          populateLayout(modelSchemaProperty, sectionContainer, new FormFragment.SectionProgressListener() {
            @Override
            public void onComplete() {
              animateOpen(sectionContainer);
            }

            @Override
            public void onProgress(int progress) {

            }
          });
        }
      });

    } else {
      // The height must be read before clearGroup empties the container.
      measuredHeight = sectionContainer.getMeasuredHeight();
      int arrayIndex = parseIndex(getModelSchemaProperty().getFieldCompositeKey());
      clearGroup(sectionContainer);
      if (arrayFormFieldInterface != null) {
        // A null expanded index skips the scroll correction entirely.
        if (arrayFormFieldInterface.getAccordianExpandedIndex() != null) {
          if (arrayIndex < arrayFormFieldInterface.getAccordianExpandedIndex())
            parentFieldFragment.scrollView.scrollTo(0, parentFieldFragment.scrollView.getScrollY() - measuredHeight);
        }
      }
      showCollapsedArrow();
      collapsed = true;
    }
  }

  public int getFontColor() {
    return fontColor;
  }

  /**
   * Re-reads the answer from the form's answer map on every call and caches it in value, so the
   * result follows the shared answers rather than the constructor value.
   */
  @Override
  public Object getValue() {
    value = FormFragment.getAnswerValue(modelSchemaProperty.getFieldCompositeKey(), (HashMap<String, Object>) getParentFieldFragment().getFormView().getFormAnswer().getAnswer());
    return value;
  }

  /**
   * Both initializers bind the views first and then render; only the read-only flag they pass on
   * differs.
   */
  @Override
  public void initializeFormFieldInEditMode() {
    Logger.debugWithTag("ZXZXZX SectionForm Field " + modelSchemaProperty.getFieldCompositeKey(), "initializeFormFieldInEditMode");
    commonInitializer();
    renderWithRespectToMode(false);
  }

  @Override
  public void initializeFormFieldInReadOnlyMode() {
    Logger.debugWithTag("ZXZXZX SectionForm Field " + modelSchemaProperty.getFieldCompositeKey(), "initializeFormFieldInReadOnlyMode");
    commonInitializer();
    renderWithRespectToMode(true);
  }


  private boolean isMatrixApplicable(AccessMatrix accessMatrix) {
    return true;
  }

  /**
   * Two nulls are equal, and a single null is not. Otherwise maps are compared with mapsEqual and
   * lists with listsEqual, and any other pair of types, or a mixed pair, counts as different.
   */
  @Override
  public boolean isSameValue(Object newValue, Object oldValue) {
    if (ValidationUtils.isNull(newValue) && ValidationUtils.isNull(oldValue)) {
      return true;
    } else if (ValidationUtils.isNull(newValue)) {
      return false;
    } else if (ValidationUtils.isNull(oldValue)) {
      return false;
    } else {
      if (newValue instanceof HashMap && oldValue instanceof HashMap)
        return ValidationUtils.mapsEqual((HashMap<String, Object>) newValue, (HashMap<String, Object>) oldValue);
      else if (newValue instanceof ArrayList && oldValue instanceof ArrayList)
        return ValidationUtils.listsEqual((ArrayList<HashMap<String, Object>>) newValue, (ArrayList<HashMap<String, Object>>) oldValue);
      else
        return false;
    }
  }

  /**
   * Ignores a null answer; otherwise sets this field's value and writes the answer into the parent
   * form under the composite key.
   */
  public void applyAnswer(Object answer) {
    if (ValidationUtils.isNotNull(answer)) {
      setValue(answer);
      getParentFieldFragment().setAnswerValueForForm(modelSchemaProperty.getFieldCompositeKey(), answer, false);
    }

  }

  /**
   * Shows or hides the marker and keeps the parent schema's required list in step with this
   * field's name. The name is added once when the field is mandatory and removed when it is not.
   * If the parent fragment has no schema, only the marker changes; a missing required list is
   * replaced by an empty one.
   */
  public void applyMandatory(boolean mandatory) {
    if (mandatory) {
      setMandatoryIconVisibility(true);
      if (ValidationUtils.isNull(getParentFieldFragment().getSchemaProperty())) {
        return;
      }
      if (ValidationUtils.isNull(getParentFieldFragment().getSchemaProperty().getRequired())) {
        getParentFieldFragment().getSchemaProperty().setRequired(new ArrayList<String>());
      }
      if (ValidationUtils.isFalse(getParentFieldFragment().getSchemaProperty().getRequired().contains(modelSchemaProperty.getFieldName()))) {
        getParentFieldFragment().getSchemaProperty().getRequired().add(modelSchemaProperty.getFieldName());
      }
    } else {
      setMandatoryIconVisibility(false);
      if (ValidationUtils.isNull(getParentFieldFragment().getSchemaProperty())) {
        return;
      }
      if (ValidationUtils.isNullOrEmpty(getParentFieldFragment().getSchemaProperty().getRequired())) {
        getParentFieldFragment().getSchemaProperty().setRequired(new ArrayList<String>());
      } else if (ValidationUtils.isTrue(getParentFieldFragment().getSchemaProperty().getRequired().contains(modelSchemaProperty.getFieldName()))) {
        getParentFieldFragment().getSchemaProperty().getRequired().remove(modelSchemaProperty.getFieldName());
      }
    }
  }

  /**
   * Read-only maps to the READ render mode, and anything else maps to EDIT.
   */
  public void applyReadOnly(boolean readOnly) {
    setRenderMode(readOnly ? "READ" : "EDIT");
  }

  /**
   * Forwards child value changes to the parent fragment under the given property.
   */
  @Override
  public void onFormFieldValueChanged(ModelSchemaProperty modelSchemaProperty, Object value, boolean fromSearch) {
    parentFieldFragment.updateFieldValue(modelSchemaProperty, value, false);
  }


  /**
   * 'INVISIBLE' also removes the field from the layout, as 'GONE' does, but only 'GONE' clears the
   * value. Any other string changes nothing.
   */
  public void applyVisibility(String visibility) {
    if (ValidationUtils.isEqual(visibility, "VISIBLE")) {
      setVisibility(View.VISIBLE);
    } else if (ValidationUtils.isEqual(visibility, "INVISIBLE")) {
      setVisibility(View.GONE);
    } else if (ValidationUtils.isEqual(visibility, "GONE")) {
      setValue(null);
      setVisibility(View.GONE);
    }
  }

  /**
   * Hides the container and discards its children; populateLayout rebuilds them on the next
   * expand.
   */
  public void clearGroup(final ViewGroup sectionContainer) {
    sectionContainer.getMeasuredHeight();
    sectionContainer.setVisibility(GONE);
    sectionContainer.removeAllViews();
  }


  /**
   * Chooses the initial presentation from the schema layout. In read mode, the collapsed layout
   * collapses and the four no-action layouts leave the views as inflated; every other layout,
   * including accordion and new page, expands inline, because the accordion test starts with
   * isReadMode. In edit mode, the option icon opens the menu and nested keys without a layout
   * become new-page sections. There, a collapsed layout stays expanded until it has an answer, and
   * new-page sections get the tap row.
   */
  @Override
  public void renderWithRespectToMode(boolean isReadOnly) {

    expandCollapseImageView.setVisibility(VISIBLE);
    if (parentFieldFragment.isReadMode()) {
      tapToSeeSectionLayout.setVisibility(GONE);
      if (modelSchemaProperty.getLayout() != null) {
        switch (modelSchemaProperty.getLayout()) {
          case EXPAND_LAYOUT:
            expandDefault();
            break;
          case ACCORDIAN_LAYOUT:
            if (parentFieldFragment.isReadMode() || (arrayFormFieldInterface != null && arrayFormFieldInterface.isIndexExpanded(parseIndex(modelSchemaProperty.getFieldCompositeKey())))) {
              showExpandedArrow();
              expandDefault();
            } else {
              showCollapsedArrow();
              collapseSection();
            }
            break;
          case COLLAPSED_LAYOUT:
            showCollapsedArrow();
            collapseSection();
            break;
          case INLINE_LAYOUT:
            break;
          case COLLAPSIBLE_LAYOUT:
            break;
          case BOOK_LAYOUT:
            break;
          case EXPANDABLE_LAYOUT:
            break;
          case NEW_PAGE_LAYOUT:
            expandDefault();
            break;
          default:
            expandDefault();
            break;
        }
      } else {
        expandDefault();
      }
    } else {
      optionIconView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          setupMenuListener();
        }
      });
      mandatoryIcon.setVisibility(View.INVISIBLE);
      // depth counts the dots: 'person.address' gives depth 1 and parentKey 'person', and with no
      // layout set the section is switched to a new page.
      depth = countDots(modelSchemaProperty.getFieldCompositeKey());
      if (ValidationUtils.isGreaterThan(depth, defaultDepth)) {
        parentKey = parentKeyOf(modelSchemaProperty.getFieldCompositeKey());
        if (getModelSchemaProperty().getLayout() == null && getModelSchemaProperty().getFieldCompositeKey().contains(".")) {
          getModelSchemaProperty().setLayout(NEW_PAGE_LAYOUT);
        }
      }

      if (modelSchemaProperty.getLayout() != null) {
        switch (modelSchemaProperty.getLayout()) {
          case EXPAND_LAYOUT:
            expandDefault();
            break;
          case ACCORDIAN_LAYOUT:
            if (arrayFormFieldInterface != null && arrayFormFieldInterface.isIndexExpanded(parseIndex(modelSchemaProperty.getFieldCompositeKey()))) {
              showExpandedArrow();
              expandDefault();
            } else {
              showCollapsedArrow();
              collapseSection();
            }
            break;
          case COLLAPSED_LAYOUT:
            // An answered section collapses, while an unanswered one is shown expanded.
            if (getValue() != null) {
              showCollapsedArrow();
              collapseSection();
            } else {
              showExpandedArrow();
              expandDefault();
            }
            break;
          case INLINE_LAYOUT:
            break;
          case COLLAPSIBLE_LAYOUT:
            break;
          case BOOK_LAYOUT:
            break;
          case EXPANDABLE_LAYOUT:
            break;
          case NEW_PAGE_LAYOUT:
            showNewPageView();
            break;
          default:
            expandDefault();
            break;
        }
      } else {
        expandDefault();
      }
    }
  }

  public void setErrorPresent(boolean errorPresent) {
    this.errorPresent = errorPresent;
  }

  public void setFontColor(int fontColor) {
    this.fontColor = fontColor;
  }

  /**
   * GONE hides the marker without keeping its space, unlike the INVISIBLE state set in
   * bindDisplayConfig.
   */
  public void setMandatoryIconVisibility(boolean isVisible) {
    mandatoryIcon.setVisibility(isVisible ? VISIBLE : GONE);
  }

  /**
   * Opens a hidden accordion section so that a validation status inside it can be shown. The
   * render is posted as an ExpandRunnable, whose callback animates the container open and then
   * marks the field tagged with the result's message. Visible sections and other layouts are left
   * as they are.
   */
  public void expandForValidation(ValidationResult validationResult) {
    if (sectionContainer.getVisibility() != View.VISIBLE) {
      if (modelSchemaProperty.getLayout() != null) {
        if (modelSchemaProperty.getLayout().equals(ACCORDIAN_LAYOUT)) {
          showExpandedArrow();
          if (arrayFormFieldInterface != null) {
            arrayFormFieldInterface.setSelectedAccordionIndex(parseIndex(getModelSchemaProperty().getFieldCompositeKey()));
          }
          progressBar.setVisibility(View.VISIBLE);
          // Posting defers the render until the work already queued on the container's UI thread
          // has run.
          sectionContainer.post(new ExpandRunnable(this, validationResult));
        }
      }
    }
  }

  /**
   * Edit-mode updates always refresh the child values, while read-mode updates refresh them only
   * when the parent fragment has a value.
   */
  @Override
  public void updateFormFieldInEditMode() {
    this.refreshChildValues();
    Logger.debugWithTag("ZXZXZX SectionForm Field " + modelSchemaProperty.getFieldCompositeKey(), "updateFormFieldInEditMode");
  }

  @Override
  public void updateFormFieldInReadOnlyMode() {
    if (parentFieldFragment.hasValue()) {
      refreshChildValues();
    }
  }


}
