/*
 * Bundles unrelated helpers behind two untyped fields, `dependency` and `state`: hex decoding,
 * annotation argument deserialization, reflection callables built from descriptors, a Firebase
 * installation entry kept in a JSON file, a stored SDK config, 5G service-state snapshots, HTTP
 * GET downloads with retries, AES-CBC encryption, fixed UI strings, a task continuation step and a
 * logger fallback. Each constructor fills the two fields with a particular pair of types, and each
 * method casts them back to the types it expects. Only the methods that match the constructor used
 * will work; any other method fails with a `ClassCastException` or a null-cast error on its first
 * cast. Some methods chain: `decrypt` feeds `decryptAes`, `download` calls `openConnection` then
 * `readBody`, and `deserializeAnnotation` and `resolveValue` recurse into each other.
 */
package com.raltatia

import android.content.SharedPreferences
import android.telephony.ServiceState
import androidx.core.graphics.`BlendModeCompat$EnumUnboxingSharedUtility`
import coil3.network.HttpException
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.local.AutoValue_PersistedInstallationEntry
import com.google.firebase.sessions.SessionGenerator
import com.google.firebase.sessions.TimeProviderImpl
import com.google.firebase.sessions.UuidGeneratorImpl
import com.google.firebase.sessions.dagger.internal.Factory
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.TaskExecutors
import com.huawei.hmf.tasks.a.d
import com.huawei.hmf.tasks.a.i
import com.huawei.hms.locationSdk.l1
import com.huawei.hms.locationSdk.`l1$$ExternalSyntheticLambda0`
import io.ktor.client.plugins.logging.Logger
import io.ktor.http.getClassId
import io.ktor.http.getName
import io.ktor.util.logging.outerClassSimpleNameInternalOnlyDoNotUseKThxBye
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Method
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Provider
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.random.findKotlinClass
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.DescriptorKFunction
import kotlin.reflect.jvm.internal.DescriptorKMutableProperty0
import kotlin.reflect.jvm.internal.DescriptorKMutableProperty1
import kotlin.reflect.jvm.internal.DescriptorKMutableProperty2
import kotlin.reflect.jvm.internal.DescriptorKMutablePropertyN
import kotlin.reflect.jvm.internal.DescriptorKProperty0
import kotlin.reflect.jvm.internal.DescriptorKProperty1
import kotlin.reflect.jvm.internal.DescriptorKProperty2
import kotlin.reflect.jvm.internal.DescriptorKPropertyN
import kotlin.reflect.jvm.internal.KCallableOverriddenStorage
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorVisitor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.findNonGenericClassAcrossDependencies
import kotlin.reflect.jvm.internal.impl.descriptors.impl.AbstractTypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.AbstractTypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassConstructorDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.LazyPackageViewDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleAwareClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.PackageFragmentDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.PropertyDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.PropertyGetterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.PropertySetterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ReceiverParameterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ValueParameterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.classId
import kotlin.reflect.jvm.internal.impl.km.internal.FlagImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.DeserializedDescriptorResolver
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Annotation.Argument.Value.Type
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.resolve.constants.AnnotationValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ArrayValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.BooleanValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ByteValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.CharValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.DoubleValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.EnumValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ErrorValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.FloatValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.KClassValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.LongValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ShortValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.StringValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.TypedArrayValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.UByteValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.UIntValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ULongValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.UShortValue
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import kotlinx.coroutines.CoroutinesInternalError
import org.evbelix.salaat.geolocation.HMSLocationProvider
import org.evbelix.salaat.i18n.Strings
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger as AppLogger
import org.evbelix.salaat.models.`Resource$Companion`
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements many unrelated interfaces at once; each override reads `dependency` and `state` under
 * its own assumed type, so an instance serves only the interfaces whose casts match what its
 * constructor stored.
 */
class RemoteConfigLoader : Factory<Any>, OnCompleteListener<Any?>, Logger, DeclarationDescriptorVisitor<Any?, Unit>,
    ClassDataFinder, OnFailureListener, Strings.AdhkarScreenStrings, Strings.AndroidSpecificTroubleshootingStrings,
    Strings.AdhkarNotificationsStrings {

    /**
     * First slot. Depending on the constructor it holds a collaborator such as
     * `SharedPreferences`, a `ModuleDescriptor`, `SdkComponents` or a provider. `getDataFile` also
     * uses it as a lazily computed `File`, where null means not yet computed.
     */
    @JvmField
    var dependency: Any? = null

    /**
     * Second slot, the partner of `dependency`. Its type is also fixed by the constructor, and
     * `loadStoredConfig` replaces it with the config it loads.
     */
    @JvmField
    var state: Any? = null

    /**
     * Value 21 selects the pair of troubleshooting string providers; any other value builds the
     * hex alphabet and its decoding table.
     */
    constructor(kind: Int) {
        when (kind) {
            21 -> {
                dependency = HosWearTroubleshootingStrings(23)
                state = `Resource$Companion`(10)
            }
            else -> {
                // hex alphabet and its reverse lookup table, upper case letters map like lower case ones
                val alphabet = byteArrayOf(48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102)
                // The alphabet stays in `dependency`; `decodeStrict` reads only the table kept in
                // `state`.
                dependency = alphabet
                // 128 entries cover every 7-bit character code, indexed directly by `Char.code`.
                val decodingTable = ByteArray(128)
                state = decodingTable
                // Every slot starts at -1 so that a character outside the alphabet yields a
                // negative nibble, which `decodeStrict` turns into an error.
                for (index in decodingTable.indices) {
                    decodingTable[index] = -1
                }
                // Each alphabet byte maps to its position, giving values 0 to 15.
                for (index in alphabet.indices) {
                    decodingTable[alphabet[index].toInt()] = index.toByte()
                }
                // These copies must run after the loop above, because they read the entries that
                // loop filled.
                decodingTable[65] = decodingTable[97]
                decodingTable[66] = decodingTable[98]
                decodingTable[67] = decodingTable[99]
                decodingTable[68] = decodingTable[100]
                decodingTable[69] = decodingTable[101]
                decodingTable[70] = decodingTable[102]
            }
        }
    }

    /**
     * Generic pairing used by most helpers, for example `SharedPreferences` with its listener, two
     * providers for `get`, a `ThreadRegistry` with a `DownloadCallback`, or a `FallbackLogger`
     * with a reflective `Method`.
     */
    constructor(first: Any?, second: Any?) {
        dependency = first
        state = second
    }

    constructor(dependency: SdkComponents) {
        this.dependency = dependency
        // Placeholder holder with an empty name, version -1 and `DefaultItems.LIST`, which
        // `hasValidConfig` treats as invalid. `loadStoredConfig` runs next and may replace it.
        this.state = AppContextHolder("", -1, -1, "", "", ConfigResult.createDefault(), ConfigSection(SectionOptions(), DefaultItems.LIST, true))
        loadStoredConfig()
    }

    /**
     * The given loader must itself hold an `AppContextHolder` in `state`, because
     * `snapshotServiceState` reads its telephony flags through it.
     */
    constructor(configLoader: RemoteConfigLoader, fiveGExtractorFactory: FiveGExtractorFactory) {
        dependency = configLoader
        state = FiveGFieldsReader(
            fiveGExtractorFactory.bearerExtractor as BearerExtractor,
            fiveGExtractorFactory.nrStateExtractor as NrStateExtractor,
            fiveGExtractorFactory.frequencyRangeExtractor as FrequencyRangeExtractor,
            fiveGExtractorFactory.displayInfoExtractor as DisplayInfoExtractor
        )
    }

    /**
     * The same container goes in both slots: `visitFunctionDescriptor` reads `dependency` and
     * `visitPropertyDescriptor` reads `state`.
     */
    constructor(container: KDeclarationContainerImpl) {
        dependency = container
        state = container
    }

    constructor(propertyReference: MutablePropertyReference1Impl, flag: FlagImpl) {
        dependency = propertyReference
        state = flag
        // Only a one-bit flag whose expected value is 1 is accepted, so `getValue` always tests
        // exactly one set bit. If the check fails, the constructor throws and no instance is
        // returned.
        if (flag.bitWidth != 1 || flag.value != 1) {
            throw IllegalArgumentException(
                "BooleanFlagDelegate can work only with boolean flags (bitWidth = 1 and value = 1), but $flag was passed"
            )
        }
    }

    /**
     * The second argument is passed along as the not-found-classes holder to
     * `findNonGenericClassAcrossDependencies` when annotation classes are looked up.
     */
    constructor(module: ModuleDescriptor, notFoundClasses: FiveGExtractorFactory) {
        dependency = module
        state = notFoundClasses
    }

    /**
     * Leaves both slots null; `getDataFile` then fails at its `FirebaseApp` cast unless `state` is
     * set first.
     */
    constructor()

    /**
     * All three parts must differ from the placeholder. For example, name "x" and version 3 still
     * give false while the items are the `DefaultItems.LIST` placeholder.
     */
    fun hasValidConfig(): Boolean {
        val config = state as AppContextHolder
        return config.name.isNotEmpty() && config.version != -1 && config.section.items != DefaultItems.LIST
    }

    fun snapshotServiceState(serviceState: ServiceState): ServiceStateSnapshot {
        val reader = state as FiveGFieldsReader
        // `extract` must run first: it fills the reader's fields from `serviceState` under the
        // config's telephony flags, and the snapshot below copies those fields.
        reader.extract(serviceState, ((dependency as RemoteConfigLoader).state as AppContextHolder).telephony.settings.flags)
        return ServiceStateSnapshot(
            serviceState.state,
            reader.bearer as Int?,
            reader.nrState as Int?,
            reader.frequencyRange as Int?
        )
    }

    /**
     * Removal matches the listener instance, so `state` must hold the same listener object that
     * was registered.
     */
    fun deactivate() {
        (dependency as SharedPreferences)
            .unregisterOnSharedPreferenceChangeListener(state as SharedPreferences.OnSharedPreferenceChangeListener)
    }

    /**
     * `length` counts characters from the start of `s`, and the result holds `length / 2` bytes.
     * For example, 6 characters give 3 bytes.
     */
    fun decodeStrict(length: Int, s: String): ByteArray {
        val nibbles = state as ByteArray
        if (length < 0 || s.length - length < 0) {
            throw IndexOutOfBoundsException("invalid offset and/or length specified")
        }
        // Odd lengths are rejected before any output array is allocated.
        if ((length and 1) != 0) {
            throw IOException("a hexadecimal encoding must have an even number of characters")
        }
        val halfLength = length ushr 1
        val decoded = ByteArray(halfLength)
        var position = 0
        for (idx in 0 until halfLength) {
            // Two characters are consumed per output byte, the high nibble first.
            val nibbleHigh = nibbles[s[position++].code].toInt()
            val nibbleLow = nibbles[s[position++].code].toInt()
            // For nibbles 1 and 15, `(1 shl 4) or 15` gives 31. If either nibble is -1 the result
            // is negative: -1 shifted left by 4 is -16, and OR with a value below 16 stays
            // negative.
            val byte = (nibbleHigh shl 4) or nibbleLow
            if (byte < 0) {
                throw IOException("invalid characters encountered in Hex string")
            }
            decoded[idx] = byte.toByte()
        }
        return decoded
    }

    /**
     * Looks up the annotation class across module dependencies. The argument map stays empty when
     * the proto has no arguments, when the class is an error type, or when the class is not an
     * annotation class.
     */
    fun deserializeAnnotation(proto: ProtoBuf.Annotation, nameResolver: NameResolver): AnnotationDescriptorImpl {
        val classId = nameResolver.getClassId(proto.id_)
        val annotationClass = (dependency as ModuleDescriptor)
            .findNonGenericClassAcrossDependencies(classId, state as FiveGExtractorFactory)
        var arguments: Map<Name, ConstantValue<*>> = emptyMap()
        if (proto.argument_.size != 0 && !ErrorUtils.isError(annotationClass) &&
            DescriptorUtils.isKindOf(annotationClass, ClassKind.ANNOTATION_CLASS)
        ) {
            // Arguments are matched only when the class has exactly one constructor; with none or
            // several, the annotation keeps no arguments.
            val constructor = annotationClass.constructors.singleOrNull()
            if (constructor != null) {
                val parameterByName = constructor.valueParameters.associateBy { it.name }
                val resolved = ArrayList<Pair<Name, ConstantValue<*>>>()
                for (argument in proto.argument_) {
                    // An argument whose name matches no constructor parameter is skipped without
                    // error.
                    val parameter = parameterByName[nameResolver.getName(argument.nameId_)] ?: continue
                    val name = nameResolver.getName(argument.nameId_)
                    val expectedType = parameter.type
                    val value = argument.value_
                    val constant = resolveValue(expectedType, value, nameResolver)
                    // A value whose type does not conform is kept as an `ErrorValue` with a
                    // message, not thrown, so the annotation still builds.
                    val checked = if (doesValueConformToExpectedType(constant, expectedType, value)) constant else null
                    resolved.add(
                        Pair(
                            name,
                            checked ?: ErrorValue.ErrorValueWithMessage(
                                "Unexpected argument value: actual type " + value.type_ + " != expected type " + expectedType
                            )
                        )
                    )
                }
                // If two arguments share a name, `toMap` keeps the last one.
                arguments = resolved.toMap()
            }
        }
        return AnnotationDescriptorImpl(annotationClass.defaultType, arguments, SourceElement.NO_SOURCE)
    }

    /**
     * Checks a resolved constant against the parameter type. For arrays it recurses element by
     * element against the array's element type.
     */
    fun doesValueConformToExpectedType(
        constant: ConstantValue<*>,
        expectedType: KotlinType,
        value: ProtoBuf.Annotation.Argument.Value
    ): Boolean {
        val module = dependency as ModuleDescriptor
        when (value.type_) {
            Type.CLASS -> {
                // For a class literal, an expected type without a class descriptor is accepted as
                // is; otherwise the type must be `KClass`.
                val classDescriptor = expectedType.constructor.declarationDescriptor as? ClassDescriptor ?: return true
                return KotlinBuiltIns.classFqNameEquals(classDescriptor, StandardNames.FqNames.kClass)
            }
            Type.ARRAY -> {
                // The element count of the resolved array must equal the proto's count. If the
                // builtins cannot give an element type, the check returns false.
                if (constant is ArrayValue && (constant.value as List<*>).size == value.arrayElement_.size) {
                    val elementType = module.builtIns.getArrayElementTypeOrNull(expectedType) ?: return false
                    val elements = constant.value as List<*>
                    return elements.indices.all { index ->
                        doesValueConformToExpectedType(
                            elements[index] as ConstantValue<*>,
                            elementType,
                            value.arrayElement_[index]
                        )
                    }
                }
                // Reached when the constant is not an `ArrayValue` or the counts differ; this
                // throws instead of returning false.
                throw IllegalStateException(
                    "Deserialized ArrayValue should have the same number of elements as the original array value: $constant"
                )
            }
            else -> return constant.getType(module) == expectedType
        }
    }

    /**
     * Returns null when the class finder has no Kotlin class for the id; otherwise the resolver
     * reads the class data from the class it found.
     */
    override fun findClassData(classId: ClassId): ClassData? {
        val classFinder = dependency as HosWearTroubleshootingStrings
        val resolver = state as DeserializedDescriptorResolver
        resolver.components.configuration
        val kotlinClass = classFinder.findKotlinClass(classId, MetadataVersion.INSTANCE) ?: return null
        kotlinClass.klass.classId == classId
        return resolver.readClassData(kotlinClass)
    }

    /**
     * Builds a new `SessionGenerator` on each call, pulling fresh instances from both providers.
     */
    override fun get(): Any {
        val timeProvider = (dependency as Provider<*>).get() as TimeProviderImpl
        val uuidGenerator = (state as Provider<*>).get() as UuidGeneratorImpl
        return SessionGenerator(timeProvider, uuidGenerator)
    }

    /**
     * Function-typed string getters read either slot, so the same instance's `adhkarRowTitle` and
     * `dhikrTimes` return different objects.
     */
    override val adhkarRowTitle: Function1<*, *>
        get() = dependency as Function1<*, *>

    /**
     * Fixed text getters like this one use no fields and work on any instance.
     */
    override val batteryOptimizationDialogMessage: String
        get() = "No ha permitido la ejecuci\u00f3n en segundo plano de la aplicaci\u00f3n, lo que afectar\u00e1 a la fiabilidad de las alertas. \u00bfQuieres arreglar esto?\nDebe hacer clic en el bot\u00f3n \"Permitir\" en la siguiente alerta para solucionar el problema."

    override val batteryOptimizationDialogNegativeButton: String
        get() = "No, y no vuelvas a preguntar"

    override val batteryOptimizationDialogPositiveButton: String
        get() = "Corregir el problema"

    override val batteryOptimizationDialogTitle: String
        get() = "Ejecuci\u00f3n en segundo plano"

    /**
     * Double-checked lazy initialization: the unlocked null test avoids taking the lock once the
     * file is known, and the second test inside the lock stops two threads from both building it.
     */
    fun getDataFile(): File {
        if (dependency == null) {
            synchronized(this) {
                if (dependency == null) {
                    val app = state as FirebaseApp
                    // Throws if the `FirebaseApp` was deleted, before any path is built.
                    app.checkNotDeleted()
                    val filesDir = app.applicationContext.filesDir
                    // The persistence key is part of the name, so each `FirebaseApp` gets its own
                    // file in the app's files directory.
                    dependency = File(filesDir, "PersistedInstallation." + (state as FirebaseApp).persistenceKey + ".json")
                }
            }
        }
        return dependency as File
    }

    override val decreaseFontContentDescription: String
        get() = "Decrease font size"

    override val dhikrTimes: Function1<*, *>
        get() = state as Function1<*, *>

    override val exactAlarmPermissionDialogMessage: String
        get() = "Salaat First no tiene permiso para programar alarmas, no recibir\u00e1 ninguna notificaci\u00f3n de oraci\u00f3n a menos que conceda el permiso en los ajustes del sistema"

    override val exactAlarmPermissionDialogNegativeButton: String
        get() = "Desactivar las notificaciones"

    override val exactAlarmPermissionDialogPositiveButton: String
        get() = "Conceder permiso"

    override val exactAlarmPermissionDialogTitle: String
        get() = "Permisos de alarma"

    /**
     * Throws `ClassCastException` unless the instance was built with kind 21 or with a matching
     * pair.
     */
    override val hosWearTroubleshootingStrings: HosWearTroubleshootingStrings
        get() = dependency as HosWearTroubleshootingStrings

    override val increaseFontContentDescription: String
        get() = "Increase font size"

    override val nextDhikrContentDescription: String
        get() = "Next dhikr"

    override val notificationContent: Function1<*, *>
        get() = state as Function1<*, *>

    override val notificationTitle: Function1<*, *>
        get() = dependency as Function1<*, *>

    override val notificationsTroubleshootingStrings: `Resource$Companion`
        get() = state as `Resource$Companion`

    override val previousDhikrContentDescription: String
        get() = "Previous dhikr"

    override val title: String
        get() = "Adhkar"

    override val troubleshootingScreenTitle: String
        get() = "Diagn\u00f3stico"

    /**
     * Example with offset 3 and bitWidth 1: flags 8 gives `(8 ushr 3) and 1 = 1`, which equals
     * value 1, so the result is true; flags 0 gives false.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        val flag = state as FlagImpl
        // The property reference reads an integer flags field from `thisRef`, which must be a
        // `Number`.
        val flags = ((dependency as MutablePropertyReference1Impl).get(thisRef) as Number).toInt()
        return ((flags ushr flag.offset) and ((1 shl flag.bitWidth) - 1)) == flag.value
    }

    override val vowelsMarkToggle: String
        get() = "Show Arabic vowel marks"

    /**
     * Writes the entry as JSON to a temp file and then renames it over the data file, so the data
     * file's content is replaced in one step. JSON and IO errors are caught and ignored, so the
     * caller gets no signal of a failed write.
     */
    fun insertOrUpdatePersistedInstallationEntry(entry: AutoValue_PersistedInstallationEntry) {
        try {
            val json = JSONObject()
            json.put("Fid", entry.firebaseInstallationId)
            // The registration status is stored as an ordinal number;
            // `readPersistedInstallationEntryValue` maps it back through the same helper.
            json.put("Status", `BlendModeCompat$EnumUnboxingSharedUtility`.ordinal(entry.registrationStatus))
            json.put("AuthToken", entry.authToken)
            json.put("RefreshToken", entry.refreshToken)
            json.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs)
            json.put("ExpiresInSecs", entry.expiresInSecs)
            json.put("FisError", entry.fisError)
            val app = state as FirebaseApp
            app.checkNotDeleted()
            val tempFile = File.createTempFile("PersistedInstallation", "tmp", app.applicationContext.filesDir)
            val output = FileOutputStream(tempFile)
            output.write(json.toString().toByteArray(Charsets.UTF_8))
            output.close()
            // `getDataFile` may be computed here for the first time. A failed rename raises an
            // `IOException`, which the catch below swallows.
            if (!tempFile.renameTo(getDataFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
        } catch (e: IOException) {
        }
    }

    /**
     * Uses the reflective static method, passing "Ktor Client" as its first argument, when one was
     * stored. If the method is absent or the call throws anything, the message goes to the
     * fallback logger instead.
     */
    override fun log(message: String) {
        val fallback = dependency as FallbackLogger
        val logMethod = state as Method?
        if (logMethod == null) {
            fallback.log(message)
            return
        }
        try {
            logMethod.invoke(null, "Ktor Client", message)
        } catch (e: Throwable) {
            fallback.log(message)
        }
    }

    /**
     * Runs one of two continuation functions, chosen by the lambda's class id, on the finished
     * task. A thrown exception or a null result is passed to the next task through `a`; otherwise
     * this object waits for the continuation's completion on the UI-thread executor.
     */
    override fun onComplete(task: i<Any?>) {
        val next = state as i<Any?>
        val continuation: Task<Any?>?
        try {
            val lambda = dependency as `l1$$ExternalSyntheticLambda0`
            continuation = when (lambda.`$r8$classId`) {
                0 -> l1.`$r8$lambda$85x0CMgaQaVoEvFIuQYDNNPtx_I`(lambda.`f$0`, lambda.`f$1`, task)
                else -> l1.`$r8$lambda$JrkI_OkAEexbkp__ROc4tsIPvlM`(lambda.`f$0`, lambda.`f$1`, task)
            }
        } catch (e: Exception) {
            next.a(e)
            return
        }
        if (continuation == null) {
            next.a(NullPointerException("Continuation returned null"))
            return
        }
        // The callback wraps this instance, so the continuation's outcome flows back through this
        // listener.
        val callback = TaskCallback(1, this)
        val uiThread = TaskExecutors.INSTANCE.mUiThread
        (continuation as i<Any?>).a(d(uiThread, callback))
    }

    /**
     * Logs at DEBUG only when that level is loggable, then resumes the suspended caller with the
     * same exception. The log call runs before the resume.
     */
    override fun onFailure(e: Exception) {
        val provider = dependency as HMSLocationProvider
        val priority = LogPriority.DEBUG
        val logger = AppLogger.logger
        val tag = provider.outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
        if (logger.isLoggable(priority)) {
            logger.log(tag, priority, "last known location failed")
        }
        (state as Continuation<Any?>).resumeWithException(e)
    }

    /**
     * Reads the backup JSON from preferences. A successful parse stores the parsed config in
     * `state` and returns early. A failed parse reports the error, clears the stored JSON and its
     * long value, and falls back to the placeholder. No stored JSON also gives the placeholder,
     * and any other result type throws.
     */
    fun loadStoredConfig() {
        val components = dependency as SdkComponents
        val storedJson = components.preferences().getString("sdk_config_json-back", null)
        val result = if (storedJson != null) {
            val kordHandleResult = components.configParser().parse(storedJson)
            when (kordHandleResult) {
                is ParsedConfig.Success -> {
                    val p = kordHandleResult.config
                    state = p
                    p.toString()
                    return
                }
                is ParsedConfig.Failure -> {
                    kordHandleResult.error?.toString()
                    components.reportInvalidConfig()
                    components.preferences().putString("sdk_config_json-back", null)
                    // Sets the long value under "back" to -1, alongside the cleared JSON above.
                    components.preferences().putLong(-1L, "back")
                    AppContextHolder("", -1, -1, "", "", ConfigResult.createDefault(), ConfigSection(SectionOptions(), DefaultItems.LIST, true))
                }
                else -> throw HttpException(18, 0)
            }
        } else {
            AppContextHolder("", -1, -1, "", "", ConfigResult.createDefault(), ConfigSection(SectionOptions(), DefaultItems.LIST, true))
        }
        state = result
        result.toString()
    }

    /**
     * Reads the file in 16 KiB chunks. A missing or malformed file becomes an empty JSON object,
     * so every field takes its default: null strings, zero numbers and status 0.
     */
    fun readPersistedInstallationEntryValue(): AutoValue_PersistedInstallationEntry {
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(16384)
        val json: JSONObject = try {
            FileInputStream(getDataFile()).use { input ->
                while (true) {
                    val read = input.read(buffer, 0, 16384)
                    if (read < 0) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                JSONObject(output.toString())
            }
        } catch (e: IOException) {
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }
        val fid = json.optString("Fid", null)
        val status = json.optInt("Status", 0)
        val authToken = json.optString("AuthToken", null)
        val refreshToken = json.optString("RefreshToken", null)
        val tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs = json.optLong("ExpiresInSecs", 0L)
        val fisError = json.optString("FisError", null)
        // The stored status indexes the array returned by `values(5)`; a status past its end
        // throws an index exception.
        val registrationStatus = `BlendModeCompat$EnumUnboxingSharedUtility`.values(5)[status]
        // A status that maps to 0 is treated as a missing registration status and throws.
        if (registrationStatus == 0) {
            throw NullPointerException("Null registrationStatus")
        }
        val missing = if (registrationStatus == 0) " registrationStatus" else ""
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return AutoValue_PersistedInstallationEntry(
            fid,
            registrationStatus,
            authToken,
            refreshToken,
            expiresInSecs,
            tokenCreationEpochInSecs,
            fisError
        )
    }

    /**
     * Builds one constant per proto type. Integral kinds all come from the 64-bit `intValue_` and
     * are narrowed. For example, BYTE 300 becomes `300.toByte()` = 44.
     */
    fun resolveValue(
        expectedType: KotlinType,
        value: ProtoBuf.Annotation.Argument.Value,
        nameResolver: NameResolver
    ): ConstantValue<*> {
        // The unsigned flag selects the `U*Value` wrappers for BYTE, SHORT, INT and LONG only.
        val isUnsigned = Flags.IS_UNSIGNED.get(value.flags_)
        return when (value.type_) {
            Type.BYTE -> {
                val byte = value.intValue_.toInt().toByte()
                if (isUnsigned) UByteValue(byte) else ByteValue(byte)
            }
            Type.CHAR -> CharValue(value.intValue_.toInt().toChar())
            Type.SHORT -> {
                val short = value.intValue_.toInt().toShort()
                if (isUnsigned) UShortValue(short) else ShortValue(short)
            }
            Type.INT -> {
                val int = value.intValue_.toInt()
                if (isUnsigned) UIntValue(int) else IntValue(int)
            }
            Type.LONG -> {
                val long = value.intValue_
                if (isUnsigned) ULongValue(long) else LongValue(long)
            }
            Type.FLOAT -> FloatValue(value.floatValue_)
            Type.DOUBLE -> DoubleValue(value.doubleValue_)
            // Any nonzero value counts as true.
            Type.BOOLEAN -> BooleanValue(value.intValue_ != 0L)
            Type.STRING -> StringValue(nameResolver.getString(value.stringValue_))
            Type.CLASS -> KClassValue(nameResolver.getClassId(value.classId_), value.arrayDimensionCount_)
            Type.ENUM -> EnumValue(nameResolver.getClassId(value.classId_), nameResolver.getName(value.enumValueId_))
            // Nested annotations recurse through `deserializeAnnotation`, which may call back into
            // this method for their arguments.
            Type.ANNOTATION -> AnnotationValue(deserializeAnnotation(value.annotation_, nameResolver) as Any)
            Type.ARRAY -> {
                // Elements are resolved against `Any`, and the whole array is then tagged with the
                // caller's expected type.
                val elements = value.arrayElement_.map { element ->
                    resolveValue((dependency as ModuleDescriptor).builtIns.anyType, element, nameResolver)
                }
                TypedArrayValue(elements, expectedType)
            }
            else -> throw IllegalStateException(
                "Unsupported annotation argument type: " + value.type_ + " (expected " + expectedType + ")"
            )
        }
    }

    /**
     * Non-callable descriptors give null, so a caller can tell them apart from functions and
     * properties.
     */
    override fun visitClassDescriptor(descriptor: ModuleAwareClassDescriptor, data: Unit): Any? = null

    override fun visitConstructorDescriptor(descriptor: ClassConstructorDescriptorImpl, data: Unit): Any? =
        visitFunctionDescriptor(descriptor, data)

    /**
     * Functions, constructors, getters and setters all become a `DescriptorKFunction` over the
     * container held in `dependency`.
     */
    override fun visitFunctionDescriptor(descriptor: FunctionDescriptor, data: Unit): Any? =
        DescriptorKFunction(dependency as KDeclarationContainerImpl, descriptor)

    override fun visitModuleDeclaration(data: Unit, descriptor: ModuleDescriptorImpl): Any? = null

    override fun visitPackageFragmentDescriptor(descriptor: PackageFragmentDescriptorImpl, data: Unit): Any? = null

    override fun visitPackageViewDescriptor(descriptor: LazyPackageViewDescriptorImpl, data: Unit): Any? = null

    override fun visitPropertyDescriptor(descriptor: PropertyDescriptorImpl, data: Unit): Any? {
        val container = state as KDeclarationContainerImpl
        // -1 stands for properties with context receivers
        val receiverCount = if (descriptor.contextReceiverParameters.isNotEmpty()) {
            -1
        } else {
            (if (descriptor.dispatchReceiverParameter != null) 1 else 0) +
                (if (descriptor.extensionReceiverParameter != null) 1 else 0)
        }
        // `var` properties get the mutable variants, with the same arity mapping as the read-only
        // branch.
        if (descriptor.isVar) {
            when (receiverCount) {
                -1 -> return DescriptorKMutablePropertyN(container, descriptor, KCallableOverriddenStorage.EMPTY)
                0 -> return DescriptorKMutableProperty0(container, descriptor, KCallableOverriddenStorage.EMPTY)
                1 -> return DescriptorKMutableProperty1(container, descriptor, KCallableOverriddenStorage.EMPTY)
                2 -> return DescriptorKMutableProperty2(container, descriptor, KCallableOverriddenStorage.EMPTY)
            }
        } else {
            when (receiverCount) {
                -1 -> return DescriptorKPropertyN(container, descriptor, KCallableOverriddenStorage.EMPTY)
                0 -> return DescriptorKProperty0(container, descriptor, KCallableOverriddenStorage.EMPTY)
                1 -> return DescriptorKProperty1(container, descriptor, KCallableOverriddenStorage.EMPTY)
                2 -> return DescriptorKProperty2(container, descriptor, KCallableOverriddenStorage.EMPTY)
            }
        }
        throw CoroutinesInternalError("Unsupported property: $descriptor")
    }

    override fun visitPropertyGetterDescriptor(descriptor: PropertyGetterDescriptorImpl, data: Unit): Any? =
        visitFunctionDescriptor(descriptor, data)

    override fun visitPropertySetterDescriptor(descriptor: PropertySetterDescriptorImpl, data: Unit): Any? =
        visitFunctionDescriptor(descriptor, data)

    override fun visitReceiverParameterDescriptor(descriptor: ReceiverParameterDescriptorImpl, data: Unit): Any? = null

    override fun visitTypeAliasDescriptor(descriptor: AbstractTypeAliasDescriptor, data: Unit): Any? = null

    override fun visitTypeParameterDescriptor(descriptor: AbstractTypeParameterDescriptor, data: Unit): Any? = null

    override fun visitValueParameterDescriptor(descriptor: ValueParameterDescriptorImpl, data: Unit): Any? = null

    /**
     * Exact, case-sensitive name match; returns false when the item list is empty.
     */
    fun hasEntry(itemName: String): Boolean =
        (state as AppContextHolder).section.items.any { it.name == itemName }

    /**
     * Derives the key at run time. The packed bytes are split into even and odd positions, and the
     * two halves are XORed pairwise. The result is read as UTF-8 text that is itself Base64. `s`
     * must be Base64 of a 16-byte IV block followed by the ciphertext.
     */
    fun decrypt(s: String): String {
        // the stored key is interleaved with an XOR mask of the same length
        val packed = Base64Codec.decode("j70UUkwW+JEfWjpZJRWun8WQxLBoXVAR67p+D5zddDDJnK7qE0RlUbiJ079tWcKEqN39xeKw9Zmq+k8svN97Og==")
        // Integer division drops a trailing odd byte; a 64-byte input gives 32 key bytes.
        val half = packed.size / 2
        val evens = ByteArray(half)
        val odds = ByteArray(half)
        for (index in 0 until half) {
            evens[index] = packed[index * 2]
            odds[index] = packed[index * 2 + 1]
        }
        val key = if (half != 0) {
            val mixed = ByteArray(half)
            for (index in 0 until half) {
                // `index % half` equals `index` here, because `index` stays below `half`.
                mixed[index] = (evens[index].toInt() xor odds[index % half].toInt()).toByte()
            }
            mixed
        } else {
            ByteArray(0)
        }
        val keyText = String(key, Charsets.UTF_8)
        val plain = decryptAes(Base64Codec.decode(keyText), Base64Codec.decode(s))
        return String(plain, Charsets.UTF_8)
    }

    fun reportServiceState(event: String, snapshot: ServiceStateSnapshot) {
        // `NR_STATUS` is reported as null; the other four fields come from the snapshot.
        val fields = arrayOf(
            ReportFields.Entry(snapshot.state, "STATE"),
            ReportFields.Entry(null, "NR_STATUS"),
            ReportFields.Entry(snapshot.bearer, "NR_BEARER"),
            ReportFields.Entry(snapshot.nrState, "NR_STATE"),
            ReportFields.Entry(snapshot.frequencyRange, "NR_FREQUENCY_RANGE")
        )
        (dependency as EventReporter).report(event, fields, (state as ConfigStatus).isEnabled())
    }

    /**
     * Registers the current thread for the whole call and unregisters it in `finally`. A 304
     * response reports `NOT_MODIFIED`; any other code reads the body and passes it along with the
     * response headers.
     */
    fun download(url: String, headers: HashMap<String, String>, attempt: Int) {
        val unreachable = DownloadResult.Status.UNREACHABLE
        val threads = dependency as ThreadRegistry
        try {
            threads.register(Thread.currentThread())
            val connection = openConnection(url, headers)
            // For error codes, reading the input stream throws an `IOException`, which reaches the
            // generic failure branch unless it is one of the socket or SSL types.
            if (connection.responseCode != 304) {
                val body = readBody(connection)
                val callback = state as DownloadCallback?
                if (callback != null) {
                    callback.onResult(DownloadResult.Success(body.toByteArray(), connection.headerFields))
                }
                return
            }
            (state as DownloadCallback?)?.onResult(DownloadResult.Status.NOT_MODIFIED)
        } catch (e: Exception) {
            // Socket, timeout, SSL and connect errors retry recursively with `attempt + 1`.
            // Starting at 1, this makes three tries in total before `UNREACHABLE`; each nested
            // call registers and unregisters the thread again.
            if (e is SocketException || e is SocketTimeoutException || e is SSLException || e is ConnectException) {
                if (attempt == 3) {
                    (state as DownloadCallback?)?.onResult(unreachable)
                    return
                }
                download(url, headers, attempt + 1)
                return
            }
            // Host and route errors report `UNREACHABLE` at once, without retrying.
            if (e is UnknownHostException || e is NoRouteToHostException) {
                (state as DownloadCallback?)?.onResult(unreachable)
                return
            }
            (state as DownloadCallback?)?.onResult(DownloadResult.Failure(e, 2))
        } finally {
            threads.unregister(Thread.currentThread())
        }
    }

    @Throws(IOException::class)
    fun readBody(connection: HttpURLConnection): ByteArrayOutputStream {
        val output = ByteArrayOutputStream()
        BufferedInputStream(connection.inputStream).use { input ->
            input.available()
            val buffer = ByteArray(1024)
            var read: Int
            do {
                read = input.read(buffer)
                if (read > 0) {
                    output.write(buffer, 0, read)
                }
                if (state != null) {
                    output.size()
                }
            } while (read != -1)
        }
        connection.disconnect()
        return output
    }

    companion object {

        @JvmStatic
        @Throws(
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        /**
         * A random 16-byte block is placed in front of the data. The cipher's own IV is not
         * returned, but `decryptAes` uses the first ciphertext block as its IV and so recovers the
         * data. Example: 20 data bytes become 36 input bytes, padded to 48 output bytes.
         */
        fun encryptAes(key: ByteArray, data: ByteArray): ByteArray {
            val prefix = ByteArray(16)
            val random = SecureRandom()
            random.nextBytes(prefix)
            val secretKey = SecretKeySpec(key, "AES/CBC/PKCS7Padding")
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            // Mode 1 is `Cipher.ENCRYPT_MODE`. With no IV given, the cipher draws one from
            // `random`.
            cipher.init(1, secretKey, random)
            // a random 16 byte block goes in front of the plaintext, so the first ciphertext block can serve as IV
            val input = ByteArray(data.size + 16)
            System.arraycopy(prefix, 0, input, 0, 16)
            System.arraycopy(data, 0, input, 16, data.size)
            return cipher.doFinal(input)
        }

        @JvmStatic
        fun decryptAes(data: ByteArray, ciphertext: ByteArray): ByteArray {
            // Input shorter than 16 bytes makes `copyOfRange` throw an index exception before any
            // decryption.
            val half = ciphertext.copyOfRange(0, 16)
            val encrypted = ciphertext.copyOfRange(16, ciphertext.size)
            val ivSpec = IvParameterSpec(half)
            val secretKey = SecretKeySpec(data, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            // Mode 2 is `Cipher.DECRYPT_MODE`. Wrong keys or corrupted data usually surface as
            // `BadPaddingException` from `doFinal`.
            cipher.init(2, secretKey, ivSpec)
            return cipher.doFinal(encrypted)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openConnection(url: String, headers: HashMap<String, String>): HttpURLConnection {
            val connection = URL(url).openConnection()
            val httpConnection: HttpURLConnection = if (url.startsWith("https", ignoreCase = true)) {
                connection as HttpsURLConnection
            } else {
                connection as HttpURLConnection
            }
            httpConnection.requestMethod = "GET"
            httpConnection.connectTimeout = 60000
            httpConnection.readTimeout = 60000
            for ((key, value) in headers) {
                httpConnection.setRequestProperty(key, value)
            }
            httpConnection.connect()
            return httpConnection
        }
    }
}
