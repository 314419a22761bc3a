package com.obrazo.sdk.speedtestvideo

interface LogOutputter {

    /**
     * Implements LogOutputter without overriding anything.
     */
    internal class Impl : LogOutputter
}
