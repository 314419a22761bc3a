/*
 * Combines a one-time maps service setup with several helpers that share no state with it.
 * initialize runs under the class monitor. It stores the service delegates in static fields, sets
 * zzb so later calls return at once, and records in zzc_2 the renderer the service reports. The
 * logging helpers pass a numeric level, tag and message to TUd.yn, and also pass the tag and
 * message to URLBuilderKt when ByteStreamsKt.componentType is 0. Subclasses supply the three
 * asynchronous measurement methods.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.InputEvent;

import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.DensityKt;
import androidx.core.net.UriKt;
import androidx.core.view.ViewKt;
import androidx.room.util.TableInfoKt;
import androidx.startup.StartupException;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.internal.zzb;
import com.google.android.gms.maps.internal.zze;
import com.huawei.location.lite.common.log.Vw;
import com.raltatia.TUd;

import io.ktor.http.URLBuilderKt;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import kotlin.ExceptionsKt;
import kotlin.coroutines.Continuation;
import kotlin.io.ByteStreamsKt;

import okio.Okio__OkioKt;

public abstract class MapsInitializer {

    /**
     * zzc_2 starts as LEGACY and becomes LATEST only when the service's renderer reply is 2.
     */
    public enum Renderer {
        LEGACY,
        LATEST;
    }

    public static ImageVector _arrowDropDown;
    /**
     * Set once the delegates are cached, so every later initialize call returns 0 without
     * contacting the service.
     */
    public static boolean zzb;
    public static Renderer zzc_2 = Renderer.LEGACY;

    /**
     * Level 6 equals android.util.Log.ERROR, and the i and w helpers use Log.INFO (4) and Log.WARN
     * (5) the same way.
     */
    public static void e(String tag, String message) {
        TUd.yn(6, tag, message);
        if (ByteStreamsKt.componentType == 0) {
            URLBuilderKt.e(tag, message);
        }
    }

    /**
     * Differs from e only in the nested Vw.yn call, whose own result becomes its second argument.
     */
    public static void e$1(String tag, String message) {
        TUd.yn(6, tag, message);
        Vw.yn(tag, Vw.yn(tag, message));
        if (ByteStreamsKt.componentType == 0) {
            URLBuilderKt.e(tag, message);
        }
    }

    /**
     * Checks entries from otherMap against thisMap. With equal sizes, a match for every entry
     * means the two maps are equal.
     */
    public static boolean equals$kotlinx_collections_immutable(Map thisMap, Map otherMap) {
        Boolean bool;
        ExceptionsKt.checkNotNullParameter(thisMap, "thisMap");
        ExceptionsKt.checkNotNullParameter(otherMap, "otherMap");
        // Unequal sizes throw instead of returning false, so callers must compare sizes first.
        if (!(thisMap.size() == otherMap.size())) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else if (!otherMap.isEmpty()) {
            Iterator iterator = otherMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ExceptionsKt.checkNotNullParameter(entry, "element");
                Object value = thisMap.get(entry.getKey());
                // A null from get can mean a missing key or a stored null, so the null case is
                // settled below.
                if (value == null) {
                    bool = null;
                } else {
                    bool = Boolean.valueOf(ExceptionsKt.areEqual(value, entry.getValue()));
                }
                if (bool == null) {
                    // A null lookup matches only if the entry's value is null and the key exists.
                    // For thisMap {a=null} against {a=null} the check passes, but thisMap {b=null}
                    // against {a=null} returns false.
                    if (entry.getValue() != null || !thisMap.containsKey(entry.getKey())) {
                        return false;
                    }
                } else if (!bool.booleanValue()) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void i(String tag, String message) {
        TUd.yn(4, tag, message);
        if (ByteStreamsKt.componentType == 0) {
            URLBuilderKt.i(tag, message);
        }
    }

    public static void i$1(String tag, String message) {
        TUd.yn(4, tag, message);
        Vw.yn(tag, Vw.yn(tag, message));
        if (ByteStreamsKt.componentType == 0) {
            URLBuilderKt.i(tag, message);
        }
    }

    /**
     * Returns 0 on success or the error code from GooglePlayServicesNotAvailableException. A null
     * context throws NullPointerException, and a RemoteException while fetching delegates is
     * rethrown as StartupException with code 8.
     */
    public static synchronized int initialize(Context context) {
        zze delegate;
        synchronized (MapsInitializer.class) {
            if (context != null) {
                Log.d("MapsInitializer", "preferredRenderer: ".concat("null"));
                // Repeat calls return here, so the renderer is not queried again.
                if (zzb) {
                    return 0;
                }
                try {
                    delegate = DensityKt.zza(context);
                } catch (GooglePlayServicesNotAvailableException e) {
                    return e.errorCode;
                }
                try {
                    zzb serviceDelegate = delegate.zze();
                    ViewKt.checkNotNull(serviceDelegate);
                    Okio__OkioKt.zza = serviceDelegate;
                    zzi factoryDelegate = delegate.zzj();
                    // An existing factory delegate is kept and not replaced.
                    if (TableInfoKt.zza == null) {
                        ViewKt.checkNotNull(factoryDelegate, "delegate must not be null");
                        TableInfoKt.zza = factoryDelegate;
                    }
                    // The flag is set before the renderer calls, so a failure in them still leaves
                    // initialization complete.
                    zzb = true;
                    try {
                        // The reply is recycled after its int is read. Any value other than 2
                        // keeps the current renderer.
                        Parcel reply = delegate.zzJ(9, delegate.zza_4());
                        int readInt = reply.readInt();
                        reply.recycle();
                        if (readInt == 2) {
                            zzc_2 = Renderer.LATEST;
                        }
                        // Sends the context wrapped in an ObjectWrapper and an int 0 with
                        // transaction code 10.
                        ObjectWrapper objectWrapper = new ObjectWrapper(context);
                        Parcel request = delegate.zza_4();
                        zzc.zze(request, objectWrapper);
                        request.writeInt(0);
                        delegate.zzc(10, request);
                    } catch (RemoteException e) {
                        Log.e("MapsInitializer", "Failed to retrieve renderer type or log initialization.", e);
                    }
                    Log.d("MapsInitializer", "loadedRenderer: ".concat(String.valueOf(zzc_2)));
                    return 0;
                } catch (RemoteException e) {
                    throw new StartupException(e, 8);
                }
            }
            throw new NullPointerException("Context is null");
        }
    }

    public static void w(String tag, String message) {
        TUd.yn(5, tag, message);
        if (ByteStreamsKt.componentType == 0) {
            URLBuilderKt.w(tag, message);
        }
    }

    /**
     * Non-String elements cause a ClassCastException at the casts. The same elements go to TUd.yn
     * as a "|"-prefixed line and then to Vw.yn as timestamped UTF-8 bytes.
     */
    public static void e(ArrayList arrayList) {
        byte[] bytes;
        StringBuffer stringBuffer = new StringBuffer();
        if (UriKt.isEmpty(arrayList)) {
            stringBuffer.append("|\r\n");
        } else {
            // The line end follows the last element.
            // For ["a","b","c"] this gives "|a|b|c\r\n", and an empty list gives "|\r\n".
            for (int index = 0; index < arrayList.size(); index++) {
                stringBuffer.append("|");
                stringBuffer.append((String) arrayList.get(index));
                if (index == arrayList.size() - 1) {
                    stringBuffer.append("\r\n");
                }
            }
        }
        TUd.yn(6, "ActivityRecognitionClientImpl", stringBuffer.toString());
        // A new formatter is made on each call and uses the default locale and time zone.
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        byte[] emptyBytes = new byte[0];
        try {
            if (UriKt.isEmpty(arrayList)) {
                // An empty list gives the timestamp followed by
                // "|ActivityRecognitionClientImpl\r\n". ["a","b"] gives the timestamp followed by
                // "|a|b\r\n".
                bytes = (format + "|ActivityRecognitionClientImpl\r\n").getBytes("UTF-8");
            } else {
                StringBuffer record = new StringBuffer(format);
                for (int index = 0; index < arrayList.size(); index++) {
                    record.append('|');
                    record.append((String) arrayList.get(index));
                    if (index == arrayList.size() - 1) {
                        record.append('\r');
                        record.append('\n');
                    }
                }
                bytes = record.toString().getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            w("LogCache", "putStr() UnsupportedEncodingException");
            bytes = emptyBytes;
        }
        Vw.yn("ActivityRecognitionClientImpl", bytes);
    }

    /**
     * Like the two methods below, it takes a Continuation and returns Object, following Kotlin's
     * suspend calling convention. The return is either the result or a suspension marker.
     */
    public abstract Object getMeasurementApiStatus(Continuation continuation);

    public abstract Object registerSource(Uri uri, InputEvent inputEvent, Continuation continuation);

    public abstract Object registerTrigger(Uri uri, Continuation continuation);
}
