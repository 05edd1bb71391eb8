/*
 * Each test gets a new in-memory database holding the three entity tables and its own Track,
 * AllTypes and Label persisters. The tests drive insert, findById, refresh, update, delete and the
 * fluent query builder, then check the stored rows. Three helpers support them: track makes
 * unsaved rows, titles drains a query's cursor in order, and assertFieldsEqual compares every
 * declared field by reflection.
 */
package aeon.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import aeon.query.EntityCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the persisters that the processor generated at test-compile on Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class PersisterTest {

    private SQLiteDatabase mDatabase;
    private Track_Persister mTracks;
    private AllTypes_Persister mAllTypes;
    private Label_Persister mLabels;

    @Before
    public void setUp() {
        // A null factory gives a memory-backed database, so every test starts empty and
        // auto-assigned ids restart at 1.
        mDatabase = SQLiteDatabase.create(null);
        // Each table comes from its persister's own DDL, so its column and table names always
        // match what that persister reads and writes.
        mDatabase.execSQL(Track_Persister.DDL.createTableStatement());
        mDatabase.execSQL(AllTypes_Persister.DDL.createTableStatement());
        mDatabase.execSQL(Label_Persister.DDL.createTableStatement());
        mTracks = Track_Persister.builder().database(mDatabase).build();
        mAllTypes = AllTypes_Persister.builder().database(mDatabase).build();
        mLabels = Label_Persister.builder().database(mDatabase).build();
    }

    @After
    public void tearDown() {
        mDatabase.close();
    }

    @Test
    public void createsTablesFromTheDDL() {
        // The count is 3 only if each DDL statement created a table under exactly these names.
        assertEquals(3, DatabaseUtils.longForQuery(mDatabase, "SELECT count(*) FROM sqlite_master"
                + " WHERE type = 'table' AND name IN ('track', 'all_types', 'label')", null));
    }

    @Test
    public void insertGivesAutoIncrementIdAndKeepsAnExplicitOne() {
        // First has id 0 and gets row id 1, explicit keeps 42, and next gets 43 because the next
        // row id is one past the largest in use.
        Track first = track("Alpha", "Ann", 100, 1000L, 0.5f);
        mTracks.insert(first);
        Track explicit = track("Beta", null, 200, 2000L, 0.5f);
        explicit.mId = 42;
        mTracks.insert(explicit);
        Track next = track("Gamma", null, 300, 3000L, 0.5f);
        mTracks.insert(next);

        assertEquals(1, first.mId);
        assertEquals(42, explicit.mId);
        assertEquals(43, next.mId);
        // Reading back row 42 shows the explicit id was written as the key and was not only kept
        // on the object.
        assertEquals("Beta", mTracks.findById(42L).mTitle);
    }

    @Test
    public void insertRoundTripsEveryFieldTypeAndNulls() throws Exception {
        // The values object uses extreme and tricky data: type minimums and maximums, a non-ASCII
        // char, and a string with quotes. The nulls object leaves every reference null and every
        // primitive at its default.
        AllTypes values = new AllTypes();
        values.mBooleanValue = true;
        values.mBooleanRef = false;
        values.mByteValue = -128;
        values.mByteRef = 127;
        values.mShortValue = -32768;
        values.mShortRef = 32767;
        values.mIntValue = Integer.MIN_VALUE;
        values.mIntRef = Integer.MAX_VALUE;
        values.mLongValue = Long.MIN_VALUE;
        values.mCharValue = 'z';
        values.mCharRef = '\u00e9';
        values.mFloatValue = 0.1f;
        values.mFloatRef = -3.5e20f;
        values.mDoubleValue = 0.1;
        values.mDoubleRef = Double.MAX_VALUE;
        values.mString = "caf\u00e9 'quoted'";
        values.mDate = new Date(1234567890123L);
        AllTypes nulls = new AllTypes();
        mAllTypes.insert(values);
        mAllTypes.insert(nulls);

        assertFieldsEqual(values, mAllTypes.findById(values.mId));
        assertFieldsEqual(nulls, mAllTypes.findById(nulls.mId));
        // The check on mDate also confirms that a null Date comes back as null rather than being
        // turned into a date.
        assertNull(mAllTypes.findById(nulls.mId).mDate);
    }

    @Test
    public void findByIdGivesTheStoredEntityOrNull() throws Exception {
        Track stored = track("Alpha", "Ann", 100, 1000L, 0.5f);
        mTracks.insert(stored);

        assertFieldsEqual(stored, mTracks.findById(stored.mId));
        // No row has the id stored.mId + 1, so findById must return null rather than throw.
        assertNull(mTracks.findById(stored.mId + 1));
    }

    @Test
    public void refreshRereadsTheRowOrLeavesAnUnknownObjectAlone() throws Exception {
        Track stored = track("Alpha", "Ann", 100, 1000L, 0.5f);
        mTracks.insert(stored);
        // Changed is a second object read from the row and is edited only in memory.
        Track changed = mTracks.findById(stored.mId);
        changed.mTitle = "Changed";
        changed.mArtist = null;
        Track unknown = track("Nowhere", null, 1, 1L, 1f);
        unknown.mId = 99;

        // The row overwrites changed's edits and restores its title and non-null artist. Unknown's
        // id 99 has no row, so all of unknown's values stay as they were.
        mTracks.refresh(changed);
        mTracks.refresh(unknown);

        assertFieldsEqual(stored, changed);
        assertEquals("Nowhere", unknown.mTitle);
    }

    @Test
    public void updateWritesTheValuesButNotForAnIdOnlyEntity() throws Exception {
        Track stored = track("Alpha", "Ann", 100, 1000L, 0.5f);
        mTracks.insert(stored);
        Track other = track("Beta", "Bob", 200, 2000L, 0.5f);
        mTracks.insert(other);
        stored.mTitle = "Changed";
        stored.mArtist = null;
        stored.mReleased = new Date(5000L);

        // The update finds its row by stored.mId, so the other track's row must stay as inserted.
        mTracks.update(stored);

        assertFieldsEqual(stored, mTracks.findById(stored.mId));
        assertFieldsEqual(other, mTracks.findById(other.mId));
        // Label's only field is its id, so update has no column to set and throws. fail() runs
        // only if no exception is thrown.
        Label label = new Label();
        label.mName = "red";
        mLabels.insert(label);
        try {
            mLabels.update(label);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void deleteRemovesOnlyThatRow() {
        Track gone = track("Alpha", "Ann", 100, 1000L, 0.5f);
        Track kept = track("Beta", "Bob", 200, 2000L, 0.5f);
        mTracks.insert(gone);
        mTracks.insert(kept);
        Label label = new Label();
        label.mName = "red";
        mLabels.insert(label);

        // Delete matches by id, and for Label that id is the String "red".
        mTracks.delete(gone);
        mLabels.delete(label);

        assertNull(mTracks.findById(gone.mId));
        assertNotNull(mTracks.findById(kept.mId));
        assertNull(mLabels.findById("red"));
    }

    @Test
    public void queryFiltersOrdersAndLimits() {
        // The expected lists assume that rows come back in id order, Alpha 1 to Delta 4, when no
        // orderBy is given.
        insertQueryTracks();

        assertEquals(Arrays.asList("Beta"), titles(mTracks.query().title().equalTo("Beta")));
        assertEquals(Arrays.asList("Beta", "Gamma"), titles(mTracks.query().seconds().equalTo(200)));
        assertEquals(Arrays.asList("Beta", "Delta"),
                titles(mTracks.query().released().equalTo(new Date(2000L))));
        // The test expects null to match Beta's NULL artist, which a plain SQL "= NULL" test would
        // never do.
        assertEquals(Arrays.asList("Beta"), titles(mTracks.query().artist().equalTo(null)));
        // Chained conditions are ANDed: Ann gives Alpha and Gamma, 200 seconds gives Beta and
        // Gamma, and only Gamma is in both.
        assertEquals(Arrays.asList("Gamma"),
                titles(mTracks.query().artist().equalTo("Ann").seconds().equalTo(200)));
        assertEquals(Arrays.asList("Alpha", "Delta"), titles(mTracks.query()
                .title().equalTo("Alpha").or().title().equalTo("Delta")));
        // Inside the group, Ann or Bob gives Alpha, Gamma and Delta, and the seconds filter after
        // the group narrows that to Gamma.
        assertEquals(Arrays.asList("Gamma"), titles(mTracks.query().beginGroup()
                .artist().equalTo("Ann").or().artist().equalTo("Bob").endGroup()
                .seconds().equalTo(200)));
        // The 300-second Delta comes first. Beta and Gamma tie at 200, so the second key, title
        // ascending, puts Beta before Gamma, and Alpha at 100 comes last.
        assertEquals(Arrays.asList("Delta", "Beta", "Gamma", "Alpha"), titles(mTracks.query()
                .orderBy().seconds().descending().orderBy().title().ascending()));
        assertEquals(Arrays.asList("Alpha", "Beta"),
                titles(mTracks.query().orderBy().id().ascending().limit(2)));
        // limit(2, 1) skips one row and then takes two, giving ids 2 and 3.
        assertEquals(Arrays.asList("Beta", "Gamma"),
                titles(mTracks.query().orderBy().id().ascending().limit(2, 1)));
        // findFirst returns the single entity directly and gives null when no row matches.
        assertEquals("Delta", mTracks.query().seconds().equalTo(300).findFirst().mTitle);
        assertNull(mTracks.query().title().equalTo("Nope").findFirst());
    }

    @Test
    public void orJoinsOnlyTheNextConditionAndGroupsNest() {
        // The first query matches Alpha and Delta by rating and Gamma by the AND pair. The second
        // matches Beta by title, plus Alpha and Gamma as Ann tracks of 100 or 200 seconds.
        insertQueryTracks();

        // rating = 0.1 OR (seconds = 200 AND artist = 'Ann'); 0.1f matches the REAL it stored.
        assertEquals(Arrays.asList("Alpha", "Gamma", "Delta"), titles(mTracks.query()
                .rating().equalTo(0.1f).or().seconds().equalTo(200).artist().equalTo("Ann")));
        // title = 'Beta' OR (artist = 'Ann' AND (seconds = 100 OR seconds = 200))
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), titles(mTracks.query()
                .title().equalTo("Beta").or()
                .beginGroup().artist().equalTo("Ann")
                .beginGroup().seconds().equalTo(100).or().seconds().equalTo(200).endGroup()
                .endGroup()));
    }

    @Test
    public void anIdAtItsDefaultTakesTheRowId() {
        // For a boxed id, both null and 0 count as unset and take the next row id, 1 then 2, while
        // 7 is kept.
        AllTypes nullId = new AllTypes();
        AllTypes zeroId = new AllTypes();
        zeroId.mId = 0L;
        AllTypes explicit = new AllTypes();
        explicit.mId = 7L;

        mAllTypes.insert(nullId);
        mAllTypes.insert(zeroId);
        mAllTypes.insert(explicit);

        assertEquals(Long.valueOf(1), nullId.mId);
        assertEquals(Long.valueOf(2), zeroId.mId);
        assertEquals(Long.valueOf(7), explicit.mId);
    }

    @Test
    public void nullIsRejectedWhereTheFieldIsNotNullable() {
        // The title field is not @Nullable, so a null title is refused both on insert and in a
        // query condition.
        Track noTitle = track(null, "Ann", 100, 1000L, 0.5f);
        try {
            mTracks.insert(noTitle);
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            mTracks.query().title().equalTo(null);
            fail();
        } catch (NullPointerException expected) {
        }
        AllTypes nullId = new AllTypes();
        try {
            // Update needs the id to find its row, and a new AllTypes leaves the boxed mId null.
            mAllTypes.update(nullId);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("ID field cannot be null", expected.getMessage());
        }
        // The table is still empty, which shows the refused insert wrote no row at all.
        assertEquals(0, DatabaseUtils.queryNumEntries(mDatabase, "track"));
    }

    private void insertQueryTracks() {
        mTracks.insert(track("Alpha", "Ann", 100, 1000L, 0.1f));
        mTracks.insert(track("Beta", null, 200, 2000L, 0.5f));
        mTracks.insert(track("Gamma", "Ann", 200, 3000L, 0.7f));
        mTracks.insert(track("Delta", "Bob", 300, 2000L, 0.1f));
    }

    /**
     * The track has id 0, so insert assigns it one. The released argument is taken as epoch
     * milliseconds.
     */
    private static Track track(String title, String artist, int seconds, long released,
                               float rating) {
        Track track = new Track();
        track.mTitle = title;
        track.mArtist = artist;
        track.mSeconds = seconds;
        track.mReleased = new Date(released);
        track.mRating = rating;
        return track;
    }

    /**
     * Titles are collected in cursor order, and finally closes the cursor even if reading an
     * entity throws.
     */
    private static List<String> titles(Track_Persister.QueryBuilder query) {
        List<String> titles = new ArrayList<>();
        EntityCursor<Track> cursor = query.find();
        try {
            while (cursor.moveToNext()) {
                titles.add(cursor.getEntity().mTitle);
            }
        } finally {
            cursor.close();
        }
        return titles;
    }

    /**
     * Both objects must be of the same class. Then each declared field is compared with equals, so
     * Dates are compared by their time and floats must match exactly. Reflection can read these
     * package-private fields because this class shares their package.
     */
    private static void assertFieldsEqual(Object expected, Object actual) throws Exception {
        assertSame(expected.getClass(), actual.getClass());
        for (java.lang.reflect.Field field : expected.getClass().getDeclaredFields()) {
            assertEquals(field.getName(), field.get(expected), field.get(actual));
        }
    }

}
