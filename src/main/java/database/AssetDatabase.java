package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A database bundled in the app's assets: prepare() copies it to the app's database folder
 * (once, or again when overwrite is set) and getWritableDatabase() opens the copy.
 */
public final class AssetDatabase {

    public final Context context;

    public final String assetName;

    public final boolean overwrite;

    public final File file;

    public AssetDatabase(Context context, String assetName, boolean overwrite) {
        this.context = context;
        this.assetName = assetName;
        this.overwrite = overwrite;
        this.file = context.getDatabasePath(new File(assetName).getName());
    }

    /**
     * Copies the asset unless a copy is already there.
     */
    public void prepare() throws IOException {
        if (file.exists() && file.length() > 0 && !overwrite) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot replace " + file);
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("Cannot move " + tmp + " to " + file);
        }
    }

    public SQLiteDatabase getWritableDatabase() {
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }
}
