// Stand-in for androidx.core.content.FileProvider: a ContentProvider that gives content:// Uris for
// files under the app's own folders and opens them for the apps it grants. The folders are the ones
// named by the provider's "android.support.FILE_PROVIDER_PATHS" meta-data (files-path, cache-path,
// external-path, external-files-path, external-cache-path, root-path), or when it has none the
// app's files, cache, external files and external cache folders and the external storage.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class FileProvider extends ContentProvider {
    static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";
    static final Map<String, Map<String, File>> ROOTS_BY_AUTHORITY = new LinkedHashMap<>();

    Map<String, File> roots;
    String authority;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        if (info.exported) {
            throw new SecurityException("Provider must not be exported");
        }
        if (!info.grantUriPermissions) {
            throw new SecurityException("Provider must grant uri permissions");
        }
        authority = info.authority.split(";")[0];
        roots = rootsFor(context, authority);
    }

    /** Returns the content Uri of a file under one of the provider's folders. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        Map<String, File> roots = rootsFor(context, authority);
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        Map.Entry<String, File> best = null;
        for (Map.Entry<String, File> root : roots.entrySet()) {
            String rootPath = root.getValue().getPath();
            if (belongsTo(path, rootPath)
                    && (best == null || rootPath.length() > best.getValue().getPath().length())) {
                best = root;
            }
        }
        if (best == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        String rootPath = best.getValue().getPath();
        String relative = rootPath.endsWith("/") ? path.substring(rootPath.length())
                : path.substring(Math.min(path.length(), rootPath.length() + 1));
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(best.getKey()) + '/' + Uri.encode(relative, "/")).build();
    }

    static boolean belongsTo(String path, String rootPath) {
        return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + '/');
    }

    static Map<String, File> rootsFor(Context context, String authority) {
        synchronized (ROOTS_BY_AUTHORITY) {
            Map<String, File> roots = ROOTS_BY_AUTHORITY.get(authority);
            if (roots == null) {
                roots = readRoots(context, authority);
                ROOTS_BY_AUTHORITY.put(authority, roots);
            }
            return roots;
        }
    }

    static Map<String, File> readRoots(Context context, String authority) {
        Map<String, File> roots = new LinkedHashMap<>();
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser parser = info == null ? null
                : info.loadXmlMetaData(context.getPackageManager(), META_DATA_FILE_PROVIDER_PATHS);
        // Unlike the library, a missing "android.support.FILE_PROVIDER_PATHS" meta-data does not
        // fail here. The library throws IllegalArgumentException; this stub falls back to five
        // built-in roots.
        if (parser == null) {
            addRoot(roots, "files", context.getFilesDir(), null);
            addRoot(roots, "cache", context.getCacheDir(), null);
            addRoot(roots, "external_files", context.getExternalFilesDir(null), null);
            addRoot(roots, "external_cache", context.getExternalCacheDir(), null);
            addRoot(roots, "external", Environment.getExternalStorageDirectory(), null);
            return roots;
        }
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                String name = parser.getAttributeValue(null, "name");
                String path = parser.getAttributeValue(null, "path");
                File base = null;
                // This chain has no branch for "external-media-path", which the library accepts.
                // Such an entry gets a null base and is dropped.
                if ("root-path".equals(tag)) {
                    base = new File("/");
                } else if ("files-path".equals(tag)) {
                    base = context.getFilesDir();
                } else if ("cache-path".equals(tag)) {
                    base = context.getCacheDir();
                } else if ("external-path".equals(tag)) {
                    base = Environment.getExternalStorageDirectory();
                } else if ("external-files-path".equals(tag)) {
                    base = context.getExternalFilesDir(null);
                } else if ("external-cache-path".equals(tag)) {
                    base = context.getExternalCacheDir();
                }
                // An entry with an empty or missing name is skipped silently here. The library
                // throws IllegalArgumentException ("Name must not be empty").
                if (base != null && !TextUtils.isEmpty(name)) {
                    addRoot(roots, name, base, path);
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
        } finally {
            parser.close();
        }
        return roots;
    }

    static void addRoot(Map<String, File> roots, String name, File base, String path) {
        if (base == null) {
            return;
        }
        File root = TextUtils.isEmpty(path) ? base : new File(base, path);
        try {
            roots.put(name, root.getCanonicalFile());
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + root, e);
        }
    }

    /** The file a content Uri of this provider names; it must lie under the root it names. */
    File fileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        int split = path.indexOf('/', 1);
        String name = Uri.decode(path.substring(1, split < 0 ? path.length() : split));
        String relative = split < 0 ? "" : Uri.decode(path.substring(split + 1));
        File root = roots.get(name);
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File file = new File(root, relative);
        try {
            file = file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        if (!belongsTo(file.getPath(), root.getPath())) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileForUri(uri);
        if (projection == null) {
            projection = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }
        String[] columns = new String[projection.length];
        Object[] values = new Object[projection.length];
        int count = 0;
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                columns[count] = column;
                values[count++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(column)) {
                columns[count] = column;
                values[count++] = file.length();
            }
        }
        String[] keptColumns = new String[count];
        Object[] keptValues = new Object[count];
        System.arraycopy(columns, 0, keptColumns, 0, count);
        System.arraycopy(values, 0, keptValues, 0, count);
        MatrixCursor cursor = new MatrixCursor(keptColumns, 1);
        cursor.addRow(keptValues);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File file = fileForUri(uri);
        int dot = file.getName().lastIndexOf('.');
        if (dot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(dot + 1).toLowerCase());
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return fileForUri(uri).delete() ? 1 : 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }
}
