/*
 * Named SDK-level checks; each returns true when the running device is at or above that Android
 * release.
 */
package org.evbelix.salaat.util

import android.os.Build

fun hasMarshmallow() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
fun hasNougat() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
fun hasOreo() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
fun hasQ() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
fun hasS() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
fun hasU() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
