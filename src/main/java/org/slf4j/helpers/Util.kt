/*
 * Gathers static helpers used across the app. Several composables publish values to the content
 * composed inside them: localized strings with layout direction and numerals from settings, the
 * window size in dp with its size class, and a Koin UI scope. Another registers the current
 * UriHandler in Koin. It also holds a Lottie renderer and a looping wrapper that supplies its
 * progress, null-aware comparison helpers, builders that derive a WifiCache from an existing one,
 * and a UTF-8 file reader. The looping LottieAnimation works out the progress and hands the
 * drawing to the overload that takes a progress function.
 */
package org.slf4j.helpers

import android.graphics.Matrix
import android.graphics.Path
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.toSize
import androidx.core.view.ViewPropertyAnimatorListener
import cafe.adriel.lyricist.Lyricist
import cafe.adriel.lyricist.LocalStrings
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.compose.LottieAnimationSizeElement
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.raltatia.TypeParameterResolverImpl
import com.raltatia.WifiCache
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringWriter
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.jvm.internal.impl.descriptors.ClassOrPackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlinx.coroutines.Dispatchers
import kotlinx.datetime.Month
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.di.UiScopeQualifier
import org.evbelix.salaat.ui.components.LocalNumeralsSystem
import org.evbelix.salaat.ui.utils.WindowSizeInfo
import org.evbelix.salaat.ui.utils.LocalWindowSizeInfo
import org.evbelix.salaat.ui.utils.observeAsState
import org.koin.compose.OnKoinScope
import org.koin.compose.getKoin
import org.koin.compose.koinInject

/**
 * Gives empty bodies for the start and cancel callbacks, so a concrete subclass only has to supply
 * onAnimationEnd.
 */
abstract class Util : ViewPropertyAnimatorListener {
    /**
     * SecurityManager subclass that exposes the class context.
     */
    class ClassContextSecurityManager : SecurityManager() {

        /**
         * Delegates to the platform implementation, which returns the classes of the methods on
         * the current call stack.
         */
        override fun getClassContext(): Array<out Class<*>>? {
            return super.getClassContext()
        }
    }

    override fun onAnimationCancel() {}

    override fun onAnimationStart() {}

    companion object {
        /**
         * JvmField exposes this as a plain mutable static field, null until something assigns it.
         */
        @JvmField
        var SECURITY_MANAGER: ClassContextSecurityManager? = null

        /**
         * Flag that starts false and is exposed as a static field in the same way.
         */
        @JvmField
        var SECURITY_MANAGER_CREATION_ALREADY_ATTEMPTED = false

        @JvmStatic
        @Composable
        fun InjectUriHandler() {
            val uriHandler = LocalUriHandler.current
            // Reads the Koin instance from the composition so the side effect below can declare
            // the handler into it.
            val koin = getKoin()
            // Registers the current UriHandler in Koin after each successful composition
            SideEffect { koin.declare(uriHandler) }
        }

        /**
         * Draws [composition] at the progress returned by [progress]. Without a composition
         * (or with an empty one) only an empty box with [modifier] is laid out.
         */
        @JvmStatic
        @Composable
        fun LottieAnimation(
            composition: LottieComposition?,
            progress: () -> Float,
            modifier: Modifier = Modifier
        ) {
            // The drawable and matrix are remembered so every frame reuses the same objects
            // instead of allocating new ones.
            val drawable = remember { LottieDrawable() }
            val matrix = remember { Matrix() }
            val drawableClipPath = remember(composition) { mutableStateOf<Path?>(null) }
            // The remember calls above run before this early return, so their order in the
            // composition stays the same whether or not a composition is present.
            if (composition == null || composition.duration == 0f) {
                Box(modifier = modifier)
                return
            }
            val bounds = composition.bounds
            val context = LocalContext.current
            // The size element gives the canvas the composition's bounds as its intrinsic size
            // when the modifier leaves the size open.
            Canvas(
                modifier = modifier.then(
                    LottieAnimationSizeElement(
                        bounds.width(),
                        bounds.height()
                    )
                )
            ) {
                drawIntoCanvas { canvas ->
                    matrix.reset()
                    // Reset first so scales don't build up across frames. Example: bounds 100x50
                    // drawn into a 300x150 canvas give a scale of 3 on both axes.
                    matrix.preScale(size.width / bounds.width(), size.height / bounds.height())
                    drawable.setComposition(composition)
                    // Progress is read inside the draw block, so a change in it only redraws the
                    // canvas and does not recompose.
                    drawable.progress = progress()
                    drawable.draw(canvas.nativeCanvas, matrix)
                }
            }
        }

        @JvmStatic
        @Composable
        fun ProvideLocalization(content: @Composable () -> Unit) {
            val lyricist = koinInject<Lyricist>()
            val settings = koinInject<ISettings>() as LocalSettings

            // Both settings values are observed as Compose state, so a change recomposes the
            // provider and every local below it.
            val language by settings.language.observeAsState(Dispatchers.Main.immediate)

            val numeralsSystem by settings.numeralsSystem.observeAsState(Dispatchers.Main.immediate)

            // The strings come from Lyricist's state flow and update when its active language
            // changes.
            val strings by lyricist.state.collectAsState()
            // Arabic switches the layout to right-to-left
            CompositionLocalProvider(
                LocalStrings provides strings.strings,
                LocalLayoutDirection provides if ("ar" == language) LayoutDirection.Rtl else LayoutDirection.Ltr,
                LocalNumeralsSystem provides numeralsSystem,
                content = content
            )
        }

        @JvmStatic
        @Composable
        fun ProvideRequirements(uiScopeID: String, content: @Composable () -> Unit) {
            // The same uiScopeID returns the existing scope, so recomposition keeps the scope
            // instead of creating a new one.
            OnKoinScope(getKoin().getOrCreateScope(uiScopeID, UiScopeQualifier)) { content() }
        }

        @JvmStatic
        @Composable
        @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
        fun ProvideWindowSizeInfo(
            content: @Composable () -> Unit,
        ) {
            val density = LocalDensity.current
            // containerSize is in pixels. It is turned into dp with the current density, so
            // 1080x2400 px at density 2.75 gives about 392.7x872.7 dp.
            val size = LocalWindowInfo.current.containerSize
            val dpSize = with(density) { size.toSize().toDpSize() }

            val width = dpSize.width
            val height = dpSize.height
            // With the sizes above, the width class is compact (under 600 dp) and the height class
            // is medium (480 to under 900 dp).
            val sizeClass = WindowSizeClass.calculateFromSize(dpSize)
            CompositionLocalProvider(
                LocalWindowSizeInfo provides WindowSizeInfo(
                    width,
                    height,
                    sizeClass
                ),
                content = content
            )
        }

        @JvmStatic
        fun WifiCache.childForClassOrPackage(
            containingDeclaration: ClassOrPackageFragmentDescriptor,
            typeParameterResolver: ReflectJavaClass? = null,
        ): WifiCache {
            // The qualifiers are computed from the declaration's annotations only on first read,
            // with no locking.
            val newId = lazy(LazyThreadSafetyMode.NONE) {
                computeNewDefaultTypeQualifiers(containingDeclaration.annotations)
            }
            // A given resolver is wrapped together with the receiver and the declaration. Without
            // one, the receiver's resolver is reused, and components are shared in both cases.
            val newTypeParameterResolver = typeParameterResolver?.run {
                TypeParameterResolverImpl(
                    this@childForClassOrPackage,
                    containingDeclaration,
                    this,
                    0
                )
            }
                ?: this.typeParameterResolver

            return WifiCache(
                components,
                newTypeParameterResolver,
                newId
            )
        }

        /**
         * Returns a comparator that compares objects by the values of the given functions in turn;
         * the first non-zero result decides, and if all are equal the result is 0.
         */
        @JvmStatic
        fun <T> compareBy(
            vararg functions: (T) -> Comparable<*>?
        ): Comparator<T> {
            // Calling it with no functions throws IllegalArgumentException.
            require(functions.isNotEmpty()) { "Failed requirement." }
            return Comparator { a, b ->
                for (function in functions) {
                    // Example with functions age then name: (30, "b") against (30, "a") gives 0 on
                    // age, then a positive result on name, which is returned.
                    val diff = compareValues(function(a), function(b))
                    if (diff != 0) return@Comparator diff
                }
                0
            }
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
            // The same instance, including two nulls, counts as equal. Otherwise null sorts before
            // any value.
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1
            // The unchecked cast means that values of types that can't be compared with each other
            // throw ClassCastException here.
            return (a as Comparable<Any>).compareTo(b)
        }

        @JvmStatic
        fun WifiCache.copyWithNewDefaultTypeQualifiers(additionalAnnotations: Annotations): WifiCache {
            // With no extra annotations the receiver itself is returned and no new WifiCache is
            // built.
            return if (additionalAnnotations.isEmpty())
                this
            else
                WifiCache(
                    components,
                    typeParameterResolver,
                    lazy(LazyThreadSafetyMode.NONE) {
                        computeNewDefaultTypeQualifiers(additionalAnnotations)
                    }
                )
        }

        /**
         * Returns the [Int] number corresponding to this [Month].
         */
        @JvmStatic
        fun Month.getNumber(): Int = this.ordinal + 1

        @JvmStatic
        fun <T : Comparable<T>> minOf(a: T, b: T): T {
            // On a tie the first argument is returned.
            return if (a <= b) a else b
        }

        @JvmStatic
        @Throws(IOException::class)
        fun toString(fis: FileInputStream): String {
            // Decodes as UTF-8 whatever the platform default charset is.
            val reader = InputStreamReader(fis, "UTF-8")
            // use closes the reader, and with it the underlying stream, even when reading throws.
            reader.use { reader ->
                var c: Int
                StringWriter().use { writer ->
                    val cbuf = CharArray(1024 * 4)
                    while (true) {
                        // read fills up to 4096 chars and returns how many it read, or -1 at end
                        // of stream.
                        c = reader.read(cbuf)
                        if (-1 == c) break
                        writer.write(cbuf, 0, c)
                    }
                    // This return leaves both use blocks, closing the writer and then the reader
                    // before the text reaches the caller.
                    return writer.toString()
                }
            }
        }

        /**
         * Plays [composition] in an endless loop, scaled by the system animator duration scale.
         *
         * @param composition The composition of the animation.
         * @param modifier The modifier to apply to the animation's layout.
         */
        @JvmStatic
        @Composable
        fun LottieAnimation(
            composition: LottieComposition?,
            modifier: Modifier
        ) {
            // IterateForever restarts the progress from the start after each pass, so it never
            // settles.
            val progress by animateLottieCompositionAsState(
                composition,
                iterations = LottieConstants.IterateForever
            )
            // The lambda defers reading progress until the draw phase of the other overload.
            LottieAnimation(composition, { progress }, modifier)
        }
    }
}
