/*
 * Opens the SDK's SQLite database at schema version 1 and builds its table objects, which all
 * receive one shared lock. onCreate and onUpgrade hand the SQLiteDatabase to each table's static
 * createTable and upgradeTable, and getInstance keeps one helper for the process.
 */
package com.dorlebex.sdk.api.general.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	
	private InstallEventTable installEventTable;
	/**
	 * Passed to every table object built in initTables, so they all hold the same monitor.
	 */
	protected final Object lock = new Object();
    /**
     * default constructor
     * @param context of running application
     */
    public DatabaseHelper(Context context) {
        super(context, "DORLEBEX_SDK_DATATBASE_1", null, 1);
        
        initTables();
    }

    private void initTables(){
    	installEventTable = new InstallEventTable(this, lock );
    	new PropertiesTable(this, lock );
    }
    
    public InstallEventTable getInstallEventTable(){
    	return installEventTable;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
    	// SQLiteOpenHelper calls this only when the database file does not exist yet, so both
    	// tables are created together on first open.
    	InstallEventTable.createTable(db);
    	PropertiesTable.createTable(db);
    }

    /**
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     *
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        InstallEventTable.upgradeTable(db, oldVersion, newVersion);
        PropertiesTable.upgradeTable(db, oldVersion, newVersion);
    }
    private static DatabaseHelper instance;

    public static DatabaseHelper getInstance(Context c)
    {
        if(instance == null)
        {
           // The first caller's context is kept; later calls return this helper and ignore their
           // argument.
           instance = new DatabaseHelper(c);
        }
        return instance;
    }

    
}
