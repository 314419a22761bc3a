/*
 * Gathers many unrelated jobs into one class: reading media format properties, fetching and
 * activating remote config, editing disk cache entries, feeding image data to an image loader,
 * walking class supertypes, mapping stored job results to and from models, turning
 * server-selection settings into JSON and back, and keeping a locked map of broadcast receivers.
 * Each method casts handlers to the type it needs. A method called on an instance holding some
 * other non-null object fails at that cast with a ClassCastException. The constructors fix the
 * role number and the handled object. The companion's reflection checks work without an instance
 * and back the dependency check.
 */
package io.ktor.events

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Handler
import androidx.appcompat.widget.`Toolbar$1`
import androidx.compose.ui.unit.DensityKt
import androidx.media3.common.Format
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.privacysandbox.ads.adservices.java.internal.`CoroutineAdapterKt$$ExternalSyntheticLambda0`
import androidx.startup.StartupException
import com.google.android.gms.internal.maps.zzas
import com.google.firebase.concurrent.FirebaseExecutors
import com.google.firebase.messaging.GmsRpc
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.google.firebase.sessions.`FirebaseSessions$1$$ExternalSyntheticLambda0`
import com.huawei.agconnect.config.a.j
import com.huawei.location.logic.dC
import com.huawei.wisesecurity.ucs_credential.h
import com.raltatia.sdk.common.measurements.videotest.common.TUd3
import com.raltatia.sdk.common.measurements.videotest.common.TUr6
import com.raltatia.sdk.data.assistant.cTUc
import com.raltatia.sdk.data.crash.TUw4
import com.raltatia.sdk.data.job.TUoo
import com.raltatia.sdk.data.job.TUyy
import com.raltatia.sdk.data.job.result.TUb8
import com.raltatia.sdk.data.job.result.TUe1
import com.raltatia.sdk.data.job.result.TUfTU
import com.raltatia.sdk.data.job.result.TUgTU
import com.raltatia.sdk.data.job.result.TUh1
import com.raltatia.sdk.data.job.result.TUh3
import com.raltatia.sdk.data.job.result.TUh9
import com.raltatia.sdk.data.job.result.TUj6
import com.raltatia.sdk.data.job.result.TUn1
import com.raltatia.sdk.data.job.result.TUo0
import com.raltatia.sdk.data.job.result.TUp6
import com.raltatia.sdk.data.job.result.TUr
import com.raltatia.sdk.data.job.result.TUsTU
import com.raltatia.sdk.data.job.result.TUt1
import com.raltatia.sdk.data.job.result.TUt8
import com.raltatia.sdk.data.job.result.TUy5
import com.raltatia.sdk.data.job.result.TUy8
import com.raltatia.sdk.data.job.result.kTUk
import com.raltatia.sdk.data.receiver.ReceiverType
import com.raltatia.sdk.data.task.dependencies.ExoplayerDependency
import com.raltatia.sdk.data.task.dependencies.Media3Dependency
import com.raltatia.sdk.domain.database.model.TUqq
import com.raltatia.sdk.domain.job.TUr1
import com.raltatia.sdk.domain.mapper.TUh7
import com.raltatia.sdk.domain.mapper.TUqTU
import com.raltatia.sdk.domain.model.TUl4
import com.seiko.imageloader.BitmapKt
import com.seiko.imageloader.cache.disk.DiskLruCache
import com.seiko.imageloader.cache.disk.RealDiskCache
import com.seiko.imageloader.component.fetcher.FetchResult
import com.seiko.imageloader.component.fetcher.Fetcher
import com.seiko.imageloader.model.ImageSourceFrom
import io.ktor.http.ContentType
import io.ktor.http.ContentTypeMatcher
import io.ktor.util.collections.CopyOnWriteHashMap
import kotlin.LazyKt__LazyJVMKt
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.`ReadKotlinClassHeaderAnnotationVisitor$KotlinMetadataArgumentVisitor$1`
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.utils.DFS
import kotlin.time.DurationKt
import okio.Buffer
import okio.ByteString
import okio.Path
import org.evbelix.salaat.huaweiwear.`WearEngineHelper$$ExternalSyntheticLambda13`
import org.json.JSONException
import org.json.JSONObject
import java.io.Closeable
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService

/**
 * Shared implementation for several roles; [classId] selects the role and
 * [handlers] holds the object that role works on.
 */
class Events(
    @JvmField val classId: Int,
    @JvmField var handlers: Any?
) : TUd3, TUqTU<TUqq, TUr1>, Fetcher, ContentTypeMatcher, DFS.Neighbors<ClassDescriptor>, SourceElement,
    KotlinJvmBinaryClass.AnnotationArgumentVisitor {

    /**
     * Role 14 stores the dependency factory as handlers.
     */
    constructor(dependencyFactory: TUw4) : this(14, dependencyFactory)

    /**
     * Role 16 stores the mapper that toJson and fromJson cast handlers to; the second argument is
     * not stored.
     */
    constructor(testServerItemMapper: com.raltatia.sdk.domain.crash.TUqq, ignored: TUw4?) :
        this(16, testServerItemMapper)

    /**
     * Role 2 keeps only the executor as handlers; the name, companion, device, repository and rpc
     * arguments are not stored.
     */
    constructor(
        name: String?,
        executor: ExecutorService?,
        companion: ByteString.Companion?,
        device: com.raltatia.sdk.data.device.TUr1?,
        appVisibilityRepository: com.raltatia.sdk.data.repository.TUqq,
        rpc: GmsRpc?,
        ignored: TUw4?
    ) : this(2, executor) {
        LinkedList<Any?>()
    }

    /**
     * Role 9 stores the locale that getValidCountryCode reads.
     */
    constructor(locale: Locale) : this(9, locale)

    /**
     * Role 17 stores the given companion as handlers; the second argument is not stored.
     */
    constructor(udpConfigItemMapper: ByteString.Companion, ignored: TUw4?) : this(17, udpConfigItemMapper)

    /**
     * Role 8 stores the job result mapper that a(model) and b(job) cast handlers to; the companion
     * argument is not stored.
     */
    constructor(companion: ByteString.Companion?, jobResultMapper: TUh7) : this(8, jobResultMapper)

    /**
     * Role 28 stores the package fragment that toString prints.
     */
    constructor(packageFragment: LazyJavaPackageFragment) : this(28, packageFragment)

    /**
     * Builds a fresh object for the role. Role 12 gets a HashMap, which the receiver methods guard
     * with synchronized. Role 15 gets a number formatter, role 19 gets nothing and role 20 gets a
     * ConcurrentHashMap. Any other number gets a CopyOnWriteHashMap, the kind of map raise reads.
     */
    constructor(
        classId: Int
    ) : this(
        classId,
        when (classId) {
            12 -> HashMap<Any?, Any?>()
            // Keeps at most four decimals, and rounding DOWN truncates toward zero, so 1.23459
            // formats as 1.2345 and -1.23459 as -1.2345, while 2.0 prints as 2 with no separator.
            // The US symbols make the separator a dot whatever the device locale.
            15 -> DecimalFormat("#.####", DecimalFormatSymbols(Locale.US)).apply { roundingMode = RoundingMode.DOWN }
            19 -> null
            20 -> ConcurrentHashMap<Any, Any>()
            else -> CopyOnWriteHashMap<Any, Any>()
        }
    )

    /**
     * The getters a through j read properties of a media Format held in handlers. A null handlers
     * makes each of them return null instead of throwing.
     */
    override fun a(): Float? {
        val format = handlers as Format?
        return format?.pixelWidthHeightRatio
    }

    /**
     * Width and height come back as Format.NO_VALUE, not null, when the format leaves them unset;
     * only a missing format gives null.
     */
    override fun b(): Int? {
        val format = handlers as Format?
        return format?.width
    }

    override fun c(): Int? {
        val format = handlers as Format?
        return format?.height
    }

    override fun d(): TUr6? {
        val format = handlers as Format?
        if (format != null) {
            // Parses the format's codec string into a profile and level pair. A codec string that
            // cannot be parsed gives null, and so does d.
            val codecProfileAndLevel = MediaCodecUtil.getCodecProfileAndLevel(format)
            if (codecProfileAndLevel != null) {
                val first: Int = codecProfileAndLevel.first
                val second: Int = codecProfileAndLevel.second
                // The profile goes first and the level second into the result.
                return TUr6(first, second)
            }
        }
        return null
    }

    override fun e(): Int? {
        val format = handlers as Format?
        return format?.sampleRate
    }

    override fun f(): String? {
        val format = handlers as Format?
        return format?.codecs
    }

    override fun g(): Float? {
        val format = handlers as Format?
        return format?.frameRate
    }

    override fun h(): String? {
        val format = handlers as Format?
        return format?.containerMimeType
    }

    override fun i(): Int? {
        val format = handlers as Format?
        return format?.bitrate
    }

    override fun j(): String? {
        val format = handlers as Format?
        return format?.sampleMimeType
    }

    /**
     * Waits until both the fetched and the activated cache reads have finished, whether or not
     * they succeeded. It then continues on the remote config's own executor with a callback given
     * the config and both tasks.
     */
    suspend fun activate(): Any {
        val remoteConfig = handlers as FirebaseRemoteConfig
        val fetchedConfigsTask = remoteConfig.fetchedConfigsCache.get()
        val activatedConfigsTask = remoteConfig.activatedConfigsCache.get()
        val activateTask = DensityKt.whenAllComplete(fetchedConfigsTask, activatedConfigsTask)
            .continueWithTask(
                remoteConfig.executor,
                `WearEngineHelper$$ExternalSyntheticLambda13`(remoteConfig, fetchedConfigsTask, activatedConfigsTask, 8)
            )
        // The chained task's result becomes this method's return value, typed Any.
        return BitmapKt.await(activateTask)
    }

    /**
     * With no ft, the minimum fetch interval comes from the stored metadata, falling back to the
     * library default. A fetch inside that interval may then be answered from the cache. A given
     * ft is used directly as that interval in seconds.
     */
    suspend fun fetch(ft: Long? = null) {
        // The direct executor runs each success continuation on the thread that completes the
        // fetch, with no hop to another thread.
        val executor = FirebaseExecutors.DirectExecutor.INSTANCE
        val fetchHandler = (handlers as FirebaseRemoteConfig).fetchHandler
        if (ft == null) {
            val frcMetadata = fetchHandler.frcMetadata
            val fetchGetMinimumFetchIntervalInSeconds = frcMetadata.frcMetadata.getLong(
                "minimum_fetch_interval_in_seconds",
                ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS.toLong()
            )
            val fetchTask = fetchHandler.fetch(fetchGetMinimumFetchIntervalInSeconds)
                .onSuccessTask(executor, `FirebaseSessions$1$$ExternalSyntheticLambda0`(14))
            BitmapKt.await(fetchTask)
            // This return stops the stored-interval path from falling through and fetching a
            // second time with ft.
            return
        }
        val fetchTask = fetchHandler.fetch(ft)
            .onSuccessTask(executor, `FirebaseSessions$1$$ExternalSyntheticLambda0`(13))
        BitmapKt.await(fetchTask)
    }

    /**
     * Every call asks the application for the same private preferences file by name. Android hands
     * back one shared instance per name, so repeated calls are cheap.
     */
    fun getSdkPreferences(): SharedPreferences =
        (handlers as Application).getSharedPreferences(
            "sdkinsdkcontribution",
            Context.MODE_PRIVATE
        )

    /**
     * The list is stored as one comma-joined string, so "a,b" becomes [a, b]. A missing key gives
     * null rather than an empty list.
     */
    fun getSdkInTheAppList(): MutableList<String>? =
        getSdkPreferences().getString("sdkInTheAppList", null)?.split(",")?.toMutableList()

    /** Returns the country of the locale if it is two letters A-Z, else null. */
    fun getValidCountryCode(): String? {
        val iso2Country = (handlers as Locale).country
        // Counts UTF-8 bytes, so a letter outside ASCII takes two bytes: "DE" passes its length
        // check, and a three-letter code fails.
        val isValidLength = iso2Country.toByteArray(Charsets.UTF_8).size == 2
        val isValid = isValidLength &&
            iso2Country.uppercase(Locale.getDefault()).toByteArray(Charsets.UTF_8).all { it in 'A'.code..'Z'.code }
        if (!isValid) return null
        return iso2Country
    }

    /**
     * Finishes the edit as successful and reads the entry back while holding the cache's lock, so
     * no other cache operation can run between the commit and the read. It returns null when that
     * read gives nothing. Handlers is read through its networkCnt field as the cache and its
     * gnssReceiver field as the entry.
     */
    fun commitAndOpenSnapshot(): RealDiskCache.RealSnapshot? {
        val editor = handlers as dC
        val cache = editor.networkCnt as DiskLruCache
        val snapshot = synchronized(cache.syncObject) {
            editor.complete(true)
            cache.get((editor.gnssReceiver as DiskLruCache.Entry).key)
        }
        return if (snapshot != null) RealDiskCache.RealSnapshot(snapshot) else null
    }

    /**
     * Returns the entry's dirty file at index 1 under the cache lock and makes sure that file
     * exists before the lock is released.
     */
    fun getData(): Path {
        val editor = handlers as dC
        val cache = editor.networkCnt as DiskLruCache
        return synchronized(cache.syncObject) {
            // An editor whose isFirstReceive flag is set is refused before any state changes.
            if (editor.isFirstReceive) {
                throw IllegalStateException("editor is closed")
            }
            (editor.networkReceiver as BooleanArray)[1] = true
            val file: Path = (editor.gnssReceiver as DiskLruCache.Entry).dirtyFiles[1]
            val fileSystem = cache.fileSystem
            // Create the file if it is missing, ignoring checked failures on close.
            if (!fileSystem.exists(file)) {
                val closeable: Closeable = fileSystem.sink(file)
                try {
                    // Opening a sink creates the file, and closing it at once leaves it empty.
                    closeable.close()
                } catch (e: RuntimeException) {
                    // RuntimeException has to be caught before Exception so that it is rethrown;
                    // only checked exceptions reach the empty handler.
                    throw e
                } catch (e: Exception) {
                }
            }
            file
        }
    }

    override fun contains(contentType: ContentType): Boolean {
        return contentType.match(handlers as ContentType)
    }

    /**
     * Role 22 hands back the stored bitmap as it is. Any other role treats handlers as a
     * ByteBuffer of encoded image bytes and returns it as an in-memory source.
     */
    override suspend fun fetch(): FetchResult {
        when (classId) {
            22 -> {
                val bitmap = handlers as Bitmap
                return FetchResult.OfBitmap(bitmap)
            }
            else -> {
                val byteBuffer = handlers as ByteBuffer
                val buffer = try {
                    // Writing from the ByteBuffer uses up its remaining bytes.
                    Buffer().apply { write(byteBuffer) }
                } finally {
                    // Resetting in finally makes the bytes readable again on the next fetch, even
                    // when the copy throws. Position 0 is used, not the old position, so a buffer
                    // that started at position 5 later exposes bytes 0 to 4 as well.
                    byteBuffer.position(0)
                }
                val imageSource = zzas.toImageSource(buffer)
                // The extra map is filled from the same ByteBuffer after its position was reset.
                val extra = buildMap { LazyKt__LazyJVMKt.metadata(this, byteBuffer) }
                return FetchResult.OfSource(imageSource, ImageSourceFrom.Memory, extra)
            }
        }
    }

    fun findKotlinClassOrContent(classId: ClassId, metadataVersion: MetadataVersion): TUoo? {
        // Nested class segments become dollar-joined, so package a.b with relative name
        // Outer.Inner is loaded as a.b.Outer$Inner.
        val kotlinClassName = classId.relativeClassName.fqName.fqName.replace('.', '$')
        val packageFqName = classId.packageFqName
        // A class in the root package is loaded by its bare name, with no leading dot.
        val fqName = if (!packageFqName.fqName.isRoot) "$packageFqName.$kotlinClassName" else kotlinClassName
        // A class the loader stored in handlers cannot load gives null.
        val loadedClass = DurationKt.tryLoadClass(fqName, handlers as ClassLoader)
        if (loadedClass != null) {
            // A loaded class that j.create turns down also ends in null.
            val kotlinClass = j.create(loadedClass)
            if (kotlinClass != null) {
                return TUoo(29, kotlinClass)
            }
        }
        return null
    }

    /**
     * Lists the direct supertypes of current as class descriptors for a graph search, swapping
     * each one for the Java analogue that handlers reports, when there is one.
     */
    override fun getNeighbors(current: ClassDescriptor): Iterable<ClassDescriptor> {
        val supertypes = current.typeConstructor.supertypes
        val neighbors = ArrayList<ClassDescriptor>()
        for (type in supertypes) {
            val original = type.constructor.declarationDescriptor?.original
            // A supertype whose declaration is not a class is skipped, so the neighbor list can be
            // shorter than the supertype list.
            val classDescriptor = original as? ClassDescriptor
            var descriptor: ClassDescriptor? = null
            if (classDescriptor != null) {
                descriptor = (handlers as JvmBuiltInsCustomizer).getJavaAnalogue(classDescriptor) ?: classDescriptor
            }
            if (descriptor != null) {
                neighbors.add(descriptor)
            }
        }
        return neighbors
    }

    /**
     * Gets the remote config value for [key]: the activated value if present, else the
     * default value, else an empty static value.
     */
    fun getValue(key: String): `Toolbar$1` {
        val getHandler = (handlers as FirebaseRemoteConfig).getHandler
        val activatedConfigsCache = getHandler.activatedConfigsCache

        val cachedActivatedParameters: String? =
            ConfigGetParameterHandler.getStringFromCache(activatedConfigsCache, key)
        val value: h.b = if (cachedActivatedParameters != null) {
            // Only an activated value notifies listeners, and they receive the whole activated
            // config set; default and fallback values notify no one.
            getHandler.callListeners(
                key,
                ConfigGetParameterHandler.getConfigsFromCache(activatedConfigsCache)
            )
            // The second argument records the source: 2 for activated, 1 for default and 0 for the
            // static fallback.
            h.b(cachedActivatedParameters, 2)
        } else {
            val cachedDefaultParameters: String? =
                ConfigGetParameterHandler.getStringFromCache(getHandler.defaultConfigsCache, key)
            if (cachedDefaultParameters != null) {
                h.b(cachedDefaultParameters, 1)
            } else {
                ConfigGetParameterHandler.logParameterValueDoesNotExist(
                    key,
                    "FirebaseRemoteConfigValue"
                )
                h.b("", 0)
            }
        }
        return `Toolbar$1`(value)
    }

    fun raise(definition: ByteString.Companion) {
        // A definition that was never stored makes the lookup pass null to the helper.
        `CoroutineAdapterKt$$ExternalSyntheticLambda0`.m_5((handlers as CopyOnWriteHashMap<Any, Any?>)[definition])
    }

    override fun toString(): String {
        return when (classId) {
            // Role 28 prints the package fragment followed by the keys of its binary classes;
            // every other role uses the default Object text.
            28 -> {
                val packageFragment = handlers as LazyJavaPackageFragment
                "$packageFragment: ${packageFragment.binaryClasses.keys}"
            }
            else -> super.toString()
        }
    }

    /**
     * As an annotation visitor this object ignores plain values, nested annotations, class
     * literals and enums. It only descends into an array argument named b.
     */
    override fun visit(name: Name?, value: Any?) {}

    override fun visitAnnotation(id: ClassId?, name: Name?): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        return null
    }

    override fun visitArray(name: Name?): KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor? {
        // Any array with another name gets null back.
        if ("b" == name!!.asString()) {
            return `ReadKotlinClassHeaderAnnotationVisitor$KotlinMetadataArgumentVisitor$1`(this, 2)
        }
        return null
    }

    override fun visitClassLiteral(name: Name?, value: ClassLiteralValue?) {}

    override fun visitEnd() {}

    override fun visitEnum(name: Name?, enumClassId: ClassId?, enumEntryName: Name?) {}

    /** Maps a stored job result back to its model with the stored id; unreadable data gives null. */
    override fun a(model: TUqq?): TUr1? {
        var result: TUr1? = null
        if (model != null) {
            // Resolves the stored type string to an enum and then, through the switch map, to a
            // case number. An unknown type gives -1, which leaves the result null.
            val type = TUyy.a(model.d)
            val mapping = if (type == null) -1
            else com.raltatia.sdk.data.database.mapper.TUw4.`$EnumSwitchMapping$0`[type.ordinal]
            val json = model.f
            val mapper = handlers as TUh7
            val id = model.a
            // Cases 1 to 19 each cast the parsed JSON to one result class and rebuild it with the
            // stored id. A parse or cast failure is swallowed and leaves null. Cases -1 and 20 to
            // 31 return null, and any other number, 0 included, throws StartupException.
            when (mapping) {
                -1, in 20..31 -> {}
                1 -> try {
                    val jobResult = mapper.b(json) as TUy8?
                    if (jobResult != null) {
                        result = TUy8.a(jobResult, id)
                    }
                } catch (e: Exception) {
                }
                2 -> try {
                    val jobResult = mapper.b(json) as TUr?
                    if (jobResult != null) {
                        result = TUr.a(jobResult, id)
                    }
                } catch (e: Exception) {
                }
                3 -> try {
                    val jobResult = mapper.b(json) as TUt1?
                    if (jobResult != null) {
                        result = jobResult.a(id)
                    }
                } catch (e: Exception) {
                }
                4 -> try {
                    val jobResult = mapper.b(json) as TUe1?
                    if (jobResult != null) {
                        result = TUe1.a(jobResult, id)
                    }
                } catch (e: Exception) {
                }
                5 -> try {
                    val jobResult = mapper.b(json) as TUh3?
                    if (jobResult != null) {
                        // This copy is built through the constructor, with the id first and the
                        // parsed fields b through g in order.
                        result = TUh3(
                            id, jobResult.b, jobResult.c, jobResult.d, jobResult.e, jobResult.f, jobResult.g
                        )
                    }
                } catch (e: Exception) {
                }
                6 -> try {
                    val jobResult = mapper.b(json) as TUfTU?
                    if (jobResult != null) {
                        result = TUfTU.a(jobResult, id)
                    }
                } catch (e: Exception) {
                }
                7 -> try {
                    val jobResult = mapper.b(json) as TUh1?
                    if (jobResult != null) {
                        result = TUh1.a(jobResult, id, null, 524286)
                    }
                } catch (e: Exception) {
                }
                8 -> try {
                    val jobResult = mapper.b(json) as TUy5?
                    if (jobResult != null) {
                        // After the id the arguments follow the order b, f, c, d, e, g, unlike
                        // cases 5, 15 and 16.
                        result = TUy5(
                            id, jobResult.b, jobResult.f, jobResult.c, jobResult.d, jobResult.e, jobResult.g
                        )
                    }
                } catch (e: Exception) {
                }
                9 -> try {
                    val jobResult = mapper.b(json) as TUsTU?
                    if (jobResult != null) {
                        result = TUsTU.a(jobResult, id)
                    }
                } catch (e: Exception) {
                }
                10 -> try {
                    val jobResult = mapper.b(json) as TUt8?
                    if (jobResult != null) {
                        result = TUt8.a(jobResult, id)
                    }
                } catch (e: Exception) {
                }
                11 -> try {
                    val jobResult = mapper.b(json) as TUp6?
                    if (jobResult != null) {
                        result = TUp6.a(jobResult, id)
                    }
                } catch (e: Exception) {
                }
                12 -> try {
                    val jobResult = mapper.b(json) as TUn1?
                    if (jobResult != null) {
                        result = TUn1.a(jobResult, id)
                    }
                } catch (e: Exception) {
                }
                13 -> try {
                    val jobResult = mapper.b(json) as TUj6?
                    if (jobResult != null) {
                        result = TUj6.a(jobResult, id)
                    }
                } catch (e: Exception) {
                }
                14 -> try {
                    val jobResult = mapper.b(json) as kTUk?
                    if (jobResult != null) {
                        result = kTUk(
                            id, jobResult.b, jobResult.f, jobResult.c, jobResult.d, jobResult.e, jobResult.g
                        )
                    }
                } catch (e: Exception) {
                }
                15 -> try {
                    val jobResult = mapper.b(json) as TUo0?
                    if (jobResult != null) {
                        result = TUo0(
                            id, jobResult.b, jobResult.c, jobResult.d, jobResult.e, jobResult.f, jobResult.g
                        )
                    }
                } catch (e: Exception) {
                }
                16 -> try {
                    val jobResult = mapper.b(json) as TUb8?
                    if (jobResult != null) {
                        result = TUb8(
                            id, jobResult.b, jobResult.c, jobResult.d, jobResult.e, jobResult.f, jobResult.g
                        )
                    }
                } catch (e: Exception) {
                }
                17 -> try {
                    val jobResult = mapper.b(json) as cTUc?
                    if (jobResult != null) {
                        result = cTUc.a(jobResult, id)
                    }
                } catch (e: Exception) {
                }
                18 -> try {
                    val jobResult = mapper.b(json) as TUh9?
                    if (jobResult != null) {
                        // After the id the order is b, d, c, e, f, g, so c and d swap places
                        // compared with case 5.
                        result = TUh9(
                            id, jobResult.b, jobResult.d, jobResult.c, jobResult.e, jobResult.f, jobResult.g
                        )
                    }
                } catch (e: Exception) {
                }
                19 -> try {
                    val jobResult = mapper.b(json) as TUgTU?
                    if (jobResult != null) {
                        result = TUgTU.a(jobResult, id, null, 126)
                    }
                } catch (e: Exception) {
                }
                else -> throw StartupException(19, '\u0000')
            }
        }
        return result
    }

    /**
     * Serializes the job with the mapper. A null job or a null serialization gives null. Otherwise
     * the row gets the job's id, type, direction and success criteria plus the current time, so
     * storing the same job twice gives two different timestamps.
     */
    override fun b(job: TUr1?): TUqq? {
        if (job != null) {
            val value = (handlers as TUh7).a(job) as String?
            if (value != null) {
                val id = job.b()
                val type = job.d()
                val direction = job.e()
                val successCriteriaJson = job.c()
                val timeCreated = System.currentTimeMillis()
                return TUqq(id, type, timeCreated, direction, successCriteriaJson, value)
            }
        }
        return null
    }

    fun toJson(ul: TUl4): JSONObject {
        return try {
            // This local name shadows the handlers property for the rest of the block.
            val handlers = handlers as com.raltatia.sdk.domain.crash.TUqq
            val returnResult = JSONObject()
            returnResult.put("server_selection_latency_threshold", ul.a)
            returnResult.put("server_selection_latency_threshold_2g", ul.b)
            returnResult.put("server_selection_latency_threshold_2gp", ul.c)
            returnResult.put("server_selection_latency_threshold_3g", ul.d)
            returnResult.put("server_selection_latency_threshold_3gp", ul.e)
            returnResult.put("server_selection_latency_threshold_4g", ul.f)
            returnResult.put("server_selection_method", ul.g)
            // The three server lists are converted by the mapper in handlers before they are put.
            returnResult.put("download_servers", handlers.a(ul.h))
            returnResult.put("upload_servers", handlers.a(ul.i))
            returnResult.put("latency_servers", handlers.a(ul.j))

            returnResult
        } catch (e: JSONException) {
            JSONObject()
        }
    }

    /** Reads the settings from [jsonObject], keeping the values of [ul] for missing keys. */
    fun fromJson(jsonObject: JSONObject?, ul: TUl4): TUl4 {
        if (jsonObject == null) {
            return ul
        }
        return try {
            // optInt also falls back when a key is present but cannot be read as a number, so a
            // threshold of "abc" keeps the value from ul.
            val threshold = jsonObject.optInt("server_selection_latency_threshold", ul.a)
            val threshold2g = jsonObject.optInt("server_selection_latency_threshold_2g", ul.b)
            val threshold2gp = jsonObject.optInt("server_selection_latency_threshold_2gp", ul.c)
            val threshold3g = jsonObject.optInt("server_selection_latency_threshold_3g", ul.d)
            val threshold3gp = jsonObject.optInt("server_selection_latency_threshold_3gp", ul.e)
            val threshold4g = jsonObject.optInt("server_selection_latency_threshold_4g", ul.f)
            val method = jsonObject.optString("server_selection_method", ul.g)
            val hasDownloadServers = jsonObject.has("download_servers")
            val handlers = handlers as com.raltatia.sdk.domain.crash.TUqq
            val downloadServers = if (hasDownloadServers) {
                // A server key that is present but is not an array makes getJSONArray throw. The
                // whole result then falls back to ul, dropping thresholds already read.
                handlers.a(jsonObject.getJSONArray("download_servers"))
            } else {
                ul.h
            }
            val uploadServers = if (jsonObject.has("upload_servers")) {
                handlers.a(jsonObject.getJSONArray("upload_servers"))
            } else {
                ul.i
            }
            val latencyServers = if (jsonObject.has("latency_servers")) {
                handlers.a(jsonObject.getJSONArray("latency_servers"))
            } else {
                ul.j
            }
            TUl4(
                threshold, threshold2g, threshold2gp, threshold3g, threshold3gp, threshold4g,
                method, downloadServers, uploadServers, latencyServers
            )
        } catch (e: JSONException) {
            ul
        }
    }

    /**
     * The function runs later on the handler's thread, not on the caller's thread.
     */
    fun postOnHandler(function: () -> Unit) {
        (handlers as Handler).post { function() }
    }

    fun registerReceiver(type: ReceiverType?, receiver: BroadcastReceiver?) {
        val receivers = handlers as HashMap<ReceiverType?, BroadcastReceiver?>
        // All three receiver methods lock the map itself, so changes and lookups from different
        // threads see a consistent map. Registering a type again replaces the earlier receiver,
        // and null works as a type key.
        synchronized(receivers) {
            receivers[type] = receiver
        }
    }

    fun unregisterReceiver(type: ReceiverType?) {
        val receivers = handlers as HashMap<ReceiverType?, BroadcastReceiver?>
        synchronized(receivers) {
            receivers.remove(type)
        }
    }

    fun getReceiver(type: ReceiverType?): BroadcastReceiver? {
        val receivers = handlers as HashMap<ReceiverType?, BroadcastReceiver?>
        synchronized(receivers) {
            return receivers[type]
        }
    }

    /** A job is runnable when it needs no dependency or at least one of its dependencies is present. */
    fun areDependenciesAvailable(task: com.raltatia.sdk.domain.task.TUh3): Boolean {
        // An empty job list passes. Only a job whose c() is exactly "VIDEO" has dependencies, and
        // it passes when either player library's class name from a() loads. Every other job
        // passes.
        return task.g.all { job ->
            val dependencies: List<com.raltatia.sdk.data.task.dependencies.TUqq> = when (job.c()) {
                "VIDEO" -> listOf(ExoplayerDependency.EXOPLAYER, Media3Dependency.MEDIA3)
                else -> emptyList()
            }
            dependencies.isEmpty() || dependencies.any { classExists(it.a()) }
        }
    }

    companion object {

        /**
         * Checks only methods declared by the class itself, not inherited ones, and matches by
         * name alone, so any overload counts. A null methodName never matches. A class that cannot
         * be found or linked gives false.
         */
        @JvmStatic
        fun hasMethod(className: String, methodName: String?): Boolean {
            return try {
                // Class.forName also initializes the class. A failure in its static initializer is
                // an Error other than NoClassDefFoundError, so neither catch handles it.
                val methods = Class.forName(className).declaredMethods
                methods.any { it.name == methodName }
            } catch (e: Exception) {
                false
            } catch (e: NoClassDefFoundError) {
                false
            }
        }

        /**
         * Follows the same rules as hasMethod but over the class's declared fields; a null
         * fieldName never matches.
         */
        @JvmStatic
        fun hasField(className: String, fieldName: String?): Boolean {
            return try {
                val fields = Class.forName(className).declaredFields
                fields.any { it.name == fieldName }
            } catch (e: Exception) {
                false
            } catch (e: NoClassDefFoundError) {
                false
            }
        }

        /**
         * Catches only the missing-class and failed-link cases. Loading also initializes the
         * class, so its static initializer runs on the first check.
         */
        @JvmStatic
        fun classExists(className: String): Boolean {
            return try {
                Class.forName(className)
                true
            } catch (classNotFoundException: ClassNotFoundException) {
                false
            } catch (error: NoClassDefFoundError) {
                false
            }
        }
    }
}
