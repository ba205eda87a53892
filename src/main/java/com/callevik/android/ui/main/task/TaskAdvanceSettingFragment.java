/*
 * Builds the advanced-settings page of task creation: a checkbox that allows declining, outlined
 * start and decline buttons, and two nested form fragments. One nested form holds button labels
 * and colors, the other a list of alerts. onCreateView binds the views, takes the hosting
 * CreateTaskActivity, posts creation of both child fragments, and styles the buttons from
 * activity-level configs or built-in defaults. Once the button form exists, its answers under keys
 * buttonConfig0 to buttonConfig3 override those configs. Alert answers live in formAnswer under
 * alertConfig0 and are converted to and from ReminderConfig objects, while most FormView calls
 * from the child forms are passed on to FormViewHelper.
 */
package com.callevik.android.ui.main.task;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ButtonConfig;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReminderConfig;
import com.callevik.android.models.ScheduleConfig;
import com.callevik.android.models.TaskCriteria;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.FormViewHelper;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;
import com.callevik.policeERP.R;

import app.formui.FormFragment;
import app.formui.TaskFormFragment;
import app.formui.TaskTemplateFormFragment;
import app.util.ChatTextUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Must be hosted by a CreateTaskActivity: onCreateView casts requireActivity() to it, and nearly
 * every method reads settings from it.
 */
public class TaskAdvanceSettingFragment
  extends Fragment
  implements FormView
{
  /**
   * Set in onCreateView; every styling and loading method dereferences it, so none of them may run
   * before the view is created.
   */
  CreateTaskActivity createTaskActivity;
  @BindView(R.id.abortButton)
  Button abortButton;
  @BindView(R.id.alertConfigurationRadioButton)
  RadioButton alertConfigurationRadioButton;
  @BindView(R.id.allowDeclineCheckBox)
  CheckBox allowDeclineCheckBox;
  /**
   * Null until the runnable posted by loadButtonConfigurationFragment runs; updateStartButton and
   * updateAbortButton check for null first, while getStartButtonConfig and getDeclineButtonConfig
   * require it to be set.
   */
  TaskFormFragment buttonConfigurationFragment;
  @BindView(R.id.buttonSettingsRadioButton)
  RadioButton buttonSettingsRadioButton;
  /**
   * Alert answers, created lazily by getFormAnswer; getReminderConfigs reads this field directly
   * and so needs getFormAnswer to have run first.
   */
  ModelFormAnswer formAnswer;
  @BindView(R.id.nestedViewForAlertConfiguration)
  NestedScrollView nestedViewForAlertConfiguration;
  @BindView(R.id.nestedViewForButtonConfiguration)
  NestedScrollView nestedViewForButtonConfiguration;
  @BindView(R.id.placeHolderForAlertConfigurationContainer)
  LinearLayout placeHolderForAlertConfigurationContainer;
  @BindView(R.id.placeHolderForButtonConfigurationContainer)
  LinearLayout placeHolderForButtonConfigurationContainer;
  @BindView(R.id.placeHolderForButtonConfigurationFragment)
  LinearLayout placeHolderForButtonConfigurationFragment;
  @BindView(R.id.startButton)
  Button startButton;
  
  /**
   * The section helpers differ only in type: "object" groups named fields, "array" marks a
   * repeatable list, and both carry the description "section".
   */
  private ModelSchemaProperty newObjectSection(String title)
  {
    ModelSchemaProperty property = new ModelSchemaProperty();
    property.setTitle(title);
    property.setType("object");
    property.setDescription("section");
    return property;
  }
  
  private ModelSchemaProperty newArraySection(String title)
  {
    ModelSchemaProperty property = new ModelSchemaProperty();
    property.setTitle(title);
    property.setType("array");
    property.setDescription("section");
    return property;
  }
  
  private ModelSchemaProperty newTextField(String title)
  {
    ModelSchemaProperty property = new ModelSchemaProperty();
    property.setTitle(title);
    property.setType("string");
    property.setDescription("textfield");
    return property;
  }
  
  public static TaskAdvanceSettingFragment newInstance(String groupId)
  {
    TaskAdvanceSettingFragment fragment = new TaskAdvanceSettingFragment();
    // The bundle is attached empty; the child fragments take their group id from
    // CreateTaskActivity.getGroupId() in the load methods, not from these arguments.
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }
  
  @OnClick(R.id.allowDeclineCheckBox)
  public void allowDeclineCheckBoxClicked()
  {
    // Restyles the decline button and shows or hides it to match the new checked state.
    updateAbortButton();
  }
  
  // Field keys of an alert: "0" schedule, "1" channels, "2" title, "3" description.
  private ModelSchemaProperty buildAlertConfigSchema()
  {
    ModelSchemaProperty section = newArraySection("");
    ArrayList rootOrder = new ArrayList();
    rootOrder.add(new String("0"));
    ModelSchemaProperty alertList = newArraySection(getString(R.string.alert));
    HashMap rootProperties = new HashMap();
    rootProperties.put("0", alertList);
    section.setOrder(rootOrder);
    section.setProperties(rootProperties);
    // From here section is the schema of a single alert; alertList receives it as its item type
    // below, and this object is what the method returns.
    section = newObjectSection(getString(R.string.alert));
    ArrayList alertOrder = new ArrayList();
    alertOrder.add(new String("0"));
    alertOrder.add(new String("1"));
    alertOrder.add(new String("2"));
    alertOrder.add(new String("3"));
    HashMap alertFields = new HashMap();
    alertFields.put("0", newRecurrenceField(getString(R.string.schedule_at)));
    // Labels as shown in the form; toReminderConfig maps "App" to NOTIFICATION and upper-cases any
    // other label.
    ArrayList channels = new ArrayList();
    channels.add("App");
    channels.add("Email");
    alertFields.put("1", newRadioListField(getString(R.string.content), channels));
    alertFields.put("2", newTextField(createTaskActivity.getString(R.string.title)));
    alertFields.put("3", newTextField(getString(R.string.description)));
    section.setOrder(alertOrder);
    section.setProperties(alertFields);
    alertList.setItems(section);
    section.setFieldCompositeKey("alertConfig");
    return section;
  }
  
  // One alert that notifies in the app 15 minutes ahead.
  public LinkedHashMap<String, Object> createDefaultAlertAnswer()
  {
    LinkedHashMap answer = new LinkedHashMap();
    ArrayList alerts = new ArrayList();
    HashMap alert = new HashMap();
    // Title and description start as empty strings rather than absent, so toReminderConfig yields
    // "" for both instead of null.
    alert.put("2", "");
    alert.put("3", "");
    ArrayList channels = new ArrayList();
    channels.add("App");
    alert.put("1", channels);
    ScheduleConfig schedule = new ScheduleConfig();
    // Interval 15 with unit MINUTE becomes executeBefore 15 and executeBeforeUnit MINUTE once
    // converted by toReminderConfig.
    schedule.setRecurrenceInterval(15);
    schedule.setRecurrenceType(ModelTask.MINUTE);
    alert.put("0", schedule);
    alerts.add(alert);
    // "alertConfig" + 0 concatenates to the key "alertConfig0", the same key getReminderConfigs
    // reads and getFormAnswer writes.
    answer.put("alertConfig" + 0, alerts);
    return answer;
  }
  
  /**
   * Layout "radio" with type "array": toReminderConfig reads the answer for this field as a list
   * of the chosen option strings.
   */
  private ModelSchemaProperty newRadioListField(String title, List<String> options)
  {
    ModelSchemaProperty property = new ModelSchemaProperty();
    property.setTitle(title);
    property.setType("array");
    property.setLayout("radio");
    property.setDescription("string_list");
    property.setEnumList(options);
    return property;
  }
  
  private ModelSchemaProperty newRecurrenceField(String title)
  {
    ModelSchemaProperty property = new ModelSchemaProperty();
    property.setTitle(title);
    property.setType("object");
    property.setDescription("recurrence");
    return property;
  }
  
  /**
   * Reads one alert map keyed "0" to "3" as laid out by buildAlertConfigSchema. A missing key
   * yields a null title, body or schedule, and a null or empty channel list leaves the target
   * channels unset.
   */
  public ReminderConfig toReminderConfig(HashMap alertAnswer)
  {
    ReminderConfig reminderConfig = new ReminderConfig();
    reminderConfig.setTitle((String)alertAnswer.get("2"));
    reminderConfig.setBody((String)alertAnswer.get("3"));
    // The channel answer must be a list; any other stored type makes this cast throw
    // ClassCastException.
    ArrayList channels = (ArrayList)alertAnswer.get("1");
    if (ValidationUtils.isNotEmpty(channels))
    {
      ArrayList targetChannels = new ArrayList();
      int count = channels.size();
      int i = 0;
      while (i < count)
      {
        // Example: ["App", "Email"] becomes ["NOTIFICATION", "EMAIL"]; other labels are only
        // upper-cased, so "Sms" gives "SMS", which toAnswerMap maps back to "Sms".
        if (((String)channels.get(i)).equals("App")) {
          targetChannels.add("NOTIFICATION");
        } else {
          targetChannels.add(((String)channels.get(i)).toUpperCase());
        }
        i += 1;
      }
      reminderConfig.setTargetChannels(targetChannels);
    }
    ScheduleConfig schedule = (ScheduleConfig)alertAnswer.get("0");
    // The recurrence interval and type are reused as the lead time before the task, e.g. 15 and
    // MINUTE.
    if (schedule != null)
    {
      reminderConfig.setExecuteBefore(schedule.getRecurrenceInterval());
      reminderConfig.setExecuteBeforeUnit(schedule.getRecurrenceType());
    }
    return reminderConfig;
  }
  
  public ArrayList<ReminderConfig> getReminderConfigs()
  {
    ArrayList reminderConfigs = new ArrayList();
    // Returns an empty list when the key is missing or holds no alerts; otherwise each alert map
    // is converted in list order.
    ArrayList alertAnswers = (ArrayList)formAnswer.getAnswer().get("alertConfig" + 0);
    if (ValidationUtils.isNotEmpty(alertAnswers))
    {
      int count = alertAnswers.size();
      int i = 0;
      while (i < count)
      {
        reminderConfigs.add(toReminderConfig((HashMap)alertAnswers.get(i)));
        i += 1;
      }
    }
    return reminderConfigs;
  }
  
  /**
   * Action text is stored under buttonConfig0 and color under buttonConfig1 of the button form's
   * answer. Returns null if both are null, otherwise a config whose other field may still be null.
   */
  public ButtonConfig getStartButtonConfig()
  {
    Object localObject = buttonConfigurationFragment.formAnswer;
    if (localObject != null)
    {
      // localObject first holds the answer object, then is reused for the action text string.
      localObject = (String)((ModelFormAnswer)localObject).getAnswer().get("buttonConfig0");
      String color = (String)buttonConfigurationFragment.formAnswer.getAnswer().get("buttonConfig1");
      if ((color != null) || (localObject != null))
      {
        ButtonConfig buttonConfig = new ButtonConfig();
        buttonConfig.setColor(color);
        buttonConfig.setActionText((String)localObject);
        return buttonConfig;
      }
    }
    return null;
  }
  
  public void updateAbortButton()
  {
    // Color and text are resolved separately, each taking the first non-null of: the decline
    // config from the button form, the activity's getButtonConfig(), then Red500 and the decline
    // string. Example: activity text "Reject" with no color, plus a fragment config with only a
    // color, gives the fragment's color and the label "Reject".
    int baseColor = ContextCompat.getColor(createTaskActivity, R.color.Red500);
    String baseText = createTaskActivity.getString(R.string.decline);
    if ((createTaskActivity.getButtonConfig() != null) && (createTaskActivity.getButtonConfig().getColor() != null)) {
      baseColor = ChatTextUtils.parseHexColor(createTaskActivity.getButtonConfig().getColor());
    }
    int color = baseColor;
    if (buttonConfigurationFragment != null)
    {
      color = baseColor;
      if (getDeclineButtonConfig() != null)
      {
        color = baseColor;
        if (getDeclineButtonConfig().getColor() != null) {
          color = ChatTextUtils.parseHexColor(getDeclineButtonConfig().getColor());
        }
      }
    }
    String text;
    // Both branches let the fragment's decline text win when it is set; they differ only in
    // whether the fallback is the activity's action text or the default decline string.
    if ((createTaskActivity.getButtonConfig() != null) && (createTaskActivity.getButtonConfig().getActionText() != null))
    {
      text = createTaskActivity.getButtonConfig().getActionText();
      baseText = text;
      if (buttonConfigurationFragment != null)
      {
        text = baseText;
        if (getDeclineButtonConfig() != null)
        {
          text = baseText;
          if (getDeclineButtonConfig().getActionText() != null) {
            text = getDeclineButtonConfig().getActionText();
          }
        }
      }
    }
    else
    {
      text = baseText;
      if (buttonConfigurationFragment != null)
      {
        text = baseText;
        if (getDeclineButtonConfig() != null)
        {
          text = baseText;
          if (getDeclineButtonConfig().getActionText() != null) {
            text = getDeclineButtonConfig().getActionText();
          }
        }
      }
    }
    // Outlined pill: 20dp corner radius, transparent fill and a 1dp stroke in the chosen color,
    // which is reused for the text.
    GradientDrawable background = new GradientDrawable();
    background.setCornerRadius(ViewUtilities.convertDpToPx(20.0F, createTaskActivity));
    background.setColor(ContextCompat.getColor(createTaskActivity, R.color.transparent));
    background.setStroke(ViewUtilities.convertDpToPx(1.0F, createTaskActivity), color);
    // The style below is still applied while hidden, so the button is current when it is shown
    // again.
    if (!allowDeclineCheckBox.isChecked()) {
      // GONE rather than INVISIBLE, so the button takes no layout space while declining is off.
      abortButton.setVisibility(View.GONE);
    } else {
      abortButton.setVisibility(View.VISIBLE);
    }
    abortButton.setBackground(background);
    abortButton.setTextColor(color);
    abortButton.setText(text);
  }
  
  public void updateStartButton()
  {
    // Same precedence as updateAbortButton, using getStartButtonConfig, then the activity's
    // getNextButtonConfig(), then Green500 and the start string; unlike the decline button, this
    // one is never hidden.
    int baseColor = ContextCompat.getColor(createTaskActivity, R.color.Green500);
    String text = createTaskActivity.getString(R.string.start);
    if ((createTaskActivity.getNextButtonConfig() != null) && (createTaskActivity.getNextButtonConfig().getColor() != null)) {
      baseColor = ChatTextUtils.parseHexColor(createTaskActivity.getNextButtonConfig().getColor());
    }
    int color = baseColor;
    if (buttonConfigurationFragment != null)
    {
      color = baseColor;
      if (getStartButtonConfig() != null)
      {
        color = baseColor;
        if (getStartButtonConfig().getColor() != null) {
          color = ChatTextUtils.parseHexColor(getStartButtonConfig().getColor());
        }
      }
    }
    String baseText;
    if ((createTaskActivity.getNextButtonConfig() != null) && (createTaskActivity.getNextButtonConfig().getActionText() != null))
    {
      baseText = createTaskActivity.getNextButtonConfig().getActionText();
      text = baseText;
      if (buttonConfigurationFragment != null)
      {
        text = baseText;
        if (getStartButtonConfig() != null)
        {
          text = baseText;
          if (getStartButtonConfig().getActionText() != null) {
            text = getStartButtonConfig().getActionText();
          }
        }
      }
    }
    else
    {
      // Without an activity action text, the fragment's start text, when present, replaces the
      // default start label.
      baseText = text;
      if (buttonConfigurationFragment != null)
      {
        baseText = text;
        if (getStartButtonConfig() != null)
        {
          baseText = text;
          if (getStartButtonConfig().getActionText() != null) {
            baseText = getStartButtonConfig().getActionText();
          }
        }
      }
      text = baseText;
    }
    GradientDrawable background = new GradientDrawable();
    background.setCornerRadius(ViewUtilities.convertDpToPx(20.0F, createTaskActivity));
    background.setColor(ContextCompat.getColor(createTaskActivity, R.color.transparent));
    background.setStroke(ViewUtilities.convertDpToPx(1.0F, createTaskActivity), color);
    startButton.setBackground(background);
    startButton.setTextColor(color);
    startButton.setText(text);
  }
  
  @Override
  public ModelFormAnswer getFormAnswer()
  {
    // An existing task fills the alerts from its reminder configs.
    if ((createTaskActivity.getTask() != null) && (formAnswer == null))
    {
      // Built only once: after the first call the stored answer is returned unchanged, whether or
      // not a task is present.
      formAnswer = new ModelFormAnswer();
      LinkedHashMap answer = new LinkedHashMap();
      Object localObject = createTaskActivity.getTask().getTaskCriteria();
      // If the task has no reminder configs the answer stays an empty map, so an existing task
      // gets no default alert.
      if (ValidationUtils.isNotEmpty(((TaskCriteria)localObject).getReminderConfigs()))
      {
        ArrayList alerts = new ArrayList();
        localObject = ((TaskCriteria)localObject).getReminderConfigs().iterator();
        while (((Iterator)localObject).hasNext()) {
          alerts.add(toAnswerMap((ReminderConfig)((Iterator)localObject).next()));
        }
        answer.put("alertConfig" + 0, alerts);
      }
      formAnswer.setAnswer(answer);
      return formAnswer;
    }
    if (formAnswer == null)
    {
      // New tasks start with the single 15-minute app alert from createDefaultAlertAnswer.
      formAnswer = new ModelFormAnswer();
      LinkedHashMap answer = createDefaultAlertAnswer();
      formAnswer.setAnswer(answer);
    }
    return formAnswer;
  }
  
  @Override
  public FragmentManager getActivityFragmentManager()
  {
    // Child forms are hosted by this fragment's child FragmentManager, the same one both load
    // methods commit their transactions to.
    return getChildFragmentManager();
  }
  
  /**
   * Posts creation of the button form 10 ms later on a Handler for the calling thread's looper;
   * until it runs, buttonConfigurationFragment is null and the buttons use activity or default
   * styling.
   */
  public void loadButtonConfigurationFragment()
  {
    new Handler().postDelayed(new Runnable()
    {
      public void run()
      {
        buttonConfigurationFragment = TaskFormFragment.newInstance();
        Bundle args = new Bundle();
        ModelSchemaProperty buttonConfigProperty = TaskFormFragment.createButtonConfigProperty(getContext());
        // The schema is stored in the ApplicationFile instance before the transaction commits,
        // while the arguments carry only its composite key.
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(buttonConfigProperty), buttonConfigProperty);
        args.putString("group_id", createTaskActivity.getGroupId().toString());
        args.putString("renderMode", "EDIT");
        args.putString("modelSchemaPropertyFieldCompositeKey", buttonConfigProperty.getFieldCompositeKey());
        buttonConfigurationFragment.setArguments(args);
        // Gives the child form a reference to this fragment, set before the fragment is added.
        buttonConfigurationFragment.advanceSettingFragment = TaskAdvanceSettingFragment.this;
        getChildFragmentManager().beginTransaction().replace(R.id.placeHolderForButtonConfigurationFragment, buttonConfigurationFragment).commit();
      }
    }, 10L);
  }
  
  /**
   * Posted like the button form; the form schema is built by
   * CreateTaskPagerAdapter.buildFormSchema from a copy of alertConfigSchema, and the resulting
   * fragment is not kept in a field.
   */
  public void loadAlertConfigurationFragment(final ModelSchemaProperty alertConfigSchema)
  {
    new Handler().postDelayed(new Runnable()
    {
      public void run()
      {
        Fragment alertConfigurationFragment = TaskTemplateFormFragment.newInstance();
        Bundle args = new Bundle();
        ModelSchemaProperty formSchema = CreateTaskPagerAdapter.buildFormSchema(alertConfigSchema.getModelSchemaPropertyCopy());
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(formSchema), formSchema);
        args.putString("group_id", createTaskActivity.getGroupId().toString());
        args.putString("renderMode", "EDIT");
        args.putString("modelSchemaPropertyFieldCompositeKey", formSchema.getFieldCompositeKey());
        alertConfigurationFragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.placeHolderForAlertConfigurationContainer, alertConfigurationFragment).commit();
      }
    }, 10L);
  }
  
  public boolean isAllowDecline()
  {
    // Reads the live checkbox, so it reflects both the value set from the task in onCreateView and
    // any later clicks.
    return allowDeclineCheckBox.isChecked();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.task_advance_setting, container, false);
    // Binding must come first, since every later step touches bound views.
    ButterKnife.bind(this, view);
    // Throws ClassCastException when hosted by any other activity type.
    createTaskActivity = ((CreateTaskActivity)requireActivity());
    // Both loads only post work, so on first creation the two update calls below run while
    // buttonConfigurationFragment is still null.
    loadButtonConfigurationFragment();
    loadAlertConfigurationFragment(buildAlertConfigSchema());
    // Starts on the button settings tab: the alert view is hidden and the button radio is checked.
    nestedViewForAlertConfiguration.setVisibility(View.GONE);
    buttonSettingsRadioButton.setChecked(true);
    updateStartButton();
    updateAbortButton();
    if (createTaskActivity.getTask() != null) {
      // getAllowDecline() may be null; a null value unchecks the box instead of being unboxed.
      if (createTaskActivity.getTask().getAssigningStrategy().getAllowDecline() != null) {
        allowDeclineCheckBox.setChecked(createTaskActivity.getTask().getAssigningStrategy().getAllowDecline());
      } else {
        allowDeclineCheckBox.setChecked(false);
      }
    }
    return view;
  }
  
  @OnClick(R.id.alertConfigurationRadioButton)
  @Optional
  public void showAlertConfiguration()
  {
    // After either radio handler exactly one of the two scroll views is visible.
    nestedViewForButtonConfiguration.setVisibility(View.GONE);
    nestedViewForAlertConfiguration.setVisibility(View.VISIBLE);
  }
  
  @OnClick(R.id.buttonSettingsRadioButton)
  @Optional
  public void showButtonConfiguration()
  {
    nestedViewForButtonConfiguration.setVisibility(View.VISIBLE);
    nestedViewForAlertConfiguration.setVisibility(View.GONE);
  }
  
  /**
   * Same as getStartButtonConfig but reads buttonConfig2 for the action text and buttonConfig3 for
   * the color, with the same precondition on buttonConfigurationFragment.
   */
  public ButtonConfig getDeclineButtonConfig()
  {
    Object localObject = buttonConfigurationFragment.formAnswer;
    if (localObject != null)
    {
      localObject = (String)((ModelFormAnswer)localObject).getAnswer().get("buttonConfig2");
      String color = (String)buttonConfigurationFragment.formAnswer.getAnswer().get("buttonConfig3");
      if ((color != null) || (localObject != null))
      {
        ButtonConfig buttonConfig = new ButtonConfig();
        buttonConfig.setColor(color);
        buttonConfig.setActionText((String)localObject);
        return buttonConfig;
      }
    }
    return null;
  }
  
  /**
   * Inverse of toReminderConfig for editing an existing task; a null title or body leaves key "2"
   * or "3" absent rather than empty.
   */
  public HashMap toAnswerMap(ReminderConfig reminderConfig)
  {
    HashMap alertAnswer = new HashMap();
    if (reminderConfig.getTitle() != null) {
      alertAnswer.put("2", reminderConfig.getTitle());
    }
    if (reminderConfig.getBody() != null) {
      alertAnswer.put("3", reminderConfig.getBody());
    }
    if (ValidationUtils.isNotEmpty(reminderConfig.getTargetChannels()))
    {
      ArrayList channels = new ArrayList();
      Iterator iterator = reminderConfig.getTargetChannels().iterator();
      while (iterator.hasNext())
      {
        String channel = (String)iterator.next();
        // Only NOTIFICATION, SMS and EMAIL are mapped; any other channel name is dropped, so the
        // resulting list can be empty.
        if (channel.equals("NOTIFICATION")) {
          channels.add("App");
        } else if (channel.equals("SMS")) {
          channels.add("Sms");
        } else if (channel.equals("EMAIL")) {
          channels.add("Email");
        }
      }
      alertAnswer.put("1", channels);
    }
    // The schedule is filled only when both lead time and unit are set, e.g. 30 with unit MINUTE
    // gives interval 30 of type MINUTE.
    if ((reminderConfig.getExecuteBefore() != null) && (reminderConfig.getExecuteBeforeUnit() != null))
    {
      ScheduleConfig schedule = new ScheduleConfig();
      schedule.setRecurrenceInterval(reminderConfig.getExecuteBefore());
      schedule.setRecurrenceType(reminderConfig.getExecuteBeforeUnit());
      alertAnswer.put("0", schedule);
    }
    return alertAnswer;
  }
  
  @Override
  public void openNode(NavigationNode nodeJson) {}
  
  @Override
  public String getActiveFieldId()
  {
    return FormViewHelper.getFormTitle(this);
  }
  
  @Override
  public boolean isEditMode()
  {
    return false;
  }
  
  @Override
  public void setProgressVisible(boolean loading) {}
  
  @Override
  public void showResult(Object result)
  {
    FormViewHelper.setResult(this, result);
  }
  
  @Override
  public void addEditedKey(String key)
  {
    FormViewHelper.showMessage(this, key);
  }
  
  @Override
  public void goBack() {}
  
  @Override
  public void storeResult(Object result)
  {
    FormViewHelper.setValue(this, result);
  }
  
  @Override
  public String getSelectedKey()
  {
    return FormViewHelper.getTitleText(this);
  }
  
  @Override
  public AccessMatrix getAccessMatrix()
  {
    // No access matrix is provided; the content view, draft, media, validator, scroll view and
    // saved-answer getters below likewise all return null.
    return null;
  }
  
  @Override
  public void requestDraftSave()
  {
    FormViewHelper.resetForm(this);
  }
  
  @Override
  public View getContentView()
  {
    return null;
  }
  
  @Override
  public boolean hasField(String key)
  {
    // Reports no field for every key.
    return false;
  }
  
  @Override
  public HashSet getEditedKeys()
  {
    return FormViewHelper.getEditedKeys(this);
  }
  
  @Override
  public boolean isValid()
  {
    return FormViewHelper.isReadOnly(this);
  }
  
  @Override
  public void startFieldActivityForResult(Intent intent, int requestCode)
  {
    FormViewHelper.startActivityForResult(this, intent, requestCode);
  }
  
  @Override
  public void setSelectedKey(String key)
  {
    FormViewHelper.setHeader(this, key);
  }
  
  @Override
  public String getAssigneeId()
  {
    return FormViewHelper.getFormId(this);
  }
  
  @Override
  public void setSelectedItem(FormFragment formFragment)
  {
    FormViewHelper.setSelectedItem(this, formFragment);
  }
  
  @Override
  public VersionIdAndAnswerModel findVersionAnswer(String versionId)
  {
    return FormViewHelper.findVersionAnswer(this, versionId);
  }
  
  @Override
  public void setActiveFieldId(String fieldId)
  {
    FormViewHelper.setSubtitle(this, fieldId);
  }
  
  @Override
  public ModelFormAnswer getDraftAnswer()
  {
    return null;
  }
  
  @Override
  public String getVersionId()
  {
    return FormViewHelper.getTextValue(this);
  }
  
  @Override
  public ArrayList<BaseMediaInterface> getMediaItems()
  {
    return null;
  }
  
  @Override
  public FormValidator getValidator()
  {
    return null;
  }
  
  @Override
  public void setFormValidator(FormValidator validator) {}
  
  @Override
  public void setEnabled(boolean enabled)
  {
    FormViewHelper.setLoading(this, enabled);
  }
  
  @Override
  public void openPropertyPicker(ModelSchemaProperty modelSchemaProperty, FormFragment formFragment, int id) {}
  
  @Override
  public void setParentFieldKey(String key)
  {
    FormViewHelper.setTitle(this, key);
  }
  
  @Override
  public LinkedHashMap<String, BaseMediaInterface> getMediaMap()
  {
    return null;
  }
  
  @Override
  public NestedScrollView getScrollView()
  {
    return null;
  }
  
  @Override
  public ModelForm getForm()
  {
    return FormViewHelper.getForm(this);
  }
  
  @Override
  public BreadCrumbView getBreadCrumb()
  {
    return FormViewHelper.getBreadCrumb(this);
  }
  
  @Override
  public ModelFormAnswer getSavedAnswer()
  {
    return null;
  }
}
