/*
 * Stand-in for the device vendor's sidecar display feature (a fold or a hinge), which ships with
 * the device and not as a library: it only carries the feature's type.
 */
package androidx.window.sidecar;

public final class SidecarDisplayFeature {
    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
