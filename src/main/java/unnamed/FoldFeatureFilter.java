/*
 * Predicate on sidecar display features, exposed as a shared UnaryFunction. invoke casts its
 * argument and returns true only for feature types 1 and 2, so features of any other type are
 * filtered out.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class FoldFeatureFilter extends FunctionBase implements UnaryFunction {
    public static final FoldFeatureFilter instance = new FoldFeatureFilter(1);

    public FoldFeatureFilter(int i) {
        super(i);
    }

    // Types 1 and 2 are the fold and hinge features.
    public final Boolean isFoldOrHinge(SidecarDisplayFeature sidecarDisplayFeature) {
        return sidecarDisplayFeature.getType() == 1 || sidecarDisplayFeature.getType() == 2;
    }

    @Override
    public final Object invoke(Object obj) {
        return isFoldOrHinge((SidecarDisplayFeature) obj);
    }
}
