/*
 * Checks that DatabaseHelper creates its two tables on first open. Also checks that RequestParams
 * writes waterfall_url only after setWaterfallUrl, alongside style_id and appSessionID.
 */
package com.dorlebex.sdk.api.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlebex.sdk.api.general.database.DatabaseHelper;
import com.dorlebex.sdk.api.general.util.RequestParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAndParamsTest {

    @Test
    public void databaseHelperCreatesBothTables() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // sqlite_master lists every table, so filtering by both names and counting 2 proves that
        // both exist.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN (?, ?) ORDER BY name",
                new String[]{"InstallEventTable", "PropertiesTable"});
        assertEquals(2, cursor.getCount());
        cursor.close();
    }

    @Test
    public void waterfallUrlGoesOutOnlyWhenSet() throws Exception {
        // The same builder is reused, so the second build shows the waterfall URL added on top of
        // the earlier values.
        RequestParams.Builder builder = new RequestParams.Builder().setStyleId("44").setAppSessionId("s-1");
        // Parsing toString() as JSON makes the assertions check the keys as they would be
        // serialized.
        assertFalse(new JSONObject(builder.build().toString()).has("waterfall_url"));
        JSONObject sent = new JSONObject(builder.setWaterfallUrl("https://w.vendor.example/1").build().toString());
        assertEquals("https://w.vendor.example/1", sent.getString("waterfall_url"));
        assertEquals("44", sent.getString("style_id"));
        assertEquals("s-1", sent.getString("appSessionID"));
    }
}
