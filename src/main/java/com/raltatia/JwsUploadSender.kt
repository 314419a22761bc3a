/*
 * Uploads a batch of results and signs tokens. sendCompressedUpload serializes the batch to JSON,
 * GZIP-compresses it and optionally encrypts it. It then computes an uppercase hex HMAC-SHA256
 * over the exact body bytes with the session key and posts them with headers through a retrying
 * sender. buildSignedToken joins two JSON objects into a dot-separated three-part token signed
 * with an EC keystore key. The upload stores its batch in a field that onEvent later reads, so a
 * second upload before the first outcome arrives replaces the batch whose results get marked as
 * sent.
 */
package com.raltatia

import com.huawei.wisesecurity.kfs.crypto.signer.KfsSigner
import com.huawei.wisesecurity.kfs.crypto.signer.SignAlg
import com.huawei.wisesecurity.kfs.crypto.signer.ec.ECSigner
import com.huawei.wisesecurity.kfs.exception.KfsException
import com.huawei.wisesecurity.ucs.common.exception.UcsException
import com.huawei.wisesecurity.ucs.common.exception.UcsKeyStoreException
import java.io.ByteArrayOutputStream
import java.io.Serializable
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPOutputStream
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.datetime.base64EncodeToString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JwsUploadSender : HttpRequest.Listener {
    val endpoints: Any
    val unprotectedHeader: Any?
    var sentTasksRepository: Any? = null
    var uploadJobDataMapper: Any? = null
    /**
     * Starts at 5 in the no-argument constructor, grows by one on each successful outcome in
     * onEvent, and is written as "alg" into the token header.
     */
    var algorithmId: Int = 0
    var kekAlgorithm: Int = 0
    /**
     * Set by sendCompressedUpload and read by onEvent to find which result ids to mark as sent.
     */
    var batch: Any? = null
    /**
     * Incremented on every event in onEvent, whatever its type, and written as "akskVersion" in
     * the token header.
     */
    var akskVersion: Int = 0
    var payloadEncoder: Any? = null
    var contentType: Any? = null
    var hmacHeader: Any? = null
    var encryptor: Any? = null
    var signingAlgorithm: Any? = null
    var certificateChain: Serializable? = null
    var requestSender: Any? = null

    /**
     * Only the two JSON objects are created here. buildSignedToken casts certificateChain to an
     * array of certificates, so that field must be assigned before calling it.
     */
    constructor() {
        endpoints = JSONObject()
        unprotectedHeader = JSONObject()
        algorithmId = 5
    }

    /**
     * The request sender is built from the component's thread guard and key utils. onEvent later
     * casts unprotectedHeader back to PayloadEncryptor to reach the job status updater.
     */
    constructor(
        endpoints: CallbackAdapter,
        resultPayloadEncryptor: PayloadEncryptor?,
        sentTasksRepository: SentResultsRepository,
        uploadJobDataMapper: ScheduleConfigMapper,
        resultPayloadBuilder: ResultPayloadBuilder?,
        hmacHeader: TrafficKeyUtils,
        payloadEncryptor: PayloadEncryptor?,
        daggerComponent: ConfigBundle,
    ) {
        this.endpoints = endpoints
        unprotectedHeader = resultPayloadEncryptor
        this.sentTasksRepository = sentTasksRepository
        this.uploadJobDataMapper = uploadJobDataMapper
        payloadEncoder = resultPayloadBuilder
        this.hmacHeader = hmacHeader
        encryptor = payloadEncryptor
        requestSender = Preferences(
            daggerComponent.threadGuard as ThreadGuard,
            daggerComponent.trafficKeyUtils as TrafficKeyUtils,
        )
        signingAlgorithm = Any()
        certificateChain = ConcurrentHashMap<Any, Any>()
    }

    fun sendCompressedUpload(uploadSession: CurrentSession, batch: UploadBatch, useEncryption: Boolean) {
        batch.results.size
        // Kept for onEvent, which marks these results as sent once the request succeeds.
        this.batch = batch

        val jsonPayload = (payloadEncoder as ResultPayloadBuilder).serialize(batch.results) as String

        val kicEndpoints = endpoints as CallbackAdapter
        val resultId = batch.id
        val selector = kicEndpoints.target as EndpointSelector
        // The batch id is appended directly to the session base URL, so a base of "u/" and id 7
        // give "u/7". With no current session the URL is empty.
        val url: String = if (selector.currentSession() != null) {
            "${selector.currentSession()?.baseUrl}$resultId"
        } else {
            ""
        }

        val bytes = jsonPayload.toByteArray(Charsets.UTF_8)
        val baos = ByteArrayOutputStream()

        // use closes the GZIP stream, which writes its trailer. Reading baos before the close
        // would give an incomplete archive.
        GZIPOutputStream(baos).use {
            it.write(bytes)
            it.flush()
        }

        val compressedUploadResult: ByteArray = baos.toByteArray()

        // With encryption the encryptor returns a string whose UTF-8 bytes become the body.
        // Without it the raw GZIP bytes are sent.
        val finalPayload = if (useEncryption) {
            val payloadEncryptor = encryptor as PayloadEncryptor
            val encryptedResult = payloadEncryptor.encrypt(compressedUploadResult)
            encryptedResult.toByteArray(Charsets.UTF_8)
        } else {
            compressedUploadResult
        }

        hmacHeader as TrafficKeyUtils
        val sessionKey = uploadSession.hmacKey
        // Stays empty if the algorithm is missing or the key is rejected, and then the X-hmac
        // header is sent empty.
        var hmacBase64 = ""

        try {
            // 1. Ключ HMAC берётся из ключа текущей сессии
            val hmacBytes = ContextHolder.hexToBytes(sessionKey)
            val secretKeySpec = SecretKeySpec(hmacBytes, "HmacSHA256")

            // 2. Создаем экземпляр Mac
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(secretKeySpec)

            // finalPayload уже байты после GZIP и, при необходимости, шифрования
            val hmacResult = mac.doFinal(finalPayload)

            // 3. Кодируем результат в символы
            val hexChars = ContextHolder.toHexChars(hmacResult)

            // 4. Конвертируем в строку и переводим в Upper Case
            val hexString = String(hexChars)
            // A SHA-256 MAC is 32 bytes, so the header value is 64 uppercase hex characters.
            hmacBase64 = hexString.uppercase()
        } catch (e: NoSuchAlgorithmException) {
            e.toString()
        } catch (e: InvalidKeyException) {
            e.toString()
        }

        val headers = hashMapOf<String, String?>()
        // X-hmac covers the same bytes that are posted, after compression and any encryption.
        // X-Encrypted reports which branch produced them.
        headers["Content-Encoding"] = "gzip"
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["Accept"] = "*/*"
        headers["X-CLIENT-ID"] = uploadSession.clientId
        headers["X-hmac-version"] = "2"
        headers["X-hmac"] = hmacBase64
        headers["X-Encrypted"] = useEncryption.toString()
        headers["X-Encryption-Version"] = "3"

        headers.toString()
        (requestSender as Preferences).postWithRetry(url, finalPayload, headers, 0, false)
    }

    /**
     * The signing input is the encoded payload object, a dot, and the encoded header object, in
     * that order. The signature is appended after a second dot. JSON and certificate-encoding
     * failures raise UcsException with code 1002. A missing request sender raises code 1022, and
     * keystore signing failures raise UcsKeyStoreException.
     */
    @Throws(UcsException::class)
    fun buildSignedToken(): String {
        val payloadObj = endpoints as JSONObject
        val headerObj = unprotectedHeader as JSONObject
        val charset = StandardCharsets.UTF_8

        // --- 1. Сборка заголовка с цепочкой сертификатов и полей ключа ---
        try {
            headerObj.put("alg", algorithmId)
            headerObj.put("pbk", batch as String?)
            payloadObj.put("alg", signingAlgorithm as String?)
            payloadObj.put("cty", contentType as String?)

            val certs = certificateChain as Array<Certificate>
            // Only the first three certificates go into x5c, so a chain of five yields three
            // entries and a chain of one yields one.
            val count = Math.min(certs.size, 3)
            val x5cList = JSONArray()
            for (i in 0 until count) {
                x5cList.put(base64EncodeToString(2, certs[i].encoded))
            }
            payloadObj.put("x5c", x5cList)

            val kidJson = JSONObject()
            // kid is the encoded form of the JSON text {"len":32}, not a key identifier looked up
            // anywhere.
            kidJson.put("len", 32)
            val kidEncoded = kidJson.toString().toByteArray(charset)
            payloadObj.put("kid", base64EncodeToString(10, kidEncoded))

        } catch (e: JSONException) {
            coil3.util.e(
                "JwsKeystoreECCredentialReqGenerator",
                "put json error: " + e.message
            )
            throw UcsException(1002L, "put json error: " + e.message)
        } catch (e: CertificateEncodingException) {
            coil3.util.e(
                "JwsKeystoreECCredentialReqGenerator",
                "put json error: " + e.message
            )
            throw UcsException(1002L, "put json error: " + e.message)
        }

        // --- 2. Дополнение полей приложения ---
        try {
            headerObj.put("kekAlg", kekAlgorithm)
            headerObj.put("packageName", sentTasksRepository as String?)
            headerObj.put("appId", uploadJobDataMapper as String?)
            headerObj.put("akskVersion", akskVersion)
            headerObj.put("appPkgName", payloadEncoder as String?)
            headerObj.put("appCertFP", hmacHeader as String?)
        } catch (e: JSONException) {
            coil3.util.e(
                "JwsKeystoreCredentialReqGenerator",
                "generate payload exception: {0}",
                e.message,
            )
            throw UcsException(1002L, "build payload json error: " + e.message)
        }

        // --- 3. Кодирование частей токена ---
        val encodedPayload = base64EncodeToString(10, payloadObj.toString().toByteArray(charset))
        val encodedHeader = base64EncodeToString(10, headerObj.toString().toByteArray(charset))

        // Every part uses the same encoding flag, so the string signed here is exactly the first
        // two segments of the returned token.
        val dataToSign = encodedPayload + "." + encodedHeader

        // --- 4. Подпись данных ---
        if ((requestSender as TrafficKeyUtils?) == null) {
            throw UcsException(1022L, "UcsKeyStore must no null")
        }

        // The alias is taken from the encryptor field. Signing runs under TrafficKeyUtils.lock, so
        // only one thread uses the shared key manager at a time.
        val keyAlias = encryptor as String?
        val signatureBytes: ByteArray = synchronized(TrafficKeyUtils.lock) {
            try {
                val builder = ECSigner.Builder(
                    TrafficKeyUtils.keyManager.mDispatchMode,
                    0
                )
                builder.signAlg = SignAlg.ECDSA
                builder.withKeyStoreAlias(keyAlias)
                (builder.build() as KfsSigner).signHandler.from(dataToSign).sign()
            } catch (e: KfsException) {
                coil3.util.e(
                    "KeyStoreManager",
                    "doSign failed, " + e.message,
                )

                // The KFS error is logged and rethrown as a keystore exception carrying its
                // message.
                throw UcsKeyStoreException("doSign failed , exception " + e.message)
            }
        }

        // --- 5. Финальная сборка JWS ---
        val encodedSignature = base64EncodeToString(10, signatureBytes)
        return dataToSign + "." + encodedSignature
    }

    /**
     * Every event bumps akskVersion. Only a success outcome whose stored batch has at least one
     * result marks those ids as sent and updates the job status while holding the updater's
     * monitor. Any other outcome, or a null or empty batch, changes nothing else.
     */
    override fun onEvent(event: ContextHolder?) {
        Objects.toString(event)
        akskVersion += 1
        if (event is HttpOutcome.HttpSuccessOutcome) {
            algorithmId += 1

            val successfulResultIds = (batch as UploadBatch?)?.results?.map { it.resultId() }
            if (successfulResultIds != null && successfulResultIds.isNotEmpty()) {
                (sentTasksRepository as SentResultsRepository).markSent(successfulResultIds)

                // This is the PayloadEncryptor passed as resultPayloadEncryptor in the upload
                // constructor.
                val rawPayloadEncryptor = unprotectedHeader as PayloadEncryptor
                synchronized(rawPayloadEncryptor.statusUpdater as JobStatusUpdater) {
                    (rawPayloadEncryptor.statusUpdater as JobStatusUpdater).update(
                        rawPayloadEncryptor.jobKey as JobSpec,
                        successfulResultIds
                    )
                }
                return
            }
        }
    }
}
