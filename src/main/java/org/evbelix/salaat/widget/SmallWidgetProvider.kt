package org.evbelix.salaat.widget

/**
 * The small widget: the Hijri date and the highlighted prayer. Drawn by WidgetUpdateService.
 */
class SmallWidgetProvider : WidgetProviderBase()
