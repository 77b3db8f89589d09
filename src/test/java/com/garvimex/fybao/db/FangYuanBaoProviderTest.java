/*
 * Runs the provider's search history table through insert, query, update and delete via the
 * ContentResolver, and checks that a registered observer is notified. Rows carry a user_id;
 * userHistory filters by it and sorts by date descending, so the newest row comes first.
 */
package com.garvimex.fybao.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Looper;

import com.garvimex.fybao.db.contract.SearchLocalHistoryContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FangYuanBaoProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * is_area is always 0 in these rows.
     */
    private void insertHistory(int estateId, String name, String userId, String date) {
        ContentValues cv = new ContentValues();
        cv.put("estate_id", estateId);
        cv.put("name", name);
        cv.put("user_id", userId);
        cv.put("date", date);
        cv.put("is_area", 0);
        resolver.insert(SearchLocalHistoryContract.CONTENT_URI, cv);
    }

    /**
     * date is compared as text. The sort holds because every value uses the same fixed-width
     * year-month-day time layout.
     */
    private Cursor userHistory(String userId) {
        return resolver.query(SearchLocalHistoryContract.CONTENT_URI, new String[]{"_id", "name", "estate_id", "date"},
                "user_id = ? ", new String[]{userId}, "date DESC");
    }

    @Test
    public void historyRowsAreInsertedQueriedUpdatedAndDeleted() {
        final boolean[] changed = {false};
        // notifyForDescendants is false, so only notifications on CONTENT_URI itself set the flag.
        resolver.registerContentObserver(SearchLocalHistoryContract.CONTENT_URI, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });
        insertHistory(101, "春申小区", "12", "2015-06-01 10:00:00");
        insertHistory(102, "古美小区", "12", "2015-06-02 10:00:00");
        // This row belongs to another user, so user 12's queries must leave it out; that is why
        // the count is 2.
        insertHistory(103, "别人的小区", "13", "2015-06-03 10:00:00");
        // Runs work posted to the main looper, so a queued observer notification is delivered
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(changed[0]);

        Cursor c = userHistory("12");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // The later of user 12's two dates belongs to estate 102, so its row comes first.
        assertEquals("古美小区", c.getString(c.getColumnIndex("name")));
        c.close();

        ContentValues date = new ContentValues();
        date.put("date", "2015-06-09 10:00:00");
        // Moving estate 101 to a later date makes it the newest row, which the next query checks.
        assertEquals(1, resolver.update(SearchLocalHistoryContract.CONTENT_URI, date, "estate_id=?", new String[]{"101"}));
        c = userHistory("12");
        c.moveToFirst();
        assertEquals(101, c.getInt(c.getColumnIndex("estate_id")));
        String id = c.getString(c.getColumnIndex("_id"));
        c.close();

        // The delete uses the _id read from the cursor; the one remaining row for user 12 is
        // estate 102.
        assertEquals(1, resolver.delete(SearchLocalHistoryContract.CONTENT_URI, "_id=?", new String[]{id}));
        c = userHistory("12");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(102, c.getInt(c.getColumnIndex("estate_id")));
        c.close();
    }
}
