/*
 * ContentProvider that exposes files from the app's cache/updates directory by file name only, for
 * reading. insert, delete and update always throw. openFile and query both resolve the URI through
 * file, which rejects anything that is not an existing regular file.
 */
package tv.legend.player;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/** Serves the downloaded update, cache/updates/&lt;name&gt;, read-only to the installer (authority tv.legend.player.updates). */
public final class UpdateFileProvider extends ContentProvider {
    public static int MARKER;

    @Override
    public boolean onCreate() {
        return true;
    }

    private File file(Uri uri) throws FileNotFoundException {
        // Only the last path segment is kept; for example, the path /x/y/app.apk maps to
        // cache/updates/app.apk.
        File file = new File(new File(getContext().getCacheDir(), "updates"), new File(uri.getPath()).getName());
        // A missing name or a directory throws FileNotFoundException, which openFile passes on and
        // query turns into null.
        if (!file.isFile()) {
            throw new FileNotFoundException(uri.toString());
        }
        return file;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored: even a request for write access gets a read-only
        // descriptor.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "application/vnd.android.package-archive";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            File file = file(uri);
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            // The projection argument is ignored, and both columns are always returned: the name
            // and the size in bytes.
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
