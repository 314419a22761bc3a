/*
 * The two orientations the accelerometer calculator emits when the device flips.
 */
package org.evbelix.salaat.data

enum class DeviceOrientation {
    FaceUp, FaceDown
}
