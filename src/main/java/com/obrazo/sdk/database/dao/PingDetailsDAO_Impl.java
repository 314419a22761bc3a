/*
 * Implements PingDetailsDAO on the Room database. insert and deleteAll each run inside a
 * transaction that commits only when setTransactionSuccessful is reached. getAll runs a pooled
 * query and maps each cursor row to a PingDetailsReport, using the four converters to turn the
 * stored strings of the app, config, device and serverSelectionResult columns back into objects.
 * The insertion adapter and delete statement are built once in the constructor and reused by every
 * call, so deleteAll must release the statement it acquires.
 */
package com.obrazo.sdk.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obrazo.sdk.database.SDKRoomDatabase_Impl;
import com.obrazo.sdk.database.closestpingdetails.AppConverter;
import com.obrazo.sdk.database.closestpingdetails.ConfigConverter;
import com.obrazo.sdk.database.closestpingdetails.DeviceConverter;
import com.obrazo.sdk.database.closestpingdetails.PingDetailsReport;
import com.obrazo.sdk.database.closestpingdetails.ServerSelectionResultConverter;

import java.io.IOException;
import java.util.ArrayList;

public final class PingDetailsDAO_Impl implements PingDetailsDAO {
    /**
     * There is one converter per serialized column; getAll passes each converter the raw column
     * string, or null when the column is SQL NULL.
     */
    public final AppConverter __appConverter = new AppConverter();
    public final ConfigConverter __configConverter = new ConfigConverter();
    public final DeviceConverter __deviceConverter = new DeviceConverter();
    public final ServerSelectionResultConverter __serverSelectionResultConverter = new ServerSelectionResultConverter();
    public final SDKRoomDatabase_Impl __db;
    public final SettingsDAO_Impl$InsertAdapter __insertionAdapterOfPingDetailsReport;
    public final TtiDAO_Impl$SharedStatement __preparedStmtOfDeleteAll;

    public PingDetailsDAO_Impl(SDKRoomDatabase_Impl roomDatabase) {
        this.__db = roomDatabase;
        // shared adapter and statement classes; the number selects this DAO's statement
        this.__insertionAdapterOfPingDetailsReport = new SettingsDAO_Impl$InsertAdapter(this, roomDatabase, 3);
        this.__preparedStmtOfDeleteAll = new TtiDAO_Impl$SharedStatement(roomDatabase, 17);
    }

    @Override // com.obrazo.sdk.database.dao.PingDetailsDAO
    public final void insert(PingDetailsReport pingDetailsReport) {
        // This is Room's guard against a blocking call made while a suspending transaction is
        // open.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfPingDetailsReport.insert(pingDetailsReport);
            this.__db.setTransactionSuccessful();
        } finally {
            // This runs even if the insert throws; if setTransactionSuccessful was not reached,
            // the transaction is rolled back.
            this.__db.endTransaction();
        }
    }

    @Override // com.obrazo.sdk.database.dao.PingDetailsDAO
    public final ArrayList<PingDetailsReport> getAll() throws IOException {
        // The query is taken from Room's query pool with zero bind arguments and released in the
        // finally block, so the pooled object is returned even on error.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from pingdetailsreport", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Column indexes are resolved once by name; a missing column throws instead of reading
            // the wrong field.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int measurementIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measurementId");
            int measurementTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measurementType");
            int appIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app");
            int configIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config");
            int deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device");
            int serverSelectionResultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverSelectionResult");
            // The list is presized to the row count; an empty table yields an empty list, never
            // null.
            ArrayList<PingDetailsReport> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                PingDetailsReport pingDetailsReport = new PingDetailsReport();
                pingDetailsReport.id = cursor.getLong(idIndex);
                pingDetailsReport.measurementId = cursor.isNull(measurementIdIndex) ? null : cursor.getString(measurementIdIndex);
                pingDetailsReport.measurementType = cursor.isNull(measurementTypeIndex) ? null : cursor.getString(measurementTypeIndex);
                // Converters are called even for NULL columns and receive null, so each converter
                // decides what a missing value becomes.
                pingDetailsReport.app = this.__appConverter.convertToEntityAttribute(cursor.isNull(appIndex) ? null : cursor.getString(appIndex));
                pingDetailsReport.config = this.__configConverter.convertToEntityAttribute(cursor.isNull(configIndex) ? null : cursor.getString(configIndex));
                pingDetailsReport.device = this.__deviceConverter.convertToEntityAttribute(cursor.isNull(deviceIndex) ? null : cursor.getString(deviceIndex));
                pingDetailsReport.serverSelectionResult = this.__serverSelectionResultConverter.convertToEntityAttribute(cursor.isNull(serverSelectionResultIndex) ? null : cursor.getString(serverSelectionResultIndex));
                arrayList.add(pingDetailsReport);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // com.obrazo.sdk.database.dao.PingDetailsDAO
    public final void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released after
        // endTransaction in the finally block, so it is returned whether or not the delete
        // succeeds.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(acquire);
        }
    }
}
