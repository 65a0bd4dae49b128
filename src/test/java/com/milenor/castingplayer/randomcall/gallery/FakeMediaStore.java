/*
 * In-memory ContentProvider registered under the "media" authority, so the app's media queries are
 * answered from rows that tests supply. Tests call install, add rows per exact URI, then run app
 * code that queries. query keeps rows in insertion order, filters them with matches, optionally
 * sorts them, and copies the asked-for columns into a MatrixCursor. The write methods change
 * nothing, so rows enter only through add.
 */
package com.milenor.castingplayer.randomcall.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A MediaStore for tests: rows added per content URI, answered to the app's queries with the
 * columns asked for, filtered by a "column like ?" selection and sorted by "column [DESC]".
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * Keyed by Uri equality, so a query must use exactly the URI the rows were added under. Each
     * list keeps the order of add calls.
     */
    private final Map<Uri, List<ContentValues>> rows = new HashMap<>();

    /** Registers a new, empty store under the "media" authority and returns it. */
    public static FakeMediaStore install() {
        // Robolectric registers the created provider under "media", so content resolver calls for
        // that authority reach this instance.
        return Robolectric.buildContentProvider(FakeMediaStore.class).create("media").get();
    }

    public void add(Uri uri, ContentValues values) {
        rows.computeIfAbsent(uri, key -> new ArrayList<>()).add(values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> found = new ArrayList<>();
        // An unknown URI gives an empty list and so a cursor with no rows.
        for (ContentValues row : rows.getOrDefault(uri, new ArrayList<>())) {
            if (matches(row, selection, selectionArgs)) {
                found.add(row);
            }
        }
        if (sortOrder != null) {
            // Only the first word is taken as the column and the second as the direction. For
            // "date_added DESC" the order is ["date_added", "DESC"], and later clauses are
            // ignored.
            String[] order = sortOrder.trim().split("\\s+");
            @SuppressWarnings({"unchecked", "rawtypes"})
            Comparator<ContentValues> byColumn = Comparator.comparing(row -> (Comparable) row.get(order[0]));
            found.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? byColumn.reversed() : byColumn);
        }
        // Without a projection, the columns are the first found row's keys. Later rows lacking one
        // of them get null there.
        String[] columns = projection != null ? projection
                : found.isEmpty() ? new String[0] : found.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static boolean matches(ContentValues row, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        // Only the selection's first word is used as the column. The operator and the rest are
        // ignored, and args[0] is always the pattern.
        String column = selection.trim().split("\\s+")[0];
        // Turns a LIKE pattern into a case-insensitive regex. "%cat_" becomes
        // "\Q\E.*\Qcat\E.\Q\E", which matches "Black cats" as a whole string.
        String like = "(?i)" + Pattern.quote(args[0]).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
        // A missing column becomes the text "null", and matches must cover the whole value.
        return String.valueOf(row.get(column)).matches(like);
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up: the row map is created with the instance.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
