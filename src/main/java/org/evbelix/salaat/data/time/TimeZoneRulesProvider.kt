package org.evbelix.salaat.data.time

import java.util.TimeZone

import org.threeten.bp.zone.JUtilZoneRules
import org.threeten.bp.zone.ZoneRules
import org.threeten.bp.zone.ZoneRulesProvider

class TimeZoneRulesProvider : ZoneRulesProvider() {
	override fun provideZoneIds(): Set<String> {
		return setOf("system")
	}

	/**
	 * The rules come from TimeZone.getDefault() on each call, so they follow the device zone when
	 * it changes. Any zone ID other than "system" throws IllegalArgumentException.
	 */
	override fun provideRules(zoneId: String): ZoneRules {
		require(zoneId == "system")
		val timeZone = TimeZone.getDefault() // Get the system's default TimeZone
		return JUtilZoneRules(timeZone) // Wrap it in a JUtilZoneRules
	}
}
