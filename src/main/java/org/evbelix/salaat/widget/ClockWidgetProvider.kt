/*
 * Clock widget that takes all of its lifecycle handling from WidgetProviderBase.
 */
package org.evbelix.salaat.widget

class ClockWidgetProvider : WidgetProviderBase()
