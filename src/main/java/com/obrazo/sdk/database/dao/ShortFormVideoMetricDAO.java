package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.networking.beans.request.ShortFormVideoMetric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for short-form video metrics. insertAll saves a whole list in one call.
 */
@Dao
public interface ShortFormVideoMetricDAO {

    void insert(ShortFormVideoMetric dbModel);

    void insertAll(List<ShortFormVideoMetric> dbModel);

    ArrayList<ShortFormVideoMetric> getAll() throws IOException;

    void deleteAll();
}
