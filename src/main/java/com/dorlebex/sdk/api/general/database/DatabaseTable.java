package com.dorlebex.sdk.api.general.database;

/**
 * Base class for all database tables.
 */
public class DatabaseTable {
	
	protected DatabaseHelper dbHelper;
	protected final Object lock;
	
	/**
	 * Both tables built by DatabaseHelper receive the same lock object, owned by the helper.
	 */
	public DatabaseTable(DatabaseHelper dbHelper, Object lock){
		this.dbHelper = dbHelper;
		this.lock = lock;
	}
	
}
