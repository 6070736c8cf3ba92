// Stand-in for the app server's database: tables of JSON records in memory, loaded from the seed file.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables by name, each a list of records; files stored by uploads (path to bytes); SMS codes
 * issued per phone number; and the rotation cursors of the home page "换一批".
 */
public class Store {

    final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Integer> cursors = new HashMap<>();

    void load(String path) {
        String text;
        try {
            text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read seed " + path, e);
        }
        JSONObject seed = JSON.parseObject(text, Feature.OrderedField);
        tables.clear();
        files.clear();
        smsCodes.clear();
        cursors.clear();
        for (String name : seed.keySet()) {
            List<JSONObject> rows = new ArrayList<>();
            for (Object row : (JSONArray) seed.get(name)) {
                rows.add((JSONObject) row);
            }
            tables.put(name, rows);
        }
    }

    /** The table's records (created empty on first use). */
    public List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** Records whose fields equal the given values, compared as text: where("users", "tel", "138..."). */
    public List<JSONObject> where(String table, Object... fieldValues) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (matches(row, fieldValues)) {
                found.add(row);
            }
        }
        return found;
    }

    public JSONObject first(String table, Object... fieldValues) {
        List<JSONObject> found = where(table, fieldValues);
        return found.isEmpty() ? null : found.get(0);
    }

    static boolean matches(JSONObject row, Object... fieldValues) {
        for (int i = 0; i < fieldValues.length; i += 2) {
            if (!String.valueOf(row.get((String) fieldValues[i])).equals(String.valueOf(fieldValues[i + 1]))) {
                return false;
            }
        }
        return true;
    }

    /** Adds the record with the next free number in idField, and returns it. */
    public JSONObject insert(String table, String idField, JSONObject row) {
        int max = 0;
        for (JSONObject existing : table(table)) {
            max = Math.max(max, existing.getIntValue(idField));
        }
        row.put(idField, max + 1);
        table(table).add(row);
        return row;
    }
}
