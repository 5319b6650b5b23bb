package app.permissions;

/**
 * The permission lists that controls ask for, in the comma separated form
 * CITCoreFragment.requestPermissions takes ("camera" becomes android.permission.CAMERA).
 */
public final class PermissionLists {

    /** What the barcode scanner needs. */
    public static final String SCANNER = "camera";

    private PermissionLists() {
    }
}
