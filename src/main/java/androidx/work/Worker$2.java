/*
 * Runs one of many unrelated jobs as a Runnable, picked by classId, with two object slots, target
 * and future, whose types depend on the branch; future need not be a future and holds a String, a
 * ConnectionResult or a scheduler in some branches. Three constructors differ only in argument
 * order, and the one taking a scheduler and a Runnable fixes classId 29 so the default branch
 * queues that runnable. Branches cover WorkManager plumbing, app-compat menus and activity
 * recreation, Play services connection and sign-in callbacks, messaging binding and timeouts, and
 * measurement work, the largest being the one-time startup in the zzhp helper. A slot of the wrong
 * type fails with ClassCastException inside run().
 */
package androidx.work;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuBuilder$Callback;
import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ActionMenuPresenter$OverflowPopup;
import androidx.core.app.ActivityRecreator;
import androidx.core.app.ActivityRecreator$LifecycleCheckCallbacks;
import androidx.core.content.ContextCompat;
import androidx.tracing.Trace;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.background.greedy.DelayedWorkTracker;
import androidx.work.impl.constraints.WorkConstraintsTrackerKt;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.SerialExecutorImpl;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.utils.WorkForegroundUpdater;
import androidx.work.impl.utils.WorkForegroundUpdater$1;
import androidx.work.impl.utils.futures.AbstractFuture$Cancellation;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.android.gms.cloudmessaging.zzh;
import com.google.android.gms.cloudmessaging.zzn;
import com.google.android.gms.cloudmessaging.zzr;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api$Client;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolder$Notifier;
import com.google.android.gms.common.api.internal.zabq;
import com.google.android.gms.common.api.internal.zabu;
import com.google.android.gms.common.api.internal.zact;
import com.google.android.gms.common.api.internal.zam;
import com.google.android.gms.common.api.internal.zan;
import com.google.android.gms.common.api.internal.zap;
import com.google.android.gms.common.internal.AccountAccessor;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.zac;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.internal.zzw;
import com.google.android.gms.common.wrappers.Wrappers;
import com.google.android.gms.internal.measurement.zzdi;
import com.google.android.gms.internal.measurement.zzdq;
import com.google.android.gms.internal.measurement.zzhs;
import com.google.android.gms.internal.measurement.zznw;
import com.google.android.gms.internal.measurement.zzon;
import com.google.android.gms.internal.measurement.zzpy;
import com.google.android.gms.internal.measurement.zzqi;
import com.google.android.gms.internal.measurement.zzqj;
import com.google.android.gms.internal.measurement.zzqw;
import com.google.android.gms.internal.measurement.zzqz;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzae;
import com.google.android.gms.measurement.internal.zzav;
import com.google.android.gms.measurement.internal.zzax;
import com.google.android.gms.measurement.internal.zzaz;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzd;
import com.google.android.gms.measurement.internal.zzfo;
import com.google.android.gms.measurement.internal.zzfq;
import com.google.android.gms.measurement.internal.zzfu;
import com.google.android.gms.measurement.internal.zzfv;
import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.measurement.internal.zzgm;
import com.google.android.gms.measurement.internal.zzgr;
import com.google.android.gms.measurement.internal.zzhh;
import com.google.android.gms.measurement.internal.zzho;
import com.google.android.gms.measurement.internal.zzil;
import com.google.android.gms.measurement.internal.zzio;
import com.google.android.gms.measurement.internal.zzip;
import com.google.android.gms.measurement.internal.zziq;
import com.google.android.gms.measurement.internal.zziq$zza;
import com.google.android.gms.measurement.internal.zziw;
import com.google.android.gms.measurement.internal.zziy;
import com.google.android.gms.measurement.internal.zzjr;
import com.google.android.gms.measurement.internal.zzks;
import com.google.android.gms.measurement.internal.zzla;
import com.google.android.gms.measurement.internal.zzlx;
import com.google.android.gms.measurement.internal.zzmi;
import com.google.android.gms.measurement.internal.zzmv;
import com.google.android.gms.measurement.internal.zznd;
import com.google.android.gms.measurement.internal.zznt;
import com.google.android.gms.measurement.internal.zzt;
import com.google.android.gms.signin.internal.zak;
import com.google.android.gms.signin.zaa;
import com.google.common.util.concurrent.ListenableFuture;
import com.huawei.hmf.tasks.a.j$1;
import com.huawei.location.Vw$Vw;
import com.huawei.location.gnss.sdm.FB;
import com.huawei.location.lite.common.util.unzip.Un7Z;
import com.raltatia.ba$$ExternalSyntheticApiModelOutline15;
import com.raltatia.ec;
import com.raltatia.r4$TUr1;
import com.raltatia.sdk.domain.RaltatiaSdkApi;

import io.ktor.http.URLDecodeException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.ResultKt;
import kotlin.UNINITIALIZED_VALUE;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.JobImpl;

import org.koin.dsl.ModuleDSLKt;

public final class Worker$2 implements Runnable {
    // Selects which task run() performs on target and future
    public final /* synthetic */ int classId;
    /**
     * Second object slot; despite its name it holds whatever the branch needs, such as the worker
     * name String in case 7 or a ConnectionResult in case 14.
     */
    public final Object future;
    public final Object target;

    /**
     * Argument order is target, classId, future; the next constructor takes future, target,
     * classId, so a caller must match the order of the overload it uses.
     */
    public /* synthetic */ Worker$2(Object target, int classId, Object future) {
        this.classId = classId;
        this.target = target;
        this.future = future;
    }

    public Worker$2(Object future, Object target, int classId) {
        this.classId = classId;
        this.future = future;
        this.target = target;
    }

    /**
     * classId 29 matches no case, so run() takes the default branch, which adds the runnable to
     * the scheduler's queue.
     */
    public Worker$2(zznd scheduler, Runnable runnable) {
        this.classId = 29;
        this.future = scheduler;
        this.target = runnable;
    }

    /**
     * Runs the queued task, then in finally schedules the next one under the executor's lock, so a
     * task that throws still lets the queue advance; the exception continues to the caller after
     * scheduling.
     */
    private void run$androidx$work$impl$utils$SerialExecutorImpl$Task() {
        try {
            ((Runnable) this.target).run();
        } finally {
            synchronized (((SerialExecutorImpl) this.future).mLock) {
                ((SerialExecutorImpl) this.future).scheduleNext();
            }
        }
    }

    /**
     * Handles a service connection under the client's monitor. A non-null binder is wrapped and
     * stored in zzc, zza becomes 2, and a zzh task is executed on the executor held in
     * zzf.onBufferOverflow; a RemoteException while wrapping, or a null binder, is reported
     * through zza(0, reason) instead.
     */
    private final void run$com$google$android$gms$cloudmessaging$zzg() {
        zzn zzn = (zzn) this.future;
        IBinder iBinder = (IBinder) this.target;
        synchronized (zzn) {
            if (iBinder != null) {
                try {
                    zzn.zzc = new FB(iBinder);
                    zzn.zza = 2;
                    ((ScheduledExecutorService) zzn.zzf.onBufferOverflow).execute(new zzh(zzn, 0));
                    return;
                } catch (RemoteException e2) {
                    zzn.zza(0, e2.getMessage());
                    return;
                }
            }
            zzn.zza(0, "Null service connection");
        }
    }

    /**
     * Times out one request: under the client's monitor it looks the id up in zze, and only if the
     * entry is still there does it log, remove it, fail it with a timeout exception and call
     * zzf(). A request already answered and removed is left untouched.
     */
    private final void run$com$google$android$gms$cloudmessaging$zzl() {
        zzn zzn = (zzn) this.future;
        int requestId = ((zzr) this.target).zza;
        synchronized (zzn) {
            zzr zzrVar = (zzr) zzn.zze.get(requestId);
            if (zzrVar != null) {
                Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                zzn.zze.remove(requestId);
                zzrVar.zzc(new URLDecodeException("Timed out waiting for response", null));
                zzn.zzf();
            }
        }
    }

    /**
     * One-time startup of the measurement components, created and initialized in a fixed order.
     * The three that carry a zza or zza_2 flag throw "Can't initialize twice" on a second run, and
     * each of them increments zzai, which is later compared with zzag. After that it applies
     * default consent, ad-user-data and TCF settings, persists the first-open time, checks stored
     * app ids and required permissions, and registers trigger handling. The closing zzj.zza(true)
     * is reached only when every step before it completed without throwing.
     */
    private final void run$com$google$android$gms$measurement$internal$zzhp() {
        zzho zzhoVar = (zzho) this.target;
        zziw zziwVar = (zziw) this.future;
        zzhh zzhhVar = zzhoVar.zzl;
        zzho.zza$1(zzhhVar);
        zzhhVar.zzt();
        zzaz zzazVar = new zzaz(zzhoVar);
        zzazVar.zzad();
        zzhoVar.zzx = zzazVar;
        zzfv zzfvVar = new zzfv(zzhoVar, zziwVar.zzf);
        zzfvVar.zzv();
        zzhoVar.zzy = zzfvVar;
        zzfu zzfuVar = new zzfu(zzhoVar);
        zzfuVar.zzv();
        zzhoVar.zzv = zzfuVar;
        zzla zzlaVar = new zzla(zzhoVar);
        zzlaVar.zzv();
        zzhoVar.zzw = zzlaVar;
        zznt zzntVar = zzhoVar.zzn;
        if (((zzil) zzntVar).zza) {
            throw new IllegalStateException("Can't initialize twice");
        }
        zzntVar.zzaa();
        ((zzho) zzntVar.TAG).zzai.incrementAndGet();
        ((zzil) zzntVar).zza = true;
        zzgm zzgmVar = zzhoVar.zzj;
        if (((zzil) zzgmVar).zza) {
            throw new IllegalStateException("Can't initialize twice");
        }
        zzgmVar.zzaa();
        ((zzho) zzgmVar.TAG).zzai.incrementAndGet();
        ((zzil) zzgmVar).zza = true;
        zzfv zzfvVar2 = zzhoVar.zzy;
        if (zzfvVar2.zza_2) {
            throw new IllegalStateException("Can't initialize twice");
        }
        zzfvVar2.zzx();
        ((zzho) zzfvVar2.TAG).zzai.incrementAndGet();
        zzfvVar2.zza_2 = true;
        zzgb zzgbVar = zzhoVar.zzk;
        zzho.zza$1(zzgbVar);
        zzgd zzgdVar = zzgbVar.zzj;
        zzgdVar.zza(Long.valueOf(87000L), "App measurement initialized, version");
        zzho.zza$1(zzgbVar);
        zzgdVar.zza("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String zzad = zzfvVar.zzad();
        // The debug-mode hint is logged only when zzd is empty; which message appears depends on
        // whether zznt.zzd accepts the value from zzfv.zzad() against zzi.zzb.
        if (TextUtils.isEmpty(zzhoVar.zzd)) {
            String message;
            if (zzntVar.zzd(zzad, zzhoVar.zzi.zzb)) {
                zzho.zza$1(zzgbVar);
                message = "Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.";
            } else {
                zzho.zza$1(zzgbVar);
                message = "To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + zzad;
            }
            zzgdVar.zza(message);
        }
        zzho.zza$1(zzgbVar);
        zzgbVar.zzk.zza("Debug-level message logging enabled");
        // A mismatch between zzag and the counter is only logged, so startup continues even when
        // some components were not initialized.
        int zzag = zzhoVar.zzag;
        AtomicInteger atomicInteger = zzhoVar.zzai;
        if (zzag != atomicInteger.get()) {
            zzho.zza$1(zzgbVar);
            Integer num = zzhoVar.zzag;
            Integer num2 = atomicInteger.get();
            zzgbVar.zzd.zza(num, num2, "Not all components initialized");
        }
        zzhoVar.zzz = true;
        zzdq zzdqVar = zziwVar.zzg;
        zzhh zzhhVar2 = zzhoVar.zzl;
        zzho.zza$1(zzhhVar2);
        zzhhVar2.zzt();
        zzpy.zza();
        zzfo zzfoVar = zzbh.zzch_2;
        zzae zzaeVar = zzhoVar.zzi;
        // With the zzch_2 flag on and zznt.zzw() true, a receiver is registered for the
        // TRIGGERS_AVAILABLE broadcast through ContextCompat.registerReceiver.
        boolean registerTriggers = zzaeVar.zzf(null, zzfoVar);
        zznt zzntVar2 = zzhoVar.zzn;
        if (registerTriggers) {
            zzho.zza(zzntVar2);
            if (zzntVar2.zzw()) {
                zzntVar2.zzt();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                r4$TUr1 receiver = new r4$TUr1((zzho) zzntVar2.TAG, 7);
                ContextCompat.registerReceiver(zzntVar2.zza(), receiver, intentFilter, 2);
                zzntVar2.zzj().zzk.zza("Registered app receiver");
            }
        }
        zzgm zzgmVar2 = zzhoVar.zzj;
        zzho.zza(zzgmVar2);
        zziq zziqVar = zzgmVar2.zzn();
        zznw.zza();
        zzfo zzfoVar2 = zzbh.zzdb_2;
        boolean zzf = zzaeVar.zzf(null, zzfoVar2);
        zziq$zza analyticsStorage = zziq$zza.ANALYTICS_STORAGE;
        zzip uninitialized = zzip.UNINITIALIZED;
        long initTime = zzhoVar.zza_2;
        zziy zziyVar = zzhoVar.zzr;
        int consentSource = zziqVar.zzc;
        zziq zziqVar2;
        // With the zzdb_2 flag the manifest defaults are read as zzip values, otherwise as
        // Boolean, but both branches choose alike. Defaults for ad and analytics storage win with
        // source -10 when one is set and zzgmVar2.zza(-10) allows it. Else, with an app id and a
        // stored source of 0, 10, 30 or 40, an all-null setting with source -10 is applied at
        // initTime and nothing is carried forward. Else, with no app id, the Bundle in zzdq.zzg is
        // parsed as source 30 when zza(30) allows it and kept only if zzk() holds.
        if (zzf) {
            zzip zze = zzaeVar.zze("google_analytics_default_allow_ad_storage");
            zzip zze2 = zzaeVar.zze("google_analytics_default_allow_analytics_storage");
            if ((zze != uninitialized || zze2 != uninitialized) && zzgmVar2.zza(-10)) {
                EnumMap enumMap = new EnumMap(zziq$zza.class);
                enumMap.put(zziq$zza.AD_STORAGE, zze);
                enumMap.put(analyticsStorage, zze2);
                zziqVar2 = new zziq(enumMap, -10);
            } else if (TextUtils.isEmpty(zzhoVar.zzh().zzae()) || !(consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 30 || consentSource == 30 || consentSource == 40)) {
                Bundle bundle;
                if (!TextUtils.isEmpty(zzhoVar.zzh().zzae()) || zzdqVar == null || (bundle = zzdqVar.zzg) == null || !zzgmVar2.zza(30)) {
                    zziqVar2 = null;
                } else {
                    zziqVar2 = zziq.zza(30, bundle);
                    if (!zziqVar2.zzk()) {
                        zziqVar2 = null;
                    }
                }
            } else {
                zzho.zza(zziyVar);
                zziyVar.zza(new zziq(null, null, -10), initTime, false);
                zziqVar2 = null;
            }
        } else {
            Boolean zzf2 = zzaeVar.zzf("google_analytics_default_allow_ad_storage");
            Boolean zzf3 = zzaeVar.zzf("google_analytics_default_allow_analytics_storage");
            if ((zzf2 != null || zzf3 != null) && zzgmVar2.zza(-10)) {
                zziqVar2 = new zziq(zzf2, zzf3, -10);
            } else if (TextUtils.isEmpty(zzhoVar.zzh().zzae()) || !(consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 30 || consentSource == 30 || consentSource == 40)) {
                Bundle bundle;
                if (!TextUtils.isEmpty(zzhoVar.zzh().zzae()) || zzdqVar == null || (bundle = zzdqVar.zzg) == null || !zzgmVar2.zza(30)) {
                    zziqVar2 = null;
                } else {
                    zziqVar2 = zziq.zza(30, bundle);
                    if (!zziqVar2.zzk()) {
                        zziqVar2 = null;
                    }
                }
            } else {
                zzho.zza(zziyVar);
                zziyVar.zza(new zziq(null, null, -10), initTime, false);
                zziqVar2 = null;
            }
        }
        // A newly chosen setting is applied with initTime; with none, the stored setting is
        // reused, and either way zziyVar.zza is then called with the result.
        if (zziqVar2 != null) {
            zzho.zza(zziyVar);
            zziyVar.zza(zziqVar2, initTime, zzaeVar.zzf(null, zzbh.zzde_2));
        } else {
            zziqVar2 = zziqVar;
        }
        zzho.zza(zziyVar);
        zziyVar.zza(zziqVar2);
        zzon.zza();
        // Labeled block so the first applied ad-user-data default skips the remaining fallbacks
        // with break; the whole block is skipped when the zzcn_2 flag is off.
        adUserData:
        {
            if (zzaeVar.zzf(null, zzbh.zzcn_2)) {
                int zzb = zzgmVar2.zzm().zzb;
                zznw.zza();
                if (zzaeVar.zzf(null, zzfoVar2)) {
                    zzip zze3 = zzaeVar.zze("google_analytics_default_allow_ad_user_data");
                    // The manifest default for ad user data applies with source -10 only when it
                    // is set and zziq.zza(-10, stored source) allows it.
                    if (zze3 != uninitialized && zziq.zza(-10, zzb)) {
                        zzho.zza(zziyVar);
                        EnumMap enumMap2 = new EnumMap(zziq$zza.class);
                        enumMap2.put(zziq$zza.AD_USER_DATA, zze3);
                        zziyVar.zza(new zzax(enumMap2, -10, null, null), zzaeVar.zzf(null, zzbh.zzde_2));
                        break adUserData;
                    }
                } else {
                    Boolean zzf4 = zzaeVar.zzf("google_analytics_default_allow_ad_user_data");
                    if (zzf4 != null && zziq.zza(-10, zzb)) {
                        zzho.zza(zziyVar);
                        zzax zzaxVar = new zzax(zzf4, -10, null, null);
                        zziyVar.zza(zzaxVar, zzaeVar.zzf(null, zzbh.zzde_2));
                        break adUserData;
                    }
                }
                // With an app id and a stored source of 0 or 30, an all-null setting with source
                // -10 is applied. Otherwise, with no app id, the Bundle in zzdq.zzg may supply a
                // source-30 setting and an allow_personalized_ads value, the latter only when
                // zzh.zza() is null.
                if (TextUtils.isEmpty(zzhoVar.zzh().zzae()) || (zzb != 0 && zzb != 30)) {
                    if (TextUtils.isEmpty(zzhoVar.zzh().zzae()) && zzdqVar != null) {
                        Bundle bundle = zzdqVar.zzg;
                        if (bundle != null && zziq.zza(30, zzb)) {
                            zzax zzaxVar2 = zzax.zza(30, bundle);
                            if (zzaxVar2.zzg()) {
                                zzho.zza(zziyVar);
                                zziyVar.zza(zzaxVar2, zzaeVar.zzf(null, zzbh.zzde_2));
                            }
                        }
                    }
                    if (TextUtils.isEmpty(zzhoVar.zzh().zzae()) && zzdqVar != null) {
                        Bundle bundle = zzdqVar.zzg;
                        if (bundle != null && zzgmVar2.zzh.zza() == null) {
                            Boolean personalizedAds = zzax.zza(bundle);
                            if (personalizedAds != null) {
                                zzho.zza(zziyVar);
                                zziyVar.zza(zzdqVar.zze, "allow_personalized_ads", personalizedAds.toString(), false);
                            }
                        }
                    }
                } else {
                    zzho.zza(zziyVar);
                    zzax zzaxVar3 = new zzax((Boolean) null, -10, (Boolean) null, (String) null);
                    zziyVar.zza(zzaxVar3, zzaeVar.zzf(null, zzbh.zzde_2));
                }
            }
        }
        ((zzqz) zzqw.zza.get()).getClass();
        // An absent google_analytics_tcf_data_enabled manifest value counts as true. The
        // preference listener is built only while zzo is null, so repeated registration reuses the
        // same listener object.
        boolean tcfEnabled = zzaeVar.zzf(null, zzbh.zzcy_2);
        zzgb zzgbVar2 = zzhoVar.zzk;
        if (tcfEnabled) {
            Boolean zzf5 = zzaeVar.zzf("google_analytics_tcf_data_enabled");
            if (zzf5 == null ? true : zzf5.booleanValue()) {
                zzho.zza$1(zzgbVar2);
                zzgbVar2.zzk.zza("TCF client enabled.");
                zzho.zza(zziyVar);
                zziyVar.zzt();
                zziyVar.zzj().zzk.zza("Register tcfPrefChangeListener.");
                if (zziyVar.zzo == null) {
                    zziyVar.zzp = new zzjr(zziyVar, (zzho) zziyVar.TAG, 0);
                    zziyVar.zzo = new zzhs(1, zziyVar);
                }
                zziyVar.zzk().zzc().registerOnSharedPreferenceChangeListener(zziyVar.zzo);
                zzho.zza(zziyVar);
                zziyVar.zzan();
            }
        }
        zzgr zzgrVar = zzgmVar2.zzc;
        // A stored first-open time of 0 is treated as unset and replaced by initTime; any other
        // value is kept.
        if (zzgrVar.zza() == 0) {
            zzho.zza$1(zzgbVar2);
            zzgbVar2.zzl.zza(Long.valueOf(initTime), "Persisting first open");
            zzgrVar.zza(initTime);
        }
        zzho.zza(zziyVar);
        zzt zztVar = zziyVar.zzb;
        if (zztVar.zzc() && zztVar.zzd()) {
            zzgm zzgmVar3 = zztVar.zza.zzj;
            zzho.zza(zzgmVar3);
            zzgmVar3.zzr.zza(null);
        }
        // Labeled so that with neither a gmp_app_id nor an admob_app_id value the rest of the
        // enabled path is skipped with break; the trigger-thread step after the block still runs.
        measurement:
        {
            // When zzaf() is false nothing is uploaded; if zzac() is true, it first logs each
            // missing permission and, outside instant apps and unless zzx() holds, each
            // unregistered receiver or service, then logs that uploading is not possible.
            if (!zzhoVar.zzaf()) {
                if (zzhoVar.zzac()) {
                    zzho.zza(zzntVar2);
                    if (!zzntVar2.zze("android.permission.INTERNET")) {
                        zzho.zza$1(zzgbVar2);
                        zzgbVar2.zzd.zza("App is missing INTERNET permission");
                    }
                    if (!zzntVar2.zze("android.permission.ACCESS_NETWORK_STATE")) {
                        zzho.zza$1(zzgbVar2);
                        zzgbVar2.zzd.zza("App is missing ACCESS_NETWORK_STATE permission");
                    }
                    Context context = zzhoVar.zzc;
                    if (!Wrappers.packageManager(context).isCallerInstantApp() && !zzaeVar.zzx()) {
                        if (!zznt.zza(context)) {
                            zzho.zza$1(zzgbVar2);
                            zzgbVar2.zzd.zza("AppMeasurementReceiver not registered/enabled");
                        }
                        if (!zznt.zza$1(context)) {
                            zzho.zza$1(zzgbVar2);
                            zzgbVar2.zzd.zza("AppMeasurementService not registered/enabled");
                        }
                    }
                    zzho.zza$1(zzgbVar2);
                    zzgbVar2.zzd.zza("Uploading is not possible. App measurement disabled");
                }
            } else {
                boolean noGmpAppId = TextUtils.isEmpty(zzhoVar.zzh().zzae());
                ec zzeVar = zzgmVar2.zze;
                // Skips the id comparison only when both the gmp app id and the admob id in zzl
                // are empty.
                appIdCheck:
                {
                    if (noGmpAppId) {
                        zzfv zzfvVar3 = zzhoVar.zzh();
                        zzfvVar3.zzu();
                        if (TextUtils.isEmpty(zzfvVar3.zzl)) {
                            break appIdCheck;
                        }
                    }
                    zzhoVar.zzt$1();
                    String gmpAppId = zzhoVar.zzh().zzae();
                    zzgmVar2.zzt();
                    String storedGmpAppId = zzgmVar2.zzg().getString("gmp_app_id", null);
                    zzfv zzfvVar4 = zzhoVar.zzh();
                    zzfvVar4.zzu();
                    String admobAppId = zzfvVar4.zzl;
                    zzgmVar2.zzt();
                    // When zznt.zza returns true for the current and stored ids, every preference
                    // is cleared but the measurement-enabled value read just before is written
                    // back, several components are reset, the first-open time becomes initTime and
                    // zze is cleared. The current ids are stored afterwards in every case, so the
                    // next start compares against them.
                    if (zznt.zza(gmpAppId, storedGmpAppId, admobAppId, zzgmVar2.zzg().getString("admob_app_id", null))) {
                        zzho.zza$1(zzgbVar2);
                        zzgbVar2.zzj.zza("Rechecking which service to use due to a GMP App Id change");
                        zzgmVar2.zzt();
                        Boolean measurementEnabled = zzgmVar2.zzv();
                        SharedPreferences.Editor edit = zzgmVar2.zzg().edit();
                        edit.clear();
                        edit.apply();
                        if (measurementEnabled != null) {
                            zzgmVar2.zza(measurementEnabled);
                        }
                        zzho.zza(zzhoVar.zzv);
                        zzhoVar.zzv.zzaa();
                        zzhoVar.zzw.zzae();
                        zzhoVar.zzw.zzad();
                        zzgrVar.zza(initTime);
                        zzeVar.zza(null);
                    }
                    String newGmpAppId = zzhoVar.zzh().zzae();
                    zzgmVar2.zzt();
                    SharedPreferences.Editor edit2 = zzgmVar2.zzg().edit();
                    edit2.putString("gmp_app_id", newGmpAppId);
                    edit2.apply();
                    zzfv zzfvVar5 = zzhoVar.zzh();
                    zzfvVar5.zzu();
                    String newAdmobAppId = zzfvVar5.zzl;
                    zzgmVar2.zzt();
                    SharedPreferences.Editor edit3 = zzgmVar2.zzg().edit();
                    edit3.putString("admob_app_id", newAdmobAppId);
                    edit3.apply();
                }
                // Without analytics-storage consent, zze is cleared before its value is passed on.
                if (!zzgmVar2.zzn().zza(analyticsStorage)) {
                    zzeVar.zza(null);
                }
                zzho.zza(zziyVar);
                zziyVar.zza(zzeVar.zza());
                zzho.zza(zzntVar2);
                boolean hasRemoteConfig = false;
                // Detects Firebase Remote Config by loading its class; when it is absent, any
                // non-empty value in zzq is cleared and a warning is logged.
                try {
                    zzntVar2.zza().getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                    hasRemoteConfig = true;
                } catch (ClassNotFoundException e) {
                }
                if (!hasRemoteConfig) {
                    ec zzq = zzgmVar2.zzq;
                    if (!TextUtils.isEmpty(zzq.zza())) {
                        zzho.zza$1(zzgbVar2);
                        zzgbVar2.zzg.zza("Remote config removed with active feature rollouts");
                        zzq.zza(null);
                    }
                }
                if (TextUtils.isEmpty(zzhoVar.zzh().zzae())) {
                    zzfv zzfvVar6 = zzhoVar.zzh();
                    zzfvVar6.zzu();
                    if (TextUtils.isEmpty(zzfvVar6.zzl)) {
                        break measurement;
                    }
                }
                boolean collectionEnabled = zzhoVar.zzac();
                SharedPreferences preferences = zzgmVar2.zzv;
                // deferred_analytics_collection is written only if the preference does not exist
                // yet (a null preferences object counts as absent) and zzw() is false; it stores
                // the inverse of zzac().
                if ((preferences == null ? true : !preferences.contains("deferred_analytics_collection")) && !zzaeVar.zzw()) {
                    zzgmVar2.zzb(!collectionEnabled);
                }
                if (collectionEnabled) {
                    zzho.zza(zziyVar);
                    zziyVar.zzaj();
                }
                zzmi zzmiVar = zzhoVar.zzm;
                zzho.zza(zzmiVar);
                zzmiVar.zza.zza$2();
                zzhoVar.zzr().zza(new AtomicReference());
                zzla zzlaVar2 = zzhoVar.zzr();
                Bundle bundle = zzgmVar2.zzt.zza();
                zzlaVar2.zzt();
                zzlaVar2.zzu();
                com.google.android.gms.measurement.internal.zzn zznVar = zzlaVar2.zzb(false);
                // Sends zzb(false) together with the Bundle from zzt to the zzla component as a
                // queued j$1 task.
                zzlaVar2.zza(new j$1(zzlaVar2, zznVar, bundle, 15));
            }
        }
        // The trigger thread starts only when the zzch_2 flag is on and zzw() holds, the same
        // check as the receiver registration above.
        zzpy.zza();
        if (zzaeVar.zzf(null, zzbh.zzch_2)) {
            zzho.zza(zzntVar2);
            if (zzntVar2.zzw()) {
                zzho.zza(zziyVar);
                new Thread(new com.google.android.gms.measurement.internal.zzr(zziyVar, 1)).start();
            }
        }
        zzgmVar2.zzj.zza(true);
    }

    @Override // java.lang.Runnable
    public final void run() {
        int id = this.classId;
        // z starts true and is cleared in case 1 when the popup cannot be shown; z3 records in
        // case 24 whether consent was stored; iAccountAccessor stays null until a branch obtains
        // one.
        boolean z = true;
        boolean z3 = false;
        IAccountAccessor iAccountAccessor = null;
        switch (id) {
            // Worker.getForegroundInfoAsync lands here: the exception is thrown and at once
            // caught, so the returned future always fails with this IllegalStateException.
            case 0:
                try {
                    ((Worker) this.target).getClass();
                    throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for \n `getForegroundInfo()`");
                } catch (Throwable th) {
                    ((SettableFuture) this.future).setException(th);
                    return;
                }
            // Opens the overflow popup posted earlier; the menu callback hears of the mode change
            // first. The popup is shown only when the menu view is attached to a window, and it is
            // recorded as the presenter's popup when already showing or once shown, but not when
            // it has no anchor. mPostedOpenRunnable is cleared on every path so another open can
            // be posted.
            case 1:
                ActionMenuPresenter actionMenuPresenter = (ActionMenuPresenter) this.target;
                MenuBuilder menuBuilder = actionMenuPresenter.mMenu;
                if (menuBuilder != null) {
                    MenuBuilder$Callback callback = menuBuilder.mCallback;
                    if (callback != null) {
                        callback.onMenuModeChange(menuBuilder);
                    }
                }
                View view = (View) actionMenuPresenter.mMenuView;
                if (view != null && view.getWindowToken() != null) {
                    ActionMenuPresenter$OverflowPopup overflowPopup = (ActionMenuPresenter$OverflowPopup) this.future;
                    if (!overflowPopup.isShowing()) {
                        if (overflowPopup.mAnchorView == null) {
                            z = false;
                        } else {
                            overflowPopup.showPopup(0, 0, false, false);
                        }
                    }
                    if (z) {
                        actionMenuPresenter.mOverflowPopup = overflowPopup;
                    }
                }
                actionMenuPresenter.mPostedOpenRunnable = null;
                return;
            // Records the token of the activity being recreated on the lifecycle callbacks.
            case 2:
                ((ActivityRecreator$LifecycleCheckCallbacks) this.future).currentlyRecreatingToken = this.target;
                return;
            case 3:
                ((Application) this.future).unregisterActivityLifecycleCallbacks((ActivityRecreator$LifecycleCheckCallbacks) this.target);
                return;
            // Stops an activity by reflection, preferring the three-parameter method when it was
            // found and using the two-parameter one otherwise. A RuntimeException is rethrown only
            // when its class is exactly RuntimeException and its message starts with "Unable to
            // stop"; other runtime exceptions are swallowed and any other Throwable is logged.
            case 4:
                try {
                    Method method = ActivityRecreator.performStopActivity3ParamsMethod;
                    Object activityThread = this.future;
                    Object token = this.target;
                    if (method != null) {
                        method.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                        return;
                    } else {
                        ActivityRecreator.performStopActivity2ParamsMethod.invoke(activityThread, token, Boolean.FALSE);
                        return;
                    }
                } catch (RuntimeException e2) {
                    if (e2.getClass() == RuntimeException.class && e2.getMessage() != null && e2.getMessage().startsWith("Unable to stop")) {
                        throw e2;
                    }
                    return;
                } catch (Throwable th2) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th2);
                    return;
                }
            // Bridges a ListenableFuture to a coroutine continuation; get() returns at once only
            // if the future is done, otherwise it blocks this thread. A failure is unwrapped to
            // its cause when it has one, so an ExecutionException caused by an IOException resumes
            // the continuation with the IOException, while a CancellationException cancels the
            // continuation instead.
            case 5:
                Object continuation = this.future;
                try {
                    ((CancellableContinuation) continuation).resumeWith(((ListenableFuture) this.target).get());
                    return;
                } catch (Throwable th3) {
                    Throwable cause = th3.getCause();
                    if (cause == null) {
                        cause = th3;
                    }
                    if (th3 instanceof CancellationException) {
                        ((CancellableContinuation) continuation).cancel(cause);
                        return;
                    } else {
                        ((CancellableContinuation) continuation).resumeWith(ResultKt.createFailure(cause));
                        return;
                    }
                }
            // Starts the worker once the preceding future in this.future succeeds; if the result
            // future was already cancelled nothing runs, and a failure of that future or of
            // startWork becomes the result future's exception.
            case 6:
                WorkerWrapper workerWrapper = (WorkerWrapper) this.target;
                if (!(workerWrapper.mWorkerResultFuture.value instanceof AbstractFuture$Cancellation)) {
                    try {
                        ((ListenableFuture) this.future).get();
                        Logger$LogcatLogger.get().debug(WorkerWrapper.TAG, "Starting work for " + workerWrapper.mWorkSpec.workerClassName);
                        workerWrapper.mWorkerResultFuture.setFuture(workerWrapper.mWorker.startWork());
                        return;
                    } catch (Throwable th4) {
                        workerWrapper.mWorkerResultFuture.setException(th4);
                        return;
                    }
                }
                return;
            // Collects the worker's result. A null result is logged as a failure and leaves
            // mResult unchanged; cancellation is logged at info level only when the logging level
            // is 4 (Log.INFO) or lower; other failures are logged as errors. onWorkFinished runs
            // in finally, so it is reached on every path. this.future holds the worker name used
            // in those messages.
            case 7:
                try {
                    ListenableWorker$Result result = (ListenableWorker$Result) ((WorkerWrapper) this.target).mWorkerResultFuture.get();
                    if (result == null) {
                        Logger$LogcatLogger.get().error(WorkerWrapper.TAG, ((WorkerWrapper) this.target).mWorkSpec.workerClassName + " returned a null result. Treating it as a failure.");
                    } else {
                        Logger$LogcatLogger.get().debug(WorkerWrapper.TAG, ((WorkerWrapper) this.target).mWorkSpec.workerClassName + " returned a " + result + ".");
                        ((WorkerWrapper) this.target).mResult = result;
                    }
                } catch (CancellationException e3) {
                    Logger$LogcatLogger logger = Logger$LogcatLogger.get();
                    String tag = WorkerWrapper.TAG;
                    String message = ((String) this.future) + " was cancelled";
                    if (logger.mLoggingLevel <= 4) {
                        Log.i(tag, message, e3);
                    }
                } catch (InterruptedException e4) {
                    Logger$LogcatLogger.get().error(WorkerWrapper.TAG, ((String) this.future) + " failed because it threw an exception/error", e4);
                } catch (ExecutionException e5) {
                    Logger$LogcatLogger.get().error(WorkerWrapper.TAG, ((String) this.future) + " failed because it threw an exception/error", e5);
                } finally {
                    ((WorkerWrapper) this.target).onWorkFinished();
                }
                return;
            // Logs the spec id and schedules the WorkSpec through the immediate scheduler.
            case 8:
                DelayedWorkTracker delayedWorkTracker = (DelayedWorkTracker) this.target;
                WorkSpec workSpec = (WorkSpec) this.future;
                Logger$LogcatLogger.get().debug(DelayedWorkTracker.TAG, "Scheduling work " + workSpec.id);
                delayedWorkTracker.mImmediateScheduler.schedule(workSpec);
                return;
            // Starts constraint tracking for a foreground work spec only when it is running and
            // has constraints. Both maps are keyed by the generational id and updated under the
            // same lock, so a reader holding mLock sees both entries or neither.
            case 9:
                String workSpecId = (String) this.future;
                SystemForegroundDispatcher systemForegroundDispatcher = (SystemForegroundDispatcher) this.target;
                WorkSpec runningWorkSpec = systemForegroundDispatcher.mWorkManagerImpl.mProcessor.getRunningWorkSpec(workSpecId);
                if (runningWorkSpec != null && runningWorkSpec.hasConstraints()) {
                    synchronized (systemForegroundDispatcher.mLock) {
                        systemForegroundDispatcher.mWorkSpecById.put(Trace.generationalId(runningWorkSpec), runningWorkSpec);
                        SystemForegroundDispatcher systemForegroundDispatcher2 = (SystemForegroundDispatcher) this.target;
                        JobImpl listen = WorkConstraintsTrackerKt.listen(systemForegroundDispatcher2.mConstraintsTracker, runningWorkSpec, systemForegroundDispatcher2.mTaskExecutor.mTaskDispatcher, (SystemForegroundDispatcher) this.target);
                        SystemForegroundDispatcher systemForegroundDispatcher3 = (SystemForegroundDispatcher) this.target;
                        systemForegroundDispatcher3.mTrackedWorkSpecs.put(Trace.generationalId(runningWorkSpec), listen);
                    }
                    return;
                }
                return;
            case 10:
                run$androidx$work$impl$utils$SerialExecutorImpl$Task();
                return;
            // Pushes foreground info for a worker, skipped if mFuture was already cancelled; a
            // null ForegroundInfo becomes an IllegalStateException in mFuture. Otherwise a new
            // future is completed by a WorkForegroundUpdater$1 task on the task thread, and
            // mFuture is chained to it with setFuture, so it finishes when the update does. Any
            // Throwable on this path fails mFuture.
            case 11:
                WorkForegroundRunnable workForegroundRunnable = (WorkForegroundRunnable) this.target;
                if (!(workForegroundRunnable.mFuture.value instanceof AbstractFuture$Cancellation)) {
                    try {
                        ForegroundInfo foregroundInfo = (ForegroundInfo) ((SettableFuture) this.future).get();
                        if (foregroundInfo == null) {
                            throw new IllegalStateException("Worker was marked important (" + ((WorkForegroundRunnable) this.target).mWorkSpec.workerClassName + ") but did not provide ForegroundInfo");
                        }
                        Logger$LogcatLogger.get().debug(WorkForegroundRunnable.TAG, "Updating notification for " + ((WorkForegroundRunnable) this.target).mWorkSpec.workerClassName);
                        SettableFuture settableFuture = ((WorkForegroundRunnable) this.target).mFuture;
                        WorkForegroundUpdater workForegroundUpdater = (WorkForegroundUpdater) workForegroundRunnable.mForegroundUpdater;
                        Context context = ((WorkForegroundRunnable) this.target).mContext;
                        UUID uuid = ((WorkForegroundRunnable) this.target).mWorker.mWorkerParams.mId;
                        workForegroundUpdater.getClass();
                        SettableFuture settableFuture2 = new SettableFuture();
                        workForegroundUpdater.mTaskExecutor.executeOnTaskThread(new WorkForegroundUpdater$1(workForegroundUpdater, settableFuture2, uuid, foregroundInfo, context, 0));
                        settableFuture.setFuture(settableFuture2);
                        return;
                    } catch (Throwable th5) {
                        workForegroundRunnable.mFuture.setException(th5);
                        return;
                    }
                }
                return;
            case 12:
                run$com$google$android$gms$cloudmessaging$zzg();
                return;
            case 13:
                run$com$google$android$gms$cloudmessaging$zzl();
                return;
            // Handles the connection result for one API client; if its entry is gone, nothing
            // happens. On success zaf is set: a client needing sign-in gets its remote service
            // only once an account accessor is in zad, others get it with their connectionless
            // scopes. A SecurityException disconnects the client and reports ConnectionResult(10);
            // an unsuccessful result is passed to zar as is.
            case 14:
                zabu zabu = (zabu) this.target;
                zabq zabqVar = (zabq) zabu.zaa.zan.get(zabu.zac);
                if (zabqVar != null) {
                    ConnectionResult connectionResult = (ConnectionResult) this.future;
                    if (connectionResult.isSuccess()) {
                        zabu.zaf = true;
                        if (zabu.zab.requiresSignIn()) {
                            if (zabu.zaf && (iAccountAccessor = zabu.zad) != null) {
                                zabu.zab.getRemoteService(iAccountAccessor, zabu.zae);
                                return;
                            }
                            return;
                        }
                        try {
                            Api$Client api$Client = zabu.zab;
                            api$Client.getRemoteService(null, api$Client.getScopesForConnectionlessNonSignIn());
                            return;
                        } catch (SecurityException e6) {
                            Log.e("GoogleApiManager", "Failed to get service from broker. ", e6);
                            zabu.zab.disconnect("Failed to get service from broker.");
                            zabqVar.zar(new ConnectionResult(10), null);
                            return;
                        }
                    }
                    zabqVar.zar(connectionResult, null);
                    return;
                }
                return;
            // Delivers to the held listener; a null listener, or a RuntimeException while
            // notifying, calls onNotifyListenerFailed, and in the second case the exception is
            // rethrown afterwards.
            case 15:
                ListenerHolder listenerHolder = (ListenerHolder) this.future;
                ListenerHolder$Notifier listenerHolder$Notifier = (ListenerHolder$Notifier) this.target;
                Object listener = listenerHolder.zab;
                if (listener == null) {
                    listenerHolder$Notifier.onNotifyListenerFailed();
                    return;
                }
                try {
                    listenerHolder$Notifier.notifyListener(listener);
                    return;
                } catch (RuntimeException e7) {
                    listenerHolder$Notifier.onNotifyListenerFailed();
                    throw e7;
                }
            // Completes sign-in. A failed outer or inner result goes to zabu.zae; on success the
            // binder becomes an IAccountAccessor, the local one if the binder offers it and
            // otherwise a zzw proxy. A null accessor or a null zact.zae reports
            // ConnectionResult(4); otherwise both are stored and the remote service is requested
            // only if zaf is already set. The sign-in client zag is disconnected on every path.
            case 16:
                zact zact = (zact) this.target;
                zak zak = (zak) this.future;
                zaa zaa = zact.zaa;
                ConnectionResult connectionResult2 = zak.zab;
                if (connectionResult2.isSuccess()) {
                    zav zav = zak.zac;
                    ModuleDSLKt.checkNotNull(zav);
                    ConnectionResult connectionResult3 = zav.zac;
                    if (connectionResult3.isSuccess()) {
                        zabu zabu2 = zact.zah;
                        IBinder iBinder = zav.zab;
                        if (iBinder != null) {
                            int accessorInit = AccountAccessor.$r8$clinit;
                            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            iAccountAccessor = queryLocalInterface instanceof IAccountAccessor ? (IAccountAccessor) queryLocalInterface : new zzw(iBinder);
                        }
                        zabu2.getClass();
                        if (iAccountAccessor == null || zact.zae == null) {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            ConnectionResult connectionResult4 = new ConnectionResult(4);
                            zabu2.zae(connectionResult4);
                        } else {
                            zabu2.zad = iAccountAccessor;
                            zabu2.zae = zact.zae;
                            if (zabu2.zaf) {
                                zabu2.zab.getRemoteService(iAccountAccessor, zact.zae);
                            }
                        }
                    } else {
                        String valueOf = String.valueOf(connectionResult3);
                        Exception exc = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), exc);
                        zact.zah.zae(connectionResult3);
                    }
                } else {
                    zact.zah.zae(connectionResult2);
                }
                zact.zag.disconnect();
                return;
            // Resolves a connection failure only while zaa is set, trying in order: a result with
            // a PendingIntent launches GoogleApiActivity with request code 1 and notify_manager
            // false; else zac.zag handles it when an error-resolution intent exists; else code 18
            // (ConnectionResult.SERVICE_UPDATING) shows an indeterminate progress dialog tracked
            // through zan; otherwise zab is cleared and the failure reported with its client id.
            case 17:
                if (((zap) this.target).zaa) {
                    ConnectionResult connectionResult5 = ((zam) this.future).zab;
                    if (connectionResult5.hasResolution()) {
                        zap zap = (zap) this.target;
                        LifecycleFragment lifecycleFragment = zap.mLifecycleFragment;
                        Activity activity = zap.getActivity();
                        PendingIntent pendingIntent = connectionResult5.zzc;
                        ModuleDSLKt.checkNotNull(pendingIntent);
                        int failingClientId = ((zam) this.future).zaa;
                        int activityInit = GoogleApiActivity.$r8$clinit;
                        Intent intent = new Intent(activity, GoogleApiActivity.class);
                        intent.putExtra("pending_intent", pendingIntent);
                        intent.putExtra("failing_client_id", failingClientId);
                        intent.putExtra("notify_manager", false);
                        lifecycleFragment.startActivityForResult(intent, 1);
                        return;
                    }
                    zap zap2 = (zap) this.target;
                    if (zap2.zac.getErrorResolutionIntent(zap2.getActivity(), connectionResult5.zzb, null) != null) {
                        zap zap3 = (zap) this.target;
                        zap3.zac.zag(zap3.getActivity(), zap3.mLifecycleFragment, connectionResult5.zzb, (zap) this.target);
                        return;
                    }
                    if (connectionResult5.zzb == 18) {
                        zap zap4 = (zap) this.target;
                        GoogleApiAvailability googleApiAvailability = zap4.zac;
                        Activity activity2 = zap4.getActivity();
                        googleApiAvailability.getClass();
                        ProgressBar progressBar = new ProgressBar(activity2, null, android.R.attr.progressBarStyleLarge);
                        progressBar.setIndeterminate(true);
                        progressBar.setVisibility(0);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity2);
                        builder.setView(progressBar);
                        builder.setMessage(zac.zac(18, activity2));
                        builder.setPositiveButton("", null);
                        AlertDialog create = builder.create();
                        GoogleApiAvailability.zad(activity2, create, "GooglePlayServicesUpdatingDialog", (zap) this.target);
                        GoogleApiAvailability.zac(((zap) this.target).getActivity().getApplicationContext(), new zan(this, create));
                        return;
                    }
                    zap2.zab.set(null);
                    zap2.zab(connectionResult5, ((zam) this.future).zaa);
                    return;
                }
                return;
            // When Un7Z.zza() is true this runnable is handed to zzl().zzb again. Otherwise zzd is
            // reset to 0 and zzb() runs only if zzd was non-zero beforehand, so a second run
            // without a new value does nothing.
            case 18:
                ((zzio) this.future).zzd();
                if (Un7Z.zza()) {
                    ((zzio) this.future).zzl().zzb(this);
                } else {
                    zzav zzavVar = (zzav) this.target;
                    boolean pending = zzavVar.zzd != 0;
                    zzavVar.zzd = 0L;
                    if (pending) {
                        zzavVar.zzb();
                    }
                }
                return;
            case 19:
                run$com$google$android$gms$measurement$internal$zzhp();
                return;
            // After zzr(), the path depends on whether zzc.zza() is null: zza when it is, zzb
            // otherwise. Both need a record from zznd.zzc for the app id; with none, nothing
            // happens.
            case 20:
                com.google.android.gms.measurement.internal.zzhs zzhs = (com.google.android.gms.measurement.internal.zzhs) this.target;
                zzhs.zza.zzr();
                zzac zzac = (zzac) this.future;
                if (zzac.zzc.zza() == null) {
                    zznd zznd = zzhs.zza;
                    String appId = zzac.zza;
                    ModuleDSLKt.checkNotNull(appId);
                    com.google.android.gms.measurement.internal.zzn zzc = zznd.zzc(appId);
                    if (zzc != null) {
                        zznd.zza(zzac, zzc);
                        return;
                    }
                    return;
                }
                zznd zznd2 = zzhs.zza;
                String appId2 = zzac.zza;
                ModuleDSLKt.checkNotNull(appId2);
                com.google.android.gms.measurement.internal.zzn zzc2 = zznd2.zzc(appId2);
                if (zzc2 != null) {
                    zznd2.zzb(zzac, zzc2);
                    return;
                }
                return;
            // Runs only on API 30 and above. An item is skipped when the SparseArray holds its key
            // zzc with a value at least its zzb; a stored 5 skips an item with zzb 5 but queues
            // one with zzb 6. zzao() runs after the loop even if nothing was queued.
            case 21:
                zziy zziyVar = (zziy) this.future;
                List list = (List) this.target;
                zziyVar.zzt();
                if (Build.VERSION.SDK_INT >= 30) {
                    SparseArray sparseArray = zziyVar.zzk().zzh();
                    for (zzmv zzmvVar : (List<zzmv>) list) {
                        if (ba$$ExternalSyntheticApiModelOutline15.m(zzmvVar.zzc, sparseArray) && (Long) sparseArray.get(zzmvVar.zzc) >= zzmvVar.zzb) {
                            continue;
                        }
                        zziyVar.zzaq().add(zzmvVar);
                    }
                    zziyVar.zzao();
                }
                return;
            // Replaces zzo with the new value; zzag() runs only when the old value was non-null
            // and differs, so the first assignment from null never triggers it.
            case 22:
                zzd zzdVar = (zziy) this.future;
                String newValue = (String) this.target;
                zzfv zzfvVar = zzdVar.zzg();
                String zzo = zzfvVar.zzo;
                boolean changed = zzo != null && !zzo.equals(newValue);
                zzfvVar.zzo = newValue;
                if (changed) {
                    zzdVar.zzg().zzag();
                    return;
                }
                return;
            // Answers a session-id request through the zzdi receiver. The id is null when the
            // zzby_2 flag is off, when analytics-storage consent is denied, when zza(now) is true,
            // or when the stored id is 0; a null id is sent as null, and a RemoteException while
            // sending it is logged.
            case 23:
                zziy zziy3 = (zziy) this.target;
                RaltatiaSdkApi api = zziy3.zzp();
                ((zzqi) zzqj.zza.get()).getClass();
                Long sessionId;
                if (api.zze().zzf(null, zzbh.zzby_2)) {
                    if (api.zzk().zzn().zzj()) {
                        zzgm zzgmVar = api.zzk();
                        ((UNINITIALIZED_VALUE) api.zzb()).getClass();
                        if (!zzgmVar.zza(System.currentTimeMillis()) && api.zzk().zzl.zza() != 0) {
                            sessionId = api.zzk().zzl.zza();
                        } else {
                            sessionId = null;
                        }
                    } else {
                        api.zzj().zzi.zza("Analytics storage consent denied; will not get session id");
                        sessionId = null;
                    }
                } else {
                    api.zzj().zzi.zza("getSessionId has been disabled.");
                    sessionId = null;
                }
                Object receiver = this.future;
                if (sessionId != null) {
                    zznt zzntVar = ((zzho) zziy3.TAG).zzn;
                    zzho.zza(zzntVar);
                    zzntVar.zza((zzdi) receiver, sessionId.longValue());
                } else {
                    try {
                        ((zzdi) receiver).zza(null);
                    } catch (RemoteException e8) {
                        zzgb zzgbVar = ((zzho) zziy3.TAG).zzk;
                        zzho.zza$1(zzgbVar);
                        zzgbVar.zzd.zza(e8, "getSessionId failed with exception");
                    }
                }
                return;
            // Stores the proposed DMA consent string only when zziq.zza lets its source replace
            // the stored one, then calls zzo().zza(false); otherwise the proposal is logged as
            // ignored and nothing is written.
            case 24:
                zziy zziy4 = (zziy) this.target;
                zzgm zzk = zziy4.zzk();
                zzax zzaxVar = (zzax) this.future;
                zzk.zzt();
                zzax zzm = zzk.zzm();
                if (zziq.zza(zzaxVar.zzb, zzm.zzb)) {
                    SharedPreferences.Editor edit = zzk.zzg().edit();
                    edit.putString("dma_consent_settings", zzaxVar.zzc);
                    edit.apply();
                    z3 = true;
                }
                if (z3) {
                    zziy4.zzo().zza(false);
                    return;
                } else {
                    Integer proposedSource = zzaxVar.zzb;
                    zziy4.zzj().zzj.zza(proposedSource, "Lower precedence consent source ignored, proposed source");
                    return;
                }
            case 25:
                ((zziy) this.target).zza((Boolean) this.future, true);
                return;
            // Sets the event interceptor. Replacing one non-null interceptor with a different
            // non-null one fails checkState; setting the same one or null is allowed, and null
            // clears it.
            case 26:
                zziy zzrVar = ((AppMeasurementDynamiteService) this.target).zza.zzr;
                zzho.zza(zzrVar);
                Vw$Vw interceptor = (Vw$Vw) this.future;
                zzrVar.zzt();
                zzrVar.zzu();
                if (interceptor != null && interceptor != zzrVar.zzc) {
                    ModuleDSLKt.checkState(zzrVar.zzc == null, "EventInterceptor already set.");
                }
                zzrVar.zzc = interceptor;
                return;
            // Sends the current screen to the service; with no service bound in zzb it only logs.
            // A null screen is sent as nulls and 0, zzam() runs after a successful send, and a
            // RemoteException is logged.
            case 27:
                zzla zzlaVar = (zzla) this.target;
                zzfq zzfqVar = zzlaVar.zzb;
                if (zzfqVar == null) {
                    zzlaVar.zzj().zzd.zza("Failed to send current screen to service");
                    return;
                }
                try {
                    zzks zzksVar = (zzks) this.future;
                    if (zzksVar == null) {
                        zzfqVar.zza((String) null, (String) null, 0L, zzlaVar.zza().getPackageName());
                    } else {
                        zzfqVar.zza(zzksVar.zza, zzksVar.zzb, zzksVar.zzc, zzlaVar.zza().getPackageName());
                    }
                    zzlaVar.zzam();
                    return;
                } catch (RemoteException e9) {
                    zzlaVar.zzj().zzd.zza(e9, "Failed to send current screen to the service");
                    return;
                }
            // Acts only if a service is bound: clears it, logs the component name and calls
            // zzad(); a second disconnect finds zzb null and does nothing.
            case 28:
                zzla zzlaVar2 = ((zzlx) this.target).zza;
                zzlaVar2.zzt();
                if (zzlaVar2.zzb != null) {
                    zzlaVar2.zzb = null;
                    zzlaVar2.zzj().zzl.zza((ComponentName) this.future, "Disconnected from device MeasurementService");
                    zzlaVar2.zzt();
                    zzlaVar2.zzad();
                    return;
                }
                return;
            // Reached by classId 29 from the scheduler constructor: adds the runnable to zzq,
            // creating the list on first use, then calls zzw().
            default:
                zznd zznd3 = (zznd) this.future;
                zznd3.zzr();
                Runnable runnable = (Runnable) this.target;
                zznd3.zzl().zzt();
                if (zznd3.zzq == null) {
                    zznd3.zzq = new ArrayList();
                }
                zznd3.zzq.add(runnable);
                zznd3.zzw();
                return;
        }
    }
}
