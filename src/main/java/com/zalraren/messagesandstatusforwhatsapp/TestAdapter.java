/*
 * Serves category and quote rows as live Cursors from a SQLite file that ships in the app assets.
 * createDatabase must run before open, because open expects the file to be in the database folder
 * already. open sets the shared db handle that close and every query method use. Ids are bound as
 * query parameters rather than joined into the SQL.
 */
package com.zalraren.messagesandstatusforwhatsapp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads categories and quotes from the bundled database, assets/quotes.db, which createDatabase
 * copies to the app's database folder the first time.
 */
public class TestAdapter {

    private static final String DB_NAME = "quotes.db";

    private final Context context;
    private SQLiteDatabase db;

    public TestAdapter(Context context) {
        this.context = context;
    }

    public void createDatabase() {
        File file = context.getDatabasePath(DB_NAME);
        // An existing file is kept as it is, so the asset is copied only once and later runs reuse
        // that copy.
        if (file.exists()) return;
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // Removes a partly written copy, so the exists check above does not accept it on the
            // next call.
            file.delete();
            throw new RuntimeException("Unable to copy the quotes database", e);
        }
    }

    public void open() {
        // Until this runs, db is unset, so close and the queries depend on open having been called
        // first.
        db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    public void close() {
        db.close();
    }

    /** Every category in the order of its number; MainActivity numbers the rows from 1. */
    public Cursor getCategoryData() {
        return db.rawQuery("SELECT cat_id, cat_name FROM category ORDER BY cat_id", null);
    }

    public Cursor getQuoteforCategory(Integer category) {
        return db.rawQuery("SELECT msg_id, msg FROM quotes WHERE cat_id = ? ORDER BY msg_id",
                new String[] { String.valueOf(category) });
    }

    /** favouriteList holds ids each followed by "-", for example "12-5-". */
    public Cursor getLikedQuote(String favouriteList) {
        // For "12-5-", split drops the trailing empty part and gives ["12","5"], so marks becomes
        // "?,?"; an empty list gives [""], one mark that matches no id.
        String[] ids = favouriteList.split("-");
        StringBuilder marks = new StringBuilder("?");
        for (int i = 1; i < ids.length; i++) marks.append(",?");
        return db.rawQuery("SELECT msg_id, msg FROM quotes WHERE msg_id IN (" + marks + ")", ids);
    }
}
