/*
 * Logger that treats every priority as unloggable and throws if log is still called.
 */
package org.evbelix.salaat.log

class NoLog : Logger {

    override fun isLoggable(priority: LogPriority?): Boolean {
        return false
    }

    override fun log(tag: String?, priority: LogPriority?, message: String) {
        throw IllegalStateException("Shouldn't reach here")
    }

}
