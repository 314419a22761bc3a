/*
 * Maps each PrayerId to its display name, picking a short or long string resource per prayer. One
 * variant reads strings through an Android Context, the extension reads them through a
 * TranslationProvider, and the last function only forwards to that extension.
 */
package org.evbelix.salaat.util

import android.content.Context
import org.evbelix.salaat.R
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.models.prayertimes.PrayerId.*
import org.evbelix.salaat.ui.TranslationProvider

/**
 * The when is used as a value without an else, so it must cover every PrayerId and stops compiling
 * if a new value lacks a branch; shortName true picks the short resource, so ASR with false yields
 * asr_long_name.
 */
fun getName(context: Context, id: PrayerId, shortName: Boolean): String = when (id) {
    FAJR -> if(shortName) context.getString(R.string.fajr) else context.getString(R.string.fajr_long_name)
    SUNRISE -> if(shortName) context.getString(R.string.sunrise) else  context.getString(R.string.sunrise_long_name)
    DHUHR -> if(shortName) context.getString(R.string.dhuhr) else  context.getString(R.string.dhuhr_long_name)
    ASR -> if(shortName) context.getString(R.string.asr) else context.getString(R.string.asr_long_name)
    MAGHRIB -> if(shortName) context.getString(R.string.maghrib) else context.getString(R.string.maghrib_long_name)
    ISHAA -> if(shortName) context.getString(R.string.ishaa) else context.getString(R.string.ishaa_long_name)
    JUMUA -> if(shortName) context.getString(R.string.jumua) else context.getString(R.string.jumua_long_name)
}

/**
 * Same mapping as the Context version, with every string resolved by the TranslationProvider
 * instead of a Context.
 */
fun PrayerId. getName(translationProvider: TranslationProvider, shortName: Boolean): String = when (this) {
    FAJR -> if(shortName) translationProvider.getString(R.string.fajr) else translationProvider.getString(R.string.fajr_long_name)
    SUNRISE -> if(shortName) translationProvider.getString(R.string.sunrise) else  translationProvider.getString(R.string.sunrise_long_name)
    DHUHR -> if(shortName) translationProvider.getString(R.string.dhuhr) else  translationProvider.getString(R.string.dhuhr_long_name)
    ASR -> if(shortName) translationProvider.getString(R.string.asr) else translationProvider.getString(R.string.asr_long_name)
    MAGHRIB -> if(shortName) translationProvider.getString(R.string.maghrib) else translationProvider.getString(R.string.maghrib_long_name)
    ISHAA -> if(shortName) translationProvider.getString(R.string.ishaa) else translationProvider.getString(R.string.ishaa_long_name)
    JUMUA -> if(shortName) translationProvider.getString(R.string.jumua) else translationProvider.getString(R.string.jumua_long_name)
}

/**
 * JvmName keeps this from clashing on the JVM with the extension above, since both would otherwise
 * compile to a static getName(PrayerId, TranslationProvider, boolean).
 */
@JvmName("getNameOf")
fun getName(id: PrayerId, translationProvider: TranslationProvider, shortName: Boolean): String =
    id.getName(translationProvider, shortName)
