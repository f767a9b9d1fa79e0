/*
 * Holds the schema for the install-event table, keyed by application id with a text column for
 * parameters, and a table object bound to the shared helper and lock.
 */
package com.dorlebex.sdk.api.general.database;

import android.database.sqlite.SQLiteDatabase;

import com.dorlebex.sdk.api.content.ImpressionData;

/**
 * class for application installs and failures data table
 */
public class InstallEventTable extends DatabaseTable{	


	public InstallEventTable(DatabaseHelper dbHelper, Object lock) {
		super(dbHelper, lock);
	
	}

    public synchronized static void createTable(SQLiteDatabase db){
    	if(db!=null){
    		// COLUMN_APP_ID is the primary key, so each app id can have one row only.
    		db.execSQL("CREATE TABLE InstallEventTable(COLUMN_APP_ID TEXT PRIMARY KEY,COLUMN_PARAMS TEXT)");
    	}
    }
    
    public synchronized static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion){
		
    }
    
    public synchronized void onEvent(ImpressionData data) {
    }
}
