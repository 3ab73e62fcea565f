/*
 * The steps of the launchable-app list that need a value: kind 1 tells whether a ResolveInfo
 * belongs to another package than value (this app's), kind 2 turns a ResolveInfo into a
 * {packageName, appName} map, labelled through the activity value's PackageManager, or null when it
 * has no activity.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ResolveInfo;

import java.util.LinkedHashMap;

public final class AppListFunction extends FunctionBase implements UnaryFunction {
    public final int kind;
    public final Object value;

    public AppListFunction(int kind, Object value) {
        super(1);
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object item) {
        ResolveInfo info = (ResolveInfo) item;
        if (kind == 1) {
            return !ObjectChecks.areEqual(info.activityInfo.packageName, value);
        }
        if (info.activityInfo == null) {
            return null;
        }
        LinkedHashMap app = new LinkedHashMap();
        app.put("packageName", info.activityInfo.packageName);
        app.put("appName", info.loadLabel(((Activity) value).getPackageManager()).toString());
        return app;
    }
}
