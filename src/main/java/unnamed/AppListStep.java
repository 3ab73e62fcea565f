/*
 * The steps of the launchable-app list that need no value: kind 0 gives a ResolveInfo's package
 * name, kind 1 tells whether an item is null.
 */
package unnamed;

import android.content.pm.ResolveInfo;

public final class AppListStep extends FunctionBase implements UnaryFunction {
    public final int kind;

    public AppListStep(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object item) {
        if (kind == 0) {
            return ((ResolveInfo) item).activityInfo.packageName;
        }
        return item == null;
    }
}
