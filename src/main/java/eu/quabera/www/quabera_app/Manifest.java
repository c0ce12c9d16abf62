/*
 * Holds the fully qualified name of the app's C2D_MESSAGE permission as a constant.
 */
package eu.quabera.www.quabera_app;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "eu.quabera.www.quabera_app.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
