/*
 * Turns the outcome of one server-selection run into a PingDetailsReport row and stores it through
 * Room. It implements ServerSelection's PingDetailsRepository interface, so the selection code can
 * pass in the chosen server, per-server latency results, ISP, external IP, timing and algorithm.
 * save merges these with a freshly filled BaseMetric and Build constants. It turns each latency
 * result into a ClosestPingDetails entry and inserts the finished report. Three helpers split a
 * server's dotted version string into numbers. Errors inside save are logged and the row is
 * dropped, not rethrown.
 */
package com.obrazo.sdk.database.closestpingdetails;

import android.content.Context;
import android.os.Build;

import com.obrazo.sdk.database.DatabaseClient;
import com.obrazo.sdk.networking.beans.request.BaseMetric;
import com.obrazo.sdk.ping.IPTools;
import com.obrazo.sdk.tti.LatencyResult;
import com.obrazo.sdk.tti.ServerSelection;
import com.obrazo.sdk.tti.ServerSelectionAlgorithm;
import com.obrazo.sdk.tti.models.Server;
import com.obrazo.sdk.utils.TimberUtils;
import com.obrazo.sdk.workers.BaseMetricsWorker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PingDetailsRepository implements ServerSelection.PingDetailsRepository {

    private final Context mContext;
    /**
     * Every report saved by this instance carries this same measurement id.
     */
    private final String mMasurementId;

    public PingDetailsRepository(Context context, String measurementId) {
        mContext = context;
        this.mMasurementId = measurementId;
    }

    @Override
    public void save(Server closestServer, List<LatencyResult> result, Integer ispId, String externalIp, long elapsed,
            long startTime, ServerSelectionAlgorithm serverSelectionAlgorithm) {
        // With no database open, the run is not recorded; this check sits outside the try, so
        // nothing is logged either.
        if (DatabaseClient.database == null) {
            return;
        }

        try {
            BaseMetric baseMetric = new BaseMetric();
            // Fills the shared SDK and device fields (version, origin, VPN state, ids, root flag)
            // that the app, config and device parts copy below.
            BaseMetricsWorker.fillBaseMetric(mContext, baseMetric);

            PingDetailsReport report = new PingDetailsReport();
            report.measurementId = mMasurementId;
            // Fixed labels: every report from this class is typed tti, and its app is identified
            // as cqoe_sdk.
            report.measurementType = "tti";

            App app = new App();
            app.identifier = "cqoe_sdk";
            app.version = baseMetric.sdkVersionNumber;
            app.sdkOrigin = baseMetric.sdkOrigin;
            report.app = app;

            Config config = new Config();
            config.ispId = ispId;
            config.isVpn = baseMetric.isConnectedToVpn;
            config.externalIp = externalIp;
            report.config = config;

            Device device = new Device();
            device.platform = "android";
            device.deviceId = baseMetric.externalDeviceId;
            device.clientId = baseMetric.mobileClientId;
            device.isRooted = baseMetric.isRooted;
            device.androidApi = Build.VERSION.SDK_INT;
            device.brand = Build.BRAND;
            device.device = Build.DEVICE;
            device.hardware = Build.HARDWARE;
            device.product = Build.PRODUCT;
            device.manufacturer = Build.MANUFACTURER;
            device.model = Build.MODEL;
            report.device = device;

            ServerSelectionResult serverSelection = new ServerSelectionResult();
            // closestServerId stays null when no server was chosen, yet the latency list below is
            // still recorded.
            if (closestServer != null) {
                serverSelection.closestServerId = closestServer.id;
            }
            // The zone is forced to UTC so the literal Z suffix holds; for example, startTime 0
            // formats as 1970-01-01T00:00:00Z.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            serverSelection.timestamp = sdf.format(new Date(startTime));
            serverSelection.elapsed = elapsed;
            // A null or empty result list leaves closestPingDetails null instead of an empty list.
            if (result != null && !result.isEmpty()) {
                List<ClosestPingDetails> closestPingDetailsList = new ArrayList<>();
                for (LatencyResult latencyResult : result) {
                    ClosestPingDetails closestPingDetails = new ClosestPingDetails();
                    closestPingDetails.latency = latencyResult.latency;
                    closestPingDetails.jitter = latencyResult.jitter;
                    closestPingDetails.pings = latencyResult.pings;
                    // An entry counts as successful when at least one ping was returned; latency
                    // and jitter are copied as given either way.
                    closestPingDetails.success = latencyResult.pings != null && !latencyResult.pings.isEmpty();
                    // Without a server, the entry keeps only latency, jitter, pings and success.
                    if (latencyResult.server != null) {
                        closestPingDetails.server = latencyResult.server.id;
                        // The remote IP is computed from the server URL during save, not taken
                        // from the latency result.
                        closestPingDetails.remoteIp = IPTools.resolveIpAddress(latencyResult.server.getUrl());
                        ServerVersion serverVersion = new ServerVersion();

                        // Each part is parsed on its own: 2.14.3 gives major 2, minor 14 and patch
                        // 3, while 2.14 leaves all three null.
                        serverVersion.major = getMajorVersion(latencyResult.server.version);
                        serverVersion.minor = getMinorVersion(latencyResult.server.version);
                        serverVersion.patch = getPatchVersion(latencyResult.server.version);
                        serverVersion.build = latencyResult.server.build;

                        closestPingDetails.serverVersion = serverVersion;
                        closestPingDetails.forcePingSelect = latencyResult.server.forcePingSelect;
                    }
                    closestPingDetailsList.add(closestPingDetails);
                }
                serverSelection.closestPingDetails = closestPingDetailsList;
            }
            // Stored as the enum constant's name; a null algorithm throws here and is caught, so
            // the report is not saved.
            serverSelection.serverSelectionAlgorithm = serverSelectionAlgorithm.name();
            report.serverSelectionResult = serverSelection;

            // The insert runs only after every part is built, so a failure anywhere above leaves
            // no partial row.
            DatabaseClient.database.pingDetailsDAO().insert(report);
        } catch (Exception e) {
            TimberUtils.logThrowable(e);
            TimberUtils.logError("PingDetailsRepository save failed", e);
        }
    }

    // Versions are expected as "major.minor.patch"; anything else yields null.
    private Integer getMajorVersion(String version) {
        if (version == null) {
            return null;
        }
        // split takes a regex, so the dot is escaped; trailing empty parts are dropped, so 1.2.
        // yields two parts and returns null.
        String[] parts = version.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        // A non-numeric part throws NumberFormatException, which reaches save's catch.
        return Integer.parseInt(parts[0]);
    }

    /**
     * Uses the same checks as getMajorVersion but reads the second part.
     */
    private Integer getMinorVersion(String version) {
        if (version == null) {
            return null;
        }
        String[] parts = version.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        return Integer.parseInt(parts[1]);
    }

    /**
     * Uses the same checks as getMajorVersion but reads the third part.
     */
    private Integer getPatchVersion(String version) {
        if (version == null) {
            return null;
        }
        String[] parts = version.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        return Integer.parseInt(parts[2]);
    }
}
