/*
 * Wraps one delegate object in a single class whose behaviour is picked by the Int classId, so an
 * instance can act as a content-type matcher, DFS neighbor source, lock, success listener, logger,
 * rope balancer, class finder or localized string table. Each constructor sets classId and fills
 * delegate, either from its arguments or, in the Int-only constructor, with an object chosen by a
 * when on classId. Most methods then cast delegate to the one type they expect, so calling a
 * method on an instance built for another variant fails with ClassCastException. The string
 * getters read only classId and never touch delegate.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.raltatia

import androidx.compose.ui.`Modifier$_CC`

import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Severity
import co.touchlab.kermit.StaticConfig

import coil3.network.HttpException

import com.google.android.gms.tasks.OnSuccessListener
import com.huawei.location.LW

import io.ktor.http.ContentType
import io.ktor.http.ContentTypeMatcher
import io.ktor.util.TextKt
import io.ktor.util.collections.CopyOnWriteHashMap

import java.io.InputStream
import java.util.ArrayList
import java.util.Arrays
import java.util.Stack
import java.util.concurrent.locks.ReentrantLock

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString
import kotlin.reflect.jvm.internal.impl.protobuf.RopeByteString
import kotlin.reflect.jvm.internal.impl.resolve.scopes.ResolutionScope
import kotlin.reflect.jvm.internal.impl.storage.SimpleLock
import kotlin.reflect.jvm.internal.impl.utils.DFS
import kotlin.text.Charsets

import kotlinx.serialization.json.internal.CharsetReader

import org.evbelix.salaat.di.`UiModuleKt$$ExternalSyntheticLambda0`
import org.evbelix.salaat.i18n.resources.`EnStringsKt$EnStrings$1$$ExternalSyntheticLambda0`
import org.evbelix.salaat.i18n.resources.`FrStringsKt$FrStrings$1$$ExternalSyntheticLambda0`
import org.evbelix.salaat.log.FileLogger
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger
import org.json.JSONException
import org.json.JSONObject

open class MultiTypeHolder : ContentTypeMatcher, DFS.Neighbors<Any?>, SimpleLock, OnSuccessListener<Any?>, Logger {

    /**
     * Chooses the branch taken by the Int constructor and by the string getters; it is a val, so
     * it is fixed at construction.
     */
    @JvmField
    val classId: Int

    /**
     * Holds the per-variant object and is the only state the methods share; its runtime type
     * depends on the constructor used, and the Int constructor leaves it null for 7.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Stores any delegate as given; this is the only constructor that can supply a ReentrantLock,
     * ContentType, callback, ClassLoader, JvmBuiltInsCustomizer or package fragment provider,
     * since no other constructor here creates those.
     */
    constructor(classId: Int, delegate: Any?) {
        this.classId = classId
        this.delegate = delegate
    }

    constructor(classId: Int) {
        this.classId = classId
        // Ids 17 through 28 get a synthetic lambda built from a fixed index, and any id not
        // listed, negative ones included, gets an empty CopyOnWriteHashMap, which raise later
        // reads.
        when (classId) {
            7 -> {}
            // Starts the empty stack that doBalance pushes rope pieces onto.
            9 -> delegate = Stack<Any?>()
            17 -> delegate = `UiModuleKt$$ExternalSyntheticLambda0`(15)
            18 -> delegate = `UiModuleKt$$ExternalSyntheticLambda0`(18)
            19 -> delegate = `UiModuleKt$$ExternalSyntheticLambda0`(22)
            20 -> delegate = `EnStringsKt$EnStrings$1$$ExternalSyntheticLambda0`(5)
            21 -> delegate = `EnStringsKt$EnStrings$1$$ExternalSyntheticLambda0`(8)
            22 -> delegate = `EnStringsKt$EnStrings$1$$ExternalSyntheticLambda0`(12)
            23 -> delegate = `EnStringsKt$EnStrings$1$$ExternalSyntheticLambda0`(25)
            24 -> delegate = `EnStringsKt$EnStrings$1$$ExternalSyntheticLambda0`(28)
            25 -> delegate = `FrStringsKt$FrStrings$1$$ExternalSyntheticLambda0`(3)
            26 -> delegate = `FrStringsKt$FrStrings$1$$ExternalSyntheticLambda0`(15)
            27 -> delegate = `FrStringsKt$FrStrings$1$$ExternalSyntheticLambda0`(18)
            28 -> delegate = `FrStringsKt$FrStrings$1$$ExternalSyntheticLambda0`(22)
            29 -> {
                // filterNotNull drops the null entry, so the writer list holds FileLogger.writer
                // alone, or is empty if that writer is null.
                val list = arrayOf<LogWriter?>(null, FileLogger.writer).filterNotNull()
                val config = StaticConfig(logWriterList = list)
                delegate = co.touchlab.kermit.Logger(8, config)
            }
            else -> delegate = CopyOnWriteHashMap<Any, Any>()
        }
    }

    constructor(dataUsageLimitsRepository: DataUsageLimitsRepository) {
        classId = 1
        delegate = dataUsageLimitsRepository
    }

    /**
     * Wraps the stream in a reader fixed to UTF-8, whatever encoding the bytes actually use.
     */
    constructor(stream: InputStream) {
        classId = 12
        delegate = CharsetReader(stream, Charsets.UTF_8)
    }

    /**
     * Stores the mapper that parseHeadLatencyConfig casts delegate back to.
     */
    constructor(httpHeadLatencyEndpointMapper: JsonConfigMapper2, trafficNetworkConfig: TrafficNetworkConfig) {
        classId = 0
        delegate = httpHeadLatencyEndpointMapper
    }

    constructor(array: ByteArray) {
        classId = 13
        // Copies the array, so later writes to the caller's array do not change the held bytes.
        delegate = array.clone()
    }

    /**
     * Adds one piece to the Stack held in delegate, so only a classId 9 instance can use it,
     * keeping pieces in byte order with the oldest at the bottom. Balanced pieces are pushed,
     * first merging with shorter pieces on top; unbalanced ropes are split and their halves fed in
     * recursively.
     */
    fun doBalance(string: ByteString) {
        if (string.isBalanced()) {
            val size = string.size()
            val minLengthByDepth = RopeByteString.minLengthByDepth
            // On a miss binarySearch returns -(insertionPoint) - 1, and the fix-up turns that into
            // the index of the largest entry not above size. With a table starting 1, 1, 2, 3, 5,
            // 8, a size of 4 misses with -5, giving depth 3 and nextLength 5.
            var depth = Arrays.binarySearch(minLengthByDepth, size)
            if (depth < 0) {
                depth = -(depth + 1) - 1
            }
            val nextLength = minLengthByDepth[depth + 1]
            val stack = delegate as Stack<ByteString>
            // Merging happens only when the top piece is shorter than the next depth bound;
            // otherwise string is pushed as is.
            if (!stack.isEmpty() && stack.peek().size() < nextLength) {
                val depthLength = minLengthByDepth[depth]
                var left: ByteString = stack.pop()
                // Popped pieces were pushed earlier and hold earlier bytes, so each goes on the
                // left to keep byte order.
                while (!stack.isEmpty() && stack.peek().size() < depthLength) {
                    val popped = stack.pop()
                    left = RopeByteString(popped, left)
                }
                var rope = RopeByteString(left, string)
                // Keeps absorbing pieces from below until the piece underneath reaches the bound
                // one depth above rope's own length.
                while (!stack.isEmpty()) {
                    val lengths = RopeByteString.minLengthByDepth
                    var ropeDepth = Arrays.binarySearch(lengths, rope.totalLength)
                    if (ropeDepth < 0) {
                        ropeDepth = -(ropeDepth + 1) - 1
                    }
                    val ropeNextLength = lengths[ropeDepth + 1]
                    if (stack.peek().size() >= ropeNextLength) {
                        break
                    }
                    val popped = stack.pop()
                    rope = RopeByteString(popped, rope)
                }
                stack.push(rope)
                return
            }
            stack.push(string)
            return
        }
        // Only ropes can be unbalanced here; any other ByteString type stops with
        // IllegalArgumentException naming its class.
        if (string !is RopeByteString) {
            val typeName = string.javaClass.toString()
            val message = StringBuilder(typeName.length + 49)
                .append("Has a new type of ByteString been created? Found ")
                .append(typeName)
                .toString()
            throw IllegalArgumentException(message)
        }
        // Left before right keeps byte order on the stack.
        doBalance(string.left)
        doBalance(string.right)
    }

    /**
     * Turns a ClassId into a binary class name and loads it with delegate as the class loader; the
     * classId parameter here shadows the Int field.
     */
    fun findKotlinClassOrContent(
        classId: ClassId,
        metadataVersion: MetadataVersion,
    ): MultiTypeHolder? {
        // Binary names join nested classes with '$', so package a.b with relative name Outer.Inner
        // becomes a.b.Outer$Inner, and a root package gives just Outer$Inner.
        val str = classId.relativeClassName.fqName.fqName.replace('.', '$')
        val packageFqName = classId.packageFqName
        val name = if (packageFqName.fqName.isRoot) {
            str
        } else {
            "" + packageFqName + "." + str
        }
        // The name and delegate, cast to a nullable ClassLoader, go to LW.tryLoadClass; a null
        // class ends in null.
        val klass = LW.tryLoadClass(
            name,
            delegate as ClassLoader?,
        )
        if (klass != null) {
            // A non-null result from TextKt.create is wrapped in a new holder with classId 8;
            // every other path returns null rather than throwing.
            val result: ReflectKotlinClass? = TextKt.create(klass)
            if (result != null) {
                return MultiTypeHolder(8, result)
            }
        }
        return null
    }

    /**
     * Compares by enum order, so DEBUG and every priority declared after it pass, while any
     * declared before it is rejected.
     */
    override fun isLoggable(priority: LogPriority): Boolean {
        return priority.compareTo(LogPriority.DEBUG) >= 0
    }

    /**
     * Requires delegate to be the Kermit Logger built for classId 29. The priority's ordinal picks
     * the Severity by position, so ordinals 0 to 5 map to Verbose through Assert in order, and any
     * higher ordinal throws.
     */
    override fun log(tag: String, priority: LogPriority, message: String) {
        val logger: ConfiguredLogger = delegate as co.touchlab.kermit.Logger
        val severity: Severity = when (priority.ordinal) {
            0 -> Severity.Verbose
            1 -> Severity.Debug
            2 -> Severity.Info
            3 -> Severity.Warn
            4 -> Severity.Error
            5 -> Severity.Assert
            else -> throw HttpException(18, 0.toByte())
        }
        val config = logger.config as StaticConfig
        if (Severity.Verbose.compareTo(severity) <= 0) {
            // Each writer in the static config receives the message with the mapped severity, tag
            // passed last.
            for (writer in config.logWriterList) {
                writer.isLoggable(tag, severity)
                writer.log(severity, message, tag)
            }
        }
    }

    /**
     * Requires delegate to be a ReentrantLock from the two-argument constructor; calls must be
     * paired on one thread, as ReentrantLock throws IllegalMonitorStateException when a thread
     * unlocks a lock it does not hold.
     */
    override fun lock() {
        (delegate as ReentrantLock).lock()
    }

    override fun unlock() {
        (delegate as ReentrantLock).unlock()
    }

    /**
     * Looks definition up in the map from the Int constructor's default branch and passes the
     * value, possibly null when absent, to `Modifier$_CC`.m.
     */
    fun raise(definition: EventDefinition) {
        `Modifier$_CC`.m((delegate as CopyOnWriteHashMap<Any, Any>).get(definition))
    }

    /**
     * delegate acts as the pattern and contentType.match decides, so wildcard and parameter
     * handling follow Ktor's ContentType rules.
     */
    override fun contains(contentType: ContentType): Boolean {
        return contentType.match(delegate as ContentType)
    }

    /**
     * Passes the task result to the held function and discards its return value.
     */
    override fun onSuccess(info: Any?) {
        (delegate as (Any?) -> Any?).invoke(info)
    }

    /**
     * Gives a DFS the direct supertypes of a class descriptor, in supertype order. Classifiers
     * that are not classes, such as type parameters, are skipped, and each class is swapped for
     * its Java analogue from the customizer when one exists.
     */
    override fun getNeighbors(current: Any?): Iterable<Any?> {
        val customizer = delegate as JvmBuiltInsCustomizer
        val supertypes = (current as ClassDescriptor).typeConstructor.supertypes
        val list = ArrayList<Any?>()
        for (type in supertypes) {
            val original = type.constructor.declarationDescriptor?.original
            val classDescriptor = original as? ClassDescriptor
            var descriptor: ClassDescriptor? = null
            if (classDescriptor != null) {
                descriptor = customizer.getJavaAnalogue(classDescriptor) ?: classDescriptor
            }
            if (descriptor != null) {
                list.add(descriptor)
            }
        }
        return list
    }

    /**
     * A nested class is looked up by name in its outer class's inner classes scope, resolving the
     * outer class first by recursion; a top-level class is found through the package fragment for
     * its fqName's parent.
     */
    fun resolveClass(javaClass: ReflectJavaClass): ClassDescriptor? {
        val fqName = javaClass.fqName
        val declaringClass = javaClass.klass.declaringClass
        val outerClass: ReflectJavaClass?
        if (declaringClass != null) {
            outerClass = ReflectJavaClass(declaringClass)
        } else {
            outerClass = null
        }
        if (outerClass != null) {
            val descriptor = resolveClass(outerClass)
            val unsubstitutedInnerClassesScope: ResolutionScope? = descriptor?.unsubstitutedInnerClassesScope
            val contributedClassifier = unsubstitutedInnerClassesScope
                ?.getContributedClassifier(javaClass.name, NoLookupLocation.FROM_JAVA_LOADER)
            // An unresolved outer class or a classifier that is not a ClassDescriptor gives null.
            if (contributedClassifier is ClassDescriptor) {
                return contributedClassifier
            }
        } else if (fqName != null) {
            // Requires delegate to be a LazyJavaPackageFragmentProvider; for fqName a.b.C the
            // fragment requested is a.b.
            val packageFragment =
                listOf((delegate as LazyJavaPackageFragmentProvider).getPackageFragment(fqName.parent()))
                    .firstOrNull() as LazyJavaPackageFragment?
            if (packageFragment != null) {
                return packageFragment.scope
                    .javaScope
                    .findClassifier(javaClass.name, javaClass)
            }
        }
        return null
    }

    /**
     * Ids 19, 22 and 25 have their own text, with 22 English and 25 Spanish; every other id, 28
     * included, gets the French text. The three getters below follow the same layout.
     */
    fun getPreciseLocationRationalDialogMessage(): String {
        when (classId) {
            19 -> return "\u0644\u0644\u062d\u0635\u0648\u0644 \u0639\u0644\u0649 \u0646\u062a\u0627\u0626\u062c \u0623\u0641\u0636\u0644\u060c \u0627\u0644\u0631\u062c\u0627\u0621 \u0645\u0646\u062d \u062d\u0642 \u0627\u0644\u0648\u0635\u0648\u0644 \u0625\u0644\u0649 \u0645\u0648\u0642\u0639 \u0627\u0644\u062c\u0647\u0627\u0632 \u0628\u062f\u0642\u0629"
            22 -> return "For better results, please grant access to the device's precise location"
            25 -> return "Para obtener mejores resultados, por favor permita el acceso a la ubicaci\u00f3n precisa del dispositivo"
            else -> return "Pour de meilleurs r\u00e9sultats, veuillez autoriser l'acc\u00e8s \u00e0 la localisation pr\u00e9cise de l'appareil."
        }
    }

    fun getBackgroundLocationRationaleDialogTitle(): String {
        when (classId) {
            19 -> return "\u0627\u0644\u062d\u0635\u0648\u0644 \u0639\u0644\u0649 \u0627\u0644\u0645\u0648\u0642\u0639"
            22 -> return "Background location"
            25 -> return "Ubicaci\u00f3n en segundo plano"
            else -> return "Localisation en arri\u00e8re-plan"
        }
    }

    fun getLocationDeniedSnackBarMessage(): String {
        when (classId) {
            19 -> return "\u0644\u0645 \u062a\u0639\u0637\u0648\u0627 \u0628\u0631\u0646\u0627\u0645\u062c \u0627\u0644\u0635\u0644\u0627\u0629 \u0623\u0648\u0644\u0627 \u0625\u0630\u0646 \u0627\u0644\u062d\u0635\u0648\u0644 \u0639\u0644\u0649 \u0627\u0644\u0645\u0648\u0642\u0639\u060c \u064a\u0645\u0643\u0646\u0643\u0645 \u062a\u063a\u064a\u064a\u0631 \u0647\u0630\u0627 \u0627\u0644\u0625\u0639\u062f\u0627\u062f \u0641\u064a \u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c"
            22 -> return "Salaat First doesn't have the permission to access your location, you can change this in the system settings"
            25 -> return "Salaat First no tiene permiso para acceder a su ubicaci\u00f3n, puede cambiar esto en la configuraci\u00f3n del sistema"
            else -> return "Salaat First n'a pas la permission d'acc\u00e9der \u00e0 votre emplacement, vous pouvez le modifier dans les param\u00e8tres du syst\u00e8me."
        }
    }

    fun getNotificationsRationalDialogTitle(): String {
        when (classId) {
            19 -> return "\u0625\u0630\u0646 \u0627\u0644\u0625\u0634\u0639\u0627\u0631\u0627\u062a"
            22 -> return "Notifications Permission"
            25 -> return "Permiso de notificaciones"
            else -> return "Autorisation de notifications"
        }
    }

    fun getNotificationsRationalDialogMessage(): String {
        when (classId) {
            19 -> return "\u0644\u062a\u0644\u0642\u064a \u062a\u0630\u0643\u064a\u0631\u0627\u062a \u0645\u0646 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u060c \u062a\u062d\u062a\u0627\u062c \u0625\u0644\u0649 \u0645\u0646\u062d \u0627\u0644\u0625\u0630\u0646 \u0644\u0625\u0631\u0633\u0627\u0644 \u0627\u0644\u0625\u0634\u0639\u0627\u0631\u0627\u062a"
            22 -> return "To receive reminders from the application, you need to grant the permission to post notifications."
            25 -> return "Para recibir recordatorios de la aplicaci\u00f3n, debe otorgar el permiso para publicar notificaciones."
            else -> return "Pour recevoir des rappels de l\u2019application, vous devez accorder l\u2019autorisation de publier des notifications."
        }
    }

    /**
     * Ids 17, 18, 20, 21, 23, 24 and 26 each have a text, with 20 and 21 English, 23 and 24
     * Spanish and 26 French; every other id, 27 included, gets the last French text.
     */
    fun getTitle(): String {
        when (classId) {
            17 -> return "\u0641\u062d\u0635 \u0645\u0634\u0627\u0643\u0644 \u0628\u0631\u0646\u0627\u0645\u062c \u0633\u0627\u0639\u0629 \u0647\u0648\u0627\u0648\u064a"
            18 -> return "\u0645\u0633\u0627\u062c\u062f"
            20 -> return "Troubleshoot Huawei Watch App"
            21 -> return "Mosques"
            23 -> return "Problemas con la aplicaci\u00f3n Huawei Watch"
            24 -> return "Mezquitas"
            26 -> return "D\u00e9pannage de l'application Huawei Watch"
            else -> return "Mosqu\u00e9es"
        }
    }

    /**
     * Only 17, 20 and 23 have their own text; every other id gets the French one.
     */
    fun getInstallHealthApp(): String {
        when (classId) {
            17 -> return "\u062a\u062b\u0628\u064a\u062a \u0628\u0631\u0646\u0627\u0645\u062c Huawei Health"
            20 -> return "Install Huawei Health"
            23 -> return "Instalar Huawei Health"
            else -> return "Installer Huawei Health"
        }
    }

    /**
     * Builds a config from the tests array and returns the config passed in when json is null or
     * parsing throws JSONException. Requires delegate to be the mapper stored by the classId 0
     * constructor.
     */
    fun parseHeadLatencyConfig(json: JSONObject?, config: HttpHeadLatencyConfig?): HttpHeadLatencyConfig? {
        if (json == null) return config
        return try {
            val tests = json.getJSONArray("tests")
            val list: ArrayList<HttpHeadLatencyEndpoint> = ArrayList()
            var i = 0
            val length = tests.length()
            while (i < length) {
                // Endpoints the mapper returns as null are skipped, so three tests with one
                // rejected give a config of two.
                val endpoint = (delegate as JsonConfigMapper2).parseHeadLatencyEndpoint(tests.getJSONObject(i))
                if (endpoint != null) {
                    list.add(endpoint)
                }
                i++
            }
            HttpHeadLatencyConfig(list)
        } catch (e: JSONException) {
            TrafficNetworkConfig.logError(
                e,
                "Can't mapTo() to HttpHeadLatencyConfig for input: $json",
            )
            config
        }
    }

}
