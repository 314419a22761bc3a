/*
 * Bundles several unrelated background jobs into one Callable. An integer id set at construction
 * picks the job, and an untyped payload holds the object that job works on; call() casts the
 * payload to the type that job needs. Ids 2 to 5 handle measurements: deciding whether a
 * foreground measurement may start, turning a page-load metric into a stored score, refreshing
 * settings and launching measurements, and storing a video score. Ids 6 and 7 and the default
 * branch serve Crashlytics and Remote Config: detecting a previous crash, fetching settings over
 * HTTP, and reading cached config from a file. The measurement branches share state through
 * singletons and static TrackingManager fields, and throttle work by comparing the current time
 * with stored last-run times.
 */
package coil3.decode;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.utils.IdGenerator;

import com.obrazo.sdk.database.ConnectionType;
import com.obrazo.sdk.database.DatabaseClient;
import com.obrazo.sdk.database.PageLoadScore;
import com.obrazo.sdk.database.SDKRoomDatabase;
import com.obrazo.sdk.database.Timestamps;
import com.obrazo.sdk.database.VideoLoadScore;
import com.obrazo.sdk.networking.beans.request.PageLoadMetric;
import com.obrazo.sdk.networking.beans.response.Settings;
import com.obrazo.sdk.utils.FileLoggingTree;
import com.obrazo.sdk.utils.ForegroundObserver;
import com.obrazo.sdk.utils.ForegroundObserverTaskOne;
import com.obrazo.sdk.utils.ForegroundObserverTaskTwo;
import com.obrazo.sdk.utils.PreferencesManager;
import com.obrazo.sdk.utils.SettingsManager;
import com.obrazo.sdk.utils.Storage;
import com.obrazo.sdk.utils.ThreadPoolProvider;
import com.obrazo.sdk.utils.TrackingHelper;
import com.obrazo.sdk.utils.Utils;
import com.obrazo.sdk.workers.CollectPageLoadMetricsWorker;
import com.obrazo.sdk.workers.ForegroundWorker;
import com.obrazo.sdk.workers.MeasurementError;
import com.obrazo.sdk.workers.MetaHelp;
import com.obrazo.sdk.workers.TrackingManager;
import com.obrazo.sdk.workers.TrackingManagerTask;
import com.google.android.gms.stats.zza;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.google.firebase.crashlytics.internal.settings.SettingsRequest;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;
import com.raltatia.EndpointSelector;
import com.raltatia.ConfigStore;
import com.raltatia.CommandParams;
import com.raltatia.AppUsageInfo;
import com.raltatia.MultiRoleHolder;
import com.raltatia.PipelinePhase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance runs one branch. The caller must pair each id with a payload of the type that
 * branch casts to, or call() throws ClassCastException.
 */
public final /* synthetic */ class DispatchCallable implements Callable {
    /**
     * Selects the branch in call(); any id outside 0 to 8 falls through to the default config-file
     * read.
     */
    public final /* synthetic */ int taskId;
    /**
     * Single input for the chosen branch; its runtime type must match the cast in that branch.
     */
    public final /* synthetic */ Object payload;

    public /* synthetic */ DispatchCallable(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    /**
     * Fixes the id to 3 so the page-load branch runs; only the metric is kept, and the callback
     * argument is not stored.
     */
    public /* synthetic */ DispatchCallable(CollectPageLoadMetricsWorker.PageLoadMetricsCallback pageLoadMetricsCallback, PageLoadMetric pageLoadMetric) {
        this.taskId = 3;
        this.payload = pageLoadMetric;
    }

    @Override
    public final Object call() throws IOException {
        // Branches 2 to 5 always return null; only 0, 1, 6, 7, 8 and the default produce a value
        // the caller can use.
        switch (this.taskId) {
            case 0:
                // Hands the payload back unchanged, so submitting this task just yields the
                // descriptor on the executor's thread.
                return (AssetFileDescriptor) this.payload;
            case 1:
                // Delegates entirely to a static helper on IdGenerator with the payload, and
                // returns its result as is.
                return IdGenerator.$r8$lambda$Or_Y_3PZnHqGqtjwdJP_AQtPLLY((IdGenerator) this.payload);
            case 2:
            {
                // Decides whether a foreground measurement may run now. While any call-state flag
                // is set, it applies throttles and hands the work to two pool tasks; otherwise it
                // may schedule a delayed start on a single-use scheduler.
                ForegroundObserver foregroundObserver = (ForegroundObserver) this.payload;
                ConnectionType connectionType = ConnectionType.WIFI;
                Context context = foregroundObserver.context;
                try {
                    // If any of these three preference flags is true, the throttled path below
                    // runs; otherwise the start-counting path in the else branch runs.
                    boolean isRinging = PreferencesManager.getInstance().getIsRinging();
                    boolean isOnCall = PreferencesManager.getInstance().getIsOnCall();
                    boolean isCallEnded = PreferencesManager.getInstance().getIsCallEnded();
                    if (isRinging || isOnCall || isCallEnded) {
                        Storage storage = Storage.getInstance();
                        if (storage == null) {
                            return null;
                        }

                        // One timestamp is read up front, so every throttle below and the second
                        // pool task compare against the same moment.
                        long time = System.currentTimeMillis();

                        Settings settings = SettingsManager.getInstance().getSettings();

                        // Without settings, or with the foreground listener turned off, nothing is
                        // measured and the branch ends quietly.
                        if (settings == null || !settings.isForegroundListenerEnabled()) {
                            return null;
                        }

                        // Only WIFI counts as Wi-Fi; every other connection type is timed with the
                        // cellular values.
                        boolean isWifi = TrackingHelper.getInstance().getConnectionType(context) == connectionType;

                        long cellularTime = storage.getCellularTime();
                        long wifiTime = storage.getWifiTime();
                        Timestamps timestamps = storage.getTimestamps();
                        // A missing Timestamps record is replaced by a fresh object, so the field
                        // read below never dereferences null.
                        if (timestamps == null) {
                            timestamps = new Timestamps();
                        }
                        long threeGdataUsageForeground = timestamps.foregroundMeasurementTime;

                        int foregroundPeriodicity = settings.foregroundPeriodicity();
                        int wifiForegroundPeriodicity = settings.wifiForegroundTimer();

                        // Example: with a Wi-Fi timer of 30 and the last Wi-Fi run 12 minutes ago,
                        // 720000 ms is below 1800000 ms, so the run is skipped and the log reports
                        // 30 - 12 = 18 minutes. Minutes are truncated, so 12.9 minutes elapsed
                        // still reports 18.
                        if (isWifi && time - wifiTime < (wifiForegroundPeriodicity * 60000L)) {
                            Log.d("ObraZoSDK", "WiFi measurements skipped, next measurement in " + (wifiForegroundPeriodicity - ((time - wifiTime) / 60 / 1000L)) + " minutes");
                            return null;
                        }

                        // Cellular uses its own periodicity and its own stored time, so the two
                        // networks are throttled independently.
                        if (!isWifi && time - cellularTime < (foregroundPeriodicity * 60000L)) {
                            Log.d("ObraZoSDK", "Measurements skipped, next measurement in " + (foregroundPeriodicity - ((time - cellularTime) / 60 / 1000L)) + " minutes");
                            return null;
                        }

                        // keep at least five minutes between measurements
                        if (time - threeGdataUsageForeground < 5 * 60 * 1000L) {
                            Log.d("ObraZoSDK", "Measurements skipped, next measurement in 5 minutes");
                            return null;
                        }

                        // These one-minute gates only reject anything when a periodicity is zero
                        // or negative. With a periodicity of one minute or more, anything this
                        // recent was already rejected above.
                        if (isWifi && (time - wifiTime < 60 * 1000L)) {
                            Log.d("ObraZoSDK", "WiFi measurements skipped");
                            return null;
                        }

                        if (!isWifi && (time - cellularTime < 60 * 1000L)) {
                            Log.d("ObraZoSDK", "Cellular measurements skipped");
                            return null;
                        }

                        // Both tasks go to the shared pool and may run in either order. Only the
                        // second receives the storage and the timestamp taken above.
                        ThreadPoolProvider.instance.execute(new ForegroundObserverTaskOne(foregroundObserver, isWifi, settings));
                        ThreadPoolProvider.instance.execute(new ForegroundObserverTaskTwo(foregroundObserver, isWifi, settings, storage, time));
                    } else {
                        // Outside a call, settings choose between an auto-start after a configured
                        // delay and a start gated by the foreground periodicity.
                        Settings settings = SettingsManager.getInstance().getSettings();
                        if (settings == null) {
                            return null;
                        }
                        int startsToSkip = settings.foregroundMeasurementPeriodicity();

                        if (settings.isMeasurementsAutoStartEnabled()) {
                            // start auto-measurement
                            int delay = settings.measurementsAutoStartDelay();
                            // A new single-thread scheduler is created for each run. Calling
                            // shutdown right after scheduling still lets the delayed task run,
                            // because delayed tasks survive shutdown by default; the thread then
                            // ends.
                            ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                            zza task = new zza(11, foregroundObserver);
                            scheduler.schedule(task, delay, TimeUnit.SECONDS);
                            scheduler.shutdown();
                        } else if (startsToSkip > 0) {
                            Storage storage = Storage.getInstance();
                            if (storage == null) {
                                return null;
                            }

                            boolean isWifi = TrackingHelper.getInstance().getConnectionType(context) == connectionType;

                            long currentTime = System.currentTimeMillis();
                            long cellularPreviousTestTime =
                                    storage.getCellularTime();
                            long wifiPreviousTestTime =
                                    storage.getWifiTime();
                            // Example: with startsToSkip 15 and the last Wi-Fi run 10 minutes ago,
                            // 600000 is below 900000, so only a log line is written. At 15 minutes
                            // or more, the start is counted and a task is scheduled five seconds
                            // out.
                            if (isWifi && currentTime - wifiPreviousTestTime < startsToSkip * 60000L) {
                                Log.d("ObraZoSDK", "WiFi measurements skipped");
                            } else if (!isWifi && currentTime - cellularPreviousTestTime < startsToSkip * 60000L) {
                                Log.d("ObraZoSDK", "Cellular measurements skipped");
                            } else {
                                // The start is counted before the task is scheduled, so it counts
                                // whatever the delayed task later does.
                                PreferencesManager.getInstance().incrementForegroundStarts();
                                ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                                zza task = new zza(11, foregroundObserver);
                                scheduler.schedule(task, 5, TimeUnit.SECONDS);
                                scheduler.shutdown();
                            }

                        }
                    }

                } catch (OutOfMemoryError | Exception ignored) {
                }
                // Every outcome of this branch returns null, including errors swallowed above, so
                // callers learn nothing from the result.
                return null;
            }
            case 3:
            {
                // Turns one page-load metric into a stored score, but only for pages the settings'
                // test URL value covers.
                PageLoadMetric pageLoadMetric = (PageLoadMetric) this.payload;
                Settings settings = SettingsManager.getInstance().getSettings();
                // This is a substring test: the configured string must contain the metric's page
                // URL, so any URL that appears inside it qualifies.
                if (settings == null || !settings.connectionTestPageLoadUrl.contains(pageLoadMetric.pageUrl())) {
                    return null;
                }

                PageLoadScore pageLoadScore = new PageLoadScore();
                double score = 0.0;
                // A page that failed to load keeps the score at zero.
                if (!pageLoadMetric.isPageFailsToLoad()) {
                    double valueFromSettings = settings.connectionTestPageLoadScore;
                    double pageLoadTime = pageLoadMetric.pageLoadTime();
                    // The setting works as a budget in seconds. With a setting of 10 and a load
                    // time of 2500 ms, the score is 10 - 2.5 = 7.5; with 12000 ms it would be -2.
                    score = valueFromSettings - (pageLoadTime / 1000d);
                }
                // Negative scores are clamped, so the -2 case above is stored as 0.
                pageLoadScore.value = score > 0d ? score : 0d;
                long time = System.currentTimeMillis();
                pageLoadScore.timestamp = time;

                // Coordinates are set only when a last location exists; otherwise those fields
                // keep their defaults.
                Location location = TrackingHelper.getInstance().getLastLocation();
                if (location != null) {
                    pageLoadScore.latitude = location.getLatitude();
                    pageLoadScore.longitude = location.getLongitude();
                }

                try {
                    // A null database or a failed insert lands in the catch below, and the score
                    // is not stored.
                    DatabaseClient.database.pageLoadScoreDAO().insert(pageLoadScore);
                } catch (OutOfMemoryError | Exception ignored) {
                }
                return null;
            }
            case 4:
            {
                // Refreshes settings. When the database, preferences and throttles allow, it
                // starts a foreground measurement, then may schedule a data-usage task and a
                // background measurement. Each problem is reported through the event listener when
                // one is set.
                Context context = (Context) this.payload;
                Settings previousSettings = TrackingManager.settings;
                Log.d("ObraZoSDK", "Settings refresh");
                // The static field is overwritten before anything else reads it, so other code
                // that reads TrackingManager.settings sees the refresh even if this branch stops
                // early.
                TrackingManager.settings = SettingsManager.getInstance().getSettings();

                if (TrackingManager.settings != null) {
                    // The transfer timeout is stored as soon as settings exist, before the
                    // database check.
                    PreferencesManager.getInstance().putFileTransferTimeout(TrackingManager.settings.fileTransferTimeoutTimer());

                    Settings settings = TrackingManager.settings;

                    if (DatabaseClient.database == null) {
                        Log.d("ObraZoSDK", "Measurements disabled, DB unavailable");
                        if (TrackingManager.eventListener != null) {
                            TrackingManager.eventListener.onError(MeasurementError.DATABASE);
                        }
                    } else {
                        // The stopped, cancelled, enabled and failed flags are reset before any
                        // throttle, so a refresh re-enables tracking even when the measurement
                        // itself is then rescheduled.
                        PreferencesManager.getInstance().putIsMeasurementsStopped(false);
                        TrackingManager.isStopped = false;
                        TrackingManager.isCancelled = false;
                        TrackingManager.isEnabled = true;
                        TrackingManager.isFailed = false;

                        if (PreferencesManager.getInstance() != null && PreferencesManager.getInstance().getPreferences() != null) {

                            // The file logger is created once and reused on later refreshes.
                            if (MetaHelp.logTree == null) {
                                MetaHelp.logTree = new FileLoggingTree(0);
                            }

                            try {
                                // Storage is not null-checked here; a missing instance throws
                                // inside this try and is reported as UNKNOWN.
                                Storage storage = Storage.getInstance();
                                long fourGdataUsageForeground = storage.getCellularTime();
                                long wifiDataUsageForeground = storage.getWifiTime();
                                Timestamps timestamps = storage.getTimestamps();
                                if (timestamps == null) {
                                    timestamps = new Timestamps();
                                }
                                long threeGdataUsageForeground = timestamps.foregroundMeasurementTime;

                                boolean isWifi = TrackingHelper.getInstance().getConnectionType(context)
                                        == ConnectionType.WIFI;
                                long time = System.currentTimeMillis();

                                int foregroundPeriodicity = settings.foregroundPeriodicity();
                                int wifiForegroundPeriodicity = settings.wifiForegroundTimer();

                                // The same three throttles as the call-state path apply here, but
                                // each rejection is reported to the listener as RESCHEDULE rather
                                // than logged.
                                if (isWifi && time - wifiDataUsageForeground < (wifiForegroundPeriodicity * 60000L)) {
                                    if (TrackingManager.eventListener != null) {
                                        TrackingManager.eventListener.onError(MeasurementError.RESCHEDULE);
                                    }
                                } else if (!isWifi && time - fourGdataUsageForeground < (foregroundPeriodicity * 60000L)) {
                                    if (TrackingManager.eventListener != null) {
                                        TrackingManager.eventListener.onError(MeasurementError.RESCHEDULE);
                                    }
                                } else if (time - threeGdataUsageForeground < 5 * 60 * 1000L) {
                                    if (TrackingManager.eventListener != null) {
                                        TrackingManager.eventListener.onError(MeasurementError.RESCHEDULE);
                                    }
                                } else {
                                    if (TrackingManager.metaHelp == null) {
                                        TrackingManager.metaHelp = new MetaHelp(context);
                                    }

                                    // WorkManager is used only when it is enabled and the device
                                    // API level reaches the configured minimum; otherwise
                                    // measurements start directly, but only if none is running.
                                    boolean callWorkManager = settings.isWorkManagerEnabled()
                                            && Build.VERSION.SDK_INT >= settings.workManagerMinApiVersion();

                                    if (callWorkManager) {
                                        OneTimeWorkRequest measurementWorker =
                                                new OneTimeWorkRequest.Builder(ForegroundWorker.class)
                                                        .addTag("CR_FOREGROUND_WORKER_TAG")
                                                        .setConstraints(Constraints.NONE)
                                                        .setInitialDelay(10, TimeUnit.SECONDS)
                                                        .build();

                                        // KEEP with a fixed unique name leaves a pending or
                                        // running worker in place and drops this request, so
                                        // repeated refreshes do not stack workers.
                                        WorkManager.getInstance(context)
                                                .enqueueUniqueWork("CR_FOREGROUND_WORKER",
                                                        ExistingWorkPolicy.KEEP,
                                                        measurementWorker);
                                    } else if (!TrackingManager.metaHelp.running) {
                                        // The direct path starts measurements, clears the pending
                                        // flag and queues a follow-up task on the shared pool.
                                        TrackingHelper.getInstance().startMeasurements(context);
                                        TrackingManager.metaHelp.pending = false;
                                        ThreadPoolProvider.instance.execute(new TrackingManagerTask(4));
                                        // The run time is written only on this direct path, and
                                        // only when recording is allowed; the WorkManager path
                                        // leaves the stored times unchanged here.
                                        if (Utils.shouldRecordTimestamps()) {
                                            if (isWifi) {
                                                storage.setWifiTime(time);
                                            } else {
                                                storage.setCellularTime(time);
                                            }
                                        }
                                    } else {
                                        if (TrackingManager.eventListener != null) {
                                            TrackingManager.eventListener.onError(MeasurementError.ALREADY_RUNNING);
                                        }
                                    }
                                }

                                // Data-usage scheduling runs after the measurement decision
                                // whatever its outcome, including RESCHEDULE or ALREADY_RUNNING.
                                int threeGDataUsageForegroundPeriodicity = settings.dataUsageForegroundPeriodicity();
                                int wifiDataUsageForegroundPeriodicity = settings.wifiDataUsageForegroundPeriodicity();

                                // Timestamps is read again after the measurement decision, and
                                // once for each field, with the same null fallback each time.
                                timestamps = storage.getTimestamps();
                                if (timestamps == null) {
                                    timestamps = new Timestamps();
                                }
                                long threeGDataUsageTime = timestamps.cellularDataUsageTime;
                                timestamps = storage.getTimestamps();
                                if (timestamps == null) {
                                    timestamps = new Timestamps();
                                }
                                long wifiDataUsageTime = timestamps.wifiDataUsageTime;

                                if (settings.dataUsage()) {

                                    // The nested tests check only the current network. On Wi-Fi,
                                    // the first test needs the Wi-Fi data-usage period to have
                                    // passed and the second passes at once. On cellular, the first
                                    // passes at once and the second needs the cellular period.
                                    // Example: on cellular with a 60-minute period and a last run
                                    // 45 minutes ago, 2700000 is below 3600000, so nothing is
                                    // scheduled.
                                    if (!isWifi ||
                                            time - wifiDataUsageTime >=
                                                    wifiDataUsageForegroundPeriodicity * 60000L) {

                                        if (isWifi ||
                                                time - threeGDataUsageTime >=
                                                        threeGDataUsageForegroundPeriodicity * 60000L) {
                                            // The data-usage task runs 60 seconds later on its own
                                            // scheduler, which ends once that task has run.
                                            ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                                            TrackingManager.MeasurementTask task = new TrackingManager.MeasurementTask(context, 0);
                                            scheduler.schedule(task, 60, TimeUnit.SECONDS);
                                            scheduler.shutdown();
                                            // The data-usage time is stored when the task is
                                            // scheduled, not when it finishes.
                                            if (Utils.shouldRecordTimestamps()) {
                                                if (isWifi) {
                                                    storage.setWifiDataUsageTime(time);
                                                } else {
                                                    storage.setCellularDataUsageTime(time);
                                                }
                                            }
                                        }
                                    }
                                }

                                // schedule the background measurement
                                boolean isBackgroundEnabled = PreferencesManager.getInstance().getIsBackgroundMeasurementEnabled();
                                // The background schedule is set up on every refresh that reaches
                                // this point with the preference on, whether or not a foreground
                                // measurement started.
                                if (isBackgroundEnabled) {
                                    TrackingManager.scheduleBackgroundMeasurement();
                                }
                            } catch (OutOfMemoryError | Exception e) {
                                // Any failure in the block, OutOfMemoryError included, is logged
                                // and reported as UNKNOWN. Data-usage and background scheduling
                                // after the failing step are skipped.
                                Log.d("ObraZoSDK",
                                        "Measurements not started, exception: " + e.toString());
                                if (TrackingManager.eventListener != null) {
                                    TrackingManager.eventListener.onError(MeasurementError.UNKNOWN);
                                }
                            }

                        } else {
                            Log.d("ObraZoSDK", "Measurements disabled, preferences unavailable");
                            if (TrackingManager.eventListener != null) {
                                TrackingManager.eventListener.onError(MeasurementError.UNKNOWN);
                            }
                        }
                    }

                } else {
                    Log.d("ObraZoSDK", "Settings not available");
                    if (TrackingManager.eventListener != null) {
                        TrackingManager.eventListener.onError(MeasurementError.UNKNOWN);
                    }
                }

                return null;
            }
            case 5:
            {
                // Stores a video score only when the database exists; an insert error is caught
                // and the score is not stored, with no report.
                VideoLoadScore videoLoadScore = (VideoLoadScore) this.payload;
                try {
                    SDKRoomDatabase db = DatabaseClient.database;
                    if (db != null) {
                        db.videoScoreDao().insert(videoLoadScore);
                    }
                } catch (Exception e) {
                }

                return null;
            }
            case 6:
            {
                // Returns true when a crash from the previous run is detected. That is either an
                // existing crash-marker file, which is deleted so it is seen only once, or native
                // crash data for the current session.
                CrashlyticsController crashlyticsController = ((CrashlyticsCore) this.payload).controller;
                // getClass() makes a null controller throw NullPointerException here, before any
                // other use.
                crashlyticsController.getClass();
                // This branch must run on the background worker thread, which the check enforces.
                CrashlyticsWorkers.checkBackgroundThread();
                ConfigStore crashMarker = crashlyticsController.crashMarker;
                AppUsageInfo appUsageInfo = (AppUsageInfo) crashMarker.fileStore;
                String markerName = (String) crashMarker.markerName;
                File markerDirectory = (File) appUsageInfo.directory;

                // The marker path is the file store's directory joined with the marker name.
                File markerFile = new File(markerDirectory, markerName);
                String logText = "FirebaseCrashlytics";
                if (markerFile.exists()) {

                    // Level 2 is Log.VERBOSE, so this message is written only when verbose logging
                    // is enabled for the tag.
                    if (Log.isLoggable(logText, 2)) {
                        logText = "Found previous crash marker.";
                        Log.v("FirebaseCrashlytics", logText, null);
                    }
                    AppUsageInfo fileStore = (AppUsageInfo) crashMarker.fileStore;
                    // The marker is deleted before returning, so a second call finds no file and
                    // falls through to the session check.
                    new File((File) fileStore.directory, markerName).delete();
                    return true;
                }
                String currentSessionId = crashlyticsController.getCurrentSessionId();
                boolean hasCrashDataForSession;
                // A null session id short-circuits to false without querying the native component.
                if (currentSessionId != null && crashlyticsController.nativeComponent.hasCrashDataForSession(currentSessionId)) {
                    hasCrashDataForSession = true;
                } else {
                    hasCrashDataForSession = false;
                }
                return hasCrashDataForSession;
            }
            case 7:
            {
                // Fetches Crashlytics settings over HTTP and returns the parsed result, or null
                // when the request throws IOException.
                MultiRoleHolder multiRoleHolder = (MultiRoleHolder) this.payload;

                CommandParams commandParams = (CommandParams) multiRoleHolder.commandParams;
                PipelinePhase pipelinePhase = (PipelinePhase) commandParams.phase;
                SettingsRequest settingsRequest = (SettingsRequest) commandParams.request;
                String text = pipelinePhase.url;
                // This network call blocks, so it must run on a thread that allows blocking; the
                // check enforces that.
                CrashlyticsWorkers.checkBlockingThread();
                Object settingsJson = null;

                try {
                    // Query parameters come from the settings request and are also logged below at
                    // verbose level.
                    HashMap queryParamsFor = PipelinePhase.getQueryParamsFor(settingsRequest);
                    EndpointSelector clSelector =
                            new EndpointSelector(text, queryParamsFor);
                    clSelector.header("User-Agent", "Crashlytics Android SDK/19.4.4");
                    clSelector.header("X-CRASHLYTICS-DEVELOPER-TOKEN", "YOUR_CRASHLYTICS_DEVELOPER_TOKEN");
                    // Request-specific headers are applied after the two fixed headers.
                    PipelinePhase.applyHeadersTo(clSelector, settingsRequest);

                    String tag = "FirebaseCrashlytics";
                    text = "Requesting settings from " + text;

                    // Level 3 is Log.DEBUG, so the request URL is logged only when debug logging
                    // is enabled for the tag.
                    if (Log.isLoggable(tag, 3)) {
                        Log.d("FirebaseCrashlytics", text, null);
                    }
                    text = "Settings query params were: ".concat(String.valueOf(queryParamsFor));
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", text, null);
                    }

                    // Only IOException is caught; any other exception from the request or the
                    // response handling propagates out of call().
                    settingsJson = pipelinePhase.handleResponse(clSelector.execute());
                } catch (IOException e) {
                    Log.e("FirebaseCrashlytics", "Settings request failed.", e);
                }
                return settingsJson;
            }
            case 8:
                // Delegates to the Remote Config component and returns whatever it yields.
                return ((RemoteConfigComponent) this.payload).get();
            default:
            {
                // Reads the cached config file while holding the client's lock, so two of these
                // reads on one client never overlap.
                ConfigStorageClient configStorageClient = (ConfigStorageClient) this.payload;
                synchronized (configStorageClient) {
                    FileInputStream fileInput = null;
                    ConfigContainer configContainer = null;
                    String fileName = configStorageClient.fileName;
                    Context context = configStorageClient.context;
                    String charsetName = "UTF-8";
                    // A missing file or malformed JSON is swallowed and the method returns null.
                    // Any other throwable closes the stream and is rethrown.
                    try {
                        fileInput = context.openFileInput(fileName);
                        // The buffer is sized from available(), and a single read call fills it.
                        int available = fileInput.available();
                        byte[] bytes = new byte[available];
                        fileInput.read(bytes, 0, available);
                        // The bytes are decoded as UTF-8 and parsed as one JSON object, which is
                        // then copied into a config container.
                        String json = new String(bytes, charsetName);
                        JSONObject jsonObject = new JSONObject(json);
                        configContainer = ConfigContainer.copyOf(jsonObject);
                    } catch (FileNotFoundException | JSONException ignored) {
                    } catch (Throwable error) {
                        if (fileInput != null) {
                            fileInput.close();
                        }
                        throw error;
                    }
                    // On the normal and swallowed paths the stream is closed here; it is null only
                    // when opening the file failed.
                    if (fileInput != null) {
                        fileInput.close();
                    }
                    return configContainer;
                }
            }

        }
    }
}
