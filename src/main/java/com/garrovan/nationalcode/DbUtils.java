/*
 * Copies the bundled database from the assets to the app's database path on first use and keeps
 * one read-only SQLiteDatabase on it in a static field. createDatabaseIfNotExists must run before
 * getStaticDb, which returns null until then.
 */
package com.garrovan.nationalcode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbUtils {
	/**
	 * The database ships in the app's assets under this name and is copied once to the app's
	 * database folder.
	 */
	private static final String DB_NAME = "NationalCode.db";
	private static SQLiteDatabase staticDb;

	public static void createDatabaseIfNotExists(Context context) throws IOException {
		File dbFile = context.getDatabasePath(DB_NAME);
		// An existing file is kept as it is, so later calls only reopen it.
		if (!dbFile.exists()) {
			dbFile.getParentFile().mkdirs();
			InputStream input = context.getAssets().open(DB_NAME);
			OutputStream output = new FileOutputStream(dbFile);
			byte[] buffer = new byte[4096];
			int length;
			while ((length = input.read(buffer)) > 0)
				output.write(buffer, 0, length);
			output.close();
			input.close();
		}
		// The previous handle is closed first, so repeated calls leave only one connection open.
		if (staticDb != null)
			staticDb.close();
		staticDb = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public static SQLiteDatabase getStaticDb() {
		return staticDb;
	}
}
