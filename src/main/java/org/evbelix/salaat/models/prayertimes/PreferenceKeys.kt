package org.evbelix.salaat.models.prayertimes

import android.content.Context
import androidx.annotation.StringRes

/**
 * The key of a per-prayer setting: the key named by [keyRes] followed by this prayer's name, for
 * example "enable_adhan_fajr".
 */
fun PrayerId.getPreferenceKey(context: Context, @StringRes keyRes: Int): String =
    "${context.getString(keyRes)}_${name.lowercase()}"
