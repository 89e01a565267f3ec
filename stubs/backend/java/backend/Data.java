// Data holder of the stand-in for the app's backend (runs and tests): the JSON data file's records, kept in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class Data {
    final JsonObject root;
    final Path file;

    Data(Path file) throws IOException {
        this.file = file.toAbsolutePath();
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** A top-level list of records, made empty when the file has none. */
    JsonArray table(String name) {
        if (!root.has(name) || !root.get(name).isJsonArray()) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    JsonObject obj(String name) {
        if (!root.has(name) || !root.get(name).isJsonObject()) root.add(name, new JsonObject());
        return root.getAsJsonObject(name);
    }

    /** A value of the data's "server" section, "" when absent. */
    String setting(String key) {
        return str(obj("server"), key);
    }

    int setting(String key, int fallback) {
        try {
            return Integer.parseInt(setting(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A text of the data's "messages" section; the key itself when absent. */
    String msg(String key) {
        String m = str(obj("messages"), key);
        return m.isEmpty() ? key : m;
    }

    JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(str(o, key))) return o;
        }
        return null;
    }

    JsonArray where(String table, String... keyValues) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) {
            if (matches(e.getAsJsonObject(), keyValues)) out.add(e);
        }
        return out;
    }

    boolean any(String table, String... keyValues) {
        return where(table, keyValues).size() > 0;
    }

    boolean removeWhere(String table, String... keyValues) {
        JsonArray t = table(table);
        boolean removed = false;
        for (int i = t.size() - 1; i >= 0; i--) {
            if (matches(t.get(i).getAsJsonObject(), keyValues)) {
                t.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private static boolean matches(JsonObject o, String... keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (!keyValues[i + 1].equals(str(o, keyValues[i]))) return false;
        }
        return true;
    }

    /** One more than the largest numeric value of key in the table. */
    String nextId(String table, String key) {
        long max = 0;
        for (JsonElement e : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), key)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** Page (1-based) of a list; the page size is the data's "page_size", or its per-list value in "page_sizes". */
    JsonArray page(JsonArray list, int page, String listName) {
        int size = 10;
        JsonObject sizes = obj("server").has("page_sizes") ? obj("server").getAsJsonObject("page_sizes") : new JsonObject();
        try {
            size = sizes.has(listName) ? sizes.get(listName).getAsInt() : Integer.parseInt(setting("page_size"));
        } catch (NumberFormatException ignored) {
        }
        JsonArray out = new JsonArray();
        int from = (Math.max(page, 1) - 1) * size;
        for (int i = from; i < list.size() && i < from + size; i++) out.add(list.get(i));
        return out;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) return true;
        }
        return false;
    }

    /**
     * A record in one of the app's model shapes: each entry is "key" or "key=source" (source a field of rec);
     * an absent source gives "", so that the app's string checks never meet a null.
     */
    static JsonObject shape(JsonObject rec, String[] keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            int eq = k.indexOf('=');
            String key = eq < 0 ? k : k.substring(0, eq);
            String src = eq < 0 ? k : k.substring(eq + 1);
            JsonElement v = rec.get(src);
            out.add(key, v == null || v.isJsonNull() ? new JsonPrimitive("") : v.deepCopy());
        }
        return out;
    }

    static JsonArray shapeAll(JsonArray recs, String[] keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : recs) out.add(shape(e.getAsJsonObject(), keys));
        return out;
    }
}
