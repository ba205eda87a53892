/*
 * Static Android helpers used across the app. They show and dismiss one shared progress dialog
 * from any thread, normalize phone numbers to E.164 through a chain of region fallbacks, and read
 * phone numbers from contacts. Others check connectivity and location providers, and feed user
 * details to crash reports. The progress methods share progressDialogRef: showProgress fills it
 * from the current activity's dialog and dismissProgress reads it, so a dismiss only closes what
 * an earlier show stored. Instance methods work through a weakly held context and return a default
 * result once that context has been collected.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.android.utils.ExceptionLogger;

import app.navigation.MasterPreferences;
import app.navigation.PhoneCaller;
import di.AppComponent;
import trackerevents.AnalyticsEvent;
import validation.ValidationUtils;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AppUtils {

    /**
     * Written by showProgress and read by dismissProgress. It is held weakly so the dialog can
     * still be collected along with its activity, which is why dismissProgress checks both the
     * reference and get() for null.
     */
    private static WeakReference<ProgressDialog> progressDialogRef;
    /**
     * Weak so that an instance does not keep an activity alive; isNetworkAvailable,
     * getAppVersionName and collectContactPhones return early once it has been cleared.
     */
    private final WeakReference<Context> contextRef;
    public AppUtils(Context context) {
        contextRef = new WeakReference<>(context);
    }
    
    /**
     * Dialogs must be touched on the main thread. On that thread the dialog is shown directly;
     * otherwise the call is posted through ApplicationFile.runOnMainThread, and the caller returns
     * before the dialog appears.
     */
    public static void showProgressOnUiThread(final String message) {
        if (isMainThread()) {
            showProgress(message);
        } else {
            ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showProgressNow(message);
                }
            });
        }
    }
    /**
     * Hashes the bytes of input in the platform default charset and returns the digest as a
     * non-negative BigInteger. Signum 1 stops a digest whose first byte is 0x80 or above from
     * being read as negative. Returns null only when the runtime has no SHA-256; a null input
     * throws.
     */
    public static BigInteger sha256(String input) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");

            // Update input string in message digest
            messageDigest.update(input.getBytes());

            // Converts the digest bytes into a positive number
             return new BigInteger(1, messageDigest.digest());
        }

        // For specifying wrong message digest algorithms
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Strips hyphens, dots, carets, colons, spaces, commas and ASCII letters but keeps every other
     * character, so "+1 (555) 010-0000" becomes "+1(555)0100000".
     */
    public static String digitsOnly(String phoneNo) {
        return phoneNo.replaceAll("[-.^: ,A-Za-z]", "");
    }

    /**
     * Run by the Runnable that showProgressOnUiThread posts, just as dismissProgressNow is run by
     * the one that dismissProgressOnUiThread posts, so both paths reach the same synchronized
     * logic.
     */
    static void showProgressNow(String message) {
        showProgress(message);
    }

    static void dismissProgressNow() {
        dismissProgress();
    }

    /**
     * Check whether the Phone is connected via WI-FI/SIM data or not
     *
     * @return true if connected else false
     * **/
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationFile.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts as not
        // connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Mirrors showProgressOnUiThread, but off the main thread it posts through a Handler bound to
     * the main Looper.
     */
    public static void dismissProgressOnUiThread() {
        if (isMainThread()) {
            dismissProgress();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgressNow();
                }
            });
        }
    }

    /**
     * Synchronized on the class together with showProgress, so a show and a dismiss cannot
     * interleave. Any exception thrown while dismissing is printed and swallowed, so callers never
     * see it.
     */
    private static synchronized void dismissProgress() {
        try {
            if (progressDialogRef != null && progressDialogRef.get()  != null) {
                if (progressDialogRef.get().isShowing()) {
                    progressDialogRef.get().dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the contacts in all whose userId, compared with equals, matches no contact in
     * existing. It also removes each matched contact from all through the iterator, so all must be
     * modifiable and afterwards holds the same items as the result. Example: existing ids {1,2}
     * and all ids {1,3,3} give [3,3] and leave all as [3,3]. A null userId on an item of all
     * throws.
     */
    public static ArrayList<ModelContact> excludeExistingContacts(ArrayList<ModelContact> existing, ArrayList<ModelContact> all) {
        Iterator<ModelContact> itemIterator = all.iterator();
        ArrayList<ModelContact> newlyFetchedContacts = new ArrayList<>();

        while (itemIterator.hasNext()) {
            ModelContact item = itemIterator.next();
            boolean alreadyFound = false;
            for (ModelContact exContact : existing) {
                if (item.getUserId().equals(exContact.getUserId())) {
                    itemIterator.remove();
                    alreadyFound = true;
                    break;
                }
            }
            if (!alreadyFound) {
                newlyFetchedContacts.add(item);
            }
        }
        return newlyFetchedContacts;
    }
    /**@param phone Phone number to convert into E.164 format.
     @param region A ISO 3166-1 two-letter country code that indicates the country wherein the
     phone number was written in its national format.**/
    public static String toE164Number(String phone, String region) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber number = null;
        try {
            // Upper-casing lets callers pass lower-case ISO codes such as the ones
            // TelephonyManager reports; a null region throws here and is not caught.
            number = phoneUtil.parse(phone, region.toUpperCase());
        } catch (NumberParseException e) {
            // Unparseable input gives null, just like a number that parses but fails isValidNumber
            // below.
            return null;
        }

        if (number != null) {
            if (phoneUtil.isValidNumber(number)) {
                // E.164 is "+", then the country code, then the national number with no
                // separators.
                return phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
            }
        }
        return null;
    }

    /**
     * Tries four regions in turn: the session region, the SIM country, the network country, then
     * the locale country. It returns the first valid E.164 result, or null when none of them
     * yields one. A number that already starts with "+" parses the same under any region.
     */
    public static String normalizePhoneNumber(String phone) {
        // Try to get the region from the loaded profile
        String regionCode = ApplicationFile.getInstance().getSession().getRegionCode();
        String e164Number = null;

        // First try to get normal formatted number with the regionCode from loaded profile
        if (regionCode != null) {
            e164Number = toE164Number(phone, regionCode);
            if (e164Number != null) {
                return e164Number;
            }
        }

        // Reached only when the session region is missing or gives no valid number.
        final TelephonyManager tm = (TelephonyManager) ApplicationFile.getInstance().getSystemService(ApplicationFile.getInstance().TELEPHONY_SERVICE);

        // Otherwise, try to normalize the number with the sim provider.
        if (e164Number == null) {
            e164Number = toE164Number(phone, tm.getSimCountryIso());

            if (e164Number != null) {
                return e164Number;
            }
        }

        // Otherwise, try to normalize the number with the mobile network provider.
        if (e164Number == null) {
            e164Number = toE164Number(phone, tm.getNetworkCountryIso());

            if (e164Number != null) {
                return e164Number;
            }
        }

        // Otherwise, try to normalize the number with the current locale's country.
        if (e164Number == null) {
            String country = ApplicationFile.getInstance().getResources().getConfiguration().locale.getCountry();
            e164Number = toE164Number(phone, country);
        }
        return e164Number;
    }
    /**
     * Walks the contacts at uri. For each contact whose HAS_PHONE_NUMBER is above 0, it runs a
     * second query on the phone table filtered by CONTACT_ID and adds every raw number string. The
     * HashSet drops exact duplicates only, so the same number written with different spacing
     * appears twice. The result is empty when no contact has a number, and null when the outer
     * query gives no cursor.
     */
    public static HashSet<String> readContactPhoneNumbers(Uri uri, final Context context) {
        final ContentResolver cr = context.getContentResolver();
        HashSet<String> phoneNumbers = new HashSet<>();
        final Cursor cursor = cr
                .query(uri, null, null, null,
                        null);

        Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        if (cursor == null) {
            return null;
        }
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));

                int hasPhoneNumber = Integer
                        .parseInt(cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                if (hasPhoneNumber > 0) { // Only contacts that have at least one phone number
                    Cursor phoneCursor = cr.query(
                            phoneUri,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    if (phoneCursor == null) {
                        return null;
                    }
                    if (phoneCursor.getCount() > 0) {
                        while (phoneCursor.moveToNext()) {
                            String phoneNumber = phoneCursor
                                    .getString(phoneCursor
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                            phoneNumbers.add(phoneNumber);
                        }
                    }
                    // Closed once per contact, so phone cursors do not pile up while the outer
                    // loop continues.
                    phoneCursor.close();
                }
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return phoneNumbers;
    }

   /**
    * Delegates straight to normalizePhoneNumber, so it returns E.164 or null.
    */
   public static String formatPhoneNumber(String number) {
        return normalizePhoneNumber(number);
    }

    /**
     * The stored context must be a BaseActivity2, or the cast throws. When that activity has no
     * progressDialog, nothing happens and progressDialogRef keeps its old value. Otherwise the
     * dialog is made indeterminate and non-cancelable, so only dismissProgress closes it; calling
     * again while it shows just replaces the message.
     */
    private synchronized static void  showProgress(String message) {
        if (ApplicationFile.getInstance().getStoredContext() != null){
            if (((BaseActivity2) ApplicationFile.getInstance().getStoredContext()).progressDialog == null) {
                return;
            }
            progressDialogRef = new WeakReference<ProgressDialog>(((BaseActivity2) ApplicationFile.getInstance().getStoredContext()).progressDialog);
            progressDialogRef.get().setIndeterminate(true);
            progressDialogRef.get().setMessage(message);
            progressDialogRef.get().setCancelable(false);
            progressDialogRef.get().setCanceledOnTouchOutside(false);
            if (!progressDialogRef.get().isShowing()) {
                progressDialogRef.get().show();
            }
        }
    }

    /** This utility method allows you to check whether GPS is enabled or not on a device.
     * @param context either we can pass the Activity context or ApplicationFile context.
     * @return true if GPS is enabled, false if it is not or the check fails
     * **/
    public static boolean isGpsEnabled(Context context) {
        // Any exception, including the one thrown when service is null, leaves enabled false.
        LocationManager service = (LocationManager) context.getSystemService(ApplicationFile.getInstance().LOCATION_SERVICE);
        boolean enabled = false;
        try {
            enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return enabled;
    }
    /** This utility method allows you to check whether Network based GPS is enabled or not on a device.
     * @param context either we can pass the Activity context or ApplicationFile context.
     * @return true if Network based GPS is enabled
     * **/
    public static boolean isNetworkLocationEnabled(Context context) {
        // Same pattern as isGpsEnabled but for the network provider; any failure also returns
        // false.
        LocationManager service = (LocationManager) context.getSystemService(ApplicationFile.getInstance().LOCATION_SERVICE);
        boolean enabled = false;
        try {
            enabled = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return enabled;
    }

    public static boolean isMainThread() {
        // True only on the thread that owns the main Looper.
        return Thread.currentThread().equals(Looper.getMainLooper().getThread());
    }

    /**To check multi- features are enabled or not**/
    public static boolean isAnyFeatureEnabled() {
        // Stops at the first of the thirteen ThemeUtils checks that returns true; false only when
        // all thirteen are off.
        return platform.ThemeUtils.isFirstFeatureEnabled() || platform.ThemeUtils.isSecondFeatureEnabled() || platform.ThemeUtils.isThirdFeatureEnabled() || platform.ThemeUtils.isFourthFeatureEnabled() || platform.ThemeUtils.isFifthFeatureEnabled() || platform.ThemeUtils.isSixthFeatureEnabled() || platform.ThemeUtils.isSeventhFeatureEnabled() || platform.ThemeUtils.isEighthFeatureEnabled() || platform.ThemeUtils.isNinthFeatureEnabled() || platform.ThemeUtils.isTenthFeatureEnabled() || platform.ThemeUtils.isEleventhFeatureEnabled() || platform.ThemeUtils.isTwelfthFeatureEnabled() || platform.ThemeUtils.isThirteenthFeatureEnabled();
    }

    public static void sendSms(String phone,String message) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setType("text/plain");
        sendIntent.setData(Uri.parse("sms:" + phone));
        // "sms_body" is the extra that SMS apps read as the prefilled message text.
        sendIntent.putExtra("sms_body", message);
        // NEW_TASK is needed because the application context, not an activity, starts the intent.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no app able to handle the sms: intent, the call does nothing instead of throwing
        // ActivityNotFoundException.
        if (sendIntent.resolveActivity(ApplicationFile.getInstance().getPackageManager()) != null) {
            ApplicationFile.getInstance().startActivity(sendIntent);
        }
    }

    public static void reportException(Exception e) {
        com.callevik.android.utils.LogUtils.reportException(e);
    }

    /**
     * Only runs for a non-null session. Sets email, name and phone as crash keys, then posts the
     * same values as an analytics event.
     */
    public static void setCrashlyticsUserKeys() {
        MasterPreferences session = (ApplicationFile.getInstance()).getSession();
        if (validation.ValidationUtils.isNotNull(session)) {
            FirebaseCrashlytics.getInstance().setCustomKey("user_email", session.getLoggedInUserEmail());
            FirebaseCrashlytics.getInstance().setCustomKey("user_name", session.getLoggedInUserName());
            FirebaseCrashlytics.getInstance().setCustomKey("user_phone", session.getLoggedInUserPhone());
            // Besides the custom keys, also writes the user name as a line in the crash log.
            FirebaseCrashlytics.getInstance().log(session.getLoggedInUserName());

            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("user_email", session.getLoggedInUserEmail());
            eventMap.put("user_name", session.getLoggedInUserName());
            eventMap.put("user_phone", session.getLoggedInUserPhone());
            (ApplicationFile.getInstance()).getAnalyticsTracker().post(new AnalyticsEvent(eventMap));
        }
    }

    // Refreshes the crash report user keys when a user is logged in, then reports the exception
    public static void logException(Exception e) {
        MasterPreferences session = ApplicationFile.getInstance().getSession();
        // A null session or an empty email skips the key refresh, but the exception is still
        // logged.
        if (session != null && ValidationUtils.hasText(session.getLoggedInUserEmail())) {
            setCrashlyticsUserKeys();
        }
        ExceptionLogger.log(e);
    }

    public static Animation createFadeInAnimation() {
        // Fades opacity from 0 to 1 over 600 ms. setFillAfter keeps the final alpha once the
        // animation ends instead of snapping back. Each call builds a new instance, so one can be
        // started per view.
        AlphaAnimation inAnimation = new AlphaAnimation(0f, 1f);
        inAnimation.setDuration(600);
        inAnimation.setFillAfter(true);
        return inAnimation;
    }

    public static Animation createFadeOutAnimation() {
        // With fill-after, the view stays fully transparent when the animation ends, while its
        // visibility setting is unchanged.
        AlphaAnimation outAnimation = new AlphaAnimation(1f, 0f);
        outAnimation.setDuration(600);
        outAnimation.setFillAfter(true);
        return outAnimation;
    }

    public static boolean isBiometricLoginAllowed() {
        // Reads every stored company user profile on the calling thread and looks only at the
        // first; an empty list, a missing profile or a null flag all give false.
        List<ModelCompanyUserProfile> companyUserProfile = AppComponent.Companion.getInstance().getCompanyUserProfileDao().getAll();
        ModelCompanyUserProfile profile = ValidationUtils.hasItems(companyUserProfile) ? companyUserProfile.get(0) : null;
        return (validation.ValidationUtils.isNotNull( profile) && validation.ValidationUtils.isNotNull(profile.isBiometricAuthAllowed()) && validation.ValidationUtils.isTrue(profile.isBiometricAuthAllowed()));
    }

    /**
     * Hands phone to PhoneCaller.callPhone with the passed context; the weakly held context is not
     * used.
     */
    public void callPhone(Context context, String phone) {

        PhoneCaller phoneCaller = new PhoneCaller(context);
        phoneCaller.callPhone(phone);

    }

    public boolean isNetworkAvailable() {
        // A collected context gives false before any system service is looked up.
        if (contextRef.get() == null) return false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requires an active network that is both available and connected.
        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same removal and return behavior as excludeExistingContacts, so all is also trimmed in
     * place. It matches members to contacts with == on their userIds and logs each id, each
     * removal or addition, and the final list.
     */
    public ArrayList<ModelContact> excludeGroupMembers(ArrayList<ModelGroupMember> existing, ArrayList<ModelContact> all) {
        Iterator<ModelContact> itemIterator = all.iterator();
        ArrayList<ModelContact> newlyFetchedContacts = new ArrayList<>();

        while (itemIterator.hasNext()) {
            ModelContact item = itemIterator.next();
            Log.i("Brightloom", String.valueOf(item.getUserId()));
            boolean alreadyFound = false;
            for (ModelGroupMember exContact : existing) {
                Log.i("Brightloom", String.valueOf(exContact.getUserId()));
                if (exContact.getUserId() == item.getUserId()) {

                    itemIterator.remove();
                    alreadyFound = true;
                    Log.i("Brightloom", "item removed");
                    break;
                }
            }
            if (!alreadyFound) {
                Log.i("Brightloom", "item added");
                newlyFetchedContacts.add(item);
            }
            Log.i("Brightloom", "----------------------------");
        }

        for (ModelContact exContact : newlyFetchedContacts) {
            Log.i("Brightloom", String.valueOf(exContact.getUserId()));
        }

        return newlyFetchedContacts;
    }

    public String getAppVersionName() {
        // Two different fallbacks: "~NA~" when the context was collected, and null when the
        // package lookup fails.
        if (contextRef.get() == null) return "~NA~";
        Context context = contextRef.get();
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo == null ? null : pInfo.versionName;
    }

    /**
     * Reads the contacts at contactData and, for each contact with a phone number, only the first
     * row of its phone query, appending that number to a local list. Both kinds of cursor are
     * closed before the method returns.
     */
    public void collectContactPhones(Uri contactData) {
        if (contextRef.get() == null) return;
        ArrayList<String> contactsPhoneNo = new ArrayList<>();
        final ContentResolver resolver = contextRef.get().getContentResolver();

        Cursor cursor = resolver.query(contactData, null, null, null, null);
        if (cursor == null) return;

        // moveToFirst with a do-while visits each row once and skips the body entirely for an
        // empty cursor.
        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                int hasPhoneNo = Integer.parseInt(cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                if (hasPhoneNo > 0) {
                    Cursor phoneCursor = resolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    if (phoneCursor != null) {
                        if (phoneCursor.moveToNext()) {
                            String phoneNumber = phoneCursor.getString(phoneCursor
                                    .getColumnIndex(ContactsContract
                                            .CommonDataKinds
                                            .Phone.NUMBER));
                            contactsPhoneNo.add(phoneNumber);
                        }
                        phoneCursor.close();
                    }
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

}
