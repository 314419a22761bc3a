/*
 * Holds fourteen read-only fields typed Any plus one mutable field, and which content they carry
 * depends on the constructor used. The first constructor stores already-built info objects. The
 * second allocates fresh primitive arrays for block decoding. Because every field is typed Any or
 * Any?, a reader must cast to the type its constructor stored, and that type differs between the
 * two paths.
 */
package com.raltatia

internal class DeviceProfile {
    val deviceHardware: Any
    val connectivityInfo: Any?
    val telephonyInfo: Any?
    val wifiInfo: Any?
    val locationInfo: Any?
    val batteryInfo: Any?
    val appInfo: Any?
    val systemInfo: Any?
    val ramInfo: Any
    val storageInfo: Any
    val readBuffer: Any?
    val screenInfo: Any
    val audioInfo: Any?
    val dataBuffer: Any?
    var cacheEntryPolicy: Any? = null

    /**
     * Copies each argument into the field of the same name; simInfo is accepted but not stored in
     * any field.
     */
    constructor(
        deviceHardware: DeviceHardwareInfo,
        connectivityInfo: ConfigStoreType?,
        telephonyInfo: TelephonyInfo?,
        simInfo: JsonConfigMapper2?,
        wifiInfo: MultiRoleHolder?,
        locationInfo: RemoteConfigLoader?,
        batteryInfo: EndpointSelector?,
        appInfo: BatteryInfo?,
        systemInfo: SystemInfo?,
        ramInfo: ConfigStore,
        storageInfo: StorageSizeProbe,
        readBuffer: ServiceDispatcher?,
        screenInfo: ScreenInfo,
        audioInfo: MultiRoleHolder?,
        cacheEntryPolicy: CacheEntryPolicy?,
        dataBuffer: AppUsageInfo?
    ) {
        this.deviceHardware = deviceHardware
        this.connectivityInfo = connectivityInfo
        this.telephonyInfo = telephonyInfo
        this.wifiInfo = wifiInfo
        this.locationInfo = locationInfo
        this.batteryInfo = batteryInfo
        this.appInfo = appInfo
        this.systemInfo = systemInfo
        this.ramInfo = ramInfo
        this.storageInfo = storageInfo
        this.readBuffer = readBuffer
        this.screenInfo = screenInfo
        this.audioInfo = audioInfo
        this.cacheEntryPolicy = cacheEntryPolicy
        this.dataBuffer = dataBuffer
    }

    // Work buffers for block decoding; the last one holds blockSize * 100000 bytes.
    constructor(blockSize: Int) {
        // Sizes depend only on the field, not on blockSize; for example, batteryInfo, appInfo and
        // systemInfo each get six rows of 258 ints.
        deviceHardware = BooleanArray(256)
        connectivityInfo = ByteArray(256)
        telephonyInfo = ByteArray(18002)
        wifiInfo = ByteArray(18002)
        locationInfo = IntArray(256)
        batteryInfo = Array(6) { IntArray(258) }
        appInfo = Array(6) { IntArray(258) }
        systemInfo = Array(6) { IntArray(258) }
        ramInfo = IntArray(6)
        storageInfo = IntArray(257)
        readBuffer = CharArray(256)
        screenInfo = Array(6) { CharArray(258) }
        audioInfo = ByteArray(6)
        // The size is Int arithmetic: blockSize 9 gives 900000 bytes, while any blockSize above
        // 21474 wraps past Int.MAX_VALUE.
        dataBuffer = ByteArray(blockSize * 100000)
    }
}
