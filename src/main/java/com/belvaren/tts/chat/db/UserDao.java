package com.belvaren.tts.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvaren.tts.chat.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's chat contacts, kept in a table of their own so they outlive the process.
 */
public class UserDao extends SQLiteOpenHelper {
	private static final String TABLE = "contacts";

	public UserDao(Context context) {
		super(context, "contacts.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, nick TEXT, header TEXT, avatar TEXT, fxid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Replaces the stored contacts with the given list. */
	public void saveContactList(List<User> users) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE, null, null);
			for (User user : users) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				values.put("nick", user.getNick());
				values.put("header", user.getHeader());
				values.put("avatar", user.getAvatar());
				values.put("fxid", user.getFxid());
				db.replace(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/** The stored contacts keyed by username. */
	public Map<String, User> getContactList() {
		Map<String, User> users = new HashMap<String, User>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			User user = new User();
			user.setUsername(cursor.getString(0));
			user.setNick(cursor.getString(1));
			user.setHeader(cursor.getString(2));
			user.setAvatar(cursor.getString(3));
			user.setFxid(cursor.getString(4));
			users.put(user.getUsername(), user);
		}
		cursor.close();
		db.close();
		return users;
	}
}
