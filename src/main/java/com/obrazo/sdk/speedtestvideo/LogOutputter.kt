/*
 * An empty interface with a nested Impl that adds nothing.
 */
package com.obrazo.sdk.speedtestvideo

interface LogOutputter {

    class Impl : LogOutputter
}
