/*
 * Runs one of many unrelated small jobs as a Runnable, picked by the classId given at
 * construction; run() switches on it and casts target to the type that branch expects. Short jobs
 * run inline in the switch and longer ones in private helpers, with the Room refresh helper
 * calling checkUpdatedTable inside its own transaction. The instance keeps no state besides its
 * two final fields, so one object can be posted more than once, and cases 5 and 6 rely on that by
 * removing or reposting this same object. A target of the wrong type for its classId fails with
 * ClassCastException when run() casts it.
 */
package androidx.work;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.graphics.drawable.DrawableContainerCompat;
import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.DropDownListView;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.core.internal.SafeIterableMap$ListIterator;
import androidx.compose.ui.platform.AndroidComposeView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat$Api16Impl;
import androidx.core.widget.AutoScrollHelper$ClampedScroller;
import androidx.core.widget.ListViewAutoScrollHelper;
import androidx.core.widget.ListViewCompat$Api19Impl;
import androidx.datastore.core.SimpleActor;
import androidx.lifecycle.LiveData;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.source.ProgressiveMediaPeriod;
import androidx.media3.exoplayer.source.SampleQueue;
import androidx.media3.exoplayer.upstream.Loader$ReleaseCallback;
import androidx.room.InvalidationTracker;
import androidx.room.InvalidationTracker$ObserverWrapper;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.tracing.Trace;

import com.arkivanov.decompose.value.Value$$ExternalSyntheticLambda0;
import com.obrazo.sdk.utils.ForegroundObserver;
import com.obrazo.sdk.utils.TrackingHelper$$ExternalSyntheticLambda37;
import com.obrazo.sdk.workers.CollectPageLoadMetricsWorker$a;
import com.obrazo.sdk.workers.LocationWorker;
import com.obrazo.sdk.workers.SendDataUsageMetricsWorker;
import com.obrazo.sdk.workers.SendFileTransferMetricsWorker;
import com.obrazo.sdk.workers.SendPageLoadMetricsWorker;
import com.obrazo.sdk.workers.SendVideoMetricsWorker;
import com.obrazo.sdk.workers.TrackingManager;
import com.google.android.gms.internal.measurement.zzqe;
import com.google.android.gms.internal.measurement.zzqh;
import com.google.android.gms.measurement.internal.zzav;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzho;
import com.google.android.gms.measurement.internal.zzmi;
import com.google.android.gms.measurement.internal.zzmm;
import com.google.android.gms.measurement.internal.zzmo;
import com.google.android.gms.measurement.internal.zzr;
import com.google.android.gms.stats.WakeLock;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.zzd;
import com.google.android.gms.tasks.zzw;
import com.google.android.play.core.appupdate.zzb;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient$BackoffMetadata;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.huawei.agconnect.core.a.c;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.a.i;
import com.huawei.location.callback.d2;
import com.huawei.location.lite.common.util.LocationUtil;
import com.huawei.location.lite.common.util.PreferencesHelper;
import com.huawei.location.lite.common.util.filedownload.DownloadFileParam;
import com.huawei.location.sdm.constant.FB;
import com.huawei.location.sdm.utils.Vw;
import com.huawei.location.sdm.utils.yn;
import com.huawei.location.vdr.VdrManager;

import io.ktor.http.QueryKt;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

import kotlin.ExceptionsKt;
import kotlin.TuplesKt;
import kotlin.collections.EmptySet;
import kotlin.collections.builders.SetBuilder;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

import org.koin.core.instance.InstanceContext;

import retrofit2.Call;

public final class Worker$1 implements Runnable {
    // Selects which task run() performs on the target
    public final /* synthetic */ int classId;
    /**
     * Object the selected branch acts on; its required type depends on classId, and it is never
     * replaced after construction.
     */
    public final Object target;

    /**
     * Accepts any classId without checking it; a value matched by no case, including a negative
     * one, falls to the default branch, which casts target to VdrManager.
     */
    public Worker$1(int classId, Object target) {
        this.classId = classId;
        this.target = target;
    }

    /**
     * Fixes classId at 26, the branch that reports location and network availability to this
     * callback.
     */
    public Worker$1(d2 callback) {
        this.classId = 26;
        this.target = callback;
    }

    /**
     * Consumes a pending Room refresh request and notifies observers of the invalidated tables.
     * The database read lock is held while checking and querying and is released in finally, so an
     * exception cannot leave it held. If initialization fails, no refresh is pending, or the
     * writable database is already inside a transaction, the result is an empty set and no
     * observer is called. IllegalStateException and SQLiteException are logged and also yield an
     * empty set.
     */
    private void run$androidx$room$InvalidationTracker$refreshRunnable$1() {
        Set set;
        Lock readLock = ((InvalidationTracker) this.target).database.readWriteLock.readLock();
        ExceptionsKt.checkNotNullExpressionValue(readLock, "readWriteLock.readLock()");
        readLock.lock();
        try {
            try {
                // The && chain short-circuits, so pendingRefresh is cleared only after
                // initialization succeeds, and compareAndSet(true, false) lets only one of several
                // concurrent runs take a single request.
                if (((InvalidationTracker) this.target).ensureInitialization$room_runtime_release() && ((InvalidationTracker) this.target).pendingRefresh.compareAndSet(true, false) && !((InvalidationTracker) this.target).database.getOpenHelper().getWritableDatabase().inTransaction()) {
                    SupportSQLiteDatabase writableDatabase = ((InvalidationTracker) this.target).database.getOpenHelper().getWritableDatabase();
                    // checkUpdatedTable reads and then clears the log inside this transaction;
                    // endTransaction in finally commits only after setTransactionSuccessful, so if
                    // the read or the cleanup throws, both are rolled back together.
                    writableDatabase.beginTransactionNonExclusive();
                    try {
                        set = checkUpdatedTable();
                        writableDatabase.setTransactionSuccessful();
                    } finally {
                        writableDatabase.endTransaction();
                    }
                } else {
                    set = EmptySet.INSTANCE;
                }
            } catch (IllegalStateException e2) {
                Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e2);
                set = EmptySet.INSTANCE;
            } catch (SQLiteException e3) {
                Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e3);
                set = EmptySet.INSTANCE;
            }
        } finally {
            readLock.unlock();
            ((InvalidationTracker) this.target).getClass();
        }
        // set is either the EmptySet singleton or the built SetBuilder, so the Collection cast
        // holds on every path.
        if (!((Collection) set).isEmpty()) {
            InvalidationTracker invalidationTracker = (InvalidationTracker) this.target;
            // Holding the observerMap lock keeps the map from changing mid-notification; every
            // wrapper receives the same set, and the loop ends by returning once the iterator is
            // exhausted.
            synchronized (invalidationTracker.observerMap) {
                Iterator it = invalidationTracker.observerMap.iterator();
                while (true) {
                    SafeIterableMap$ListIterator listIterator = (SafeIterableMap$ListIterator) it;
                    if (!listIterator.hasNext()) {
                        return;
                    }
                    ((InvalidationTracker$ObserverWrapper) ((Map.Entry) listIterator.next()).getValue()).notifyByTableInvalidStatus$room_runtime_release(set);
                }
            }
        }
    }

    /**
     * Handles a wake-lock timeout: under the zzf lock, if the lock is still held it logs a
     * force-release warning and calls zzc; if it is still held after that, it sets zzh to 1 and
     * calls zzd. A lock already released by the time this runs is left alone.
     */
    private final void run$com$google$android$gms$stats$zza() {
        WakeLock wakeLock = (WakeLock) this.target;
        synchronized (wakeLock.zzf) {
            if (wakeLock.isHeld()) {
                Log.e("WakeLock", String.valueOf(wakeLock.zzp).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                wakeLock.zzc();
                if (wakeLock.isHeld()) {
                    wakeLock.zzh = 1;
                    wakeLock.zzd();
                }
            }
        }
    }

    /**
     * Under the zzb lock, invokes the cancel listener stored in zzc; a null listener means nothing
     * happens.
     */
    private final void run$com$google$android$gms$tasks$zzg() {
        synchronized (((zzd) this.target).zzb) {
            zzd zzdVar = (zzd) this.target;
            OnCanceledListener onCanceledListener = (OnCanceledListener) zzdVar.zzc;
            if (onCanceledListener != null) {
                onCanceledListener.onCanceled();
            }
        }
    }

    /**
     * Under the monitor of task.a, the b flag guards against repeats, so only the first run sets
     * both flags, wakes every thread waiting on that monitor with notifyAll, and calls task.b();
     * later runs do nothing.
     */
    private void run$com$huawei$hmf$tasks$TaskCompletionSource$1() {
        i task = ((TaskCompletionSource) this.target).task;
        synchronized (task.a) {
            if (!task.b) {
                task.b = true;
                task.c = true;
                task.a.notifyAll();
                task.b();
            }
        }
    }

    /**
     * Decides whether the libSdm archive must be downloaded. Locking on yn.class serializes
     * concurrent checks in the process, and the thread name carries this runnable's hashCode to
     * tell runs apart. The preferences helper and the stored version string are saved on the
     * target before the decision.
     */
    private void run$com$huawei$location$sdm$utils$yn$yn() {
        Thread.currentThread().setName("Loc-SDM-CheckPlugin" + hashCode());
        yn ynVar = (yn) this.target;
        ynVar.getClass();
        synchronized (yn.class) {
            PreferencesHelper helper = new PreferencesHelper("sp_libSdmSo_filename");
            ynVar.yn = helper;
            long lastTime = helper.getLong("libSdm_last_time");
            long sinceLastTime = System.currentTimeMillis() - lastTime;
            ynVar.Vw = helper.getString("libSdm_version_num");
            // 604800000 ms is 7 × 24 × 3600 × 1000, seven days; a last time eight days ago gives
            // 691200000, which triggers a download even when yn.Vw() reports the file as present.
            if (!yn.Vw() || sinceLastTime >= 604800000) {
                zzb.i("SdmFileManager", "libSdm file is not exists or determine whether the libSdm file needs to be updated ");
                DownloadFileParam downloadFileParam = new DownloadFileParam();
                downloadFileParam.setFileName("libSdm.7z");
                downloadFileParam.setSaveFilePath(FB.yn);
                downloadFileParam.setServiceType("Sdm");
                downloadFileParam.setSubType("libSdm");
                // Starts the download with the prepared parameters; both callbacks are built
                // around the same target so results are written back to it.
                new InstanceContext(downloadFileParam, new Vw(ynVar)).startDownloadTask(new com.huawei.location.sdm.utils.FB(ynVar));
            } else {
                zzb.i("SdmFileManager", "libSdm file is exists and is not need update");
            }
        }
    }

    /**
     * Collects the integer in column 0 of every log row with invalidated = 1, then runs the
     * prepared cleanup statement only when at least one was found. The cursor is closed on both
     * paths through closeFinally, and on failure the original throwable is rethrown after closing.
     * A null cleanupStatement when rows exist throws, so it must be prepared before a refresh
     * finds changes. Meant to run inside the refresh helper's transaction so the read and the
     * cleanup commit together.
     */
    public final SetBuilder checkUpdatedTable() {
        InvalidationTracker invalidationTracker = (InvalidationTracker) this.target;
        SetBuilder builder = new SetBuilder();
        Closeable query = invalidationTracker.database.query(new SimpleSQLiteQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null);
        try {
            Cursor cursor = (Cursor) query;
            while (cursor.moveToNext()) {
                builder.add(cursor.getInt(0));
            }
        } catch (Throwable th) {
            try {
                throw th;
            } catch (Throwable th2) {
                CloseableKt.closeFinally(query, th);
                throw th2;
            }
        }
        CloseableKt.closeFinally(query, null);
        SetBuilder build = QueryKt.build(builder);
        // An empty result skips the cleanup statement, so nothing is written when no table was
        // invalidated.
        if (!build.isEmpty()) {
            if (((InvalidationTracker) this.target).cleanupStatement != null) {
                SupportSQLiteStatement supportSQLiteStatement = ((InvalidationTracker) this.target).cleanupStatement;
                if (supportSQLiteStatement != null) {
                    supportSQLiteStatement.executeUpdateDelete();
                } else {
                    throw new IllegalArgumentException("Required value was null.".toString());
                }
            } else {
                throw new IllegalStateException("Required value was null.".toString());
            }
        }
        return build;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // i serves as the loop index in case 8 and as a done flag in cases 5 and 6, which is why
        // it starts at 0.
        int id = this.classId;
        int i = 0;
        switch (id) {
            // Runs the worker's synchronous doWork on the current thread and completes mFuture
            // with its result; any Throwable, errors included, becomes the future's exception, so
            // the future is completed on every path.
            case 0:
                Object worker = this.target;
                try {
                    ListenableWorker$Result doWork = ((Worker) worker).doWork();
                    ((Worker) worker).mFuture.set(doWork);
                    return;
                } catch (Throwable th) {
                    ((Worker) worker).mFuture.setException(th);
                    return;
                }
            // Calls the activity's access method and swallows exactly two failures matched by full
            // message text: the IllegalStateException raised after onSaveInstanceState and one
            // NullPointerException about a null FragmentHostCallback. Any other message, or a null
            // one, is rethrown.
            case 1:
                try {
                    ComponentActivity.access$001((ComponentActivity) this.target);
                    return;
                } catch (IllegalStateException e2) {
                    if (!TextUtils.equals(e2.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e2;
                    }
                    return;
                } catch (NullPointerException e3) {
                    if (!TextUtils.equals(e3.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e3;
                    }
                    return;
                }
            // Advances the container's animation, then invalidates it so the new frame is drawn.
            case 2:
                DrawableContainerCompat drawableContainerCompat = (DrawableContainerCompat) this.target;
                drawableContainerCompat.animate(true);
                drawableContainerCompat.invalidateSelf();
                return;
            // Clears the stored runnable before refreshing drawable state so a new one can be
            // posted later.
            case 3:
                DropDownListView dropDownListView = (DropDownListView) this.target;
                dropDownListView.mResolveHoverRunnable = null;
                dropDownListView.drawableStateChanged();
                return;
            // Shows the toolbar's overflow menu only when both the menu view and its presenter
            // exist; otherwise nothing happens.
            case 4:
                ActionMenuView actionMenuView = ((Toolbar) this.target).mMenuView;
                if (actionMenuView != null) {
                    ActionMenuPresenter actionMenuPresenter = actionMenuView.mPresenter;
                    if (actionMenuPresenter != null) {
                        actionMenuPresenter.showOverflowMenu();
                        return;
                    }
                    return;
                }
                return;
            // Resends the last motion event after a relayout, first removing this runnable from
            // the view's queue so a duplicate posting does not fire. Tool type 3 is
            // MotionEvent.TOOL_TYPE_MOUSE: for a mouse nothing is resent after ACTION_HOVER_EXIT
            // (10) or ACTION_UP (1), for other tools only ACTION_UP stops it. A hover move (7) or
            // hover enter (9) is resent as ACTION_HOVER_MOVE (7), anything else as ACTION_MOVE
            // (2), stamped with relayoutTime; a mouse whose last action was 9 gets a simulated 7.
            case 5:
                AndroidComposeView androidComposeView = (AndroidComposeView) this.target;
                androidComposeView.removeCallbacks(this);
                MotionEvent motionEvent = androidComposeView.previousMotionEvent;
                if (motionEvent != null) {
                    boolean z = motionEvent.getToolType(0) == 3;
                    int actionMasked = motionEvent.getActionMasked();
                    if (z) {
                        if (actionMasked == 10 || actionMasked == 1) {
                            i = 1;
                        }
                    } else if (actionMasked == 1) {
                        i = 1;
                    }
                    if (i != 0) {
                        return;
                    }
                    androidComposeView.sendSimulatedEvent(motionEvent, (actionMasked == 7 || actionMasked == 9) ? 7 : 2, androidComposeView.relayoutTime, false);
                    return;
                }
                return;
            // One frame of list auto-scrolling, reposted on the next animation frame until it
            // finishes; mAnimating is cleared once it stops, so a later start must set it again.
            case 6:
                ListViewAutoScrollHelper listViewAutoScrollHelper = (ListViewAutoScrollHelper) this.target;
                if (listViewAutoScrollHelper.mAnimating) {
                    // A reset restarts the ramp: start and delta time become now, and a stop time
                    // of -1 fails the stopTime > 0 test below, so the ramp is not treated as
                    // finished.
                    if (listViewAutoScrollHelper.mNeedsReset) {
                        listViewAutoScrollHelper.mNeedsReset = false;
                        AutoScrollHelper$ClampedScroller scroller = listViewAutoScrollHelper.mScroller;
                        scroller.getClass();
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scroller.mStartTime = currentAnimationTimeMillis;
                        scroller.mStopTime = -1L;
                        scroller.mDeltaTime = currentAnimationTimeMillis;
                        scroller.mStopValue = 0.5f;
                    }
                    AutoScrollHelper$ClampedScroller scroller2 = listViewAutoScrollHelper.mScroller;
                    long stopTime = scroller2.mStopTime;
                    // Finished once the ramp-down after the stop time has elapsed
                    if (stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > stopTime + scroller2.mEffectiveRampDown) {
                        i = 1;
                    }
                    if (i == 0 && listViewAutoScrollHelper.shouldAnimate()) {
                        // Sends one ACTION_CANCEL (3) to the target view while mNeedsCancel is
                        // set, then clears the flag, so the view abandons the gesture it was
                        // tracking.
                        if (listViewAutoScrollHelper.mNeedsCancel) {
                            listViewAutoScrollHelper.mNeedsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            listViewAutoScrollHelper.mTarget$androidx$core$widget$AutoScrollHelper.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        AutoScrollHelper$ClampedScroller scroller3 = listViewAutoScrollHelper.mScroller;
                        // An mDeltaTime of 0 means the scroller has no start time yet; the reset
                        // above sets it to the current time.
                        if (scroller3.mDeltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        float valueAt = scroller3.getValueAt(currentAnimationTimeMillis2);
                        long elapsed = currentAnimationTimeMillis2 - scroller3.mDeltaTime;
                        scroller3.mDeltaTime = currentAnimationTimeMillis2;
                        // The scroll step is velocity × elapsed × (4v − 4v²) for ramp value v; v =
                        // 0.5, 16 ms elapsed and velocity 0.5 give 0.5 × 16 × 1.0 = 8 pixels,
                        // truncated toward zero by the int cast.
                        float dropoff = (-4.0f) * valueAt * valueAt;
                        ListViewCompat$Api19Impl.scrollListBy(listViewAutoScrollHelper.mTarget, (int) (scroller3.mTargetVelocityY * (((valueAt * 4.0f) + dropoff) * ((float) elapsed))));
                        View view = listViewAutoScrollHelper.mTarget$androidx$core$widget$AutoScrollHelper;
                        WeakHashMap weakHashMap = ViewCompat.sViewPropertyAnimatorMap;
                        ViewCompat$Api16Impl.postOnAnimation(view, this);
                        return;
                    }
                    listViewAutoScrollHelper.mAnimating = false;
                    return;
                }
                return;
            // Delivers a posted LiveData value: the pending value is read and reset to NOT_SET
            // together under mDataLock, so a concurrently posted value is either read by this run
            // or stored after the reset, and setValue runs outside the lock.
            case 7:
                Object pendingData;
                synchronized (((LiveData) this.target).mDataLock) {
                    pendingData = ((LiveData) this.target).mPendingData;
                    ((LiveData) this.target).mPendingData = LiveData.NOT_SET;
                }
                ((LiveData) this.target).setValue(pendingData);
                return;
            // Releases the media period: each sample queue is reset, and any DRM session it holds
            // is released through its own event dispatcher and cleared along with the downstream
            // format; the extractor is released only after all queues.
            case 8:
                Loader$ReleaseCallback loader$ReleaseCallback = (Loader$ReleaseCallback) this.target;
                ProgressiveMediaPeriod progressiveMediaPeriod = (ProgressiveMediaPeriod) loader$ReleaseCallback;
                SampleQueue[] sampleQueueArr = progressiveMediaPeriod.sampleQueues;
                int length = sampleQueueArr.length;
                while (i < length) {
                    SampleQueue sampleQueue = sampleQueueArr[i];
                    sampleQueue.reset(true);
                    DrmSession drmSession = sampleQueue.currentDrmSession;
                    if (drmSession != null) {
                        drmSession.release(sampleQueue.drmEventDispatcher);
                        sampleQueue.currentDrmSession = null;
                        sampleQueue.downstreamFormat = null;
                    }
                    i++;
                }
                progressiveMediaPeriod.progressiveMediaExtractor.release();
                return;
            case 9:
                run$androidx$room$InvalidationTracker$refreshRunnable$1();
                return;
            case 10:
                TrackingManager.startTracking(((ForegroundObserver) this.target).a);
                return;
            // Handles a page-load timeout: the current time is recorded on the callback first, and
            // only when a WebView exists is loading stopped and the page reported as failed before
            // the callback's completion method runs.
            case 11:
                CollectPageLoadMetricsWorker$a pageLoadCallback = (CollectPageLoadMetricsWorker$a) this.target;
                pageLoadCallback.c = System.currentTimeMillis();
                WebView webView = pageLoadCallback.g.l;
                if (webView != null) {
                    webView.stopLoading();
                    pageLoadCallback.d.isPageFailsToLoad(true);
                    pageLoadCallback.c();
                    return;
                }
                return;
            case 12:
                ((LocationWorker) this.target).k.countDown();
                return;
            // Cases 13 to 16 share one shape: cancel the worker's in-flight Retrofit call if there
            // is one and it is not already cancelled; a null call means nothing is in flight.
            case 13:
                SendDataUsageMetricsWorker sendDataUsageMetricsWorker = (SendDataUsageMetricsWorker) this.target;
                Call call = sendDataUsageMetricsWorker.l;
                if (call == null || call.isCanceled()) {
                    return;
                }
                sendDataUsageMetricsWorker.l.cancel();
                return;
            case 14:
                SendFileTransferMetricsWorker sendFileTransferMetricsWorker = (SendFileTransferMetricsWorker) this.target;
                Call call2 = sendFileTransferMetricsWorker.l;
                if (call2 == null || call2.isCanceled()) {
                    return;
                }
                sendFileTransferMetricsWorker.l.cancel();
                return;
            case 15:
                SendPageLoadMetricsWorker sendPageLoadMetricsWorker = (SendPageLoadMetricsWorker) this.target;
                Call call3 = sendPageLoadMetricsWorker.l;
                if (call3 == null || call3.isCanceled()) {
                    return;
                }
                sendPageLoadMetricsWorker.l.cancel();
                return;
            case 16:
                SendVideoMetricsWorker sendVideoMetricsWorker = (SendVideoMetricsWorker) this.target;
                Call call4 = sendVideoMetricsWorker.l;
                if (call4 == null || call4.isCanceled()) {
                    return;
                }
                sendVideoMetricsWorker.l.cancel();
                return;
            // Tells the ExoPlayer 2 release callback that its loader has been released.
            case 17:
                ((com.google.android.exoplayer2.upstream.Loader$ReleaseCallback) this.target).onLoaderReleased();
                return;
            // Fails the task with IOException("TIMEOUT"); trySetException returns false when the
            // task was already completed, so a late timeout changes nothing and the warning is
            // logged only when the timeout actually completed it.
            case 18:
                IOException iOException = new IOException("TIMEOUT");
                if (((com.google.android.gms.tasks.TaskCompletionSource) this.target).trySetException(iOException)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            // Handles the app moving to the background: logs it, stores true through zzk().zzn and
            // sets zzd. When zze().zzv() is false, zzmo gets zza() and then zza(elapsedTime,
            // false, false). Depending on the zzcf_2 flag, the background timestamp is either only
            // logged or recorded as an "_ab" event with origin "auto" and an empty Bundle.
            case 19:
                zzmm zzmmVar = (zzmm) this.target;
                c cVar = zzmmVar.zzc;
                long timestamp = zzmmVar.zza;
                ((zzmi) cVar.b).zzt();
                ((zzmi) cVar.b).zzj().zzk.zza("Application going to the background");
                ((zzmi) cVar.b).zzk().zzn.zza(true);
                zzmi zzmiVar = (zzmi) cVar.b;
                zzmiVar.zzt();
                zzmiVar.zzd = true;
                if (!((zzmi) cVar.b).zze().zzv()) {
                    zzmo zzmoVar = ((zzmi) cVar.b).zzb;
                    long elapsedTime = zzmmVar.zzb;
                    ((zzav) zzmoVar.zzd).zza();
                    ((zzmi) cVar.b).zzb.zza(elapsedTime, false, false);
                }
                ((zzqh) zzqe.zza.get()).getClass();
                if (((zzmi) cVar.b).zze().zzf(null, zzbh.zzcf_2)) {
                    ((zzmi) cVar.b).zzj().zzj.zza(Long.valueOf(timestamp), "Application backgrounded at: timestamp_millis");
                    return;
                } else {
                    ((zzmi) cVar.b).zzm().zza(timestamp, new Bundle(), "auto", "_ab");
                    return;
                }
            // Starts a zzr task on a new thread only when zzn.zzw() is true; otherwise it logs and
            // returns without starting anything.
            case 20:
                zzho zzhoVar = (zzho) this.target;
                zzho.zza(zzhoVar.zzn);
                if (!zzhoVar.zzn.zzw()) {
                    zzho.zza$1(zzhoVar.zzk);
                    zzhoVar.zzk.zzg.zza("registerTrigger called but app not eligible");
                    return;
                }
                zzho.zza(zzhoVar.zzr);
                new Thread(new zzr(zzhoVar.zzr, 0)).start();
                return;
            case 21:
                run$com$google$android$gms$stats$zza();
                return;
            case 22:
                run$com$google$android$gms$tasks$zzg();
                return;
            // Sets this thread's value of that thread-local to true, so only code later running on
            // the same thread sees it.
            case 23:
                ((ThreadLocal) ((SimpleActor) this.target).remainingMessages).set(Boolean.TRUE);
                return;
            // Opens a realtime config stream only when a connection is allowed. If the stored
            // backoff end is still ahead, say 12:00:30 when it is 12:00:10, it schedules a retry
            // for after the backoff and makes no request. Otherwise it fetches the installation
            // token and id in parallel and, once both finish, continues on the scheduled executor
            // with the connection task and then a second step after that task completes.
            case 24:
                ConfigRealtimeHttpClient configRealtimeHttpClient = (ConfigRealtimeHttpClient) this.target;
                if (configRealtimeHttpClient.canMakeHttpStreamConnection()) {
                    ConfigMetadataClient$BackoffMetadata realtimeBackoffMetadata = configRealtimeHttpClient.metadataClient.getRealtimeBackoffMetadata();
                    configRealtimeHttpClient.clock.getClass();
                    if (new Date(System.currentTimeMillis()).before(realtimeBackoffMetadata.backoffEndTime)) {
                        configRealtimeHttpClient.retryHttpConnectionWhenBackoffEnds();
                        return;
                    }
                    FirebaseInstallations firebaseInstallations = (FirebaseInstallations) configRealtimeHttpClient.firebaseInstallations;
                    zzw token = firebaseInstallations.getToken();
                    zzw installationId = firebaseInstallations.getId();
                    zzw whenAllComplete = Trace.whenAllComplete(token, installationId);
                    zzw continueWithTask = whenAllComplete.continueWithTask(configRealtimeHttpClient.scheduledExecutorService, new TrackingHelper$$ExternalSyntheticLambda37(configRealtimeHttpClient, token, installationId, 6));
                    Trace.whenAllComplete(continueWithTask).continueWith(configRealtimeHttpClient.scheduledExecutorService, new Value$$ExternalSyntheticLambda0(configRealtimeHttpClient, 25, continueWithTask));
                    return;
                }
                return;
            case 25:
                run$com$huawei$hmf$tasks$TaskCompletionSource$1();
                return;
            // Reports to the callback whether location is enabled and whether a network is
            // available, both read from the same context.
            case 26:
                d2 callback = (d2) this.target;
                callback.yn(LocationUtil.isLocationEnabled(ByteStreamsKt.getContext()), TuplesKt.isNetworkAvailable(ByteStreamsKt.getContext()));
                return;
            case 27:
                run$com$huawei$location$sdm$utils$yn$yn();
                return;
            // Handles 28 and any unmatched id: refreshes VDR ephemeris data under a thread name
            // tagged with this runnable's hashCode. A null result still overwrites
            // currentEphemeris but leaves the expiry time and the update flag untouched; a
            // non-null one sets a new expiry and raises the flag.
            default:
                Thread.currentThread().setName("Loc-Vdr-EphUpdate" + hashCode());
                VdrManager vdrManager = (VdrManager) this.target;
                vdrManager.currentEphemeris = vdrManager.ephProvider.Vw();
                if (vdrManager.currentEphemeris != null) {
                    vdrManager.ephProvider.getClass();
                    vdrManager.ephExpiredTime = com.huawei.location.vdr.data.ephemeris.yn.FB();
                    vdrManager.updateEphemeris.set(true);
                    return;
                }
                return;
        }
    }
}
