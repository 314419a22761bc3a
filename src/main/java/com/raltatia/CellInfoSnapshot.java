/*
 * Base class that turns an Android CellInfo into the shared public json object. The constructor
 * records the registration flag, two timestamps and the connection status, and asks DeviceSdk
 * which platform calls it can use. plmnsToJson lists the additional PLMNs of the supported
 * CellIdentity subtypes as a JSON array.
 */
package com.raltatia;

import android.os.SystemClock;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CellInfoSnapshot {
    public final JSONObject json = new JSONObject();

    public CellInfoSnapshot(CellInfo cellInfo, DeviceSdk deviceSdk) {
        try {
            this.json.put("registered", cellInfo.isRegistered());
            putTimestamps(cellInfo, deviceSdk);
            // connection_status is JSON null when DeviceSdk reports no support. A JSONException
            // from any put is swallowed, so the keys written before it stay in json.
            this.json.put("connection_status", deviceSdk.supportsConnectionStatus() ? Integer.valueOf(cellInfo.getCellConnectionStatus()) : JSONObject.NULL);
        } catch (JSONException e) {
        }
    }

    /**
     * getTimestampMillis and getTimeStamp both count from boot, in milliseconds and in
     * nanoseconds. The timestamp key keeps nanoseconds, which are only millisecond-precise on the
     * first path. timestamp_absolute maps the reading onto wall-clock time.
     */
    public final void putTimestamps(CellInfo cellInfo, DeviceSdk deviceSdk) throws JSONException {
        long nanos;
        long timeStamp;
        if (deviceSdk.supportsTimestampMillis()) {
            timeStamp = cellInfo.getTimestampMillis();
            nanos = TimeUnit.MILLISECONDS.toNanos(timeStamp);
        } else {
            timeStamp = TimeUnit.NANOSECONDS.toMillis(cellInfo.getTimeStamp());
            nanos = cellInfo.getTimeStamp();
        }
        // This is the age of the reading in milliseconds, which is then subtracted from the wall
        // clock. For example, boot clock 100000, reading 99000 and wall clock 5000000 give
        // 4999000.
        long elapsedRealtime = SystemClock.elapsedRealtime() - timeStamp;
        this.json.put("timestamp_absolute", System.currentTimeMillis() - elapsedRealtime);
        this.json.put("timestamp", nanos);
    }

    public static JSONArray plmnsToJson(CellIdentity cellIdentity) {
        Set<String> set = Collections.emptySet();
        if (cellIdentity instanceof CellIdentityNr) {
            set = ((CellIdentityNr) cellIdentity).getAdditionalPlmns();
        } else if (cellIdentity instanceof CellIdentityLte) {
            set = ((CellIdentityLte) cellIdentity).getAdditionalPlmns();
        } else if (cellIdentity instanceof CellIdentityWcdma) {
            set = ((CellIdentityWcdma) cellIdentity).getAdditionalPlmns();
        } else if (cellIdentity instanceof CellIdentityTdscdma) {
            set = ((CellIdentityTdscdma) cellIdentity).getAdditionalPlmns();
        } else if (cellIdentity instanceof CellIdentityGsm) {
            set = ((CellIdentityGsm) cellIdentity).getAdditionalPlmns();
        }
        JSONArray jsonArray = new JSONArray();
        // Any other CellIdentity type, or a null identity, produces an empty array.
        if (set != null) {
            for (String plmn : set) {
                jsonArray.put(plmn);
            }
        }
        return jsonArray;
    }
}
