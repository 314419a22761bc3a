/*
 * Prepares and sends the HTTP requests of the location SDK through an interceptor whose behaviour
 * is chosen by classId. Mode 0 and the default mode each rebuild the BaseRequest taken from the
 * chain, adding headers or a query parameter, and pass it on through chain.proceed. Mode 1 does
 * not proceed: it turns the BaseRequest into an OkHttp request, runs it on the task's client and
 * wraps the reply in a ResponseAdapter. Mode 1 reports failures as OnErrorException or
 * OnFailureException carrying an ErrorCode. The default mode shares the cached
 * DeviceInfoUtil.model across calls, guarded by a lock on DeviceInfoUtil.
 */
package com.huawei.location.lite.common.http.interceptor

import android.os.Build
import android.text.TextUtils
import com.google.android.gms.wearable.internal.zzfx
import com.huawei.location.lite.common.agc.AGCManager
import com.huawei.location.lite.common.agc.AgcInfo
import com.huawei.location.lite.common.http.OkRequestTask
import com.huawei.location.lite.common.http.adapter.InterceptorAdapter
import com.huawei.location.lite.common.http.adapter.ResponseAdapter
import com.huawei.location.lite.common.http.adapter.ResponseBodyAdapter
import com.huawei.location.lite.common.http.exception.ErrorCode
import com.huawei.location.lite.common.http.exception.OnErrorException
import com.huawei.location.lite.common.http.exception.OnFailureException
import com.huawei.location.lite.common.http.request.BaseRequest
import com.huawei.location.lite.common.log.LogLocation
import com.huawei.location.lite.common.util.DeviceInfoUtil
import com.raltatia.TaskConfigRepository
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.TreeMap
import kotlin.text.UStringsKt
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okio.ByteString

/**
 * [classId] selects the behaviour: 0 adds the AGC token headers, 1 executes the request
 * over OkHttp, anything else adds the device and SDK headers.
 */
class AGCInterceptor(val classId: Int) : InterceptorAdapter{

    companion object {
        /**
         * Catches the NullPointerException and IllegalArgumentException that addHeader can throw,
         * logs them, and goes on, so a null or rejected key or value leaves that one header out
         * instead of failing the whole request.
         */
        @JvmStatic
        fun addHead(builder: BaseRequest, key: String?, value: String?) {
            try {
                builder.addHeader(key, value)
            } catch (e: NullPointerException) {
                LogLocation.d()
            } catch (e: IllegalArgumentException) {
                LogLocation.d()
            }
        }
    }

    override fun intercept(chain: TaskConfigRepository): ResponseAdapter {
        return when (classId) {
            0 -> {
                val baseRequest = chain.request as BaseRequest
                val agcInfo: AgcInfo? = AGCManager.getInstance().agcInfo
                // Without AGC info the request passes on unchanged; otherwise a copy made through
                // newBuilder gets expireTime, as its decimal string, and token.
                val newRequest = if (agcInfo == null) {
                    baseRequest
                } else {
                    val builder = baseRequest.newBuilder()
                    builder.addHeader("expireTime", agcInfo.expireTime().toString())
                    builder.addHeader("token", agcInfo.token())
                    builder.build()
                }
                chain.proceed(newRequest)
            }

            1 -> {
                // Taken before the request is built and sent, then stored as sentRequestAtMillis,
                // so the recorded span covers building as well as the network call.
                val now = System.currentTimeMillis()
                LogLocation.d()
                // Mode 1 needs the chain's task to be an OkRequestTask, because its httpClient
                // runs the call below; any other type fails this cast.
                val httpConfig = chain.task as OkRequestTask
                val baseRequest = chain.request as BaseRequest?

                val reqBuilder = Request.Builder()
                val okRequest = baseRequest?.run {
                    val mimeType = contentType
                    toString()
                    LogLocation.d()

                    val method = method
                    // Only POST gets a body, typed from the request's contentType or, when that is
                    // empty, from JSON in UTF-8; every other method is sent with a null body.
                    val okBody = when {
                        TextUtils.equals("POST", method) -> RequestBody.create(
                            if (!TextUtils.isEmpty(
                                    mimeType
                                )
                            )
                                MediaType.parse(mimeType!!)
                            else
                                MediaType.parse("application/json; charset=utf-8"),
                            ByteString.of(*body)
                        )

                        else -> null
                    }
                    // OkHttp throws IllegalArgumentException for a malformed URL or a method that
                    // does not fit its body, for example PUT with a null body; that becomes an
                    // OnErrorException built from code 10309, with apiCode as the code's decimal
                    // text and apiMsg as its message.
                    try {
                        reqBuilder.url(fullUrl).method(method, okBody)
                    } catch (e: IllegalArgumentException) {
                        val code = ErrorCode.valueOf(10309)
                        throw OnErrorException(code).apply {
                            apiCode = code.code.toString()
                            apiMsg = code.msg
                        }
                    }
                    val headers = heads
                    // Headers with a null or empty value are skipped; keys and values are cast to
                    // String.
                    headers.zza?.entries?.forEach { (key, value) ->
                        if (!TextUtils.isEmpty(value as CharSequence?)) {
                            reqBuilder.addHeader(key as String, value as String)
                        }
                    }
                    reqBuilder.build()
                }

                // execute() blocks the calling thread until the reply arrives, and any IOException
                // from the network goes straight up to the caller.
                val okResp =
                    httpConfig.httpClient.newCall(okRequest).execute()
                // A reply without a body is reported as an OnFailureException with code 10307.
                if (okResp.body() == null) {
                    throw OnFailureException(ErrorCode.valueOf(10307))
                }
                val body =
                    okResp.body() ?: throw OnFailureException(ErrorCode.valueOf(10300))
                val headers = zzfx(1)
                val okHeader = okResp.headers()
                val header = mutableMapOf<String, String>()
                // Flattens the OkHttp headers into one value per name; for a name with the values
                // "a" and then "b", the map ends up holding "b".
                okHeader.names().forEach {
                    val values = okHeader.values(it)
                    if (!values.isEmpty()) {
                        values.forEach { value ->
                            header[it] = value
                        }
                    }
                }
                headers.zza.putAll(header)
                // A missing media type becomes an empty string, and contentLength is what OkHttp
                // reports, which is -1 when the length is unknown.
                val okMediaType = body.contentType()
                val responseBody = ResponseBodyAdapter().also { b ->
                    b.contentType = okMediaType?.toString() ?: ""
                    b.contentLength = body.contentLength()
                    val stream: InputStream? = body.byteStream()
                    // A missing stream gives an empty body. An IOException partway through is
                    // logged and rethrown, and the stream is closed either way.
                    b.responseByte = if (stream == null) {
                        ByteArray(0)
                    } else {
                        try {
                            ByteArrayOutputStream().use { out ->
                                val buffer = ByteArray(4096)
                                while (true) {
                                    val read = stream.read(buffer)
                                    if (read == -1) {
                                        break
                                    }
                                    out.write(buffer, 0, read)
                                }
                                out.toByteArray()
                            }
                        } catch (e: IOException) {
                            LogLocation.d()
                            throw e
                        } finally {
                            try {
                                stream.close()
                            } catch (e: IOException) {
                                LogLocation.e("HttpUtils", "toByteArray close error")
                            }
                        }
                    }
                }

                // The URL is taken from the request that OkHttp attaches to the response, not from
                // the BaseRequest.
                ResponseAdapter().also {
                    it.body = responseBody
                    it.headers = headers
                    it.code = okResp.code()
                    it.message = okResp.message()
                    it.sentRequestAtMillis = now
                    it.receivedResponseAtMillis = System.currentTimeMillis()
                    it.url = okResp.request().url().toString()
                }
            }

            else -> {
                // Default mode: adds the device type, phone model, app id and a cleaned User-Agent
                // as headers, then the SDK version as a query parameter.
                val originalRequest = chain.request as BaseRequest
                val reqBuilder = originalRequest.newBuilder()
                addHead(
                    reqBuilder,
                    "X-Device-Type",
                    DeviceInfoUtil.getDeviceFeature(UStringsKt.getContext()).toString()
                )
                // Build.MODEL is read only while the cached model is empty; the class lock keeps
                // concurrent requests from filling the cache at the same time.
                val model = synchronized(DeviceInfoUtil::class.java) {
                    if (TextUtils.isEmpty(DeviceInfoUtil.model)) {
                        DeviceInfoUtil.model = Build.MODEL
                    }
                    DeviceInfoUtil.model
                }
                addHead(
                    reqBuilder,
                    "X-PhoneModel",
                    model
                )
                AGCManager.getInstance()
                addHead(
                    reqBuilder,
                    "appid",
                    AGCManager.getAppId()
                )
                val userAgentKey = "User-Agent"
                // Any User-Agent already in the builder's heads is dropped first, before the value
                // built below is added.
                val heads = reqBuilder.heads
                if (heads != null && !TextUtils.isEmpty(userAgentKey)) {
                    heads.zza.remove(userAgentKey)
                }
                val userAgent = System.getProperty("http.agent")
                // Non-printable characters are escaped as \uXXXX so the header stays valid ASCII
                val userAgentStr: String? =
                    if (TextUtils.isEmpty(userAgent)) {
                        ""
                    } else {
                        val sb = StringBuilder()
                        for (char in userAgent) {
                            if (char > '\u001F' && char < '\u007F') {
                                sb.append(char)
                            } else {
                                sb.append(String.format("\\u%04x", char.toInt()))
                            }
                        }
                        sb.toString()
                    }
                addHead(
                    reqBuilder,
                    "User-Agent",
                    userAgentStr.toString()
                )
                val key = "clientLiteSDKVersion"
                val value = 21600302.toString()
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    // The query map is created lazily as a TreeMap, so its keys stay sorted; a
                    // value already stored under this key is replaced.
                    if (reqBuilder.queryMap == null) {
                        reqBuilder.queryMap = TreeMap()
                    }
                    reqBuilder.queryMap[key] = value
                }
                // The rebuilt request goes on down the chain, and its response is returned
                // unchanged.
                chain.proceed(reqBuilder.build())
            }
        }
    }
}
