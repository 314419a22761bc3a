/*
 * Stores and loads SpeedtestVideoMetric rows through one Room database object. insert and
 * insertAll pass their input to a single insertion adapter. deleteAll runs a shared prepared
 * statement. getAll reads every row whose isSending column is 0 and copies it, column by column,
 * into a new metric. The database in __db, the adapter and the shared statement are each created
 * once in the constructor and reused by every call. Each write method first checks that it is not
 * inside a suspending transaction, then opens a transaction, marks it successful only after the
 * work returns, and ends it in finally, so a write that throws commits nothing. getAll opens no
 * explicit transaction, and it closes its cursor and releases its pooled query object whether
 * mapping succeeds or throws.
 */
package com.obrazo.sdk.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obrazo.sdk.database.SDKRoomDatabase_Impl;
import com.obrazo.sdk.database.SpeedtestVideoErrorConverter;
import com.obrazo.sdk.database.VideoPlaybackEventConverter;
import com.obrazo.sdk.networking.beans.request.SpeedtestVideoMetric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SpeedtestVideoDAO. Every field is final and set only in the constructor, so an
 * instance stays bound to one database object and one set of helpers for its whole life.
 */
public final class SpeedtestVideoDAO_Impl implements SpeedtestVideoDAO {
    /**
     * The database every method works against. It opens, marks and ends the transactions around
     * each write, and getAll gets its cursor from it through DBUtil.query.
     */
    public final SDKRoomDatabase_Impl __db;

    /**
     * The insert helper shared by insert and insertAll. Each of those methods calls its overloaded
     * insert inside its own transaction: insert passes a single metric and insertAll passes a
     * list.
     */
    public final TtiDAO_Impl$InsertionAdapter __insertionAdapterOfSpeedtestVideoMetric;

    /**
     * Holds the prepared statement that deleteAll runs. Every statement deleteAll acquires from it
     * is handed back through release, and that hand-back sits in a finally block so it also
     * happens when the update throws.
     */
    public final TtiDAO_Impl$SharedStatement __preparedStmtOfDeleteAll;

    /**
     * Takes the database object used for all work. Both helpers built below receive this same
     * object, so their statements run against the database whose transactions this class opens and
     * ends.
     */
    public SpeedtestVideoDAO_Impl(SDKRoomDatabase_Impl database) {
        this.__db = database;
        // Created once here and reused by every insert and insertAll call, instead of a new
        // adapter being built per call.
        this.__insertionAdapterOfSpeedtestVideoMetric = new TtiDAO_Impl$InsertionAdapter(database, 15);
        // Likewise created once. deleteAll acquires its statement from this holder on each call
        // and returns it afterwards, so the holder outlives any single deletion.
        this.__preparedStmtOfDeleteAll = new TtiDAO_Impl$SharedStatement(database, 21);
    }

    @Override
    public final void deleteAll() {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        // It runs before a statement is acquired or a transaction is opened, so if the check fails
        // there is nothing to release or roll back.
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released only in finally,
        // after the transaction has ended. That order means the statement is never handed back
        // while it is still being executed.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAll.acquire();
        // Wraps the statement in a transaction. If the caller is already inside an outer
        // transaction, this one nests in it, and nothing becomes permanent until the outer
        // transaction also succeeds.
        this.__db.beginTransaction();

        try {
            // executeUpdateDelete returns the number of rows it affected. That count is discarded
            // here, so a caller of deleteAll cannot tell whether zero rows or many were removed.
            statement.executeUpdateDelete();
            // Reached only after the statement returns. If executeUpdateDelete throws, this line
            // is skipped and endTransaction rolls the work back instead of committing it.
            this.__db.setTransactionSuccessful();
        } finally {
            // endTransaction runs before release, so the transaction is closed before the
            // statement goes back to its holder. Both calls run even when the update throws, and
            // the exception then propagates to the caller of deleteAll.
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(statement);
        }

    }

    @Override
    public final void insert(SpeedtestVideoMetric metric) {
        // Same guard as in deleteAll: this blocking write must not be issued from inside a
        // suspending transaction, and the check runs before any transaction is opened.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // The adapter writes the metric inside the transaction opened above. If the adapter
            // throws, setTransactionSuccessful is skipped and the row is not committed by this
            // call.
            this.__insertionAdapterOfSpeedtestVideoMetric.insert(metric);
            this.__db.setTransactionSuccessful();
        } finally {
            // Ends the transaction on both the normal and the exceptional path. The work commits
            // only if setTransactionSuccessful was reached.
            this.__db.endTransaction();
        }

    }

    @Override
    public final void insertAll(List metrics) {
        // Same guard as the other writes. It is placed before beginTransaction so that a failed
        // check never leaves a transaction open.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // The whole list is written inside the single transaction opened above, so the batch
            // commits or rolls back as one unit. For example, if the adapter throws on the third
            // of five metrics, the two already written are rolled back with it.
            this.__insertionAdapterOfSpeedtestVideoMetric.insert(metrics);
            this.__db.setTransactionSuccessful();
        } finally {
            // Ends the transaction whether or not the batch finished. A partial batch therefore
            // never stays committed, because setTransactionSuccessful is reached only after every
            // metric has been written.
            this.__db.endTransaction();
        }

    }

    @Override
    public final ArrayList<SpeedtestVideoMetric> getAll() throws IOException {
        // The WHERE clause keeps only rows whose isSending column is 0. The SQL has no
        // placeholders, so the bind-argument count passed is 0. RoomSQLiteQuery.acquire takes this
        // object from Room's shared pool, which is why it is released in the finally block below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM speedtestvideometric WHERE isSending = 0", 0);
        // Same suspending-transaction guard as in the writes. It runs after the query object is
        // taken from the pool and before any cursor is opened.
        this.__db.assertNotSuspendingTransaction();
        // maybeCopy is false, so DBUtil.query returns the database cursor directly instead of
        // first copying it into memory. The null argument means no cancellation signal is used.
        // The cursor stays open until the finally block closes it.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        // Declared outside the try block so it can be returned after the finally block has closed
        // the cursor and released the query.
        ArrayList<SpeedtestVideoMetric> metrics;

        try {
            // Every column index is looked up by name once, before the loop, so the positional
            // reads inside the loop stay correct in whatever order SELECT * returns the columns.
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is not in the
            // result, so a table missing any of these columns fails here, before any row is read.
            // The finally block still closes the cursor in that case.
            int playlistNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playlistName");
            int playlistDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playlistDisplayName");
            int playlistUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playlistUrl");
            int errorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "error");
            int eventsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "events");
            int serverNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverName");
            int cdnLocationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cdnLocation");
            int screenWidthPxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "screenWidthPx");
            int screenHeightPxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "screenHeightPx");
            int accessTechStartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accessTechStart");
            int accessTechEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accessTechEnd");
            int accessTechNumChangesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accessTechNumChanges");
            int bytesSentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bytesSent");
            int bytesReceivedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bytesReceived");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int mobileClientIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mobileClientId");
            int measurementSequenceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "measurementSequenceId");
            int clientIpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clientIp");
            int dateTimeOfMeasurementIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateTimeOfMeasurement");
            int stateDuringMeasurementIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stateDuringMeasurement");
            int accessTechnologyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accessTechnology");
            int accessTypeRawIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accessTypeRaw");
            int signalStrengthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signalStrength");
            int interferenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "interference");
            int simMCCIndex = CursorUtil.getColumnIndexOrThrow(cursor, "simMCC");
            int simMNCIndex = CursorUtil.getColumnIndexOrThrow(cursor, "simMNC");
            int secondarySimMCCIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondarySimMCC");
            int secondarySimMNCIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondarySimMNC");
            int numberOfSimSlotsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "numberOfSimSlots");
            int dataSimSlotNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dataSimSlotNumber");
            int networkMCCIndex = CursorUtil.getColumnIndexOrThrow(cursor, "networkMCC");
            int networkMNCIndex = CursorUtil.getColumnIndexOrThrow(cursor, "networkMNC");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int gpsAccuracyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gpsAccuracy");
            int cellIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cellId");
            int lacIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lacId");
            int deviceBrandIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceBrand");
            int deviceModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceModel");
            int deviceVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceVersion");
            int sdkVersionNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sdkVersionNumber");
            int carrierNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "carrierName");
            int secondaryCarrierNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondaryCarrierName");
            int networkOperatorNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "networkOperatorName");
            int osIndex = CursorUtil.getColumnIndexOrThrow(cursor, "os");
            int osVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "osVersion");
            int readableDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readableDate");
            int androidSdkIntIndex = CursorUtil.getColumnIndexOrThrow(cursor, "androidSdkInt");
            int physicalCellIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "physicalCellId");
            int absoluteRfChannelNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "absoluteRfChannelNumber");
            int connectionAbsoluteRfChannelNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connectionAbsoluteRfChannelNumber");
            int cellBandsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cellBands");
            int channelQualityIndicatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelQualityIndicator");
            int referenceSignalSignalToNoiseRatioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "referenceSignalSignalToNoiseRatio");
            int referenceSignalReceivedPowerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "referenceSignalReceivedPower");
            int referenceSignalReceivedQualityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "referenceSignalReceivedQuality");
            int receivedSignalStrengthIndicatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "receivedSignalStrengthIndicator");
            int referenceSignalStrengthIndicatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "referenceSignalStrengthIndicator");
            int receivedSignalCodePowerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "receivedSignalCodePower");
            int csiReferenceSignalReceivedPowerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "csiReferenceSignalReceivedPower");
            int csiReferenceSignalToNoiseAndInterferenceRatioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "csiReferenceSignalToNoiseAndInterferenceRatio");
            int csiReferenceSignalReceivedQualityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "csiReferenceSignalReceivedQuality");
            int ssReferenceSignalReceivedPowerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ssReferenceSignalReceivedPower");
            int ssReferenceSignalReceivedQualityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ssReferenceSignalReceivedQuality");
            int ssReferenceSignalToNoiseAndInterferenceRatioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ssReferenceSignalToNoiseAndInterferenceRatio");
            int timingAdvanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timingAdvance");
            int signalStrengthAsuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "signalStrengthAsu");
            int dbmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dbm");
            int debugStringIndex = CursorUtil.getColumnIndexOrThrow(cursor, "debugString");
            int isDcNrRestrictedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDcNrRestricted");
            int isNrAvailableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isNrAvailable");
            int isEnDcAvailableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isEnDcAvailable");
            int nrStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nrState");
            int nrFrequencyRangeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nrFrequencyRange");
            int isUsingCarrierAggregationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUsingCarrierAggregation");
            int vopsSupportIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vopsSupport");
            int cellBandwidthsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cellBandwidths");
            int additionalPlmnsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "additionalPlmns");
            int altitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "altitude");
            int locationSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locationSpeed");
            int locationSpeedAccuracyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locationSpeedAccuracy");
            int gpsVerticalAccuracyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gpsVerticalAccuracy");
            int getRestrictBackgroundStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "getRestrictBackgroundStatus");
            int cellTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cellType");
            int isDefaultNetworkActiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isDefaultNetworkActive");
            int isWifiConnectedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isWifiConnected");
            int isWifiConnectedOrConnectingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isWifiConnectedOrConnecting");
            int isActiveNetworkMeteredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isActiveNetworkMetered");
            int isOnScreenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isOnScreen");
            int isRoamingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRoaming");
            int locationAgeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locationAge");
            int locationSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locationSource");
            int overrideNetworkTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "overrideNetworkType");
            int accessNetworkTechnologyRawIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accessNetworkTechnologyRaw");
            int telephonyNetworkTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "telephonyNetworkType");
            int anonymizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "anonymize");
            int sdkOriginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sdkOrigin");
            int isRootedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRooted");
            int isConnectedToVpnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isConnectedToVpn");
            int linkDownstreamBandwidthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "linkDownstreamBandwidth");
            int linkUpstreamBandwidthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "linkUpstreamBandwidth");
            int latencyTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latencyType");
            int serverIpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverIp");
            int privateIpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privateIp");
            int gatewayIpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gatewayIp");
            int locationPermissionStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locationPermissionState");
            int serviceStateStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serviceStateStatus");
            int serviceStateRawIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serviceStateRaw");
            int isNrCellSeenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isNrCellSeen");
            int isReadPhoneStatePermissionGrantedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isReadPhoneStatePermissionGranted");
            int appVersionNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appVersionName");
            int appVersionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appVersionCode");
            int appLastUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appLastUpdateTime");
            int duplexModeStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duplexModeState");
            int dozeModeStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dozeModeState");
            int callStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "callState");
            int buildDeviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "buildDevice");
            int buildHardwareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "buildHardware");
            int buildProductIndex = CursorUtil.getColumnIndexOrThrow(cursor, "buildProduct");
            int appIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appId");
            int metricIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metricId");
            int externalDeviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "externalDeviceId");
            int secondaryCellIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondaryCellId");
            int secondaryPhysicalCellIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondaryPhysicalCellId");
            int secondaryAbsoluteRfChannelNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondaryAbsoluteRfChannelNumber");
            int secondaryLacIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondaryLacId");
            int ispIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ispId");
            int baseStationIdentityCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "baseStationIdentityCode");
            int bitErrorRateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bitErrorRate");
            int isRegisteredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRegistered");
            int ecNoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ecNo");
            int tacIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tac");
            int isSatelliteSupportedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSatelliteSupported");
            int isSatelliteEnabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSatelliteEnabled");
            int isNonTerrestrialNetworkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isNonTerrestrialNetwork");
            int isUsingNonTerrestrialNetworkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUsingNonTerrestrialNetwork");
            int satelliteTechnologyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "satelliteTechnology");
            int activeCellInfoListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activeCellInfoList");
            int currentDeviceUptimeMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentDeviceUptimeMs");
            int currentUtcMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentUtcMs");
            int networkRegistrationInfoRawIndex = CursorUtil.getColumnIndexOrThrow(cursor, "networkRegistrationInfoRaw");
            int roamingServiceStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roamingServiceState");
            int roamingNetworkManagerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roamingNetworkManager");
            int roamingNetworkInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roamingNetworkInfo");
            int roamingTelephonyDisplayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roamingTelephonyDisplay");
            int partnerTargetSdkVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partnerTargetSdkVersion");
            int partnerCompileSdkVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partnerCompileSdkVersion");
            int partnerMinSdkVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partnerMinSdkVersion");
            int isFromWorkManagerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFromWorkManager");
            int mslAltitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mslAltitude");
            int mslAltitudeAccuracyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mslAltitudeAccuracy");
            int nrCqiIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nrCqi");
            int cqiTableIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cqiTableIndex");
            // The isSending index is needed because the flag is copied back onto each metric at
            // the end of the loop body, just like every other column.
            int isSendingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSending");
            // The capacity is set to the row count, so adding one metric per row never forces the
            // list to grow. When no rows match, the loop below never runs and the caller receives
            // an empty list, not null.
            metrics = new ArrayList<>(cursor.getCount());

            // A freshly opened cursor sits before its first row, so the first moveToNext lands on
            // row one. moveToNext returns false once the last row has been passed, which ends the
            // loop.
            while (cursor.moveToNext()) {
                // A new metric is built for each row, so no mutable state is shared between the
                // objects placed in the list.
                SpeedtestVideoMetric metric = new SpeedtestVideoMetric();
                // Nullable text columns all follow this shape: an SQL NULL becomes a Java null,
                // and any other value is read with getString. Testing isNull first keeps a missing
                // value distinct from any value actually stored.
                if (cursor.isNull(playlistNameIndex)) {
                    metric.playlistName = null;
                } else {
                    metric.playlistName = cursor.getString(playlistNameIndex);
                }

                if (cursor.isNull(playlistDisplayNameIndex)) {
                    metric.playlistDisplayName = null;
                } else {
                    metric.playlistDisplayName = cursor.getString(playlistDisplayNameIndex);
                }

                if (cursor.isNull(playlistUrlIndex)) {
                    metric.playlistUrl = null;
                } else {
                    metric.playlistUrl = cursor.getString(playlistUrlIndex);
                }

                // error is not read as plain text. The column's string, or null when the column is
                // SQL NULL, is handed to SpeedtestVideoErrorConverter.fromString, and that
                // converter decides what the field ends up holding for a null or a given string.
                metric.error = SpeedtestVideoErrorConverter.fromString(cursor.isNull(errorIndex) ? null
                        : cursor.getString(errorIndex));
                // events goes through VideoPlaybackEventConverter.fromString in the same way. The
                // conversion happens once per row, and if the converter throws, the exception
                // leaves getAll while the finally block still closes the cursor and releases the
                // query.
                metric.events = VideoPlaybackEventConverter.fromString(cursor.isNull(eventsIndex) ? null
                        : cursor.getString(eventsIndex));
                if (cursor.isNull(serverNameIndex)) {
                    metric.serverName = null;
                } else {
                    metric.serverName = cursor.getString(serverNameIndex);
                }

                if (cursor.isNull(cdnLocationIndex)) {
                    metric.cdnLocation = null;
                } else {
                    metric.cdnLocation = cursor.getString(cdnLocationIndex);
                }

                // Nullable numeric columns use the same isNull test, but the non-null branch reads
                // a primitive with getInt and autoboxes it into the field. A stored 1080 therefore
                // becomes Integer 1080, while NULL stays null instead of turning into 0.
                if (cursor.isNull(screenWidthPxIndex)) {
                    metric.screenWidthPx = null;
                } else {
                    metric.screenWidthPx = cursor.getInt(screenWidthPxIndex);
                }

                if (cursor.isNull(screenHeightPxIndex)) {
                    metric.screenHeightPx = null;
                } else {
                    metric.screenHeightPx = cursor.getInt(screenHeightPxIndex);
                }

                if (cursor.isNull(accessTechStartIndex)) {
                    metric.accessTechStart = null;
                } else {
                    metric.accessTechStart = cursor.getString(accessTechStartIndex);
                }

                if (cursor.isNull(accessTechEndIndex)) {
                    metric.accessTechEnd = null;
                } else {
                    metric.accessTechEnd = cursor.getString(accessTechEndIndex);
                }

                if (cursor.isNull(accessTechNumChangesIndex)) {
                    metric.accessTechNumChanges = null;
                } else {
                    metric.accessTechNumChanges = cursor.getInt(accessTechNumChangesIndex);
                }

                // The byte counters are read with getLong, so a total above the int range, for
                // example 5,000,000,000 bytes, is kept whole instead of being cut to 32 bits.
                if (cursor.isNull(bytesSentIndex)) {
                    metric.bytesSent = null;
                } else {
                    metric.bytesSent = cursor.getLong(bytesSentIndex);
                }

                if (cursor.isNull(bytesReceivedIndex)) {
                    metric.bytesReceived = null;
                } else {
                    metric.bytesReceived = cursor.getLong(bytesReceivedIndex);
                }

                // Unlike the columns around it, id has no isNull branch and is read directly as a
                // long.
                metric.id = cursor.getLong(idIndex);
                if (cursor.isNull(mobileClientIdIndex)) {
                    metric.mobileClientId = null;
                } else {
                    metric.mobileClientId = cursor.getString(mobileClientIdIndex);
                }

                if (cursor.isNull(measurementSequenceIdIndex)) {
                    metric.measurementSequenceId = null;
                } else {
                    metric.measurementSequenceId = cursor.getString(measurementSequenceIdIndex);
                }

                if (cursor.isNull(clientIpIndex)) {
                    metric.clientIp = null;
                } else {
                    metric.clientIp = cursor.getString(clientIpIndex);
                }

                // The measurement time is copied as the stored text. Nothing here parses it or
                // checks its format.
                if (cursor.isNull(dateTimeOfMeasurementIndex)) {
                    metric.dateTimeOfMeasurement = null;
                } else {
                    metric.dateTimeOfMeasurement = cursor.getString(dateTimeOfMeasurementIndex);
                }

                // stateDuringMeasurement is read with no isNull branch and assigned as a plain
                // int. signalStrength and interference, a few lines below, are read the same way.
                metric.stateDuringMeasurement = cursor.getInt(stateDuringMeasurementIndex);
                if (cursor.isNull(accessTechnologyIndex)) {
                    metric.accessTechnology = null;
                } else {
                    metric.accessTechnology = cursor.getString(accessTechnologyIndex);
                }

                if (cursor.isNull(accessTypeRawIndex)) {
                    metric.accessTypeRaw = null;
                } else {
                    metric.accessTypeRaw = cursor.getString(accessTypeRawIndex);
                }

                metric.signalStrength = cursor.getInt(signalStrengthIndex);
                metric.interference = cursor.getInt(interferenceIndex);
                if (cursor.isNull(simMCCIndex)) {
                    metric.simMCC = null;
                } else {
                    metric.simMCC = cursor.getString(simMCCIndex);
                }

                if (cursor.isNull(simMNCIndex)) {
                    metric.simMNC = null;
                } else {
                    metric.simMNC = cursor.getString(simMNCIndex);
                }

                if (cursor.isNull(secondarySimMCCIndex)) {
                    metric.secondarySimMCC = null;
                } else {
                    metric.secondarySimMCC = cursor.getString(secondarySimMCCIndex);
                }

                if (cursor.isNull(secondarySimMNCIndex)) {
                    metric.secondarySimMNC = null;
                } else {
                    metric.secondarySimMNC = cursor.getString(secondarySimMNCIndex);
                }

                // numberOfSimSlots and dataSimSlotNumber also have no null path and are read
                // straight with getInt. The MCC and MNC codes around them, by contrast, are
                // nullable text.
                metric.numberOfSimSlots = cursor.getInt(numberOfSimSlotsIndex);
                metric.dataSimSlotNumber = cursor.getInt(dataSimSlotNumberIndex);
                if (cursor.isNull(networkMCCIndex)) {
                    metric.networkMCC = null;
                } else {
                    metric.networkMCC = cursor.getString(networkMCCIndex);
                }

                if (cursor.isNull(networkMNCIndex)) {
                    metric.networkMNC = null;
                } else {
                    metric.networkMNC = cursor.getString(networkMNCIndex);
                }

                // latitude, longitude and gpsAccuracy are read with getDouble and no null check.
                // getDouble keeps the full 64-bit value, whereas getFloat would round it to single
                // precision.
                metric.latitude = cursor.getDouble(latitudeIndex);
                metric.longitude = cursor.getDouble(longitudeIndex);
                metric.gpsAccuracy = cursor.getDouble(gpsAccuracyIndex);
                // cellId and lacId are read as strings with getString. physicalCellId, further
                // down, is read as an int.
                if (cursor.isNull(cellIdIndex)) {
                    metric.cellId = null;
                } else {
                    metric.cellId = cursor.getString(cellIdIndex);
                }

                if (cursor.isNull(lacIdIndex)) {
                    metric.lacId = null;
                } else {
                    metric.lacId = cursor.getString(lacIdIndex);
                }

                if (cursor.isNull(deviceBrandIndex)) {
                    metric.deviceBrand = null;
                } else {
                    metric.deviceBrand = cursor.getString(deviceBrandIndex);
                }

                if (cursor.isNull(deviceModelIndex)) {
                    metric.deviceModel = null;
                } else {
                    metric.deviceModel = cursor.getString(deviceModelIndex);
                }

                if (cursor.isNull(deviceVersionIndex)) {
                    metric.deviceVersion = null;
                } else {
                    metric.deviceVersion = cursor.getString(deviceVersionIndex);
                }

                if (cursor.isNull(sdkVersionNumberIndex)) {
                    metric.sdkVersionNumber = null;
                } else {
                    metric.sdkVersionNumber = cursor.getString(sdkVersionNumberIndex);
                }

                if (cursor.isNull(carrierNameIndex)) {
                    metric.carrierName = null;
                } else {
                    metric.carrierName = cursor.getString(carrierNameIndex);
                }

                if (cursor.isNull(secondaryCarrierNameIndex)) {
                    metric.secondaryCarrierName = null;
                } else {
                    metric.secondaryCarrierName = cursor.getString(secondaryCarrierNameIndex);
                }

                if (cursor.isNull(networkOperatorNameIndex)) {
                    metric.networkOperatorName = null;
                } else {
                    metric.networkOperatorName = cursor.getString(networkOperatorNameIndex);
                }

                if (cursor.isNull(osIndex)) {
                    metric.os = null;
                } else {
                    metric.os = cursor.getString(osIndex);
                }

                if (cursor.isNull(osVersionIndex)) {
                    metric.osVersion = null;
                } else {
                    metric.osVersion = cursor.getString(osVersionIndex);
                }

                if (cursor.isNull(readableDateIndex)) {
                    metric.readableDate = null;
                } else {
                    metric.readableDate = cursor.getString(readableDateIndex);
                }

                // androidSdkInt is a nullable integer, so a row stored without the value yields
                // null here rather than 0.
                if (cursor.isNull(androidSdkIntIndex)) {
                    metric.androidSdkInt = null;
                } else {
                    metric.androidSdkInt = cursor.getInt(androidSdkIntIndex);
                }

                if (cursor.isNull(physicalCellIdIndex)) {
                    metric.physicalCellId = null;
                } else {
                    metric.physicalCellId = cursor.getInt(physicalCellIdIndex);
                }

                if (cursor.isNull(absoluteRfChannelNumberIndex)) {
                    metric.absoluteRfChannelNumber = null;
                } else {
                    metric.absoluteRfChannelNumber = cursor.getInt(absoluteRfChannelNumberIndex);
                }

                if (cursor.isNull(connectionAbsoluteRfChannelNumberIndex)) {
                    metric.connectionAbsoluteRfChannelNumber = null;
                } else {
                    metric.connectionAbsoluteRfChannelNumber = cursor.getInt(connectionAbsoluteRfChannelNumberIndex);
                }

                if (cursor.isNull(cellBandsIndex)) {
                    metric.cellBands = null;
                } else {
                    metric.cellBands = cursor.getString(cellBandsIndex);
                }

                // From channelQualityIndicator through dbm, each signal-quality column is an
                // optional integer. NULL stays null, so a reading that was never taken is not
                // mistaken for a real reading of 0.
                if (cursor.isNull(channelQualityIndicatorIndex)) {
                    metric.channelQualityIndicator = null;
                } else {
                    metric.channelQualityIndicator = cursor.getInt(channelQualityIndicatorIndex);
                }

                if (cursor.isNull(referenceSignalSignalToNoiseRatioIndex)) {
                    metric.referenceSignalSignalToNoiseRatio = null;
                } else {
                    metric.referenceSignalSignalToNoiseRatio = cursor.getInt(referenceSignalSignalToNoiseRatioIndex);
                }

                if (cursor.isNull(referenceSignalReceivedPowerIndex)) {
                    metric.referenceSignalReceivedPower = null;
                } else {
                    metric.referenceSignalReceivedPower = cursor.getInt(referenceSignalReceivedPowerIndex);
                }

                if (cursor.isNull(referenceSignalReceivedQualityIndex)) {
                    metric.referenceSignalReceivedQuality = null;
                } else {
                    metric.referenceSignalReceivedQuality = cursor.getInt(referenceSignalReceivedQualityIndex);
                }

                if (cursor.isNull(receivedSignalStrengthIndicatorIndex)) {
                    metric.receivedSignalStrengthIndicator = null;
                } else {
                    metric.receivedSignalStrengthIndicator = cursor.getInt(receivedSignalStrengthIndicatorIndex);
                }

                if (cursor.isNull(referenceSignalStrengthIndicatorIndex)) {
                    metric.referenceSignalStrengthIndicator = null;
                } else {
                    metric.referenceSignalStrengthIndicator = cursor.getInt(referenceSignalStrengthIndicatorIndex);
                }

                if (cursor.isNull(receivedSignalCodePowerIndex)) {
                    metric.receivedSignalCodePower = null;
                } else {
                    metric.receivedSignalCodePower = cursor.getInt(receivedSignalCodePowerIndex);
                }

                if (cursor.isNull(csiReferenceSignalReceivedPowerIndex)) {
                    metric.csiReferenceSignalReceivedPower = null;
                } else {
                    metric.csiReferenceSignalReceivedPower = cursor.getInt(csiReferenceSignalReceivedPowerIndex);
                }

                if (cursor.isNull(csiReferenceSignalToNoiseAndInterferenceRatioIndex)) {
                    metric.csiReferenceSignalToNoiseAndInterferenceRatio = null;
                } else {
                    metric.csiReferenceSignalToNoiseAndInterferenceRatio = cursor.getInt(csiReferenceSignalToNoiseAndInterferenceRatioIndex);
                }

                if (cursor.isNull(csiReferenceSignalReceivedQualityIndex)) {
                    metric.csiReferenceSignalReceivedQuality = null;
                } else {
                    metric.csiReferenceSignalReceivedQuality = cursor.getInt(csiReferenceSignalReceivedQualityIndex);
                }

                if (cursor.isNull(ssReferenceSignalReceivedPowerIndex)) {
                    metric.ssReferenceSignalReceivedPower = null;
                } else {
                    metric.ssReferenceSignalReceivedPower = cursor.getInt(ssReferenceSignalReceivedPowerIndex);
                }

                if (cursor.isNull(ssReferenceSignalReceivedQualityIndex)) {
                    metric.ssReferenceSignalReceivedQuality = null;
                } else {
                    metric.ssReferenceSignalReceivedQuality = cursor.getInt(ssReferenceSignalReceivedQualityIndex);
                }

                if (cursor.isNull(ssReferenceSignalToNoiseAndInterferenceRatioIndex)) {
                    metric.ssReferenceSignalToNoiseAndInterferenceRatio = null;
                } else {
                    metric.ssReferenceSignalToNoiseAndInterferenceRatio = cursor.getInt(ssReferenceSignalToNoiseAndInterferenceRatioIndex);
                }

                if (cursor.isNull(timingAdvanceIndex)) {
                    metric.timingAdvance = null;
                } else {
                    metric.timingAdvance = cursor.getInt(timingAdvanceIndex);
                }

                if (cursor.isNull(signalStrengthAsuIndex)) {
                    metric.signalStrengthAsu = null;
                } else {
                    metric.signalStrengthAsu = cursor.getInt(signalStrengthAsuIndex);
                }

                if (cursor.isNull(dbmIndex)) {
                    metric.dbm = null;
                } else {
                    metric.dbm = cursor.getInt(dbmIndex);
                }

                // debugString is plain nullable text, copied unchanged.
                if (cursor.isNull(debugStringIndex)) {
                    metric.debugString = null;
                } else {
                    metric.debugString = cursor.getString(debugStringIndex);
                }

                // Nullable booleans are stored as integers; null stays null, non-zero is true.
                Integer isDcNrRestrictedValue;
                if (cursor.isNull(isDcNrRestrictedIndex)) {
                    isDcNrRestrictedValue = null;
                } else {
                    isDcNrRestrictedValue = cursor.getInt(isDcNrRestrictedIndex);
                }

                // Worked values: a stored 1 gives true, 0 gives false, 2 also gives true, and NULL
                // gives null.
                metric.isDcNrRestricted = isDcNrRestrictedValue == null ? null : isDcNrRestrictedValue != 0;
                Integer isNrAvailableValue;
                if (cursor.isNull(isNrAvailableIndex)) {
                    isNrAvailableValue = null;
                } else {
                    isNrAvailableValue = cursor.getInt(isNrAvailableIndex);
                }

                metric.isNrAvailable = isNrAvailableValue == null ? null : isNrAvailableValue != 0;
                Integer isEnDcAvailableValue;
                if (cursor.isNull(isEnDcAvailableIndex)) {
                    isEnDcAvailableValue = null;
                } else {
                    isEnDcAvailableValue = cursor.getInt(isEnDcAvailableIndex);
                }

                metric.isEnDcAvailable = isEnDcAvailableValue == null ? null : isEnDcAvailableValue != 0;
                // nrState is read as text, while nrFrequencyRange just below is read as a nullable
                // integer.
                if (cursor.isNull(nrStateIndex)) {
                    metric.nrState = null;
                } else {
                    metric.nrState = cursor.getString(nrStateIndex);
                }

                if (cursor.isNull(nrFrequencyRangeIndex)) {
                    metric.nrFrequencyRange = null;
                } else {
                    metric.nrFrequencyRange = cursor.getInt(nrFrequencyRangeIndex);
                }

                // The same three-way mapping to null, false or true is used here and for each
                // later pair of a temporary Integer followed by a Boolean field in this loop.
                Integer isUsingCarrierAggregationValue;
                if (cursor.isNull(isUsingCarrierAggregationIndex)) {
                    isUsingCarrierAggregationValue = null;
                } else {
                    isUsingCarrierAggregationValue = cursor.getInt(isUsingCarrierAggregationIndex);
                }

                metric.isUsingCarrierAggregation = isUsingCarrierAggregationValue == null ? null : isUsingCarrierAggregationValue != 0;
                if (cursor.isNull(vopsSupportIndex)) {
                    metric.vopsSupport = null;
                } else {
                    metric.vopsSupport = cursor.getInt(vopsSupportIndex);
                }

                if (cursor.isNull(cellBandwidthsIndex)) {
                    metric.cellBandwidths = null;
                } else {
                    metric.cellBandwidths = cursor.getString(cellBandwidthsIndex);
                }

                if (cursor.isNull(additionalPlmnsIndex)) {
                    metric.additionalPlmns = null;
                } else {
                    metric.additionalPlmns = cursor.getString(additionalPlmnsIndex);
                }

                // altitude has no null branch and is read as a double. The three location readings
                // that follow are nullable floats instead.
                metric.altitude = cursor.getDouble(altitudeIndex);
                // locationSpeed, locationSpeedAccuracy and gpsVerticalAccuracy are read with
                // getFloat, so they keep single precision and can be null, unlike altitude just
                // above.
                if (cursor.isNull(locationSpeedIndex)) {
                    metric.locationSpeed = null;
                } else {
                    metric.locationSpeed = cursor.getFloat(locationSpeedIndex);
                }

                if (cursor.isNull(locationSpeedAccuracyIndex)) {
                    metric.locationSpeedAccuracy = null;
                } else {
                    metric.locationSpeedAccuracy = cursor.getFloat(locationSpeedAccuracyIndex);
                }

                if (cursor.isNull(gpsVerticalAccuracyIndex)) {
                    metric.gpsVerticalAccuracy = null;
                } else {
                    metric.gpsVerticalAccuracy = cursor.getFloat(gpsVerticalAccuracyIndex);
                }

                // The getRestrictBackgroundStatus column is read as a plain int with no null
                // branch. The field keeps the column's name as it stands.
                metric.getRestrictBackgroundStatus = cursor.getInt(getRestrictBackgroundStatusIndex);
                if (cursor.isNull(cellTypeIndex)) {
                    metric.cellType = null;
                } else {
                    metric.cellType = cursor.getString(cellTypeIndex);
                }

                // The network flags from here through isRoaming each map a nullable integer column
                // to a nullable Boolean, using the pattern described above.
                Integer isDefaultNetworkActiveValue;
                if (cursor.isNull(isDefaultNetworkActiveIndex)) {
                    isDefaultNetworkActiveValue = null;
                } else {
                    isDefaultNetworkActiveValue = cursor.getInt(isDefaultNetworkActiveIndex);
                }

                metric.isDefaultNetworkActive = isDefaultNetworkActiveValue == null ? null : isDefaultNetworkActiveValue != 0;
                Integer isWifiConnectedValue;
                if (cursor.isNull(isWifiConnectedIndex)) {
                    isWifiConnectedValue = null;
                } else {
                    isWifiConnectedValue = cursor.getInt(isWifiConnectedIndex);
                }

                metric.isWifiConnected = isWifiConnectedValue == null ? null : isWifiConnectedValue != 0;
                Integer isWifiConnectedOrConnectingValue;
                if (cursor.isNull(isWifiConnectedOrConnectingIndex)) {
                    isWifiConnectedOrConnectingValue = null;
                } else {
                    isWifiConnectedOrConnectingValue = cursor.getInt(isWifiConnectedOrConnectingIndex);
                }

                metric.isWifiConnectedOrConnecting = isWifiConnectedOrConnectingValue == null ? null : isWifiConnectedOrConnectingValue != 0;
                Integer isActiveNetworkMeteredValue;
                if (cursor.isNull(isActiveNetworkMeteredIndex)) {
                    isActiveNetworkMeteredValue = null;
                } else {
                    isActiveNetworkMeteredValue = cursor.getInt(isActiveNetworkMeteredIndex);
                }

                metric.isActiveNetworkMetered = isActiveNetworkMeteredValue == null ? null : isActiveNetworkMeteredValue != 0;
                Integer isOnScreenValue;
                if (cursor.isNull(isOnScreenIndex)) {
                    isOnScreenValue = null;
                } else {
                    isOnScreenValue = cursor.getInt(isOnScreenIndex);
                }

                metric.isOnScreen = isOnScreenValue == null ? null : isOnScreenValue != 0;
                Integer isRoamingValue;
                if (cursor.isNull(isRoamingIndex)) {
                    isRoamingValue = null;
                } else {
                    isRoamingValue = cursor.getInt(isRoamingIndex);
                }

                metric.isRoaming = isRoamingValue == null ? null : isRoamingValue != 0;
                // locationAge is read without a null test, while locationSource, just after it, is
                // nullable text.
                metric.locationAge = cursor.getInt(locationAgeIndex);
                if (cursor.isNull(locationSourceIndex)) {
                    metric.locationSource = null;
                } else {
                    metric.locationSource = cursor.getString(locationSourceIndex);
                }

                // overrideNetworkType, accessNetworkTechnologyRaw and telephonyNetworkType are
                // nullable integers. Each keeps NULL as null.
                if (cursor.isNull(overrideNetworkTypeIndex)) {
                    metric.overrideNetworkType = null;
                } else {
                    metric.overrideNetworkType = cursor.getInt(overrideNetworkTypeIndex);
                }

                if (cursor.isNull(accessNetworkTechnologyRawIndex)) {
                    metric.accessNetworkTechnologyRaw = null;
                } else {
                    metric.accessNetworkTechnologyRaw = cursor.getInt(accessNetworkTechnologyRawIndex);
                }

                if (cursor.isNull(telephonyNetworkTypeIndex)) {
                    metric.telephonyNetworkType = null;
                } else {
                    metric.telephonyNetworkType = cursor.getInt(telephonyNetworkTypeIndex);
                }

                // anonymize is a nullable flag. A row with no stored value comes back as null,
                // which is kept separate from an explicit false.
                Integer anonymizeValue;
                if (cursor.isNull(anonymizeIndex)) {
                    anonymizeValue = null;
                } else {
                    anonymizeValue = cursor.getInt(anonymizeIndex);
                }

                metric.anonymize = anonymizeValue == null ? null : anonymizeValue != 0;
                if (cursor.isNull(sdkOriginIndex)) {
                    metric.sdkOrigin = null;
                } else {
                    metric.sdkOrigin = cursor.getString(sdkOriginIndex);
                }

                Integer isRootedValue;
                if (cursor.isNull(isRootedIndex)) {
                    isRootedValue = null;
                } else {
                    isRootedValue = cursor.getInt(isRootedIndex);
                }

                metric.isRooted = isRootedValue == null ? null : isRootedValue != 0;
                Integer isConnectedToVpnValue;
                if (cursor.isNull(isConnectedToVpnIndex)) {
                    isConnectedToVpnValue = null;
                } else {
                    isConnectedToVpnValue = cursor.getInt(isConnectedToVpnIndex);
                }

                metric.isConnectedToVpn = isConnectedToVpnValue == null ? null : isConnectedToVpnValue != 0;
                // linkDownstreamBandwidth, linkUpstreamBandwidth and latencyType are read as plain
                // ints with no null branch.
                metric.linkDownstreamBandwidth = cursor.getInt(linkDownstreamBandwidthIndex);
                metric.linkUpstreamBandwidth = cursor.getInt(linkUpstreamBandwidthIndex);
                metric.latencyType = cursor.getInt(latencyTypeIndex);
                // serverIp, privateIp and gatewayIp are stored and returned as text, with NULL
                // kept as null. Nothing here validates their format.
                if (cursor.isNull(serverIpIndex)) {
                    metric.serverIp = null;
                } else {
                    metric.serverIp = cursor.getString(serverIpIndex);
                }

                if (cursor.isNull(privateIpIndex)) {
                    metric.privateIp = null;
                } else {
                    metric.privateIp = cursor.getString(privateIpIndex);
                }

                if (cursor.isNull(gatewayIpIndex)) {
                    metric.gatewayIp = null;
                } else {
                    metric.gatewayIp = cursor.getString(gatewayIpIndex);
                }

                // locationPermissionState and serviceStateStatus are nullable integers, while
                // serviceStateRaw, after them, is nullable text.
                if (cursor.isNull(locationPermissionStateIndex)) {
                    metric.locationPermissionState = null;
                } else {
                    metric.locationPermissionState = cursor.getInt(locationPermissionStateIndex);
                }

                if (cursor.isNull(serviceStateStatusIndex)) {
                    metric.serviceStateStatus = null;
                } else {
                    metric.serviceStateStatus = cursor.getInt(serviceStateStatusIndex);
                }

                if (cursor.isNull(serviceStateRawIndex)) {
                    metric.serviceStateRaw = null;
                } else {
                    metric.serviceStateRaw = cursor.getString(serviceStateRawIndex);
                }

                // isNrCellSeen and isReadPhoneStatePermissionGranted are nullable flags read
                // through a temporary Integer.
                Integer isNrCellSeenValue;
                if (cursor.isNull(isNrCellSeenIndex)) {
                    isNrCellSeenValue = null;
                } else {
                    isNrCellSeenValue = cursor.getInt(isNrCellSeenIndex);
                }

                metric.isNrCellSeen = isNrCellSeenValue == null ? null : isNrCellSeenValue != 0;
                Integer isReadPhoneStatePermissionGrantedValue;
                if (cursor.isNull(isReadPhoneStatePermissionGrantedIndex)) {
                    isReadPhoneStatePermissionGrantedValue = null;
                } else {
                    isReadPhoneStatePermissionGrantedValue = cursor.getInt(isReadPhoneStatePermissionGrantedIndex);
                }

                metric.isReadPhoneStatePermissionGranted = isReadPhoneStatePermissionGrantedValue == null ? null : isReadPhoneStatePermissionGrantedValue != 0;
                if (cursor.isNull(appVersionNameIndex)) {
                    metric.appVersionName = null;
                } else {
                    metric.appVersionName = cursor.getString(appVersionNameIndex);
                }

                // appVersionCode and appLastUpdateTime are read as longs with no null test.
                // getLong keeps values above 2,147,483,647, which getInt would truncate.
                metric.appVersionCode = cursor.getLong(appVersionCodeIndex);
                metric.appLastUpdateTime = cursor.getLong(appLastUpdateTimeIndex);
                // duplexModeState, dozeModeState and callState are plain ints with no null branch.
                metric.duplexModeState = cursor.getInt(duplexModeStateIndex);
                metric.dozeModeState = cursor.getInt(dozeModeStateIndex);
                metric.callState = cursor.getInt(callStateIndex);
                // buildDevice, buildHardware, buildProduct and appId are nullable text columns
                // copied unchanged.
                if (cursor.isNull(buildDeviceIndex)) {
                    metric.buildDevice = null;
                } else {
                    metric.buildDevice = cursor.getString(buildDeviceIndex);
                }

                if (cursor.isNull(buildHardwareIndex)) {
                    metric.buildHardware = null;
                } else {
                    metric.buildHardware = cursor.getString(buildHardwareIndex);
                }

                if (cursor.isNull(buildProductIndex)) {
                    metric.buildProduct = null;
                } else {
                    metric.buildProduct = cursor.getString(buildProductIndex);
                }

                if (cursor.isNull(appIdIndex)) {
                    metric.appId = null;
                } else {
                    metric.appId = cursor.getString(appIdIndex);
                }

                // metricId is read as a plain int with no null test, unlike id above, which is
                // read as a long.
                metric.metricId = cursor.getInt(metricIdIndex);
                if (cursor.isNull(externalDeviceIdIndex)) {
                    metric.externalDeviceId = null;
                } else {
                    metric.externalDeviceId = cursor.getString(externalDeviceIdIndex);
                }

                // The secondary cell fields repeat the typing of the primary ones: secondaryCellId
                // and secondaryLacId are text, while secondaryPhysicalCellId and
                // secondaryAbsoluteRfChannelNumber are nullable integers.
                if (cursor.isNull(secondaryCellIdIndex)) {
                    metric.secondaryCellId = null;
                } else {
                    metric.secondaryCellId = cursor.getString(secondaryCellIdIndex);
                }

                if (cursor.isNull(secondaryPhysicalCellIdIndex)) {
                    metric.secondaryPhysicalCellId = null;
                } else {
                    metric.secondaryPhysicalCellId = cursor.getInt(secondaryPhysicalCellIdIndex);
                }

                if (cursor.isNull(secondaryAbsoluteRfChannelNumberIndex)) {
                    metric.secondaryAbsoluteRfChannelNumber = null;
                } else {
                    metric.secondaryAbsoluteRfChannelNumber = cursor.getInt(secondaryAbsoluteRfChannelNumberIndex);
                }

                if (cursor.isNull(secondaryLacIdIndex)) {
                    metric.secondaryLacId = null;
                } else {
                    metric.secondaryLacId = cursor.getString(secondaryLacIdIndex);
                }

                // ispId, baseStationIdentityCode and bitErrorRate are nullable integers, so a
                // missing value stays null.
                if (cursor.isNull(ispIdIndex)) {
                    metric.ispId = null;
                } else {
                    metric.ispId = cursor.getInt(ispIdIndex);
                }

                if (cursor.isNull(baseStationIdentityCodeIndex)) {
                    metric.baseStationIdentityCode = null;
                } else {
                    metric.baseStationIdentityCode = cursor.getInt(baseStationIdentityCodeIndex);
                }

                if (cursor.isNull(bitErrorRateIndex)) {
                    metric.bitErrorRate = null;
                } else {
                    metric.bitErrorRate = cursor.getInt(bitErrorRateIndex);
                }

                // isRegistered is a non-nullable boolean. With no isNull branch, only the int
                // value decides it: 0 gives false, and 1 or any other non-zero value gives true.
                metric.isRegistered = cursor.getInt(isRegisteredIndex) != 0;
                if (cursor.isNull(ecNoIndex)) {
                    metric.ecNo = null;
                } else {
                    metric.ecNo = cursor.getInt(ecNoIndex);
                }

                // tac is read as text, not as a number, and NULL is kept as null.
                if (cursor.isNull(tacIndex)) {
                    metric.tac = null;
                } else {
                    metric.tac = cursor.getString(tacIndex);
                }

                // The four satellite and non-terrestrial flags each use the nullable
                // Integer-to-Boolean mapping, so each can come back as null, false or true
                // independently.
                Integer isSatelliteSupportedValue;
                if (cursor.isNull(isSatelliteSupportedIndex)) {
                    isSatelliteSupportedValue = null;
                } else {
                    isSatelliteSupportedValue = cursor.getInt(isSatelliteSupportedIndex);
                }

                metric.isSatelliteSupported = isSatelliteSupportedValue == null ? null : isSatelliteSupportedValue != 0;
                Integer isSatelliteEnabledValue;
                if (cursor.isNull(isSatelliteEnabledIndex)) {
                    isSatelliteEnabledValue = null;
                } else {
                    isSatelliteEnabledValue = cursor.getInt(isSatelliteEnabledIndex);
                }

                metric.isSatelliteEnabled = isSatelliteEnabledValue == null ? null : isSatelliteEnabledValue != 0;
                Integer isNonTerrestrialNetworkValue;
                if (cursor.isNull(isNonTerrestrialNetworkIndex)) {
                    isNonTerrestrialNetworkValue = null;
                } else {
                    isNonTerrestrialNetworkValue = cursor.getInt(isNonTerrestrialNetworkIndex);
                }

                metric.isNonTerrestrialNetwork = isNonTerrestrialNetworkValue == null ? null : isNonTerrestrialNetworkValue != 0;
                Integer isUsingNonTerrestrialNetworkValue;
                if (cursor.isNull(isUsingNonTerrestrialNetworkIndex)) {
                    isUsingNonTerrestrialNetworkValue = null;
                } else {
                    isUsingNonTerrestrialNetworkValue = cursor.getInt(isUsingNonTerrestrialNetworkIndex);
                }

                metric.isUsingNonTerrestrialNetwork = isUsingNonTerrestrialNetworkValue == null ? null : isUsingNonTerrestrialNetworkValue != 0;
                if (cursor.isNull(satelliteTechnologyIndex)) {
                    metric.satelliteTechnology = null;
                } else {
                    metric.satelliteTechnology = cursor.getString(satelliteTechnologyIndex);
                }

                // activeCellInfoList is held as a single string. Nothing here splits or parses it
                // into separate entries.
                if (cursor.isNull(activeCellInfoListIndex)) {
                    metric.activeCellInfoList = null;
                } else {
                    metric.activeCellInfoList = cursor.getString(activeCellInfoListIndex);
                }

                // The uptime and UTC values are millisecond counts. Such counts pass the int limit
                // of 2,147,483,647 after about 24.8 days' worth of milliseconds, so getLong is
                // needed to keep them whole.
                metric.currentDeviceUptimeMs = cursor.getLong(currentDeviceUptimeMsIndex);
                metric.currentUtcMs = cursor.getLong(currentUtcMsIndex);
                if (cursor.isNull(networkRegistrationInfoRawIndex)) {
                    metric.networkRegistrationInfoRaw = null;
                } else {
                    metric.networkRegistrationInfoRaw = cursor.getString(networkRegistrationInfoRawIndex);
                }

                // Each of the four roaming fields is a nullable flag stored as an integer and read
                // through a temporary Integer, keeping NULL distinct from false.
                Integer roamingServiceStateValue;
                if (cursor.isNull(roamingServiceStateIndex)) {
                    roamingServiceStateValue = null;
                } else {
                    roamingServiceStateValue = cursor.getInt(roamingServiceStateIndex);
                }

                metric.roamingServiceState = roamingServiceStateValue == null ? null : roamingServiceStateValue != 0;
                Integer roamingNetworkManagerValue;
                if (cursor.isNull(roamingNetworkManagerIndex)) {
                    roamingNetworkManagerValue = null;
                } else {
                    roamingNetworkManagerValue = cursor.getInt(roamingNetworkManagerIndex);
                }

                metric.roamingNetworkManager = roamingNetworkManagerValue == null ? null : roamingNetworkManagerValue != 0;
                Integer roamingNetworkInfoValue;
                if (cursor.isNull(roamingNetworkInfoIndex)) {
                    roamingNetworkInfoValue = null;
                } else {
                    roamingNetworkInfoValue = cursor.getInt(roamingNetworkInfoIndex);
                }

                metric.roamingNetworkInfo = roamingNetworkInfoValue == null ? null : roamingNetworkInfoValue != 0;
                Integer roamingTelephonyDisplayValue;
                if (cursor.isNull(roamingTelephonyDisplayIndex)) {
                    roamingTelephonyDisplayValue = null;
                } else {
                    roamingTelephonyDisplayValue = cursor.getInt(roamingTelephonyDisplayIndex);
                }

                metric.roamingTelephonyDisplay = roamingTelephonyDisplayValue == null ? null : roamingTelephonyDisplayValue != 0;
                // The three partner SDK version columns are nullable integers, so a row stored
                // without them yields null rather than 0.
                if (cursor.isNull(partnerTargetSdkVersionIndex)) {
                    metric.partnerTargetSdkVersion = null;
                } else {
                    metric.partnerTargetSdkVersion = cursor.getInt(partnerTargetSdkVersionIndex);
                }

                if (cursor.isNull(partnerCompileSdkVersionIndex)) {
                    metric.partnerCompileSdkVersion = null;
                } else {
                    metric.partnerCompileSdkVersion = cursor.getInt(partnerCompileSdkVersionIndex);
                }

                if (cursor.isNull(partnerMinSdkVersionIndex)) {
                    metric.partnerMinSdkVersion = null;
                } else {
                    metric.partnerMinSdkVersion = cursor.getInt(partnerMinSdkVersionIndex);
                }

                // isFromWorkManager uses the same nullable-flag mapping as the other Boolean
                // fields above.
                Integer isFromWorkManagerValue;
                if (cursor.isNull(isFromWorkManagerIndex)) {
                    isFromWorkManagerValue = null;
                } else {
                    isFromWorkManagerValue = cursor.getInt(isFromWorkManagerIndex);
                }

                metric.isFromWorkManager = isFromWorkManagerValue == null ? null : isFromWorkManagerValue != 0;
                // mslAltitude and mslAltitudeAccuracy are read as doubles with no null branch,
                // unlike the nullable float location fields earlier.
                metric.mslAltitude = cursor.getDouble(mslAltitudeIndex);
                metric.mslAltitudeAccuracy = cursor.getDouble(mslAltitudeAccuracyIndex);
                // nrCqi is kept as text, while cqiTableIndex, just after it, is a nullable
                // integer.
                if (cursor.isNull(nrCqiIndex)) {
                    metric.nrCqi = null;
                } else {
                    metric.nrCqi = cursor.getString(nrCqiIndex);
                }

                if (cursor.isNull(cqiTableIndexIndex)) {
                    metric.cqiTableIndex = null;
                } else {
                    metric.cqiTableIndex = cursor.getInt(cqiTableIndexIndex);
                }

                // Rows reach this point only because isSending = 0 matched, so this normally
                // yields false. The value is still read from the column rather than assumed.
                metric.isSending = cursor.getInt(isSendingIndex) != 0;
                // Metrics are appended in cursor order. The query has no ORDER BY, so that order
                // is whatever SQLite returns, not a guaranteed sort.
                metrics.add(metric);
            }
        } finally {
            // The cursor is closed on both paths. If any read or converter call above throws, the
            // exception propagates after this cleanup and no list is returned.
            cursor.close();
            // Returns the RoomSQLiteQuery to Room's pool. It happens after the cursor is closed,
            // and the query object must not be used again after this call.
            query.release();
        }

        // Reached only when every row was read without an exception. The caller receives a newly
        // built ArrayList that no field of this class keeps a reference to.
        return metrics;
    }
}
