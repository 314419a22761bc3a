package org.evbelix.salaat.ui.main.monthlytimes.calendar

/**
 * The two calendar modes, HIJRI and MILADY.
 */
enum class Mode {
    HIJRI,
    MILADY
}
