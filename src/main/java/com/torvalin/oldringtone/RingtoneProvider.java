/*
 * Serves the app's raw resources as read-only audio to callers of this provider. openAssetFile
 * checks the URI authority, takes the last path segment as a raw resource name and returns a
 * descriptor from openRawResourceFd; the mode argument is not consulted. getType reports
 * audio/mpeg for every URI. The insert, delete, update and query calls change nothing and return
 * null or 0.
 */
package com.torvalin.oldringtone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;

public class RingtoneProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Log.d("RingtoneProvider", "RingtoneProvider onCreate called");
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        Log.d("RingtoneProvider", "openAssetFile called with URI: " + uri);

        // Validate authority
        String authority = "com.torvalin.oldringtone.provider";
        // Any URI with a different authority, including one with no authority at all, is refused
        // with FileNotFoundException.
        if (!authority.equals(uri.getAuthority())) {
            Log.e("RingtoneProvider", "Invalid authority: " + uri.getAuthority());
            throw new FileNotFoundException("Invalid authority");
        }

        // Get the file name from the last path segment of the URI
        String fileName = uri.getLastPathSegment();
        if (fileName == null) {
            Log.e("RingtoneProvider", "fileName is null");
            throw new FileNotFoundException("Filename is null");
        }

        // Try to find the resource ID for the file name
        try {
            Log.d("RingtoneProvider", "Attempting to find resource ID for: " + fileName);
            // getIdentifier returns 0 when no raw resource has that name. A path ending in "chime"
            // looks up raw resource "chime" in this package, and resource names carry no file
            // extension.
            int resourceId = getContext().getResources().getIdentifier(fileName, "raw", getContext().getPackageName());
            Log.d("RingtoneProvider", "Resource ID for " + fileName + ": " + resourceId);

            if (resourceId == 0) {
                Log.e("RingtoneProvider", "Resource not found for: " + fileName);
                throw new FileNotFoundException("Resource not found: " + fileName);
            }

            // Open the file and return the AssetFileDescriptor
            AssetFileDescriptor afd = getContext().getResources().openRawResourceFd(resourceId);
            Log.d("RingtoneProvider", "Successfully opened AssetFileDescriptor for " + fileName);
            return afd;

        } catch (Exception e) {
            // Every failure in the try ends here and is rethrown as FileNotFoundException,
            // including the not-found case thrown above. Example: a missing "chime" surfaces as
            // "Error opening file: Resource not found: chime".
            Log.e("RingtoneProvider", "Error opening file: " + fileName, e);
            throw new FileNotFoundException("Error opening file: " + e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // Log the call to getType
        Log.d("RingtoneProvider", "getType called with URI: " + uri);
        return "audio/mpeg"; // Set the correct MIME type
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null; // Not used
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0; // Not used
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0; // Not used
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null; // Not used
    }
}
