/*
 * Stand-in replacement for LitePal (org.litepal), written for this project because LitePal is not
 * on Maven Central. Only the calls the app makes: initialize, where/order queries, find, findAll
 * and deleteAll. Rows live in the app's own SQLite database, one table per model class.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static final String DB_NAME = "randomtools.db";
    private static final Gson GSON = new Gson();
    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<String> tables = new HashSet<>();

    /** Called once from the Application; a later call starts over on the new context's database. */
    public static synchronized void initialize(Context appContext) {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        tables.clear();
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    /** conditions[0] is the where clause as given, the rest are its ? values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    /** Associations are not kept apart here, so eager and lazy loading are the same. */
    public static <T> List<T> findAll(Class<T> modelClass, boolean isEager) {
        return findAll(modelClass);
    }

    /** The row with this id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, new String[]{"id = ?", String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the rows that match the conditions (all rows without any); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(tableName(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy) {
        List<T> list = new ArrayList<>();
        Cursor cursor = database(modelClass).query(tableName(modelClass), null,
                whereClause(conditions), whereArgs(conditions), null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor, modelClass));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String whereClause(String[] conditions) {
        return conditions != null && conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The open database, with the model's table created on first use. */
    static synchronized SQLiteDatabase database(Class<?> modelClass) {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableName(modelClass);
        if (!tables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            tables.add(table);
        }
        return db;
    }

    /** Instance fields of the model and its superclasses below LitePalSupport, except id. */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || "id".equals(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class;
    }

    private static boolean isBoolean(Class<?> t) {
        return t == boolean.class || t == Boolean.class;
    }

    private static boolean isReal(Class<?> t) {
        return t == float.class || t == Float.class || t == double.class || t == Double.class;
    }

    /** Other field types (lists and the like) are kept as Gson JSON text. */
    private static String sqlType(Class<?> t) {
        if (isInteger(t) || isBoolean(t)) {
            return "INTEGER";
        }
        return isReal(t) ? "REAL" : "TEXT";
    }

    static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                String name = field.getName();
                Class<?> t = field.getType();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (t == String.class) {
                    values.put(name, (String) value);
                } else if (isBoolean(t)) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (isInteger(t)) {
                    values.put(name, ((Number) value).longValue());
                } else if (isReal(t)) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, GSON.toJson(value, field.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T read(Cursor cursor, Class<T> modelClass) {
        try {
            java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(model, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(model, (byte) cursor.getInt(index));
                } else if (isBoolean(t)) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (t == float.class || t == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (t == double.class || t == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else {
                    field.set(model, GSON.fromJson(cursor.getString(index), field.getGenericType()));
                }
            }
            assignId(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + modelClass.getName(), e);
        }
    }

    /** Marks the model as stored under this row id and fills its own id field if it has one. */
    static void assignId(Object model, long id) {
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).baseObjId = id;
        }
        for (Class<?> c = model.getClass(); c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                Class<?> t = field.getType();
                if (t == long.class || t == Long.class) {
                    field.set(model, id);
                } else if (t == int.class || t == Integer.class) {
                    field.set(model, (int) id);
                }
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
