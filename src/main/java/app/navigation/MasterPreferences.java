/*
 * Keeps the app's session and settings in the private "prefMaster" shared-preferences file, with a
 * getter and a setter for each key, and most setters commit at once. Complex values, such as the
 * company config, permission and form-setting maps, the show-every-time map and unsent chat
 * messages, are stored as JSON through the application's object mapper. When a value is missing or
 * can't be parsed, reading it gives null or an empty map. The static clearSession and
 * clearFingerprintData get the shared instance from ApplicationFile and reset groups of keys
 * together. A few setters also push the new value to analytics or restart the notification socket.
 */
package app.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelUser;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.setting.ModelFormSetting;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.util.CommentStore;
import com.fasterxml.jackson.core.type.TypeReference;
import analytics.AnalyticsProvider;
import service.notification.NotificationSocketManager;
import validation.ValidationUtils;

public class MasterPreferences {

    //variables
    Context context;
    /**
     * All reads go through this handle; the getters' second arguments are the defaults returned
     * when a key has never been written.
     */
    private SharedPreferences preferences;
    /**
     * One editor is shared by every setter, so puts stay pending on it until some later commit
     * writes them to the file.
     */
    SharedPreferences.Editor editor;

    //parameterized constructor
    public MasterPreferences(Context context) {
        // The context is also used by getDeviceId to reach the content resolver.
        this.context = context;
        preferences = this.context.getSharedPreferences("prefMaster", Context.MODE_PRIVATE);
        // The editor comes from its own getSharedPreferences call on the same file name and mode,
        // so reads and writes both target "prefMaster".
        editor = this.context.getSharedPreferences("prefMaster", Context.MODE_PRIVATE).edit();
    }

    // Takes the "prefMaster" handles afresh, so later reads see what other handles committed.
    public void refresh() {
        preferences = context.getSharedPreferences("prefMaster", Context.MODE_PRIVATE);
        // The editor is rebuilt from the new handle so writes and reads go through the same
        // instance again.
        editor = preferences.edit();
    }

    /**
     * Called without an instance: it works on the session object held by ApplicationFile, so every
     * caller that shares that object sees the reset at once.
     */
    public static void clearSession() {

        MasterPreferences sharedPreferenceManager = ApplicationFile.getInstance().getSession();

        // The last user id and base URL must be copied before the token and user id are blanked,
        // because after that getLoggedInUserId returns null and there is nothing left to keep.
        if (ValidationUtils.isNotNull(sharedPreferenceManager.getLoggedInUserId())) {
            sharedPreferenceManager.setLastLoggedInId(sharedPreferenceManager.getLoggedInUserId());
        }

        // Each getModelCompanyConfig call parses the stored JSON again; the first check guards
        // against a missing or unparsable config, for which it returns null.
        if (ValidationUtils.isNotNull(sharedPreferenceManager.getModelCompanyConfig()) && ValidationUtils.isNotNull(sharedPreferenceManager.getModelCompanyConfig().getBaseUrl())) {
            sharedPreferenceManager.setLastCompanyBaseUrl(sharedPreferenceManager.getModelCompanyConfig().getBaseUrl());
        }

        // An empty token makes setActiveUserToken skip the notification socket restart, so logging
        // out doesn't reconnect.
        sharedPreferenceManager.setActiveUserToken("");
        sharedPreferenceManager.setLoggedInUserId("");
        sharedPreferenceManager.setLoggedInImageUrl("");

        // Zero is also the getters' default, so these read the same as on a fresh install.
        sharedPreferenceManager.setAutoExpiryDate(0l);
        sharedPreferenceManager.setSyncProfileDetailsTimeStamp(0l);
        sharedPreferenceManager.setFirstTimeLoggedIn(true);
        sharedPreferenceManager.setGcm("");
        sharedPreferenceManager.setWelcomeScreenGuide(false);
        sharedPreferenceManager.setNotificationMute(false);

        sharedPreferenceManager.setMediaDownloadUsingWifi(true);
        sharedPreferenceManager.setMediaDownloadUsingMobileData(false);
        sharedPreferenceManager.setHideFormPopUpMenuForAllGroups(false);
        // An empty map is stored as "{}", which reads back as an empty map.
        sharedPreferenceManager.setShowEveryTimeHtml(new HashMap<>());

        CommentStore.getInstance().cancelAll();

    }

    /**
     * Turns off both fingerprint flags and overwrites the encrypted password and IV. After this
     * their getters return "", not the null they give when the key was never set.
     */
    public static void clearFingerprintData() {
        MasterPreferences sharedPreferenceManager = ApplicationFile.getInstance().getSession();
        sharedPreferenceManager.setFingerprintLoginEnabled(false);
        sharedPreferenceManager.setFingerprintUnlockEnabled(false);
        sharedPreferenceManager.setEncryptedPassword("");
        sharedPreferenceManager.setEncryptedIv("");
    }

    public String getLoggedInUserPhone() {
        return preferences.getString("loggedInUserPhonePref", "");
    }

    public void setLastAppUpdateRejectedTimeStamp(Long value) {
        editor.putLong("lastAppUpdateRejectedTimeStampPref", value);
        editor.commit();
    }

    public String getActiveUserToken() {
        return preferences.getString("activeUserTokenPref", "");
    }

    public void setLastCompanyBaseUrl(String value) {
        editor.putString("lastCompanyBaseUrlPref", value);
        editor.commit();
    }

    public boolean isMediaDownloadUsingMobileData() {
        return preferences.getBoolean("mediaDownloadUsingMobileDataPref", false);
    }

    public void setLastLoggedInId(UUID value) {
        editor.putString("lastLoggedInIdPref", value.toString());
        editor.commit();
    }

    public boolean isMediaDownloadUsingWifi() {
        return preferences.getBoolean("mediaDownloadUsingWifiPref", true);
    }

    public void setNotificationId(UUID value) {
        editor.putString("notificationIdPref", value.toString());
        editor.commit();
    }

    public ModelCompanyConfig getModelCompanyConfig() {
        try {
            // Any exception is turned into null, including one from the null that a missing key
            // passes to the mapper, so callers must handle null.
            return ApplicationFile.getInstance().getObjectMapper().readValue(preferences.getString("modelCompanyConfigPref", null), ModelCompanyConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void setSyncProfileDetailsTimeStamp(Long value) {
        editor.putLong("syncProfileDetailsTimeStampPref", value);
        editor.commit();
    }

    public String getUserInfoJson() {
        // Builds a user object from four stored fields only. The id is null when nobody is logged
        // in, and the other fields fall back to "".
        ModelUser modelUser = new ModelUser();
        modelUser.setUserId(getLoggedInUserId());
        modelUser.setEmail(getLoggedInUserEmail());
        modelUser.setPhone(getLoggedInUserPhone());
        modelUser.setImageUrl(getLoggedInImageUrl());

        try {
            return ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelUser);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isDraftHintEnabled() {
        return preferences.getBoolean("draftHintEnabledPref", true);
    }

    public String getJoinTag() {
        return preferences.getString("joinTagPref", "");
    }

    public void setLoggedInImageUrl(String value) {
        editor.putString("loggedInImageUrlPref", value);
        editor.commit();
    }

    public HashMap<String, String> getResourcePermission() {
        try {
            // The mapper's default Map type is LinkedHashMap, a HashMap subclass, so the cast
            // holds. A missing key or bad JSON logs the trace and gives an empty map instead.
            return (HashMap<String, String>) ApplicationFile.getInstance().getObjectMapper().readValue(preferences.getString("resource_permission", null), new TypeReference<Map<String, String>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    public void saveLoggedInTimestamp() {
        // Wall-clock milliseconds at the moment of the call.
        editor.putLong("LOGGED_IN_TIMESTAMP", System.currentTimeMillis());
        editor.commit();
    }

    public String getSessionId() {
        return preferences.getString("sessionIdPref", "");
    }

    public void setLoggedInUserEmail(String value) {
        editor.putString("loggedInUserEmailPref", value);
        editor.commit();
    }

    public HashMap<UUID, Boolean> getShowEveryTimeHtmlMap() {
        try {
            // Keys are parsed back into UUIDs. A missing or malformed entry gives an empty map
            // without logging.
            return (HashMap<UUID, Boolean>) ApplicationFile.getInstance().getObjectMapper().readValue(preferences.getString("showEveryTimeHtml", null), new TypeReference<Map<UUID, Boolean>>() {
            });
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    public void setLoggedInUserId(String value) {
        editor.putString("loggedInUserIdPref", value);
        editor.commit();
    }

    public HashMap<UUID, String> getUnsentChatMessages() {
        try {
            // The default is "{}" rather than null, so a missing key parses cleanly to an empty
            // map; only corrupt JSON reaches the catch.
            return (HashMap<UUID, String>) ApplicationFile.getInstance().getObjectMapper().readValue(preferences.getString("MODEL_CHAT_UNSENT_MESSAGE_HASHMAP", "{}"), new TypeReference<Map<UUID, String>>() {
            });
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    public void setLoggedInUserId(UUID value) {
        // Writes the same key as the String overload, in the UUID's standard text form, which
        // getLoggedInUserId parses back.
        editor.putString("loggedInUserIdPref", value.toString());
        editor.commit();
    }

    public String getDeviceInfo() {
        // Joins fields with "$": two fixed labels, the platform name, the installed version name,
        // the device model and the OS release. For example, version 2.3 on model X running 13 ends
        // in "$Android$2.3$X$13".
        return "Acme Suite$policeERP$Android$" + getAppVersionName() + "$" + Build.MODEL + "$" + Build.VERSION.RELEASE;
    }

    public void setLoggedInUserName(String value) {
        editor.putString("loggedInUserNamePref", value.toString());
        editor.commit();
    }

    public boolean isAccountExpired() {
        return preferences.getBoolean("isAccountExpiredPref", false);
    }

    public void setLoggedInUserPhone(String value) {
        editor.putString("loggedInUserPhonePref", value);
        editor.commit();
    }

    public boolean isAccountLocked() {
        return preferences.getBoolean("isAccountLockedPref", false);
    }

    public void setMediaDownloadUsingMobileData(boolean value) {
        editor.putBoolean("mediaDownloadUsingMobileDataPref", value);
        editor.commit();
    }

    public boolean isAppLanguageSet() {
        return preferences.getBoolean("isAppLanguageSetPref", false);
    }

    public void setMediaDownloadUsingWifi(boolean value) {
        editor.putBoolean("mediaDownloadUsingWifiPref", value);
        editor.commit();
    }

    public boolean isAppUpdated() {
        return preferences.getBoolean("isAppUpdatedPref", false);
    }

    public void setMigrated(boolean value) {
        editor.putBoolean("migratedPref", value);
        editor.commit();
    }

    public boolean isDebugBaseUrlSet() {
        return preferences.getBoolean("isDebugBaseUrlSetPref", false);
    }

    public String getMobileNo() {
        return preferences.getString("mobileNoPref", "");
    }

    public void setMobileNo(String value) {
        editor.putString("mobileNoPref", value);
        editor.commit();
    }

    public boolean isFingerprintLoginEnabled() {
        return (preferences.getBoolean("fingerprintLoginEnabledPref", false));
    }

    public void setModelCompanyConfig(ModelCompanyConfig value) {
        try {
            editor.putString("modelCompanyConfigPref", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(value));
            // The analytics scope-role flag follows the stored config. It is false whenever the
            // config or its flag is null, so clearing the config also turns the flag off.
            if (value != null && value.getScopeRolePermissionEnabled() != null) {
                AnalyticsProvider.Companion.getInstance().setScopeRolePermissionEnabled(value.getScopeRolePermissionEnabled());
            }else {
                AnalyticsProvider.Companion.getInstance().setScopeRolePermissionEnabled( false);
            }
            // The commit comes after the analytics update. If serialisation throws, neither
            // happens.
            editor.commit();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public boolean isFingerprintUnlockEnabled() {
        return (preferences.getBoolean("fingerprintUnlockEnabledPref", false));
    }

    public void setUserInfo(ModelUser user) {
        try {
            // The JSON is only put on the shared editor with no commit here, so it is written when
            // the next committing setter runs.
            String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(user);
            editor.putString("userInfo", json);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public boolean isFirstTimeLaunch() {
        return preferences.getBoolean("firstTimeLaunchPref", true);
    }

    public void setPasswordExpired(boolean value) {
        editor.putBoolean("isPasswordExpiredPref", value);
        editor.commit();
    }

    public boolean isFormTourGuideShown() {
        return preferences.getBoolean("FORM_TOUR_GUIDE", false);
    }

    public void setPassword(String value) {
        editor.putString("passwordPref", value);
        editor.commit();
    }

    public boolean isFromEnterCompany() {
        return preferences.getBoolean("isFromEnterCompanyPref", false);
    }

    public void setRefreshContactAndGroupList(Boolean value) {
        editor.putBoolean("refreshContactAndGroupListPref", value);
        editor.commit();
    }

    public boolean isHideFormPopUpMenuForAllGroups() {
        return preferences.getBoolean("hideFormPopUpMenuForAllGroupsPref", false);
    }

    //stores resource permissions as a JSON string
    public void setResourcePermission(HashMap<String, String> resourcePermission) {

        try {
            // The same map is handed to analytics before the commit, so both hold the new
            // permissions. If serialisation throws, neither is updated.
            String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(resourcePermission);
            editor.putString("resource_permission", json);
            AnalyticsProvider.Companion.getInstance().setResourcePermission(resourcePermission);
            editor.commit();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public boolean isMigrated() {
        return preferences.getBoolean("migratedPref", false);
    }

    public void setSessionId(String value) {
        editor.putString("sessionIdPref", value);
        editor.commit();
    }

    public boolean isPasswordExpired() {
        return preferences.getBoolean("isPasswordExpiredPref", false);
    }

    public void setShowEveryTimeHtml(HashMap<UUID, Boolean> map) {

        try {
            // A null map is serialised as "null", which reads back through the mapper as null
            // rather than an empty map.
            String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(map);
            editor.putString("showEveryTimeHtml", json);
            editor.commit();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public boolean isNotificationMute() {
        return preferences.getBoolean("notificationMutePref", false);
    }

    public void setNotificationMute(boolean value) {
        editor.putBoolean("notificationMutePref", value);
        editor.commit();
    }

    public boolean isSyncDailyRefreshJob() {
        return preferences.getBoolean("syncDailyRefreshJobPref", false);
    }

    public void setSyncDailyRefreshJob(boolean value) {
        editor.putBoolean("syncDailyRefreshJobPref", value);
        editor.commit();
    }

    //check whether a user is currently logged in
    public boolean hasLoggedInUser() {
        // Checks the raw stored text, so any non-empty value counts as logged in, even one
        // getLoggedInUserId can't parse and returns null for.
        return !getLoggedInUserIdText().equals("");
    }

    public void setUnsentChatMessages(HashMap<UUID, String> map) {

        try {
            // Replaces the whole stored map. Callers read with getUnsentChatMessages, change the
            // copy, then write it back.
            String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(map);
            editor.putString("MODEL_CHAT_UNSENT_MESSAGE_HASHMAP", json);
            editor.commit();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public String getAppSelectedLanguage() {
        // "en" is the default until a language is saved.
        return preferences.getString("appSelectedLanguagePref", "en");
    }

    public boolean isWelcomeScreenGuide() {
        return preferences.getBoolean("WELCOME_SCREEN_GUIDE", false);
    }

    public void setActiveUserToken(String value) {
        // a new, different token requires the notification connection to restart
        boolean del = ValidationUtils.isNotEmpty(value) && ValidationUtils.isDifferent(value, getActiveUserToken());


        editor.putString("activeUserTokenPref", value);
        editor.commit();

        if (del) {
            // The restart runs only after the commit, so the reconnecting socket can read the new
            // token.
            NotificationSocketManager.getInstance().restart();
        }
    }

    //get current app version
    public String getAppVersionName() {

        // Kept when the package lookup throws, so the result is never null from that failure.
        String appVersionName = "1.0";

        try {
            appVersionName = ApplicationFile.getInstance().getPackageManager().getPackageInfo(ApplicationFile.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersionName;
    }

    public boolean isRefreshContactAndGroupList() {
        return preferences.getBoolean("refreshContactAndGroupListPref", false);
    }

    public void setWelcomeScreenGuide(boolean value) {
        editor.putBoolean("WELCOME_SCREEN_GUIDE", value);
        editor.commit();
    }

    public String getAspectRatio() {
        return preferences.getString("aspectRatioPref", "");
    }

    public Long getAutoExpiryDate() {
        // Zero is the default and the value clearSession writes back.
        return preferences.getLong("autoExpiryDatePref", 0l);
    }

    public void setAccountExpired(boolean value) {
        editor.putBoolean("isAccountExpiredPref", value);
        editor.commit();
    }

    public String getCompanyId() {
        return preferences.getString("companyIdPref", "");
    }

    public void setAccountLocked(boolean value) {
        editor.putBoolean("isAccountLockedPref", value);
        editor.commit();
    }

    public String getCompanyName() {
        return preferences.getString("companyNamePref", "");
    }

    public void setAppLanguageSet(boolean value) {
        editor.putBoolean("isAppLanguageSetPref", value);
        editor.commit();
    }

    public Integer getDbOldVersion() {
        // Zero when no earlier database version was recorded.
        return preferences.getInt("dbOldVersionPref", 0);
    }

    public void setAppSelectedLanguage(String value) {
        editor.putString("appSelectedLanguagePref", value);
        editor.commit();
    }

    public String getDebugSelectedBaseUrl() {
        return preferences.getString("debugSelectedBaseUrlPref", "");
    }

    public void setAppUpdated(boolean value) {
        editor.putBoolean("isAppUpdatedPref", value);
        editor.commit();
    }

    public String getDeviceId() {
        // Generated on first use and then cached, so later calls return the same id until the key
        // is cleared.
        String id = preferences.getString("PREF_DEVICE_ID_KEY", null);

        if (ValidationUtils.isEmpty(id)) {
            UUID uuid = null;

            try {
                final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                // this value is shared by many devices, so it cannot identify one
                if ("9774d56d682e549c".equals(androidId)) {
                    uuid = UUID.randomUUID();
                } else
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Falls back to a random id if the charset lookup fails.
                uuid = UUID.randomUUID();
            }

            id = uuid.toString();

            editor.putString("PREF_DEVICE_ID_KEY", id);
            editor.commit();
        }

        return id;
    }

    public void setAspectRatio(String value) {
        editor.putString("aspectRatioPref", value);
        editor.commit();
    }

    public String getEmailId() {
        return preferences.getString("emailIdPref", "");
    }

    public void setAutoExpiryDate(Long value) {
        editor.putLong("autoExpiryDatePref", value);
        editor.commit();
    }

    public String getEncryptedIv() {
        // Null, not "", when never set. clearFingerprintData later stores "", so callers should
        // check for both.
        return preferences.getString("encryptedIvPref", null);
    }

    public void setCompanyId(String value) {
        editor.putString("companyIdPref", value);
        editor.commit();
    }

    public String getEncryptedPassword() {
        return preferences.getString("encryptedPasswordPref", null);
    }

    public void setCompanyName(String value) {
        editor.putString("companyNamePref", value);
        editor.commit();
    }

    public String getFormId() {
        return preferences.getString("formIdPref", "");
    }

    public void setDbOldVersion(int value) {
        editor.putInt("dbOldVersionPref", value);
        editor.commit();
    }

    public HashMap<String, ModelFormSetting> getFormMenuInfo() {

        try {
            return (HashMap<String, ModelFormSetting>) ApplicationFile.getInstance().getObjectMapper().readValue(preferences.getString("formMenuInfoPref", null), new TypeReference<Map<String, ModelFormSetting>>() {
            });
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    public void setEmailId(String value) {
        editor.putString("emailIdPref", value);
        editor.commit();
    }

    public Long getLastAppUpdateRejectedTimeStamp() {
        // Zero means no rejection has been recorded.
        return preferences.getLong("lastAppUpdateRejectedTimeStampPref", 0l);
    }

    public void setEncryptedIv(String value) {
        editor.putString("encryptedIvPref", value);
        editor.commit();
    }

    public String getLastCompanyBaseUrl() {
        return preferences.getString("lastCompanyBaseUrlPref", "");
    }

    public void setEncryptedPassword(String value) {
        editor.putString("encryptedPasswordPref", value);
        editor.commit();
    }

    public UUID getLastLoggedInId() {

        try {
            // An empty default makes fromString throw, so both "never set" and a malformed value
            // return null.
            return UUID.fromString(preferences.getString("lastLoggedInIdPref", ""));
        } catch (Exception e) {
            return null;
        }
    }

    public void setFingerprintLoginEnabled(boolean value) {
        editor.putBoolean("fingerprintLoginEnabledPref", value);
        editor.commit();
    }

    public UUID getNotificationId() {
        String uuid = preferences.getString("notificationIdPref", "");

        // With nothing stored, a fixed constant UUID is returned instead of null. A malformed
        // stored value still throws, since nothing here catches it.
        if (uuid.equals(""))
            return UUID.fromString("00000000-0000-1000-8000-000000000000");
        return UUID.fromString(uuid);
    }

    public void setFingerprintUnlockEnabled(boolean value) {
        editor.putBoolean("fingerprintUnlockEnabledPref", value);
        editor.commit();
    }

    public Long getSyncProfileDetailsTimeStamp() {
        return preferences.getLong("syncProfileDetailsTimeStampPref", 0l);
    }

    public void setFirstTimeLaunch(boolean value) {
        editor.putBoolean("firstTimeLaunchPref", value);
        editor.commit();
    }

    public String getRegionCode() {
        String phone = getLoggedInUserPhone();

        PhoneNumber phoneNumber = null;

        try {
            if (phone != null && !phone.isEmpty()) {
                // With an empty default region, only numbers in international form with a leading
                // "+" parse; others throw, log the trace and give null.
                phoneNumber = PhoneNumberUtil.getInstance().parse(phone, "");
            }
        } catch (NumberParseException e) {
            e.printStackTrace();
        }

        // Maps the number's country calling code to a region, e.g. "+44 20 7946 0000" gives 44 and
        // then "GB"; if nothing parsed, null is returned.
        return phoneNumber != null ? PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(phoneNumber.getCountryCode()) : null;
    }

    public void setFirstTimeLoggedIn(boolean value) {
        editor.putBoolean("firstTimeLoggedInPref", value);
        editor.commit();
    }

    public String getLoggedInImageUrl() {
        return preferences.getString("loggedInImageUrlPref", "");
    }

    public void setFormId(String value) {
        editor.putString("formIdPref", value);
        editor.commit();
    }

    public String getLoggedInUserEmail() {
        return preferences.getString("loggedInUserEmailPref", "");
    }

    public void setFormMenuInfo(HashMap<String, ModelFormSetting> value) {
        try {
            String json = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(value);
            editor.putString("formMenuInfoPref", json);
            editor.commit();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public UUID getLoggedInUserId() {

        try {
            // Same parsing as getLastLoggedInId: empty or malformed text gives null, which the
            // rest of the class uses to mean nobody is logged in.
            return UUID.fromString(preferences.getString("loggedInUserIdPref", ""));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The contact ids left out of the colleague list: the logged-in user's own; null when logged
     * out.
     */
    public List<UUID> getExcludedIds() {
        UUID userId = getLoggedInUserId();
        // The list is immutable and has exactly one element, so callers must copy it before adding
        // ids.
        return userId == null ? null : Collections.singletonList(userId);
    }

    /**
     * Forgets the form settings stored for a group, e.g. once the user is no longer in it.
     */
    public void removeFormMenuInfo(UUID groupId) {
        // The map is keyed by the group id's string form. The null check covers stored JSON
        // "null", which the mapper reads back as null.
        HashMap<String, ModelFormSetting> formMenuInfo = getFormMenuInfo();
        // Writes back only when an entry was actually removed, so an unknown group causes no
        // commit.
        if (formMenuInfo != null && formMenuInfo.remove(groupId.toString()) != null) {
            setFormMenuInfo(formMenuInfo);
        }
    }

    public void setFromEnterCompany(boolean value) {
        editor.putBoolean("isFromEnterCompanyPref", value);
        editor.commit();
    }

    public String getLoggedInUserIdText() {
        // The unparsed value, "" when logged out. hasLoggedInUser relies on this, not on the UUID
        // getter.
        return preferences.getString("loggedInUserIdPref", "");

    }

    public void setGcm(String value) {
        editor.putString("gcmPref", value);
        editor.commit();
    }

    public String getLoggedInUserName() {
        return preferences.getString("loggedInUserNamePref", "");
    }

    public void setHideFormPopUpMenuForAllGroups(boolean value) {
        // clearSession resets this to false, so the pop-up menu shows again for the next user.
        editor.putBoolean("hideFormPopUpMenuForAllGroupsPref", value);
        editor.commit();
    }
}
