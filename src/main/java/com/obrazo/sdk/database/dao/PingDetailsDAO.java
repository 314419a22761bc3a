package com.obrazo.sdk.database.dao;

import androidx.room.Dao;

import com.obrazo.sdk.database.closestpingdetails.PingDetailsReport;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Room DAO for stored ping detail reports, implemented by PingDetailsDAO_Impl.
 */
@Dao
public interface PingDetailsDAO {
    void insert(PingDetailsReport dbModel);

    ArrayList<PingDetailsReport> getAll() throws IOException;

    void deleteAll();
}
