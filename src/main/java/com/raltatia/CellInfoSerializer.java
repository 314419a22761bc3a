/*
 * Packs two separate jobs into one class, told apart by classId. With classId 0 it keeps a
 * CellInfo list and an AppContext2. toJson turns each recognized cell into a JSON object through a
 * CellInfoRecord, uses the context's level checks to pick getters, and returns the array as text.
 * With classId 1 or 2 it keeps an audio sink, a Handler on the creating thread's Looper and a
 * stream-event callback. unregister detaches that callback from an AudioTrack and clears the
 * Handler. The Object fields change meaning with classId, so each method depends on what its
 * matching constructor stored.
 */
package com.raltatia;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;

import androidx.media3.exoplayer.audio.DefaultAudioSink$StreamEventCallbackV29$1;
import androidx.work.ListenableWorker$$ExternalSyntheticLambda0;

import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.firebase.sessions.FirebaseSessions$1$$ExternalSyntheticLambda0;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellInfoSerializer {
    /**
     * Holds the AppContext2 for classId 0, and the stream-event callback for classId 1 and 2,
     * which unregister casts back.
     */
    public final Object options;
    /**
     * Holds the CellInfo list (possibly null) for classId 0, or the Handler for classId 1 and 2.
     */
    public Object source;
    // 0: cell info serializer, 1: media3 audio sink callback, 2: ExoPlayer 2 audio sink callback
    public final int classId;
    /**
     * For classId 0, starts as an empty JSONArray and is replaced by the array built on each
     * toJson call that has a non-empty list. For classId 1 and 2, holds the audio sink passed in.
     */
    public Object target;

    public CellInfoSerializer(List<? extends CellInfo> cellInfo, AppContext2 context) {
        this.classId = 0;
        target = new JSONArray();
        source = cellInfo;
        options = context;
    }

    /**
     * A null or empty list skips the loop, and the method returns the text of target unchanged;
     * for a fresh instance that is the empty array [].
     */
    public String toJson() {
        AppContext2 context = (AppContext2) this.options;
        List<CellInfo> cellInfo = (List<CellInfo>) source;
        if (cellInfo != null && !cellInfo.isEmpty()) {
            // A new array is built on every call instead of appending to target, so calling toJson
            // twice on the same list gives the same entries, not duplicates.
            JSONArray cellInfoArray = new JSONArray();
            // Branches are tried in a fixed order and the first match wins. A cell that matches
            // none leaves cellInfoRecord null and is skipped, so the output can be shorter than
            // the input list.
            for (CellInfo cell : cellInfo) {
                CellInfoRecord cellInfoRecord;
                if (cell instanceof CellInfoWcdma) {
                    CellInfoWcdma wcdma = (CellInfoWcdma) cell;
                    cellInfoRecord = new DefaultCellInfoRecord(wcdma, context);
                    JSONObject json = cellInfoRecord.json;
                    // The record exists before the try and is appended after it, so an object
                    // whose put threw part way is still added to the array.
                    try {
                        CellIdentityWcdma cellIdentity = wcdma.getCellIdentity();
                        CellSignalStrengthWcdma cellSignalStrength = wcdma.getCellSignalStrength();
                        json.put("type", "wcdma");
                        // On P and above, the String getter is used and may return null; below P,
                        // the int getter is boxed. A null becomes JSONObject.NULL because
                        // org.json's put with a null value removes the key, so the key stays
                        // present as JSON null instead.
                        Object mcc = context.isAtLeastP() ? cellIdentity.getMccString() : Integer.valueOf(cellIdentity.getMcc());
                        if (mcc == null) {
                            mcc = JSONObject.NULL;
                        }
                        json.put("mcc", mcc);
                        Object mnc = context.isAtLeastP() ? cellIdentity.getMncString() : Integer.valueOf(cellIdentity.getMnc());
                        if (mnc == null) {
                            mnc = JSONObject.NULL;
                        }
                        json.put("mnc", mnc);
                        json.put("cid", cellIdentity.getCid());
                        json.put("asu", cellSignalStrength.getAsuLevel());
                        json.put("dbm", cellSignalStrength.getDbm());
                        json.put("level", cellSignalStrength.getLevel());
                        // Below N, uarfcn is still written, as JSON null. By contrast,
                        // additional_plmns below is written only on R and above and is otherwise
                        // absent from the object.
                        json.put("uarfcn", context.isAtLeastN() ? Integer.valueOf(cellIdentity.getUarfcn()) : JSONObject.NULL);
                        if (context.isAtLeastR()) {
                            json.put("additional_plmns", CellInfoRecord.additionalPlmnsToJson(cellIdentity));
                        }
                        json.put("lac", cellIdentity.getLac());
                        json.put("psc", cellIdentity.getPsc());
                    } catch (JSONException ignored) {
                        // the record keeps the fields written so far
                    }
                } else if (context.isAtLeastQ() && ListenableWorker$$ExternalSyntheticLambda0.m$1(cell)) {
                    // Reached only when isAtLeastQ() is true, because && short-circuits before the
                    // helper check on the cell. Nothing is added to this record's JSON here.
                    cellInfoRecord = new NrCellInfoRecord(ListenableWorker$$ExternalSyntheticLambda0.m_4(cell), context);
                } else if (context.isAtLeastQ() && FirebaseSessions$1$$ExternalSyntheticLambda0.m$1(cell)) {
                    // Uses the same Q gate as the NR branch. Unlike the WCDMA and GSM branches,
                    // MCC and MNC come straight from the String getters with no isAtLeastP check,
                    // and uarfcn has no level check. Null strings are still mapped to
                    // JSONObject.NULL.
                    CellInfoTdscdma tdscdma = FirebaseSessions$1$$ExternalSyntheticLambda0.m_2(cell);
                    cellInfoRecord = new DefaultCellInfoRecord(tdscdma, context);
                    JSONObject json = cellInfoRecord.json;
                    try {
                        CellSignalStrengthTdscdma cellSignalStrength = tdscdma.getCellSignalStrength();
                        CellIdentityTdscdma cellIdentity = tdscdma.getCellIdentity();
                        json.put("type", "tdscdma");
                        json.put("cid", cellIdentity.getCid());
                        json.put("cpid", cellIdentity.getCpid());
                        json.put("lac", cellIdentity.getLac());
                        json.put("uarfcn", cellIdentity.getUarfcn());
                        Object mcc = cellIdentity.getMccString();
                        if (mcc == null) {
                            mcc = JSONObject.NULL;
                        }
                        json.put("mcc", mcc);
                        Object mnc = cellIdentity.getMncString();
                        if (mnc == null) {
                            mnc = JSONObject.NULL;
                        }
                        json.put("mnc", mnc);
                        json.put("asu", cellSignalStrength.getAsuLevel());
                        json.put("dbm", cellSignalStrength.getDbm());
                        json.put("level", cellSignalStrength.getLevel());
                        json.put("rscp", cellSignalStrength.getRscp());
                        if (context.isAtLeastR()) {
                            json.put("additional_plmns", CellInfoRecord.additionalPlmnsToJson(cellIdentity));
                        }
                    } catch (JSONException ignored) {
                        // the record keeps the fields written so far
                    }
                } else if (cell instanceof CellInfoCdma) {
                    // This branch writes no mcc or mnc keys. Alongside the signal values it
                    // records the base station, network and system ids, plus latitude and
                    // longitude exactly as the identity returns them.
                    CellInfoCdma cdma = (CellInfoCdma) cell;
                    cellInfoRecord = new DefaultCellInfoRecord(cdma, context);
                    JSONObject json = cellInfoRecord.json;
                    try {
                        CellSignalStrengthCdma cellSignalStrength = cdma.getCellSignalStrength();
                        CellIdentityCdma cellIdentity = cdma.getCellIdentity();
                        json.put("type", "cdma");
                        json.put("dbm", cellSignalStrength.getDbm());
                        json.put("asu", cellSignalStrength.getAsuLevel());
                        json.put("level", cellSignalStrength.getLevel());
                        json.put("basestation_id", cellIdentity.getBasestationId());
                        json.put("latitude", cellIdentity.getLatitude());
                        json.put("longitude", cellIdentity.getLongitude());
                        json.put("network_id", cellIdentity.getNetworkId());
                        json.put("system_id", cellIdentity.getSystemId());
                        json.put("cdma_ecio", cellSignalStrength.getCdmaEcio());
                        json.put("cdma_dbm", cellSignalStrength.getCdmaDbm());
                        json.put("cdma_level", cellSignalStrength.getCdmaLevel());
                        json.put("evdo_ecio", cellSignalStrength.getEvdoEcio());
                        json.put("evdo_dbm", cellSignalStrength.getEvdoDbm());
                        json.put("evdo_level", cellSignalStrength.getEvdoLevel());
                        json.put("evdo_snr", cellSignalStrength.getEvdoSnr());
                    } catch (JSONException ignored) {
                        // the record keeps the fields written so far
                    }
                } else if (cell instanceof CellInfoGsm) {
                    // Three values are gated by level and written as JSON null below it: arfcn
                    // needs N, bsic needs P, and timing_advance needs O.
                    CellInfoGsm gsm = (CellInfoGsm) cell;
                    cellInfoRecord = new DefaultCellInfoRecord(gsm, context);
                    JSONObject json = cellInfoRecord.json;
                    try {
                        CellIdentityGsm cellIdentity = gsm.getCellIdentity();
                        CellSignalStrengthGsm cellSignalStrength = gsm.getCellSignalStrength();
                        json.put("type", "gsm");
                        Object mcc = context.isAtLeastP() ? cellIdentity.getMccString() : Integer.valueOf(cellIdentity.getMcc());
                        if (mcc == null) {
                            mcc = JSONObject.NULL;
                        }
                        json.put("mcc", mcc);
                        Object mnc = context.isAtLeastP() ? cellIdentity.getMncString() : Integer.valueOf(cellIdentity.getMnc());
                        if (mnc == null) {
                            mnc = JSONObject.NULL;
                        }
                        json.put("mnc", mnc);
                        json.put("lac", cellIdentity.getLac());
                        json.put("cid", cellIdentity.getCid());
                        json.put("asu", cellSignalStrength.getAsuLevel());
                        json.put("dbm", cellSignalStrength.getDbm());
                        json.put("level", cellSignalStrength.getLevel());
                        json.put("arfcn", context.isAtLeastN() ? Integer.valueOf(cellIdentity.getArfcn()) : JSONObject.NULL);
                        json.put("bsic", context.isAtLeastP() ? Integer.valueOf(cellIdentity.getBsic()) : JSONObject.NULL);
                        json.put("timing_advance",
                                context.isAtLeastO() ? Integer.valueOf(cellSignalStrength.getTimingAdvance()) : JSONObject.NULL);
                        if (context.isAtLeastR()) {
                            json.put("additional_plmns", CellInfoRecord.additionalPlmnsToJson(cellIdentity));
                        }
                    } catch (JSONException ignored) {
                        // the record keeps the fields written so far
                    }
                } else if (cell instanceof CellInfoLte) {
                    // No fields are added here; the JSON is whatever the LteCellInfoRecord
                    // constructor fills in.
                    cellInfoRecord = new LteCellInfoRecord((CellInfoLte) cell, context);
                } else {
                    cellInfoRecord = null;
                }
                if (cellInfoRecord != null) {
                    cellInfoArray.put(cellInfoRecord.json);
                }
            }
            target = cellInfoArray;
        }
        return ((JSONArray) target).toString();
    }

    /**
     * Both switch branches do the same two steps, so classId does not change the outcome. The
     * callback is unregistered first, then removeCallbacksAndMessages(null) drops every pending
     * message and runnable on the Handler, so work already posted there does not run afterwards.
     */
    public void unregister(AudioTrack audioTrack) {
        switch (this.classId) {
            case 1:
                audioTrack.unregisterStreamEventCallback((DefaultAudioSink$StreamEventCallbackV29$1) options);
                ((Handler) source).removeCallbacksAndMessages(null);
                break;
            default:
                audioTrack.unregisterStreamEventCallback((DefaultAudioSink$StreamEventCallbackV29$1) options);
                ((Handler) source).removeCallbacksAndMessages(null);
                break;
        }
    }

    /**
     * Must run on a thread that has a Looper, since Looper.myLooper() returns null otherwise and
     * the Handler cannot be built. The callback receives this object, with 0 as its first argument
     * here and 1 in the constructor below.
     */
    public CellInfoSerializer(androidx.media3.exoplayer.audio.DefaultAudioSink defaultAudioSink) {
        this.classId = 1;
        target = defaultAudioSink;
        source = new Handler(Looper.myLooper());
        options = new DefaultAudioSink$StreamEventCallbackV29$1(0, this);
    }

    /**
     * Does the same setup for the com.google.android.exoplayer2 DefaultAudioSink; only classId and
     * the callback's first argument differ.
     */
    public CellInfoSerializer(final DefaultAudioSink defaultAudioSink) {
        this.classId = 2;
        target = defaultAudioSink;
        source = new Handler(Looper.myLooper());
        options = new DefaultAudioSink$StreamEventCallbackV29$1(1, this);
    }
}
