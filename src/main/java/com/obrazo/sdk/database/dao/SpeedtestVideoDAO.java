package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.networking.beans.request.SpeedtestVideoMetric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for speedtest video metrics, with single and list inserts.
 */
@Dao
public interface SpeedtestVideoDAO {

    void insert(SpeedtestVideoMetric dbModel);

    void insertAll(List<SpeedtestVideoMetric> dbModel);

    ArrayList<SpeedtestVideoMetric> getAll() throws IOException;

    void deleteAll();
}
