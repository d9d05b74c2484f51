// Replacement for LitePal 1.x, written from the app's calls: save, saveOrUpdate, findAll, findLast, where(...).findLast and
// deleteAll on Android's SQLite. One table per model class, its columns made from the class's fields.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Base class of the stored models. Table: the class's simple name in lower case, with an auto "id".
 * Columns: the String, int, long, boolean, double and float fields (static and transient ones skipped).
 * Associations, named by class ("media_id", "newsentity_id"):
 * - a field of a model type D in C keeps D's id in C's column "d_id";
 * - a List of model D in C: each saved element's row gets C's id in D's column "c_id" when C is saved.
 * Parts are saved before their owner, as the app does. An eager find fills the object fields and lists;
 * deleteAll also deletes the rows of the objects and lists of the deleted rows.
 */
public class DataSupport {

    private static final Map<Class<?>, Model> sModels = new HashMap<>();
    private static final Map<String, Set<String>> sColumns = new HashMap<>();
    private static SQLiteDatabase sColumnsOf;

    /** Row id, 0 while unsaved; transient so that Gson and Serializable leave it out. */
    transient long baseObjId;

    /** Inserts this object, or updates its row if it was saved before. */
    public boolean save() {
        synchronized (DataSupport.class) {
            try {
                Model m = model(getClass());
                SQLiteDatabase db = open(m);
                ContentValues values = values(m, this);
                if (baseObjId <= 0 || db.update(m.table, values, "id = ?", idArg(baseObjId)) == 0) {
                    baseObjId = db.insertOrThrow(m.table, null, values);
                }
                linkParts(db, m, this);
                // Always true here; a failed insert throws, while LitePal's save returns false.
                return true;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Without conditions the same as save(); else updates every matching row, or inserts if none matches. */
    public boolean saveOrUpdate(String... conditions) {
        synchronized (DataSupport.class) {
            String where = clause(conditions);
            DataSupport found = where == null ? null : last(getClass(), conditions);
            if (found == null) {
                return save();
            }
            try {
                Model m = model(getClass());
                SQLiteDatabase db = open(m);
                db.update(m.table, values(m, this), where, args(conditions));
                baseObjId = found.baseObjId;
                linkParts(db, m, this);
                return true;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return findAll(modelClass, false);
    }

    /** All rows in saved order; with isEager the object fields and lists are filled too. */
    public static <T> List<T> findAll(Class<T> modelClass, boolean isEager) {
        return query(modelClass, isEager, null, "id", null);
    }

    public static <T> T findLast(Class<T> modelClass) {
        return last(modelClass, null);
    }

    /** conditions[0] is the WHERE clause with ? marks, the rest its arguments. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** Deletes the matching rows (all without conditions) and their parts; returns the number of rows deleted. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (DataSupport.class) {
            Model m = model(modelClass);
            SQLiteDatabase db = open(m);
            String where = clause(conditions);
            String[] args = args(conditions);
            String rows = " FROM " + m.table + (where == null ? "" : " WHERE " + where) + ")";
            for (Field f : m.singles) {
                db.delete(model(f.getType()).table, "id IN (SELECT " + fk(f.getType()) + rows, args);
            }
            for (Field f : m.lists) {
                db.delete(model(elementType(f)).table, fk(modelClass) + " IN (SELECT id" + rows, args);
            }
            return db.delete(m.table, where, args);
        }
    }

    static <T> T last(Class<T> modelClass, String[] conditions) {
        List<T> found = query(modelClass, false, conditions, "id DESC", "1");
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T> List<T> query(Class<T> modelClass, boolean eager, String[] conditions, String orderBy, String limit) {
        synchronized (DataSupport.class) {
            Model m = model(modelClass);
            SQLiteDatabase db = open(m);
            List<T> result = new ArrayList<>();
            Cursor c = db.query(m.table, null, clause(conditions), args(conditions), null, null, orderBy, limit);
            try {
                while (c.moveToNext()) {
                    DataSupport item = load(m, c);
                    if (eager) {
                        loadParts(m, item, c);
                    }
                    result.add(modelClass.cast(item));
                }
                return result;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                c.close();
            }
        }
    }

    private static DataSupport load(Model m, Cursor c) throws ReflectiveOperationException {
        DataSupport item = (DataSupport) instantiate(m.type);
        item.baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
        for (Field f : m.columns) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0 || c.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == String.class) {
                f.set(item, c.getString(i));
            } else if (t == int.class || t == Integer.class) {
                f.set(item, c.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(item, c.getLong(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(item, c.getInt(i) != 0);
            } else if (t == double.class || t == Double.class) {
                f.set(item, c.getDouble(i));
            } else {
                f.set(item, c.getFloat(i));
            }
        }
        return item;
    }

    /** One level: the objects and lists are loaded without their own parts. */
    private static void loadParts(Model m, DataSupport owner, Cursor row) throws IllegalAccessException {
        for (Field f : m.singles) {
            int i = row.getColumnIndex(fk(f.getType()));
            if (i >= 0 && !row.isNull(i)) {
                f.set(owner, last(f.getType(), new String[]{"id = ?", row.getString(i)}));
            }
        }
        for (Field f : m.lists) {
            String[] byOwner = {fk(m.type) + " = ?", String.valueOf(owner.baseObjId)};
            f.set(owner, query(elementType(f), false, byOwner, "id", null));
        }
    }

    private static ContentValues values(Model m, DataSupport item) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        for (Field f : m.columns) {
            Object o = f.get(item);
            String name = f.getName();
            if (o == null) {
                v.putNull(name);
            } else if (o instanceof String) {
                v.put(name, (String) o);
            } else if (o instanceof Boolean) {
                v.put(name, (Boolean) o ? 1 : 0);
            } else if (o instanceof Double || o instanceof Float) {
                v.put(name, ((Number) o).doubleValue());
            } else {
                v.put(name, ((Number) o).longValue());
            }
        }
        for (Field f : m.singles) {
            DataSupport part = (DataSupport) f.get(item);
            if (part != null && part.baseObjId > 0) {
                v.put(fk(f.getType()), part.baseObjId);
            } else {
                v.putNull(fk(f.getType()));
            }
        }
        return v;
    }

    /** Writes the owner's id into the "owner_id" column of the rows of its saved list elements. */
    private static void linkParts(SQLiteDatabase db, Model m, DataSupport owner) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        v.put(fk(m.type), owner.baseObjId);
        for (Field f : m.lists) {
            List<?> parts = (List<?>) f.get(owner);
            if (parts != null) {
                for (Object part : parts) {
                    if (part != null && ((DataSupport) part).baseObjId > 0) {
                        db.update(model(elementType(f)).table, v, "id = ?", idArg(((DataSupport) part).baseObjId));
                    }
                }
            }
        }
    }

    /** The database, with the model's table and those of its parts made or widened to fit the classes. */
    private static SQLiteDatabase open(Model m) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != sColumnsOf) {
            sColumns.clear();
            sColumnsOf = db;
        }
        ensureTable(db, m);
        return db;
    }

    private static void ensureTable(SQLiteDatabase db, Model m) {
        if (sColumns.containsKey(m.table)) {
            return;
        }
        // Tables appear on first use and only ever gain columns; LitePal builds them from the
        // mapping in litepal.xml and upgrades them by its version number.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + m.table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> known = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + m.table + ")", null);
        try {
            while (c.moveToNext()) {
                known.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
            }
        } finally {
            c.close();
        }
        sColumns.put(m.table, known);
        for (Field f : m.columns) {
            ensureColumn(db, m.table, f.getName(), sqlType(f.getType()));
        }
        for (Field f : m.singles) {
            ensureColumn(db, m.table, fk(f.getType()), "INTEGER");
            ensureTable(db, model(f.getType()));
        }
        for (Field f : m.lists) {
            Model part = model(elementType(f));
            ensureTable(db, part);
            ensureColumn(db, part.table, fk(m.type), "INTEGER");
        }
    }

    private static void ensureColumn(SQLiteDatabase db, String table, String column, String type) {
        if (sColumns.get(table).add(column.toLowerCase(Locale.ROOT))) {
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
        }
    }

    private static Model model(Class<?> type) {
        Model m = sModels.get(type);
        if (m == null) {
            m = new Model(type);
            for (Class<?> k = type; k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                        continue;
                    }
                    List<Field> into = sqlType(f.getType()) != null ? m.columns
                            : isModel(f.getType()) ? m.singles
                            : List.class.isAssignableFrom(f.getType()) && isModel(elementType(f)) ? m.lists : null;
                    if (into != null) {
                        f.setAccessible(true);
                        into.add(f);
                    }
                }
            }
            sModels.put(type, m);
        }
        return m;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static boolean isModel(Class<?> t) {
        return t != null && DataSupport.class.isAssignableFrom(t);
    }

    private static Class<?> elementType(Field f) {
        Type g = f.getGenericType();
        if (g instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) g).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return null;
    }

    private static String fk(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.ROOT) + "_id";
    }

    /** conditions[0], the WHERE clause, or null without conditions. */
    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String[] idArg(long id) {
        return new String[]{String.valueOf(id)};
    }

    /** Models need no no-argument constructor: the one with fewest parameters is given default values. */
    private static Object instantiate(Class<?> type) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> k : type.getDeclaredConstructors()) {
            if (best == null || k.getParameterTypes().length < best.getParameterTypes().length) {
                best = k;
            }
        }
        best.setAccessible(true);
        Class<?>[] params = best.getParameterTypes();
        Object[] values = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            values[i] = params[i].isPrimitive() ? Array.get(Array.newInstance(params[i], 1), 0) : null;
        }
        return best.newInstance(values);
    }

    private static final class Model {
        final Class<?> type;
        final String table;
        final List<Field> columns = new ArrayList<>();
        final List<Field> singles = new ArrayList<>();
        final List<Field> lists = new ArrayList<>();

        Model(Class<?> type) {
            this.type = type;
            this.table = type.getSimpleName().toLowerCase(Locale.ROOT);
        }
    }
}
