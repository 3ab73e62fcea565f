/*
 * Serves two roles depending on the object it wraps. As a CallHandler it dispatches platform
 * method calls by name to a MainActivity. These calls read and write alert flags and the selected
 * package set in the activity's SharedPreferences, check notification-listener access, request
 * camera and phone-state permissions, drive the torch and launch outside screens. As a
 * ReplyListener it reads the "handled" flag from a JSON reply and passes it on to a
 * HandledCallback. Each branch answers result once, except the permission requests, which leave
 * result on the activity.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.veldedex.app.veldedex.VeldeDexNotificationListener;
import com.veldedex.app.veldedex.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor argument decides which interface method may be used. reply casts target to an
 * ActivityChannelHandler whose own target is a HandledCallback, while onMethodCall casts it to
 * MainActivity, so each instance fits only one of the two roles.
 */
public final class ActivityChannelHandler implements ReplyListener, CallHandler {
    public final Object target;

    public ActivityChannelHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public final void reply(Object obj) {
        ActivityChannelHandler activityChannelHandler = (ActivityChannelHandler) this.target;
        // Starts as false, so a null reply, a missing key and malformed JSON all report the event
        // as not handled.
        boolean handled = false;
        if (obj != null) {
            try {
                JSONObject json = (JSONObject) obj;
                handled = json.getBoolean("handled");
            } catch (JSONException e) {
                // A parse failure is only logged; the callback below still runs, with false.
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((HandledCallback) activityChannelHandler.target).onHandled(handled);
    }

    @Override
    public final void onMethodCall(ValueHolder call, CallResult result) {
        Boolean masterEnabled;
        Boolean notificationsEnabled;
        MainActivity mainActivity = (MainActivity) this.target;
        Set selectedPackages = EmptySetHolder.EMPTY;
        switch ((String) call.first) {
            case "openPrivacyPolicy" -> {
                // Any exception from startActivity, such as ActivityNotFoundException when
                // nothing handles the intent, becomes PRIVACY_POLICY_ERROR with the exception
                // message, or a fixed fallback when that message is null.
                try {
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://apps.example/veldedex-privacy.html")));
                    result.success(Boolean.TRUE);
                    return;
                } catch (Exception e) {
                    String message = e.getMessage();
                    result.error("PRIVACY_POLICY_ERROR", message == null ? "Could not open Privacy Policy." : message, null);
                    return;
                }
            }
            case "testFlash" -> {
                // Only a missing camera permission leads into the request path; when it is
                // granted the flash pattern runs at once.
                if (mainActivity.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    // Only one camera request may be outstanding: while pendingCameraResult is
                    // set, a second testFlash gets FLASH_BUSY instead of overwriting the
                    // stored result.
                    if (mainActivity.pendingCameraResult != null) {
                        result.error("FLASH_BUSY", "A flash permission request is already in progress.", null);
                        return;
                    }
                    // result is left unanswered here and is kept on the activity next to the
                    // request made with cameraPermissionCode.
                    mainActivity.pendingCameraResult = result;
                    mainActivity.requestPermissions(new String[]{"android.permission.CAMERA"}, mainActivity.cameraPermissionCode);
                    return;
                }
                // This method returns without answering, so answering result is left to
                // runFlashPattern.
                mainActivity.runFlashPattern(result);
                return;
            }
            case "getSelectedApps" -> {
                // The empty set is passed as the default, so a key that was never saved reads
                // as no selection.
                Set<String> selected = mainActivity.getSharedPreferences(mainActivity.prefsName, Context.MODE_PRIVATE).getStringSet(mainActivity.selectedPackagesKey, selectedPackages);
                if (selected == null) {
                    selected = selectedPackages;
                }
                // Shapes the reply by size: 0 entries gives the shared empty list, 1 gives a
                // singleton of that element, and more gives an ArrayList copy in the set's
                // iteration order; for example {"a"} becomes ["a"].
                result.success(selected.size() != 0 ? selected.size() != 1 ? new ArrayList(selected) : Collections.singletonList(selected instanceof List ? ((List) selected).get(0) : selected.iterator().next()) : EmptyListHolder.EMPTY);
                return;
            }
            case "setAlertSettings" -> {
                // Anything other than a Map, null included, is rejected with INVALID_ARGUMENT
                // before any preference is touched.
                Map map = call.second instanceof Map ? (Map) call.second : null;
                if (map == null) {
                    result.error("INVALID_ARGUMENT", "Expected an alert settings map.", null);
                    return;
                }
                SharedPreferences.Editor edit = mainActivity.getSharedPreferences(mainActivity.prefsName, Context.MODE_PRIVATE).edit();
                Object masterValue = map.get("masterEnabled");
                if (masterValue instanceof Boolean) {
                    masterEnabled = (Boolean) masterValue;
                } else {
                    masterEnabled = null;
                }
                Object callsValue = map.get("callsEnabled");
                Boolean callsEnabled = callsValue instanceof Boolean ? (Boolean) callsValue : null;
                Object smsValue = map.get("smsEnabled");
                Boolean smsEnabled = smsValue instanceof Boolean ? (Boolean) smsValue : null;
                // Missing or non-Boolean entries fall back to true for master, calls and SMS,
                // the same defaults getAlertSettings reads; for example {"masterEnabled":
                // "no"} stores masterEnabled as true.
                edit.putBoolean(mainActivity.masterEnabledKey, masterEnabled == null ? true : masterEnabled.booleanValue()).putBoolean(mainActivity.callsEnabledKey, callsEnabled == null ? true : callsEnabled.booleanValue()).putBoolean(mainActivity.smsEnabledKey, smsEnabled == null ? true : smsEnabled.booleanValue());
                Object notificationsValue = map.get("notificationsEnabled");
                if (notificationsValue instanceof Boolean) {
                    notificationsEnabled = (Boolean) notificationsValue;
                } else {
                    notificationsEnabled = null;
                }
                // notificationsEnabled defaults to false instead. apply() writes all four keys
                // in one edit; SharedPreferences updates its in-memory values at once and
                // saves them to disk in the background, so the refresh below already sees the
                // new values.
                edit.putBoolean(mainActivity.notificationsEnabledKey, notificationsEnabled == null ? false : notificationsEnabled.booleanValue()).apply();
                // ListenerControl.refresh follows each change here that affects alerting, as
                // in setNotificationsEnabled and when phone permission is already granted.
                ListenerControl.refresh();
                result.success(Boolean.TRUE);
                return;
            }
            case "hasNotificationAccess" -> {
                // A null setting leaves parts null, and access is then reported as false.
                String enabledListeners = Settings.Secure.getString(mainActivity.getContentResolver(), "enabled_notification_listeners");
                List parts = null;
                if (enabledListeners != null) {
                    // The setting holds the enabled listeners as colon-separated component names.
                    String[] delimiters = {":"};
                    String delimiter = delimiters[0];
                    if (delimiter.length() <= 0) {
                        List delimiterList = Arrays.asList(delimiters);
                        SequenceIterable ranges = new SequenceIterable(new DelimitedRangeSequence(0, enabledListeners, new DelimiterMatcher(delimiterList)));
                        ArrayList rangeParts = new ArrayList((Object) ranges instanceof Collection ? ((Collection) (Object) ranges).size() : 10);
                        Iterator rangeIterator = ranges.iterator();
                        while (rangeIterator.hasNext()) {
                            IndexRange range = (IndexRange) rangeIterator.next();
                            rangeParts.add(enabledListeners.subSequence(range.first, range.last + 1).toString());
                        }
                        parts = rangeParts;
                    } else {
                        // Splits at every occurrence and keeps empty pieces. "p/p.A:q/q.B"
                        // finds the colon at 5, adds "p/p.A", moves start to 6, finds no
                        // further colon, then adds "q/q.B". A trailing colon adds an empty
                        // last entry.
                        int index = StringOps.indexOf(enabledListeners, delimiter, 0);
                        if (index != -1) {
                            ArrayList found = new ArrayList(10);
                            int start = 0;
                            do {
                                found.add(enabledListeners.subSequence(start, index).toString());
                                start = delimiter.length() + index;
                                index = StringOps.indexOf(enabledListeners, delimiter, start);
                            } while (index != -1);
                            found.add(enabledListeners.subSequence(start, enabledListeners.length()).toString());
                            parts = found;
                        } else {
                            // With no colon, the whole setting is a single entry.
                            parts = Collections.singletonList(enabledListeners.toString());
                        }
                    }
                }
                boolean hasAccess = false;
                if (parts != null && !parts.isEmpty()) {
                    Iterator iterator = parts.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        // unflattenFromString returns null for an entry without a slash, such
                        // as an empty piece.
                        ComponentName component = ComponentName.unflattenFromString((String) iterator.next());
                        // Access counts only when an entry names this app's own package and
                        // exactly the listener class; another app's listener, or another class
                        // in this package, does not count.
                        if (ObjectChecks.areEqual(component == null ? null : component.getPackageName(), mainActivity.getPackageName()) && ObjectChecks.areEqual(component.getClassName(), VeldeDexNotificationListener.class.getName())) {
                            hasAccess = true;
                            break;
                        }
                    }
                }
                result.success(Boolean.valueOf(hasAccess));
                return;
            }
            case "saveSelectedApps" -> {
                // Arguments that are not a List are rejected; inside the list, non-String
                // items are dropped without error.
                List list = call.second instanceof List ? (List) call.second : null;
                if (list == null) {
                    result.error("INVALID_ARGUMENT", "Expected a list of package names.", null);
                    return;
                }
                ArrayList packageNames = new ArrayList();
                for (Object item : list) {
                    String packageName = item instanceof String ? (String) item : null;
                    if (packageName != null) {
                        packageNames.add(packageName);
                    }
                }
                // Removes duplicates and keeps first-seen order: ["a","b","a",3] stores
                // {"a","b"}. A list with no strings stores the shared empty set, which clears
                // the selection.
                if (packageNames.size() != 0) {
                    if (packageNames.size() != 1) {
                        selectedPackages = new LinkedHashSet(CollectionFactory.mapCapacity(packageNames.size()));
                        Iterator iterator = packageNames.iterator();
                        while (iterator.hasNext()) {
                            selectedPackages.add(iterator.next());
                        }
                    } else {
                        selectedPackages = Collections.singleton(packageNames.get(0));
                    }
                }
                mainActivity.getSharedPreferences(mainActivity.prefsName, Context.MODE_PRIVATE).edit().putStringSet(mainActivity.selectedPackagesKey, selectedPackages).apply();
                result.success(Boolean.TRUE);
                return;
            }
            case "setNotificationsEnabled" -> {
                // Only a Boolean argument is accepted; null or any other type gets
                // INVALID_ARGUMENT and nothing is written.
                Boolean enabled = call.second instanceof Boolean ? (Boolean) call.second : null;
                if (enabled == null) {
                    result.error("INVALID_ARGUMENT", "Expected a Boolean value.", null);
                    return;
                }
                mainActivity.getSharedPreferences(mainActivity.prefsName, Context.MODE_PRIVATE).edit().putBoolean(mainActivity.notificationsEnabledKey, enabled.booleanValue()).apply();
                ListenerControl.refresh();
                result.success(Boolean.TRUE);
                return;
            }
            case "openNotificationAccessSettings" -> {
                try {
                    mainActivity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    result.success(Boolean.TRUE);
                    return;
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (message == null) {
                        message = "Could not open notification settings.";
                    }
                    result.error("SETTINGS_ERROR", message, null);
                    return;
                }
            }
            case "stopFlash" -> {
                // No permission check is made here, and the call reports success once
                // turnOffTorch returns.
                mainActivity.turnOffTorch();
                result.success(Boolean.TRUE);
                return;
            }
            case "requestCallPermission" -> {
                // If READ_PHONE_STATE is already granted, the refresh runs and the call
                // succeeds at once. Otherwise the same one-at-a-time handling as testFlash
                // applies, using pendingCallResult and PERMISSION_BUSY.
                if (mainActivity.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    ListenerControl.refresh();
                    result.success(Boolean.TRUE);
                    return;
                }
                if (mainActivity.pendingCallResult != null) {
                    result.error("PERMISSION_BUSY", "A phone permission request is already in progress.", null);
                    return;
                }
                mainActivity.pendingCallResult = result;
                mainActivity.requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, mainActivity.callPermissionCode);
                return;
            }
            case "openSupportEmail" -> {
                try {
                    // When no app takes the SENDTO intent, the exception becomes
                    // SUPPORT_EMAIL_ERROR with a fixed fallback message, as in the other
                    // launch branches.
                    mainActivity.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse("mailto:support@apps.example?subject=VeldeDex%20Support")));
                    result.success(Boolean.TRUE);
                    return;
                } catch (Exception e) {
                    String message = e.getMessage();
                    result.error("SUPPORT_EMAIL_ERROR", message == null ? "Could not open support email." : message, null);
                    return;
                }
            }
            case "getAlertSettings" -> {
                SharedPreferences sharedPreferences = mainActivity.getSharedPreferences(mainActivity.prefsName, Context.MODE_PRIVATE);
                // Defaults match setAlertSettings: true for master, calls and SMS and false
                // for notificationsEnabled, so an install with nothing saved reports alerts on
                // and notifications off.
                result.success(CollectionFactory.mapOf(new KeyedValue[]{new KeyedValue("masterEnabled", Boolean.valueOf(sharedPreferences.getBoolean(mainActivity.masterEnabledKey, true))), new KeyedValue("callsEnabled", Boolean.valueOf(sharedPreferences.getBoolean(mainActivity.callsEnabledKey, true))), new KeyedValue("smsEnabled", Boolean.valueOf(sharedPreferences.getBoolean(mainActivity.smsEnabledKey, true))), new KeyedValue("notificationsEnabled", Boolean.valueOf(sharedPreferences.getBoolean(mainActivity.notificationsEnabledKey, false)))}));
                return;
            }
            case "getInstalledApps" -> {
                try {
                    result.success(mainActivity.listLaunchableApps());
                    return;
                } catch (Exception e) {
                    // Unlike the launch branches, the exception message is passed as it is and
                    // may be null.
                    result.error("APP_LIST_ERROR", e.getMessage(), null);
                    return;
                }
            }
        }
        // Every matched branch returns earlier, so only unmatched names reach this line.
        result.notImplemented();
    }
}
