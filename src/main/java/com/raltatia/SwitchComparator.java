/*
 * One Comparator class whose classId picks which of many unrelated types it orders and by which
 * field. Callers must pass elements of the type that matches the id, or the casts throw
 * ClassCastException. Cases that pass obj2 to compareValues before obj1 reverse the order relative
 * to cases that pass obj1 first.
 */
package com.raltatia;

import android.net.wifi.ScanResult;

import com.arkivanov.essenty.backhandler.BackCallbackKt$BackCallback$1;
import com.huawei.hms.location.entity.activity.DetectedActivity;
import com.huawei.hms.support.api.entity.location.updates.RequestLocationUpdatesRequest;
import com.huawei.location.nlp.network.request.wifi.WifiInfo;

import io.ktor.client.plugins.cache.storage.CachedResponseData;

import java.io.File;
import java.util.Comparator;
import java.util.Map;

import okio.internal.ZipEntry;

import org.evbelix.salaat.data.UserProperty;
import org.evbelix.salaat.init.AppInitializer;
import org.evbelix.salaat.ui.troubleshooting.notifications.TroubleshootingPoint;
import org.jetbrains.compose.resources.DensityQualifier;
import org.slf4j.helpers.Util;

public final class SwitchComparator implements Comparator {
    /**
     * Fixed at construction; values 0 to 20 select a case, and any other value, including
     * negatives, falls to the default.
     */
    public final int classId;

    public SwitchComparator(int i) {
        this.classId = i;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        switch (this.classId) {
            case 0:
                return Util.compareValues(((EventPayload) obj1).getOrder(), ((EventPayload) obj2).getOrder());
            case 1:
                return Util.compareValues(((BackCallbackKt$BackCallback$1) obj1).priority, ((BackCallbackKt$BackCallback$1) obj2).priority);
            case 2:
                // Case 18 repeats this comparison on String map keys.
                return Util.compareValues((String) ((Map.Entry) obj1).getKey(), (String) ((Map.Entry) obj2).getKey());
            case 3:
                // Plain ascending numeric order of the two boxed Long values.
                return Long.compare(((Long) obj1).longValue(), ((Long) obj2).longValue());
            case 4:
                // Subtracts obj1's confidence from obj2's, so higher confidence sorts first: 80
                // against 30 gives 30 - 80 = -50.
                return ((DetectedActivity) obj2).getConfidence() - ((DetectedActivity) obj1).getConfidence();
            case 5:
                RequestLocationUpdatesRequest requestLocationUpdatesRequest = (RequestLocationUpdatesRequest) obj1;
                RequestLocationUpdatesRequest requestLocationUpdatesRequest2 = (RequestLocationUpdatesRequest) obj2;
                // Orders by the interval of each request's location request, compared as longs
                // with the smaller first.
                return Long.compare(requestLocationUpdatesRequest.getLocationRequest().getInterval(), requestLocationUpdatesRequest2.getLocationRequest().getInterval());
            case 6:
                WifiInfo wifiInfo = (WifiInfo) obj1;
                WifiInfo wifiInfo2 = (WifiInfo) obj2;
                // Nulls sort last, and two nulls are equal. Otherwise the later time comes first,
                // and on equal times the higher RSSI: both at time 100 with RSSI -40 and -70
                // return -1, putting the -40 entry first.
                if (wifiInfo != null || wifiInfo2 != null) {
                    if (wifiInfo == null) {
                        return 1;
                    }
                    if (wifiInfo2 == null || wifiInfo.getTime() > wifiInfo2.getTime() || (wifiInfo.getTime() == wifiInfo2.getTime() && wifiInfo.getRssi() > wifiInfo2.getRssi())) {
                        return -1;
                    }
                    if (wifiInfo.getTime() == wifiInfo2.getTime() && wifiInfo.getRssi() == wifiInfo2.getRssi()) {
                        return 0;
                    }
                    return 1;
                }
                return 0;
            case 7:
                // Only the sign of the difference is returned, and newer files come first:
                // lastModified 2000 against 1000 gives 1000, hence -1.
                long lastModified = ((File) obj1).lastModified() - ((File) obj2).lastModified();
                return lastModified > 0 ? -1 : lastModified == 0 ? 0 : 1;
            case 8:
                // Cases 8, 9 and 10 are identical, each passing obj2 first.
                return Util.compareValues(((ScheduledTask) obj2).priority, ((ScheduledTask) obj1).priority);
            case 9:
                return Util.compareValues(((ScheduledTask) obj2).priority, ((ScheduledTask) obj1).priority);
            case 10:
                return Util.compareValues(((ScheduledTask) obj2).priority, ((ScheduledTask) obj1).priority);
            case 11:
                // Levels are boxed as Integer and passed with obj2 first.
                return Util.compareValues(Integer.valueOf(((ScanResult) obj2).level), Integer.valueOf(((ScanResult) obj1).level));
            case 12:
                return Util.compareValues(((Named) obj1).getSortKey(), ((Named) obj2).getSortKey());
            case 13:
                return Util.compareValues(((ConnectionDetails) obj2).time, ((ConnectionDetails) obj1).time);
            case 14:
                return Util.compareValues(((CachedResponseData) obj2).responseTime, ((CachedResponseData) obj1).responseTime);
            case 15:
                return Util.compareValues(((ZipEntry) obj1).canonicalPath, ((ZipEntry) obj2).canonicalPath);
            case 16:
                return Util.compareValues(((AppInitializer) obj1).getPriority(), ((AppInitializer) obj2).getPriority());
            case 17:
                return Util.compareValues(((UserProperty) obj1).key, ((UserProperty) obj2).key);
            case 18:
                return Util.compareValues((String) ((Map.Entry) obj1).getKey(), (String) ((Map.Entry) obj2).getKey());
            case 19:
                return Util.compareValues(((TroubleshootingPoint) obj1).getImportance(), ((TroubleshootingPoint) obj2).getImportance());
            case 20:
                return Util.compareValues(((DensityQualifier) obj1).dpi, ((DensityQualifier) obj2).dpi);
            default:
                // Same dpi comparison as case 20 with the arguments swapped.
                return Util.compareValues(((DensityQualifier) obj2).dpi, ((DensityQualifier) obj1).dpi);
        }
    }
}
