/*
 * Decides whether one device condition currently holds for a scheduled task: call audio mode,
 * screen, cell technology, connectivity, battery level or charging, network generation, location
 * quality or settings, network blocking, or Wi‑Fi state. Each constructor pairs a condition enum
 * with the object that can read it, hands that object to the Trigger superclass, records a numeric
 * branch index, and caches the enum's trigger state for getState. isSatisfied then switches on
 * that index and casts the stored pair back to the types that constructor accepted. It queries the
 * system or provider afresh on every call rather than keeping earlier readings.
 */
package com.raltatia

import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager

/**
 * One class covers thirteen condition kinds; the constructor chosen fixes both classId and the
 * concrete types held in triggerType and dataSource, and all three are vals, so they never change
 * afterwards.
 */
class TriggerCondition : Trigger {

    /**
     * Branch index from 0 to 12 read by isSatisfied, each value written by exactly one
     * constructor; any index without its own branch falls into the final else branch, which
     * expects the location-settings pair.
     */
    private val classId: Int
    /**
     * Held as Any so every constructor can share one field; isSatisfied casts it back, and a type
     * that does not match classId would throw ClassCastException.
     */
    private val triggerType: Any
    private val dataSource: Any
    /**
     * Set once at construction, from the condition enum or, in the battery threshold form, from
     * the threshold source, and returned unchanged by getState.
     */
    private val state: BatteryTriggerType

    override fun getState(): BatteryTriggerType = state

    constructor(triggerType: AudioCallTriggerType, dataSource: AudioDataSource) : super(dataSource) {
        classId = 0
        this.triggerType = triggerType
        this.dataSource = dataSource
        this.state = triggerType.getTriggerType()
    }
    constructor(triggerType: ScreenStateTriggerType, dataSource: Refreshable) : super(dataSource) {
        classId = 1
        this.triggerType = triggerType
        this.dataSource = dataSource
        this.state = triggerType.getTriggerType()
    }
    constructor(triggerType: CellTechnologyTriggerType, dataSource: Refreshable) : super(dataSource) {
        classId = 2
        this.triggerType = triggerType
        this.dataSource = dataSource
        this.state = triggerType.getTriggerType()
    }
    constructor(triggerType: ConnectionTriggerType, dataSource: ConnectionDataSource) : super(dataSource) {
        classId = 3
        this.triggerType = triggerType
        this.dataSource = dataSource
        this.state = triggerType.getTriggerType()
    }
    /**
     * Here the Refreshable is kept in triggerType and the threshold source in dataSource, and
     * branch 4 reads them in that order; state comes from the threshold source because no
     * condition enum is passed.
     */
    constructor(dataSource: Refreshable, threshold: BatteryThresholdSource) : super(dataSource) {
        classId = 4
        this.triggerType = dataSource
        this.dataSource = threshold
        this.state = threshold.getTriggerState()
    }
    /**
     * The battery level and power connection forms take only a ContextHolder, because isSatisfied
     * reads the sticky battery broadcast through its Context.
     */
    constructor(triggerType: BatteryLevelType, contextHolder: ContextHolder) : super(contextHolder) {
        classId = 5
        this.triggerType = triggerType
        this.dataSource = contextHolder
        this.state = triggerType.getTriggerType()
    }
    constructor(triggerType: NetworkGenerationTriggerType, dataSource: CellularDataSource) : super(dataSource) {
        classId = 6
        this.triggerType = triggerType
        this.dataSource = dataSource
        this.state = triggerType.getTriggerType()
    }
    constructor(triggerType: PowerConnectionType, contextHolder: ContextHolder) : super(contextHolder) {
        classId = 7
        this.triggerType = triggerType
        this.dataSource = contextHolder
        this.state = triggerType.getTriggerType()
    }
    constructor(triggerType: CellularConnectionType, dataSource: ConnectivityDataSource) : super(dataSource) {
        classId = 8
        this.triggerType = triggerType
        this.dataSource = dataSource
        this.state = triggerType.getTriggerType()
    }
    constructor(triggerType: LocationTriggerType, dataSource: LocationDataSource) : super(dataSource) {
        classId = 9
        this.triggerType = triggerType
        this.dataSource = dataSource
        this.state = triggerType.getTriggerType()
    }
    constructor(triggerType: NetworkBlockType, dataSource: NetworkStateEvent) : super(dataSource) {
        classId = 10
        this.triggerType = triggerType
        this.dataSource = dataSource
        this.state = triggerType.getTriggerType()
    }
    constructor(triggerType: WifiStateType, dataSource: Refreshable) : super(dataSource) {
        classId = 11
        this.triggerType = triggerType
        this.dataSource = dataSource
        this.state = triggerType.getTriggerType()
    }

    constructor(triggerType: LocationSettingsTriggerType, dataSource: LocationSettingsTrigger) : super(dataSource) {
        classId = 12
        this.triggerType = triggerType
        this.dataSource = dataSource
        this.state = triggerType.getTriggerType()
    }

    /**
     * Returns whether the configured condition holds at this moment; only the location branch uses
     * task, and every other branch ignores it.
     */
    override fun isSatisfied(task: ScheduledTask): Boolean {
        when (classId) {
            0 -> {
                val ds = dataSource as AudioDataSource
                val type = triggerType as AudioCallTriggerType
                // Telephony modes and VoIP modes are read separately and combined
                val mode = ds.audioManager.mode
                val mode1 = ds.audioManager.mode
                // isOnCall is the union of the telephony set used for isOnTelephonyCall and the
                // VoIP set used for isOnVoipCall; ringtone and call screening appear in both sets,
                // so a ringing device counts for all three.
                val isOnCall = (mode == AudioManager.MODE_RINGTONE ||
                    mode == AudioManager.MODE_IN_CALL ||
                    mode == AudioManager.MODE_CALL_SCREENING ||
                    mode == AudioManager.MODE_CALL_REDIRECT) or (mode1 == AudioManager.MODE_RINGTONE ||
                    mode1 == AudioManager.MODE_COMMUNICATION_REDIRECT ||
                    mode1 == AudioManager.MODE_IN_COMMUNICATION ||
                    mode1 == AudioManager.MODE_CALL_SCREENING)
                val mode2 = ds.audioManager.mode
                val isOnTelephonyCall = mode2 == AudioManager.MODE_RINGTONE ||
                    mode2 == AudioManager.MODE_IN_CALL ||
                    mode2 == AudioManager.MODE_CALL_SCREENING ||
                    mode2 == AudioManager.MODE_CALL_REDIRECT
                val mode3 = ds.audioManager.mode
                val isOnVoipCall = mode3 == AudioManager.MODE_RINGTONE ||
                    mode3 == AudioManager.MODE_COMMUNICATION_REDIRECT ||
                    mode3 == AudioManager.MODE_IN_COMMUNICATION ||
                    mode3 == AudioManager.MODE_CALL_SCREENING

                type.toString()
                // Each NOT variant is the exact negation of its positive partner, so for any mode
                // one of each pair holds; MODE_NORMAL, for instance, satisfies only the three NOT
                // variants.
                return when (type) {
                    AudioCallTriggerType.AUDIO_ON_CALL -> isOnCall
                    AudioCallTriggerType.AUDIO_NOT_ON_CALL -> !(isOnCall)
                    AudioCallTriggerType.AUDIO_ON_TELEPHONY_CALL -> isOnTelephonyCall
                    AudioCallTriggerType.AUDIO_NOT_ON_TELEPHONY_CALL -> !(isOnTelephonyCall)
                    AudioCallTriggerType.AUDIO_ON_VOIP_CALL -> isOnVoipCall
                    AudioCallTriggerType.AUDIO_NOT_ON_VOIP_CALL -> !(isOnVoipCall)
                }
            }
            1 -> {
                val rp = dataSource as Refreshable
                val type = triggerType as ScreenStateTriggerType
                return when (type) {
                    ScreenStateTriggerType.SCREEN_ON -> (rp.getProvider() as ConfigStore).isScreenOn()
                    ScreenStateTriggerType.SCREEN_OFF -> !((rp.getProvider() as ConfigStore).isScreenOn())
                }
            }
            2 -> {
                val rp = dataSource as Refreshable
                val type = triggerType as CellTechnologyTriggerType
                return when (type) {
                    // LTE, GSM, CDMA and WCDMA are detected by whether any CellInfo reported for
                    // the snapshot's subscription is that subclass, so several can be true
                    // together and an empty list makes all four false; NR uses the snapshot's
                    // isNrConnected instead.
                    CellTechnologyTriggerType.LTE_CELL -> {
                        val cs = rp.getProvider() as CellularSnapshot
                        val cellInfos = cs.getCellInfoSource().getCellInfo(cs.getSubscriptionId())
                        cellInfos.any { it is CellInfoLte }
                    }
                    CellTechnologyTriggerType.NR_CELL -> (rp.getProvider() as CellularSnapshot).isNrConnected()
                    CellTechnologyTriggerType.GSM_CELL -> {
                        val cs = rp.getProvider() as CellularSnapshot
                        val cellInfos = cs.getCellInfoSource().getCellInfo(cs.getSubscriptionId())
                        cellInfos.any { it is CellInfoGsm }
                    }
                    CellTechnologyTriggerType.CDMA_CELL -> {
                        val cs = rp.getProvider() as CellularSnapshot
                        val cellInfos = cs.getCellInfoSource().getCellInfo(cs.getSubscriptionId())
                        cellInfos.any { it is CellInfoCdma }
                    }
                    CellTechnologyTriggerType.WCDMA_CELL -> {
                        val cs = rp.getProvider() as CellularSnapshot
                        val cellInfos = cs.getCellInfoSource().getCellInfo(cs.getSubscriptionId())
                        cellInfos.any { it is CellInfoWcdma }
                    }
                }
            }
            3 -> {
                val dsConn = dataSource as ConnectionDataSource
                val type = triggerType as ConnectionTriggerType
                dsConn.connectivityInfo.getState(ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE).toString()
                dsConn.connectivityInfo.getState(ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIFI).toString()
                return when (type) {
                    // CONNECTED needs Wi‑Fi or mobile to be CONNECTED, while DISCONNECTED needs
                    // both to be DISCONNECTED; with Wi‑Fi in any other state and mobile
                    // DISCONNECTED, neither type holds.
                    ConnectionTriggerType.CONNECTED -> dsConn.connectivityInfo.getState(ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIFI) == ConnectionState.CONNECTED || dsConn.connectivityInfo.getState(ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE) == ConnectionState.CONNECTED
                    ConnectionTriggerType.DISCONNECTED -> dsConn.connectivityInfo.getState(ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE) == ConnectionState.DISCONNECTED && dsConn.connectivityInfo.getState(ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIFI) == ConnectionState.DISCONNECTED
                }
            }
            4 -> {
                // Fields are read in the roles the threshold constructor gave them.
                val rp = triggerType as Refreshable
                val threshold = (dataSource as BatteryThresholdSource).getThreshold()
                val currentBattery = (rp.getProvider() as TaskTriggerState).getValue()
                // Satisfied when the reading is missing or at or below the threshold: with a
                // threshold of 20, a value of 20 passes and 21 fails, and a null value passes
                // whatever the threshold.
                return currentBattery == null || currentBattery.toInt() <= threshold
            }
            5 -> {
                val ch = dataSource as ContextHolder
                val type = triggerType as BatteryLevelType
                val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent
                // without registering anything, so nothing has to be unregistered; the returned
                // intent may be null.
                val batteryIntent: Intent? = ch.getContext().registerReceiver(null, ifilter)
                // If the intent is absent, level and scale both fall back to 1, which works out to
                // 100 percent and so reports OK.
                val level: Int = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, 1) ?: 1
                val scale: Int = batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, 1) ?: 1

                // level * 100 is integer arithmetic before the division by the float scale: level
                // 30 with scale 200 gives 3000 / 200.0 = 15.0, which counts as low, while level 31
                // gives 15.5 and counts as OK.
                val batteryPct: Float = level * 100 / scale.toFloat()
                // Any type other than OK is treated as the low case.
                return if (type == BatteryLevelType.OK) batteryPct > 15 else batteryPct <= 15
            }
            6 -> {
                val ds = dataSource as CellularDataSource
                val type = triggerType as NetworkGenerationTriggerType
                // Each CONNECTED and DISCONNECTED pair resolves the snapshot's raw network type to
                // a generation and compares it with one value, so exactly one of each pair is
                // true.
                return when (type) {
                    NetworkGenerationTriggerType.TWO_G_CONNECTED -> ds.getSnapshot().getNetworkTypeResolver().getNetworkType(ds.getSnapshot().getNetworkType()) == NetworkGeneration.TWO_G
                    NetworkGenerationTriggerType.TWO_G_DISCONNECTED -> ds.getSnapshot().getNetworkTypeResolver().getNetworkType(ds.getSnapshot().getNetworkType()) != NetworkGeneration.TWO_G
                    NetworkGenerationTriggerType.THREE_G_CONNECTED -> ds.getSnapshot().getNetworkTypeResolver().getNetworkType(ds.getSnapshot().getNetworkType()) == NetworkGeneration.THREE_G
                    NetworkGenerationTriggerType.THREE_G_DISCONNECTED -> ds.getSnapshot().getNetworkTypeResolver().getNetworkType(ds.getSnapshot().getNetworkType()) != NetworkGeneration.THREE_G
                    NetworkGenerationTriggerType.FOUR_G_CONNECTED -> ds.getSnapshot().getNetworkTypeResolver().getNetworkType(ds.getSnapshot().getNetworkType()) == NetworkGeneration.FOUR_G
                    NetworkGenerationTriggerType.FOUR_G_DISCONNECTED -> ds.getSnapshot().getNetworkTypeResolver().getNetworkType(ds.getSnapshot().getNetworkType()) != NetworkGeneration.FOUR_G
                    NetworkGenerationTriggerType.FIVE_G_CONNECTED -> ds.getSnapshot().getNetworkTypeResolver().getNetworkType(ds.getSnapshot().getNetworkType()) == NetworkGeneration.FIVE_G
                    NetworkGenerationTriggerType.FIVE_G_DISCONNECTED -> ds.getSnapshot().getNetworkTypeResolver().getNetworkType(ds.getSnapshot().getNetworkType()) != NetworkGeneration.FIVE_G
                    // Counts as available when the resolver's code equals the NOT_RESTRICTED or
                    // CONNECTED code of NrConnectionState, even if the generation does not resolve
                    // to FIVE_G, or when the generation does resolve to FIVE_G.
                    NetworkGenerationTriggerType.FIVE_G_AVAILABLE -> {
                        val networkType = ds.getSnapshot().getNetworkType()
                        val code = ds.getSnapshot().getNetworkTypeResolver().getNetworkTypeCode()
                        (code == NrConnectionState.NOT_RESTRICTED.getCode() || code == NrConnectionState.CONNECTED.getCode()) || ds.getSnapshot().getNetworkTypeResolver().getNetworkType(networkType) == NetworkGeneration.FIVE_G
                    }
                    // Both mmWave variants rest only on the resolver's isFiveGConnected and are
                    // exact negations of each other.
                    NetworkGenerationTriggerType.FIVE_G_MMWAVE_ENABLED -> {
                        ds.getSnapshot().getNetworkTypeResolver().isFiveGConnected()
                    }
                    NetworkGenerationTriggerType.FIVE_G_MMWAVE_DISABLED -> {
                        !(ds.getSnapshot().getNetworkTypeResolver().isFiveGConnected())
                    }
                    // Standalone needs the raw network type to be NR and the snapshot settings to
                    // report standalone enabled; the disconnected variant is the negation, so
                    // either part failing satisfies it.
                    NetworkGenerationTriggerType.FIVE_G_STANDALONE_CONNECTED -> {
                        (ds.getSnapshot().getNetworkType() == TelephonyManager.NETWORK_TYPE_NR) && ds.getSnapshot().getSettings().isStandaloneEnabled()
                    }
                    NetworkGenerationTriggerType.FIVE_G_STANDALONE_DISCONNECTED -> {
                        !((ds.getSnapshot().getNetworkType() == TelephonyManager.NETWORK_TYPE_NR) && ds.getSnapshot().getSettings().isStandaloneEnabled())
                    }
                }
            }
            7 -> {
                val ch = dataSource as ContextHolder
                val type = triggerType as PowerConnectionType
                // Charging and full both count as connected to power; a missing intent gives
                // status -1, which matches neither and so reports disconnected.
                return if (type == PowerConnectionType.CONNECTED) {
                    val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                    val batteryIntent: Intent? = ch.getContext().registerReceiver(null, ifilter)
                    val status: Int = batteryIntent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
                    status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
                } else {
                    val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                    val batteryIntent: Intent? = ch.getContext().registerReceiver(null, ifilter)
                    val status: Int = batteryIntent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
                    status != BatteryManager.BATTERY_STATUS_CHARGING && status != BatteryManager.BATTERY_STATUS_FULL
                }
            }
            8 -> {
                val ds = dataSource as ConnectivityDataSource
                // Only the mobile link is checked; any type other than CONNECTED takes the
                // DISCONNECTED test, and a mobile state that is neither CONNECTED nor DISCONNECTED
                // satisfies neither type.
                return if (triggerType == CellularConnectionType.CONNECTED)
                        (ds.connectivityInfo.getState(ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE) == ConnectionState.CONNECTED)
                        else (ds.connectivityInfo.getState(ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE) == ConnectionState.DISCONNECTED)
            }
            9 -> {
                val ds = dataSource as LocationDataSource
                val type = triggerType as LocationTriggerType
                return when (type) {
                    // The only branch that consults the task; the expired variant is simply the
                    // negation of isImproved for that task.
                    LocationTriggerType.LOCATION_HAS_IMPROVED -> ds.isImproved(task)
                    LocationTriggerType.LOCATION_EXPIRED -> !(ds.isImproved(task))
                }
            }
            10 -> {
                val ds = dataSource as NetworkStateEvent
                val type = triggerType as NetworkBlockType
                // blocked is nullable: an unknown value makes NETWORK_BLOCKED false through the
                // fallback below, and makes NETWORK_UNBLOCKED true because only a definite true
                // counts as blocked.
                val result: Boolean? = when (type) {
                    NetworkBlockType.NETWORK_BLOCKED -> ds.blocked
                    NetworkBlockType.NETWORK_UNBLOCKED -> {
                        type.toString()
                        ds.blocked != true
                    }
                }
                return result ?: false
            }
            11 -> {
                val rp = dataSource as Refreshable
                // Reads whether the Wi‑Fi radio is enabled through the provider's WifiManager, not
                // whether it is connected; any type other than ON is treated as the off case.
                return if (triggerType == WifiStateType.ON)
                           (rp.getProvider() as ConnectivityInfo).getWifiManager().isWifiEnabled()
                    else
                           !((rp.getProvider() as ConnectivityInfo).getWifiManager().isWifiEnabled())
            }

            else -> { /* 12 */
                // Reached for classId 12 and for any index without its own branch; the casts
                // assume the location-settings constructor was used.
                val ds = dataSource as LocationSettingsTrigger
                val type = triggerType as LocationSettingsTriggerType
                return when (type) {
                    LocationSettingsTriggerType.LOCATION_ENABLED_MANDATORY -> {
                        (ds.getRegistry().getProvider() as LocationSettingsState).isLocationEnabled // is enabled now
                    }
                    // Optional variants are satisfied without any check, so only the mandatory
                    // ones depend on the current location setting.
                    LocationSettingsTriggerType.LOCATION_ENABLED_OPTIONAL -> true
                    LocationSettingsTriggerType.LOCATION_DISABLED_MANDATORY -> {
                        !((ds.getRegistry().getProvider() as LocationSettingsState).isLocationEnabled) // is disabled now
                    }
                    LocationSettingsTriggerType.LOCATION_DISABLED_OPTIONAL -> true
                }
            }
        }
    }
}
