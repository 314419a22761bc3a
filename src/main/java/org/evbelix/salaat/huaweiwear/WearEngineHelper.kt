package org.evbelix.salaat.huaweiwear

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.huawei.wearengine.HiWear
import com.huawei.wearengine.WearEngineException
import com.huawei.wearengine.auth.Permission
import com.huawei.wearengine.device.Device
import com.huawei.wearengine.p2p.P2pClient

/**
 * Helper class to manage Huawei Wear Engine connections.
 *
 * This class provides a structured way to interact with Wear Engine,
 * handling permissions, device connections, and message sending.
 */
class WearEngineHelper(
    private val context: Context,
    private val config: WearEngineConfig
) {
    // Lazy initialization of Wear Engine clients
    val authClient by lazy { HiWear.getAuthClient(context) }
    /**
     * Each client is created on first access, so building the helper makes no Wear Engine calls.
     */
    val deviceClient by lazy { HiWear.getDeviceClient(context) }
    /**
     * The peer package and fingerprint are fixed once, on first access, from whatever
     * connectedDevice holds at that moment; later device changes do not re-pick them.
     */
    val p2pClient: P2pClient by lazy { 
        HiWear.getP2pClient(context).apply {
            // Determine if we are using the "Next Generation" package based on the device model
            val isNextGen = connectedDevice?.let { device ->
                val model = device.model.lowercase()
                // If the model name contains any of these, we are likely on a Next Gen watch
                val nextGenKeywords = listOf("rts", "soc", "rates")
                // The model is lowercased first, so matching ignores case: a model "XY RTS"
                // becomes "xy rts" and matches "rts".
                nextGenKeywords.any { model.contains(it) }
            } ?: false

            // A null connectedDevice at this point yields isNextGen false, so the non-next target
            // is used.
            log("Initializing P2pClient, isNextGen: $isNextGen")

            // Package and fingerprint are chosen by the same flag and must describe the same watch
            // app.
            val targetPackageName = if (isNextGen) {
                "org.example.salaat.hoswatch.next"
            } else {
                "org.example.salaat.hoswatch"
            }
            
            val targetFingerprint = if (isNextGen) {
                "<WATCH_APP_ID>"
            } else if (config.isDebugMode) {
                config.watchFingerprintDebug
            } else {
                "org.example.salaat.hoswatch_BDvbnujG2eC9YL++L9GqQGNxXDDUk63MjHPS8FHKmDBvM875skLsWJ2X+n/0UR8U6azi0z/Cg52h+mTqQU9/Scc="
            }

            // Every ping and send made through this client is addressed to this peer.
            setPeerPkgName(targetPackageName)
            setPeerFingerPrint(targetFingerprint)
        }
    }
    
    /**
     * Bound to the main looper, so posted blocks run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Null until DeviceSuccessListener stores a connected bonded device; read later by the ping
     * and send actions.
     */
    var connectedDevice: Device? = null
    
    /**
     * Configuration for Wear Engine connections.
     */
    data class WearEngineConfig(
        val watchPackageName: String = "org.example.salaat.hoswatch",
        val watchFingerprintDebug: String = "org.example.salaat.hoswatch_BI6QuFfCMtn5msDggI0RXoaghKUREls4V5jZwzfHuc5mQVUA44N9f8iwwCkex+kbTpPngIV+Z/7U6NwW5KkQI94=",
        val watchFingerprintRelease: String = "org.example.salaat.hoswatch_BDvbnujG2eC9YL++L9GqQGNxXDDUk63MjHPS8FHKmDBvM875skLsWJ2X+n/0UR8U6azi0z/Cg52h+mTqQU9/Scc=",
        val watchPackageNameNext: String = "org.example.salaat.hoswatch.next",
        val watchAppId: String = "<WATCH_APP_ID>",
        val permissions: Array<Permission>,
        val isDebugMode: Boolean = false,
        val logTag: String = "WearEngineHelper",
        val verboseLogging: Boolean = false
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WearEngineConfig) return false

            if (watchPackageName != other.watchPackageName) return false
            if (watchFingerprintDebug != other.watchFingerprintDebug) return false
            if (watchFingerprintRelease != other.watchFingerprintRelease) return false
            if (watchPackageNameNext != other.watchPackageNameNext) return false
            if (watchAppId != other.watchAppId) return false
            if (permissions != other.permissions) return false
            if (isDebugMode != other.isDebugMode) return false
            if (logTag != other.logTag) return false
            if (verboseLogging != other.verboseLogging) return false

            return true
        }

        override fun hashCode(): Int {
            var result = watchPackageName.hashCode()
            result = 31 * result + watchFingerprintDebug.hashCode()
            result = 31 * result + watchFingerprintRelease.hashCode()
            result = 31 * result + watchPackageNameNext.hashCode()
            result = 31 * result + watchAppId.hashCode()
            // contentHashCode hashes the array elements, not the array identity.
            result = 31 * result + permissions.contentHashCode()
            result = 31 * result + isDebugMode.hashCode()
            result = 31 * result + logTag.hashCode()
            result = 31 * result + verboseLogging.hashCode()
            return result
        }
    }
    
    /**
     * Checks the Wear Engine permissions.
     *
     * @param callback Callback to notify about the permission check result:
     *                 - WearEnginePermissionResult.Success(true): Permissions granted
     *                 - WearEnginePermissionResult.Success(false): Permissions not granted
     *                 - WearEnginePermissionResult.Failure: Error occurred during permission check
     */
    fun checkAndRequestPermissions(callback: (WearEnginePermissionResult) -> Unit) {
        // The result holds one Boolean per permission; all over an empty list is true, so an empty
        // permissions array reports Success(true).
        authClient.checkPermissions(config.permissions)
            .addOnSuccessListener { granted ->
                callback(WearEnginePermissionResult.Success(granted.all { it }))
            }
            .addOnFailureListener { e ->
                callback(WearEnginePermissionResult.Failure(e))
            }
    }
    
    /**
     * Sends a message to the connected watch once the permissions are granted,
     * a connected device is found and the watch app is running.
     *
     * @param message The message to send (at most 1024 bytes)
     * @param onDeviceConnected Called with the connected device before the watch app is checked
     * @param onSuccess Called once the message was sent
     * @param callback Callback to notify about errors with a reason and an error code
     */
    fun sendMessage(
        message: ByteArray,
        onDeviceConnected: (Device) -> Unit,
        onSuccess: () -> Unit,
        callback: (String, Int) -> Unit
    ) {
        // Oversized payloads are rejected before any permission or device work and reported with
        // code -1.
        if (message.size > 1024) {
            runOnMainThread(NoConnectedWatchCallback(callback, 5))
            return
        }
        // The steps run in order: permissions, then bonded devices, then ping, then send, each
        // started from the previous step's callback.
        checkAndRequestPermissions(
            PermissionResultMapper(this, message, onDeviceConnected, onSuccess, callback)
        )
    }
    
    /**
     * Logs a debug message with the tag.
     */
    fun log(message: String) {
        Log.d(config.logTag, message)
    }
    
    /**
     * Logs an error message with the tag.
     */
    fun logError(message: String, throwable: Exception? = null) {
        if (throwable != null) {
            Log.e(config.logTag, message, throwable)
        } else {
            Log.e(config.logTag, message)
        }
    }
    
    /**
     * Executes a block of code on the main thread.
     */
    fun runOnMainThread(block: () -> Unit) {
        // On the main thread the block runs at once, inside the caller, rather than being posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }
    
    /**
     * Errors that are not WearEngineException all map to code 1.
     */
    fun getErrorCode(e: Exception): Int {
        return if (e is WearEngineException) {
            e.errorCode
        } else {
            1
        }
    }
}
