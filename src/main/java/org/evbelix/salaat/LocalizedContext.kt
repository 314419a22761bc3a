/*
 * Localizes a Context by swapping the wrapper's private base context, via reflection, for one
 * configured with the app language. This happens first at construction and again for each language
 * the settings flow emits in the given scope.
 */
package org.evbelix.salaat

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import org.evbelix.salaat.log.outerClassSimpleNameInternalOnlyDoNotUseKThxBye
import java.util.Locale
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty1
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaMethod
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger

class LocalizedContext(context: Context, settings: ISettings, scope: AppCoroutineScope) :
    ContextWrapper(context) {

    // ContextWrapper.mBase, swapped through reflection whenever the app language changes
    private val baseContextField: KProperty1<ContextWrapper, *> =
        ContextWrapper::class.declaredMemberProperties
            .first { it.name == "mBase" }

    /**
     * Runs after baseContextField is set, because initializers and init blocks run in declaration
     * order; mBase is private, so it is made accessible before setBase is called.
     */
    init {
        val kProperty = baseContextField
        if (kProperty is KMutableProperty<*>) {
            kProperty.javaField?.isAccessible = true
            kProperty.getter.javaMethod?.isAccessible = true
            kProperty.setter.javaMethod?.isAccessible = true
        } else {
            kProperty.javaField?.isAccessible = true
            kProperty.getter.javaMethod?.isAccessible = true
        }
        // Later emissions rebuild from the original context passed in, never from an already
        // localized one.
        setBase(createLocalizedContext(context, settings.language.value))
        settings.language.observe().onEach {
            setBase(createLocalizedContext(context, it))
        }.launchIn(scope)
    }

    /**
     * Only IllegalAccessException is caught; it is logged at ERROR when the logger accepts that
     * priority.
     */
    fun setBase(context: Context) {
        try {
            (baseContextField as KMutableProperty<*>).setter.call(this, context)
        } catch (e: IllegalAccessException) {
            val priority = LogPriority.ERROR
            val logger = Logger.logger
            val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
            if (logger.isLoggable(priority)) {
                logger.log(tag, priority, "Failed to set base context\n${e.stackTraceToString()}")
            }
        }
    }

    /**
     * Also sets the process-wide default Locale; for example, "ar" gives Locale("ar") for both the
     * default and the returned context.
     */
    fun createLocalizedContext(context: Context, languageCode: String): Context {
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.setLocale(locale)
        configuration.fontScale = 0f
        return context.createConfigurationContext(configuration)
    }
}
