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
 * Settings page for a task's start and decline buttons and its alerts. Button values come from a
 * child TaskFormFragment, and alert values come from this fragment's own formAnswer.
 */
public class TaskAdvanceSettingFragment
  extends Fragment
  implements FormView
{
  CreateTaskActivity createTaskActivity;
  @BindView(R.id.abortButton)
  Button abortButton;
  @BindView(R.id.alertConfigurationRadioButton)
  RadioButton alertConfigurationRadioButton;
  @BindView(R.id.allowDeclineCheckBox)
  CheckBox allowDeclineCheckBox;
  TaskFormFragment buttonConfigurationFragment;
  @BindView(R.id.buttonSettingsRadioButton)
  RadioButton buttonSettingsRadioButton;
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
   * These helpers fill a bare ModelSchemaProperty with a title and a type/description pair.
   * Layout, enum list and order stay unset.
   */
  private ModelSchemaProperty newObjectSection(String paramString)
  {
    ModelSchemaProperty localModelSchemaProperty = new ModelSchemaProperty();
    localModelSchemaProperty.setTitle(paramString);
    localModelSchemaProperty.setType("object");
    localModelSchemaProperty.setDescription("section");
    return localModelSchemaProperty;
  }
  
  private ModelSchemaProperty newArraySection(String paramString)
  {
    ModelSchemaProperty localModelSchemaProperty = new ModelSchemaProperty();
    localModelSchemaProperty.setTitle(paramString);
    localModelSchemaProperty.setType("array");
    localModelSchemaProperty.setDescription("section");
    return localModelSchemaProperty;
  }
  
  private ModelSchemaProperty newTextField(String paramString)
  {
    ModelSchemaProperty localModelSchemaProperty = new ModelSchemaProperty();
    localModelSchemaProperty.setTitle(paramString);
    localModelSchemaProperty.setType("string");
    localModelSchemaProperty.setDescription("textfield");
    return localModelSchemaProperty;
  }
  
  public static TaskAdvanceSettingFragment newInstance(String paramString)
  {
    TaskAdvanceSettingFragment localTaskAdvanceSettingFragment = new TaskAdvanceSettingFragment();
    Bundle localBundle = new Bundle();
    localTaskAdvanceSettingFragment.setArguments(localBundle);
    return localTaskAdvanceSettingFragment;
  }
  
  @OnClick(R.id.allowDeclineCheckBox)
  public void allowDeclineCheckBoxClicked()
  {
    updateAbortButton();
  }
  
  // Field keys of an alert: "0" schedule, "1" channels, "2" title, "3" description.
  private ModelSchemaProperty buildAlertConfigSchema()
  {
    ModelSchemaProperty localModelSchemaProperty1 = newArraySection("");
    ArrayList localArrayList1 = new ArrayList();
    localArrayList1.add(new String("0"));
    ModelSchemaProperty localModelSchemaProperty2 = newArraySection(getString(R.string.alert));
    HashMap localHashMap1 = new HashMap();
    localHashMap1.put("0", localModelSchemaProperty2);
    localModelSchemaProperty1.setOrder(localArrayList1);
    localModelSchemaProperty1.setProperties(localHashMap1);
    localModelSchemaProperty1 = newObjectSection(getString(R.string.alert));
    ArrayList localArrayList2 = new ArrayList();
    localArrayList2.add(new String("0"));
    localArrayList2.add(new String("1"));
    localArrayList2.add(new String("2"));
    localArrayList2.add(new String("3"));
    HashMap localHashMap2 = new HashMap();
    localHashMap2.put("0", newRecurrenceField(getString(R.string.schedule_at)));
    ArrayList localArrayList3 = new ArrayList();
    // These are the only channels offered here. toReminderConfig maps "App" to "NOTIFICATION" and
    // upper-cases the rest, e.g. "Email" becomes "EMAIL".
    localArrayList3.add("App");
    localArrayList3.add("Email");
    localHashMap2.put("1", newRadioListField(getString(R.string.content), localArrayList3));
    // Reads from createTaskActivity, so onCreateView must assign that field before building this
    // schema.
    localHashMap2.put("2", newTextField(createTaskActivity.getString(R.string.title)));
    localHashMap2.put("3", newTextField(getString(R.string.description)));
    localModelSchemaProperty1.setOrder(localArrayList2);
    localModelSchemaProperty1.setProperties(localHashMap2);
    localModelSchemaProperty2.setItems(localModelSchemaProperty1);
    // Answers are read and written under "alertConfig" + 0, i.e. "alertConfig0". This key and
    // those literals must change together.
    localModelSchemaProperty1.setFieldCompositeKey("alertConfig");
    return localModelSchemaProperty1;
  }
  
  // One alert that notifies in the app 15 minutes ahead.
  public LinkedHashMap<String, Object> createDefaultAlertAnswer()
  {
    LinkedHashMap localLinkedHashMap = new LinkedHashMap();
    ArrayList localArrayList1 = new ArrayList();
    HashMap localHashMap = new HashMap();
    localHashMap.put("2", "");
    localHashMap.put("3", "");
    ArrayList localArrayList2 = new ArrayList();
    localArrayList2.add("App");
    localHashMap.put("1", localArrayList2);
    ScheduleConfig localScheduleConfig = new ScheduleConfig();
    // Maps to executeBefore 15, unit MINUTE once converted by toReminderConfig.
    localScheduleConfig.setRecurrenceInterval(15);
    localScheduleConfig.setRecurrenceType(ModelTask.MINUTE);
    localHashMap.put("0", localScheduleConfig);
    localArrayList1.add(localHashMap);
    // "alertConfig" + 0 evaluates to "alertConfig0", the same key getReminderConfigs reads.
    localLinkedHashMap.put("alertConfig" + 0, localArrayList1);
    return localLinkedHashMap;
  }
  
  private ModelSchemaProperty newRadioListField(String paramString, List<String> paramList)
  {
    ModelSchemaProperty localModelSchemaProperty = new ModelSchemaProperty();
    localModelSchemaProperty.setTitle(paramString);
    localModelSchemaProperty.setType("array");
    localModelSchemaProperty.setLayout("radio");
    localModelSchemaProperty.setDescription("string_list");
    localModelSchemaProperty.setEnumList(paramList);
    return localModelSchemaProperty;
  }
  
  private ModelSchemaProperty newRecurrenceField(String paramString)
  {
    ModelSchemaProperty localModelSchemaProperty = new ModelSchemaProperty();
    localModelSchemaProperty.setTitle(paramString);
    localModelSchemaProperty.setType("object");
    localModelSchemaProperty.setDescription("recurrence");
    return localModelSchemaProperty;
  }
  
  /**
   * Converts one alert answer map into a ReminderConfig. Values must be String ("2", "3"),
   * ArrayList ("1") and ScheduleConfig ("0"), or the casts throw ClassCastException. A missing key
   * leaves the matching field unset.
   */
  public ReminderConfig toReminderConfig(HashMap paramHashMap)
  {
    ReminderConfig localReminderConfig = new ReminderConfig();
    localReminderConfig.setTitle((String)paramHashMap.get("2"));
    localReminderConfig.setBody((String)paramHashMap.get("3"));
    ArrayList localChannelList = (ArrayList)paramHashMap.get("1");
    // A missing or empty channel list leaves targetChannels unset rather than setting an empty
    // list.
    if (ValidationUtils.isNotEmpty(localChannelList))
    {
      ArrayList localArrayList = new ArrayList();
      int j = localChannelList.size();
      int i = 0;
      while (i < j)
      {
        if (((String)localChannelList.get(i)).equals("App")) {
          localArrayList.add("NOTIFICATION");
        } else {
          localArrayList.add(((String)localChannelList.get(i)).toUpperCase());
        }
        i += 1;
      }
      localReminderConfig.setTargetChannels(localArrayList);
    }
    ScheduleConfig localScheduleConfig = (ScheduleConfig)paramHashMap.get("0");
    if (localScheduleConfig != null)
    {
      // The recurrence interval and type are reused as the executeBefore amount and unit. For
      // example, 15 and MINUTE give executeBefore 15, unit MINUTE.
      localReminderConfig.setExecuteBefore(localScheduleConfig.getRecurrenceInterval());
      localReminderConfig.setExecuteBeforeUnit(localScheduleConfig.getRecurrenceType());
    }
    return localReminderConfig;
  }
  
  /**
   * Reads the formAnswer field directly, so getFormAnswer must have created it first. Returns an
   * empty list, never null, when there are no alerts. Every list element must be a HashMap.
   */
  public ArrayList<ReminderConfig> getReminderConfigs()
  {
    ArrayList localArrayList1 = new ArrayList();
    ArrayList localArrayList2 = (ArrayList)formAnswer.getAnswer().get("alertConfig" + 0);
    if (ValidationUtils.isNotEmpty(localArrayList2))
    {
      int j = localArrayList2.size();
      int i = 0;
      while (i < j)
      {
        localArrayList1.add(toReminderConfig((HashMap)localArrayList2.get(i)));
        i += 1;
      }
    }
    return localArrayList1;
  }
  
  /**
   * Start button values: "buttonConfig0" is the action text and "buttonConfig1" the colour. Either
   * may be null on its own. Returns null only when both are absent. buttonConfigurationFragment
   * must already be assigned.
   */
  public ButtonConfig getStartButtonConfig()
  {
    Object localObject = buttonConfigurationFragment.formAnswer;
    if (localObject != null)
    {
      localObject = (String)((ModelFormAnswer)localObject).getAnswer().get("buttonConfig0");
      String str = (String)buttonConfigurationFragment.formAnswer.getAnswer().get("buttonConfig1");
      if ((str != null) || (localObject != null))
      {
        ButtonConfig localButtonConfig = new ButtonConfig();
        localButtonConfig.setColor(str);
        localButtonConfig.setActionText((String)localObject);
        return localButtonConfig;
      }
    }
    return null;
  }
  
  /**
   * Precedence for colour and text: the child form's decline values, then the activity's decline
   * config, then Red500 and the decline string. For example, if only the activity sets a colour,
   * that colour is used with the child's text if present.
   */
  public void updateAbortButton()
  {
    int i = ContextCompat.getColor(createTaskActivity, R.color.Red500);
    String str1 = createTaskActivity.getString(R.string.decline);
    if ((createTaskActivity.getButtonConfig() != null) && (createTaskActivity.getButtonConfig().getColor() != null)) {
      i = ChatTextUtils.parseHexColor(createTaskActivity.getButtonConfig().getColor());
    }
    int j = i;
    if (buttonConfigurationFragment != null)
    {
      j = i;
      if (getDeclineButtonConfig() != null)
      {
        j = i;
        if (getDeclineButtonConfig().getColor() != null) {
          j = ChatTextUtils.parseHexColor(getDeclineButtonConfig().getColor());
        }
      }
    }
    String str2;
    // Both branches end with the child's action text taking priority whenever it is non-null.
    if ((createTaskActivity.getButtonConfig() != null) && (createTaskActivity.getButtonConfig().getActionText() != null))
    {
      str2 = createTaskActivity.getButtonConfig().getActionText();
      str1 = str2;
      if (buttonConfigurationFragment != null)
      {
        str2 = str1;
        if (getDeclineButtonConfig() != null)
        {
          str2 = str1;
          if (getDeclineButtonConfig().getActionText() != null) {
            str2 = getDeclineButtonConfig().getActionText();
          }
        }
      }
    }
    else
    {
      str2 = str1;
      if (buttonConfigurationFragment != null)
      {
        str2 = str1;
        if (getDeclineButtonConfig() != null)
        {
          str2 = str1;
          if (getDeclineButtonConfig().getActionText() != null) {
            str2 = getDeclineButtonConfig().getActionText();
          }
        }
      }
    }
    // Outlined pill with a 20dp corner, 1dp stroke and transparent fill. The stroke and text share
    // the chosen colour.
    GradientDrawable localGradientDrawable = new GradientDrawable();
    localGradientDrawable.setCornerRadius(ViewUtilities.convertDpToPx(20.0F, createTaskActivity));
    localGradientDrawable.setColor(ContextCompat.getColor(createTaskActivity, R.color.transparent));
    localGradientDrawable.setStroke(ViewUtilities.convertDpToPx(1.0F, createTaskActivity), j);
    // The style below is still applied while hidden, so the button is current when it is shown
    // again.
    if (!allowDeclineCheckBox.isChecked()) {
      abortButton.setVisibility(View.GONE);
    } else {
      abortButton.setVisibility(View.VISIBLE);
    }
    abortButton.setBackground(localGradientDrawable);
    abortButton.setTextColor(j);
    abortButton.setText(str2);
  }
  
  /**
   * Same precedence as updateAbortButton, with Green500 and the start string as defaults.
   * Visibility is not touched here.
   */
  public void updateStartButton()
  {
    int i = ContextCompat.getColor(createTaskActivity, R.color.Green500);
    String str2 = createTaskActivity.getString(R.string.start);
    if ((createTaskActivity.getNextButtonConfig() != null) && (createTaskActivity.getNextButtonConfig().getColor() != null)) {
      i = ChatTextUtils.parseHexColor(createTaskActivity.getNextButtonConfig().getColor());
    }
    int j = i;
    if (buttonConfigurationFragment != null)
    {
      j = i;
      if (getStartButtonConfig() != null)
      {
        j = i;
        if (getStartButtonConfig().getColor() != null) {
          j = ChatTextUtils.parseHexColor(getStartButtonConfig().getColor());
        }
      }
    }
    String str1;
    if ((createTaskActivity.getNextButtonConfig() != null) && (createTaskActivity.getNextButtonConfig().getActionText() != null))
    {
      str1 = createTaskActivity.getNextButtonConfig().getActionText();
      str2 = str1;
      if (buttonConfigurationFragment != null)
      {
        str2 = str1;
        if (getStartButtonConfig() != null)
        {
          str2 = str1;
          if (getStartButtonConfig().getActionText() != null) {
            str2 = getStartButtonConfig().getActionText();
          }
        }
      }
    }
    else
    {
      str1 = str2;
      if (buttonConfigurationFragment != null)
      {
        str1 = str2;
        if (getStartButtonConfig() != null)
        {
          str1 = str2;
          if (getStartButtonConfig().getActionText() != null) {
            str1 = getStartButtonConfig().getActionText();
          }
        }
      }
      str2 = str1;
    }
    GradientDrawable localGradientDrawable = new GradientDrawable();
    localGradientDrawable.setCornerRadius(ViewUtilities.convertDpToPx(20.0F, createTaskActivity));
    localGradientDrawable.setColor(ContextCompat.getColor(createTaskActivity, R.color.transparent));
    localGradientDrawable.setStroke(ViewUtilities.convertDpToPx(1.0F, createTaskActivity), j);
    startButton.setBackground(localGradientDrawable);
    startButton.setTextColor(j);
    startButton.setText(str2);
  }
  
  @Override
  public ModelFormAnswer getFormAnswer()
  {
    // An existing task fills the alerts from its reminder configs.
    if ((createTaskActivity.getTask() != null) && (formAnswer == null))
    {
      formAnswer = new ModelFormAnswer();
      LinkedHashMap localLinkedHashMap = new LinkedHashMap();
      // getTaskCriteria() must be non-null for an existing task.
      Object localObject = createTaskActivity.getTask().getTaskCriteria();
      // An existing task without reminders gets an empty answer map, not the default alert.
      if (ValidationUtils.isNotEmpty(((TaskCriteria)localObject).getReminderConfigs()))
      {
        ArrayList localArrayList = new ArrayList();
        localObject = ((TaskCriteria)localObject).getReminderConfigs().iterator();
        while (((Iterator)localObject).hasNext()) {
          localArrayList.add(toAnswerMap((ReminderConfig)((Iterator)localObject).next()));
        }
        localLinkedHashMap.put("alertConfig" + 0, localArrayList);
      }
      formAnswer.setAnswer(localLinkedHashMap);
      return formAnswer;
    }
    // New task: seed one default alert. The answer is created once and the same object is returned
    // afterwards.
    if (formAnswer == null)
    {
      formAnswer = new ModelFormAnswer();
      LinkedHashMap localLinkedHashMap = createDefaultAlertAnswer();
      formAnswer.setAnswer(localLinkedHashMap);
    }
    return formAnswer;
  }
  
  @Override
  public FragmentManager getActivityFragmentManager()
  {
    return getChildFragmentManager();
  }
  
  public void loadButtonConfigurationFragment()
  {
    // The transaction runs in a posted runnable, 10 ms later, rather than inside onCreateView. The
    // child container is looked up in this fragment's view, which is only set once onCreateView
    // returns.
    new Handler().postDelayed(new Runnable()
    {
      public void run()
      {
        buttonConfigurationFragment = TaskFormFragment.newInstance();
        Bundle localBundle = new Bundle();
        ModelSchemaProperty localModelSchemaProperty = TaskFormFragment.createButtonConfigProperty(getContext());
        // The child gets only the composite key in its arguments, so the schema is registered in
        // ApplicationFile before the transaction.
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(localModelSchemaProperty), localModelSchemaProperty);
        localBundle.putString("group_id", createTaskActivity.getGroupId5().toString());
        localBundle.putString("renderMode", "EDIT");
        localBundle.putString("modelSchemaPropertyFieldCompositeKey", localModelSchemaProperty.getFieldCompositeKey());
        buttonConfigurationFragment.setArguments(localBundle);
        // Gives the child a reference back to this fragment.
        buttonConfigurationFragment.advanceSettingFragment = TaskAdvanceSettingFragment.this;
        getChildFragmentManager().beginTransaction().replace(R.id.placeHolderForButtonConfigurationFragment, buttonConfigurationFragment).commit();
      }
    }, 10L);
  }
  
  public void loadAlertConfigurationFragment(final ModelSchemaProperty paramModelSchemaProperty)
  {
    new Handler().postDelayed(new Runnable()
    {
      public void run()
      {
        Fragment localFragment = TaskTemplateFormFragment.newInstance();
        Bundle localBundle = new Bundle();
        ModelSchemaProperty localModelSchemaProperty = CreateTaskPagerAdapter.buildFormSchema(paramModelSchemaProperty.getModelSchemaPropertyCopy());
        // Same registration-before-commit order as the button fragment.
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(localModelSchemaProperty), localModelSchemaProperty);
        localBundle.putString("group_id", createTaskActivity.getGroupId5().toString());
        localBundle.putString("renderMode", "EDIT");
        localBundle.putString("modelSchemaPropertyFieldCompositeKey", localModelSchemaProperty.getFieldCompositeKey());
        localFragment.setArguments(localBundle);
        getChildFragmentManager().beginTransaction().replace(R.id.placeHolderForAlertConfigurationContainer, localFragment).commit();
      }
    }, 10L);
  }
  
  public boolean isAllowDecline()
  {
    return allowDeclineCheckBox.isChecked();
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.task_advance_setting, paramViewGroup, false);
    ButterKnife.bind(this, localView);
    // Must run before the schema builder and update calls below, which read strings and configs
    // from the activity.
    createTaskActivity = ((CreateTaskActivity)requireActivity());
    loadButtonConfigurationFragment();
    loadAlertConfigurationFragment(buildAlertConfigSchema());
    // The alert pane starts hidden, matching the checked button-settings radio.
    nestedViewForAlertConfiguration.setVisibility(View.GONE);
    buttonSettingsRadioButton.setChecked(true);
    // On first creation buttonConfigurationFragment is still null here, because it is assigned in
    // the posted runnable. These calls use activity or default values only.
    updateStartButton();
    updateAbortButton();
    // setChecked does not fire the click binding, so the abort button's visibility is recomputed
    // only on the next updateAbortButton call. getAssigningStrategy() must be non-null.
    if (createTaskActivity.getTask() != null) {
      if (createTaskActivity.getTask().getAssigningStrategy().getAllowDecline() != null) {
        allowDeclineCheckBox.setChecked(createTaskActivity.getTask().getAssigningStrategy().getAllowDecline());
      } else {
        allowDeclineCheckBox.setChecked(false);
      }
    }
    return localView;
  }
  
  @OnClick(R.id.alertConfigurationRadioButton)
  @Optional
  public void showAlertConfiguration()
  {
    // The two panes are mutually exclusive. Exactly one is VISIBLE after either handler runs.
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
   * Decline button values: "buttonConfig2" is the action text and "buttonConfig3" the colour.
   * Returns null when both are absent. buttonConfigurationFragment must be non-null.
   */
  public ButtonConfig getDeclineButtonConfig()
  {
    Object localObject = buttonConfigurationFragment.formAnswer;
    if (localObject != null)
    {
      localObject = (String)((ModelFormAnswer)localObject).getAnswer().get("buttonConfig2");
      String str = (String)buttonConfigurationFragment.formAnswer.getAnswer().get("buttonConfig3");
      if ((str != null) || (localObject != null))
      {
        ButtonConfig localButtonConfig = new ButtonConfig();
        localButtonConfig.setColor(str);
        localButtonConfig.setActionText((String)localObject);
        return localButtonConfig;
      }
    }
    return null;
  }
  
  /**
   * Inverse of toReminderConfig. Only non-null values are written, and a channel other than
   * NOTIFICATION, SMS or EMAIL is dropped. For example, "SMS" becomes "Sms" and turns back into
   * "SMS" on the way out.
   */
  public HashMap toAnswerMap(ReminderConfig paramReminderConfig)
  {
    HashMap localHashMap = new HashMap();
    if (paramReminderConfig.getTitle() != null) {
      localHashMap.put("2", paramReminderConfig.getTitle());
    }
    if (paramReminderConfig.getBody() != null) {
      localHashMap.put("3", paramReminderConfig.getBody());
    }
    if (ValidationUtils.isNotEmpty(paramReminderConfig.getTargetChannels()))
    {
      ArrayList localArrayList = new ArrayList();
      Iterator localIterator = paramReminderConfig.getTargetChannels().iterator();
      while (localIterator.hasNext())
      {
        String str = (String)localIterator.next();
        if (str.equals("NOTIFICATION")) {
          localArrayList.add("App");
        } else if (str.equals("SMS")) {
          localArrayList.add("Sms");
        } else if (str.equals("EMAIL")) {
          localArrayList.add("Email");
        }
      }
      localHashMap.put("1", localArrayList);
    }
    // The schedule is written only when both amount and unit exist, since ScheduleConfig needs the
    // pair.
    if ((paramReminderConfig.getExecuteBefore() != null) && (paramReminderConfig.getExecuteBeforeUnit() != null))
    {
      ScheduleConfig localScheduleConfig = new ScheduleConfig();
      localScheduleConfig.setRecurrenceInterval(paramReminderConfig.getExecuteBefore());
      localScheduleConfig.setRecurrenceType(paramReminderConfig.getExecuteBeforeUnit());
      localHashMap.put("0", localScheduleConfig);
    }
    return localHashMap;
  }
  
  @Override
  public void openNode(NavigationNode paramNavigationNode) {}
  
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
  public void setProgressVisible(boolean paramBoolean) {}
  
  @Override
  public void showResult(Object paramObject)
  {
    FormViewHelper.setResult(this, paramObject);
  }
  
  @Override
  public void addEditedKey(String paramString)
  {
    FormViewHelper.showMessage(this, paramString);
  }
  
  @Override
  public void goBack() {}
  
  @Override
  public void storeResult(Object paramObject)
  {
    FormViewHelper.setValue(this, paramObject);
  }
  
  @Override
  public String getSelectedKey()
  {
    return FormViewHelper.getTitleText(this);
  }
  
  @Override
  public AccessMatrix getAccessMatrix()
  {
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
  public boolean hasField(String paramString)
  {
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
  public void startFieldActivityForResult(Intent paramIntent, int paramInt)
  {
    FormViewHelper.startActivityForResult(this, paramIntent, paramInt);
  }
  
  @Override
  public void setSelectedKey(String paramString)
  {
    FormViewHelper.setHeader(this, paramString);
  }
  
  @Override
  public String getAssigneeId()
  {
    return FormViewHelper.getFormId(this);
  }
  
  @Override
  public void setSelectedItem(FormFragment paramFormFragment)
  {
    FormViewHelper.setSelectedItem(this, paramFormFragment);
  }
  
  @Override
  public VersionIdAndAnswerModel findVersionAnswer(String paramString)
  {
    return FormViewHelper.findVersionAnswer(this, paramString);
  }
  
  @Override
  public void setActiveFieldId(String paramString)
  {
    FormViewHelper.setSubtitle(this, paramString);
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
  public void setFormValidator(FormValidator paramFormValidator) {}
  
  @Override
  public void setEnabled(boolean paramBoolean)
  {
    FormViewHelper.setLoading(this, paramBoolean);
  }
  
  @Override
  public void openPropertyPicker(ModelSchemaProperty paramModelSchemaProperty, FormFragment paramFormFragment, int paramInt) {}
  
  @Override
  public void setParentFieldKey(String paramString)
  {
    FormViewHelper.setTitle(this, paramString);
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
