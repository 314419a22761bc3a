/*
 * Root type shared by engine and suite listener events.
 */
package com.obrazo.sdk.speedtestvideo

sealed class VideoTestListenerEvent
