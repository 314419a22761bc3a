package org.evbelix.salaat.ui.main.today

import org.evbelix.salaat.data.time.HijrahDateConfig
import org.threeten.bp.LocalDate

/**
 * Returns its input date unchanged, whatever the config.
 */
class TodayViewModelHijriDateFlow {
    // The config and flag are ignored; only the date is passed on.
    suspend operator fun invoke(date: LocalDate, config: HijrahDateConfig, flag: Boolean): LocalDate = date
}
