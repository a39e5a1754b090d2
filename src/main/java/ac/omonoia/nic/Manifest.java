/*
 * Holds the name of the app's own push-message permission.
 */
package ac.omonoia.nic;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ac.omonoia.nic.permission.C2D_MESSAGE";
    }
}
