/*
 * Room DAO for speed-test video metrics stored as SpeedtestVideoMetric rows; insert and insertAll
 * overwrite any existing row with the same primary key.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.networking.beans.request.SpeedtestVideoMetric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Dao
public interface SpeedtestVideoDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SpeedtestVideoMetric dbModel);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SpeedtestVideoMetric> dbModel);

    /**
     * Skips rows with isSending set, though deleteAll below removes those too.
     */
    @Query("SELECT * FROM speedtestvideometric WHERE isSending = 0")
    ArrayList<SpeedtestVideoMetric> getAll() throws IOException;

    @Query("DELETE FROM speedtestvideometric")
    void deleteAll();
}
