/*
 * Holds the name of one custom permission as a string constant.
 */
package bse.echocalc;

public final class Manifest {
    public static final class permission {
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "bse.echocalc.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
