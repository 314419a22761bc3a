/*
 * Builds a context whose resources follow a chosen language and country, with a plain-function
 * form for callers that hold the context as an argument.
 */
package org.evbelix.salaat.ui

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * A context whose resources follow [language] in [country]: the country picks regional forms such
 * as the digits of Arabic (SA or MA), and the layout direction follows the language.
 */
fun Context.createLocalizedContext(language: String, country: String): Context {
    val locale = Locale(language, country)
    // The current configuration is copied, so the receiver's own resources stay as they were.
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(locale)
    // Right-to-left languages get a right-to-left layout.
    configuration.setLayoutDirection(locale)
    return createConfigurationContext(configuration)
}

/** [Context.createLocalizedContext] with the context as first argument. */
@JvmName("createLocalizedContextOf")
fun createLocalizedContext(context: Context, language: String, country: String): Context =
    context.createLocalizedContext(language, country)
