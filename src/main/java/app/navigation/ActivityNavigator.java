/*
 * Builds the Intents that open the app's screens and system actions, and starts them; one method
 * instead shows a camera fragment. Model objects are usually turned into JSON strings with the
 * shared ObjectMapper from ApplicationFile and put as string extras, so each receiving screen must
 * read them back under the same keys and parse them. Several screens are started for a result with
 * fixed request codes (2006, 2003, 5000, 223, 20004, 20002), which the calling Activity has to
 * match in its result handling. Many methods only start the screen, add a slide transition or
 * finish the caller when the Context is an Activity. The class has no fields, so its static and
 * instance methods share no state.
 */
package app.navigation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.callevik.android.ActivityContactsList;
import com.callevik.android.mediaDirectory.AddDirectoryActivity;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelQuickFilter;
import com.callevik.android.models.MultimediaConfig;
import com.callevik.android.staging.NewChatActivity;
import com.callevik.android.staging.ShareChartActivity;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivity;
import com.callevik.android.ui.UsersAndGroupList.AboutUsActivity;
import com.callevik.android.ui.UsersAndGroupList.AboutUsWebViewActivity;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.android.ui.camera.CameraFragment;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;
import com.callevik.android.ui.createDirectory.ImportDirectoryActivity;
import com.callevik.android.ui.entityStatus.EntityStatusActivity;
import com.callevik.android.ui.filter.CreateQuickFilterActivity;
import com.callevik.android.ui.filter.FormSearchFilterActivity;
import com.callevik.android.ui.form.setting.ActivitySettings;
import com.callevik.android.ui.groups.ActivityCreateGroup;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.android.ui.groups.ActivityTagGroupDetail;
import com.callevik.android.ui.ledger.AlterLedgerActivity;
import com.callevik.android.ui.ledger.LedgerActivity;
import com.callevik.android.ui.login.ExpiryDetailsActivity;
import com.callevik.android.ui.login.FingerprintLoginActivity;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;
import com.callevik.android.ui.profile.ProfileActivity;
import com.callevik.android.ui.register.RegisterActivity;
import com.callevik.android.ui.search.FullSearchQueryDto;
import com.callevik.android.ui.search.SearchAllActivity;
import com.callevik.android.ui.search.SearchResultsActivity;
import com.callevik.android.ui.tag.JoinTagActivity;
import com.callevik.android.utils.DialogHelper;
import com.callevik.policeERP.R;

import app.callbacks.LabelSource;
import app.util.ViewUtilities;
import validation.ValidationUtils;
import di.AppComponent;
import dialogs.ContactPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

/**
 * Holds no fields, so any instance behaves the same; callers of the instance methods may create
 * one wherever needed.
 */
public class ActivityNavigator {

    /**
     * Takes an Activity rather than a Context because the group screen is started for a result
     * with request code 2006.
     */
    public static void openGroupMembers(Activity context, ModelGroup groupMember) {
        Intent intent = new Intent(context, ActivityGroupMembers.class);
        // If Jackson cannot serialize the group, the trace is printed and the screen still opens
        // without the "bundleModelGroup" extra, so the members screen must cope with its absence.
        try {
            intent.putExtra("bundleModelGroup", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(groupMember));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        context.startActivityForResult(intent, 2006);
    }

    /**
     * REQUEST_TYPE 1 is the only extra; the new chat screen decides from it what to show.
     */
    public static void openNewChat(Context context) {
        Intent intent = new Intent(context, NewChatActivity.class);
        intent.putExtra("REQUEST_TYPE", 1);
        context.startActivity(intent);
    }

    /**
     * Opens a one-to-one chat with the contact sent as JSON under "infoContact"; the intent is
     * built on the application context, which only supplies the package for the target class.
     */
    public static void openChatScreen(Context context, ModelContact infoContact) {
        Intent intent = new Intent(context.getApplicationContext(), ActivityChatScreen.class);
        try {
            intent.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(infoContact));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Only an Activity can start for a result, so for any other Context nothing is opened and
        // no error is raised; request 2003 is shared by every chat and group-grid launcher here.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 2003);
        }
    }

    /**
     * Same as openChatScreen, except that isClearTop true sets FLAG_ACTIVITY_CLEAR_TOP: if a chat
     * screen already sits in the back stack, the activities above it are closed and that instance
     * receives the intent.
     */
    public static void openChatScreenClearTop(Context context, ModelContact infoContact, boolean isClearTop) {
        Intent intent = new Intent(context.getApplicationContext(), ActivityChatScreen.class);
        if (isClearTop)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            intent.putExtra("infoContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(infoContact));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 2003);
        }
    }


    /**
     * Asks for CALL_PHONE through Dexter and places the call only once it is granted; the early
     * return stops a second request from starting while one is still on screen, for example after
     * a double tap.
     */
    public static void callPhoneNumber(Context context, String phoneNumber) {
        if (Dexter.isRequestOngoing())
            return;

        Dexter.checkPermission(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {

                // ACTION_CALL dials at once without the dialer's confirm step; a number such as
                // 12345 becomes the URI tel:12345.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                // Checked again right before the call because starting ACTION_CALL without
                // CALL_PHONE granted is refused by the platform; in that case the method just
                // returns.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(intent);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                // On denial a dialog explains that the phone permission must be allowed in the
                // system settings.
                DialogHelper.showPermissionRationale(context,
                        R.string.phone_permissions_are_denied_tap_settings_permissions_phone_and_allow_all_permissions_to_proceed, true);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                           PermissionToken token) {
                // Continuing the request lets the system permission dialog appear again, with no
                // custom explanation shown first.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.CALL_PHONE);

    }

    /**
     * A one-to-one chat calls the contact. A group chat lists the members who have a phone number;
     * the member picked is called by the screen's onPickerItemSelected.
     */
    public void showCallOptions(ActivityChatScreen screen) {
        // A non-null contact marks a one-to-one chat; the group is then not read at all.
        if (screen.contact != null) {
            callPhoneNumber(screen, screen.contact.getPhone());
            return;
        }
        ArrayList<ModelGroupMember> members = new ArrayList<>();
        // Members come from the group member DAO for screen.group; only those whose phone passes
        // isValidPhone are kept, so the picker can open with an empty list when none qualify.
        for (ModelGroupMember member : AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMembers(screen.group)) {
            if (ValidationUtils.isValidPhone(member.getUserPhone()))
                members.add(member);
        }
        // Unlike callPhoneNumber this is an instance method, so a caller needs an
        // ActivityNavigator to reach it; the picker is shown under the tag "callOptions" with the
        // call_people title.
        ContactPickerDialog.show(members, "callOptions", screen.getString(R.string.call_people), false);
    }

    /**
     * Both ids travel as Serializable UUID extras; the group id goes under "bundleModelGroup", the
     * key other methods here fill with a JSON group, so the status screen has to read it as a
     * UUID.
     */
    public static void openEntityStatus(Context context, UUID groupId, UUID chatId) {
        Intent intent = new Intent(context, EntityStatusActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("bundleModelGroup", groupId);
        context.startActivity(intent);
    }

    /**
     * Forwards an Intent received from elsewhere as a Parcelable extra, together with the group
     * UUID, so the chat screen can open by group id and act on that intent; started for request
     * 2003.
     */
    public void openChatWithIntent(Context context, UUID sourceUuid, Intent receivedIntent) {

        Intent intent = new Intent(context, ActivityChatScreen.class);
        intent.putExtra("BUNDLE_KEY_RECEIVE_INTENT", receivedIntent);
        intent.putExtra("groupId", sourceUuid);
        if (context instanceof Activity)
            ((Activity) context).startActivityForResult(intent, 2003);
    }

    /**
     * Only the group UUID is passed to the grid screen, which is started for request 2003 and only
     * from an Activity.
     */
    public void openGroupGridView(Context context, UUID sourceUuid, Intent receivedIntent) {
        Intent intent = new Intent(context, GroupGridViewActivity.class);
        intent.putExtra("groupId", sourceUuid);
        if (context instanceof Activity)
            ((Activity) context).startActivityForResult(intent, 2003);
    }

    /**
     * Unlike most methods here, the group is put as the object itself rather than as a JSON
     * string, so the tag detail screen must read it with the matching extra getter, not parse
     * JSON.
     */
    public void openTagGroupDetail(Context context, String tagName, ModelGroup modelGroup) {
        Intent intent = new Intent(context, ActivityTagGroupDetail.class);
        intent.putExtra("BUNDLE_KEY_TAG", tagName);
        intent.putExtra("bundleModelGroup", modelGroup);
        context.startActivity(intent);
    }

    public void openJoinTag(Context context) {
        Intent intent = new Intent(context, JoinTagActivity.class);
        context.startActivity(intent);
    }

    /**
     * Group and member are serialized in one try block: if the group fails, the member extra is
     * skipped too, yet the ledger screen still opens.
     */
    public void openLedger(ModelGroup modelGroup, ModelGroupMember modelGroupMember, Context context) {
        Intent intent = new Intent(context, LedgerActivity.class);
        try {
            intent.putExtra("bundleModelGroup", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelGroup));
            intent.putExtra("bundleModelGroupMember", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelGroupMember));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        context.startActivity(intent);
    }

    /**
     * All five extras share one try block, so if the group, member or chat cannot be serialized,
     * every later extra, including addOrSubtract and amount, is left out of the intent.
     */
    public void openAlterLedger(boolean addOrSubtract, ModelGroup modelGroup, ModelGroupMember modelGroupMember, ModelChat modelChat, Context context, String amount) {
        Intent intent = new Intent(context, AlterLedgerActivity.class);
        try {
            intent.putExtra("bundleModelGroup", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelGroup));
            intent.putExtra("bundleModelGroupMember", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelGroupMember));
            intent.putExtra("receivedModelChat", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelChat));
            intent.putExtra("addOrSubtract", addOrSubtract);
            intent.putExtra("amount", amount);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        if (context instanceof Activity) {
            // Only an Activity context opens the screen; other contexts are ignored without error.
            // Request 5000: the ledger screens reload when it answers 5000.
            ((Activity) context).startActivityForResult(intent, 5000);
        }
    }

    /**
     * The slide_from_left and slideout_from_right pair is this class's forward direction;
     * overridePendingTransition takes effect only when called right after startActivity, as here.
     */
    public void openLogin(Context context) {
        Intent loginActivityIntent = new Intent(context, LoginActivity.class);
        context.startActivity(loginActivityIntent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right);
        }
    }

    /**
     * Same as openLogin but with the mirrored slide pair, for when the user moves back toward the
     * login screen.
     */
    public void openLoginReverseTransition(Context context) {
        Intent loginActivityIntent = new Intent(context, LoginActivity.class);
        context.startActivity(loginActivityIntent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    public void openProfile(Context context) {
        Intent profileActivityIntent = new Intent(context, ProfileActivity.class);
        context.startActivity(profileActivityIntent);
    }

    /**
     * filterType and isUpdatable are always set, the latter from isSearch; group and quick filter
     * are added only when ValidationUtils.isValid accepts them, each in its own try so one failing
     * does not drop the other.
     */
    public void openSearchResults(Context context, ModelGroup modelGroup, String filterTypeOld, ModelQuickFilter modelQuickFilter, boolean isSearch) {
        Intent searchResultIntent = new Intent(context, SearchResultsActivity.class);
        searchResultIntent.putExtra("filterType", filterTypeOld);
        searchResultIntent.putExtra("isUpdatable", isSearch);
        if (ValidationUtils.isValid(modelGroup)) {
            try {
                searchResultIntent.putExtra("bundleModelGroup", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelGroup));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        if (ValidationUtils.isValid(modelQuickFilter)) {
            try {
                searchResultIntent.putExtra("bundleModelQuickFilter", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelQuickFilter));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        context.startActivity(searchResultIntent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    /**
     * The group and its id must be non-null, since getGroupId().toString() runs before anything is
     * started; the id is passed as a String rather than a UUID.
     */
    public void openSearchAll(Context context, ModelGroup modelGroup) {
        Intent searchAllIntent = new Intent(context, SearchAllActivity.class);
        searchAllIntent.putExtra("groupId", modelGroup.getGroupId().toString());
        context.startActivity(searchAllIntent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    public void openSettings(Context context) {
        Intent settingsIntent = new Intent(context, ActivitySettings.class);
        context.startActivity(settingsIntent);
    }

    /**
     * The chart is passed by its file path and query name, not as data, so the file must still
     * exist when the share screen reads it.
     */
    public void openChartShare(Context context, String graphQueryName, String chartPath) {
        Intent chartShareIntent = new Intent(context, ShareChartActivity.class);
        chartShareIntent.putExtra("graph_query_name", graphQueryName);
        chartShareIntent.putExtra("chart_file_path", chartPath);
        context.startActivity(chartShareIntent);
    }

    /**
     * Reads the MIME type from "contentType" and the text from "content"; both are cast to String,
     * so any other value type throws ClassCastException before anything starts.
     */
    public void shareText(Context context, HashMap textIntentHashMap) {
        String contentText = (String) textIntentHashMap.get("contentType");
        String textContent = (String) textIntentHashMap.get("content");
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, textContent);
        sendIntent.setType(contentText);
        // ACTION_SEND is started directly, so the system picks or asks for the receiving app.
        context.startActivity(sendIntent);
    }

    /**
     * The Google account is put as a Parcelable extra under "Account"; the three booleans go under
     * their own keys, with isThroughGoogle stored as "isThroughGoogleLogin".
     */
    public void openRegister(Context context, boolean isThroughGoogle, GoogleSignInAccount account, boolean isThroughLenovo, boolean openRegisterScreen) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("isThroughGoogleLogin", isThroughGoogle);
        intent.putExtra("isThroughLenovo", isThroughLenovo);
        intent.putExtra("openRegisterScreen", openRegisterScreen);
        intent.putExtra("Account", account);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right);
        }
    }

    /**
     * Same extras as openRegister, only the slide direction is mirrored.
     */
    public void openRegisterReverseTransition(Context context, boolean isThroughGoogle, GoogleSignInAccount account, boolean isThroughLenovo, boolean openRegisterScreen) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("isThroughGoogleLogin", isThroughGoogle);
        intent.putExtra("isThroughLenovo", isThroughLenovo);
        intent.putExtra("openRegisterScreen", openRegisterScreen);
        intent.putExtra("Account", account);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    public void openAssociatedUserAndGroupList(Context context) {
        Intent associatedUserAndGroupList = new Intent(context, ActivityAssociatedUserAndGroupList.class);
        context.startActivity(associatedUserAndGroupList);
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the current task before the list starts, so it
     * becomes the only screen and back leaves the app; setFlags followed by addFlags with the same
     * bits leaves exactly these three set.
     */
    public void openAssociatedUserAndGroupListClearTask(Context context) {
        Intent associatedUserAndGroupList = new Intent(context, ActivityAssociatedUserAndGroupList.class);
        associatedUserAndGroupList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        associatedUserAndGroupList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(associatedUserAndGroupList);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    /**
     * Clears the whole task like openAssociatedUserAndGroupListClearTask and opens company entry
     * with BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE true, so the user cannot go back into screens of the
     * ended session.
     */
    public void openEnterCompanyForceLogout(Context context) {
        Intent intent = new Intent(context, EnterCompanyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", true);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right);
        }
    }

    /**
     * Clears the task and opens the expiry screen; the three booleans tell it which state to show,
     * for example true, false, false for a locked account.
     */
    public void openExpiryDetails(Context context, boolean showAccountLockedScreen, boolean showAccountExpiredScreen, boolean showPasswordExpiredScreen) {
        Intent intent = new Intent(context, ExpiryDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("showAccountLockedScreen", showAccountLockedScreen);
        intent.putExtra("showAccountExpiredScreen", showAccountExpiredScreen);
        intent.putExtra("showPasswordExpiredScreen", showPasswordExpiredScreen);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    /**
     * Plain launch with no extras and no transition.
     */
    public void openAboutUs(Context context) {
        Intent aboutUs = new Intent(context, AboutUsActivity.class);
        context.startActivity(aboutUs);
    }

    /**
     * The web view screen loads url and shows title under the key "toolbarHeader".
     */
    public void openAboutUsWebView(Context context, String url, String title) {
        Intent aboutUsWebView = new Intent(context, AboutUsWebViewActivity.class);
        aboutUsWebView.putExtra("url", url);
        aboutUsWebView.putExtra("toolbarHeader", title);
        context.startActivity(aboutUsWebView);
    }

    /**
     * ACTION_INSERT on the contacts content URI opens the system editor for a new, empty contact;
     * nothing is prefilled.
     */
    public void insertContact(Context context) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        context.startActivity(intent);
    }

    /**
     * The group id is passed as a String, and the screen opens only when the Context is an
     * Activity.
     */
    public void openAddDirectory(Context context, String groupId) {
        Intent intent = new Intent(context, AddDirectoryActivity.class);
        intent.putExtra("groupId", groupId);
        if (context instanceof Activity)
            context.startActivity(intent);
    }

    /**
     * The caller is finished after the transition is set, so back from the list does not return to
     * it.
     */
    public void openAssociatedListAndFinish(Context context) {
        Intent associatedUserAndGroupList = new Intent(context, ActivityAssociatedUserAndGroupList.class);
        context.startActivity(associatedUserAndGroupList);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            activity.finish();
        }
    }


    /**
     * The received intent gets the same three task-clearing flags before it is nested as
     * "redirected_intent", so those flags travel with it; on the new intent, setFlags after
     * addFlags leaves exactly these three set.
     */
    public void relaunchWithRedirectedIntent(Context context, Intent receivedIntent) {
        Intent intent = new Intent(context, ActivityAssociatedUserAndGroupList.class);
        receivedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        receivedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("redirected_intent", receivedIntent);
        context.startActivity(intent);
        // The caller is finished with no custom transition, unlike the other launchers of the list
        // screen.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    /**
     * Only NEW_TASK is added, so no existing task is cleared; the caller is then finished with the
     * forward slide.
     */
    public void openAssociatedListNewTask(Context context) {
        Intent intent = new Intent(context, ActivityAssociatedUserAndGroupList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            activity.finish();
        }
    }

    /**
     * Opens a calendar app's new-event editor with the title and start time prefilled; the user
     * still saves the event there.
     */
    public void addCalendarEvent(Calendar calDate, String title, Context context) {

        String date = calDate.toString();
        String validationStatus = validateData(date, title);
        // Validation fails on an empty or null title; for example title "" makes validateData
        // return "fail" and nothing is started.
        if (validationStatus.equals("fail"))
            return;

        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        // beginTime is the calendar's epoch milliseconds, so a Calendar set to epoch zero gives 0.
        intent.putExtra("beginTime", calDate.getTimeInMillis());
        intent.putExtra("title", title);

        context.startActivity(intent);
    }

    /**
     * Returns the strings "fail" or "success", which the caller compares with equals; whitespace
     * such as " " counts as valid because only null and "" are rejected.
     */
    private String validateData(String date, String summary) {

        if (date == null || date.equals("") || summary == null || summary.equals("")) {
            return "fail";
        }

        return "success";
    }

    public void openCamera(Context context, LabelSource labelSource, boolean shouldNotAutoDismissFragment,
                           boolean enableFlash, boolean scanQrCode, boolean openCropScreen, MultimediaConfig multiMediaConfig, boolean scanDisplayValueForBarCode) {
        // The soft input mode is configured before the fragment is shown.
        new ViewUtilities(context).configureSoftInputMode();
        CameraFragment cf = new CameraFragment();
        Bundle bundle = new Bundle();
        try {
            bundle.putBoolean("SHOULD_NOT_AUTO_DISMISS_FRAGMENT", shouldNotAutoDismissFragment);
            bundle.putBoolean("SCAN_QR_CODE", scanQrCode);
            bundle.putBoolean("OPEN_CROP_SCREEN", openCropScreen);
            bundle.putBoolean("ENABLE_FLASH", enableFlash);
            bundle.putBoolean("SCAN_DISPLAY_VALUE_FOR_BAR_CODE", scanDisplayValueForBarCode);
            // FOLDER_NAME is set only when a label source is given; the same object, even when
            // null, becomes the fragment's callback below.
            if(labelSource != null)
                bundle.putString("FOLDER_NAME", labelSource.getText());

            // The config is stored as a JSON String through putSerializable, so the fragment must
            // read it back as a String and parse it; if serialization fails, only this key is
            // missing, since the booleans were already put.
            if (multiMediaConfig != null) {
                bundle.putSerializable("MULTI_MEDIA_CONFIG", (ApplicationFile.getInstance().getObjectMapper().writeValueAsString(multiMediaConfig)));
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        cf.setArguments(bundle);
        cf.setCallback(labelSource);
        try {
            // The cast needs a BaseActivity2 context; any other type throws, the catch prints it
            // and no camera is shown. The fragment is shown under an empty tag.
            cf.show(((BaseActivity2) context).getSupportFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * finishActivity is only handed to the language screen; this method never finishes the caller
     * itself.
     */
    public void openChooseLanguage(Context context, boolean finishActivity, ArrayList<String> supportedLanguages) {
        Intent chooseLanguageIntent = new Intent(context, ChooseLanguageActivity.class);
        chooseLanguageIntent.putExtra("finishActivity", finishActivity);
        chooseLanguageIntent.putStringArrayListExtra("supportedLanguages", supportedLanguages);
        context.startActivity(chooseLanguageIntent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    public void openContactsList(Context context) {
        Intent contactsList = new Intent(context, ActivityContactsList.class);
        context.startActivity(contactsList);
    }

    public void openCreateGroup(Context context) {
        Intent createGroupIntent = new Intent(context, ActivityCreateGroup.class);
        context.startActivity(createGroupIntent);
    }

    /**
     * queryId goes under "quickFilterId" and the search query object is put as is, not as JSON;
     * started for request 223 only from an Activity, with the transition set right after.
     */
    public void openCreateQuickFilter(Context context, String toolbarTitle, String quickFilterType, String groupId, String formId, UUID queryId, FullSearchQueryDto searchQueryDto) {
        Intent intent = new Intent(context, CreateQuickFilterActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("formId", formId);
        intent.putExtra("quickFilterId", queryId);
        intent.putExtra("toolbarTitle", toolbarTitle);
        intent.putExtra("filterType", quickFilterType);
        intent.putExtra("searchQuery", searchQueryDto);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, 223);
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    /**
     * Uses the left-to-right slide, while openEnterCompanyAndFinish uses the mirrored pair.
     */
    public void openEnterCompany(Context context) {
        Intent intent = new Intent(context, EnterCompanyActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right);
        }
    }

    /**
     * Finishing after the transition drops the caller from the back stack without clearing the
     * rest of the task.
     */
    public void openEnterCompanyAndFinish(Context context) {
        Intent intent = new Intent(context, EnterCompanyActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            activity.finish();
        }
    }

    /**
     * Same extras as openExpiryDetails, but no task-clearing flags: only the caller is finished,
     * so earlier screens stay in the back stack.
     */
    public void openExpiryDetailsAndFinish(Context context, boolean showAccountLockedScreen, boolean showAccountExpiredScreen, boolean showPasswordExpiredScreen) {
        Intent intent = new Intent(context, ExpiryDetailsActivity.class);
        intent.putExtra("showAccountLockedScreen", showAccountLockedScreen);
        intent.putExtra("showAccountExpiredScreen", showAccountExpiredScreen);
        intent.putExtra("showPasswordExpiredScreen", showPasswordExpiredScreen);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            activity.finish();
        }
    }

    /**
     * The caller is finished, so back from fingerprint login does not return to it.
     */
    public void openFingerprintLogin(Context context) {
        Intent intent = new Intent(context, FingerprintLoginActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
            activity.finish();
        }
    }

    /**
     * The first flag is stored under a key spelled differently from the one openRegister uses for
     * its matching flag, so the reset screen must read this exact key; the two prefill flags tell
     * it which field to fill.
     */
    public void openForgetPassword(Context context, boolean isLenovo, boolean checkSecondSignInOrderOption, boolean prefillMobileNumber, boolean prefillEmail) {
        Intent forgetPassword = new Intent(context, ForgetPasswordActivity.class);
        forgetPassword.putExtra("isThroughLenevo", isLenovo);
        forgetPassword.putExtra("checkSecondSignInOrderOption", checkSecondSignInOrderOption);
        forgetPassword.putExtra("prefillMobileNumber", prefillMobileNumber);
        forgetPassword.putExtra("prefillEmail", prefillEmail);
        context.startActivity(forgetPassword);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        }
    }

    /**
     * Both UUIDs use snake_case keys, unlike "groupId" and "formId" elsewhere; started for request
     * 20004 only from an Activity.
     */
    public void openFormSearchFilter(Context context, UUID formId, UUID queryId) {
        Intent intent = new Intent(context, FormSearchFilterActivity.class);
        intent.putExtra("query_id", queryId);
        intent.putExtra("form_id", formId);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, 20004);
        }
    }

    /**
     * The group id travels as a String and the import screen is started for request 20002, so the
     * caller's result handler must check that code.
     */
    public void openImportDirectory(Context context, String groupId) {
        Intent intent = new Intent(context, ImportDirectoryActivity.class);
        intent.putExtra("groupId", groupId);
        if (context instanceof Activity)
            ((Activity) context).startActivityForResult(intent, 20002);
    }

}
