/*
 * Unlike Realm, instances here are not bound to the thread that opened them and need no close(),
 * and setters on stored objects change the store even outside a transaction, where Realm throws
 * IllegalStateException.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the Realm object database, which cannot run on the JVM. A configuration names one
 * store: every model class's objects, keyed by the class's @PrimaryKey field, held in memory and
 * written as JSON to the file of that name in the app's files dir on each commit, and read back
 * from it when the store is first opened (running the configured migration if the file's schema
 * version is older). The objects a query hands out are the stored ones, so setters called on
 * them inside a transaction change the store; a changed key is refused at commit, as Realm
 * refuses it.
 */
public class Realm {
    static final Gson GSON = new Gson();

    private static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> stores = new HashMap<>();

    final Store store;
    private boolean inTransaction;

    private Realm(Store store) {
        this.store = store;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (context == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        File file = new File(context.getFilesDir(), defaultConfiguration.name);
        synchronized (stores) {
            Store store = stores.get(file.getAbsolutePath());
            if (store == null) {
                store = new Store(file, defaultConfiguration);
                stores.put(file.getAbsolutePath(), store);
            }
            return new Realm(store);
        }
    }

    /**
     * Realm blocks other writers until commit; here the flag belongs to this instance only, so two
     * instances can be in transactions at once.
     */
    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.save();
    }

    public void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        store.upsert(object);
    }

    /**
     * A copy of a stored object that belongs to no store: its changes, key included, reach the
     * store only through insertOrUpdate.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        // Realm's copyFromRealm refuses an unmanaged object with IllegalArgumentException; this
        // copies any object through Gson, so transient fields come back at their defaults.
        return (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object value(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object primaryKey(RealmObject object) {
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return value(field, object);
            }
        }
        throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key defined");
    }

    /**
     * The objects of one configuration, in insertion order per model class.
     */
    static final class Store {
        private final File file;
        private long schemaVersion;
        private final Map<Class<?>, Map<Object, RealmObject>> tables = new LinkedHashMap<>();

        Store(File file, RealmConfiguration configuration) {
            this.file = file;
            schemaVersion = configuration.schemaVersion;
            if (!file.exists()) {
                return;
            }
            long storedVersion;
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
                storedVersion = root.get("schemaVersion").getAsLong();
                for (Map.Entry<String, JsonElement> table : root.getAsJsonObject("objects").entrySet()) {
                    Class<?> clazz = Class.forName(table.getKey());
                    for (JsonElement element : table.getValue().getAsJsonArray()) {
                        RealmObject object = (RealmObject) GSON.fromJson(element, clazz);
                        table(clazz).put(primaryKey(object), object);
                    }
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
            // Realm throws RealmMigrationNeededException when the version rose and no migration is
            // set, and refuses a configured version below the stored one; here the first case just
            // rewrites the file, and the second writes the lower version at the next commit.
            if (storedVersion < schemaVersion) {
                if (configuration.migration != null) {
                    configuration.migration.migrate(new DynamicRealm(), storedVersion, schemaVersion);
                }
                save();
            }
        }

        private Map<Object, RealmObject> table(Class<?> clazz) {
            Map<Object, RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new LinkedHashMap<>();
                tables.put(clazz, table);
            }
            return table;
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> List<E> all(Class<E> clazz) {
            return new ArrayList<>((Collection<E>) table(clazz).values());
        }

        synchronized void upsert(RealmObject object) {
            Map<Object, RealmObject> table = table(object.getClass());
            Object key = primaryKey(object);
            RealmObject stored = table.get(key);
            if (stored == object) {
                return;
            }
            try {
                if (stored == null) {
                    stored = object.getClass().newInstance();
                    table.put(key, stored);
                }
                for (Field field : fields(object.getClass())) {
                    field.set(stored, field.get(object));
                }
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }

        synchronized void remove(Collection<? extends RealmObject> objects) {
            for (RealmObject object : objects) {
                table(object.getClass()).values().remove(object);
            }
        }

        /**
         * Writes the store to its file. Like Realm, it refuses a key changed on a stored object.
         */
        synchronized void save() {
            JsonObject objects = new JsonObject();
            for (Map.Entry<Class<?>, Map<Object, RealmObject>> table : tables.entrySet()) {
                JsonArray array = new JsonArray();
                for (Map.Entry<Object, RealmObject> stored : table.getValue().entrySet()) {
                    // Realm's setter throws at once for a changed key; here the change stays in
                    // memory and is refused only on writing.
                    if (!Objects.equals(stored.getKey(), primaryKey(stored.getValue()))) {
                        throw new IllegalStateException("Primary key field cannot be changed after object was created.");
                    }
                    array.add(GSON.toJsonTree(stored.getValue()));
                }
                objects.add(table.getKey().getName(), array);
            }
            JsonObject root = new JsonObject();
            root.addProperty("schemaVersion", schemaVersion);
            root.add("objects", objects);
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
        }
    }
}
