package aeon.internal;

/**
 * Runtime helpers that generated code calls; kept free of Guava so apps don't need it.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * @throws NullPointerException if reference is null
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

}
