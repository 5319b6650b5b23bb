package content;

import java.io.File;

/**
 * A file sent in a multipart form.
 */
public final class FileContent {

    public final File file;

    public FileContent(File file) {
        this.file = file;
    }
}
