/*
 * Supplies strings and plurals from a Context localized to the app's language setting, and
 * rebuilds that context whenever the setting changes. The context is built lazily on the first
 * read of resources and then cached. refresh chooses the country, and refreshLocalizedContext
 * rebuilds the context when the cached locale's language no longer matches the setting.
 */
package org.evbelix.salaat.ui

import android.content.Context
import android.content.res.Resources
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.core.os.ConfigurationCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.evbelix.salaat.PelvaTixApplication
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.settings.ISettings
import java.util.Locale

class TranslationProvider(
    private val appContext: PelvaTixApplication,
    private val settings: ISettings,
    private val analyticsReporter: IAnalyticsReporter,
    appScope: CoroutineScope
) {
    init {
        // distinctUntilChanged means repeated emissions of the same language do not trigger a
        // rebuild.
        val languageChangedFlow = settings.language.observe().distinctUntilChanged()
        languageChangedFlow.onEach { refresh() }.launchIn(appScope)
    }

    private var cachedLocalizedContext: Context? = null

    /**
     * The first locale of the cached context's configuration; reading it builds the context if
     * none exists yet.
     */
    val locale: Locale
        get() = ConfigurationCompat.getLocales(resources.configuration)[0]!!

    val resources: Resources
        get() {
            // The context is built on first access, inside a lock on this instance.
            if (cachedLocalizedContext == null) {
                synchronized(this) {
                    refresh()
                }
            }
            return cachedLocalizedContext!!.resources
        }

    fun refresh() {
        // For Arabic, the country follows the numerals setting: "hindu" gives SA and anything else
        // gives MA. Other languages keep the device's system country.
        val country = if (settings.isArabic()) {
            if (settings.numeralsSystem.value == "hindu") {
                "SA"
            } else {
                "MA"
            }
        } else {
            ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]!!.country
        }
        cachedLocalizedContext = appContext.createLocalizedContext(settings.language.value, country)
    }

    /*
     * Detects a localized context that is out of sync with the app language:
     * the mismatch is reported and the context is rebuilt.
     */
    fun refreshLocalizedContext() {
        val localeLanguage = locale.language
        if (localeLanguage != settings.language.value) {
            val error = IllegalStateException(
                "App language: ${settings.language.value}\n" +
                    "context language: ${locale.language}\n"
            )
            analyticsReporter.reportError(error)
            refresh()
        }
    }

    /**
     * These getters all go through resources, so any of them builds the context if it is missing.
     */
    fun getString(@StringRes id: Int): String {
        return resources.getString(id)
    }

    fun getString(@StringRes id: Int, vararg formatArgs: Any): String {
        return resources.getString(id, *formatArgs)
    }

    fun getQuantityString(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any): String {
        return resources.getQuantityString(id, quantity, *formatArgs)
    }
}
