/* Stand-in for afinal's FinalDb: afinal is served by no registry. Only what the app calls:
 * one SQLite table a class, one TEXT column a String field, the field "id" as the key. */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public class FinalDb {
	private final SQLiteDatabase db;

	private FinalDb(Context context) {
		db = context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
	}

	public static FinalDb create(Context context) {
		return new FinalDb(context);
	}

	public void save(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(entity.getClass())) {
				// Every field is cast to String, so an entity with a field of another type throws
				// ClassCastException in this stub, whereas afinal also stores int, long and other
				// field types.
				values.put(field.getName(), (String) field.get(entity));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		db.insert(table(entity.getClass()), null, values);
	}

	public <T> T findById(Object id, Class<T> clazz) {
		try (Cursor c = db.query(table(clazz), null, "id = ?", new String[] { id.toString() }, null, null, null)) {
			if (!c.moveToFirst()) {
				return null;
			}
			T entity = clazz.getConstructor().newInstance();
			for (Field field : fields(clazz)) {
				field.set(entity, c.getString(c.getColumnIndexOrThrow(field.getName())));
			}
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public void deleteById(Class<?> clazz, Object id) {
		db.delete(table(clazz), "id = ?", new String[] { id.toString() });
	}

	private String table(Class<?> clazz) {
		String columns = "id TEXT PRIMARY KEY";
		for (Field field : fields(clazz)) {
			columns += field.getName().equals("id") ? "" : ", " + field.getName() + " TEXT";
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (" + columns + ")");
		return clazz.getSimpleName();
	}

	private static Field[] fields(Class<?> clazz) {
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
		}
		return fields;
	}
}
