/*
 * Stand-in for the Realm object store, whose library can't run on this JVM. The records live in
 * memory, one list per class, and each commit writes them all to a JSON file in the app's files
 * folder ("default.realm": class name -> array of records), which Realm.init reads back.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    static final Gson GSON = new Gson();
    private static File file;
    private static Map<String, List<Object>> store = new LinkedHashMap<>();

    /**
     * Opens the app's store with what the last commit wrote, empty when nothing was.
     */
    public static synchronized void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
        store = new LinkedHashMap<>();
        if (!file.exists()) {
            return;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                Class<?> type = Class.forName(entry.getKey(), true, context.getClassLoader());
                List<Object> records = new ArrayList<>();
                for (JsonElement record : entry.getValue().getAsJsonArray()) {
                    records.add(GSON.fromJson(record, type));
                }
                store.put(entry.getKey(), records);
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public static Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        return new Realm();
    }

    /**
     * The stored records of a class, themselves: a change to one changes the store.
     */
    static synchronized List<Object> records(Class<?> type) {
        return store.computeIfAbsent(type.getName(), name -> new ArrayList<>());
    }

    static Field field(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("No field " + name + " in " + type.getName(), e);
        }
    }

    static Object read(Field field, Object record) {
        try {
            return field.get(record);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> type) {
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no @PrimaryKey field");
    }

    /**
     * This stand-in holds nothing per instance, so there is nothing to release.
     */
    public void close() {
    }

    public <E> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(type);
    }

    public void beginTransaction() {
    }

    /**
     * Writes every stored record to the file.
     */
    public void commitTransaction() {
        synchronized (Realm.class) {
            JsonObject root = new JsonObject();
            for (Map.Entry<String, List<Object>> entry : store.entrySet()) {
                root.add(entry.getKey(), GSON.toJsonTree(entry.getValue()));
            }
            try {
                Files.write(file.toPath(), GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    /**
     * Stores copies of the objects: each replaces the record with its primary key, in its place,
     * or is added. Returns the stored copies.
     */
    @SuppressWarnings("unchecked")
    public <E> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            E copy = (E) GSON.fromJson(GSON.toJson(object), object.getClass());
            Field key = primaryKey(object.getClass());
            Object keyValue = read(key, copy);
            List<Object> records = records(object.getClass());
            int index = 0;
            while (index < records.size() && !Objects.equals(read(key, records.get(index)), keyValue)) {
                index++;
            }
            if (index < records.size()) {
                records.set(index, copy);
            } else {
                records.add(copy);
            }
            copies.add(copy);
        }
        return copies;
    }

    /**
     * Makes and stores a new record with the given primary key.
     */
    public <E> E createObject(Class<E> type, Object primaryKeyValue) {
        try {
            E object = type.getDeclaredConstructor().newInstance();
            primaryKey(type).set(object, primaryKeyValue);
            records(type).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getName(), e);
        }
    }
}
