package com.dorlebex.sdk.api.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlebex.sdk.api.general.database.DatabaseHelper;
import com.dorlebex.sdk.api.general.util.RequestParams;

import java.lang.reflect.Field;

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
    public void waterfallUrlGoesOutOnlyWhenSet() throws Exception {
        RequestParams.Builder builder = new RequestParams.Builder();
        assertFalse(new JSONObject(builder.build().toString()).has("waterfall_url"));
        // the builder has no setter for it
        Field field = RequestParams.Builder.class.getDeclaredField("waterfallUrl");
        field.setAccessible(true);
        field.set(builder, "https://w.vendor.example/1");
        assertEquals("https://w.vendor.example/1", new JSONObject(builder.build().toString()).getString("waterfall_url"));
    }
}
