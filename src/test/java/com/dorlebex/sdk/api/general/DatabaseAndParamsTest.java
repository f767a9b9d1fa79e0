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
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN (?, ?) ORDER BY name",
                new String[]{"InstallEventTable", "PropertiesTable"});
        assertEquals(2, cursor.getCount());
        cursor.close();
    }

    @Test
    public void requestParamsRenderAsJson() throws Exception {
        JSONObject json = new JSONObject(new RequestParams.Builder().setPublisherId("pub-1").setOsVersion(28)
                .setDpi(480f).setScreenSize(5.0).build().toString());
        assertEquals("pub-1", json.getString("publisher_id"));
        assertEquals("28", json.getString("os_version"));
        assertEquals("480.0", json.getString("dpi"));
        assertEquals("5.0", json.getString("screen_size"));
        // an empty waterfall url is left out
        assertFalse(json.has("waterfall_url"));
    }
}
