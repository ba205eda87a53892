/*
 * Shows one group's tracker settings and lets the user fetch that tracker's recorded locations for
 * a chosen day, drawn on a map fragment, with a form's location answers overlaid on top. onCreate
 * reads the group from an intent JSON extra and the tracker from the local DAO, then fills in the
 * frequency text, state switch, weekday badges and start and end times. A date chosen in
 * DatePickerFragment arrives in onDateSet, and a member or form chosen in ContactPickerDialog
 * arrives in onPickerItemSelected; together they drive fetchTrackerData. The flags dateSelected,
 * autoFetch and reportShowing record how far that sequence has got, and Back or Up closes the map
 * before leaving the screen.
 */
package com.callevik.android;

import com.callevik.android.ui.base.BaseActivity2;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.model.LatLng;
import com.callevik.android.Fragments.MapFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.TrackerManager.TrackerScheduler;
import com.callevik.android.enums.AccessRoleType;
import com.callevik.android.enums.TrackerState;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelOverlay;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.TrackerData;
import com.callevik.android.types.WeekDays;
import com.callevik.policeERP.R;

import app.api.ApiClient;
import app.api.FormApi;
import app.api.ResultCallback;
import dialogs.ContactPickerDialog;
import dialogs.DatePickerFragment;
import com.amulyakhare.textdrawable.TextDrawable;
import app.util.ViewUtilities;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ActivityTrackerInfo extends ActivityTrackerInfoHiltBase {
    public ModelGroup group;
    /**
     * The tracker shown here is the first one the tracker DAO returns for the group; every handler
     * below reads it.
     */
    public ModelTracker tracker;
    /**
     * Stays null until an admin picks a member; fetchTrackerData then falls back to the logged-in
     * user.
     */
    UUID selectedUserId;
    public String selectedUserName;
    LinearLayout datePickerLayout;
    LinearLayout selectedGroupMemberLayout;
    MapFragment mapFragment;
    public ContactPickerDialog groupMemberDialog;
    TextView selectedDateTextView;
    TextView selectedGroupMemberTextView;
    Spinner daysSpinner;
    /**
     * Fixed values 1 to 7 that make up the only choices in daysSpinner.
     */
    Integer dayNumbers[] = {1, 2, 3, 4, 5, 6, 7};
    ArrayAdapter<Integer> dayAdapter;
    SimpleDateFormat dateFormat;
    Date selectedDate;
    Toolbar toolbar;
    private Calendar calendar;
    private int year, month, day;

    Switch trackerSwitch;

    /**
     * Set once onDateSet has filled startMillis and endMillis, so picking a member can fetch
     * straight away.
     */
    Boolean dateSelected = false;

    /**
     * When true, choosing a date fetches at once. It starts true for non-admins, who have no
     * member picker, and becomes true for admins after they pick a member.
     */
    Boolean autoFetch = false;

    /**
     * True while the map fragment fills trackerLayout. Back and Up remove it first, and member
     * picks are ignored while it is set.
     */
    Boolean reportShowing = false;

    /**
     * Epoch milliseconds for the chosen day's bounds, kept as strings because getTrackerData takes
     * them that way.
     */
    private String startMillis;
    private String endMillis;

    TextView submitFrequencyTextView;
    TextView dataCollectedFrequencyTextView;

    //*************FOR FORM ITEM LOCATION OVERLAY*************************
    ModelForm selectedForm;
    /**
     * Day bounds for the form answer query. onPickerItemSelected derives them from selectedDate,
     * zeroing the milliseconds.
     */
    Date startDate;
    Date endDate;
    //*********************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_tracker_info);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayout startTimeTextLayout = (LinearLayout) findViewById(R.id.startTimeTextLayout);
        TextView startTimeTextView = (TextView) findViewById(R.id.startTimeTextView);
        TextView onDemandTextView = (TextView) findViewById(R.id.tracker_txt_on_demand);
        TextView startTimeAmPmTextView = (TextView) findViewById(R.id.startTimeAMPM);
        TextView endTimeAmPmTextView = (TextView) findViewById(R.id.endTimeAMPM);
        TextView endTimeTextView = (TextView) findViewById(R.id.endTimeTextView);
        selectedDateTextView = (TextView) findViewById(R.id.selectedDateTextView);
        datePickerLayout = (LinearLayout) findViewById(R.id.datePickerLayout);
        daysSpinner = (Spinner) findViewById(R.id.daysSpinner);
        selectedGroupMemberLayout = (LinearLayout) findViewById(R.id.selectedGroupMemberLayout);
        trackerSwitch = (Switch) findViewById(R.id.trackerSwitch);
        selectedDateTextView = (TextView) findViewById(R.id.selectedDateTextView);
        selectedGroupMemberTextView = (TextView) findViewById(R.id.selectedGroupMemberTextView);
        LinearLayout weeksLayout = (LinearLayout) findViewById(R.id.weeksLayout);
        datePickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                // The chosen date comes back through onDateSet.
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });

        RelativeLayout trackerSwitchLayout = (RelativeLayout) findViewById(R.id.trackerSwitchLayout);
        dataCollectedFrequencyTextView = (TextView) findViewById(R.id.dataCollectedFrequencyBtn);
        submitFrequencyTextView = (TextView) findViewById(R.id.submitFrequencyBtn);
        setSupportActionBar(toolbar);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Yields values such as 20240305 for formattedDate.
        dateFormat = new SimpleDateFormat("yyyyMMdd");

        dayAdapter = new ArrayAdapter<>(ActivityTrackerInfo.this, android.R.layout.simple_list_item_1, dayNumbers);
        daysSpinner.setAdapter(dayAdapter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            group = objectMapper.readValue(getIntent().getExtras().getString("bundleModelGroup"), ModelGroup.class);
            // Only the first tracker stored for the group is shown.
            tracker = (ModelTracker) appComponent.getTrackerDao().getTrackers(group.getGroupId()).get(0);

            dataCollectedFrequencyTextView.setText("Location tracked every " + String.valueOf(tracker.getFrequency()) + " minutes");
            // A submit frequency of 0 means each point is sent as soon as it is collected, so no
            // interval is shown.
            if (tracker.getSubmitFrequency() == 0) {
                submitFrequencyTextView.setText(R.string.submitted_immediately);
            } else {
                submitFrequencyTextView.setText("submitted every " + String.valueOf(tracker.getSubmitFrequency()) + " minutes");
            }

            if (tracker.getTrackerState().equals(TrackerState.ON.toString())){
                trackerSwitch.setChecked(true);
                trackerSwitch.setText(R.string.tracker_state_on);
            } else {
                trackerSwitch.setChecked(false);
                trackerSwitch.setText(R.string.tracker_state_off);
            }

            if (tracker.getEnableManualSwitch()){
                trackerSwitchLayout.setVisibility(View.VISIBLE);
            } else {
                trackerSwitchLayout.setVisibility(View.GONE);
            }


            // This runs after the manual-switch check, so an on-demand tracker hides the switch
            // even when manual switching is enabled. It also hides the schedule and places the
            // frequency text under the on-demand label.
            if (tracker.isOnDemand()){
                trackerSwitchLayout.setVisibility(View.GONE);
                weeksLayout.setVisibility(View.GONE);
                startTimeTextLayout.setVisibility(View.GONE);
                onDemandTextView.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, onDemandTextView.getId());

                // setTextAlignment needs API 17, so older devices keep the default alignment.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
                    dataCollectedFrequencyTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                dataCollectedFrequencyTextView.setLayoutParams(params);
            }

            getSupportActionBar().setTitle(tracker.getName());


        } catch (IOException e) {
            e.printStackTrace();
        }

            trackerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // When the tracker targets exactly one role, the switch is refused for the other
                // role. For example, an admin toggling a USER-only tracker sees the toast, and
                // toggle() turns the switch back so it still shows the saved state.
                if (tracker.getTarget() != null && tracker.getTarget().size() == 1){
                    String role = tracker.getTarget().get(0);
                    ModelGroupMember member = appComponent.getGroupMemberDao().getGroupMember(group.getGroupId(), sessionManager.getLoggedInUserId());
                    if ((member.isAdmin() && role.equals(AccessRoleType.USER.toString()))
                            || (!member.isAdmin() && role.equals(AccessRoleType.ADMIN.toString()))) {
                        ViewUtilities.showLongToast("This tracker only targets " + role.toLowerCase() + " and cannot be switched on for " + member.getRole().toLowerCase());
                        trackerSwitch.toggle();
                        return;
                    }
                }

                // Turning the switch on saves ON and asks TrackerScheduler to start tracking.
                // Turning it off only saves OFF and changes the label; the scheduler is not
                // called.
                if (isChecked){
                    tracker.setTrackerStateAndDontCancelAlarm(TrackerState.ON.toString());
                    tracker.save();
                    trackerSwitch.setText(R.string.tracker_state_on);
                    TrackerScheduler.startTracker(tracker);
                } else {
                    tracker.setTrackerStateAndDontCancelAlarm(TrackerState.OFF.toString());
                    tracker.save();
                    trackerSwitch.setText(R.string.tracker_state_off);
                }
            }
        });

        ArrayList<String> weekDays = tracker.getDayofweek();

        //For initializing all the days with letters and color
        HashMap<Integer, String> weekDayMap = WeekDays.dayToWeekMap();
        // First draws all seven badges in grey, using the first letter of each day name. Badge N
        // is child N-1 of weeksLayout, so the layout must hold seven ImageView children in weekday
        // order.
        for (int index = 1; index <= 7; index++){
            View imageView = weeksLayout.getChildAt(index - 1);
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(weekDayMap.get(index).substring(0, 1).toUpperCase(), Color.LTGRAY);
            ((ImageView)imageView).setImageDrawable(drawable);
        }


        // Then redraws the tracker's scheduled days in the accent colour. WeekDays.valueOf maps
        // each stored day name to its 1-based weekday, which selects the badge to replace.
        if (weekDays != null && weekDays.size() > 0){
            for (int i = 0; i < weekDays.size(); i++){
                String day = weekDays.get(i);
                View imageView = weeksLayout.getChildAt(WeekDays.valueOf(day).getWeekDayInt() - 1);
                TextDrawable drawable = TextDrawable.builder()
                        .buildRound(day.substring(0, 1).toUpperCase(), ContextCompat.getColor(this, R.color.colorAccent));
                ((ImageView) imageView).setImageDrawable(drawable);
            }
        }

        if (tracker.getStarttime() != null) {
            // Shows the raw stored value first; the formatted value set in the try block below
            // replaces it.
            startTimeTextView.setText(tracker.getStarttime());
        }

        endTimeTextView.setText(tracker.getEndtime());

        ModelGroupMember member = appComponent.getGroupMemberDao().getGroupMember(group.getGroupId(), sessionManager.getLoggedInUserId());

        // SUPERADMIN and ADMIN get the member picker. Other roles see only their own data, so
        // autoFetch lets the date choice alone start the fetch. If the user is no longer a member,
        // finish() is called, but the rest of onCreate still runs.
        if (member != null) {
            if (member.getRole().equals("SUPERADMIN") || member.getRole().equals("ADMIN")) {
                setupGroupMemberPicker();
            } else {
                selectedGroupMemberLayout.setVisibility(View.GONE);
                autoFetch = true;
            }
        } else {
            ViewUtilities.showLongToastResource(R.string.no_longer_part_group);
            finish();
        }

        try {
            // Times are stored as four digits with no separator, so "0930" is shown as "09:30". AM
            // or PM comes from the integer value: 930 is below 1200 and gives AM, while 1430 gives
            // PM.
            final SimpleDateFormat readFormat = new SimpleDateFormat("hhmm");
            final SimpleDateFormat writeFormat = new SimpleDateFormat("hh:mm");

            if (tracker.getStarttime() != null) {
                startTimeTextView.setText(writeFormat.format(readFormat.parse(tracker.getStarttime())));
                int time = Integer.parseInt(tracker.getStarttime());

                if (time < 1200) {
                    startTimeAmPmTextView.setText("AM");
                } else {
                    startTimeAmPmTextView.setText("PM");
                }
            }

            // The end time has no null check, unlike the start time.
            endTimeTextView.setText(writeFormat.format(readFormat.parse(tracker.getEndtime())));

            int time = Integer.parseInt(tracker.getEndtime());

            if (time < 1200) {
                endTimeAmPmTextView.setText("AM");
            } else {
                endTimeAmPmTextView.setText("PM");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    /**
     * Makes the member row visible and clickable. The member list is read again from the DAO on
     * every click, so the dialog shows current members. The choice returns through
     * onPickerItemSelected, and typed searches return through onScreenDataLoaded.
     */
    private void setupGroupMemberPicker(){
        selectedGroupMemberLayout.setVisibility(View.VISIBLE);

        ArrayList<ModelGroupMember> members = (ArrayList<ModelGroupMember>) appComponent.getGroupMemberDao().getGroupMembers(group.getGroupId());

        selectedGroupMemberLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ArrayList<ModelGroupMember> members = (ArrayList<ModelGroupMember>) appComponent.getGroupMemberDao().getGroupMembers(group.getGroupId());
                ArrayAdapter<ModelGroupMember> adapter = new ArrayAdapter<ModelGroupMember>(ActivityTrackerInfo.this, android.R.layout.simple_list_item_1, members);
                FragmentManager fm = getFragmentManager();

                groupMemberDialog = new ContactPickerDialog();
                groupMemberDialog.setSearchEnabled(true);
                groupMemberDialog.setAdapter(adapter);
                groupMemberDialog.setDialogTitle("Select Group Member");
                groupMemberDialog.show(fm, "spinnerFragment");
            }
        });

    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The Calendar starts at the current moment, so selectedDate keeps the current time of day
        // on the chosen date.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, day);
        cal.set(Calendar.YEAR, year);
        selectedDate = cal.getTime();

        // Hours, minutes and seconds are zeroed for the day start, but milliseconds are not.
        // Adding 23h 59m 59s then gives the day end; for 5 March the bounds are 00:00:00 and
        // 23:59:59 plus the same leftover milliseconds.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        startMillis = String.valueOf(cal.getTimeInMillis());

        cal.add(Calendar.HOUR_OF_DAY, 23);
        cal.add(Calendar.MINUTE, 59);
        cal.add(Calendar.SECOND, 59);
        endMillis = String.valueOf(cal.getTimeInMillis());

        formattedDate = dateFormat.format(selectedDate);


        // Shows the date as, for example, "05 March".
        SimpleDateFormat outFormat = new SimpleDateFormat("dd MMMM");
        selectedDateTextView.setText(outFormat.format(selectedDate));

        dateSelected = true;

        // For a non-admin, selectedUserId is null here, so the fetch uses the logged-in user.
        if (autoFetch){
            fetchTrackerData(selectedUserId, startMillis, endMillis);
        }

    }

    String formattedDate;

    @Override
    public void onScreenDataLoaded(String contact, final ArrayAdapter adapter){
        ArrayList<ModelGroupMember> groupMembers = (ArrayList<ModelGroupMember>) appComponent.getGroupMemberDao().getGroupMembers(group.getGroupId());
        ArrayList<ModelGroupMember> filteredMembers = new ArrayList<>();
        for (ModelGroupMember model : groupMembers){
            if (model.getUserName().toLowerCase().contains(contact.toLowerCase())){
                filteredMembers.add(model);
            }
        }

        if (filteredMembers.size() > 0){
            adapter.clear();
            adapter.addAll(filteredMembers);
            adapter.notifyDataSetChanged();
        } else {
            onAdapterAttached(adapter);
        }
    }


    @Override
    public void onAdapterAttached(final ArrayAdapter adapter){
        ArrayList<ModelGroupMember> groupMembers = (ArrayList<ModelGroupMember>) appComponent.getGroupMemberDao().getGroupMembers(group.getGroupId());
        adapter.clear();
        adapter.addAll(groupMembers);
        adapter.notifyDataSetChanged();
    }

    //*************FOR FORM ITEM LOCATION OVERLAY*************************

    @Override
    public void onPickerItemSelected(AdapterView<?> parent, View view, final int position, long id, final ContactPickerDialog dialog) {
        // One callback serves three dialogs, and the branch depends on the type of the chosen
        // item. A group member, when no report is showing, becomes the selected user. A form opens
        // a second dialog with two text choices. A text choice then returns here through the third
        // branch and loads form answers. A member picked while a report is showing matches no
        // branch and is ignored.
        dialog.dismiss();
        final ListView listView = (ListView) parent;

        if (listView.getAdapter().getItem(position) instanceof ModelGroupMember && !reportShowing) {
            ModelGroupMember member = (ModelGroupMember) ((ListView) parent).getAdapter().getItem(position);
            selectedGroupMemberTextView.setText(member.getUserName());

            selectedUserId = member.getUserId();
            selectedUserName = member.getUserName();
            autoFetch = true;
            // autoFetch has just been set, so only dateSelected decides whether to fetch now.
            if (autoFetch && dateSelected){
                fetchTrackerData(member.getUserId(), startMillis, endMillis);
            }
        } else if (listView.getAdapter().getItem(position) instanceof ModelForm){
            selectedForm = (ModelForm) listView.getAdapter().getItem(position);

            ContactPickerDialog contactPickerDialog = new ContactPickerDialog();
            ArrayList<String> dataTypes = new ArrayList<String>();
            // These literals are compared in the third branch below, so they must stay identical.
            dataTypes.add("All user's form data");
            dataTypes.add("Selected user form data");

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dataTypes);
            contactPickerDialog.setAdapter(adapter);
            contactPickerDialog.setSearchEnabled(false);
            contactPickerDialog.setDialogTitle("Select form data to overlay");
            contactPickerDialog.show(getFragmentManager(), "selectFormFragment");

            contactPickerDialog.setAdapter(adapter);
        } else if (!(listView.getAdapter().getItem(position) instanceof ModelGroupMember)) {

            final String dataType = listView.getAdapter().getItem(position).toString();

            /**
             * Selection of item from dialog and retrieval of answer
             */
            startDate = selectedDate;
            // Builds the chosen day's bounds with milliseconds zeroed, from 00:00:00.000 to
            // 23:59:59.000. This needs selectedDate, so a date must already be chosen.
            Calendar formStartDate = Calendar.getInstance();
            formStartDate.setTime(startDate);
            formStartDate.set(Calendar.HOUR_OF_DAY, 0);
            formStartDate.set(Calendar.MINUTE, 0);
            formStartDate.set(Calendar.SECOND, 0);
            formStartDate.set(Calendar.MILLISECOND, 0);

            startDate = formStartDate.getTime();

            endDate = selectedDate;
            Calendar formEndDate = Calendar.getInstance();
            formEndDate.setTime(endDate);
            formEndDate.set(Calendar.HOUR_OF_DAY, 23);
            formEndDate.set(Calendar.MINUTE, 59);
            formEndDate.set(Calendar.SECOND, 59);
            formEndDate.set(Calendar.MILLISECOND, 0);
            endDate = formEndDate.getTime();

            FormApi formApi = ApiClient.getInstance().createService(FormApi.class);

            // Any choice other than the all-users text takes the by-user path, which sends
            // selectedUserId as a string.
            if (dataType.equals("All user's form data")){
                // The tapped row index is passed on as the starting number for the schema field
                // positions.
                final int finalPosition = position;

                ApiClient.enqueueWithSuccessOnly(
                        formApi.getFormAnswers(
                                group.getGroupId(),
                                selectedForm.getFormId(),
                                startDate.getTime(), endDate.getTime()),
                        getString(R.string.fetching_form_data),
                        new ResultCallback() {
                            @Override
                            public void execute(SPResult result) {
                                ArrayList<LinkedHashMap<String, Object>> serializedAnswers = (ArrayList<LinkedHashMap<String, Object>>) result.getResponse();
                                // The response is a list of untyped maps; Jackson converts it into
                                // typed answers.
                                ArrayList<ModelFormAnswer> answers = objectMapper.convertValue(serializedAnswers, objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, ModelFormAnswer.class));
                                overlayFormAnswers(finalPosition, answers);
                            }
                        });
            } else {
                final int finalPosition = position;

                ApiClient.enqueueWithSuccessOnly(
                        formApi.getFormAnswersByUser(
                                group.getGroupId(),
                                selectedForm.getFormId(),
                                startDate.getTime(), endDate.getTime(), selectedUserId.toString()),
                        getString(R.string.fetching_form_data),
                        new ResultCallback() {
                            @Override
                            public void execute(SPResult result) {
                                ArrayList<LinkedHashMap<String, Object>> serializedAnswers = (ArrayList<LinkedHashMap<String, Object>>) result.getResponse();
                                ArrayList<ModelFormAnswer> answers = objectMapper.convertValue(serializedAnswers, objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, ModelFormAnswer.class));
                                overlayFormAnswers(finalPosition, answers);
                            }
                        });
            }
        }

    }

    /**
     * Expects mapFragment to exist, which happens only after fetchTrackerData has shown a
     * non-empty report. Each schema property is numbered after the given position; position is
     * incremented first, so with position 2 the properties become 3, 4, 5 in map order. The
     * location field is the last property whose description is "location".
     */
    public void overlayFormAnswers(int position, ArrayList<ModelFormAnswer> answers){
        String locationFieldName = null;

        ModelSchema modelSchema = objectMapper.convertValue(selectedForm.getSchema(), ModelSchema.class);

        for (Map.Entry<String, ModelSchemaProperty> entrySet : modelSchema.getProperties().entrySet()) {
            position++;
            String fieldName = entrySet.getKey();
            ModelSchemaProperty schemaProperty = entrySet.getValue();
            schemaProperty.setPosition(position);

            schemaProperty.setFieldName(fieldName);
            schemaProperty.setFormId(selectedForm.getFormId());
            if (fieldName != null && schemaProperty.getDescription().equals("location")) {
                locationFieldName = fieldName;
            }
        }

        ArrayList<ModelOverlay> overlays = new ArrayList<>();

        for (ModelFormAnswer answer : answers){

            // Answers with no value for the location field are skipped, and so are all answers
            // when the schema has no location field.
            LinkedHashMap<String, Object> coordinateMap = (LinkedHashMap<String, Object>) answer.getAnswer().get(locationFieldName);
            if (coordinateMap == null) {
                continue;
            }

            Double latitude;
            Double longitude;

            // Coordinates are stored as [longitude, latitude]
            if (coordinateMap.get("lonlat") instanceof ArrayList) {
                latitude = ((ArrayList<Double>) coordinateMap.get("lonlat")).get(1);
                longitude = ((ArrayList<Double>) coordinateMap.get("lonlat")).get(0);
            } else {
                latitude = ((double[]) coordinateMap.get("lonlat"))[1];
                longitude = ((double[]) coordinateMap.get("lonlat"))[0];
            }

            final LatLng latLng = new LatLng(latitude, longitude);

            ModelOverlay overlay = new ModelOverlay();
            overlay.latLng = latLng;
            overlay.modelFormAnswer = answer;
            overlays.add(overlay);
        }
        mapFragment.showOverlays(overlays);
    }

    //****************************************************************************


    private void fetchTrackerData(UUID userId, String startMillis, String endMillis){
        // Loads the tracker's points for one user and day range, sorts them, and replaces
        // trackerLayout with a new MapFragment. reportShowing and the toolbar title record that
        // the map is shown, so Back and Up can remove it. An empty result shows a toast and leaves
        // the screen as it is.
        FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
        if (userId == null){
            userId = sessionManager.getLoggedInUserId();
        }

        ApiClient.enqueueWithSuccessOnly(
                formApi.getTrackerData(
                        group.getGroupId(),
                        tracker.getTrackerId(),
                        userId, startMillis, endMillis),
                getString(R.string.fetching_tracker_report),
                new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                ArrayList<LinkedHashMap<String, Object>> serializedData = (ArrayList<LinkedHashMap<String, Object>>) result.getResponse();

                List<TrackerData> trackerData = objectMapper.convertValue(serializedData,
                        objectMapper.getTypeFactory().constructCollectionType(List.class, TrackerData.class));

                // Sorts points oldest first by device time, parsed as a long. For example,
                // 1700000000000 comes before 1700000060000, and equal times keep a tie result of
                // 0.
                Collections.sort(trackerData, new Comparator<TrackerData>() {
                    @Override
                    public int compare(TrackerData o1, TrackerData o2) {
                        if (Long.parseLong(o1.getDeviceTime()) > Long.parseLong(o2.getDeviceTime())) {
                            return 1;
                        } else if (Long.parseLong(o2.getDeviceTime()) > Long.parseLong(o1.getDeviceTime())) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });

                if (trackerData.size() > 0){
                    mapFragment = new MapFragment();
                    mapFragment.setFragmentHost(getSupportFragmentManager());

                    mapFragment.setTrackerData((ArrayList<TrackerData>) trackerData);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // For non-admins selectedUserName is never set, so the title takes whatever
                    // value it holds.
                    toolbar.setTitle(selectedUserName);
                    transaction.replace(R.id.trackerLayout, mapFragment);
                    reportShowing = true;
                    transaction.commit();
                } else {
                    ViewUtilities.showLongToast("No Tracker Data Found");
                }
            }
        });
    }

    /**
     * Reverses what a shown report changed: it removes the map fragment, clears reportShowing and
     * restores the tracker name as the title.
     */
    private void removeReportFragment () {
        getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
        reportShowing = false;
        toolbar.setTitle(tracker.getName());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open report and only leaves the screen when no report is showing.
        if (reportShowing) {
            //If the datafragment is showing report, remove that fragment
            removeReportFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow follows the same rule as Back but calls finish() directly. It returns true
        // because it handles the item itself; other items go to the superclass.
        if (id == android.R.id.home ) {
            if (reportShowing) {
                removeReportFragment();
            } else {
                finish();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


}
