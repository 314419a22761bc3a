/*
 * Arrow angle is dial rotation plus qibla bearing; the sum isn't wrapped to 360.
 */
package org.evbelix.salaat.ui.main.qibla

internal val qiblaAngleSum = { a: Double, b: Double -> b + a }
