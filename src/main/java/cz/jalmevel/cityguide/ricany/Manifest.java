/*
 * Exposes one permission-name string constant for use by other code.
 */
package cz.jalmevel.cityguide.ricany;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "cz.jalmevel.cityguide.ricany.dev.permission.C2D_MESSAGE";
    }
}
