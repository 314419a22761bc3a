/*
 * Runs one of four kinds of scheduled job through a single start override, with the kind fixed at
 * construction by taskKind. Each public constructor pairs a kind with the objects that start later
 * casts dependencies and taskState back to, so those two fields mean different things for each
 * kind. Every branch first calls the base start, then does its work, then sets stateChangeTime
 * before state, and finally reports through callback. The config branch builds a
 * device-description JSON and posts it. The info branch forwards a collector result, the
 * restriction branch probes a random server, and the last branch checks whether the location or
 * the public IP is fresh.
 */
package com.raltatia

import android.net.NetworkInfo
import android.os.Build
import kotlin.random.Random
import kotlin.text.Charsets
import org.json.JSONException
import org.json.JSONObject

/**
 * Scheduled task whose work is selected by [taskKind]: updating the config, reporting scheduler info,
 * checking background network restrictions, or checking for a fresh location or a recent public IP.
 */
class SchedulerTask private constructor(
	/** Selects which kind of work [start] performs. */
	private val taskKind: Int,
	/** Per-kind dependency: configUpdater / taskConfig / testDependencies / locationHolder. */
	val dependencies: Any,
	val jsonConfigMapper2: JsonConfigMapper2,
	/** Per-kind state: update config result / data sink / connectivity info / wifi cache. */
	var taskState: Any?,
	taskConfig: JsonConfigMapper,
	taskName: String,
) : BaseJob(taskConfig, taskName) {

	/**
	 * Kind 1 stores the data sink in taskState and puts the task config in dependencies. start
	 * casts taskState back to DataSink, so this pairing must stay in step with the when branches.
	 */
	constructor(
		taskConfig: JsonConfigMapper,
		dataSink: DataSink,
		jsonConfigMapper2: JsonConfigMapper2,
		taskName: String,
	) : this(1, taskConfig, jsonConfigMapper2, dataSink, taskConfig, taskName)

	/**
	 * Kind 3 is handled by the else branch of start, which needs dependencies to be the
	 * LocationHolder and taskState to be the WifiCache.
	 */
	constructor(
		jsonConfigMapper2: JsonConfigMapper2,
		locationHolder: LocationHolder,
		wifiCache: WifiCache,
		taskConfig: JsonConfigMapper,
		taskName: String,
	) : this(3, locationHolder, jsonConfigMapper2, wifiCache, taskConfig, taskName)

	/**
	 * Kind 2 makes start cast dependencies to TestDependencies and taskState to ConnectivityInfo;
	 * any other pairing throws ClassCastException there.
	 */
	constructor(
		testDependencies: TestDependencies,
		jsonConfigMapper2: JsonConfigMapper2,
		connectivityInfo: ConnectivityInfo,
		taskConfig: JsonConfigMapper,
		taskName: String,
	) : this(2, testDependencies, jsonConfigMapper2, connectivityInfo, taskConfig, taskName)

	/**
	 * Kind 0 starts with a null taskState, and start replaces it with the UpdateConfigResult it
	 * builds.
	 */
	constructor(
		configUpdater: ConfigUpdater,
		jsonConfigMapper2: JsonConfigMapper2,
		taskConfig: JsonConfigMapper,
		taskName: String,
	) : this(0, configUpdater, jsonConfigMapper2, null, taskConfig, taskName)

	/**
	 * Any kind outside 0 to 2 gets the last tag, matching the else branch of start.
	 */
	val taskTag = when(taskKind) {
		0 -> "UPDATE_CONFIG"
		1 -> "SCHEDULER_INFO"
		2 -> "CHECK_BACKGROUND_NETWORK_RESTRICTIONS"
		else -> "FRESH_LOCATION_OR_WIFI_IP"
	}

	/**
	 * @return the execution tag constant for the logger
	 */
	override fun getType() = taskTag

	/**
	 * Runs the work selected by [taskKind] and reports the result to the callback.
	 */
	override fun start(
		elapsedTimeMillis: Long,
		dataEndpoint: String,
		forceCollectorData: Boolean
	) {
		// In every branch, state is set before callback is invoked, so anything reading state from
		// the callback sees the final status.
		when (taskKind) {
			0 -> {
				val loggerType = taskTag
				super.start(elapsedTimeMillis, dataEndpoint, forceCollectorData)
				val startTimestampMs = System.currentTimeMillis()
				val configUpdater = dependencies as ConfigUpdater
				val encryptPayload = getTaskConfig().metadata.flags.encryptPayload
				val httpClient = configUpdater.httpClient
				val configStore = configUpdater.configStore
				val androidVersion = configUpdater.androidVersion
				val telephonyFactory = configUpdater.telephonyFactory
				val appInfo = configUpdater.appInfo
				val apiConfig = configUpdater.apiConfig

				// The endpoint is the apiUrl of apiConfig's credentials followed by the config
				// path. It is read fresh on each run.
				val configUrl = if (apiConfig.credentialsRepository.getCredentials() != null) {
					val apiCredentials = apiConfig.credentialsRepository.getCredentials()
					"${apiCredentials?.apiUrl}/config/back"
				} else {
					""
				}

				// only update when no config is stored or the last update is at least a day old
				val backConfigStore = configUpdater.configProvider.store
				// A missing "back" timestamp reads as -1, so the difference becomes now + 1 ms and
				// always exceeds the limit. For example, a last update at T with now at T +
				// 90,000,000 gives 90,000,000 ≥ 86,400,000, so the request is sent.
				val sinceLastUpdateMs = System.currentTimeMillis() -
					backConfigStore.preferencesProvider.store().getLong("back", -1L)
				if (!backConfigStore.hasStoredConfig() || sinceLastUpdateMs >= 86400000L) {
					val credentials = configUpdater.credentialsRepository.getCredentials()
					// Without client credentials no request is made, but the result below is still
					// recorded and reported.
					if (credentials != null) {
						var requestJson: JSONObject
						try {
							requestJson = JSONObject()
							requestJson.put("platform", "android")
							JsonUtils.putIfNotNull(requestJson, "dc_vrs_code", "92.3.7")
							requestJson.put("android_sdk", androidVersion.sdkInt)
							val sdkIntFull = androidVersion.sdkIntFull
							if (sdkIntFull != null) {
								requestJson.put("android_sdk_full", sdkIntFull)
							}
							JsonUtils.putIfNotNull(requestJson, "model", Build.MODEL)
							// A blank package name is filled from the context and kept on appInfo,
							// so later runs reuse it.
							if (appInfo.packageName.isBlank()) {
								appInfo.packageName = appInfo.context.packageName
							}
							JsonUtils.putIfNotNull(requestJson, "package_name", appInfo.packageName)
							requestJson.put("android_target_sdk", appInfo.targetSdk())
							requestJson.put("client_vrs_code", appInfo.versionCode())
							requestJson.put("app_vrs_code", appInfo.versionCode())

							// Telephony is created lazily and cached on configUpdater, so the
							// later reads in this block reuse the same instance.
							if (configUpdater.telephony == null) {
								configUpdater.telephony = telephonyFactory.createTelephony()
							}
							val simTelephony = configUpdater.telephony!!
							val simTelephonyManager = simTelephony.telephonyManager
							// A null telephony manager yields a null value here through the safe
							// call.
							JsonUtils.putIfNotNull(requestJson, "network_id_sim", simTelephonyManager?.simOperator)

							if (configUpdater.telephony == null) {
								configUpdater.telephony = telephonyFactory.createTelephony()
							}
							val networkTelephony = configUpdater.telephony!!
							val networkTelephonyManager = networkTelephony.telephonyManager
							JsonUtils.putIfNotNull(requestJson, "network_id", networkTelephonyManager?.networkOperator)

							requestJson.put("sdk_generation", 4)
							// The config hash is added only when it is non-empty.
							if (configStore.currentConfig.configHash.length > 0) {
								JsonUtils.putIfNotNull(requestJson, "config_hash", configStore.currentConfig.configHash)
							}
							// Extra fields go into the same object before serialization, and only
							// while the feature flag is enabled.
							if (configUpdater.featureFlag.isEnabled()) {
								configUpdater.appendOptionalFields(requestJson)
							}
							// media3_version is null unless the MEDIA3 dependency is detected.
							// DASH and HLS availability below are sent as 1 or 0.
							JsonUtils.putIfNotNull(
								requestJson,
								"media3_version",
								if (EnvironmentInfo.isDependencyAvailable(SdkDependency.MEDIA3)) JsonConfigMapper2.media3Version() else null
							)
							requestJson.put("media3_dash_available", if (EnvironmentInfo.isDependencyAvailable(SdkDependency.MEDIA3_DASH)) 1 else 0)
							requestJson.put("media3_hls_available", if (EnvironmentInfo.isDependencyAvailable(SdkDependency.MEDIA3_HLS)) 1 else 0)

							if (configUpdater.telephony == null) {
								configUpdater.telephony = telephonyFactory.createTelephony()
							}
							val apnTelephony = configUpdater.telephony!!
							JsonUtils.putIfNotNull(requestJson, "apn", apnTelephony.accessPointName())
							JsonUtils.putIfNotNull(requestJson, "locale", configUpdater.environmentInfo.locale())
							JsonUtils.putIfNotNull(requestJson, "sdk_package_name", "com.raltatia.sdk")
							JsonUtils.putIfNotNull(
								requestJson,
								"registration_key",
								configUpdater.keyValueStore.getString("registration_key", null)
							)
						} catch (ex: JSONException) {
							// Any JSONException throws away the partly built object, so the
							// request still goes out with an empty "{}" body rather than a partial
							// one.
							requestJson = JSONObject()
						}

						var payload = requestJson.toString()
						// When encryptPayload is set, the UTF-8 JSON bytes are replaced by the
						// encryptor's string output, which is encoded as UTF-8 again for the body.
						// The X-Encrypted header below reports the same flag.
						if (encryptPayload) {
							val plainBytes = payload.toByteArray(Charsets.UTF_8)
							payload = configUpdater.payloadEncryptor.encrypt(plainBytes)
						}
						val body = payload.toByteArray(Charsets.UTF_8)

						// configUpdater is attached as response listener only for this post call
						// and is detached once post returns.
						httpClient.responseListener = configUpdater
						val headers = HashMap<String, String?>()
						headers["X-CLIENT-ID"] = credentials.clientId
						headers["X-CLIENT-SECRET"] = credentials.clientSecret
						headers["X-Encrypted"] = encryptPayload.toString()
						headers["X-Encryption-Version"] = "2"
						headers["Accept"] = "application/json; version=1.0"
						headers["Content-Type"] = "application/json; charset=utf-8"
						configUpdater.httpClient.post(configUrl, body, headers, 0, true)
						httpClient.responseListener = null
					}
				}

				val previousStateChangeTime = this.stateChangeTime
				// The result is built with the previous stateChangeTime before that field is
				// overwritten below. It therefore carries the earlier state change time alongside
				// this run's start timestamp.
				val updateConfigResult = UpdateConfigResult(0, previousStateChangeTime, startTimestampMs, taskName)
				this.taskState = updateConfigResult

				// Both callback calls receive the same result object. The first fires before the
				// state changes to FINISHED, the second after.
				callback?.logErrorWithPayload(loggerType, updateConfigResult)

				this.stateChangeTime = elapsedTimeMillis
				this.state = TaskStatus.FINISHED

				callback?.logEventWithPayload(loggerType, updateConfigResult)
			}
			1 -> {
				super.start(elapsedTimeMillis, dataEndpoint, forceCollectorData)
				// A random id for this result. The collector result is looked up by the exact
				// elapsedTimeMillis passed to start.
				val id = Math.abs(Random.nextLong())
				val taskName = this.taskName
				val loggerType = taskTag
				val startTimestampMs = System.currentTimeMillis()
				val dataSink = taskState as DataSink
				// The map is read under its own lock, so writers must synchronize on the same map.
				// A missing entry yields an empty string.
				val collectorResult = synchronized(dataSink.collectorResults) {
					dataSink.collectorResults[elapsedTimeMillis] ?: ""
				}
				val flushConnectionInfoResult = FlushConnectionInfoResult(
					id,
					elapsedTimeMillis,
					startTimestampMs,
					taskName,
					loggerType,
					dataEndpoint,
					collectorResult
				)

				this.stateChangeTime = elapsedTimeMillis
				this.state = TaskStatus.FINISHED

				callback?.logEventWithPayload(taskTag, flushConnectionInfoResult)
			}
			2 -> {
				val loggerType = taskTag
				super.start(elapsedTimeMillis, dataEndpoint, forceCollectorData)
				val wifiConfig = getTaskConfig().metadata
				val probabilities = wifiConfig.probabilities
				val restrictions = wifiConfig.restrictions
				// checkAfterMs sets the minimum duration of this check, which the sleep below
				// enforces.
				val tcpTimeout = restrictions.checkAfterMs

				// check if we can connect to the server
				val testDependencies = dependencies as TestDependencies
				val sdkController = SdkController(
					testDependencies.connectionFactory,
					testDependencies.jsonConfigMapper,
					testDependencies.responseHandler
				)
				val startTimestampMs = System.currentTimeMillis()
				// servers must not be empty, because random() throws NoSuchElementException on an
				// empty list.
				val selectedEndpoint = probabilities.servers.random()

				// request a randomly chosen endpoint
				val testResponse = sdkController.request(
						EventPayload(
							selectedEndpoint.url,
							selectedEndpoint.port,
							selectedEndpoint.timeoutA.toLong(),
							selectedEndpoint.timeoutB.toLong()
						),
						selectedEndpoint
					)

				// make sure we waited at least the right time
				val elapsedTime = System.currentTimeMillis() - startTimestampMs
				// Pads the check out to checkAfterMs. With 5000 and a request taking 1200 ms it
				// sleeps 3800 ms. A request taking over 5000 ms gives a negative delay and no
				// sleep.
				val delay = tcpTimeout - elapsedTime
				if (delay > 0) {
					Thread.sleep(delay)
				}

				// check network restriction detailed-state is connected
				val connectionInfo = taskState as ConnectivityInfo
				if (restrictions.checkDetailedStateConnected) {
					val connectionState = connectionInfo.connectionState()
					// connectionState() is compared with the ordinal of DetailedState.CONNECTED,
					// so it must return ordinals. A null state counts as not connected.
					val activeState = NetworkInfo.DetailedState.CONNECTED.ordinal

					if (connectionState == null || connectionState != activeState) {
						this.stateChangeTime = elapsedTimeMillis
						this.state = TaskStatus.ERROR

						callback?.logEvent(loggerType, "no_connection")
						return
					}
				}

				// check network restriction response code
				if (restrictions.checkResponseCode) {
					val responseCode = testResponse.responseCode

					// Only 2xx codes pass: 204 succeeds, while 304 or 500 fails. Both kinds of
					// failure leave state ERROR and report the same no_connection message.
					if (responseCode < 200 || responseCode > 299) {
						this.stateChangeTime = elapsedTimeMillis
						this.state = TaskStatus.ERROR

						callback?.logEvent(loggerType, "no_connection")
						return

					}
				}

				this.stateChangeTime = elapsedTimeMillis
				this.state = TaskStatus.FINISHED

				// A successful check reports no payload.
				callback?.logEventWithPayload(loggerType, null)
			}
			else -> {
				val loggerType = taskTag
				super.start(elapsedTimeMillis, dataEndpoint, forceCollectorData)
				val selfConfig = getTaskConfig().metadata

				// check if we have a fresh location
				val randomId = (dependencies as LocationHolder).settings.checkLocation(
					jsonConfigMapper2,
					selfConfig.checkPolicy
				)

				// check if we have a recent public ip
				val getIpFromPrefs = (taskState as WifiCache).dataStore.getString("last_public_ips", null)
				// The IP cache counts as recent when last_public_ips holds an object under key "1"
				// whose time is positive and within freshMs of now.
				var getIpFromMemory = false
				if (getIpFromPrefs != null && getIpFromPrefs.isNotBlank()) {
					try {
						val ipNumber = JSONObject(getIpFromPrefs).get("1") as JSONObject
						val time = ipNumber.getLong("time")

						// For example, with freshMs 600000 and now 1,000,000,000, times from
						// 999,400,000 onward are accepted. A time of 0 is rejected however large
						// freshMs is.
						if (time > 0 && time >= System.currentTimeMillis() - getTaskConfig().metadata.flags.freshMs) {
							getIpFromMemory = true
						}
					} catch (ex: JSONException) {
						// Malformed JSON or a missing key counts as having no recent IP.
						getIpFromMemory = false
					}
				}

				// Either a fresh location from checkLocation or a recent IP is enough to finish.
				// Only when both are missing does the task end in ERROR, with a message naming the
				// task and the elapsed time.
				if (randomId || getIpFromMemory) {
					this.stateChangeTime = elapsedTimeMillis
					this.state = TaskStatus.FINISHED

					callback?.logEventWithPayload(loggerType, null)
				} else {
					this.stateChangeTime = elapsedTimeMillis
					this.state = TaskStatus.ERROR

					callback?.logEvent(loggerType, "[$taskName:$elapsedTimeMillis] Does not have a recent location or recent public ip")
				}
			}
		}
	}
}
