/*
 * Routes many unrelated callbacks and helpers through one class, where each instance holds an
 * integer classId and an untyped delegate, and each method casts the delegate to the type it
 * needs. A method therefore works only on an instance built with the matching delegate, and the
 * secondary constructors pair each delegate type with its classId. The Int constructor builds a
 * default delegate for ids 4, 20 and 25 and a DecimalFormat for any other id. Callbacks that share
 * a signature, the no-argument yn and the list yn, branch on classId. The companion holds the
 * shared AES key-store manager, the lock used by encrypt and decrypt, and static JSON condition
 * helpers.
 */
package com.raltatia

import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

import androidx.compose.animation.core.Animation
import androidx.media3.exoplayer.PlaybackLooperProvider

import coil3.util.FileSystemsKt
import coil3.util.UtilsKt

import com.google.gson.Gson
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.a.i
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.entity.activity.ActivityRecognitionResult
import com.huawei.hms.location.entity.activity.DetectedActivity
import com.huawei.hms.support.api.entity.location.updates.RequestLocationUpdatesResponse
import com.huawei.location.RequestUpdatesExTaskCall
import com.huawei.location.base.activity.callback.ARCallback
import com.huawei.location.callback.d2
import com.huawei.location.callback.oc
import com.huawei.location.lite.common.log.FB
import com.huawei.location.lite.common.log.LogLocation
import com.huawei.location.lite.common.plug.ProductId
import com.huawei.location.lite.common.plug.ProductPlugPath
import com.huawei.location.nlp.scan.E5
import com.huawei.location.nlp.scan.LW
import com.huawei.location.nlp.scan.cell.Vw
import com.huawei.location.router.RouterResponse
import com.huawei.location.router.entity.StatusInfo
import com.huawei.location.support.yn
import com.huawei.wisesecurity.kfs.crypto.cipher.CipherAlg
import com.huawei.wisesecurity.kfs.crypto.key.AESKeyStoreKeyManager
import com.huawei.wisesecurity.kfs.crypto.key.KeyGenerateParam
import com.huawei.wisesecurity.kfs.exception.CryptoException
import com.huawei.wisesecurity.kfs.exception.KfsException
import com.huawei.wisesecurity.ucs.common.exception.UcsKeyStoreException
import com.huawei.wisesecurity.ucs.credential.outer.GrsCapability
import com.huawei.wisesecurity.ucs_credential.p

import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.net.URL
import java.security.spec.AlgorithmParameterSpec
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.crypto.spec.GCMParameterSpec
import javax.net.ssl.HttpsURLConnection

import kotlinx.coroutines.flow.SharingConfig

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * classId is set once and picks the branch in yn() and yn(list); delegate can be reassigned, and a
 * method called on an instance whose delegate is of another type fails with ClassCastException at
 * its cast.
 */
class ServiceDispatcher(@JvmField val classId: Int, @JvmField var delegate: Any?) : OnCompleteListener<Any?>, oc,
    com.huawei.location.nlp.scan.wifi.FB.yn, ARCallback, p, UdpTestListener {

    /**
     * The flag is ignored, so this yields a null delegate; the companion's defaultInstance is
     * built this way with id 11.
     */
    constructor(classId: Int, flag: Boolean) : this(classId, null)

    /**
     * Any id other than 4, 20 or 25 falls to the else branch and gets a number formatter as its
     * delegate.
     */
    constructor(classId: Int) : this(classId, null) {
        when (classId) {
            4 -> {
                delegate = FB(0)
            }
            20 -> {
                delegate =
                    CommandParams().apply {
                        // Starting extraArgs as an empty string gives applyPingConfig a value to
                        // keep when a config supplies no usable extra arguments.
                        extraArgs = ""
                        command = null
                    }
            }
            25 -> {
                delegate = EntryCache(this)
            }
            else -> {
                // US symbols keep the decimal separator a dot on any device locale; with "#.####"
                // and RoundingMode.DOWN, 1.23456 formats as "1.2345" and 2.0 as "2".
                val symbols = DecimalFormatSymbols(Locale.US)
                delegate = DecimalFormat("#.####", symbols).apply { roundingMode = RoundingMode.DOWN }
            }
        }
    }

    constructor(base64: JsonConfigMapper2) : this(22, base64)

    constructor(dependencyFactory: JsonConfigMapper2, marker: Byte) : this(29, dependencyFactory)

    constructor(payloadBuilder: ResultPayloadBuilder?, keyUtils: TrafficKeyUtils?) : this(24, payloadBuilder)

    constructor(testConfigMapper: ServiceDispatcher, keyUtils: TrafficKeyUtils?) : this(18, testConfigMapper)

    /**
     * The checks run in order, so extended support wins over the SDK level test, which wins over
     * legacy support; a context that passes none of them gets JsonConfigMapper2(10).
     */
    constructor(appContext: AppContext2) : this(
        21,
        when {
            appContext.hasExtendedSupport() -> FeatureFlagHelper(1)
            appContext.sdkVersion >= 33 -> FeatureFlagHelper(0)
            appContext.hasLegacySupport() -> ParcelSignalParser(0)
            else -> JsonConfigMapper2(10)
        }
    )

    constructor(testServerItemMapper: ServerItemMapper, keyUtils: TrafficKeyUtils?) : this(23, testServerItemMapper)

    /**
     * countryCode casts the delegate back to Locale, so it works only on instances built here.
     */
    constructor(locale: Locale) : this(16, locale)

    /** Returns the locale's country when it is a two-letter A-Z code, otherwise null. */
    fun countryCode(): String? {
        val country = (delegate as Locale).country
        val bytes = country.toByteArray(Charsets.UTF_8)
        // Counting UTF-8 bytes instead of characters means a two-letter country containing a
        // non-ASCII letter has more than two bytes and returns null.
        if (bytes.size == 2) {
            val upperCase = country.uppercase(Locale.ROOT)
            for (byte in upperCase.toByteArray(Charsets.UTF_8)) {
                // 65 to 90 are the ASCII codes of A to Z; the check runs on the uppercase copy but
                // the unmodified country is returned, so "us" passes and returns "us".
                if (byte < 65 || byte > 90) {
                    return null
                }
            }
            return country
        }
        return null
    }

    /**
     * Each of these three URLs starts from the GRS address looked up for its key; the CDN and ROOT
     * results have a constant path appended.
     */
    override fun a(): String {
        return getGrsUrl("CDN") + "tsms/ucscomponent/ucscomponent.jws"
    }

    override fun `a$1`(): String? {
        return getGrsUrl("HA")
    }

    override fun b(): String {
        return getGrsUrl("ROOT") + "/tsms/v2/credentials"
    }

    /**
     * Stores the type of the first, most probable activity; when that type is 2 and a second
     * candidate exists, the second one's type replaces it, so 2 is kept only when no second entry
     * is present or it is null.
     */
    override fun onActivityRecognition(result: ActivityRecognitionResult?) {
        val supportManager = delegate as yn
        LogLocation.i("SDMSupportManager", "onActivityRecognition")
        if (result != null && result.probableActivities != null && result.probableActivities.size > 0) {
            val activity = result.probableActivities[0] as DetectedActivity?
            if (activity != null) {
                supportManager.yn = activity.type
            }
            if (supportManager.yn == 2 && result.probableActivities.size > 1) {
                val secondActivity = result.probableActivities[1] as DetectedActivity?
                if (secondActivity != null) {
                    supportManager.yn = secondActivity.type
                }
            }
        }
    }

    /**
     * Forwards the finished task to the loader's pending task; success is checked first and passes
     * the result, then the c flag takes the no-argument call, and every other outcome passes the
     * exception.
     */
    override fun onComplete(task: i) {
        val loader = delegate as RemoteConfigLoader
        if (task.isSuccessful) {
            (loader.pendingTask as i).a(task.result)
            return
        }
        if (task.c) {
            (loader.pendingTask as i).a()
            return
        }
        (loader.pendingTask as i).a(task.exception)
    }

    /**
     * Builds the product-path map once from ProductId's annotated fields, then loads and caches
     * provider instances for the class names listed under key 102.
     */
    fun startFunction() {
        val holder = delegate as ValueHolder
        val productPaths = holder.third as LinkedHashMap<Int, List<String>>
        // The map in third acts as a cache: it is filled only while empty, so later calls skip the
        // reflection scan.
        if (productPaths.isEmpty()) {
            val declaredFields = ProductId::class.java.declaredFields
            try {
                for (field in declaredFields) {
                    val annotation = field.getAnnotation(ProductPlugPath::class.java)
                    val name = field.name
                    // The field name is passed as the receiver, which Java reflection ignores for
                    // static fields; the scan stops at the first field that is not an Int or has
                    // no ProductPlugPath, so fields after it are never read.
                    if (field.get(name) !is Int || annotation == null) {
                        break
                    }
                    val paths = annotation.paths
                    // An annotation with an empty paths array also ends the scan.
                    if (paths.isEmpty()) {
                        break
                    }
                    if (field.get(name) is Int) {
                        productPaths[field.get(name) as Int] = Arrays.asList(*paths)
                    }
                }
            } catch (e: IllegalAccessException) {
                LogLocation.e("PluginServiceLoader", "parserProductId")
            }
        }
        val providers = ArrayList<Any?>()
        val pluginClassNames = productPaths[102]
        // A missing or empty list under 102 leaves providers empty, and the method then returns
        // without loading anything.
        if (pluginClassNames != null && !pluginClassNames.isEmpty()) {
            for (className in pluginClassNames) {
                val serviceClass = holder.first as Class<*>
                val instances = holder.second as LinkedHashMap<String, Any?>
                // Instances are cached by class name, and a failed load stores null; because null
                // is also the miss marker, a failed class is retried on every call.
                var provider = instances[className]
                if (provider == null) {
                    val providerClass: Class<*>? = try {
                        Class.forName(className)
                    } catch (e: ClassNotFoundException) {
                        LogLocation.e("PluginServiceLoader", "Provider $className not found")
                        null
                    }
                    // A class that is not a subtype is only logged here; serviceClass.cast below
                    // then throws ClassCastException, which none of the catches handle.
                    if (providerClass != null && !serviceClass.isAssignableFrom(providerClass)) {
                        LogLocation.e("PluginServiceLoader", "Provider $className not a subtype")
                    }
                    if (providerClass != null) {
                        try {
                            provider = serviceClass.cast(providerClass.newInstance())
                        } catch (e: IllegalAccessException) {
                            LogLocation.e("PluginServiceLoader", "Provider" + className + " IllegalAccessException ")
                        } catch (e: InstantiationException) {
                            LogLocation.e("PluginServiceLoader", "Provider" + className + " InstantiationException ")
                        }
                    }
                    // The instance, or null after a failure, is cached under its class name before
                    // being added to the result list.
                    instances[className] = provider
                }
                providers.add(provider)
            }
        }
        // Returns normally only when providers is empty; otherwise a null first entry throws
        // NullPointerException and a non-null one throws ClassCastException.
        if (!providers.isEmpty()) {
            val iterator = providers.iterator()
            if (iterator.hasNext()) {
                // A loaded provider cannot be used as the plugin function type.
                iterator.next()!!
                throw ClassCastException()
            }
        }
    }

    /**
     * Id 2 completes the pending request with a serialized empty RequestLocationUpdatesResponse
     * and status 0 "success"; every other id only logs a Wi-Fi scan failure.
     */
    override fun yn() {
        when (classId) {
            2 -> {
                (delegate as RequestUpdatesExTaskCall).onComplete(
                    RouterResponse(
                        Gson().toJson(RequestLocationUpdatesResponse()), StatusInfo(
                            0, 0, "success"
                        )
                    )
                )
            }
            else -> {
                LogLocation.i("OnlyWifi", "wifi scan fail, code is 10000")
            }
        }
    }

    /**
     * Needs a GrsCapability delegate; the lookup is synchronous under the "com.huawei.tsms"
     * service name, and its result, which may be null, is logged before it is returned.
     */
    fun getGrsUrl(key: String): String? {
        val url = (delegate as GrsCapability).synGetGrsUrl("com.huawei.tsms", key)
        UtilsKt.i("OuterGrsUrlImpl", "synGetGrsUrl : {0}", url)
        return url
    }

    @Throws(UcsKeyStoreException::class)
    fun encrypt(plainText: ByteArray): ByteArray {
        // cryptoLock is static, so encrypt and decrypt calls from every instance run one at a time
        // against the shared key manager.
        return synchronized(cryptoLock) {
            // The delegate must be the IV bytes; a null or empty IV fails before any key is read.
            val iv = delegate as ByteArray?
            if (iv == null || iv.size <= 0) {
                throw UcsKeyStoreException("iv must be set before AES encrypt")
            }
            try {
                // keyStoreKeyManager must be assigned first; if it is still null the !! throws
                // NullPointerException, which is not turned into UcsKeyStoreException.
                val dispatchMode = keyStoreKeyManager!!.mDispatchMode
                CipherAlg.getPreferredAlg("AES")
                val alg = CipherAlg.AES_GCM
                val key = keyStoreKeyManager!!.key
                val ivBytes = delegate as ByteArray?
                val spec: AlgorithmParameterSpec = when (alg) {
                    // GCM is set up with a 128-bit authentication tag and the IV taken from the
                    // delegate.
                    CipherAlg.AES_GCM -> GCMParameterSpec(128, FileSystemsKt.clone(ivBytes))
                    else -> throw CryptoException("unsupported cipher alg")
                }
                if (key == null) {
                    throw CryptoException("key | parameterSpec cannot be null")
                }
                // ValueHolder(11) carries the algorithm in its third slot for the cipher wrapper.
                val cipherParams = ValueHolder(11)
                cipherParams.third = alg
                val cipher = SharingConfig(dispatchMode, key, cipherParams, spec)
                // The plaintext goes in through from, and the value of to() becomes the method's
                // return value via synchronized.
                cipher.from(plainText)
                cipher.to()
            } catch (e: KfsException) {
                UtilsKt.e("KeyStoreManager", "AES doEncrypt failed, " + e.message)
                throw UcsKeyStoreException("AES doEncrypt failed , exception " + e.message)
            }
        }
    }

    @Throws(UcsKeyStoreException::class)
    fun decrypt(cipherText: ByteArray): ByteArray {
        // Mirrors encrypt with the same IV, key and GCM setup, so decryption only succeeds when
        // the delegate holds the IV used for encryption.
        return synchronized(cryptoLock) {
            val iv = delegate as ByteArray?
            if (iv == null || iv.size <= 0) {
                throw UcsKeyStoreException("iv must be set before AES decrypt")
            }
            try {
                val dispatchMode = keyStoreKeyManager!!.mDispatchMode
                CipherAlg.getPreferredAlg("AES")
                val alg = CipherAlg.AES_GCM
                val key = keyStoreKeyManager!!.key
                val ivBytes = delegate as ByteArray?
                val spec: AlgorithmParameterSpec = when (alg) {
                    CipherAlg.AES_GCM -> GCMParameterSpec(128, FileSystemsKt.clone(ivBytes))
                    else -> throw CryptoException("unsupported cipher alg")
                }
                if (key == null) {
                    throw CryptoException("key | parameterSpec cannot be null")
                }
                val cipherParams = ValueHolder(11)
                cipherParams.third = alg
                val cipher = PlaybackLooperProvider(dispatchMode, key, cipherParams, spec)
                (cipher.internalPlaybackThread as ValueHolder).second = FileSystemsKt.clone(cipherText)
                cipher.to()
            } catch (e: KfsException) {
                UtilsKt.e("KeyStoreManager", "AES doDecrypt failed, " + e.message)
                throw UcsKeyStoreException("AES doDecrypt failed , exception " + e.message)
            }
        }
    }

    /**
     * Hands the router response to the task call for execution; the delegate must be a
     * RequestUpdatesExTaskCall.
     */
    override fun yn(response: RouterResponse) {
        (delegate as RequestUpdatesExTaskCall).doExecute(response)
    }

    /**
     * Registers for updates on the main looper so listener callbacks run on the main thread;
     * failures are logged and swallowed, so the caller cannot tell whether registration happened.
     */
    fun requestLocationByApi(provider: String, minTime: Long, minDistance: Float, listener: d2) {
        LogLocation.i(
            "NativeNetworkProvider",
            "requestLocationByAPI: provider: $provider, minTime: $minTime, minDistance: $minDistance"
        )
        // Default message kept for any exception other than SecurityException and
        // IllegalArgumentException.
        var message = "deratedRequest other exception"
        try {
            (delegate as LocationManager).requestLocationUpdates(provider, minTime, minDistance, listener, Looper.getMainLooper())
            return
        } catch (e: SecurityException) {
            message = "deratedRequest SecurityException"
        } catch (e: IllegalArgumentException) {
            message = "deratedRequest IllegalArgumentException"
        } catch (e: Exception) {
        }
        LogLocation.e("LocationManagerAdapter", message)
    }

    /**
     * Ids 6 and 7 handle cell scan results and every other id handles Wi-Fi results; each branch
     * casts the delegate to its own scanner type.
     */
    override fun yn(list: List<*>?) {
        when (classId) {
            6 -> {
                val scanner = delegate as E5
                if (list != null && !list.isEmpty()) {
                    LogLocation.i("WifiAndCell", "cell scan success, result size is " + list.size)
                    // A non-empty cell list is wrapped and handed to the shared logic singleton
                    // before the scanner's ut flag is cleared.
                    com.huawei.location.nlp.logic.yn.dC().yn(com.huawei.location.nlp.scan.cell.Vw(list))
                    scanner.ut = false
                } else {
                    LogLocation.e("WifiAndCell", "cellInfoList is empty")
                }
            }
            7 -> {
                val scanner = delegate as Vw
                if (list != null && !list.isEmpty()) {
                    LogLocation.i("OnlyCell", "cell scan success, result size is " + list.size)
                    com.huawei.location.nlp.logic.yn.dC().yn(com.huawei.location.nlp.scan.cell.Vw(list))
                    scanner.d2 = false
                    // Id 7 also calls the scanner's yn callback after storing the list, which id 6
                    // does not.
                    scanner.yn.yn()
                } else {
                    LogLocation.e("OnlyCell", "scan cell success, cellInfoList is empty")
                }
            }
            else -> {
                // The Wi-Fi branch asserts the list non-null, so a null list throws
                // NullPointerException here, while the cell branches log it as empty.
                if (list!!.isEmpty()) {
                    LogLocation.e("OnlyWifi", "scan wifi success, scanResultList is empty")
                } else {
                    val scanner = delegate as Vw
                    // LW.yn returns a pair whose first is stored as a Long and whose second is the
                    // filtered list checked below.
                    val pair = LW.yn(list)
                    val second = pair.second as List<*>
                    val message: String
                    if (second.size < 1) {
                        message = "handlerWifiScanFail, filterResult is empty"
                    } else {
                        // The filtered list is stored and the callback fired only when LW.yn
                        // returns false against the cached list; a true result is logged as a
                        // repeat and nothing is stored.
                        if (!LW.yn(second, com.huawei.location.nlp.logic.yn.dC().LW)) {
                            val cache = com.huawei.location.nlp.logic.yn.dC()
                            cache.dC = pair.first as Long
                            cache.LW = pair.second as List<*>
                            scanner.d2 = false
                            scanner.yn.yn()
                            return
                        }
                        message = "The Wi-Fi scanning result is the same as that in the cache."
                    }
                    LogLocation.e("OnlyWifi", message)
                }
            }
        }
    }

    /**
     * Writes every field under constant keys that fromJson reads back; the three server lists go
     * through the ServerItemMapper delegate, and any JSONException yields an empty object instead
     * of a partial one.
     */
    fun toJson(config: ServerSelectionConfig): JSONObject {
        val mapper = delegate as ServerItemMapper
        return try {
            val json = JSONObject()
            json.put("server_selection_latency_threshold", config.latencyThreshold)
            json.put("server_selection_latency_threshold_2g", config.latencyThreshold2g)
            json.put("server_selection_latency_threshold_2gp", config.latencyThreshold2gp)
            json.put("server_selection_latency_threshold_3g", config.latencyThreshold3g)
            json.put("server_selection_latency_threshold_3gp", config.latencyThreshold3gp)
            json.put("server_selection_latency_threshold_4g", config.latencyThreshold4g)
            json.put("server_selection_method", config.selectionMethod)
            json.put("download_servers", mapper.toJsonArray(config.downloadServers))
            json.put("upload_servers", mapper.toJsonArray(config.uploadServers))
            json.put("latency_servers", mapper.toJsonArray(config.latencyServers))
            json
        } catch (e: JSONException) {
            JSONObject()
        }
    }

    /**
     * Records the sent payload under its sequence number, replacing any earlier one with that
     * number, for onTestComplete to pair with received payloads; a null payload is ignored.
     */
    override fun onPayloadSent(payload: UdpPayload?) {
        val udpTest = delegate as UdpTest
        if (payload != null) {
            udpTest.payloadsSent[payload.sequenceNumber] = payload
            if (udpTest.reportProgress) {
                val progress = UdpTest.buildProgress(udpTest, true, payload)
                val listener = udpTest.listener
                if (listener != null) {
                    listener.onProgress(udpTest.jobType, progress)
                }
            }
        }
    }

    @Throws(UcsKeyStoreException::class)
    fun ensureRootKey() {
        // Generates the 256-bit root key under the constant alias only when that alias is absent,
        // so repeated calls keep the existing key.
        val hasAlias = try {
            keyStoreKeyManager!!.hasAlias("ucs_aes_alias_rootKey")
        } catch (e: KfsException) {
            UtilsKt.e("KeyStoreManager", "containsAlias failed, " + e.message)
            throw UcsKeyStoreException("containsAlias failed , exception " + e.message)
        }
        if (hasAlias) {
            UtilsKt.i("KeyStoreManager", "the alias exists")
            return
        }
        try {
            keyStoreKeyManager!!.generate(KeyGenerateParam("ucs_aes_alias_rootKey", 256, 1))
        } catch (e: KfsException) {
            UtilsKt.e("KeyStoreManager", "generateKeyPair failed, " + e.message)
            throw UcsKeyStoreException("generateKeyPair failed , exception " + e.message)
        }
    }

    /** Builds a platform LocationRequest through reflection and registers it with the LocationManager. */
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun requestLocationByNative(listener: d2, request: LocationRequest, provider: String, minTime: Long, minDistance: Float) {
        LogLocation.i("NativeNetworkProvider", "requestLocationByNative begin: " + request.toString())
        val requestClass = Class.forName("android.location.LocationRequest")
        // newInstance needs an accessible no-argument constructor; the object only serves as the
        // receiver of the create call.
        val instance = requestClass.newInstance()
        val longType = Long::class.javaPrimitiveType
        val createMethod = requestClass.getMethod(
            "createFromDeprecatedProvider",
            String::class.java,
            longType,
            Float::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType
        )
        val setFastestInterval = requestClass.getMethod("setFastestInterval", longType)
        val setExpireAt = requestClass.getMethod("setExpireAt", longType)
        val intType = Int::class.javaPrimitiveType
        val setNumUpdates = requestClass.getMethod("setNumUpdates", intType)
        // The calls nest innermost first: create, setExpireAt, setNumUpdates, setFastestInterval,
        // then setProvider, and each call's return value is the receiver of the next.
        val withProvider = requestClass.getMethod("setProvider", String::class.java)
            .invoke(
                setFastestInterval.invoke(
                    setNumUpdates.invoke(
                        setExpireAt.invoke(
                            createMethod.invoke(instance, provider, minTime, minDistance, false),
                            request.expirationTime
                        ),
                        request.numUpdates
                    ),
                    request.fastestInterval
                ),
                provider
            )
        // The request's priority is passed to setQuality as-is.
        val withQuality = requestClass.getMethod("setQuality", intType).invoke(withProvider, request.priority)
        // Reflection exceptions are not caught here and reach the caller, as the Throws list
        // declares; updates are delivered on the main looper.
        LocationManager::class.java.getMethod("requestLocationUpdates", requestClass, LocationListener::class.java, Looper::class.java)
            .invoke(delegate as LocationManager, withQuality, listener, Looper.getMainLooper())
    }

    /**
     * Builds ping command-line fragments into the CommandParams delegate; Locale.ENGLISH keeps a
     * dot in the intervals, so 0.2 becomes " -i 0.200000".
     */
    fun applyPingConfig(config: PingConfig) {
        val params = delegate as CommandParams
        val locale = Locale.ENGLISH
        params.primaryCountArg = Animation.m(config.primaryCount, " -c ")
        params.secondaryCountArg = Animation.m(config.secondaryCount, " -c ")
        params.packetSizeArg = Animation.m(config.packetSize, " -s ")
        params.primaryIntervalArg = String.format(locale, " -i %f", config.primaryInterval)
        params.secondaryIntervalArg = String.format(locale, " -i %f", config.secondaryInterval)
        var extraArguments = config.extraArguments
        if (extraArguments == null) {
            extraArguments = ""
        }
        // Extra arguments are used, with a leading space, only when non-empty and containing a
        // dash, e.g. "-W 5" becomes " -W 5"; otherwise the previous extraArgs stays.
        params.extraArgs =
            if (extraArguments != "" && extraArguments.contains("-")) " " + extraArguments else params.extraArgs as String?
    }

    /**
     * Synchronized on this instance, so concurrent puts through the same dispatcher are
     * serialized.
     */
    @Synchronized
    fun putCacheEntry(key: String, entry: CachedItem) {
        (delegate as EntryCache).put(key, entry)
    }

    /**
     * Runs the function later on the handler's thread; its return value is discarded.
     */
    fun post(function: () -> Any?) {
        (delegate as Handler).post { function.invoke() }
    }

    /**
     * Stores the received payload and its timestamp, then records a response age under the same
     * sequence number for onTestComplete.
     */
    override fun onPayloadReceived(payload: UdpPayload) {
        val udpTest = delegate as UdpTest
        udpTest.payloadsReceived[payload.sequenceNumber] = payload
        udpTest.lastTimestamp = payload.timestamp
        // The age is the current time in nanoseconds minus the payload timestamp, so the timestamp
        // is read as nanoseconds; a zero timestamp gives null. A timestamp 2,000,000 ns behind now
        // gives 2,000,000.
        val responseAge: Long? = if (udpTest.lastTimestamp != 0L) {
            TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis()) - udpTest.lastTimestamp
        } else {
            null
        }
        udpTest.responseAgesInNanosMapping[payload.sequenceNumber] = responseAge
        if (udpTest.reportProgress) {
            val progress = UdpTest.buildProgress(udpTest, false, payload)
            val listener = udpTest.listener
            if (listener != null) {
                listener.onProgress(udpTest.jobType, progress)
            }
        }
    }

    /** A task is runnable when every job either needs no dependency or has at least one available. */
    fun areDependenciesAvailable(task: ScheduledTask): Boolean {
        for (job in task.jobs) {
            val jobName = job.name()
            // Only jobs named VIDEO have a dependency, the Media3 library; jobs with any other
            // name pass.
            val dependencies: List<Dependency> = if (jobName == "VIDEO") {
                listOf(LibraryDependency.MEDIA3)
            } else {
                emptyList()
            }
            if (dependencies.isEmpty()) {
                continue
            }
            // One job whose dependencies are all absent fails the whole task; a task with no jobs
            // returns true.
            if (!dependencies.any { isDependencyAvailable(it) }) {
                return false
            }
        }
        return true
    }

    /**
     * A null object returns fallback; otherwise each absent key takes its fallback value, so a
     * partial object overrides only the fields it contains.
     */
    fun fromJson(json: JSONObject?, fallback: ServerSelectionConfig): ServerSelectionConfig {
        val mapper = delegate as ServerItemMapper
        if (json == null) {
            return fallback
        }
        return try {
            val latencyThreshold = json.optInt("server_selection_latency_threshold", fallback.latencyThreshold)
            val latencyThreshold2g = json.optInt("server_selection_latency_threshold_2g", fallback.latencyThreshold2g)
            val latencyThreshold2gp = json.optInt("server_selection_latency_threshold_2gp", fallback.latencyThreshold2gp)
            val latencyThreshold3g = json.optInt("server_selection_latency_threshold_3g", fallback.latencyThreshold3g)
            val latencyThreshold3gp = json.optInt("server_selection_latency_threshold_3gp", fallback.latencyThreshold3gp)
            val latencyThreshold4g = json.optInt("server_selection_latency_threshold_4g", fallback.latencyThreshold4g)
            val selectionMethod = json.optString("server_selection_method", fallback.selectionMethod)
            // A key present with a non-array value makes getJSONArray throw, and the catch returns
            // the whole fallback, discarding fields already read.
            val downloadServers = if (json.has("download_servers")) {
                mapper.fromJsonArray(json.getJSONArray("download_servers"))
            } else {
                fallback.downloadServers
            }
            val uploadServers = if (json.has("upload_servers")) {
                mapper.fromJsonArray(json.getJSONArray("upload_servers"))
            } else {
                fallback.uploadServers
            }
            val latencyServers = if (json.has("latency_servers")) {
                mapper.fromJsonArray(json.getJSONArray("latency_servers"))
            } else {
                fallback.latencyServers
            }
            ServerSelectionConfig(
                latencyThreshold,
                latencyThreshold2g,
                latencyThreshold2gp,
                latencyThreshold3g,
                latencyThreshold3gp,
                latencyThreshold4g,
                selectionMethod,
                downloadServers,
                uploadServers,
                latencyServers
            )
        } catch (e: JSONException) {
            fallback
        }
    }

    /**
     * Walks sequence numbers 0 to packetCount - 1, marking each as 1, 0 or -1 in payloadStates and
     * responseStates, then records events and builds the UdpJobResult.
     */
    override fun onTestComplete(testResult: UdpTestResult) {
        val missing: Int = -1
        val receiveTimes = testResult.receiveTimes
        val sendTimes = testResult.sendTimes
        val udpTest = delegate as UdpTest
        val resultStore = udpTest.resultStore
        val payloadsSent = udpTest.payloadsSent
        val eventRecorder = udpTest.eventRecorder
        val payloadStates = udpTest.payloadStates
        val responseStates = udpTest.responseStates
        val payloadsReceived = udpTest.payloadsReceived
        val responseAges = udpTest.responseAgesInNanosMapping
        val rawResponses = udpTest.rawResponses
        // rawResponses is cleared so that it holds only this run's entries, one per sequence
        // number.
        rawResponses.clear()
        val packetCount = udpTest.udpConfigItem.packetCount
        for (index in 0 until packetCount) {
            val sent = payloadsSent[index]
            val received = payloadsReceived[index]
            // A sequence number is judged only when both a sent and a received payload exist;
            // otherwise both states are -1 and the raw response is "-1".
            if (sent != null && received != null) {
                val verificationBytes = received.serverVerificationResponseBytes
                // Payload state is 1 when the sent and received security tokens match, else 0.
                val payloadState =
                    if (udpTest.tokenComparator.tokensMatch(sent.securityToken, received.securityToken, null)) 1 else 0
                // A valid server response is 8 bytes that are not all zero.
                val responseState =
                    if (verificationBytes.size == 8 && verificationBytes.any { it != 0.toByte() }) 1 else 0
                // validResponseCount grows only when both states are 1.
                if (payloadState != 0 && responseState != 0) {
                    udpTest.validResponseCount++
                }
                responseStates.add(responseState)
                payloadStates.add(payloadState)
                rawResponses.add(verificationBytes.joinToString("", transform = ByteFormatters.BYTE_TO_STRING))
            } else {
                payloadStates.add(missing)
                responseStates.add(missing)
                rawResponses.add("-1")
            }
        }
        eventRecorder.addEvent("RESPONSE_STATES", arrayOf(Event.Value(responseStates.toString(), "CUSTOM")), udpTest.eventTime())
        eventRecorder.addEvent("PAYLOAD_STATES", arrayOf(Event.Value(payloadStates.toString(), "CUSTOM")), udpTest.eventTime())
        // Absent ages become -1; the list is kept only if at least one age exists, e.g. ages
        // [none, 3,000,000 ns] give [-1, 3], and all-absent ages add no RESPONSE_AGES event.
        val responseAgesMillis = (0 until udpTest.udpConfigItem.packetCount).map { index ->
            val age = responseAges[index]
            if (age != null) TimeUnit.NANOSECONDS.toMillis(age) else -1L
        }.takeIf { ages -> ages.any { it != -1L } }
        if (responseAgesMillis != null) {
            eventRecorder.addEvent("RESPONSE_AGES", arrayOf(Event.Value(responseAgesMillis.toString(), "CUSTOM")), udpTest.eventTime())
        }
        val resultId = udpTest.resultId()
        val taskId = udpTest.taskId
        val jobType = udpTest.jobType
        val taskName = udpTest.taskName
        val dataEndpoint = udpTest.dataEndpoint
        val timeOfResult = System.currentTimeMillis()
        val summary = testResult.summary
        // The counts skip -1 entries, and a null array gives a null count.
        val sentCount = sendTimes?.count { it != -1L }
        val receivedCount = receiveTimes?.count { it != -1L }
        val validResponseCount = udpTest.validResponseCount
        val lastTimestamp = udpTest.lastTimestamp
        val lastTimestampOrNull = if (lastTimestamp == 0L) null else lastTimestamp
        val sendTimesText = sendTimes?.contentToString()
        val receiveTimesText = if (receiveTimes != null) {
            // An empty receive array is still rendered as "[]", while a non-empty one holding only
            // -1 becomes null.
            if (receiveTimes.isEmpty() || receiveTimes.any { it != -1L }) receiveTimes.contentToString() else null
        } else {
            null
        }
        // True only when the number of 1 states equals packetCount, e.g. 10 packets need 10
        // matching token pairs.
        val allPayloadsValid = payloadStates.count { it == 1 } == udpTest.udpConfigItem.packetCount
        val anyResponseValid = responseStates.count { it == 1 } > 0
        val responseAgeValues = responseAges.values.filterNotNull()
        val averageResponseAgeMillis: Long? = if (!responseAgeValues.isEmpty()) {
            // Integer average of the stored nanosecond ages, then truncated to milliseconds;
            // 3,000,000 and 4,500,000 ns average 3,750,000 ns, which gives 3.
            TimeUnit.NANOSECONDS.toMillis(responseAgeValues.sum() / responseAgeValues.size)
        } else {
            null
        }
        // The raw responses are kept only if at least one is non-empty and not "-1".
        val rawResponsesJson = if (rawResponses.any { it.isNotEmpty() && it != "-1" }) {
            JSONArray(rawResponses).toString()
        } else {
            null
        }
        val eventsJson = eventRecorder.toJson()
        // summary must be non-null, or the !! throws before any result or send info is saved.
        udpTest.result = UdpJobResult(
            resultId,
            taskId,
            taskName,
            jobType,
            dataEndpoint,
            timeOfResult,
            summary!!,
            sentCount,
            receivedCount,
            validResponseCount,
            eventsJson,
            lastTimestampOrNull,
            sendTimesText,
            receiveTimesText,
            allPayloadsValid,
            anyResponseValid,
            averageResponseAgeMillis,
            rawResponsesJson
        )
        // Send and receive info are saved under the task id after the result is assigned.
        resultStore.saveSendInfo(udpTest.taskId, testResult.sendInfo)
        resultStore.saveReceiveInfo(udpTest.taskId, testResult.receiveInfo)
    }

    companion object {
        /**
         * Shared by every instance; it must be set before encrypt, decrypt or ensureRootKey, which
         * dereference it with !!.
         */
        @JvmField
        var keyStoreKeyManager: AESKeyStoreKeyManager? = null

        /**
         * Built through the flag constructor, so its id is 11 and its delegate is null.
         */
        @JvmField
        val defaultInstance = ServiceDispatcher(11, false)

        /**
         * Single lock that encrypt and decrypt synchronize on across all instances.
         */
        @JvmField
        val cryptoLock = Any()

        /** Picks the value of the endpoint whose "endpoint_type" matches the rule's third part. */
        @JvmStatic
        fun resolveEndpointValue(parts: List<*>, value: Any?, rule: ConditionRule): Pair<ConditionRule, Any?> {
            var resultValue = value
            var resultRule = rule
            try {
                // parts needs at least four entries: index 2 holds the endpoint type as a decimal
                // string and index 3 the key to read.
                val endpointType = Integer.parseInt(parts[2] as String?)
                val key = parts[3] as String?
                val array = JSONArray(value.toString())
                val length = array.length()
                for (index in 0 until length) {
                    val item = array.get(index) as JSONObject
                    // The first matching entry wins, and the rule is rebuilt around key with the
                    // same operator and expected value.
                    if (item.get("endpoint_type") as Int == endpointType) {
                        resultValue = item.get(key)
                        resultRule = ConditionRule(key, rule.operator, rule.value)
                        break
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
            } catch (e: JSONException) {
            } catch (e: NumberFormatException) {
            }
            return Pair(resultRule, resultValue)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openGetConnection(url: String): HttpURLConnection {
            // The https check only selects the cast; a URL that is not HTTP fails the cast with
            // ClassCastException.
            val connection = URL(url).openConnection()
            val httpConnection: HttpURLConnection = if (url.startsWith("https", ignoreCase = true)) {
                connection as HttpsURLConnection
            } else {
                connection as HttpURLConnection
            }
            httpConnection.requestMethod = "GET"
            // Connect and read each time out after 60000 ms, i.e. 60 seconds.
            httpConnection.connectTimeout = 60000
            httpConnection.readTimeout = 60000
            // The connection is already open when returned, and reading and disconnecting are left
            // to the caller.
            httpConnection.connect()
            return httpConnection
        }

        @JvmStatic
        fun isDependencyAvailable(dependency: Dependency): Boolean {
            val className = dependency.className()
            return try {
                // Class.forName also initializes the class; NoClassDefFoundError covers a class
                // that is found but cannot be linked.
                Class.forName(className)
                true
            } catch (e: ClassNotFoundException) {
                false
            } catch (e: NoClassDefFoundError) {
                false
            }
        }

        /** Evaluates the rule's operator against the actual value; ">" and "<" compare as integers or floats. */
        @JvmStatic
        fun evaluateCondition(rule: ConditionRule, actual: Any?): Boolean {
            // A null actual passes on only when the expected value is null too; then "=" compares
            // the text "null" with "null" and returns true.
            if (actual == null && rule.value != null) {
                return false
            }
            val operator = rule.operator
            val expected = rule.value
            return when (operator) {
                "!=" -> actual.toString() != expected.toString()
                "=" -> actual.toString() == expected.toString()
                ">", "<" -> {
                    val actualInt: Int?
                    val actualFloat: Float?
                    if (actual?.toString()?.toIntOrNull() != null) {
                        actualInt = actual.toString().toIntOrNull()
                        actualFloat = null
                    } else {
                        if (actual?.toString()?.toFloatOrNull() == null) {
                            return false
                        }
                        actualFloat = actual.toString().toFloatOrNull()
                        actualInt = null
                    }
                    val expectedInt: Int?
                    val expectedFloat: Float?
                    if (expected?.toString()?.toIntOrNull() != null) {
                        expectedInt = expected.toString().toIntOrNull()
                        expectedFloat = null
                    } else {
                        // An unparseable expected value leaves both expected numbers null, and the
                        // later null check returns false.
                        expectedFloat = if (expected?.toString()?.toFloatOrNull() != null) {
                            expected.toString().toFloatOrNull()
                        } else {
                            null
                        }
                        expectedInt = null
                    }
                    // Mixed kinds are compared as floats. For actual "5" and expected "4.5", the
                    // integer 5 is widened to a float, so ">" returns true. Values outside the Int
                    // range, such as "3000000000", are compared as floats.
                    if (actualInt != null && expectedInt != null) {
                        if (operator == ">") actualInt > expectedInt else actualInt < expectedInt
                    } else {
                        val actualNumber = actualFloat ?: actualInt?.toFloat()
                        val expectedNumber = expectedFloat ?: expectedInt?.toFloat()
                        if (actualNumber == null || expectedNumber == null) {
                            return false
                        }
                        if (operator == ">") actualNumber > expectedNumber else actualNumber < expectedNumber
                    }
                }
                "in", "contained" -> actual.toString().contains(expected.toString(), false)
                else -> false
            }
        }

        /** Picks the value of the first registered entry whose "type" matches the rule's third part. */
        @JvmStatic
        fun resolveRegisteredValue(parts: List<*>, value: Any?, rule: ConditionRule): Pair<ConditionRule, Any?> {
            var resultValue = value
            var resultRule = rule
            try {
                // Unlike resolveEndpointValue, the type is compared as a string and the entry must
                // also have registered set to true.
                val type = parts[2] as String?
                val key = parts[3] as String?
                val array = JSONArray(value.toString())
                val length = array.length()
                for (index in 0 until length) {
                    val item = JSONObject(array.get(index).toString())
                    // getBoolean and getString throw when a key is absent, which ends the whole
                    // scan through the outer catch instead of skipping that entry.
                    if (item.getBoolean("registered") && item.getString("type") == type) {
                        val matchedRule = ConditionRule(key, rule.operator, rule.value)
                        // An absent key in the matched entry keeps the input value but still
                        // switches to the rebuilt rule.
                        try {
                            resultValue = item.get(key)
                        } catch (e: IndexOutOfBoundsException) {
                        } catch (e: JSONException) {
                        }
                        resultRule = matchedRule
                        break
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
            } catch (e: JSONException) {
            }
            return Pair(resultRule, resultValue)
        }
    }
}
