/*
 * Reads hadith rows from a Room database and turns them into HadithEntity objects. There are three
 * single-row lookups: a random hadith, a random hadith with an English translation, and a
 * day-based pick. A fourth lookup returns up to 100 rows matching a search string. Every method
 * follows the same steps: acquire a pooled RoomSQLiteQuery, bind its arguments, hand a Callable to
 * CoroutinesRoom.execute, and map cursor columns by name. Each Callable closes its cursor and
 * releases its statement in a finally block. The database handle passed to the constructor is the
 * only state the methods share.
 */
package org.evbelix.salaat.data.text.hadith;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.CoroutinesRoom;

import kotlin.coroutines.Continuation;

import org.evbelix.salaat.data.text.HadithsAdhkarsDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each method is a Kotlin suspend function seen from Java, so it takes a Continuation and returns
 * Object. That Object is either the finished result or the coroutine suspension marker. The query
 * result itself is delivered through $completion.
 */
public final class HadithDao_Impl implements HadithDao {
    /**
     * Every query in this class runs against this handle and is read through it. It is assigned
     * once in the constructor and never replaced.
     */
    public final RoomDatabase __db;

    /**
     * The HadithsAdhkarsDatabase is stored as a plain RoomDatabase, so it must be a RoomDatabase
     * subtype. Nothing here checks it for null; a null handle would only fail when a query runs.
     */
    public HadithDao_Impl(HadithsAdhkarsDatabase __db) {
        this.__db = __db;
    }

    /**
     * Returns one row picked at random from the whole table, whether or not it has translations,
     * or null if the table has no rows.
     */
    @Override
    public final Object getRandomHadith(final Continuation<? super HadithEntity> $completion) {
        // ORDER BY RANDOM() gives every row a fresh random key and sorts on it, so the whole table
        // is scanned on each call. LIMIT 1 then keeps a single row.
        final String _sql = "SELECT * FROM HadithEntity ORDER BY RANDOM() LIMIT 1";
        // The statement comes from Room's shared pool with zero bind slots. It must be handed back
        // through release() once, which the finally block below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Passing this signal into execute lets Room cancel the running query when the calling
        // coroutine is cancelled.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The false argument means the query does not run inside a transaction. CoroutinesRoom
        // runs the Callable off the caller's thread and resumes $completion with its return value
        // or with its exception.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<HadithEntity>() {
            @Override
            public HadithEntity call() throws Exception {
                // The final false means the cursor is not copied into memory first, so it stays
                // open until the finally block closes it.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter. A column missing from the table makes this throw, and the suspend
                    // call then fails with that exception.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
                    final int _cursorIndexOfEnTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "enTranslation");
                    final int _cursorIndexOfEnReference = CursorUtil.getColumnIndexOrThrow(_cursor, "enReference");
                    final int _cursorIndexOfFrTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "frTranslation");
                    final int _cursorIndexOfFrReference = CursorUtil.getColumnIndexOrThrow(_cursor, "frReference");
                    final int _cursorIndexOfEsTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "esTranslation");
                    final int _cursorIndexOfEsReference = CursorUtil.getColumnIndexOrThrow(_cursor, "esReference");
                    final HadithEntity _result;
                    // moveToFirst returns false when the query found no rows; that case skips
                    // straight to a null result.
                    if (_cursor.moveToFirst()) {
                        // The id column is read here, but it is not among the arguments passed to
                        // HadithEntity below.
                        _cursor.getInt(_cursorIndexOfId);
                        final String _tmpText;
                        // The explicit isNull check turns an SQL NULL into a Java null rather than
                        // relying on getString for NULL columns. The same pattern repeats for all
                        // eight text columns.
                        if (_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }
                        final String _tmpReference;
                        if (_cursor.isNull(_cursorIndexOfReference)) {
                            _tmpReference = null;
                        } else {
                            _tmpReference = _cursor.getString(_cursorIndexOfReference);
                        }
                        final String _tmpEnTranslation;
                        if (_cursor.isNull(_cursorIndexOfEnTranslation)) {
                            _tmpEnTranslation = null;
                        } else {
                            _tmpEnTranslation = _cursor.getString(_cursorIndexOfEnTranslation);
                        }
                        final String _tmpEnReference;
                        if (_cursor.isNull(_cursorIndexOfEnReference)) {
                            _tmpEnReference = null;
                        } else {
                            _tmpEnReference = _cursor.getString(_cursorIndexOfEnReference);
                        }
                        final String _tmpFrTranslation;
                        if (_cursor.isNull(_cursorIndexOfFrTranslation)) {
                            _tmpFrTranslation = null;
                        } else {
                            _tmpFrTranslation = _cursor.getString(_cursorIndexOfFrTranslation);
                        }
                        final String _tmpFrReference;
                        if (_cursor.isNull(_cursorIndexOfFrReference)) {
                            _tmpFrReference = null;
                        } else {
                            _tmpFrReference = _cursor.getString(_cursorIndexOfFrReference);
                        }
                        final String _tmpEsTranslation;
                        if (_cursor.isNull(_cursorIndexOfEsTranslation)) {
                            _tmpEsTranslation = null;
                        } else {
                            _tmpEsTranslation = _cursor.getString(_cursorIndexOfEsTranslation);
                        }
                        final String _tmpEsReference;
                        if (_cursor.isNull(_cursorIndexOfEsReference)) {
                            _tmpEsReference = null;
                        } else {
                            _tmpEsReference = _cursor.getString(_cursorIndexOfEsReference);
                        }
                        // The constructor arguments are positional and all of them are String.
                        // Their order must match HadithEntity's parameter order: text, reference,
                        // then translation and reference pairs for en, fr and es. A swap would
                        // compile and silently mislabel fields.
                        _result = new HadithEntity(_tmpText,_tmpReference,_tmpEnTranslation,_tmpEnReference,_tmpFrTranslation,_tmpFrReference,_tmpEsTranslation,_tmpEsReference);
                    } else {
                        // An empty table gives null here, so callers must handle a missing hadith.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing the cursor before releasing the statement frees the native cursor
                    // first. The pooled statement can then be reused by another query.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Same mapping as getRandomHadith, but the random pick only draws from rows whose
     * enTranslation is not NULL.
     */
    @Override
    public final Object getRandomTranslatedHadith(final Continuation<? super HadithEntity> $completion) {
        // The IS NOT NULL filter is applied before the random sort, so untranslated rows can never
        // be chosen. An empty string in enTranslation still counts as translated, because only
        // NULL is excluded.
        final String _sql = "\n"
                + "        SELECT * FROM HadithEntity \n"
                + "        WHERE enTranslation IS NOT NULL\n"
                + "        ORDER BY RANDOM()\n"
                + "        LIMIT 1 \n"
                + "        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<HadithEntity>() {
            @Override
            public HadithEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
                    final int _cursorIndexOfEnTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "enTranslation");
                    final int _cursorIndexOfEnReference = CursorUtil.getColumnIndexOrThrow(_cursor, "enReference");
                    final int _cursorIndexOfFrTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "frTranslation");
                    final int _cursorIndexOfFrReference = CursorUtil.getColumnIndexOrThrow(_cursor, "frReference");
                    final int _cursorIndexOfEsTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "esTranslation");
                    final int _cursorIndexOfEsReference = CursorUtil.getColumnIndexOrThrow(_cursor, "esReference");
                    final HadithEntity _result;
                    // If no row has an English translation, the cursor is empty and the method
                    // returns null, even when the table holds untranslated rows.
                    if (_cursor.moveToFirst()) {
                        _cursor.getInt(_cursorIndexOfId);
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }
                        final String _tmpReference;
                        if (_cursor.isNull(_cursorIndexOfReference)) {
                            _tmpReference = null;
                        } else {
                            _tmpReference = _cursor.getString(_cursorIndexOfReference);
                        }
                        final String _tmpEnTranslation;
                        if (_cursor.isNull(_cursorIndexOfEnTranslation)) {
                            _tmpEnTranslation = null;
                        } else {
                            _tmpEnTranslation = _cursor.getString(_cursorIndexOfEnTranslation);
                        }
                        final String _tmpEnReference;
                        if (_cursor.isNull(_cursorIndexOfEnReference)) {
                            _tmpEnReference = null;
                        } else {
                            _tmpEnReference = _cursor.getString(_cursorIndexOfEnReference);
                        }
                        final String _tmpFrTranslation;
                        if (_cursor.isNull(_cursorIndexOfFrTranslation)) {
                            _tmpFrTranslation = null;
                        } else {
                            _tmpFrTranslation = _cursor.getString(_cursorIndexOfFrTranslation);
                        }
                        final String _tmpFrReference;
                        if (_cursor.isNull(_cursorIndexOfFrReference)) {
                            _tmpFrReference = null;
                        } else {
                            _tmpFrReference = _cursor.getString(_cursorIndexOfFrReference);
                        }
                        final String _tmpEsTranslation;
                        if (_cursor.isNull(_cursorIndexOfEsTranslation)) {
                            _tmpEsTranslation = null;
                        } else {
                            _tmpEsTranslation = _cursor.getString(_cursorIndexOfEsTranslation);
                        }
                        final String _tmpEsReference;
                        if (_cursor.isNull(_cursorIndexOfEsReference)) {
                            _tmpEsReference = null;
                        } else {
                            _tmpEsReference = _cursor.getString(_cursorIndexOfEsReference);
                        }
                        _result = new HadithEntity(_tmpText,_tmpReference,_tmpEnTranslation,_tmpEnReference,_tmpFrTranslation,_tmpFrReference,_tmpEsTranslation,_tmpEsReference);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Picks one English-translated row from dayOfYear, so the same day value returns the same row
     * as long as the translated rows and their scan order stay the same.
     */
    @Override
    public final Object getTodaysHadith(final int dayOfYear, final Continuation<? super HadithEntity> $completion) {
        // The offset is dayOfYear modulo the number of translated rows. For example, with 50 such
        // rows and dayOfYear 120, 120 % 50 = 20 skips twenty rows and returns the 21st. There is
        // no ORDER BY, so which row sits at an offset depends on the order SQLite scans the table.
        final String _sql = "\n"
                + "        SELECT * FROM HadithEntity \n"
                + "        WHERE enTranslation IS NOT NULL\n"
                + "        LIMIT 1 \n"
                + "        OFFSET (? % (SELECT count(*) FROM HadithEntity WHERE enTranslation IS NOT NULL))\n"
                + "        ";
        // One bind slot, for the single ? in the OFFSET expression; the count subquery has no
        // parameters.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int is widened to a long for binding; any int value fits.
        _statement.bindLong(_argIndex, dayOfYear);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<HadithEntity>() {
            @Override
            public HadithEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
                    final int _cursorIndexOfEnTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "enTranslation");
                    final int _cursorIndexOfEnReference = CursorUtil.getColumnIndexOrThrow(_cursor, "enReference");
                    final int _cursorIndexOfFrTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "frTranslation");
                    final int _cursorIndexOfFrReference = CursorUtil.getColumnIndexOrThrow(_cursor, "frReference");
                    final int _cursorIndexOfEsTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "esTranslation");
                    final int _cursorIndexOfEsReference = CursorUtil.getColumnIndexOrThrow(_cursor, "esReference");
                    final HadithEntity _result;
                    // No row comes back when no translated rows exist, and the result is then
                    // null.
                    if (_cursor.moveToFirst()) {
                        _cursor.getInt(_cursorIndexOfId);
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }
                        final String _tmpReference;
                        if (_cursor.isNull(_cursorIndexOfReference)) {
                            _tmpReference = null;
                        } else {
                            _tmpReference = _cursor.getString(_cursorIndexOfReference);
                        }
                        final String _tmpEnTranslation;
                        if (_cursor.isNull(_cursorIndexOfEnTranslation)) {
                            _tmpEnTranslation = null;
                        } else {
                            _tmpEnTranslation = _cursor.getString(_cursorIndexOfEnTranslation);
                        }
                        final String _tmpEnReference;
                        if (_cursor.isNull(_cursorIndexOfEnReference)) {
                            _tmpEnReference = null;
                        } else {
                            _tmpEnReference = _cursor.getString(_cursorIndexOfEnReference);
                        }
                        final String _tmpFrTranslation;
                        if (_cursor.isNull(_cursorIndexOfFrTranslation)) {
                            _tmpFrTranslation = null;
                        } else {
                            _tmpFrTranslation = _cursor.getString(_cursorIndexOfFrTranslation);
                        }
                        final String _tmpFrReference;
                        if (_cursor.isNull(_cursorIndexOfFrReference)) {
                            _tmpFrReference = null;
                        } else {
                            _tmpFrReference = _cursor.getString(_cursorIndexOfFrReference);
                        }
                        final String _tmpEsTranslation;
                        if (_cursor.isNull(_cursorIndexOfEsTranslation)) {
                            _tmpEsTranslation = null;
                        } else {
                            _tmpEsTranslation = _cursor.getString(_cursorIndexOfEsTranslation);
                        }
                        final String _tmpEsReference;
                        if (_cursor.isNull(_cursorIndexOfEsReference)) {
                            _tmpEsReference = null;
                        } else {
                            _tmpEsReference = _cursor.getString(_cursorIndexOfEsReference);
                        }
                        _result = new HadithEntity(_tmpText,_tmpReference,_tmpEnTranslation,_tmpEnReference,_tmpFrTranslation,_tmpFrReference,_tmpEsTranslation,_tmpEsReference);
                    } else {
                        // Reached when the filtered set is empty; callers get null rather than an
                        // exception.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Searches the Arabic text and the English and French translations for the query as a
     * substring. It returns at most 100 matches, or an empty list when nothing matches.
     */
    @Override
    public final Object queryAhadith(final String query, final Continuation<? super List<HadithEntity>> $completion) {
        // On the Arabic side, every code point from U+064B to U+0652 is stripped from both the
        // stored text and the pattern. A search with or without these marks therefore matches text
        // written either way. The translations are compared with LIKE as they are, which SQLite
        // treats as case-insensitive for ASCII letters only. The esTranslation column is not
        // searched. The % and _ characters in the query act as LIKE wildcards because no ESCAPE
        // clause is given. LIMIT 100 applies to the combined OR result.
        final String _sql = "SELECT * FROM HadithEntity\n"
                + "            WHERE replace(replace(replace(replace(replace(replace(replace(replace(text,'\u064e', ''),'\u064b',''),'\u064f',''),'\u064c',''),'\u0652',''),'\u0650',''),'\u064d',''),'\u0651','')\n"
                + "                    LIKE replace(replace(replace(replace(replace(replace(replace(replace('%' || ? || '%','\u064e', ''),'\u064b',''),'\u064f',''),'\u064c',''),'\u0652',''),'\u0650',''),'\u064d',''),'\u0651','')\n"
                + "                    OR enTranslation LIKE '%' || ? || '%'\n"
                + "                    OR frTranslation LIKE '%' || ? || '%'\n"
                + "                    LIMIT 100";
        // Three bind slots, one for each ? in the text, enTranslation and frTranslation
        // conditions. All three receive the same query value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null query binds NULL. In SQL, '%' || NULL || '%' is NULL and LIKE NULL is never true,
        // so a null query matches no rows and yields an empty list.
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        // Slot indexes are 1-based and must follow the textual order of the ? marks in the SQL.
        // Adding a condition before these would shift every index.
        _argIndex = 2;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        _argIndex = 3;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<HadithEntity>>() {
            @Override
            public List<HadithEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
                    final int _cursorIndexOfEnTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "enTranslation");
                    final int _cursorIndexOfEnReference = CursorUtil.getColumnIndexOrThrow(_cursor, "enReference");
                    final int _cursorIndexOfFrTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "frTranslation");
                    final int _cursorIndexOfFrReference = CursorUtil.getColumnIndexOrThrow(_cursor, "frReference");
                    final int _cursorIndexOfEsTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "esTranslation");
                    final int _cursorIndexOfEsReference = CursorUtil.getColumnIndexOrThrow(_cursor, "esReference");
                    // The list is presized from getCount, which forces the cursor to count its
                    // rows before the loop.
                    final List<HadithEntity> _result = new ArrayList<HadithEntity>(_cursor.getCount());
                    // moveToNext starts before the first row, so an empty cursor skips the loop
                    // and the method returns an empty list rather than null.
                    while (_cursor.moveToNext()) {
                        final HadithEntity _item;
                        _cursor.getInt(_cursorIndexOfId);
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }
                        final String _tmpReference;
                        if (_cursor.isNull(_cursorIndexOfReference)) {
                            _tmpReference = null;
                        } else {
                            _tmpReference = _cursor.getString(_cursorIndexOfReference);
                        }
                        final String _tmpEnTranslation;
                        if (_cursor.isNull(_cursorIndexOfEnTranslation)) {
                            _tmpEnTranslation = null;
                        } else {
                            _tmpEnTranslation = _cursor.getString(_cursorIndexOfEnTranslation);
                        }
                        final String _tmpEnReference;
                        if (_cursor.isNull(_cursorIndexOfEnReference)) {
                            _tmpEnReference = null;
                        } else {
                            _tmpEnReference = _cursor.getString(_cursorIndexOfEnReference);
                        }
                        final String _tmpFrTranslation;
                        if (_cursor.isNull(_cursorIndexOfFrTranslation)) {
                            _tmpFrTranslation = null;
                        } else {
                            _tmpFrTranslation = _cursor.getString(_cursorIndexOfFrTranslation);
                        }
                        final String _tmpFrReference;
                        if (_cursor.isNull(_cursorIndexOfFrReference)) {
                            _tmpFrReference = null;
                        } else {
                            _tmpFrReference = _cursor.getString(_cursorIndexOfFrReference);
                        }
                        final String _tmpEsTranslation;
                        if (_cursor.isNull(_cursorIndexOfEsTranslation)) {
                            _tmpEsTranslation = null;
                        } else {
                            _tmpEsTranslation = _cursor.getString(_cursorIndexOfEsTranslation);
                        }
                        final String _tmpEsReference;
                        if (_cursor.isNull(_cursorIndexOfEsReference)) {
                            _tmpEsReference = null;
                        } else {
                            _tmpEsReference = _cursor.getString(_cursorIndexOfEsReference);
                        }
                        _item = new HadithEntity(_tmpText,_tmpReference,_tmpEnTranslation,_tmpEnReference,_tmpFrTranslation,_tmpFrReference,_tmpEsTranslation,_tmpEsReference);
                        // Rows are added in the order the cursor returns them. There is no ORDER
                        // BY, so that order is not tied to relevance or id.
                        _result.add(_item);
                    }
                    // The caller receives a freshly built list, up to 100 entries, independent of
                    // the cursor that has already been closed.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
