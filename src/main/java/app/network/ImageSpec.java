/*
 * Holds one picked file's processing options. Width and height stay 0 unless the picker was
 * configured with a positive size.
 */
package app.network;

import java.io.File;

public final class ImageSpec {
    public File file;
    public int height;
    public int scale;
    public int width;
    public String mimeType;
}
