/*
 * Collects unrelated top-level helpers with no shared state. They build a silent-mode settings
 * group per prayer and ask for do-not-disturb access after a confirmation dialog. Others map a
 * stored prayer-times row to its model, build a DASH DataSpec and test whether a point lies inside
 * a rect. The rest load a built-ins package fragment after a version check, fake annotation
 * instances with a dynamic proxy, URL-decode parameters, read a preference with a fallback and
 * detect links in annotated text.
 */
package io.ktor.http

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.intersect
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import com.google.android.exoplayer2.source.dash.manifest.RangedUri
import com.google.android.exoplayer2.source.dash.manifest.Representation
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.util.Log
import com.google.common.collect.ImmutableMap
import dev.hichamboushaba.suspendactivityresult.ActivityResultManager
import io.ktor.util.StringValuesBuilder
import java.io.InputStream
import java.io.Serializable
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.collections.builders.ListBuilder
import kotlin.coroutines.resume
import kotlin.reflect.full.readFrom
import kotlin.reflect.full.startActivityForResult
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsBinaryVersion
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.BuiltInsPackageFragmentImpl
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.suspendCancellableCoroutine
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.db.StaticDayPrayersEntity
import org.evbelix.salaat.events.silent.SilentModeHandler
import org.evbelix.salaat.i18n.Strings
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.models.prayertimes.StaticDayPrayers
import org.evbelix.salaat.ui.navigation.DefaultOverlayHandler
import org.evbelix.salaat.ui.navigation.OverlayHandler
import org.evbelix.salaat.ui.navigation.OverlayHandler.OverlayButton
import org.evbelix.salaat.ui.settings.components.ListPreference
import org.evbelix.salaat.ui.settings.components.Preference
import org.evbelix.salaat.ui.settings.components.PreferenceGroup
import org.evbelix.salaat.ui.settings.location.TimeZoneSection

/**
 * Appends exactly one PreferenceGroup to builder. It holds, in this order, the silent-mode toggle,
 * the time-and-duration section and then any extra preferences. For an id named FAJR the group key
 * is silent-mode-settings-FAJR.
 */
public fun adhanSilentSettings(
    builder: ListBuilder<PreferenceGroup>,
    provider: TranslationProvider,
    settings: ISettings,
    strings: Strings.SilentModeSettingsStrings,
    id: PrayerId,
    vararg preferences: Preference,
) {
    val key = "silent-mode-settings-" + id.name
    val prayerName = provider.strings.longPrayerName(id)
    val items = mutableListOf<Preference>().apply {
        add(
            ListPreference(
                settings.silentMode(id),
                strings.prayerToggleTitle,
            ),
        )
        // The section's enabled state observes the same silentMode preference the toggle above
        // edits. It limits the activation offset to 0 to 20 minutes and the silent period to 5 to
        // 40 minutes.
        add(
            TimeZoneSection(
                title = strings.timeAndDurationTitle,
                prayerName = provider.strings.longPrayerName(id),
                startTimeFormatter = strings.silentModeStartTimeFormatter,
                durationFormatter = strings.silentModeDurationFormatter,
                activationTimeRange = 0.minutes..20.minutes,
                silentDurationRange = 5.minutes..40.minutes,
                enabled = settings.silentMode(id).observe(),
                activationTimePreference = settings.silentActivationTime(id),
                silentDurationPreference = settings.silentModeDuration(id),
            ),
        )
        // The vararg array is spread into a list so the caller's preferences come after the two
        // built-in items.
        addAll(
            listOf(*preferences),
        )
    }
    builder.add(
        PreferenceGroup(
            key = key,
            title = prayerName,
            preferences = items.toTypedArray(),
        ),
    )
}

/**
 * Suspends until the user answers a yes/no dialog, and a no returns false without opening any
 * settings screen. After a yes and the settings screen returning, the result comes from the
 * handler's own permission check, not from the activity result.
 */
public suspend fun askForNotificationAccessPermission(
    overlayHandler: DefaultOverlayHandler,
    provider: TranslationProvider,
    resultManager: ActivityResultManager,
    silentModeHandler: SilentModeHandler,
): Boolean {
    // The coroutine is resumed only by one of the two button callbacks; if neither is clicked it
    // stays suspended until the caller is cancelled.
    val granted = suspendCancellableCoroutine<Boolean> { callback ->
        val dialogConfig = OverlayHandler.DialogConfig(
            title = provider.strings.settings.silentModeStrings.dndSettingsPermissionDialogTitle,
            text = provider.strings.settings.silentModeStrings.dndSettingsPermissionDialogMessage,
            confirmButton = OverlayButton(
                provider.strings.yes,
                onClick = {
                    callback.resume(true)
                },
            ),
            dismissButton = OverlayButton(
                provider.strings.no,
                onClick = {
                    callback.resume(false)
                },
            ),
        )
        overlayHandler.showDialog(dialogConfig)
    }

    if (!granted) {
        return false
    }
    try {
        resultManager.startActivityForResult(
            Intent(
                Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
            ),
        )
    } catch (e: ActivityNotFoundException) {
        // Reached when no activity handles the policy-access intent; an ActivityNotFoundException
        // from this second intent is not caught and propagates.
        resultManager.startActivityForResult(
            Intent(
                Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
            ),
        )
    }
    // Checked after the settings screen returns, because opening it does not mean the user granted
    // access there.
    return silentModeHandler.isSilentPermissionGranted()
}

/**
 * Copies field by field; dayOfYear and year go through toInt, and the entity's ishaa column
 * becomes ishaTime.
 */
fun StaticDayPrayersEntity.toModel(): StaticDayPrayers {
    return StaticDayPrayers(
        coordinates = Coordinates(latitude, longitude),
        dayOfYear = dayOfYear.toInt(),
        year = year.toInt(),
        calculationMethod = method,
        fajrTime = fajr,
        sunriseTime = sunrise,
        dhuhrTime = dhuhr,
        asrTime = asr,
        maghribTime = maghrib,
        ishaTime = ishaa,
    )
}

/**
 * Requests the byte range of requestUri resolved against baseUrl. Without a cache key, the key is
 * built from the first base URL instead. So the same segment fetched through different base URLs
 * shares one cache entry, and baseUrls must then be non-empty.
 */
public fun buildDataSpec(
    representation: Representation,
    baseUrl: String,
    requestUri: RangedUri,
    flags: Int,
): DataSpec {
    val uri = Log.resolveToUri(baseUrl, requestUri.referenceUri)
    val start = requestUri.start
    val length = requestUri.length
    val cacheKey = representation.cacheKey
    // Without an explicit cache key the resolved URI of the first base URL is used.
    val key = cacheKey
        ?: Log.resolveToUri(representation.baseUrls[0].url, requestUri.referenceUri).toString()
    // The DataSpec is built with HTTP method 1 (DataSpec.HTTP_METHOD_GET), no body and no extra
    // request headers.
    Log.checkStateNotNull(uri, "The uri must be set.")
    return DataSpec(uri, 1, null, ImmutableMap.of<String, String>(), start, length, key, flags)
}

/**
 * All four edges count as inside: for a rect from (0,0) to (10,10), the point (10,10) returns true
 * and (10.1,5) returns false.
 */
public fun containsInclusive(rect: Rect, x: Float, y: Float): Boolean {
    val left = rect.left
    if (x <= rect.right && left <= x) {
        val top = rect.top
        if (y <= rect.bottom && top <= y) {
            return true
        }
    }
    return false
}

/**
 * The version header and the fragment message are both read from the same stream, and the message
 * is parsed only when the versions are compatible. use closes the stream in every case, including
 * when parsing throws.
 */
public fun create(
    fqName: FqName,
    storageManager: LockBasedStorageManager,
    module: ModuleDescriptor,
    inputStream: InputStream,
): BuiltInsPackageFragmentImpl {
    val version: BuiltInsBinaryVersion
    val ourVersion: BinaryVersion
    val fragment = inputStream.use { stream ->
        version = readFrom(stream)
        ourVersion = BuiltInsBinaryVersion.INSTANCE
        // Major version 0 needs an exact minor match; otherwise the minor version must not be newer than ours.
        val compatible = if (version.major == 0) {
            ourVersion.major == 0 && version.minor == ourVersion.minor
        } else {
            // With ours at 1.4, versions 1.3 and 1.4 pass while 1.5 and 2.0 fail; with ours at
            // 0.5, only 0.5 passes.
            version.major == ourVersion.major && version.minor <= ourVersion.minor
        }
        if (compatible) {
            val registry = ExtensionRegistryLite()
            BuiltInsProtoBuf.registerAllExtensions(registry)
            val input = CodedInputStream(stream)
            // Parsed partially so a trailing-tag error can carry what was read. checkLastTagWas(0)
            // requires the input to end at a clean message boundary, and checkMessageInitialized
            // then rejects a message missing required fields.
            val message = ProtoBuf.PackageFragment.PARSER.parsePartialFrom(input, registry)
            try {
                input.checkLastTagWas(0)
            } catch (e: InvalidProtocolBufferException) {
                e.unfinishedMessage = message
                throw e
            }
            AbstractParser.checkMessageInitialized(message)
            message
        } else {
            null
        }
    }
    // Null only when the version check failed, so the message reports the version read against
    // ours.
    if (fragment == null) {
        throw UnsupportedOperationException(
            "Kotlin built-in definition format version is not supported: expected $ourVersion, actual $version. Please update Kotlin",
        )
    }
    return BuiltInsPackageFragmentImpl(fqName, storageManager, module, fragment, version)
}

/**
 * Returns a proxy of annotationClass that answers each member call by looking up the method name
 * in values. A member absent from values returns null. The default methods list takes one declared
 * method per key, so a key that names no member throws NoSuchMethodException.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Any> createAnnotationInstance(
    annotationClass: Class<T>,
    values: Map<String, Any>,
    methods: List<Method> = values.keys.map { name -> annotationClass.getDeclaredMethod(name) },
): T {
    // Both are computed on first use by the proxy.
    val hashCode = lazy {
        // Each entry adds (127 * name hash) xor value hash, as annotation hashCode requires; array
        // values hash by content.
        values.entries.sumOf { (name, value) -> 127 * name.hashCode() xor annotationValueHashCode(value) }
    }
    val toString = lazy {
        // For values {x=1, y=b} on class p.A this yields @p.A(x=1, y=b).
        values.entries.joinToString(", ", "@${annotationClass.canonicalName}(", ")") { (name, value) -> "$name=$value" }
    }
    val result = Proxy.newProxyInstance(annotationClass.classLoader, arrayOf<Class<*>>(annotationClass)) { _, method, args ->
        when (method.name) {
            "annotationType" -> annotationClass
            "toString" -> toString.value
            "hashCode" -> hashCode.value
            "equals" -> {
                // equals has a single argument. The other object must implement the annotation
                // type, and every listed member, read by invoking it on the other object, must
                // match the stored value.
                val other = args?.singleOrNull()
                annotationClass.isInstance(other) && methods.all { annotationValueEquals(it.invoke(other), values[it.name]) }
            }
            else -> values[method.name]
        }
    }
    return result as T
}

/**
 * Arrays compare by content as annotation equality requires; everything else, including null a,
 * falls back to ==.
 */
private fun annotationValueEquals(a: Any?, b: Any?): Boolean = when (a) {
    is BooleanArray -> b is BooleanArray && a.contentEquals(b)
    is ByteArray -> b is ByteArray && a.contentEquals(b)
    is CharArray -> b is CharArray && a.contentEquals(b)
    is ShortArray -> b is ShortArray && a.contentEquals(b)
    is IntArray -> b is IntArray && a.contentEquals(b)
    is LongArray -> b is LongArray && a.contentEquals(b)
    is FloatArray -> b is FloatArray && a.contentEquals(b)
    is DoubleArray -> b is DoubleArray && a.contentEquals(b)
    is Array<*> -> b is Array<*> && a.contentEquals(b)
    else -> a == b
}

/**
 * Arrays hash by content so members that are equal under annotationValueEquals also hash equally.
 */
private fun annotationValueHashCode(value: Any): Int = when (value) {
    is BooleanArray -> value.contentHashCode()
    is ByteArray -> value.contentHashCode()
    is CharArray -> value.contentHashCode()
    is ShortArray -> value.contentHashCode()
    is IntArray -> value.contentHashCode()
    is LongArray -> value.contentHashCode()
    is FloatArray -> value.contentHashCode()
    is DoubleArray -> value.contentHashCode()
    is Array<*> -> value.contentHashCode()
    else -> value.hashCode()
}

/**
 * Builds new parameters with every name and value URL-decoded. Only values turn '+' into a space,
 * so the pair a+b=c+d becomes name "a+b" and value "c d".
 */
public fun decodeParameters(parameters: StringValuesBuilder): Parameters {
    val result = ParametersBuilderImpl(19)
    for (name in parameters.names()) {
        // A name with no values is still appended, with an empty list.
        val values = parameters.getAll(name) ?: emptyList()
        result.appendAll(
            name.decodeURLQueryComponent(),
            values.map { it.decodeURLQueryComponent(plusIsSpace = true) },
        )
    }
    return ParametersImpl(result.values)
}

/**
 * Returns the stored value, or defaultValue when the key is absent; the result is Any because the
 * default need not be a T.
 */
public fun <T : Any> MutablePreferences.getOrDefault(key: Preferences.Key<T>, defaultValue: Serializable): Any =
    get(key) ?: defaultValue

/**
 * True as soon as one LinkAnnotation range intersects the span from 0 to the text length; a null
 * annotations list means no links.
 */
public fun AnnotatedString.hasLinks(): Boolean {
    val length = text.length
    val annotations = annotations
    if (annotations != null) {
        for (i in 0 until annotations.size) {
            val range = annotations[i]
            if (range.item is LinkAnnotation && intersect(0, length, range.start, range.end)) {
                return true
            }
        }
    }
    return false
}
