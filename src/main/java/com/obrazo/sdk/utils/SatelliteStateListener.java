/*
 * Registers a listener with the platform SatelliteManager that copies satellite enabled-state
 * changes into a shared SatelliteSupport. start registers only on API 36 or later, on hardware
 * that declares satellite support, and with a phone-state permission granted. stop unregisters and
 * clears both references, so start can be called again afterwards. Callbacks are delivered on the
 * main thread.
 */
package com.obrazo.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.satellite.SatelliteManager;
import android.telephony.satellite.SatelliteStateChangeListener;

import androidx.core.content.ContextCompat;
import androidx.core.os.ExecutorCompat;

import java.util.concurrent.Executor;

@SuppressLint("MissingPermission")
public final class SatelliteStateListener {

    private final Context context;
    private final SatelliteSupport satelliteSupport;

    private SatelliteManager satelliteManager;
    private SatelliteStateChangeListener listener;

    public SatelliteStateListener(Context context, SatelliteSupport satelliteSupport) {
        // Keeps the application context, so the listener does not hold on to a shorter-lived
        // context passed in.
        this.context = context.getApplicationContext();
        this.satelliteSupport = satelliteSupport;
    }

    private boolean hasPhoneStatePermission() {
        int basicPermissionCode = ContextCompat.checkSelfPermission(context, "android.permission.READ_BASIC_PHONE_STATE");
        int permissionCode = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
        // Either the basic or the full phone-state permission is enough.
        return basicPermissionCode == PackageManager.PERMISSION_GRANTED || permissionCode == PackageManager.PERMISSION_GRANTED;
    }

    public void start() {
        // Any failed condition leaves both fields null, so a later stop does nothing.
        if (Build.VERSION.SDK_INT < 36 || !satelliteSupport.getIsSatelliteSupported() || !hasPhoneStatePermission()) {
            return;
        }
        satelliteManager = context.getSystemService(SatelliteManager.class);
        if (satelliteManager == null) {
            return;
        }
        // The main executor delivers onEnabledStateChanged on the main thread.
        Executor executor = Build.VERSION.SDK_INT >= 28 ? context.getMainExecutor() : ExecutorCompat.create(new Handler(context.getMainLooper()));
        listener = new StateChangeListenerImpl();
        try {
            satelliteManager.registerStateChangeListener(executor, listener);
        } catch (SecurityException e) {
            // A refused registration clears the listener, so stop returns early even though
            // satelliteManager stays set.
            listener = null;
        }
    }

    public void stop() {
        // Calling stop before start, after a failed registration, or twice is a no-op.
        if (Build.VERSION.SDK_INT < 36 || satelliteManager == null || listener == null) {
            return;
        }
        try {
            satelliteManager.unregisterStateChangeListener(listener);
        } catch (SecurityException e) {
            TimberUtils.logThrowable(e);
            e.getMessage();
        } finally {
            // Runs even if unregistering threw, so a failed stop still leaves the object ready for
            // a fresh start.
            listener = null;
            satelliteManager = null;
        }
    }

    private final class StateChangeListenerImpl implements SatelliteStateChangeListener {
        @Override
        public void onEnabledStateChanged(boolean enabled) {
            // Each callback overwrites the stored state, so SatelliteSupport holds only the most
            // recent report.
            satelliteSupport.setIsSatelliteEnabled(enabled);
        }
    }
}
