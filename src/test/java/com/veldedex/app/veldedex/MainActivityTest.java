/*
 * Robolectric tests of MainActivity's app channel: alert settings, selected apps, installed apps,
 * notification access and the methods that open outside screens. Each call goes through
 * Channel.call, whose answer is a one-element list on success, a list starting with the error code
 * on failure, and null for an unknown method. Stored values are read back through the matching get
 * method, so the tests pin down defaults, validation and what a rejected call leaves unchanged.
 */
package com.veldedex.app.veldedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Builds an expected getAlertSettings map; Map equality ignores insertion order, so only keys
     * and values matter.
     */
    static Map<String, Object> settings(boolean master, boolean calls, boolean sms, boolean notifications) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("masterEnabled", master);
        map.put("callsEnabled", calls);
        map.put("smsEnabled", sms);
        map.put("notificationsEnabled", notifications);
        return map;
    }

    static Map<String, Object> app(String packageName, String appName) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("packageName", packageName);
        map.put("appName", appName);
        return map;
    }

    static void addLauncherActivity(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // Deriving the activity name from the label length keeps the two alpha.app entries
        // distinct, as alpha.app.Main5 and alpha.app.Main11.
        info.activityInfo.name = packageName + ".Main" + label.length();
        info.nonLocalizedLabel = label;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    @Test
    public void startsAndAnswersItsChannel() {
        // Defaults: master, call and SMS alerts on, notification alerts off.
        assertEquals(Arrays.asList(settings(true, true, true, false)), Channel.call(activity, "getAlertSettings", null));
        assertNull(Channel.call(activity, "noSuchMethod", null));
    }

    @Test
    public void getInstalledAppsListsOtherLaunchablePackagesOnceSortedByName() {
        addLauncherActivity("com.veldedex.app.veldedex", "VeldeDex");
        addLauncherActivity("beta.app", "Beta");
        addLauncherActivity("alpha.app", "alpha");
        addLauncherActivity("alpha.app", "alpha again");
        // The app's own package is left out, alpha.app appears once with the label alpha, and
        // alpha precedes Beta, so ordering ignores case; plain String order would put B (66)
        // before a (97).
        List expected = Arrays.asList(app("alpha.app", "alpha"), app("beta.app", "Beta"));
        assertEquals(Arrays.asList(expected), Channel.call(activity, "getInstalledApps", null));
    }

    @Test
    public void selectedAppsAreSavedWithoutDuplicatesAndCleared() {
        assertEquals(Arrays.asList(Collections.emptyList()), Channel.call(activity, "getSelectedApps", null));
        // Duplicates and the non-string 3 are dropped, leaving two entries; the answer is compared
        // as a set, so its order is left open.
        assertEquals(Arrays.asList(true), Channel.call(activity, "saveSelectedApps", Arrays.asList("a", "b", "a", 3)));
        List answer = (List) Channel.call(activity, "getSelectedApps", null);
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), new HashSet<>((List) answer.get(0)));
        assertEquals(2, ((List) answer.get(0)).size());
        // A non-list argument is rejected, and the next check shows the two saved entries are
        // kept.
        assertEquals("INVALID_ARGUMENT", ((List) Channel.call(activity, "saveSelectedApps", "a")).get(0));
        assertEquals(2, ((List) ((List) Channel.call(activity, "getSelectedApps", null)).get(0)).size());
        // Saving replaces the whole selection rather than adding to it, and an empty list clears
        // it.
        Channel.call(activity, "saveSelectedApps", Arrays.asList("c"));
        assertEquals(Arrays.asList(Arrays.asList("c")), Channel.call(activity, "getSelectedApps", null));
        Channel.call(activity, "saveSelectedApps", Collections.emptyList());
        assertEquals(Arrays.asList(Collections.emptyList()), Channel.call(activity, "getSelectedApps", null));
    }

    @Test
    public void alertSettingsAreStoredWithTheirDefaults() {
        Map<String, Object> changed = new LinkedHashMap<>();
        changed.put("masterEnabled", false);
        // callsEnabled holds a string rather than a boolean, so it is ignored and stays at its
        // default true; keys left out keep their values too.
        changed.put("callsEnabled", "no");
        assertEquals(Arrays.asList(true), Channel.call(activity, "setAlertSettings", changed));
        assertEquals(Arrays.asList(settings(false, true, true, false)), Channel.call(activity, "getAlertSettings", null));
        // setNotificationsEnabled changes only notificationsEnabled.
        assertEquals(Arrays.asList(true), Channel.call(activity, "setNotificationsEnabled", true));
        assertEquals(Arrays.asList(settings(false, true, true, true)), Channel.call(activity, "getAlertSettings", null));
        // A null map and a non-boolean flag are both rejected, and the settings read back
        // unchanged.
        assertEquals("INVALID_ARGUMENT", ((List) Channel.call(activity, "setAlertSettings", null)).get(0));
        assertEquals("INVALID_ARGUMENT", ((List) Channel.call(activity, "setNotificationsEnabled", "yes")).get(0));
        assertEquals(Arrays.asList(settings(false, true, true, true)), Channel.call(activity, "getAlertSettings", null));
    }

    @Test
    public void notificationAccessNeedsThisAppsListener() {
        // With no enabled_notification_listeners setting the answer is false.
        assertEquals(Arrays.asList(false), Channel.call(activity, "hasNotificationAccess", null));
        String listener = "com.veldedex.app.veldedex/com.veldedex.app.veldedex.VeldeDexNotificationListener";
        // Near misses: the right class under another package, another class in this package
        // followed by an empty entry, and an unrelated listener.
        String[] denied = {"other.app/com.veldedex.app.veldedex.VeldeDexNotificationListener", "com.veldedex.app.veldedex/com.veldedex.app.veldedex.Other:", "other.app/other.app.Listener"};
        for (String setting : denied) {
            Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners", setting);
            assertEquals(setting, Arrays.asList(false), Channel.call(activity, "hasNotificationAccess", null));
        }
        // The setting is a colon-separated list, so the app's component counts in any position,
        // here the second.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners", "other.app/other.app.Listener:" + listener);
        assertEquals(Arrays.asList(true), Channel.call(activity, "hasNotificationAccess", null));
    }

    @Test
    public void outsideScreensOpenOrAnswerAnError() {
        // Each row holds the method, the expected Intent action, its data URI or null, and the
        // error code answered when nothing can open it.
        String[][] screens = {
            {"openNotificationAccessSettings", "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", null, "SETTINGS_ERROR"},
            {"openPrivacyPolicy", Intent.ACTION_VIEW, "https://apps.example/veldedex-privacy.html", "PRIVACY_POLICY_ERROR"},
            {"openSupportEmail", Intent.ACTION_SENDTO, "mailto:support@apps.example?subject=VeldeDex%20Support", "SUPPORT_EMAIL_ERROR"},
        };
        for (String[] screen : screens) {
            assertEquals(Arrays.asList(true), Channel.call(activity, screen[0], null));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen[1], started.getAction());
            assertEquals(screen[2] == null ? null : Uri.parse(screen[2]), started.getData());
        }
        // From here startActivity throws when no activity resolves the Intent, so each method
        // answers its error code instead of [true].
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String[] screen : screens) {
            assertEquals(screen[3], ((List) Channel.call(activity, screen[0], null)).get(0));
        }
    }
}
