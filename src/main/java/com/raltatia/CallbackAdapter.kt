package com.raltatia

import android.location.LocationManager
import android.net.wifi.ScanResult
import android.text.TextUtils

import androidx.compose.animation.core.Animation

import coil3.util.UtilsKt

import com.huawei.hms.framework.network.grs.GrsClient
import com.huawei.hms.location.entity.activity.ActivityRecognitionResult
import com.huawei.hms.locationSdk.`l1$$ExternalSyntheticLambda2`
import com.huawei.location.activity.RiemannSoftArService
import com.huawei.location.base.activity.callback.ARCallback
import com.huawei.location.cache.Vw
import com.huawei.location.lite.common.config.ConfigManager
import com.huawei.location.lite.common.http.HttpClientReal
import com.huawei.location.lite.common.http.SubmitEx
import com.huawei.location.lite.common.http.interceptor.AGCInterceptor
import com.huawei.location.lite.common.http.interceptor.UcsAuthInterceptor
import com.huawei.location.lite.common.http.request.BaseRequest
import com.huawei.location.lite.common.log.LogLocation
import com.huawei.location.lite.common.report.ReportBuilder
import com.huawei.location.lite.common.report.Tracker
import com.huawei.location.lite.common.util.ExecutorUtil.ExecutorsHolder
import com.huawei.location.nlp.api.yn
import com.huawei.location.nlp.scan.E5
import com.huawei.location.nlp.scan.LW
import com.huawei.location.nlp.scan.wifi.FB
import com.huawei.secure.android.common.ssl.SSLUtil
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew
import com.huawei.wisesecurity.ucs.common.exception.UcsException
import com.huawei.wisesecurity.ucs_credential.p

import `j$`.util.DesugarCollections

import java.lang.reflect.InvocationTargetException
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import kotlin.text.CharsKt__CharKt
import kotlin.text.UStringsKt

import kotlinx.datetime.TimeZoneKt

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CallbackAdapter : ARCallback, FB.yn, p, EventLogger2, Listener, BackgroundTask,
    UdpPingTest.UdpTestListener {
    @JvmField
    var classId = 0;
    @JvmField
    var target : Any? = null;

    constructor(classId: Int) {
        this.classId = classId;
    }

    constructor(classId: Int, target: Any?) {
        this.classId = classId;
        this.target = target;
    }

    constructor() : this(run {
        UStringsKt.getContext();
        HttpClientOptions(1)
    })

    constructor(udpConfigItemMapper: UdpConfigItemMapper, marker: DefaultExecutionPolicy?) {
        this.classId = 29;
        this.target = udpConfigItemMapper;
    }

    constructor(serverResponseTestServerConfigMapper: JsonConfigMapper, marker: DefaultExecutionPolicy?) {
        this.classId = 23;
        this.target = serverResponseTestServerConfigMapper;
    }

    constructor(crossTaskDelayConfigJsonMapper: JsonConfigMapper, marker: DefaultExecutionPolicy?, flag: Byte) {
        this.classId = 26;
        this.target = crossTaskDelayConfigJsonMapper;
    }

    constructor(serviceLocator: SdkContainer) {
        this.classId = 24;
        this.target = serviceLocator;
    }

    constructor(scheduleSpec: ScheduleSpec) {
        this.classId = 18;
        val interval = scheduleSpec.interval as Int?
        // Intervals longer than one hour get their own policy
        this.target = if ((interval ?: 0) >= 3600001) TaskExecutionPolicy(2)
        else if (scheduleSpec.isRepeating()) TaskExecutionPolicy(3) else DefaultExecutionPolicy(10);
    }

    constructor(binderRegistry: BinderRegistry) {
        this.classId = 25;
        this.target = binderRegistry;
    }

    constructor(options: HttpClientOptions) {
        this.classId = 3;
        val real = HttpClientReal()
        val enableInterceptors = options.enableInterceptors
        val addAgcInterceptor = options.addAgcInterceptor
        val addUcsAuthInterceptor = options.addUcsAuthInterceptor
        real.interceptors = options.interceptors as ArrayList<Interceptor>?
        if (real.interceptors == null) {
            real.interceptors = ArrayList(8)
        }
        this.target = real;
        if (enableInterceptors) {
            val interceptors = real.interceptors
            interceptors.add(AGCInterceptor(2))
            if (addUcsAuthInterceptor) {
                val interceptor = UcsAuthInterceptor()
                interceptor.requestTimes = 0
                interceptors.add(interceptor)
            }
            if (addAgcInterceptor) {
                interceptors.add(AGCInterceptor(0))
            }
        }
        LogLocation.d();
        val builder = OkHttpClient.Builder().connectionPool(HttpClientReal.CONNECTION_POOL)
            .retryOnConnectionFailure(false)
            .protocols(DesugarCollections.unmodifiableList(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1)))
        val timeout = 10000L
        val unit = TimeUnit.MILLISECONDS
        builder.readTimeout(timeout, unit)
        builder.writeTimeout(timeout, unit)
        builder.connectTimeout(timeout, unit)
        try {
            builder.sslSocketFactory(
                SecureSSLSocketFactoryNew.getInstance(UStringsKt.getContext(), SecureRandom()),
                SSLUtil.getInstance(UStringsKt.getContext())
            )
        } catch (e: Exception) {
            LogLocation.e("HttpClientReal", "init ssl socket factory failed");
        }
        real.httpClient = builder.build()
    }

    override fun run() {
        when (classId) {
            19 -> {
                try {
                    ((target as PrefsHolder).store as KeyValueStore).remove("app_metadata")
                } catch (e: Exception) {
                }
            }

            else -> (target as SdkContainer).commandDispatcher().dispatch(TriggerKind.RESCHEDULE_TASK_COMMAND_TRIGGER)
        }
    }

    fun reportErrorCode(errorcode: String) {
        val builder = (target as ReportBuilder);
        builder.setErrorCode(errorcode);
        builder.setCostTime();
        Tracker.getInstance().onMaintEvent(builder);
        Tracker.getInstance().onOperationEvent(builder);
    }

    fun reportResult(msg: String) {
        val builder = (target as ReportBuilder);
        builder.setResult(msg);
        builder.setCostTime();
        Tracker.getInstance().onMaintEvent(builder);
        Tracker.getInstance().onOperationEvent(builder);
        builder.setCallTime();
    }

    fun requestLocation(vw: Vw) {
        if (vw.yn == null) {
            LogLocation.i("NLPProvider", "locationRequest is invalid");
            return
        }
        LogLocation.i("NLPProvider", "requestLocation, LocationRequest is " + vw.yn.locationRequest.toString());
        val r = (target as ServiceDispatcher);
        val yn1 = vw.yn;
        val d = vw.Vw;
        synchronized(r) {
            if (yn1 == null || d == null) {
                LogLocation.e("NativeNetworkProvider", "requestLocationFromNative, illegal argument");
                return;
            }
            var s = "";
            val locationRequest = yn1.locationRequest
            if (locationRequest != null) {
                val priority = locationRequest.priority
                if (priority == 100 || priority == 102 || priority == 104 || priority == 300 || priority == 400) {
                    s = "network";
                }
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                val interval = locationRequest.interval
                val min = Math.min(interval, java.lang.Long.MAX_VALUE)
                val min1 = Math.min(locationRequest.smallestDisplacement, java.lang.Float.MAX_VALUE)
                var nativeError = "requestLocationByNative ClassNotFoundException"
                var otherError = "requestLocationByNative SecurityException"
                try {
                    r.requestLocationByNative(d, locationRequest, s, min, min1)
                    return;
                } catch (e: ClassNotFoundException) {
                } catch (e: IllegalAccessException) {
                    nativeError = "requestLocationByNative IllegalAccessException"
                } catch (e: InstantiationException) {
                    nativeError = "requestLocationByNative InstantiationException"
                } catch (e: NoSuchMethodException) {
                    nativeError = "requestLocationByNative NoSuchMethodException"
                } catch (e: InvocationTargetException) {
                    nativeError = "requestLocationByNative InvocationTargetException"
                } catch (e: SecurityException) {
                    LogLocation.e("NativeNetworkProvider", otherError);
                    return;
                } catch (e: Exception) {
                    otherError = "requestLocationByNative other exception"
                    LogLocation.e("NativeNetworkProvider", otherError);
                    return;
                }
                // Reflection failed, fall back to the plain provider request
                LogLocation.e("NativeNetworkProvider", nativeError);
                r.requestLocationByManager(s, min, min1, d)
                return;
            } else {
                LogLocation.e("NativeNetworkProvider", "requestLocationFromNative, illegal argument");
                return;
            }
        }
    }

    override fun a(): String {
        return this.getGrsUrl("CDN") + "tsms/ucscomponent/ucscomponent.jws";
    }

    override fun `a$1`(): String {
        return this.getGrsUrl("HA");
    }

    override fun b(): String {
        return this.getGrsUrl("ROOT") + "/tsms/v2/credentials";
    }

    fun getGrsUrl(str: String): String {
        val synGetGrsUrl = (target as GrsClient).synGetGrsUrl("com.huawei.tsms", str);
        UtilsKt.i("InnerGrsUrlImpl", "synGetGrsUrl : {0}", synGetGrsUrl);
        return synGetGrsUrl;
    }

    fun newSubmit(baseRequest: BaseRequest): SubmitEx {
        return SubmitEx(baseRequest, (this.target as HttpClientReal));
    }

    fun removeLocationRequest(vw: Vw) {
        val d = vw.Vw
        if (d != null) {
            val r = (target as ServiceDispatcher);
            synchronized(r) {
                var s = "removeUpdates, IllegalArgumentException"
                try {
                    (r.locationManager as LocationManager).removeUpdates(d)
                    return@synchronized
                } catch (e: IllegalArgumentException) {
                } catch (e2: SecurityException) {
                    s = "removeUpdates, SecurityException"
                } catch (e3: Exception) {
                    s = "removeUpdates, other exception"
                }
                LogLocation.e("NativeNetworkProvider", s);
            }
        }
        if (vw.yn != null) {
            yn.yn().yn(vw.yn);
        }
    }

    override fun onFailure(th: TestError?) {
        val job = (target as UdpTestJob);
        if (th != null && job.isReportingProgress) {
            val event = UdpTestJob.buildPacketEvent(job, true, th);
            val listener = job.listener
            if (listener != null) {
                listener.logErrorWithPayload(job.jobName, event);
            }
        }
    }

    override fun onComplete2(xai: TestResult) {
        xai.toString();
        val job = (target as UdpTestJob);
        val testHistory = job.testHistory
        val verificationResults = job.verificationResults
        val verificationVersion = job.udpConfigItem.verificationVersion
        // Compute per-packet verification results
        if (verificationVersion != null && verificationVersion == 2) {
            val sentPackets = xai.packetPayloadsSent
            val receivedPackets = xai.packetPayloadsReceived

            // Fall back to SHA256 when no algorithm matches the configured code
            val algoCode = job.udpConfigItem.verificationPacketEncryption
            val digest = DigestAlgorithm.entries.firstOrNull { it.code == algoCode && algoCode != null }
                ?: DigestAlgorithm.SHA256
            digest.name

            for (sentPacket in sentPackets) {
                val receivedPacket = receivedPackets.firstOrNull { it.sequenceNumber == sentPacket.sequenceNumber }
                val code = when {
                    receivedPacket == null -> -1
                    receivedPacket.status == 2 -> {
                        val ok = job.payloadVerifier.verify(sentPacket.payload, receivedPacket.payload, digest)
                        if (ok) 1 else 0
                    }
                    else -> -2
                }
                verificationResults.add(code)
            }

            verificationResults.toString()
        }
        val strResult = if (verificationResults.isNotEmpty()) {
            Arrays.toString(verificationResults.toIntArray())
        } else {
            null
        }

        val resultId = job.resultId();
        val taskId = job.taskId;
        val jobName = job.jobName;
        val taskName = job.taskName;
        val dataEndpoint = job.dataEndpoint;
        val currentTimeMillis: Long = System.currentTimeMillis();
        val packetsSentCount = xai.packetsSentCount
        val packetsReceivedCount = xai.packetsReceivedCount
        val packetsDiscardedCount = xai.packetsDiscardedCount
        val lossRatio = xai.lossRatio
        val remoteAddress = xai.remoteAddress
        val testServerName = xai.testServerName
        val sentTimestamps = Arrays.toString(xai.sentTimestamps)
        val receivedTimestamps = Arrays.toString(xai.receivedTimestamps)
        val isBackgroundTest = job.isBackgroundTest
        val testSettingsJson = job.testSettings.toJson()
        val eventsJson = xai.eventsJson
        val configuredVersion = job.udpConfigItem.verificationVersion
        job.result = UdpResult(resultId, taskId, taskName, jobName, dataEndpoint, currentTimeMillis,
            packetsSentCount, packetsReceivedCount, packetsDiscardedCount, lossRatio, null, remoteAddress,
            testServerName, sentTimestamps, receivedTimestamps, null, isBackgroundTest, testSettingsJson,
            eventsJson!!, strResult, configuredVersion);

        // Remember the test server and remote address for this task
        testHistory.saveLastTestServer(job.taskId, xai.testServerName);
        testHistory.saveLastRemoteAddress(job.taskId, xai.remoteAddress);

        job.result.toString();
    }

    override fun onError(th: TestError?) {
        when (classId) {
            11 -> {
                th.toString();
                (target as UdpPingTest).listener.onError(th);
            }

            else -> {
                val job = (target as UdpTestJob);
                if (job.isReportingProgress) {
                    val event = UdpTestJob.buildPacketEvent(job, false, th);
                    val listener = job.listener
                    if (listener != null) {
                        listener.logErrorWithPayload(job.jobName, event);
                    }
                }
            }

        }
    }

    override fun onActivityRecognition(activityRecognitionResult: ActivityRecognitionResult) {
        val vw = (target as com.huawei.location.activity.model.Vw);
        val probableActivities = activityRecognitionResult.probableActivities;
        if (probableActivities == null) {
            LogLocation.e("ATProvider", "detectedActivities is null.");
            return
        }
        // Pick the most confident activity, skipping type 2
        var i = -1
        var i2 = -1
        for (detectedActivity in probableActivities) {
            if (detectedActivity.type != 2 && detectedActivity.confidence > i2) {
                i = detectedActivity.type
                i2 = detectedActivity.confidence
            }
        }

        CharsKt__CharKt.yn(Animation.m(i, " GET NEW RESULT : ", " currentStatus is : "), vw.Vw, "ATProvider");
        vw.FB = i;
        if (vw.Vw == -2) {
            vw.Vw = i
            LogLocation.i("ATProvider", "report \uff01  statu is : " + vw.Vw + " inOrOut is : 1");
            RiemannSoftArService.getInstance().onStatusChanged(i, 1);
        } else if (i == vw.Vw) {
            if (vw.dC != 0) {
                vw.zp++;
                if (vw.zp >= 10) {
                    vw.dC = 0;
                    vw.E5 = 0;
                    vw.d2 = 0;
                    vw.zp = 0;
                }
                return
            }
            return
        } else {
            vw.E5++;
            vw.dC = 1;
            if (vw.LW == -2 || vw.LW == -1) {
                vw.LW = i;
            } else {
                if (vw.E5 == 10 && vw.Vw != -1) {
                    val int2 = vw.Vw;
                    LogLocation.i(
                        "ATProvider",
                        "report \uff01  statu is : " + vw.Vw + " inOrOut is : 2"
                    );
                    RiemannSoftArService.getInstance().onStatusChanged(int2, 2);
                    vw.Vw = -1;
                }
                if (vw.FB == vw.LW) {
                    vw.d2++;
                } else {
                    vw.LW = vw.FB;
                    vw.d2 = 1;
                }
                if (vw.d2 >= 10) {
                    vw.dC = 0;
                    vw.E5 = 0;
                    vw.d2 = 0;
                    vw.zp = 0;
                    vw.Vw = vw.LW;
                    val int3 = vw.Vw;
                    vw.LW = -1;
                    LogLocation.i("ATProvider", "report \uff01  statu is : " + vw.Vw + " inOrOut is : 1");
                    RiemannSoftArService.getInstance().onStatusChanged(int3, 1);
                }
            }
        }
    }

    override fun yn() {
        when (classId) {
            4 -> {
                if (!(target as yn).oc) {
                    LogLocation.i("NLPClient", "isCacheAvailable is false, do request");
                    ExecutorsHolder.INSTANCE.execute(`l1$$ExternalSyntheticLambda2`(4, this));
                }
            }

            else -> {
                LogLocation.i("WifiAndCell", "wifi scan fail, code is 10000");
                val scanTask = target as E5
                if (com.huawei.location.nlp.scan.LW.hasMessages(-1)) {
                    com.huawei.location.nlp.scan.LW.removeMessages(-1);
                    com.huawei.location.nlp.scan.LW.sendEmptyMessage(-1);
                }
            }
        }
    }

    override fun logError(jobName: String) {
        val wuq = (target as ParentJob);
        val now = System.currentTimeMillis();
        val entries = arrayOf(JobEventLog.Entry(now, "ABSOLUTE_TIME"), JobEventLog.Entry(jobName, "JOB_NAME"));
        wuq.eventRecorder.record("CHILD_JOB_START", entries, wuq.eventContext());
    }

    override fun logMessage(jobName: String, error: String) {
        val wuq = (target as ParentJob);
        val now = System.currentTimeMillis();
        val entries = arrayOf(JobEventLog.Entry(now, "ABSOLUTE_TIME"), JobEventLog.Entry(jobName, "JOB_NAME"),
            JobEventLog.Entry(error, "JOb_ERROR"));
        wuq.eventRecorder.record("CHILD_JOB_ERROR", entries, wuq.eventContext());
    }

    override fun logEventWithPayload(jobName: String, result: EventPayload?) {
        result.toString();
        val wuq = (target as ParentJob);
        (wuq.childJobResults as LinkedHashMap<String, EventPayload?>).put(jobName, result);
        val now = System.currentTimeMillis();
        val entries = arrayOf(JobEventLog.Entry(now, "ABSOLUTE_TIME"), JobEventLog.Entry(jobName, "JOB_NAME"));
        wuq.eventRecorder.record("CHILD_JOB_COMPLETE", entries, wuq.eventContext());
    }

    override fun logEvent(jobName: String) {
        val wuq = (target as ParentJob);
        val now = System.currentTimeMillis();
        val entries = arrayOf(JobEventLog.Entry(now, "ABSOLUTE_TIME"), JobEventLog.Entry(jobName, "JOB_NAME"));
        wuq.eventRecorder.record("CHILD_JOB_STOP", entries, wuq.eventContext());
    }

    override fun logErrorWithPayload(jobName: String, result: EventPayload) {
        result.toString();
        val listener = (target as ParentJob).listener;
        if (listener != null) {
            listener.logErrorWithPayload(jobName, result);
        }
    }

    override fun yn(list: List<ScanResult>) {
        if (list.isEmpty()) {
            LogLocation.e("WifiAndCell", "wifi scan success, scanResultList is empty");
            return
        }

        LogLocation.i("WifiAndCell", "wifi scan success, scanResultList size is " + list.size);
        val scanTask = target as E5
        val pair = LW.yn(list);
        val list2 = pair.second;
        if (list2.size < 1) {
            LogLocation.e("WifiAndCell", "handlerWifiScanResult, filterResult is empty");
            return
        }
        if (LW.yn(
                list2,
                com.huawei.location.nlp.logic.yn.dC().LW
            )
        ) {
            LogLocation.e("WifiAndCell", "The Wi-Fi scanning result is the same as that in the cache.");
            return
        }
        val cache = com.huawei.location.nlp.logic.yn.dC();
        cache.dC = pair.first;
        cache.LW = pair.second;
        if (com.huawei.location.nlp.scan.LW.hasMessages(-1)) {
            com.huawei.location.nlp.scan.LW.removeMessages(-1);
            scanTask.zp = false;
            scanTask.yn.yn();
        }
    }

    fun onPacketListReady(packets: ArrayList<TestError>) {
        packets.size;
        packets.toString();
        Collections.reverse(packets);
        val aqe = (target as UdpPingTest);
        aqe.receivedRecords = ArrayList(packets)
        for (packet in packets) {
            val index = aqe.testConfig.roundCount * packet.sequenceNumber + packet.roundIndex
            aqe.receiveTimesNs[index] = packet.receivedTimeNs;
        }
        aqe.readyLatch.countDown();
    }

    fun parseTestConfig(
        jSONObject: JSONObject?,
        serverResponseTestConfig: ServerResponseTestConfig
    ): ServerResponseTestConfig {
        if (jSONObject == null) {
            return serverResponseTestConfig;
        }
        try {
            val mapper = target as JsonConfigMapper
            val jsonArray = jSONObject.getJSONArray("test_servers")
            val testServers = mapper.fromJsonArray(jsonArray)
            val packetSizeBytes = JsonArrayConverter.getIntOrNull(jSONObject, "packet_size_bytes")
                ?: serverResponseTestConfig.packetSizeBytes
            val packetCount = JsonArrayConverter.getIntOrNull(jSONObject, "packet_count")
                ?: serverResponseTestConfig.packetCount
            val timeoutMs = JsonArrayConverter.getLongOrNull(jSONObject, "timeout_ms")
                ?: serverResponseTestConfig.timeoutMs
            val packetDelayMs = JsonArrayConverter.getIntOrNull(jSONObject, "packet_delay_ms")
                ?: serverResponseTestConfig.packetDelayMs
            val port = JsonArrayConverter.getIntOrNull(jSONObject, "port")
                ?: serverResponseTestConfig.port
            val testServerDefault = JsonArrayConverter.getStringOrNull(jSONObject, "test_server_default")
                ?: serverResponseTestConfig.testServerDefault
            val randomizePayload = JsonArrayConverter.getBooleanOrNull(jSONObject, "randomize_payload")
                ?: serverResponseTestConfig.randomizePayload
            val verificationVersion = JsonArrayConverter.getIntOrNull(jSONObject, "verification_version")
                ?: serverResponseTestConfig.verificationVersion
            val verificationPacketsToSend = JsonArrayConverter.getIntOrNull(jSONObject, "verification_packets_to_send")
                ?: serverResponseTestConfig.verificationPacketsToSend
            val verificationPacketsSpacing = JsonArrayConverter.getIntOrNull(jSONObject, "verification_packets_spacing")
                ?: serverResponseTestConfig.verificationPacketsSpacing
            val verificationPacketEncryption = JsonArrayConverter.getIntOrNull(jSONObject, "verification_packet_encryption")
                ?: serverResponseTestConfig.verificationPacketEncryption
            return ServerResponseTestConfig(
                testServers,
                packetSizeBytes,
                packetCount,
                timeoutMs,
                packetDelayMs,
                port,
                testServerDefault,
                randomizePayload,
                verificationVersion,
                verificationPacketsToSend,
                verificationPacketsSpacing,
                verificationPacketEncryption
            )
        } catch (e: Exception) {
            return serverResponseTestConfig;
        }
    }

    override fun toString(): String {
        when (classId) {
            9 -> {
                val objArr = target as Array<Certificate>;
                try {
                    val jSONObject = JSONObject();
                    val jSONArray = JSONArray();
                    jSONObject.put("alg", "PS256");
                    jSONObject.put("cty", "AndroidKS");
                    for (i in 0 until if (objArr.size > 3) 3 else objArr.size) {
                        val certificate = objArr[i];
                        jSONArray.put(TimeZoneKt.base64EncodeToString(2, certificate.encoded));
                    }
                    jSONObject.put("x5c", jSONArray);
                    jSONObject.put(
                        "kid",
                        TimeZoneKt.base64EncodeToString(
                            10, JSONObject().put("len", 32).toString().toByteArray(StandardCharsets.UTF_8)
                        )
                    );
                    return TimeZoneKt.base64EncodeToString(10, jSONObject.toString().toByteArray(StandardCharsets.UTF_8));
                } catch (e: JSONException) {
                    UtilsKt.e("CredentialJws", "generate TAHeader exception: {0}", e.message);
                    return "";
                } catch (e2: UcsException) {
                    UtilsKt.e("CredentialJws", "generate TAHeader exception: {0}", e2.message);
                    return "";
                } catch (e3: CertificateEncodingException) {
                    UtilsKt.e("CredentialJws", "generate TAHeader exception: {0}", e3.message);
                    return ""
                }
            }

            else -> return super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun getGeoPositionType(): Int {
            val config = ConfigManager.Vw.yn.getConfig("geo_position_type")
            LogLocation.i("ScanTask", "getConfig, model is $config")
            var i = 0
            if (!TextUtils.isEmpty(config)) {
                try {
                    i = config!!.toInt()
                } catch (e: NumberFormatException) {
                    LogLocation.e("ScanTask", "scan model parse fail, NumberFormatException")
                }
            }
            LogLocation.i("ScanTask", "final model is $i")
            return i
        };
    }
}
