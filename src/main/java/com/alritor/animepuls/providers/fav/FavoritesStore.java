/*
 * Stores favorites in one SQLite table that is created the first time the database is opened; each
 * row holds the title, the item written with Java serialization as a BLOB, and an integer type.
 * open must be called before isNew or addFavorite, since both use the database it sets, and close
 * releases the helper's connection. Duplicates are judged by title and type only. addFavorite
 * inserts without checking, so a caller that wants no duplicates asks isNew first.
 */
package com.alritor.animepuls.providers.fav;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The user's favorites, kept in SQLite: each a title, the serialized item and the type of screen
 * it came from.
 */
public class FavoritesStore {

    private static final String DATABASE_NAME = "favorites.db";
    private static final String TABLE = "favorites";

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public FavoritesStore(Context context) {
        // Schema version 1; the helper calls onCreate only when the database file does not exist
        // yet.
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "title TEXT NOT NULL, item BLOB NOT NULL, type INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * True when no favorite of this type has this title yet.
     */
    public boolean isNew(String title, Serializable item, int type) {
        // Only _id is selected because just the row count matters; the type goes in as a string
        // bind argument, which SQLite converts through the column's INTEGER affinity before
        // comparing.
        try (Cursor cursor = database.query(TABLE, new String[]{"_id"}, "title = ? AND type = ?",
                new String[]{title, String.valueOf(type)}, null, null, null)) {
            return cursor.getCount() == 0;
        }
    }

    public void addFavorite(String title, Serializable item, int type) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole object graph of item must be serializable; a NotSerializableException is an
        // IOException and comes out as IllegalStateException.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(item);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("item", bytes.toByteArray());
        values.put("type", type);
        // insert reports a failure by returning -1 instead of throwing.
        database.insert(TABLE, null, values);
    }
}
