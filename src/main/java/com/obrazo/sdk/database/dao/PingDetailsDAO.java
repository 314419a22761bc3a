/*
 * Room DAO contract for ping-detail reports: insert replaces any row with the same primary key,
 * getAll reads every row of the pingdetailsreport table, and deleteAll empties it.
 */
package com.obrazo.sdk.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obrazo.sdk.database.closestpingdetails.PingDetailsReport;

import java.io.IOException;
import java.util.ArrayList;

@Dao
public interface PingDetailsDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PingDetailsReport dbModel);

    @Query("SELECT * from pingdetailsreport")
    ArrayList<PingDetailsReport> getAll() throws IOException;

    @Query("DELETE FROM pingdetailsreport")
    void deleteAll();
}
