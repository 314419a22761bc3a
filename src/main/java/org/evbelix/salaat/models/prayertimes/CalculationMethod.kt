package org.evbelix.salaat.models.prayertimes

/**
 * Prayer-time calculation method choices, each carrying an integer code from 0 for AUTO to 17,
 * equal to its declaration position.
 */
enum class CalculationMethod(val value: Int) {
    AUTO(0),
    MOROCCO_METHOD(1),
    KARACHI_HANAF_METHOD(2),
    NORTH_AMERICA_METHOD(3), // ISNA
    MUSLIM_LEAGUE_METHOD(4), // MWL
    EGYPT_SURVEY_METHOD(5),
    UMM_ALQURRA_METHOD(6),
    UOIF_METHOD(7),
    ALGIER_METHOD(8),
    TUNISIA_METHOD(9),
    KUWAIT_METHOD(10),
    PARIS_METHOD(11),
    UAE_METHOD(12),
    UAE_DUBAI_METHOD(13),
    PALESTINE_METHOD(14),
    DYANET(15),
    BELGIUM_EMB(16),
    IGMG(17)
}
