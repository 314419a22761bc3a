package com.raltatia

import android.net.TrafficStats
import android.telephony.ServiceState
import android.text.TextUtils

import androidx.core.view.WindowInsetsAnimationCompat

import coil3.util.UtilsKt

import com.huawei.wisesecurity.kfs.crypto.key.ECKeyStoreKeyManager
import com.huawei.wisesecurity.kfs.crypto.key.KeyGenerateParam
import com.huawei.wisesecurity.kfs.exception.KfsException
import com.huawei.wisesecurity.ucs.common.exception.UcsKeyStoreException
import com.huawei.wisesecurity.ucs.credential.entity.UcsKeyStoreProvider
import com.raltatia.sdk.api.models.AssistantAnalysisResult
import com.vorlonsoft.android.rate.DialogManager

import io.reactivex.rxjava3.functions.Consumer

import `j$`.util.Objects

import java.security.cert.Certificate
import java.util.ArrayList
import java.util.HashMap

import kotlin.reflect.KClass
import kotlin.time.Clock
import kotlin.time.Instant

import kotlinx.io.internal._Utf8Kt

import okio.Path
import okio.internal.ResourceFileSystem

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.MDC

class TrafficKeyUtils(@JvmField val classId: Int) : TrafficStatsProvider,
		NrStateResolver, DialogManager.Factory,
		Consumer<Any>, Clock {

	constructor(other: TrafficKeyUtils, classId: Int) : this(classId)

	constructor(config: SdkConfig, timeProvider: TimeProvider) : this(18)

	override fun getUidTotalBytes(uid: Int): Long {
		return TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid)
	}

	override fun getTotalTxBytes(): Long {
		return TrafficStats.getTotalTxBytes()
	}

	override fun getServiceStateCode(serviceState: ServiceState): Int? {
		return null
	}

	override fun accept(any: Any) {
	}

	override fun toString(): String {
		return when (classId) {
			25 -> "EmptyConsumer"
			else -> super.toString()
		}
	}

	fun getContextual(kClass: KClass<*>, typeArgumentsSerializers: List<*>) {
	}

	override fun getTotalRxBytes(): Long {
		return TrafficStats.getTotalRxBytes()
	}

	override fun getTrafficBytes(dataInterface: DataInterface, dataDirection: DataDirection, dataUnit: DataUnit): Long? {
		when (dataInterface) {
			DataInterface.CELL -> {
				when (dataDirection) {
					DataDirection.TX -> {
						return when (dataUnit) {
							DataUnit.BYTES -> TrafficStats.getMobileTxBytes()
							DataUnit.PACKETS -> TrafficStats.getMobileTxPackets()
							DataUnit.DROPPED -> 0L
							else -> throw NoWhenBranchMatchedException()
						}
					}
					DataDirection.RX -> {
						return when (dataUnit) {
							DataUnit.BYTES -> TrafficStats.getMobileRxBytes()
							DataUnit.PACKETS -> TrafficStats.getMobileRxPackets()
							DataUnit.DROPPED -> 0L
							else -> throw NoWhenBranchMatchedException()
						}
					}
					else -> throw NoWhenBranchMatchedException()
				}
			}
			DataInterface.WIFI -> {
				when (dataDirection) {
					DataDirection.TX -> {
						return when (dataUnit) {
							DataUnit.BYTES -> TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes()
							DataUnit.PACKETS -> TrafficStats.getTotalTxPackets() - TrafficStats.getMobileTxPackets()
							DataUnit.DROPPED -> 0L
							else -> throw NoWhenBranchMatchedException()
						}
					}
					DataDirection.RX -> {
						return when (dataUnit) {
							DataUnit.BYTES -> TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes()
							DataUnit.PACKETS -> TrafficStats.getTotalRxPackets() - TrafficStats.getMobileRxPackets()
							DataUnit.DROPPED -> 0L
							else -> throw NoWhenBranchMatchedException()
						}
					}
					else -> throw NoWhenBranchMatchedException()
				}
			}
			else -> throw NoWhenBranchMatchedException()
		}
	}

	override fun getUidRxBytes(uid: Int): Long {
		return TrafficStats.getUidRxBytes(uid)
	}

	override fun getUidTxBytes(uid: Int): Long {
		return TrafficStats.getUidTxBytes(uid)
	}

	override fun now(): Instant {
		return Instant.fromEpochMilliseconds(System.currentTimeMillis())
	}

	companion object {
		private const val ALIAS_ROOT_KEY = "ucs_ec_alias_rootKey"

		@JvmField
		var keyManager: ECKeyStoreKeyManager? = null
		@JvmField
		val emptyConsumer: TrafficKeyUtils = TrafficKeyUtils(1)
		@JvmField
		val lock = Any()
		@JvmField
		var instance: TrafficKeyUtils? = null

		// Keeps the current manager when it already uses the mode requested for this provider.
		@JvmStatic
		fun initKeyManager(ucsKeyStoreProvider: UcsKeyStoreProvider) {
			val cb: WindowInsetsAnimationCompat.Callback? = keyManager
			if (cb != null) {
				if (cb.mDispatchMode == when {
						TextUtils.equals(
							ucsKeyStoreProvider.name,
							"AndroidKeyStore"
						) -> 1
						else -> 2
					}
				) return
			}
			keyManager =
				ECKeyStoreKeyManager(
					when {
						TextUtils.equals(
							ucsKeyStoreProvider.name,
							"AndroidKeyStore"
						) -> 1
						else -> 2
					}
				)
		}

		// Skips compiled class files.
		@JvmStatic
		fun keepPath(path: Path): Boolean {
			return !path.name.endsWith(".class", ignoreCase = true)
		}

		@JvmStatic
		fun removeBase(path: Path, base: Path): Path {
			return ResourceFileSystem.ROOT.resolve(path.bytes.utf8().removePrefix(base.bytes.utf8()).replace('\\', '/'))
		}

		@JvmStatic
		fun forStateType(stateType: StateType): StateReceiver = when (stateType) {
			StateType.SCREEN_STATE -> SimpleStateReceiver(0)
			StateType.RADIO_STATE -> SimpleStateReceiver(1)
			StateType.POWER_STATE -> SimpleStateReceiver(2)
			StateType.DEVICE_SHUTDOWN -> SimpleStateReceiver(3)
			StateType.WIFI_SCAN -> SimpleStateReceiver(4)
			StateType.BATTERY_STATE -> SimpleStateReceiver(5)
			else -> throw NoWhenBranchMatchedException()
		}

		@JvmStatic
		fun toJsonString(list: ArrayList<WifiInfoElement>): String {
			val jSONArray = JSONArray()
			for (element in list) {
				val jSONObject = JSONObject()
				jSONObject.put("wf_info_element_id", element.id)
				jSONObject.put("wf_info_element_ext", element.ext)
				jSONObject.put("wf_info_element_encoded_bytes", element.encodedBytes)
				jSONArray.put(jSONObject)
			}
			val str = jSONArray.toString()
			return str
		}

		@JvmStatic
		fun logError(e: Exception, message: String) {
		}

		@JvmStatic
		@Throws(JSONException::class)
		fun parseRules(jsonArray: JSONArray): ArrayList<FieldRule> {
			val result = arrayListOf<FieldRule>()
			for (i in 0 until jsonArray.length()) {
				result.add(jsonArray.getJSONObject(i)?.let { jsonObject ->
					FieldRule(
						fieldName = jsonObject.getString("name"),
						op = jsonObject.getString("op"),
						expectedValue = jsonObject.get("expected_value")
					)
				} ?: continue)
			}
			return result
		}

		@JvmStatic
		fun putItagUrls(jSONArray: JSONArray, hashMap: HashMap<Int, String>) {
			for (i in 0 until jSONArray.length()) {
				try {
					val jSONObject = jSONArray.getJSONObject(i)
					val i1 = jSONObject.getInt("itag")
					val string = jSONObject.getString("url")
					hashMap.put(Integer.valueOf(i1), string)
				} catch (unused: JSONException) {
				}
			}
		}

		@JvmStatic
		@Throws(JSONException::class)
		fun rulesToJson(list: List<FieldRule>): JSONArray {
			val jSONArray = JSONArray()
			for (rule in list) {
				val jSONObject = JSONObject()
				jSONObject.put("name", rule.fieldName)
				jSONObject.put("op", rule.op)
				var obj: Any? = rule.expectedValue
				if (obj == null) {
					obj = JSONObject.NULL
				}
				jSONObject.put("expected_value", obj)
				jSONArray.put(jSONObject)
			}
			return jSONArray
		}

		@JvmStatic
		@Throws(JSONException::class)
		fun toJson(recipe: AnalysisRecipe): JSONObject {
			val jSONObject = JSONObject()
			val str = recipe.name
			val list = recipe.orRules
			jSONObject.put("recipe_name", str)
			jSONObject.put("type", recipe.type)
			val jSONObject2 = JSONObject()
			val list2 = recipe.andRules
			if (!list2.isEmpty()) {
				jSONObject2.put("AND", rulesToJson(list2))
			}
			if (!list.isEmpty()) {
				jSONObject2.put("OR", rulesToJson(list))
			}
			jSONObject.put("field_rules", jSONObject2)
			jSONObject.put("analysis_result", recipe.analysisResult.toJsonObject())
			return jSONObject
		}

		@JvmStatic
		fun allTriggersMatch(task: ScheduledTask, list: List<TaskTrigger>): Boolean {
			task.describe()
			for (g in list) {
				if (!g.matches(task)) {
					Objects.toString(g.triggerType())
					return false
				}
			}
			return true
		}
	}

	@Throws(UcsKeyStoreException::class)
	fun ensureRootKey() {
		try {
			if (keyManager!!.hasAlias(ALIAS_ROOT_KEY)) {
				UtilsKt.i("KeyStoreManager", "the alias exists")
				return
			}
			try {
				keyManager!!.generate(KeyGenerateParam(ALIAS_ROOT_KEY, 256, 2))
			} catch (e: KfsException) {
				UtilsKt.e("KeyStoreManager", "generateKeyPair failed, ${e.message}")
				throw UcsKeyStoreException("generateKeyPair failed , exception ${e.message}")
			}
		} catch (e: KfsException) {
			UtilsKt.e("KeyStoreManager", "containsAlias failed, ${e.message}")
			throw UcsKeyStoreException("containsAlias failed , exception ${e.message}")
		}
	}

	@Throws(UcsKeyStoreException::class)
	fun getRootKeyCertificateChain(): Array<Certificate>? {
		try {
			return keyManager!!.getCertificateChain(ALIAS_ROOT_KEY)
		} catch (e: KfsException) {
			UtilsKt.e("KeyStoreManager", "getCertificateChain failed, ${e.message}")
			throw UcsKeyStoreException("getCertificateChain failed , exception ${e.message}")
		}
	}

	@Throws(JSONException::class)
	fun parseRecipes(jsonArray: JSONArray?, defaultConfig: RecipeConfig): RecipeConfig {
		if (jsonArray == null) return defaultConfig
		val list = arrayListOf<AnalysisRecipe>()
		for (i in 0 until jsonArray.length()) {
			val jSONObject = jsonArray.getJSONObject(i)
			val result = try {
				val str = jSONObject.getString("recipe_name")
				val str2 = jSONObject.getString("type")
				val jSONObject2 = jSONObject.getJSONObject("field_rules")
				val andRules = if (jSONObject2.has("AND")) parseRules(
					jSONObject2.getJSONArray("AND")
				) else emptyList()
				val list3 = if (jSONObject2.has("OR")) parseRules(
					jSONObject2.getJSONArray("OR")
				) else emptyList()
				val body = jSONObject.getJSONObject("analysis_result").toString()
				val assistantAnalysisResult: AssistantAnalysisResult? = if (body.isNotBlank()) {
					try {
						val resultJson = JSONObject(body)
						_Utf8Kt.fromJsonObject(resultJson)
					} catch (e: Exception) {
						MDC.stackTraceToString(e)
						null
					}
				} else null
				if (assistantAnalysisResult != null) {
					AnalysisRecipe(str2, str, andRules, list3, assistantAnalysisResult)
				} else null
			} catch (unused: Exception) {
				null
			}
			if (result != null) {
				list.add(result)
			}
		}
		return RecipeConfig(list)
	}

	fun parseStreamUrls(string: String?): HashMap<Int, String> {
		val hashMap = HashMap<Int, String>()
		if (string != null && !TextUtils.isEmpty(string)) {
			val jSONObject = try {
				JSONObject(string)
			} catch (unused: JSONException) {
				JSONObject()
			}
			val jSONObject2 = try {
				jSONObject.getJSONObject("streamingData")
			} catch (unused2: JSONException) {
				JSONObject()
			}
			val jSONArray: JSONArray = try {
				jSONObject2.getJSONArray("formats")
			} catch (unused3: JSONException) {
				JSONArray()
			}
			putItagUrls(jSONArray, hashMap)
			val jSONArray2: JSONArray = try {
				jSONObject2.getJSONArray("adaptiveFormats")
			} catch (unused4: JSONException) {
				JSONArray()
			}
			putItagUrls(jSONArray2, hashMap)
			var str: String? = null
			val string2: String? = try {
				jSONObject2.getString("dashManifestUrl")
			} catch (unused5: JSONException) {
				null
			}
			if (string2 != null && string2.isNotEmpty()) {
				hashMap[-999] = string2
			}
			try {
				str = jSONObject2.getString("hlsManifestUrl")
			} catch (unused6: JSONException) {
			}
			if (str != null && str.isNotEmpty()) {
				hashMap[-998] = str
			}
		}
		return hashMap
	}

}
