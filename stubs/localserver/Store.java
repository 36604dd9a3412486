// Part of the local server that stands in for the app's servers: its in-memory store, seeded from the user's
// JSON data file. The file is one object of tables (arrays of rows): categories, videos, users and whatever the
// areas read (comments, messages, ...). What the app posts goes into the same tables, so later answers show it.
package localserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {
    private final JSONObject tables;
    private long lastId;

    private Store(JSONObject tables) {
        this.tables = tables;
        lastId = System.currentTimeMillis();
    }

    static Store load(File data) throws IOException {
        try {
            return new Store(new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException(data + ": " + e.getMessage(), e);
        }
    }

    /** The rows of a table (an empty table when the data file has none). */
    public JSONArray table(String name) {
        JSONArray rows = tables.optJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            put(tables, name, rows);
        }
        return rows;
    }

    /** The rows of a table, as a list. */
    public List<JSONObject> rows(String name) {
        JSONArray rows = table(name);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            out.add(rows.optJSONObject(i));
        }
        return out;
    }

    /** The first row whose field equals the value (compared as text), or null. */
    public JSONObject find(String name, String field, Object value) {
        for (JSONObject row : rows(name)) {
            if (row.has(field) && String.valueOf(row.opt(field)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose field equals the value (compared as text). */
    public List<JSONObject> findAll(String name, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows(name)) {
            if (row.has(field) && String.valueOf(row.opt(field)).equals(String.valueOf(value))) {
                out.add(row);
            }
        }
        return out;
    }

    public JSONObject add(String name, JSONObject row) {
        table(name).put(row);
        return row;
    }

    /** Removes the rows whose field equals the value; tells how many went. */
    public int remove(String name, String field, Object value) {
        JSONArray rows = table(name);
        int removed = 0;
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && row.has(field) && String.valueOf(row.opt(field)).equals(String.valueOf(value))) {
                rows.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** A new id, larger than any given before by this store. */
    public long newId() {
        return ++lastId;
    }

    /** JSONObject.put without the checked exception. */
    public static JSONObject put(JSONObject row, String key, Object value) {
        try {
            return row.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }
}
