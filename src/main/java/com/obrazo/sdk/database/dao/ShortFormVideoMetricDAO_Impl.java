/*
 * Stores, reads and clears short-form video metric records through a Room database, implementing
 * ShortFormVideoMetricDAO on top of SDKRoomDatabase_Impl. The constructor builds the helpers once
 * and keeps them in final fields, so no setup call is needed before use and the methods can be
 * called in any order. insert and insertAll pass records to insertAdapter inside a transaction.
 * getAll runs a fixed SELECT, keeps only rows whose isSending column is 0, and copies every column
 * into a fresh ShortFormVideoMetric. deleteAll executes the statement held by deleteAllStatement
 * inside its own transaction, and each of the four DAO methods first calls
 * database.assertNotSuspendingTransaction.
 */
package com.obrazo.sdk.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obrazo.sdk.database.SDKRoomDatabase_Impl;
import com.obrazo.sdk.networking.beans.request.ShortFormVideoMetric;
import com.obrazo.sdk.networking.beans.response.ShortFormVideoSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The class's only state is three final fields assigned in the constructor and never reassigned.
 * Each call's cursor, query object, acquired statement and transaction are local to that call, so
 * nothing carries over from one call to the next except what the database itself holds.
 */
public final class ShortFormVideoMetricDAO_Impl implements ShortFormVideoMetricDAO {
  /**
   * The database that every method runs against. It supplies the transaction calls and the
   * coroutine-context assertion, it is passed to DBUtil.query, and it is handed to each helper in
   * the constructor, so the helpers and this class all work on the same database instance.
   */
  public final SDKRoomDatabase_Impl database;

  /**
   * The write helper shared by insert and insertAll. It is called with a single metric in one
   * place and with a list in the other, so its insert accepts both forms. Both callers wrap the
   * call in a transaction, so whatever statements it runs commit or roll back together.
   */
  public final TtiDAO_Impl$InsertionAdapter insertAdapter;

  /**
   * The statement helper used only by deleteAll, which acquires a statement from it on each call
   * and hands it back when the call ends.
   */
  public final SpeedtestVideoDeleteStatement deleteAllStatement;

  /**
   * Stores database without checking it for null and passes the same instance to each helper. The
   * int given to each helper constructor is forwarded exactly as written.
   */
  public ShortFormVideoMetricDAO_Impl(final SDKRoomDatabase_Impl database) {
    this.database = database;
    // Built once with the database and the int 14, then reused by both insert methods for the life
    // of this DAO.
    this.insertAdapter = new TtiDAO_Impl$InsertionAdapter(database, 14);
    // The instance is not kept.
    new GameMetricDAO_Impl$DeletionOrUpdateAdapter(database, 2);
    // Built once with the database and the int 20 and reused by every deleteAll call through
    // acquire and release, so no new helper object is created per delete.
    this.deleteAllStatement = new SpeedtestVideoDeleteStatement(database, 20);
  }

  /**
   * Writes one metric in its own transaction. Control returns only after the transaction has
   * ended. If insertAdapter.insert throws, endTransaction still runs in finally, the work is
   * rolled back because the success mark was never set, and the exception then reaches the caller.
   */
  @Override
  public final void insert(final ShortFormVideoMetric sfvm) {
    // Runs before beginTransaction so that a call from a coroutine context that inherited a
    // suspending transaction it is not part of fails at once with an exception. Without this
    // check, such a call would open a blocking transaction alongside the suspending one.
    database.assertNotSuspendingTransaction();
    // Makes the adapter's work atomic. Everything between here and endTransaction is committed
    // only if setTransactionSuccessful is reached first.
    database.beginTransaction();
    try {
      // Leaves the actual write, including how the metric's fields are bound, to insertAdapter.
      // This method adds only the transaction around it.
      insertAdapter.insert(sfvm);
      // Reached only when the adapter returned normally. Setting the success mark here is what
      // lets endTransaction commit instead of rolling back.
      database.setTransactionSuccessful();
    } finally {
      // Sits in finally so the transaction is closed both after success and after a throw.
      // Skipping it would leave the transaction open on the connection, and later work on that
      // connection would run inside it.
      database.endTransaction();
    }
  }

  /**
   * Returns a new list holding every stored metric whose isSending column equals 0. When no row
   * matches, the list is empty rather than null. All rows are copied into objects before the
   * cursor closes, so the returned items do not depend on the cursor afterwards.
   */
  @Override
  public final ArrayList<ShortFormVideoMetric> getAll() throws IOException {
    // The filter keeps only rows with isSending exactly 0. A row storing 1 is skipped, and so is a
    // row storing NULL, because NULL = 0 is not true in SQL. SELECT * returns the columns in table
    // order, which is why each column is found by name below instead of by position.
    final String _sql = "SELECT * from shortformvideometric WHERE isSending = 0";
    // Uses zero bind arguments because the SQL has no placeholders. The query object comes from
    // Room's shared pool and has to be given back, which the finally block does with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Sits after the query object is acquired but before the cursor is opened, so reads get the
    // same coroutine-context guard as writes.
    database.assertNotSuspendingTransaction();
    // The false argument tells DBUtil not to copy the result into memory, and null passes no
    // cancellation signal. The returned cursor therefore reads rows straight from the database and
    // must be closed, which the finally block does.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Each column position is looked up once, before the row loop, so each row is then read by
      // int index instead of by name. getColumnIndexOrThrow throws IllegalArgumentException when a
      // name is not in the result set. A table lacking any of these columns therefore makes getAll
      // fail before any row is read, and finally still closes the cursor.
      final int _cursorIndexOfVideoSource = CursorUtil.getColumnIndexOrThrow(_cursor, "videoSource");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUrl");
      final int _cursorIndexOfVideoInitialBufferingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoInitialBufferingTime");
      final int _cursorIndexOfVideoRebufferingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoRebufferingTime");
      final int _cursorIndexOfVideoRebufferingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "videoRebufferingCount");
      final int _cursorIndexOfVideoStalledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoStalledTime");
      final int _cursorIndexOfVideoStalledCount = CursorUtil.getColumnIndexOrThrow(_cursor, "videoStalledCount");
      final int _cursorIndexOfIsVideoFailsToStart = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideoFailsToStart");
      final int _cursorIndexOfVideoTimeToStart = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTimeToStart");
      final int _cursorIndexOfInStreamFailure = CursorUtil.getColumnIndexOrThrow(_cursor, "inStreamFailure");
      final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLength");
      final int _cursorIndexOfVideoQualityTime144p = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQualityTime144p");
      final int _cursorIndexOfVideoQualityTime240p = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQualityTime240p");
      final int _cursorIndexOfVideoQualityTime360p = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQualityTime360p");
      final int _cursorIndexOfVideoQualityTime480p = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQualityTime480p");
      final int _cursorIndexOfVideoQualityTime720p = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQualityTime720p");
      final int _cursorIndexOfVideoQualityTime1080p = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQualityTime1080p");
      final int _cursorIndexOfVideoQualityTime1440p = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQualityTime1440p");
      final int _cursorIndexOfVideoQualityTime2160p = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQualityTime2160p");
      final int _cursorIndexOfVideoQualityTimeHighRes = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQualityTimeHighRes");
      final int _cursorIndexOfVideoQualityTimeDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQualityTimeDefault");
      final int _cursorIndexOfVideoQualityTimeUnknown = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQualityTimeUnknown");
      final int _cursorIndexOfAccessTechStart = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTechStart");
      final int _cursorIndexOfAccessTechEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTechEnd");
      final int _cursorIndexOfAccessTechNumChanges = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTechNumChanges");
      final int _cursorIndexOfBytesSent = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesSent");
      final int _cursorIndexOfBytesReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "bytesReceived");
      // The id column is found by name like the others. Its place in this list does not need to
      // match its place in the table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMobileClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileClientId");
      final int _cursorIndexOfMeasurementSequenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementSequenceId");
      final int _cursorIndexOfClientIp = CursorUtil.getColumnIndexOrThrow(_cursor, "clientIp");
      final int _cursorIndexOfDateTimeOfMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeOfMeasurement");
      final int _cursorIndexOfStateDuringMeasurement = CursorUtil.getColumnIndexOrThrow(_cursor, "stateDuringMeasurement");
      final int _cursorIndexOfAccessTechnology = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTechnology");
      final int _cursorIndexOfAccessTypeRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTypeRaw");
      final int _cursorIndexOfSignalStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "signalStrength");
      final int _cursorIndexOfInterference = CursorUtil.getColumnIndexOrThrow(_cursor, "interference");
      final int _cursorIndexOfSimMCC = CursorUtil.getColumnIndexOrThrow(_cursor, "simMCC");
      final int _cursorIndexOfSimMNC = CursorUtil.getColumnIndexOrThrow(_cursor, "simMNC");
      final int _cursorIndexOfSecondarySimMCC = CursorUtil.getColumnIndexOrThrow(_cursor, "secondarySimMCC");
      final int _cursorIndexOfSecondarySimMNC = CursorUtil.getColumnIndexOrThrow(_cursor, "secondarySimMNC");
      final int _cursorIndexOfNumberOfSimSlots = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfSimSlots");
      final int _cursorIndexOfDataSimSlotNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSimSlotNumber");
      final int _cursorIndexOfNetworkMCC = CursorUtil.getColumnIndexOrThrow(_cursor, "networkMCC");
      final int _cursorIndexOfNetworkMNC = CursorUtil.getColumnIndexOrThrow(_cursor, "networkMNC");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfGpsAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsAccuracy");
      final int _cursorIndexOfCellId = CursorUtil.getColumnIndexOrThrow(_cursor, "cellId");
      final int _cursorIndexOfLacId = CursorUtil.getColumnIndexOrThrow(_cursor, "lacId");
      final int _cursorIndexOfDeviceBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceBrand");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final int _cursorIndexOfDeviceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceVersion");
      final int _cursorIndexOfSdkVersionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sdkVersionNumber");
      final int _cursorIndexOfCarrierName = CursorUtil.getColumnIndexOrThrow(_cursor, "carrierName");
      final int _cursorIndexOfSecondaryCarrierName = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryCarrierName");
      final int _cursorIndexOfNetworkOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "networkOperatorName");
      final int _cursorIndexOfOs = CursorUtil.getColumnIndexOrThrow(_cursor, "os");
      final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "osVersion");
      final int _cursorIndexOfReadableDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readableDate");
      final int _cursorIndexOfAndroidSdkInt = CursorUtil.getColumnIndexOrThrow(_cursor, "androidSdkInt");
      final int _cursorIndexOfPhysicalCellId = CursorUtil.getColumnIndexOrThrow(_cursor, "physicalCellId");
      final int _cursorIndexOfAbsoluteRfChannelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "absoluteRfChannelNumber");
      final int _cursorIndexOfConnectionAbsoluteRfChannelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionAbsoluteRfChannelNumber");
      final int _cursorIndexOfCellBands = CursorUtil.getColumnIndexOrThrow(_cursor, "cellBands");
      final int _cursorIndexOfChannelQualityIndicator = CursorUtil.getColumnIndexOrThrow(_cursor, "channelQualityIndicator");
      final int _cursorIndexOfReferenceSignalSignalToNoiseRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceSignalSignalToNoiseRatio");
      final int _cursorIndexOfReferenceSignalReceivedPower = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceSignalReceivedPower");
      final int _cursorIndexOfReferenceSignalReceivedQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceSignalReceivedQuality");
      final int _cursorIndexOfReceivedSignalStrengthIndicator = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedSignalStrengthIndicator");
      final int _cursorIndexOfReferenceSignalStrengthIndicator = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceSignalStrengthIndicator");
      final int _cursorIndexOfReceivedSignalCodePower = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedSignalCodePower");
      final int _cursorIndexOfCsiReferenceSignalReceivedPower = CursorUtil.getColumnIndexOrThrow(_cursor, "csiReferenceSignalReceivedPower");
      final int _cursorIndexOfCsiReferenceSignalToNoiseAndInterferenceRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "csiReferenceSignalToNoiseAndInterferenceRatio");
      final int _cursorIndexOfCsiReferenceSignalReceivedQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "csiReferenceSignalReceivedQuality");
      final int _cursorIndexOfSsReferenceSignalReceivedPower = CursorUtil.getColumnIndexOrThrow(_cursor, "ssReferenceSignalReceivedPower");
      final int _cursorIndexOfSsReferenceSignalReceivedQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "ssReferenceSignalReceivedQuality");
      final int _cursorIndexOfSsReferenceSignalToNoiseAndInterferenceRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ssReferenceSignalToNoiseAndInterferenceRatio");
      final int _cursorIndexOfTimingAdvance = CursorUtil.getColumnIndexOrThrow(_cursor, "timingAdvance");
      final int _cursorIndexOfSignalStrengthAsu = CursorUtil.getColumnIndexOrThrow(_cursor, "signalStrengthAsu");
      final int _cursorIndexOfDbm = CursorUtil.getColumnIndexOrThrow(_cursor, "dbm");
      final int _cursorIndexOfDebugString = CursorUtil.getColumnIndexOrThrow(_cursor, "debugString");
      final int _cursorIndexOfIsDcNrRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDcNrRestricted");
      final int _cursorIndexOfIsNrAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isNrAvailable");
      final int _cursorIndexOfIsEnDcAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnDcAvailable");
      final int _cursorIndexOfNrState = CursorUtil.getColumnIndexOrThrow(_cursor, "nrState");
      final int _cursorIndexOfNrFrequencyRange = CursorUtil.getColumnIndexOrThrow(_cursor, "nrFrequencyRange");
      final int _cursorIndexOfIsUsingCarrierAggregation = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsingCarrierAggregation");
      final int _cursorIndexOfVopsSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "vopsSupport");
      final int _cursorIndexOfCellBandwidths = CursorUtil.getColumnIndexOrThrow(_cursor, "cellBandwidths");
      final int _cursorIndexOfAdditionalPlmns = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalPlmns");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfLocationSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "locationSpeed");
      final int _cursorIndexOfLocationSpeedAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "locationSpeedAccuracy");
      final int _cursorIndexOfGpsVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsVerticalAccuracy");
      final int _cursorIndexOfGetRestrictBackgroundStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "getRestrictBackgroundStatus");
      final int _cursorIndexOfCellType = CursorUtil.getColumnIndexOrThrow(_cursor, "cellType");
      final int _cursorIndexOfIsDefaultNetworkActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefaultNetworkActive");
      final int _cursorIndexOfIsWifiConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "isWifiConnected");
      final int _cursorIndexOfIsWifiConnectedOrConnecting = CursorUtil.getColumnIndexOrThrow(_cursor, "isWifiConnectedOrConnecting");
      final int _cursorIndexOfIsActiveNetworkMetered = CursorUtil.getColumnIndexOrThrow(_cursor, "isActiveNetworkMetered");
      final int _cursorIndexOfIsOnScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnScreen");
      final int _cursorIndexOfIsRoaming = CursorUtil.getColumnIndexOrThrow(_cursor, "isRoaming");
      final int _cursorIndexOfLocationAge = CursorUtil.getColumnIndexOrThrow(_cursor, "locationAge");
      final int _cursorIndexOfLocationSource = CursorUtil.getColumnIndexOrThrow(_cursor, "locationSource");
      final int _cursorIndexOfOverrideNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "overrideNetworkType");
      final int _cursorIndexOfAccessNetworkTechnologyRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "accessNetworkTechnologyRaw");
      final int _cursorIndexOfTelephonyNetworkType = CursorUtil.getColumnIndexOrThrow(_cursor, "telephonyNetworkType");
      final int _cursorIndexOfAnonymize = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymize");
      final int _cursorIndexOfSdkOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "sdkOrigin");
      final int _cursorIndexOfIsRooted = CursorUtil.getColumnIndexOrThrow(_cursor, "isRooted");
      final int _cursorIndexOfIsConnectedToVpn = CursorUtil.getColumnIndexOrThrow(_cursor, "isConnectedToVpn");
      final int _cursorIndexOfLinkDownstreamBandwidth = CursorUtil.getColumnIndexOrThrow(_cursor, "linkDownstreamBandwidth");
      final int _cursorIndexOfLinkUpstreamBandwidth = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUpstreamBandwidth");
      final int _cursorIndexOfLatencyType = CursorUtil.getColumnIndexOrThrow(_cursor, "latencyType");
      final int _cursorIndexOfServerIp = CursorUtil.getColumnIndexOrThrow(_cursor, "serverIp");
      final int _cursorIndexOfPrivateIp = CursorUtil.getColumnIndexOrThrow(_cursor, "privateIp");
      final int _cursorIndexOfGatewayIp = CursorUtil.getColumnIndexOrThrow(_cursor, "gatewayIp");
      final int _cursorIndexOfLocationPermissionState = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPermissionState");
      final int _cursorIndexOfServiceStateStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceStateStatus");
      final int _cursorIndexOfServiceStateRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceStateRaw");
      final int _cursorIndexOfIsNrCellSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "isNrCellSeen");
      final int _cursorIndexOfIsReadPhoneStatePermissionGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "isReadPhoneStatePermissionGranted");
      final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionName");
      final int _cursorIndexOfAppVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionCode");
      final int _cursorIndexOfAppLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appLastUpdateTime");
      final int _cursorIndexOfDuplexModeState = CursorUtil.getColumnIndexOrThrow(_cursor, "duplexModeState");
      final int _cursorIndexOfDozeModeState = CursorUtil.getColumnIndexOrThrow(_cursor, "dozeModeState");
      final int _cursorIndexOfCallState = CursorUtil.getColumnIndexOrThrow(_cursor, "callState");
      final int _cursorIndexOfBuildDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "buildDevice");
      final int _cursorIndexOfBuildHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "buildHardware");
      final int _cursorIndexOfBuildProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "buildProduct");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfMetricId = CursorUtil.getColumnIndexOrThrow(_cursor, "metricId");
      final int _cursorIndexOfExternalDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalDeviceId");
      final int _cursorIndexOfSecondaryCellId = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryCellId");
      final int _cursorIndexOfSecondaryPhysicalCellId = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryPhysicalCellId");
      final int _cursorIndexOfSecondaryAbsoluteRfChannelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryAbsoluteRfChannelNumber");
      final int _cursorIndexOfSecondaryLacId = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryLacId");
      final int _cursorIndexOfIspId = CursorUtil.getColumnIndexOrThrow(_cursor, "ispId");
      final int _cursorIndexOfBaseStationIdentityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "baseStationIdentityCode");
      final int _cursorIndexOfBitErrorRate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitErrorRate");
      final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
      final int _cursorIndexOfEcNo = CursorUtil.getColumnIndexOrThrow(_cursor, "ecNo");
      final int _cursorIndexOfTac = CursorUtil.getColumnIndexOrThrow(_cursor, "tac");
      final int _cursorIndexOfIsSatelliteSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "isSatelliteSupported");
      final int _cursorIndexOfIsSatelliteEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isSatelliteEnabled");
      final int _cursorIndexOfIsNonTerrestrialNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "isNonTerrestrialNetwork");
      final int _cursorIndexOfIsUsingNonTerrestrialNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "isUsingNonTerrestrialNetwork");
      final int _cursorIndexOfSatelliteTechnology = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteTechnology");
      final int _cursorIndexOfActiveCellInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "activeCellInfoList");
      final int _cursorIndexOfCurrentDeviceUptimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDeviceUptimeMs");
      final int _cursorIndexOfCurrentUtcMs = CursorUtil.getColumnIndexOrThrow(_cursor, "currentUtcMs");
      final int _cursorIndexOfNetworkRegistrationInfoRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "networkRegistrationInfoRaw");
      final int _cursorIndexOfRoamingServiceState = CursorUtil.getColumnIndexOrThrow(_cursor, "roamingServiceState");
      final int _cursorIndexOfRoamingNetworkManager = CursorUtil.getColumnIndexOrThrow(_cursor, "roamingNetworkManager");
      final int _cursorIndexOfRoamingNetworkInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "roamingNetworkInfo");
      final int _cursorIndexOfRoamingTelephonyDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "roamingTelephonyDisplay");
      final int _cursorIndexOfPartnerTargetSdkVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerTargetSdkVersion");
      final int _cursorIndexOfPartnerCompileSdkVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerCompileSdkVersion");
      final int _cursorIndexOfPartnerMinSdkVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerMinSdkVersion");
      final int _cursorIndexOfIsFromWorkManager = CursorUtil.getColumnIndexOrThrow(_cursor, "isFromWorkManager");
      final int _cursorIndextMslAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "mslAltitude");
      final int _cursorIndexOfMslAltitudeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "mslAltitudeAccuracy");
      final int _cursorIndexOfNrCqi = CursorUtil.getColumnIndexOrThrow(_cursor, "nrCqi");
      final int _cursorIndexOfCqiTableIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "cqiTableIndex");
      // isSending is looked up last. Given the WHERE clause, every row that reaches the loop holds
      // 0 in this column.
      final int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      // Sizes the list with the cursor's row count so that adding items never grows the backing
      // array. With 3 matching rows the capacity is 3 and the loop runs three times. With none,
      // the capacity is 0 and the loop body never runs.
      final ArrayList<ShortFormVideoMetric> _result = new ArrayList<ShortFormVideoMetric>(_cursor.getCount());
      // The cursor starts before the first row. moveToNext advances one row per pass and returns
      // false after the last row, which ends the loop.
      while(_cursor.moveToNext()) {
        final ShortFormVideoMetric _item;
        // Creates a fresh object for each row, so no two items in the result share the same
        // instance.
        _item = new ShortFormVideoMetric();
        final ShortFormVideoSource _tmpVideoSource;
        final String _videoSourceName;
        // videoSource is stored as text. A NULL column is turned into null here so that valueOf
        // below is never called with null and the field is left null instead.
        if (_cursor.isNull(_cursorIndexOfVideoSource)) {
          _videoSourceName = null;
        } else {
          _videoSourceName = _cursor.getString(_cursorIndexOfVideoSource);
        }
        if (_videoSourceName == null) {
          _tmpVideoSource = null;
        } else {
          // Turns the stored name back into a ShortFormVideoSource through valueOf. Any exception
          // valueOf throws for text it does not accept ends the whole getAll call and discards the
          // rows read so far; finally still closes the cursor.
          _tmpVideoSource = ShortFormVideoSource.valueOf(_videoSourceName);
        }
        _item.videoSource = _tmpVideoSource;
        // Text columns follow this shape throughout the loop: a NULL column gives null in the
        // object, and any other value is copied as a String.
        if (_cursor.isNull(_cursorIndexOfFileUrl)) {
          _item.fileUrl = null;
        } else {
          _item.fileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        }
        // Primitive numeric fields are read with no NULL check. Android's cursor returns 0 for a
        // NULL numeric column, so a NULL videoInitialBufferingTime arrives as 0 and cannot be told
        // apart from a stored 0.
        _item.videoInitialBufferingTime = _cursor.getLong(_cursorIndexOfVideoInitialBufferingTime);
        _item.videoRebufferingTime = _cursor.getLong(_cursorIndexOfVideoRebufferingTime);
        _item.videoRebufferingCount = _cursor.getInt(_cursorIndexOfVideoRebufferingCount);
        _item.videoStalledTime = _cursor.getLong(_cursorIndexOfVideoStalledTime);
        _item.videoStalledCount = _cursor.getInt(_cursorIndexOfVideoStalledCount);
        final int _rawIsVideoFailsToStart;
        // A non-null boolean is read as an int and mapped so that any non-zero value is true and 0
        // is false. Stored 1 and 2 both give true, and a NULL column reads as 0 and gives false.
        _rawIsVideoFailsToStart = _cursor.getInt(_cursorIndexOfIsVideoFailsToStart);
        _item.isVideoFailsToStart = _rawIsVideoFailsToStart != 0;
        _item.videoTimeToStart = _cursor.getLong(_cursorIndexOfVideoTimeToStart);
        final int _rawInStreamFailure;
        _rawInStreamFailure = _cursor.getInt(_cursorIndexOfInStreamFailure);
        _item.inStreamFailure = _rawInStreamFailure != 0;
        _item.videoLength = _cursor.getInt(_cursorIndexOfVideoLength);
        // Each quality-time bucket is read the same way with no NULL check, so a NULL in any
        // bucket reads as 0 rather than as an absent value.
        _item.videoQualityTime144p = _cursor.getLong(_cursorIndexOfVideoQualityTime144p);
        _item.videoQualityTime240p = _cursor.getLong(_cursorIndexOfVideoQualityTime240p);
        _item.videoQualityTime360p = _cursor.getLong(_cursorIndexOfVideoQualityTime360p);
        _item.videoQualityTime480p = _cursor.getLong(_cursorIndexOfVideoQualityTime480p);
        _item.videoQualityTime720p = _cursor.getLong(_cursorIndexOfVideoQualityTime720p);
        _item.videoQualityTime1080p = _cursor.getLong(_cursorIndexOfVideoQualityTime1080p);
        _item.videoQualityTime1440p = _cursor.getLong(_cursorIndexOfVideoQualityTime1440p);
        _item.videoQualityTime2160p = _cursor.getLong(_cursorIndexOfVideoQualityTime2160p);
        _item.videoQualityTimeHighRes = _cursor.getLong(_cursorIndexOfVideoQualityTimeHighRes);
        _item.videoQualityTimeDefault = _cursor.getLong(_cursorIndexOfVideoQualityTimeDefault);
        _item.videoQualityTimeUnknown = _cursor.getLong(_cursorIndexOfVideoQualityTimeUnknown);
        // accessTechStart and accessTechEnd keep NULL as null, while accessTechNumChanges after
        // them is a primitive int where NULL becomes 0.
        if (_cursor.isNull(_cursorIndexOfAccessTechStart)) {
          _item.accessTechStart = null;
        } else {
          _item.accessTechStart = _cursor.getString(_cursorIndexOfAccessTechStart);
        }
        if (_cursor.isNull(_cursorIndexOfAccessTechEnd)) {
          _item.accessTechEnd = null;
        } else {
          _item.accessTechEnd = _cursor.getString(_cursorIndexOfAccessTechEnd);
        }
        _item.accessTechNumChanges = _cursor.getInt(_cursorIndexOfAccessTechNumChanges);
        _item.bytesSent = _cursor.getLong(_cursorIndexOfBytesSent);
        _item.bytesReceived = _cursor.getLong(_cursorIndexOfBytesReceived);
        // id is read as a plain long with no NULL check, so a NULL id would appear as 0 in the
        // object.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfMobileClientId)) {
          _item.mobileClientId = null;
        } else {
          _item.mobileClientId = _cursor.getString(_cursorIndexOfMobileClientId);
        }
        if (_cursor.isNull(_cursorIndexOfMeasurementSequenceId)) {
          _item.measurementSequenceId = null;
        } else {
          _item.measurementSequenceId = _cursor.getString(_cursorIndexOfMeasurementSequenceId);
        }
        if (_cursor.isNull(_cursorIndexOfClientIp)) {
          _item.clientIp = null;
        } else {
          _item.clientIp = _cursor.getString(_cursorIndexOfClientIp);
        }
        if (_cursor.isNull(_cursorIndexOfDateTimeOfMeasurement)) {
          _item.dateTimeOfMeasurement = null;
        } else {
          _item.dateTimeOfMeasurement = _cursor.getString(_cursorIndexOfDateTimeOfMeasurement);
        }
        // stateDuringMeasurement sits between nullable text columns but is itself a primitive int,
        // so NULL reads as 0 here.
        _item.stateDuringMeasurement = _cursor.getInt(_cursorIndexOfStateDuringMeasurement);
        if (_cursor.isNull(_cursorIndexOfAccessTechnology)) {
          _item.accessTechnology = null;
        } else {
          _item.accessTechnology = _cursor.getString(_cursorIndexOfAccessTechnology);
        }
        if (_cursor.isNull(_cursorIndexOfAccessTypeRaw)) {
          _item.accessTypeRaw = null;
        } else {
          _item.accessTypeRaw = _cursor.getString(_cursorIndexOfAccessTypeRaw);
        }
        // signalStrength and interference are primitive ints. Unlike the boxed signal values
        // further down, a NULL in either reads as 0, not null.
        _item.signalStrength = _cursor.getInt(_cursorIndexOfSignalStrength);
        _item.interference = _cursor.getInt(_cursorIndexOfInterference);
        if (_cursor.isNull(_cursorIndexOfSimMCC)) {
          _item.simMCC = null;
        } else {
          _item.simMCC = _cursor.getString(_cursorIndexOfSimMCC);
        }
        if (_cursor.isNull(_cursorIndexOfSimMNC)) {
          _item.simMNC = null;
        } else {
          _item.simMNC = _cursor.getString(_cursorIndexOfSimMNC);
        }
        if (_cursor.isNull(_cursorIndexOfSecondarySimMCC)) {
          _item.secondarySimMCC = null;
        } else {
          _item.secondarySimMCC = _cursor.getString(_cursorIndexOfSecondarySimMCC);
        }
        if (_cursor.isNull(_cursorIndexOfSecondarySimMNC)) {
          _item.secondarySimMNC = null;
        } else {
          _item.secondarySimMNC = _cursor.getString(_cursorIndexOfSecondarySimMNC);
        }
        // numberOfSimSlots and dataSimSlotNumber have no NULL check. A NULL slot count therefore
        // reads as 0, the same as a device reporting no slots.
        _item.numberOfSimSlots = _cursor.getInt(_cursorIndexOfNumberOfSimSlots);
        _item.dataSimSlotNumber = _cursor.getInt(_cursorIndexOfDataSimSlotNumber);
        if (_cursor.isNull(_cursorIndexOfNetworkMCC)) {
          _item.networkMCC = null;
        } else {
          _item.networkMCC = _cursor.getString(_cursorIndexOfNetworkMCC);
        }
        if (_cursor.isNull(_cursorIndexOfNetworkMNC)) {
          _item.networkMNC = null;
        } else {
          _item.networkMNC = _cursor.getString(_cursorIndexOfNetworkMNC);
        }
        // Coordinates are primitive doubles read without a NULL check. A NULL latitude, longitude
        // or gpsAccuracy reads as 0.0, which is also a valid coordinate, so a missing location and
        // one at 0.0 look the same in the object.
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.gpsAccuracy = _cursor.getDouble(_cursorIndexOfGpsAccuracy);
        if (_cursor.isNull(_cursorIndexOfCellId)) {
          _item.cellId = null;
        } else {
          _item.cellId = _cursor.getString(_cursorIndexOfCellId);
        }
        if (_cursor.isNull(_cursorIndexOfLacId)) {
          _item.lacId = null;
        } else {
          _item.lacId = _cursor.getString(_cursorIndexOfLacId);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceBrand)) {
          _item.deviceBrand = null;
        } else {
          _item.deviceBrand = _cursor.getString(_cursorIndexOfDeviceBrand);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _item.deviceModel = null;
        } else {
          _item.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceVersion)) {
          _item.deviceVersion = null;
        } else {
          _item.deviceVersion = _cursor.getString(_cursorIndexOfDeviceVersion);
        }
        if (_cursor.isNull(_cursorIndexOfSdkVersionNumber)) {
          _item.sdkVersionNumber = null;
        } else {
          _item.sdkVersionNumber = _cursor.getString(_cursorIndexOfSdkVersionNumber);
        }
        if (_cursor.isNull(_cursorIndexOfCarrierName)) {
          _item.carrierName = null;
        } else {
          _item.carrierName = _cursor.getString(_cursorIndexOfCarrierName);
        }
        if (_cursor.isNull(_cursorIndexOfSecondaryCarrierName)) {
          _item.secondaryCarrierName = null;
        } else {
          _item.secondaryCarrierName = _cursor.getString(_cursorIndexOfSecondaryCarrierName);
        }
        if (_cursor.isNull(_cursorIndexOfNetworkOperatorName)) {
          _item.networkOperatorName = null;
        } else {
          _item.networkOperatorName = _cursor.getString(_cursorIndexOfNetworkOperatorName);
        }
        if (_cursor.isNull(_cursorIndexOfOs)) {
          _item.os = null;
        } else {
          _item.os = _cursor.getString(_cursorIndexOfOs);
        }
        if (_cursor.isNull(_cursorIndexOfOsVersion)) {
          _item.osVersion = null;
        } else {
          _item.osVersion = _cursor.getString(_cursorIndexOfOsVersion);
        }
        if (_cursor.isNull(_cursorIndexOfReadableDate)) {
          _item.readableDate = null;
        } else {
          _item.readableDate = _cursor.getString(_cursorIndexOfReadableDate);
        }
        // Boxed Integer fields keep NULL distinct from 0: the isNull branch leaves null for a NULL
        // column, while a stored 0 becomes Integer 0. The final temporary is assigned on exactly
        // one branch before it is copied into the item.
        final Integer _tmpAndroidSdkInt;
        if (_cursor.isNull(_cursorIndexOfAndroidSdkInt)) {
          _tmpAndroidSdkInt = null;
        } else {
          // getInt returns a primitive, which is autoboxed into the Integer temporary.
          _tmpAndroidSdkInt = _cursor.getInt(_cursorIndexOfAndroidSdkInt);
        }
        _item.androidSdkInt = _tmpAndroidSdkInt;
        final Integer _tmpPhysicalCellId;
        if (_cursor.isNull(_cursorIndexOfPhysicalCellId)) {
          _tmpPhysicalCellId = null;
        } else {
          _tmpPhysicalCellId = _cursor.getInt(_cursorIndexOfPhysicalCellId);
        }
        _item.physicalCellId = _tmpPhysicalCellId;
        final Integer _tmpAbsoluteRfChannelNumber;
        if (_cursor.isNull(_cursorIndexOfAbsoluteRfChannelNumber)) {
          _tmpAbsoluteRfChannelNumber = null;
        } else {
          _tmpAbsoluteRfChannelNumber = _cursor.getInt(_cursorIndexOfAbsoluteRfChannelNumber);
        }
        _item.absoluteRfChannelNumber = _tmpAbsoluteRfChannelNumber;
        final Integer _tmpConnectionAbsoluteRfChannelNumber;
        if (_cursor.isNull(_cursorIndexOfConnectionAbsoluteRfChannelNumber)) {
          _tmpConnectionAbsoluteRfChannelNumber = null;
        } else {
          _tmpConnectionAbsoluteRfChannelNumber = _cursor.getInt(_cursorIndexOfConnectionAbsoluteRfChannelNumber);
        }
        _item.connectionAbsoluteRfChannelNumber = _tmpConnectionAbsoluteRfChannelNumber;
        // cellBands is read as raw text and kept as a String. No parsing happens here, so its
        // format is whatever was stored.
        if (_cursor.isNull(_cursorIndexOfCellBands)) {
          _item.cellBands = null;
        } else {
          _item.cellBands = _cursor.getString(_cursorIndexOfCellBands);
        }
        final Integer _tmpChannelQualityIndicator;
        if (_cursor.isNull(_cursorIndexOfChannelQualityIndicator)) {
          _tmpChannelQualityIndicator = null;
        } else {
          _tmpChannelQualityIndicator = _cursor.getInt(_cursorIndexOfChannelQualityIndicator);
        }
        _item.channelQualityIndicator = _tmpChannelQualityIndicator;
        final Integer _tmpReferenceSignalSignalToNoiseRatio;
        if (_cursor.isNull(_cursorIndexOfReferenceSignalSignalToNoiseRatio)) {
          _tmpReferenceSignalSignalToNoiseRatio = null;
        } else {
          _tmpReferenceSignalSignalToNoiseRatio = _cursor.getInt(_cursorIndexOfReferenceSignalSignalToNoiseRatio);
        }
        _item.referenceSignalSignalToNoiseRatio = _tmpReferenceSignalSignalToNoiseRatio;
        final Integer _tmpReferenceSignalReceivedPower;
        if (_cursor.isNull(_cursorIndexOfReferenceSignalReceivedPower)) {
          _tmpReferenceSignalReceivedPower = null;
        } else {
          _tmpReferenceSignalReceivedPower = _cursor.getInt(_cursorIndexOfReferenceSignalReceivedPower);
        }
        _item.referenceSignalReceivedPower = _tmpReferenceSignalReceivedPower;
        final Integer _tmpReferenceSignalReceivedQuality;
        if (_cursor.isNull(_cursorIndexOfReferenceSignalReceivedQuality)) {
          _tmpReferenceSignalReceivedQuality = null;
        } else {
          _tmpReferenceSignalReceivedQuality = _cursor.getInt(_cursorIndexOfReferenceSignalReceivedQuality);
        }
        _item.referenceSignalReceivedQuality = _tmpReferenceSignalReceivedQuality;
        final Integer _tmpReceivedSignalStrengthIndicator;
        if (_cursor.isNull(_cursorIndexOfReceivedSignalStrengthIndicator)) {
          _tmpReceivedSignalStrengthIndicator = null;
        } else {
          _tmpReceivedSignalStrengthIndicator = _cursor.getInt(_cursorIndexOfReceivedSignalStrengthIndicator);
        }
        _item.receivedSignalStrengthIndicator = _tmpReceivedSignalStrengthIndicator;
        final Integer _tmpReferenceSignalStrengthIndicator;
        if (_cursor.isNull(_cursorIndexOfReferenceSignalStrengthIndicator)) {
          _tmpReferenceSignalStrengthIndicator = null;
        } else {
          _tmpReferenceSignalStrengthIndicator = _cursor.getInt(_cursorIndexOfReferenceSignalStrengthIndicator);
        }
        _item.referenceSignalStrengthIndicator = _tmpReferenceSignalStrengthIndicator;
        final Integer _tmpReceivedSignalCodePower;
        if (_cursor.isNull(_cursorIndexOfReceivedSignalCodePower)) {
          _tmpReceivedSignalCodePower = null;
        } else {
          _tmpReceivedSignalCodePower = _cursor.getInt(_cursorIndexOfReceivedSignalCodePower);
        }
        _item.receivedSignalCodePower = _tmpReceivedSignalCodePower;
        final Integer _tmpCsiReferenceSignalReceivedPower;
        if (_cursor.isNull(_cursorIndexOfCsiReferenceSignalReceivedPower)) {
          _tmpCsiReferenceSignalReceivedPower = null;
        } else {
          _tmpCsiReferenceSignalReceivedPower = _cursor.getInt(_cursorIndexOfCsiReferenceSignalReceivedPower);
        }
        _item.csiReferenceSignalReceivedPower = _tmpCsiReferenceSignalReceivedPower;
        final Integer _tmpCsiReferenceSignalToNoiseAndInterferenceRatio;
        if (_cursor.isNull(_cursorIndexOfCsiReferenceSignalToNoiseAndInterferenceRatio)) {
          _tmpCsiReferenceSignalToNoiseAndInterferenceRatio = null;
        } else {
          _tmpCsiReferenceSignalToNoiseAndInterferenceRatio = _cursor.getInt(_cursorIndexOfCsiReferenceSignalToNoiseAndInterferenceRatio);
        }
        _item.csiReferenceSignalToNoiseAndInterferenceRatio = _tmpCsiReferenceSignalToNoiseAndInterferenceRatio;
        final Integer _tmpCsiReferenceSignalReceivedQuality;
        if (_cursor.isNull(_cursorIndexOfCsiReferenceSignalReceivedQuality)) {
          _tmpCsiReferenceSignalReceivedQuality = null;
        } else {
          _tmpCsiReferenceSignalReceivedQuality = _cursor.getInt(_cursorIndexOfCsiReferenceSignalReceivedQuality);
        }
        _item.csiReferenceSignalReceivedQuality = _tmpCsiReferenceSignalReceivedQuality;
        final Integer _tmpSsReferenceSignalReceivedPower;
        if (_cursor.isNull(_cursorIndexOfSsReferenceSignalReceivedPower)) {
          _tmpSsReferenceSignalReceivedPower = null;
        } else {
          _tmpSsReferenceSignalReceivedPower = _cursor.getInt(_cursorIndexOfSsReferenceSignalReceivedPower);
        }
        _item.ssReferenceSignalReceivedPower = _tmpSsReferenceSignalReceivedPower;
        final Integer _tmpSsReferenceSignalReceivedQuality;
        if (_cursor.isNull(_cursorIndexOfSsReferenceSignalReceivedQuality)) {
          _tmpSsReferenceSignalReceivedQuality = null;
        } else {
          _tmpSsReferenceSignalReceivedQuality = _cursor.getInt(_cursorIndexOfSsReferenceSignalReceivedQuality);
        }
        _item.ssReferenceSignalReceivedQuality = _tmpSsReferenceSignalReceivedQuality;
        final Integer _tmpSsReferenceSignalToNoiseAndInterferenceRatio;
        if (_cursor.isNull(_cursorIndexOfSsReferenceSignalToNoiseAndInterferenceRatio)) {
          _tmpSsReferenceSignalToNoiseAndInterferenceRatio = null;
        } else {
          _tmpSsReferenceSignalToNoiseAndInterferenceRatio = _cursor.getInt(_cursorIndexOfSsReferenceSignalToNoiseAndInterferenceRatio);
        }
        _item.ssReferenceSignalToNoiseAndInterferenceRatio = _tmpSsReferenceSignalToNoiseAndInterferenceRatio;
        final Integer _tmpTimingAdvance;
        if (_cursor.isNull(_cursorIndexOfTimingAdvance)) {
          _tmpTimingAdvance = null;
        } else {
          _tmpTimingAdvance = _cursor.getInt(_cursorIndexOfTimingAdvance);
        }
        _item.timingAdvance = _tmpTimingAdvance;
        final Integer _tmpSignalStrengthAsu;
        if (_cursor.isNull(_cursorIndexOfSignalStrengthAsu)) {
          _tmpSignalStrengthAsu = null;
        } else {
          _tmpSignalStrengthAsu = _cursor.getInt(_cursorIndexOfSignalStrengthAsu);
        }
        _item.signalStrengthAsu = _tmpSignalStrengthAsu;
        final Integer _tmpDbm;
        if (_cursor.isNull(_cursorIndexOfDbm)) {
          _tmpDbm = null;
        } else {
          _tmpDbm = _cursor.getInt(_cursorIndexOfDbm);
        }
        _item.dbm = _tmpDbm;
        if (_cursor.isNull(_cursorIndexOfDebugString)) {
          _item.debugString = null;
        } else {
          _item.debugString = _cursor.getString(_cursorIndexOfDebugString);
        }
        // Nullable booleans take two steps. The column is first read into a nullable Integer, then
        // mapped so that NULL stays null, 0 becomes false and any other number becomes true. For
        // example, NULL, 0 and 7 give null, false and true.
        final Boolean _tmpIsDcNrRestricted;
        final Integer _rawIsDcNrRestricted;
        if (_cursor.isNull(_cursorIndexOfIsDcNrRestricted)) {
          _rawIsDcNrRestricted = null;
        } else {
          _rawIsDcNrRestricted = _cursor.getInt(_cursorIndexOfIsDcNrRestricted);
        }
        if (_rawIsDcNrRestricted == null) {
          _tmpIsDcNrRestricted = null;
        } else {
          // Any non-zero value counts as true, not only 1.
          _tmpIsDcNrRestricted = _rawIsDcNrRestricted != 0;
        }
        _item.isDcNrRestricted = _tmpIsDcNrRestricted;
        final Boolean _tmpIsNrAvailable;
        final Integer _rawIsNrAvailable;
        if (_cursor.isNull(_cursorIndexOfIsNrAvailable)) {
          _rawIsNrAvailable = null;
        } else {
          _rawIsNrAvailable = _cursor.getInt(_cursorIndexOfIsNrAvailable);
        }
        if (_rawIsNrAvailable == null) {
          _tmpIsNrAvailable = null;
        } else {
          _tmpIsNrAvailable = _rawIsNrAvailable != 0;
        }
        _item.isNrAvailable = _tmpIsNrAvailable;
        final Boolean _tmpIsEnDcAvailable;
        final Integer _rawIsEnDcAvailable;
        if (_cursor.isNull(_cursorIndexOfIsEnDcAvailable)) {
          _rawIsEnDcAvailable = null;
        } else {
          _rawIsEnDcAvailable = _cursor.getInt(_cursorIndexOfIsEnDcAvailable);
        }
        if (_rawIsEnDcAvailable == null) {
          _tmpIsEnDcAvailable = null;
        } else {
          _tmpIsEnDcAvailable = _rawIsEnDcAvailable != 0;
        }
        _item.isEnDcAvailable = _tmpIsEnDcAvailable;
        // nrState is plain text, while nrFrequencyRange right after it is a boxed Integer. Both
        // keep NULL as null.
        if (_cursor.isNull(_cursorIndexOfNrState)) {
          _item.nrState = null;
        } else {
          _item.nrState = _cursor.getString(_cursorIndexOfNrState);
        }
        final Integer _tmpNrFrequencyRange;
        if (_cursor.isNull(_cursorIndexOfNrFrequencyRange)) {
          _tmpNrFrequencyRange = null;
        } else {
          _tmpNrFrequencyRange = _cursor.getInt(_cursorIndexOfNrFrequencyRange);
        }
        _item.nrFrequencyRange = _tmpNrFrequencyRange;
        final Boolean _tmpIsUsingCarrierAggregation;
        final Integer _rawIsUsingCarrierAggregation;
        if (_cursor.isNull(_cursorIndexOfIsUsingCarrierAggregation)) {
          _rawIsUsingCarrierAggregation = null;
        } else {
          _rawIsUsingCarrierAggregation = _cursor.getInt(_cursorIndexOfIsUsingCarrierAggregation);
        }
        if (_rawIsUsingCarrierAggregation == null) {
          _tmpIsUsingCarrierAggregation = null;
        } else {
          _tmpIsUsingCarrierAggregation = _rawIsUsingCarrierAggregation != 0;
        }
        _item.isUsingCarrierAggregation = _tmpIsUsingCarrierAggregation;
        final Integer _tmpVopsSupport;
        if (_cursor.isNull(_cursorIndexOfVopsSupport)) {
          _tmpVopsSupport = null;
        } else {
          _tmpVopsSupport = _cursor.getInt(_cursorIndexOfVopsSupport);
        }
        _item.vopsSupport = _tmpVopsSupport;
        if (_cursor.isNull(_cursorIndexOfCellBandwidths)) {
          _item.cellBandwidths = null;
        } else {
          _item.cellBandwidths = _cursor.getString(_cursorIndexOfCellBandwidths);
        }
        if (_cursor.isNull(_cursorIndexOfAdditionalPlmns)) {
          _item.additionalPlmns = null;
        } else {
          _item.additionalPlmns = _cursor.getString(_cursorIndexOfAdditionalPlmns);
        }
        // altitude is a primitive double read without a NULL check, so NULL becomes 0.0. The three
        // Float values after it keep NULL as null.
        _item.altitude = _cursor.getDouble(_cursorIndexOfAltitude);
        final Float _tmpLocationSpeed;
        if (_cursor.isNull(_cursorIndexOfLocationSpeed)) {
          _tmpLocationSpeed = null;
        } else {
          // getFloat narrows the stored value to float precision before it is boxed into the Float
          // temporary.
          _tmpLocationSpeed = _cursor.getFloat(_cursorIndexOfLocationSpeed);
        }
        _item.locationSpeed = _tmpLocationSpeed;
        final Float _tmpLocationSpeedAccuracy;
        if (_cursor.isNull(_cursorIndexOfLocationSpeedAccuracy)) {
          _tmpLocationSpeedAccuracy = null;
        } else {
          _tmpLocationSpeedAccuracy = _cursor.getFloat(_cursorIndexOfLocationSpeedAccuracy);
        }
        _item.locationSpeedAccuracy = _tmpLocationSpeedAccuracy;
        final Float _tmpGpsVerticalAccuracy;
        if (_cursor.isNull(_cursorIndexOfGpsVerticalAccuracy)) {
          _tmpGpsVerticalAccuracy = null;
        } else {
          _tmpGpsVerticalAccuracy = _cursor.getFloat(_cursorIndexOfGpsVerticalAccuracy);
        }
        _item.gpsVerticalAccuracy = _tmpGpsVerticalAccuracy;
        // getRestrictBackgroundStatus is a column name here, not a method call. It is read as a
        // primitive int with no NULL check.
        _item.getRestrictBackgroundStatus = _cursor.getInt(_cursorIndexOfGetRestrictBackgroundStatus);
        if (_cursor.isNull(_cursorIndexOfCellType)) {
          _item.cellType = null;
        } else {
          _item.cellType = _cursor.getString(_cursorIndexOfCellType);
        }
        final Boolean _tmpIsDefaultNetworkActive;
        final Integer _rawIsDefaultNetworkActive;
        if (_cursor.isNull(_cursorIndexOfIsDefaultNetworkActive)) {
          _rawIsDefaultNetworkActive = null;
        } else {
          _rawIsDefaultNetworkActive = _cursor.getInt(_cursorIndexOfIsDefaultNetworkActive);
        }
        if (_rawIsDefaultNetworkActive == null) {
          _tmpIsDefaultNetworkActive = null;
        } else {
          _tmpIsDefaultNetworkActive = _rawIsDefaultNetworkActive != 0;
        }
        _item.isDefaultNetworkActive = _tmpIsDefaultNetworkActive;
        final Boolean _tmpIsWifiConnected;
        final Integer _rawIsWifiConnected;
        if (_cursor.isNull(_cursorIndexOfIsWifiConnected)) {
          _rawIsWifiConnected = null;
        } else {
          _rawIsWifiConnected = _cursor.getInt(_cursorIndexOfIsWifiConnected);
        }
        if (_rawIsWifiConnected == null) {
          _tmpIsWifiConnected = null;
        } else {
          _tmpIsWifiConnected = _rawIsWifiConnected != 0;
        }
        _item.isWifiConnected = _tmpIsWifiConnected;
        final Boolean _tmpIsWifiConnectedOrConnecting;
        final Integer _rawIsWifiConnectedOrConnecting;
        if (_cursor.isNull(_cursorIndexOfIsWifiConnectedOrConnecting)) {
          _rawIsWifiConnectedOrConnecting = null;
        } else {
          _rawIsWifiConnectedOrConnecting = _cursor.getInt(_cursorIndexOfIsWifiConnectedOrConnecting);
        }
        if (_rawIsWifiConnectedOrConnecting == null) {
          _tmpIsWifiConnectedOrConnecting = null;
        } else {
          _tmpIsWifiConnectedOrConnecting = _rawIsWifiConnectedOrConnecting != 0;
        }
        _item.isWifiConnectedOrConnecting = _tmpIsWifiConnectedOrConnecting;
        final Boolean _tmpIsActiveNetworkMetered;
        final Integer _rawIsActiveNetworkMetered;
        if (_cursor.isNull(_cursorIndexOfIsActiveNetworkMetered)) {
          _rawIsActiveNetworkMetered = null;
        } else {
          _rawIsActiveNetworkMetered = _cursor.getInt(_cursorIndexOfIsActiveNetworkMetered);
        }
        if (_rawIsActiveNetworkMetered == null) {
          _tmpIsActiveNetworkMetered = null;
        } else {
          _tmpIsActiveNetworkMetered = _rawIsActiveNetworkMetered != 0;
        }
        _item.isActiveNetworkMetered = _tmpIsActiveNetworkMetered;
        final Boolean _tmpIsOnScreen;
        final Integer _rawIsOnScreen;
        if (_cursor.isNull(_cursorIndexOfIsOnScreen)) {
          _rawIsOnScreen = null;
        } else {
          _rawIsOnScreen = _cursor.getInt(_cursorIndexOfIsOnScreen);
        }
        if (_rawIsOnScreen == null) {
          _tmpIsOnScreen = null;
        } else {
          _tmpIsOnScreen = _rawIsOnScreen != 0;
        }
        _item.isOnScreen = _tmpIsOnScreen;
        final Boolean _tmpIsRoaming;
        final Integer _rawIsRoaming;
        if (_cursor.isNull(_cursorIndexOfIsRoaming)) {
          _rawIsRoaming = null;
        } else {
          _rawIsRoaming = _cursor.getInt(_cursorIndexOfIsRoaming);
        }
        if (_rawIsRoaming == null) {
          _tmpIsRoaming = null;
        } else {
          _tmpIsRoaming = _rawIsRoaming != 0;
        }
        _item.isRoaming = _tmpIsRoaming;
        // locationAge has no NULL check, so a NULL reads as 0. locationSource right after it keeps
        // NULL as null.
        _item.locationAge = _cursor.getInt(_cursorIndexOfLocationAge);
        if (_cursor.isNull(_cursorIndexOfLocationSource)) {
          _item.locationSource = null;
        } else {
          _item.locationSource = _cursor.getString(_cursorIndexOfLocationSource);
        }
        final Integer _tmpOverrideNetworkType;
        if (_cursor.isNull(_cursorIndexOfOverrideNetworkType)) {
          _tmpOverrideNetworkType = null;
        } else {
          _tmpOverrideNetworkType = _cursor.getInt(_cursorIndexOfOverrideNetworkType);
        }
        _item.overrideNetworkType = _tmpOverrideNetworkType;
        final Integer _tmpAccessNetworkTechnologyRaw;
        if (_cursor.isNull(_cursorIndexOfAccessNetworkTechnologyRaw)) {
          _tmpAccessNetworkTechnologyRaw = null;
        } else {
          _tmpAccessNetworkTechnologyRaw = _cursor.getInt(_cursorIndexOfAccessNetworkTechnologyRaw);
        }
        _item.accessNetworkTechnologyRaw = _tmpAccessNetworkTechnologyRaw;
        final Integer _tmpTelephonyNetworkType;
        if (_cursor.isNull(_cursorIndexOfTelephonyNetworkType)) {
          _tmpTelephonyNetworkType = null;
        } else {
          _tmpTelephonyNetworkType = _cursor.getInt(_cursorIndexOfTelephonyNetworkType);
        }
        _item.telephonyNetworkType = _tmpTelephonyNetworkType;
        final Boolean _tmpAnonymize;
        final Integer _rawAnonymize;
        if (_cursor.isNull(_cursorIndexOfAnonymize)) {
          _rawAnonymize = null;
        } else {
          _rawAnonymize = _cursor.getInt(_cursorIndexOfAnonymize);
        }
        if (_rawAnonymize == null) {
          _tmpAnonymize = null;
        } else {
          _tmpAnonymize = _rawAnonymize != 0;
        }
        _item.anonymize = _tmpAnonymize;
        if (_cursor.isNull(_cursorIndexOfSdkOrigin)) {
          _item.sdkOrigin = null;
        } else {
          _item.sdkOrigin = _cursor.getString(_cursorIndexOfSdkOrigin);
        }
        final Boolean _tmpIsRooted;
        final Integer _rawIsRooted;
        if (_cursor.isNull(_cursorIndexOfIsRooted)) {
          _rawIsRooted = null;
        } else {
          _rawIsRooted = _cursor.getInt(_cursorIndexOfIsRooted);
        }
        if (_rawIsRooted == null) {
          _tmpIsRooted = null;
        } else {
          _tmpIsRooted = _rawIsRooted != 0;
        }
        _item.isRooted = _tmpIsRooted;
        final Boolean _tmpIsConnectedToVpn;
        final Integer _rawIsConnectedToVpn;
        if (_cursor.isNull(_cursorIndexOfIsConnectedToVpn)) {
          _rawIsConnectedToVpn = null;
        } else {
          _rawIsConnectedToVpn = _cursor.getInt(_cursorIndexOfIsConnectedToVpn);
        }
        if (_rawIsConnectedToVpn == null) {
          _tmpIsConnectedToVpn = null;
        } else {
          _tmpIsConnectedToVpn = _rawIsConnectedToVpn != 0;
        }
        _item.isConnectedToVpn = _tmpIsConnectedToVpn;
        // Both link bandwidth values are primitive ints, so a NULL in either reads as 0.
        _item.linkDownstreamBandwidth = _cursor.getInt(_cursorIndexOfLinkDownstreamBandwidth);
        _item.linkUpstreamBandwidth = _cursor.getInt(_cursorIndexOfLinkUpstreamBandwidth);
        // latencyType passes through a final int temporary before assignment. The resulting value
        // is the same as a direct read, and NULL still becomes 0.
        final int _tmpLatencyType;
        _tmpLatencyType = _cursor.getInt(_cursorIndexOfLatencyType);
        _item.latencyType = _tmpLatencyType;
        if (_cursor.isNull(_cursorIndexOfServerIp)) {
          _item.serverIp = null;
        } else {
          _item.serverIp = _cursor.getString(_cursorIndexOfServerIp);
        }
        if (_cursor.isNull(_cursorIndexOfPrivateIp)) {
          _item.privateIp = null;
        } else {
          _item.privateIp = _cursor.getString(_cursorIndexOfPrivateIp);
        }
        if (_cursor.isNull(_cursorIndexOfGatewayIp)) {
          _item.gatewayIp = null;
        } else {
          _item.gatewayIp = _cursor.getString(_cursorIndexOfGatewayIp);
        }
        final Integer _tmpLocationPermissionState;
        if (_cursor.isNull(_cursorIndexOfLocationPermissionState)) {
          _tmpLocationPermissionState = null;
        } else {
          _tmpLocationPermissionState = _cursor.getInt(_cursorIndexOfLocationPermissionState);
        }
        _item.locationPermissionState = _tmpLocationPermissionState;
        final Integer _tmpServiceStateStatus;
        if (_cursor.isNull(_cursorIndexOfServiceStateStatus)) {
          _tmpServiceStateStatus = null;
        } else {
          _tmpServiceStateStatus = _cursor.getInt(_cursorIndexOfServiceStateStatus);
        }
        _item.serviceStateStatus = _tmpServiceStateStatus;
        if (_cursor.isNull(_cursorIndexOfServiceStateRaw)) {
          _item.serviceStateRaw = null;
        } else {
          _item.serviceStateRaw = _cursor.getString(_cursorIndexOfServiceStateRaw);
        }
        final Boolean _tmpIsNrCellSeen;
        final Integer _rawIsNrCellSeen;
        if (_cursor.isNull(_cursorIndexOfIsNrCellSeen)) {
          _rawIsNrCellSeen = null;
        } else {
          _rawIsNrCellSeen = _cursor.getInt(_cursorIndexOfIsNrCellSeen);
        }
        if (_rawIsNrCellSeen == null) {
          _tmpIsNrCellSeen = null;
        } else {
          _tmpIsNrCellSeen = _rawIsNrCellSeen != 0;
        }
        _item.isNrCellSeen = _tmpIsNrCellSeen;
        final Boolean _tmpIsReadPhoneStatePermissionGranted;
        final Integer _rawIsReadPhoneStatePermissionGranted;
        if (_cursor.isNull(_cursorIndexOfIsReadPhoneStatePermissionGranted)) {
          _rawIsReadPhoneStatePermissionGranted = null;
        } else {
          _rawIsReadPhoneStatePermissionGranted = _cursor.getInt(_cursorIndexOfIsReadPhoneStatePermissionGranted);
        }
        if (_rawIsReadPhoneStatePermissionGranted == null) {
          _tmpIsReadPhoneStatePermissionGranted = null;
        } else {
          _tmpIsReadPhoneStatePermissionGranted = _rawIsReadPhoneStatePermissionGranted != 0;
        }
        _item.isReadPhoneStatePermissionGranted = _tmpIsReadPhoneStatePermissionGranted;
        if (_cursor.isNull(_cursorIndexOfAppVersionName)) {
          _item.appVersionName = null;
        } else {
          _item.appVersionName = _cursor.getString(_cursorIndexOfAppVersionName);
        }
        // appVersionCode and appLastUpdateTime are read as longs with no NULL check, so a NULL in
        // either appears as 0.
        _item.appVersionCode = _cursor.getLong(_cursorIndexOfAppVersionCode);
        _item.appLastUpdateTime = _cursor.getLong(_cursorIndexOfAppLastUpdateTime);
        final int _tmpDuplexModeState;
        _tmpDuplexModeState = _cursor.getInt(_cursorIndexOfDuplexModeState);
        _item.duplexModeState = _tmpDuplexModeState;
        _item.dozeModeState = _cursor.getInt(_cursorIndexOfDozeModeState);
        _item.callState = _cursor.getInt(_cursorIndexOfCallState);
        if (_cursor.isNull(_cursorIndexOfBuildDevice)) {
          _item.buildDevice = null;
        } else {
          _item.buildDevice = _cursor.getString(_cursorIndexOfBuildDevice);
        }
        if (_cursor.isNull(_cursorIndexOfBuildHardware)) {
          _item.buildHardware = null;
        } else {
          _item.buildHardware = _cursor.getString(_cursorIndexOfBuildHardware);
        }
        if (_cursor.isNull(_cursorIndexOfBuildProduct)) {
          _item.buildProduct = null;
        } else {
          _item.buildProduct = _cursor.getString(_cursorIndexOfBuildProduct);
        }
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _item.appId = null;
        } else {
          _item.appId = _cursor.getString(_cursorIndexOfAppId);
        }
        // metricId is a primitive int read with no NULL check, unlike the Integer-typed
        // identifiers that follow it.
        _item.metricId = _cursor.getInt(_cursorIndexOfMetricId);
        if (_cursor.isNull(_cursorIndexOfExternalDeviceId)) {
          _item.externalDeviceId = null;
        } else {
          _item.externalDeviceId = _cursor.getString(_cursorIndexOfExternalDeviceId);
        }
        if (_cursor.isNull(_cursorIndexOfSecondaryCellId)) {
          _item.secondaryCellId = null;
        } else {
          _item.secondaryCellId = _cursor.getString(_cursorIndexOfSecondaryCellId);
        }
        final Integer _tmpSecondaryPhysicalCellId;
        if (_cursor.isNull(_cursorIndexOfSecondaryPhysicalCellId)) {
          _tmpSecondaryPhysicalCellId = null;
        } else {
          _tmpSecondaryPhysicalCellId = _cursor.getInt(_cursorIndexOfSecondaryPhysicalCellId);
        }
        _item.secondaryPhysicalCellId = _tmpSecondaryPhysicalCellId;
        final Integer _tmpSecondaryAbsoluteRfChannelNumber;
        if (_cursor.isNull(_cursorIndexOfSecondaryAbsoluteRfChannelNumber)) {
          _tmpSecondaryAbsoluteRfChannelNumber = null;
        } else {
          _tmpSecondaryAbsoluteRfChannelNumber = _cursor.getInt(_cursorIndexOfSecondaryAbsoluteRfChannelNumber);
        }
        _item.secondaryAbsoluteRfChannelNumber = _tmpSecondaryAbsoluteRfChannelNumber;
        if (_cursor.isNull(_cursorIndexOfSecondaryLacId)) {
          _item.secondaryLacId = null;
        } else {
          _item.secondaryLacId = _cursor.getString(_cursorIndexOfSecondaryLacId);
        }
        final Integer _tmpIspId;
        if (_cursor.isNull(_cursorIndexOfIspId)) {
          _tmpIspId = null;
        } else {
          _tmpIspId = _cursor.getInt(_cursorIndexOfIspId);
        }
        _item.ispId = _tmpIspId;
        final Integer _tmpBaseStationIdentityCode;
        if (_cursor.isNull(_cursorIndexOfBaseStationIdentityCode)) {
          _tmpBaseStationIdentityCode = null;
        } else {
          _tmpBaseStationIdentityCode = _cursor.getInt(_cursorIndexOfBaseStationIdentityCode);
        }
        _item.baseStationIdentityCode = _tmpBaseStationIdentityCode;
        final Integer _tmpBitErrorRate;
        if (_cursor.isNull(_cursorIndexOfBitErrorRate)) {
          _tmpBitErrorRate = null;
        } else {
          _tmpBitErrorRate = _cursor.getInt(_cursorIndexOfBitErrorRate);
        }
        _item.bitErrorRate = _tmpBitErrorRate;
        // Unlike the nullable Boolean columns around it, isRegistered is a primitive boolean. A
        // NULL column reads as 0 and becomes false, not null.
        final boolean _tmpIsRegistered;
        final int _rawIsRegistered;
        _rawIsRegistered = _cursor.getInt(_cursorIndexOfIsRegistered);
        _tmpIsRegistered = _rawIsRegistered != 0;
        _item.isRegistered = _tmpIsRegistered;
        final Integer _tmpEcNo;
        if (_cursor.isNull(_cursorIndexOfEcNo)) {
          _tmpEcNo = null;
        } else {
          _tmpEcNo = _cursor.getInt(_cursorIndexOfEcNo);
        }
        _item.ecNo = _tmpEcNo;
        if (_cursor.isNull(_cursorIndexOfTac)) {
          _item.tac = null;
        } else {
          _item.tac = _cursor.getString(_cursorIndexOfTac);
        }
        final Boolean _tmpIsSatelliteSupported;
        final Integer _rawIsSatelliteSupported;
        if (_cursor.isNull(_cursorIndexOfIsSatelliteSupported)) {
          _rawIsSatelliteSupported = null;
        } else {
          _rawIsSatelliteSupported = _cursor.getInt(_cursorIndexOfIsSatelliteSupported);
        }
        if (_rawIsSatelliteSupported == null) {
          _tmpIsSatelliteSupported = null;
        } else {
          _tmpIsSatelliteSupported = _rawIsSatelliteSupported != 0;
        }
        _item.isSatelliteSupported = _tmpIsSatelliteSupported;
        final Boolean _tmpIsSatelliteEnabled;
        final Integer _rawIsSatelliteEnabled;
        if (_cursor.isNull(_cursorIndexOfIsSatelliteEnabled)) {
          _rawIsSatelliteEnabled = null;
        } else {
          _rawIsSatelliteEnabled = _cursor.getInt(_cursorIndexOfIsSatelliteEnabled);
        }
        if (_rawIsSatelliteEnabled == null) {
          _tmpIsSatelliteEnabled = null;
        } else {
          _tmpIsSatelliteEnabled = _rawIsSatelliteEnabled != 0;
        }
        _item.isSatelliteEnabled = _tmpIsSatelliteEnabled;
        final Boolean _tmpIsNonTerrestrialNetwork;
        final Integer _rawIsNonTerrestrialNetwork;
        if (_cursor.isNull(_cursorIndexOfIsNonTerrestrialNetwork)) {
          _rawIsNonTerrestrialNetwork = null;
        } else {
          _rawIsNonTerrestrialNetwork = _cursor.getInt(_cursorIndexOfIsNonTerrestrialNetwork);
        }
        if (_rawIsNonTerrestrialNetwork == null) {
          _tmpIsNonTerrestrialNetwork = null;
        } else {
          _tmpIsNonTerrestrialNetwork = _rawIsNonTerrestrialNetwork != 0;
        }
        _item.isNonTerrestrialNetwork = _tmpIsNonTerrestrialNetwork;
        final Boolean _tmpIsUsingNonTerrestrialNetwork;
        final Integer _rawIsUsingNonTerrestrialNetwork;
        if (_cursor.isNull(_cursorIndexOfIsUsingNonTerrestrialNetwork)) {
          _rawIsUsingNonTerrestrialNetwork = null;
        } else {
          _rawIsUsingNonTerrestrialNetwork = _cursor.getInt(_cursorIndexOfIsUsingNonTerrestrialNetwork);
        }
        if (_rawIsUsingNonTerrestrialNetwork == null) {
          _tmpIsUsingNonTerrestrialNetwork = null;
        } else {
          _tmpIsUsingNonTerrestrialNetwork = _rawIsUsingNonTerrestrialNetwork != 0;
        }
        _item.isUsingNonTerrestrialNetwork = _tmpIsUsingNonTerrestrialNetwork;
        if (_cursor.isNull(_cursorIndexOfSatelliteTechnology)) {
          _item.satelliteTechnology = null;
        } else {
          _item.satelliteTechnology = _cursor.getString(_cursorIndexOfSatelliteTechnology);
        }
        // activeCellInfoList is kept as raw text, with NULL giving null. Nothing here splits it
        // into a list.
        if (_cursor.isNull(_cursorIndexOfActiveCellInfoList)) {
          _item.activeCellInfoList = null;
        } else {
          _item.activeCellInfoList = _cursor.getString(_cursorIndexOfActiveCellInfoList);
        }
        // Both timestamps are longs with no NULL check, so a NULL in either reads as 0.
        _item.currentDeviceUptimeMs = _cursor.getLong(_cursorIndexOfCurrentDeviceUptimeMs);
        _item.currentUtcMs = _cursor.getLong(_cursorIndexOfCurrentUtcMs);
        if (_cursor.isNull(_cursorIndexOfNetworkRegistrationInfoRaw)) {
          _item.networkRegistrationInfoRaw = null;
        } else {
          _item.networkRegistrationInfoRaw = _cursor.getString(_cursorIndexOfNetworkRegistrationInfoRaw);
        }
        // The four roaming flags use the same two-step nullable mapping, so each ends up as null,
        // false or true independently of the others.
        final Boolean _tmpRoamingServiceState;
        final Integer _rawRoamingServiceState;
        if (_cursor.isNull(_cursorIndexOfRoamingServiceState)) {
          _rawRoamingServiceState = null;
        } else {
          _rawRoamingServiceState = _cursor.getInt(_cursorIndexOfRoamingServiceState);
        }
        if (_rawRoamingServiceState == null) {
          _tmpRoamingServiceState = null;
        } else {
          _tmpRoamingServiceState = _rawRoamingServiceState != 0;
        }
        _item.roamingServiceState = _tmpRoamingServiceState;
        final Boolean _tmpRoamingNetworkManager;
        final Integer _rawRoamingNetworkManager;
        if (_cursor.isNull(_cursorIndexOfRoamingNetworkManager)) {
          _rawRoamingNetworkManager = null;
        } else {
          _rawRoamingNetworkManager = _cursor.getInt(_cursorIndexOfRoamingNetworkManager);
        }
        if (_rawRoamingNetworkManager == null) {
          _tmpRoamingNetworkManager = null;
        } else {
          _tmpRoamingNetworkManager = _rawRoamingNetworkManager != 0;
        }
        _item.roamingNetworkManager = _tmpRoamingNetworkManager;
        final Boolean _tmpRoamingNetworkInfo;
        final Integer _rawRoamingNetworkInfo;
        if (_cursor.isNull(_cursorIndexOfRoamingNetworkInfo)) {
          _rawRoamingNetworkInfo = null;
        } else {
          _rawRoamingNetworkInfo = _cursor.getInt(_cursorIndexOfRoamingNetworkInfo);
        }
        if (_rawRoamingNetworkInfo == null) {
          _tmpRoamingNetworkInfo = null;
        } else {
          _tmpRoamingNetworkInfo = _rawRoamingNetworkInfo != 0;
        }
        _item.roamingNetworkInfo = _tmpRoamingNetworkInfo;
        final Boolean _tmpRoamingTelephonyDisplay;
        final Integer _rawRoamingTelephonyDisplay;
        if (_cursor.isNull(_cursorIndexOfRoamingTelephonyDisplay)) {
          _rawRoamingTelephonyDisplay = null;
        } else {
          _rawRoamingTelephonyDisplay = _cursor.getInt(_cursorIndexOfRoamingTelephonyDisplay);
        }
        if (_rawRoamingTelephonyDisplay == null) {
          _tmpRoamingTelephonyDisplay = null;
        } else {
          _tmpRoamingTelephonyDisplay = _rawRoamingTelephonyDisplay != 0;
        }
        _item.roamingTelephonyDisplay = _tmpRoamingTelephonyDisplay;
        // The three partner SDK values are boxed Integers, so a NULL in any of them stays null
        // rather than becoming 0.
        final Integer _tmpPartnerTargetSdkVersion;
        if (_cursor.isNull(_cursorIndexOfPartnerTargetSdkVersion)) {
          _tmpPartnerTargetSdkVersion = null;
        } else {
          _tmpPartnerTargetSdkVersion = _cursor.getInt(_cursorIndexOfPartnerTargetSdkVersion);
        }
        _item.partnerTargetSdkVersion = _tmpPartnerTargetSdkVersion;
        final Integer _tmpPartnerCompileSdkVersion;
        if (_cursor.isNull(_cursorIndexOfPartnerCompileSdkVersion)) {
          _tmpPartnerCompileSdkVersion = null;
        } else {
          _tmpPartnerCompileSdkVersion = _cursor.getInt(_cursorIndexOfPartnerCompileSdkVersion);
        }
        _item.partnerCompileSdkVersion = _tmpPartnerCompileSdkVersion;
        final Integer _tmpPartnerMinSdkVersion;
        if (_cursor.isNull(_cursorIndexOfPartnerMinSdkVersion)) {
          _tmpPartnerMinSdkVersion = null;
        } else {
          _tmpPartnerMinSdkVersion = _cursor.getInt(_cursorIndexOfPartnerMinSdkVersion);
        }
        _item.partnerMinSdkVersion = _tmpPartnerMinSdkVersion;
        final Boolean _tmpIsFromWorkManager;
        final Integer _rawIsFromWorkManager;
        if (_cursor.isNull(_cursorIndexOfIsFromWorkManager)) {
          _rawIsFromWorkManager = null;
        } else {
          _rawIsFromWorkManager = _cursor.getInt(_cursorIndexOfIsFromWorkManager);
        }
        if (_rawIsFromWorkManager == null) {
          _tmpIsFromWorkManager = null;
        } else {
          _tmpIsFromWorkManager = _rawIsFromWorkManager != 0;
        }
        _item.isFromWorkManager = _tmpIsFromWorkManager;
        // Reads through the index variable _cursorIndextMslAltitude, which holds the position of
        // the mslAltitude column. Both MSL values are primitive doubles, so NULL reads as 0.0.
        _item.mslAltitude = _cursor.getDouble(_cursorIndextMslAltitude);
        _item.mslAltitudeAccuracy = _cursor.getDouble(_cursorIndexOfMslAltitudeAccuracy);
        // nrCqi is text, while cqiTableIndex after it is a boxed Integer. Both keep NULL as null.
        if (_cursor.isNull(_cursorIndexOfNrCqi)) {
          _item.nrCqi = null;
        } else {
          _item.nrCqi = _cursor.getString(_cursorIndexOfNrCqi);
        }
        final Integer _tmpCqiTableIndex;
        if (_cursor.isNull(_cursorIndexOfCqiTableIndex)) {
          _tmpCqiTableIndex = null;
        } else {
          _tmpCqiTableIndex = _cursor.getInt(_cursorIndexOfCqiTableIndex);
        }
        _item.cqiTableIndex = _tmpCqiTableIndex;
        // The last field read. Because the query only admits rows with isSending = 0, this is
        // false for every row returned.
        final boolean _tmpIsSending;
        final int _rawIsSending;
        _rawIsSending = _cursor.getInt(_cursorIndexOfIsSending);
        _tmpIsSending = _rawIsSending != 0;
        _item.isSending = _tmpIsSending;
        // Appends items in the cursor's row order. The SQL has no ORDER BY, so that order is
        // whatever SQLite returns.
        _result.add(_item);
      }
      // The return sits inside try, so the finally block runs after the result is built and before
      // the caller receives it.
      return _result;
    } finally {
      // Closes the cursor on every path, including when a column lookup or valueOf throws partway
      // through.
      _cursor.close();
      // Gives the query object back to Room's pool after the cursor is closed. It must not be used
      // again after this.
      _statement.release();
    }
  }

  /**
   * Writes a list of metrics in one transaction. If the adapter throws partway through,
   * endTransaction rolls back the whole call instead of keeping the records written before the
   * failure. An empty list still opens and ends a transaction.
   */
  @Override
  public final void insertAll(final List<ShortFormVideoMetric> sfvms) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Passes the whole list to the same adapter that insert uses, in a single call rather than
      // one call and one transaction per element.
      insertAdapter.insert(sfvms);
      // Reached only after the adapter has returned for the entire list.
      database.setTransactionSuccessful();
    } finally {
      // Commits if the success mark was set. Otherwise it rolls back every write made by this
      // call.
      database.endTransaction();
    }
  }

  /**
   * Runs the statement held by deleteAllStatement inside a transaction. The number of affected
   * rows that executeUpdateDelete reports is not returned to the caller.
   */
  @Override
  public final void deleteAll() {
    database.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and released only in the finally block, so this call
    // holds the statement for its whole run. Callers never see the statement and cannot keep it.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    // The transaction starts after the statement is acquired, so an exception from
    // beginTransaction would leave the statement unreleased.
    database.beginTransaction();
    try {
      // executeUpdateDelete runs the statement and returns the count of affected rows, which is
      // discarded here.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // Ends the transaction before the statement is released, so the statement is still held
      // while the commit or rollback happens.
      database.endTransaction();
      // Hands the statement back to deleteAllStatement on every path, including when
      // executeUpdateDelete throws, so the helper gets back the statement it gave out.
      deleteAllStatement.release(_stmt);
    }
  }
}
