/*
 * Checks the database that BatterySQLiteHelper produces, both freshly created and upgraded from
 * versions 1 and 2. It checks version 3, the expected table count, and the default white-list and
 * schedule rows. assertDefaults opens battery.db through the helper, which creates or upgrades it,
 * and reads single columns through column.
 */
package com.bralania.batterysaver.model.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bralania.batterysaver.model.constants.DefBattery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatterySQLiteHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static List<String> column(SQLiteDatabase db, String sql) {
        List<String> values = new ArrayList<>();
        // Reads the first column of every row as a string, then closes the cursor.
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    /** A database of the given version has the defaults of version 3. */
    private void assertDefaults(int tables) {
        BatterySQLiteHelper helper = new BatterySQLiteHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        assertEquals(3, db.getVersion());
        // android_metadata and sqlite_sequence are kept by Android and SQLite themselves, so they
        // are left out of the count.
        assertEquals(tables, column(db, "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')").size());
        assertEquals(Arrays.asList(DefBattery.DEFAULT_WHITE_LIST), column(db, "SELECT package_name FROM white_list ORDER BY rowid"));
        assertEquals(Arrays.asList("Night|1380|420|1111111|0"),
                column(db, "SELECT name || '|' || start_time || '|' || end_time || '|' || valid_days || '|' || is_enable FROM schedule_time"));
        assertEquals(Arrays.asList("Low battery|20|0"), column(db, "SELECT name || '|' || battery || '|' || is_enable FROM schedule_battery"));
        helper.close();
    }

    @Test
    public void newDatabaseHasTheTablesAndDefaults() {
        assertDefaults(5);
    }

    @Test
    public void olderDatabasesUpgradeToVersion3() {
        for (int version = 1; version <= 2; version++) {
            // Each round starts from an empty file, so the previous round's upgrade does not carry
            // over.
            context.deleteDatabase("battery.db");
            SQLiteDatabase db = context.openOrCreateDatabase("battery.db", Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE white_list (package_name TEXT, PRIMARY KEY(package_name))");
            if (version == 2) {
                for (String packageName : DefBattery.DEFAULT_WHITE_LIST) {
                    db.execSQL("INSERT INTO white_list VALUES (?)", new Object[]{packageName});
                }
            }
            // A stored version below 3 makes the helper upgrade the database on its next open.
            db.setVersion(version);
            db.close();

            // An upgraded database ends with three tables instead of five but has the same
            // defaults. The version 2 white list, which was already filled, still holds each
            // default package once.
            assertDefaults(3);
        }
    }
}
