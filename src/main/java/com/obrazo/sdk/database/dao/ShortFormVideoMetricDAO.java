/*
 * Room DAO for short-form video metrics, with single and batch inserts that replace rows sharing a
 * primary key.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.networking.beans.request.ShortFormVideoMetric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Dao
public interface ShortFormVideoMetricDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ShortFormVideoMetric dbModel);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ShortFormVideoMetric> dbModel);

    /**
     * Returns only rows whose isSending flag is 0, while deleteAll clears the table regardless of
     * that flag.
     */
    @Query("SELECT * from shortformvideometric WHERE isSending = 0")
    ArrayList<ShortFormVideoMetric> getAll() throws IOException;

    @Query("DELETE FROM shortformvideometric")
    void deleteAll();
}
