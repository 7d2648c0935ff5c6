// Stand-in for Firebase Realtime Database: an in-memory tree for this app's runs and tests (the real library is not served here).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executor;

/**
 * The one tree of this process (static) and its value listeners. Not part of the public API.
 *
 * <p>Stored form: an object node is a {@code TreeMap<String, Object>} in Firebase key order
 * (integer keys numerically first, then the others as strings); a leaf is a String, Long, Double
 * or Boolean. Empty objects and nulls are never stored. Snapshots always get deep copies.
 */
final class MemoryTree {

    static final String SEED_RESOURCE = "firebase-seed.json";

    private static final Object LOCK = new Object();
    private static final Gson GSON = new Gson();

    /** Callbacks run on the Android main thread, as Firebase delivers them. */
    static Executor mainThread = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private static boolean loaded;
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asIntKey(a);
            Integer ib = asIntKey(b);
            if (ia != null && ib != null) return Integer.compare(ia, ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    private MemoryTree() {
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        boolean active = true;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    // ---------------------------------------------------------------- seed and reset

    private static void ensureLoaded() {
        if (!loaded) {
            root = loadSeed();
            loaded = true;
        }
    }

    static void resetToSeed() {
        synchronized (LOCK) {
            for (Registration r : registrations) r.active = false;
            registrations.clear();
            root = loadSeed();
            loaded = true;
        }
    }

    private static Object loadSeed() {
        ClassLoader cl = MemoryTree.class.getClassLoader();
        InputStream in = cl == null ? null : cl.getResourceAsStream(SEED_RESOURCE);
        if (in == null && Thread.currentThread().getContextClassLoader() != null) {
            in = Thread.currentThread().getContextClassLoader().getResourceAsStream(SEED_RESOURCE);
        }
        // When neither class loader finds firebase-seed.json, the tree starts empty. The real
        // database has no seed file and reads its data from the server.
        if (in == null) return null;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return fromJson(GSON.fromJson(reader, JsonElement.class));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + SEED_RESOURCE + " from the class path", e);
        }
    }

    // ---------------------------------------------------------------- paths and keys

    static List<String> split(String path) {
        if (path == null) throw new NullPointerException("path must not be null");
        List<String> out = new ArrayList<>();
        for (String seg : path.split("/")) {
            if (seg.isEmpty()) continue;
            for (char c : seg.toCharArray()) {
                if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']') {
                    throw new IllegalArgumentException("Invalid Firebase Database path: " + path
                            + ". Paths must not contain '.', '#', '$', '[', or ']'");
                }
            }
            out.add(seg);
        }
        return out;
    }

    static List<String> concat(List<String> a, List<String> b) {
        List<String> out = new ArrayList<>(a.size() + b.size());
        out.addAll(a);
        out.addAll(b);
        return Collections.unmodifiableList(out);
    }

    static String pathString(List<String> path) {
        if (path.isEmpty()) return "/";
        StringBuilder sb = new StringBuilder();
        for (String s : path) sb.append('/').append(s);
        return sb.toString();
    }

    private static Integer asIntKey(String key) {
        if (key.isEmpty() || key.length() > 11) return null;
        if (!key.matches("0|-?[1-9][0-9]*")) return null;
        long v = Long.parseLong(key);
        if (v < Integer.MIN_VALUE || v > Integer.MAX_VALUE) return null;
        return (int) v;
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime = -1;
    private static final int[] pushTail = new int[12];

    /** 20 characters: 8 for the time, 12 random; later keys sort after earlier ones. */
    static String nextPushKey() {
        synchronized (PUSH_CHARS) {
            long now = System.currentTimeMillis();
            if (now > lastPushTime) {
                lastPushTime = now;
                for (int i = 0; i < pushTail.length; i++) pushTail[i] = RANDOM.nextInt(64);
            } else {
                int i = pushTail.length - 1;
                while (i >= 0 && pushTail[i] == 63) pushTail[i--] = 0;
                if (i >= 0) pushTail[i]++;
            }
            char[] out = new char[20];
            long t = lastPushTime;
            for (int i = 7; i >= 0; i--) {
                out[i] = PUSH_CHARS.charAt((int) (t % 64));
                t /= 64;
            }
            for (int i = 0; i < pushTail.length; i++) out[8 + i] = PUSH_CHARS.charAt(pushTail[i]);
            return new String(out);
        }
    }

    // ---------------------------------------------------------------- values

    /** Turns what the app hands to setValue into the stored form. */
    @SuppressWarnings("unchecked")
    static Object normalize(Object value) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) return number((Number) value);
        if (value instanceof JsonElement) return fromJson((JsonElement) value);
        if (value instanceof Map) {
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) value).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) node.put(String.valueOf(e.getKey()), child);
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Collection || value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            if (value instanceof Collection) {
                items.addAll((Collection<Object>) value);
            } else {
                // Plain Java arrays are accepted here and stored like lists, as integer-keyed
                // children. The real SDK's class mapper refuses arrays with a DatabaseException
                // and takes only Lists.
                for (int i = 0; i < Array.getLength(value); i++) items.add(Array.get(value, i));
            }
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            for (int i = 0; i < items.size(); i++) {
                Object child = normalize(items.get(i));
                if (child != null) node.put(String.valueOf(i), child);
            }
            return node.isEmpty() ? null : node;
        }
        // A bean (the app's models are Gson POJOs): its fields become the children.
        return fromJson(GSON.toJsonTree(value));
    }

    private static Object number(Number n) {
        if (n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte) {
            return n.longValue();
        }
        if (n instanceof Double || n instanceof Float) return n.doubleValue();
        String s = n.toString();
        if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException ignored) {
                // falls through to a double
            }
        }
        return Double.parseDouble(s);
    }

    private static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isNumber()) return number(p.getAsNumber());
            return p.getAsString();
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                Object child = fromJson(entry.getValue());
                if (child != null) node.put(entry.getKey(), child);
            }
        } else {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                Object child = fromJson(a.get(i));
                if (child != null) node.put(String.valueOf(i), child);
            }
        }
        return node.isEmpty() ? null : node;
    }

    /** What getValue() answers: String/Long/Double/Boolean, HashMap, or ArrayList for array-like keys. */
    @SuppressWarnings("unchecked")
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = (Map<String, Object>) node;
        int max = -1;
        boolean arrayLike = !map.isEmpty();
        for (String key : map.keySet()) {
            Integer i = asIntKey(key);
            if (i == null || i < 0) {
                arrayLike = false;
                break;
            }
            max = Math.max(max, i);
        }
        if (arrayLike && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>(max + 1);
            for (int i = 0; i <= max; i++) list.add(toPlain(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), toPlain(e.getValue()));
        return out;
    }

    static <T> T convert(Object node, Class<T> type) {
        if (node == null) return null;
        // Typed reads go through Gson, which fills an object's fields by reflection, and bean
        // writes in normalize go through Gson too. The real SDK maps values with its own class
        // mapper, which uses public getters, setters and fields and its own annotations, so a
        // model may serialize or deserialize differently here.
        return GSON.fromJson(GSON.toJson(toPlain(node)), type);
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            out.put(e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static Object childOf(Object node, List<String> path) {
        Object cur = node;
        for (String seg : path) {
            if (!(cur instanceof Map)) return null;
            cur = ((Map<String, Object>) cur).get(seg);
        }
        return cur;
    }

    @SuppressWarnings("unchecked")
    private static Object setAt(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> map = node instanceof TreeMap
                ? (TreeMap<String, Object>) node : new TreeMap<String, Object>(KEY_ORDER);
        String key = path.get(i);
        Object child = setAt(map.get(key), path, i + 1, value);
        if (child == null) map.remove(key);
        else map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    // ---------------------------------------------------------------- queries

    /** The data a query sees now: a deep copy; for orderByChild an ordered, filtered map. */
    @SuppressWarnings("unchecked")
    private static Object view(Query q) {
        Object node = copy(childOf(root, q.path));
        if (q.orderBy == null) return node;
        if (!(node instanceof Map)) return null;
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            if (!q.hasEqualTo || Objects.equals(childOf(e.getValue(), q.orderBy), q.equalToValue)) {
                kept.add(e);
            }
        }
        final List<String> by = q.orderBy;
        Collections.sort(kept, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                int c = compareValues(childOf(a.getValue(), by), childOf(b.getValue(), by));
                return c != 0 ? c : KEY_ORDER.compare(a.getKey(), b.getKey());
            }
        });
        if (kept.isEmpty()) return null;
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kept) out.put(e.getKey(), e.getValue());
        return out;
    }

    /** null, false, true, numbers, strings, objects. */
    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return ((Boolean) v) ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    private static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 3) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 4) return ((String) a).compareTo((String) b);
        return 0;
    }

    // ---------------------------------------------------------------- reads, writes, listeners

    /** Applies the writes (path -> already normalized value) in order, then posts value events. */
    static void write(LinkedHashMap<List<String>, Object> writes) {
        synchronized (LOCK) {
            ensureLoaded();
            List<Registration> affected = new ArrayList<>();
            List<Object> before = new ArrayList<>();
            for (Registration r : registrations) {
                for (List<String> p : writes.keySet()) {
                    if (related(p, r.query.path)) {
                        affected.add(r);
                        before.add(view(r.query));
                        break;
                    }
                }
            }
            for (Map.Entry<List<String>, Object> w : writes.entrySet()) {
                root = setAt(root, w.getKey(), 0, w.getValue());
            }
            for (int i = 0; i < affected.size(); i++) {
                Registration r = affected.get(i);
                Object after = view(r.query);
                if (!Objects.equals(before.get(i), after)) {
                    post(r, new DataSnapshot(r.query.path, after));
                }
            }
        }
    }

    static void addListener(Query q, ValueEventListener listener, boolean once) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        synchronized (LOCK) {
            ensureLoaded();
            Registration r = new Registration(q, listener, once);
            registrations.add(r);
            post(r, new DataSnapshot(q.path, view(q)));
        }
    }

    static void removeListener(Query q, ValueEventListener listener) {
        if (listener == null) throw new NullPointerException("listener must not be null");
        synchronized (LOCK) {
            for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
                Registration r = it.next();
                if (r.listener == listener && r.query.path.equals(q.path)) {
                    r.active = false;
                    it.remove();
                }
            }
        }
    }

    /** Delivers later on the main thread; dropped if the listener was removed meanwhile. */
    private static void post(final Registration r, final DataSnapshot snapshot) {
        mainThread.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    if (!r.active) return;
                    if (r.once) {
                        r.active = false;
                        registrations.remove(r);
                    }
                }
                r.listener.onDataChange(snapshot);
            }
        });
    }

    /** Runs a completion step on the main thread, after the events posted before it. */
    static void later(Runnable step) {
        mainThread.execute(step);
    }
}
