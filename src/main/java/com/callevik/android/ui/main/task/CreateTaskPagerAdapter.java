/*
 * Supplies the five tabs of the task-creation pager: template, assignees, scheduling, basic
 * details and advanced settings, at positions 0 to 4. getItem builds each page's fragment once and
 * keeps it in a public field, so later calls and getPageTitle see the same instance. getPageTitle
 * reads the host CreateTaskActivity's state and the basic-details fragment to decide whether a tab
 * counts as filled, and createTabTitle turns that into a label, with a leading check-mark icon
 * when filled. The basic-details page gets a form schema built here, which is registered with the
 * ApplicationFile singleton before the fragment is returned. buildFormSchema is a separate static
 * helper that reshapes a given schema into a single array section.
 */
package com.callevik.android.ui.main.task;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.formui.TaskDetailsFormFragment;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.main.assignee.TaskAssigneeFragment;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateTaskPagerAdapter extends FragmentPagerAdapter {
    /**
     * Host activity: source of strings and drawables, and of the task state (form id, assignee,
     * start and end time, group id) that titles and pages read.
     */
    private final CreateTaskActivity activity;
    /**
     * Page fragments, each null until getItem first builds it for its position; getPageTitle reads
     * basicDetailsFragment, so tab 3 shows no check mark before that page has been created.
     */
    public TaskDetailsFormFragment basicDetailsFragment;
    public TaskAdvanceSettingFragment advanceSettingFragment;
    public TaskTemplateParentFragment templateFragment;
    public TaskScheduleFragment scheduleFragment;
    public TaskAssigneeFragment assigneeFragment;

    public CreateTaskPagerAdapter(CreateTaskActivity activity, androidx.fragment.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;

    }



    /**
     * Builds an object-typed node marked as a section and hands it the given properties map and
     * order list.
     */
    private static ModelSchemaProperty createSectionSchema(String title,
                                                           Map<String, ModelSchemaProperty> properties,
                                                           List<String> order) {
        ModelSchemaProperty property = new ModelSchemaProperty();
        property.setTitle(title);
        property.setType("object");
        property.setProperties(properties);
        property.setOrder(order);
        property.setDescription("section");
        return property;
    }

    /**
     * Builds the four-field basic-details form; the keys "0" to "3" appear both in the order list
     * and in the properties map.
     */
    private ModelSchemaProperty createBasicDetailsSchema() {
        final ModelSchemaProperty property = new ModelSchemaProperty();
        property.setDescription("form");
        property.setTitle("Basic Details");
        property.setType("object");
        // getItem puts this composite key into the fragment's arguments.
        property.setFieldCompositeKey("getTaskDetailsSchema");

        final ArrayList<String> order = new ArrayList<>();
        order.add("0");
        order.add("1");
        order.add("2");
        order.add("3");

        final HashMap<String, ModelSchemaProperty> properties = new HashMap<>();
        // Field "0" shows who creates the task: it is read-only and prefilled with the logged-in
        // user's name from the session.
        ModelSchemaProperty assigneeName = createTextFieldSchema(activity.getString(R.string.created_by));
        AccessMatrix assigneeNameAccess = new AccessMatrix();
        assigneeNameAccess.setReadOnly(true);
        assigneeNameAccess.setAnswer(ApplicationFile.getInstance().session.getLoggedInUserName());
        assigneeName.setAccessMatrix(assigneeNameAccess);

        properties.put("0", assigneeName );
        properties.put("1", createTextFieldSchema(activity.getString(R.string.task_name)));
        properties.put("2", createTextFieldSchema(activity.getString(R.string.task_description)));
        // Field "3" is read-only and prefilled with the current time in epoch milliseconds, taken
        // when this schema is built (on the first getItem(3) call), so the value is fixed at that
        // moment.
        ModelSchemaProperty assigneeTime = createTimestampSchema(activity.getString(R.string.task_creation_time));
        AccessMatrix assigneeTimeAccess = new AccessMatrix();
        assigneeTimeAccess.setReadOnly(true);
        assigneeTimeAccess.setAnswer(System.currentTimeMillis());
        assigneeTime.setAccessMatrix(assigneeTimeAccess);
        properties.put("3", assigneeTime);


        property.setOrder(order);
        property.setProperties(properties);

        return property;
    }

    /**
     * Plain string text field with only a title and no access matrix, so nothing is prefilled or
     * made read-only here.
     */
    private ModelSchemaProperty createTextFieldSchema(String title) {
        ModelSchemaProperty textSchema = new ModelSchemaProperty();
        textSchema.setTitle(title);
        textSchema.setType("string");
        textSchema.setDescription("textfield");

        return textSchema;
    }

    // Wraps the remaining fields into a single array section with one empty row.
    public static ModelSchemaProperty buildFormSchema(ModelSchemaProperty property){

        //remove start time, end time and task name
        if (property.getOrder().contains("$plan_start")) {
            // Only the first occurrence of each key is removed: indexOf gives a position, and
            // remove(int) drops that element. Example: order [$tname, a, $plan_start, b] becomes
            // [a, b]. The matching entries stay in the properties map; only the order list loses
            // them.
            int i = property.getOrder().indexOf("$plan_start");
            property.getOrder().remove(i);
        }

        if (property.getOrder().contains("$plan_end")) {
            int i = property.getOrder().indexOf("$plan_end");
            property.getOrder().remove(i);
        }

        if (property.getOrder().contains("$tname")) {
            int i = property.getOrder().indexOf("$tname");
            property.getOrder().remove(i);
        }


        // The array section takes the node's current properties map and trimmed order, so this
        // call must stay ahead of the setProperties and setOrder calls below that replace them.
        ModelSchemaProperty arraySchema = createArraySchema(property.getLocalisedTitle(),
                property.getProperties(), property.getOrder());
        // Master-data settings move to the array node; the outer node's master id is cleared at
        // the end.
        arraySchema.setMasterId(property.getMasterId());
        arraySchema.setLastMasterDataSyncTimeStamp(property.getLastMasterDataSyncTimeStamp());
        arraySchema.setPreviousMasterApiCompleteDataReceived(property.isPreviousMasterApiCompleteDataReceived());
        arraySchema.setSearchableKeys(property.getSearchableKeys());

        // The answer is a list holding one empty map, which gives the array one blank row to start
        // with.
        AccessMatrix accessMatrix = new AccessMatrix();
        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
        arrayList.add(new HashMap<>());
        accessMatrix.setAnswer(arrayList);
        arraySchema.setAccessMatrix(accessMatrix);



        // The given node is changed in place and returned: its only child becomes the array under
        // key "0", with order ["0"].
        final HashMap<String, ModelSchemaProperty> properties = new HashMap<>();
        properties.put("0", arraySchema);

        ArrayList<String> order = new ArrayList<>();
        order.add("0");

        property.setProperties(properties);
        property.setDescription("form");
        property.setOrder(order);
        property.setMasterId(null);
        return property;

    }
     /**
      * Array node whose items schema is a section with the same title, properties and order, so
      * each array element is described by that section.
      */
     private static ModelSchemaProperty createArraySchema(String title,
                                                         Map<String, ModelSchemaProperty> properties,
                                                         List<String> order) {
        ModelSchemaProperty arraySchema = new ModelSchemaProperty();
        arraySchema.setTitle(title);
        arraySchema.setType("array");
        arraySchema.setDescription("section");
        arraySchema.setItems(createSectionSchema(title, properties, order));
        return arraySchema;

    }

    /**
     * Numeric field tagged as a timestamp with time unit MINUTE.
     */
    private ModelSchemaProperty createTimestampSchema(String title) {
        ModelSchemaProperty timestampSchema = new ModelSchemaProperty();
        timestampSchema.setTitle(title);
        timestampSchema.setType("number");
        timestampSchema.setTimeUnit("MINUTE");
        timestampSchema.setDescription("timestamp");
        return timestampSchema;

    }

    /**
     * Decides per tab whether it counts as filled: tab 0 when the activity has a form id, 1 when
     * an assignee role or user id is set, 2 only when both start and end time are set, 3 when the
     * details fragment exists and returns non-null detail and name, 4 always. Example: a start
     * time with a null end time leaves tab 2 without a check mark. Positions outside 0 to 4 get an
     * empty title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        Drawable drawableIcon = activity.getResources().getDrawable(R.drawable.ic_comment_sent_tick);
        if (position == 0) {
            if (activity.getFormId() != null){
                return createTabTitle(position, true);
            }
            else
                return createTabTitle(position,false);
        } else if (position == 1) {

            if (activity.getAssigneeRole() == null && activity.getAssigneeUserId() == null) {
                return createTabTitle(position, false);
            }
            else
                return createTabTitle(position, true);
        } else if (position == 2) {

            if (activity.getStartTime() == null || activity.getEndTime() == null) {
                return createTabTitle(position, false);
            } else
                return createTabTitle(position, true);
        } else if (position == 3) {

            if (basicDetailsFragment == null ||basicDetailsFragment.getDetail() == null ||basicDetailsFragment.getName()== null  ) {
                return createTabTitle(position, false);
            }
            else
                 return createTabTitle(position, true);
        } else if (position == 4) {
            return createTabTitle(position, true);
        } else {
            return "";
        }

    }

    /**
     * Lazily builds and caches the fragment for each position, so repeated calls return the same
     * instance. Pages 1, 2 and 4 take the activity's group id as a string, so getGroupId must be
     * non-null when those pages are first built.
     */
    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            if (templateFragment == null) {
                templateFragment = new TaskTemplateParentFragment();
            }
            return templateFragment;
        } else if (position == 1) {
            if (assigneeFragment == null) {
                assigneeFragment = TaskAssigneeFragment.newInstance(activity.getGroupId().toString());
            }
            return assigneeFragment;

        } else if (position == 2) {
            if (scheduleFragment == null) {
                scheduleFragment = TaskScheduleFragment.newInstance(activity.getGroupId().toString());
                }
                return scheduleFragment;
        } else if (position == 3) {
            if (basicDetailsFragment == null) {
                basicDetailsFragment = TaskDetailsFormFragment.newInstance();
                Bundle bundle = new Bundle();
                // The schema itself is stored in the ApplicationFile singleton under
                // SubmitFormActivity.getFieldKey(property); the arguments carry only the composite
                // key and a render mode.
                ModelSchemaProperty property = createBasicDetailsSchema();
                basicDetailsFragment.setRenderMode("READ");
                bundle.putString("modelSchemaPropertyFieldCompositeKey", property.getFieldCompositeKey());
                ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(property), property);
                bundle.putString("renderMode", "EDIT");
                basicDetailsFragment.setArguments(bundle);
            }
            return basicDetailsFragment;
        } else if (position == 4) {
            if (advanceSettingFragment == null) {
                advanceSettingFragment = TaskAdvanceSettingFragment.newInstance(activity.getGroupId().toString());
            }
            return advanceSettingFragment;
        } else {
            // Not reached through the pager while getCount returns 5; it returns a fresh fragment
            // that is not cached.
            return new TaskScheduleFragment();
        }
    }


    /**
     * Builds the tab label. When filled, two spaces are prepended and an ImageSpan over the first
     * character replaces it with the check-mark icon, leaving the second space as a gap. Example:
     * "Assignees" becomes icon, space, "Assignees". Position 4 gets the icon whatever
     * isFieldFilled says.
     */
    public CharSequence createTabTitle(int position, boolean isFieldFilled) {

        Drawable drawableIcon = activity.getResources().getDrawable(R.drawable.ic_checkmark_circle);
        if (position == 0) {
            Spannable tabTitle;
            if (isFieldFilled) {
                tabTitle = new SpannableString("  " + activity.getString(R.string.choose_template));
                // An ImageSpan draws the drawable within its bounds, so they are set here to 32 by
                // 32 pixels before the span is attached.
                drawableIcon.setBounds(0, 0, 32, 32);
                tabTitle.setSpan(new ImageSpan(drawableIcon, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return tabTitle;
            } else
                return new SpannableString(activity.getString(R.string.choose_template));

        } else if (position == 1) {
            Spannable tabTitle;
            if (isFieldFilled) {
                tabTitle = new SpannableString("  " + activity.getString(R.string.assignees));
                drawableIcon.setBounds(0, 0, 32, 32);
                tabTitle.setSpan(new ImageSpan(drawableIcon, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return tabTitle;
            } else
                return new SpannableString(activity.getString(R.string.assignees));
        } else
            if (position == 2){
                Spannable tabTitle;
                if (isFieldFilled) {
                    tabTitle = new SpannableString("  " + activity.getString(R.string.scheduling_details));
                    drawableIcon.setBounds(0, 0, 32, 32);
                    tabTitle.setSpan(new ImageSpan(drawableIcon, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    return tabTitle;
                } else
                    return new SpannableString(activity.getString(R.string.scheduling_details));

           }  else
                if (position == 3){
                    Spannable tabTitle;
                    if (isFieldFilled) {
                        tabTitle = new SpannableString("  " + activity.getString(R.string.basic_details));
                        drawableIcon.setBounds(0, 0, 32, 32);
                        tabTitle.setSpan(new ImageSpan(drawableIcon, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        return tabTitle;
                    } else
                        return new SpannableString(activity.getString(R.string.basic_details));

                }else
                    if (position == 4){
                        Spannable tabTitle = new SpannableString("  " + activity.getString(R.string.advance_setting));
                        drawableIcon.setBounds(0, 0, 32, 32);
                        tabTitle.setSpan(new ImageSpan(drawableIcon, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        return tabTitle;
                    }
      // Any position outside 0 to 4 yields an empty title.
      return "";

    }

    /**
     * Must stay equal to the number of positions handled in getItem and the two title methods,
     * which is 0 to 4.
     */
    @Override
    public int getCount() {
            return 5;

    }

}
