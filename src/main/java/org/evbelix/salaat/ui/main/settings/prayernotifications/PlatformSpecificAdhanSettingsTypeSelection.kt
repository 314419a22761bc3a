/*
 * Turns a string key into an AdhanAlertType and hands it, with the settings' alert-type
 * preference, to handleAdhanAlertTypeChange. That function requests any needed permission before
 * storing the type.
 */
package org.evbelix.salaat.ui.main.settings.prayernotifications

import android.content.Context

import dev.hichamboushaba.suspendactivityresult.ActivityResultManager

import org.evbelix.salaat.data.settings.AdhanAlertType
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.ui.navigation.OverlayHandler

suspend fun handleAdhanAlertTypePermission(
    context:Context,
    overlayHandler:OverlayHandler,
    translationProvider:TranslationProvider,
    resultManager:ActivityResultManager,
    settings:ISettings,
    key:String,
) {
    val adhanAlertTypePreference = (settings as LocalSettings).adhanAlertType
    // valueOf throws IllegalArgumentException unless key exactly matches a constant name such as
    // "ACTIVITY".
    val adhanAlertType = AdhanAlertType.valueOf(key)
    handleAdhanAlertTypeChange(context, overlayHandler, translationProvider, resultManager, adhanAlertTypePreference, adhanAlertType)
}
