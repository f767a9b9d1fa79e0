/*
 * Holds the schema for a key/value properties table and a table object bound to the shared helper
 * and lock.
 */
package com.dorlebex.sdk.api.general.database;

import android.database.sqlite.SQLiteDatabase;


public class PropertiesTable extends DatabaseTable{	


	public PropertiesTable(DatabaseHelper dbHelper, Object lock) {
		super(dbHelper, lock);
	
	}

    public synchronized static void createTable(SQLiteDatabase db){
    	if(db!=null){
    		// Property keys are the primary key, so each key has at most one value.
    		db.execSQL("CREATE TABLE PropertiesTable(COLUMN_PROPERTY_KEY TEXT PRIMARY KEY ,COLUMN_PROPERTY_VALUE TEXT)");
    	}
    }
    
    public synchronized static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion){
		
    }
}
