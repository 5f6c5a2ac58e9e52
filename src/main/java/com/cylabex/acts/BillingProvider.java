/*
 * Serves as the one shared service for server calls and the local database. Every server call goes
 * through request, which turns the given map into POST form fields and adds a Volley request to
 * the app controller's queue. The typed methods then adapt Volley's string answer or error to the
 * caller's callback. The local side is one SQLiteOpenHelper whose database is built on first open
 * by running the statements of an asset script. Queries map rows through the data classes'
 * fromCursor methods, and the three static accessors hand out the same instance under different
 * declared types.
 */
package com.cylabex.acts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.cylabex.acts.data.Chapter;
import com.cylabex.acts.data.ContentItem;
import com.cylabex.acts.data.FeedEntry;
import com.cylabex.acts.data.FeedItem;
import com.cylabex.acts.data.Note;
import com.cylabex.acts.data.callbacks.BookmarkListener;
import com.cylabex.acts.data.callbacks.DownloadListener;
import com.cylabex.acts.data.callbacks.FeedCallback;
import com.cylabex.acts.data.callbacks.ProfileService;
import com.cylabex.acts.data.callbacks.ResponseCallback;
import com.cylabex.acts.data.callbacks.ResponseListener;
import com.cylabex.acts.data.callbacks.SubmitCallback;
import com.cylabex.acts.network.model.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The app's data access: requests to the server through the app's Volley queue, and the local
 * database of acts, bookmarks, notes and downloads, created from assets/db/acts.sql.
 */
public class BillingProvider implements ProfileService {

    /**
     * Base of every endpoint below; each call appends its own page name.
     */
    public static final String API = "https://www.legalhub.example/api/common/";
    public static final String FEED_URL = API + "master_feed.asp";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static BillingProvider instance;

    private final Context context;
    private final SQLiteOpenHelper database;

    private BillingProvider(Context context) {
        // Keeping the application context lets the singleton outlive the screen that first asked
        // for it.
        this.context = context.getApplicationContext();
        // onCreate runs only when acts.db does not yet exist on the device.
        database = new SQLiteOpenHelper(this.context, "acts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                try (InputStream in = BillingProvider.this.context.getAssets().open("db/acts.sql")) {
                    // Statements are split at a semicolon followed by optional whitespace and a
                    // line break, so a semicolon inside a line stays in its statement. Each piece
                    // is trimmed, and empty pieces are skipped.
                    Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";\\s*\\n");
                    while (scanner.hasNext()) {
                        String statement = scanner.next().trim();
                        if (!statement.isEmpty()) {
                            db.execSQL(statement);
                        }
                    }
                } catch (IOException e) {
                    // A missing script is rethrown unchecked, so opening the database fails
                    // instead of yielding one without tables.
                    throw new IllegalStateException("acts.sql missing from assets", e);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Synchronized so two threads asking at once still create only one instance. Any context
     * passed after the first call is ignored.
     */
    public static synchronized BillingProvider getInstance(Context context) {
        if (instance == null) {
            instance = new BillingProvider(context);
        }
        return instance;
    }

    /**
     * These three accessors return the same instance and differ only in the type the caller sees.
     */
    public static ProfileService getProfileService(Context context) {
        return getInstance(context);
    }

    public static ProfileService getDatabase(Context context) {
        return getInstance(context);
    }

    public static BillingProvider provide(Context context) {
        return getInstance(context);
    }

    private void request(String url, Map<String, String> params, Response.Listener<String> listener,
                         final Response.ErrorListener errorListener) {
        // Copies the parameters, dropping entries with a null key and sending null values as empty
        // strings, e.g. {q: null, null: x} posts only q="".
        final HashMap<String, String> body = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null) {
                body.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // Volley takes the POST body from getParams, so the body is built once above and returned
        // as it is.
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return body;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    public void postRequest(String url, Map<String, String> params, final ResponseListener listener) {
        // For these listeners a Volley error is reduced to its message string through
        // RequestError. send and the methods below pass the RequestError itself.
        request(url, params, listener::onResponse, error -> listener.onError(RequestError.from(error).getMessage()));
    }

    private void post(String url, Map<String, String> params, final ResponseCallback callback) {
        request(url, params, callback::onSuccess, error -> callback.onError(RequestError.from(error).getMessage()));
    }

    public void login(HashMap<String, String> params, ResponseCallback callback) {
        post(API + "login.asp", params, callback);
    }

    public void socialLogin(HashMap<String, String> params, ResponseCallback callback) {
        post(API + "social_login.asp", params, callback);
    }

    @Override
    public void updateProfile(HashMap<String, String> params, ResponseCallback callback) {
        post(API + "update_profile.asp", params, callback);
    }

    public void send(HashMap<String, String> params, final SubmitCallback callback) {
        request(API + "submit_query.asp", params, callback::onResponse,
                error -> callback.onError(RequestError.from(error)));
    }

    public void addBookmark(HashMap<String, String> params, final BookmarkListener listener) {
        request(API + "bookmark_add.asp", params, response -> {
            // The answer has the form "status#message". "false#Already saved" fails with "Already
            // saved", "true#Saved" succeeds with "Saved", and an answer without '#' is used whole
            // as the message, failing only if it is exactly "false" in any case. The -1 limit
            // keeps an empty message after a trailing '#'.
            String[] parts = response.split("#", -1);
            String message = parts.length > 1 ? parts[1] : response;
            if (parts[0].equalsIgnoreCase("false")) {
                listener.onError(new RequestError(message));
            } else {
                listener.onSuccess(message);
            }
        }, error -> listener.onError(RequestError.from(error)));
    }

    @Override
    public void fetchFeed(HashMap<String, String> params, final FeedCallback callback) {
        // A "url" entry overrides the feed address, and it is still posted with the other fields.
        String url = params.get("url") == null ? FEED_URL : params.get("url");
        request(url, params, response -> {
            try {
                JSONObject json = new JSONObject(response);
                // An optional "entry" object goes to onEntry before the item list. A missing
                // "items" array gives an empty list to onSuccess.
                if (json.has("entry")) {
                    callback.onEntry(FeedEntry.fromJson(json.getJSONObject("entry")));
                }
                ArrayList<FeedItem> items = new ArrayList<>();
                JSONArray array = json.optJSONArray("items");
                for (int i = 0; array != null && i < array.length(); i++) {
                    items.add(FeedItem.fromJson(array.getJSONObject(i)));
                }
                callback.onSuccess(items);
            } catch (JSONException e) {
                callback.onError(new RequestError("Unable to read the answer"));
            }
        }, error -> callback.onError(RequestError.from(error)));
    }

    public void saveDownload(FeedItem item, DownloadListener listener) {
        ContentValues values = new ContentValues();
        values.put("title", item.getTitle());
        values.put("file_path", item.getFilePath());
        values.put("extension", item.getFileExtension());
        values.put("date", item.getDownloadDate());
        // The insert time orders getDownloads, newest first.
        values.put("created", System.currentTimeMillis());
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, and that -1 is mapped
        // to onError.
        if (database.getWritableDatabase().insert("downloads", null, values) == -1) {
            listener.onError(new RequestError("Unable to save the download"));
        } else {
            listener.onSuccess();
        }
    }

    @Override
    public ArrayList<FeedItem> getDownloads() {
        ArrayList<FeedItem> downloads = new ArrayList<>();
        // Newest downloads come first, and id breaks ties between rows saved in the same
        // millisecond. Each row becomes a new FeedItem with only its title, path, extension and
        // date set.
        try (Cursor c = database.getReadableDatabase().rawQuery(
                "SELECT title, file_path, extension, date FROM downloads ORDER BY created DESC, id DESC", null)) {
            while (c.moveToNext()) {
                FeedItem item = new FeedItem();
                item.setTitle(c.getString(0));
                item.setFilePath(c.getString(1));
                item.setFileExtension(c.getString(2));
                item.setDownloadDate(c.getString(3));
                downloads.add(item);
            }
        }
        return downloads;
    }

    @Override
    public ArrayList<Chapter> getChapters(int actCode) {
        ArrayList<Chapter> chapters = new ArrayList<>();
        try (Cursor c = database.getReadableDatabase().rawQuery(
                "SELECT * FROM chapters WHERE act_code = ? ORDER BY position", new String[]{String.valueOf(actCode)})) {
            while (c.moveToNext()) {
                chapters.add(Chapter.fromCursor(c));
            }
        }
        return chapters;
    }

    /**
     * Shared by the section queries: runs the SQL with string arguments and maps each row with
     * ContentItem.fromCursor. No match gives an empty list.
     */
    private ArrayList<ContentItem> sections(String sql, String... args) {
        ArrayList<ContentItem> sections = new ArrayList<>();
        try (Cursor c = database.getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                sections.add(ContentItem.fromCursor(c));
            }
        }
        return sections;
    }

    @Override
    public ArrayList<ContentItem> getSections(int actCode) {
        String code = String.valueOf(actCode);
        // Both placeholders get the same code. With actCode 0 the test '0' = '0' holds for every
        // row, so every act's sections come back, ordered by act and then position; any other code
        // keeps only rows whose act_code matches.
        return sections("SELECT * FROM sections WHERE ? = '0' OR act_code = ? ORDER BY act_code, position", code, code);
    }

    @Override
    public ArrayList<ContentItem> getChapterSections(Chapter chapter) {
        // Header rows are left out, so only the chapter's sections come back, in position order.
        return sections("SELECT * FROM sections WHERE chapter_id = ? AND is_header = 0 ORDER BY position",
                String.valueOf(chapter.getId()));
    }

    @Override
    public ArrayList<ContentItem> getBookmarks() {
        // Only sections with a bookmarks row are returned, ordered like the act lists rather than
        // by bookmark time.
        return sections("SELECT s.* FROM sections s JOIN bookmarks b ON b.section_id = s.id ORDER BY s.act_code, s.position");
    }

    @Override
    public ContentItem getSection(int id) {
        // Null when no section has this id.
        ArrayList<ContentItem> found = sections("SELECT * FROM sections WHERE id = ?", String.valueOf(id));
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public boolean isBookmarked(ContentItem section) {
        try (Cursor c = database.getReadableDatabase().rawQuery(
                "SELECT 1 FROM bookmarks WHERE section_id = ?", new String[]{String.valueOf(section.getId())})) {
            // moveToFirst is true exactly when at least one bookmark row exists for the section.
            return c.moveToFirst();
        }
    }

    @Override
    public void setBookmarked(ContentItem section, boolean bookmarked) {
        SQLiteDatabase db = database.getWritableDatabase();
        if (bookmarked) {
            ContentValues values = new ContentValues();
            values.put("section_id", section.getId());
            values.put("created", System.currentTimeMillis());
            // On a constraint conflict the existing row is replaced instead of the insert failing,
            // with created taking the new time. Unbookmarking deletes every row for the section.
            db.insertWithOnConflict("bookmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            db.delete("bookmarks", "section_id = ?", new String[]{String.valueOf(section.getId())});
        }
    }

    @Override
    public Note getNote(int sectionId) {
        try (Cursor c = database.getReadableDatabase().rawQuery(
                "SELECT * FROM notes WHERE section_id = ?", new String[]{String.valueOf(sectionId)})) {
            // Null when the section has no note; otherwise the first matching row.
            return c.moveToFirst() ? Note.fromCursor(c) : null;
        }
    }

    @Override
    public void saveNote(Note note) {
        ContentValues values = new ContentValues();
        values.put("section_id", note.getSectionId());
        values.put("title", note.getTitle());
        values.put("text", note.getText());
        values.put("updated", System.currentTimeMillis());
        // When a row conflicts with the new one it is replaced, so the same call both creates and
        // overwrites a note. updated feeds the newest-first order of getNotes.
        database.getWritableDatabase().insertWithOnConflict("notes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public ArrayList<Note> getNotes() {
        ArrayList<Note> notes = new ArrayList<>();
        try (Cursor c = database.getReadableDatabase().rawQuery("SELECT * FROM notes ORDER BY updated DESC", null)) {
            while (c.moveToNext()) {
                notes.add(Note.fromCursor(c));
            }
        }
        return notes;
    }
}
