/*
 * Logging contract with error, warning, info, verbose and debug methods taking format arguments;
 * error and warning also accept a throwable.
 */
package org.evbelix.salaat.log

interface ILogger {
    fun e(exception: Throwable)
    fun e(exception: Throwable, message: String, vararg args: Any?)
    fun e(message: String, vararg args: Any?)

    fun w(exception: Exception)
    fun w(exception: Throwable, message: String, vararg args: Any?)
    fun w(message: String, vararg args: Any?)

    fun i(message: String, vararg args: Any?)
    fun v(message: String, vararg args: Any?)
    fun d(message: String, vararg args: Any?)
}
