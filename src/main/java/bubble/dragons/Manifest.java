/*
 * Holds the app's custom permission name as a constant.
 */
package bubble.dragons;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="bubble.dragons.permission.C2D_MESSAGE";
        }
    }
