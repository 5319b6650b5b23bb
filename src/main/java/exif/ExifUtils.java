package exif;

import android.media.ExifInterface;

/**
 * Reads how far a photo file must be turned to show upright.
 */
public final class ExifUtils {

    private ExifUtils() {
    }

    /**
     * Returns the clockwise rotation in degrees (0, 90, 180 or 270) the file's EXIF orientation
     * asks for; 0 when the file has none or cannot be read.
     */
    public static int getExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
