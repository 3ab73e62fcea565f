/*
 * A major.minor.patch version; numericValue gives a number that orders versions.
 */
package unnamed;

import java.math.BigInteger;
import java.util.function.Supplier;

public final class ApiVersion implements Supplier {
    public static final ApiVersion MINIMUM = new ApiVersion(0, 1, 0);
    public final int major;
    public final int minor;
    public final int patch;
    public final Supplier numericValue = this;

    public ApiVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /**
     * Each part takes 32 bits, so a higher major always outranks any minor or patch.
     */
    @Override
    public final Object get() {
        return BigInteger.valueOf(major).shiftLeft(32).or(BigInteger.valueOf(minor)).shiftLeft(32).or(BigInteger.valueOf(patch));
    }

    /**
     * Parses "1.2.3"; anything else gives null.
     */
    public static ApiVersion parse(String text) {
        if (text == null || !text.matches("\\d+\\.\\d+\\.\\d+")) {
            return null;
        }
        String[] parts = text.split("\\.");
        try {
            return new ApiVersion(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
