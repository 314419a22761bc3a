/*
 * Maps a country code to the Asr school and the calculation method used when those settings are
 * AUTO. Matching is by exact string, with a fallback for every other code.
 */
package org.evbelix.salaat.models.prayertimes

/**
 * The Asr school and calculation method a country uses, for the AUTO settings.
 */
object CountryDefaults {
    /**
     * Codes are compared exactly as given, so only the listed upper-case codes pick HANAFI; both
     * "GB" and "UK" are listed, while "gb" or an unlisted code gives SHAFII.
     */
    fun getAsrMathhab(countryCode: String): AsrMathhab {
        return when (countryCode) {
            "AF",
            "AL",
            "AZ",
            "BD",
            "GB",
            "KG",
            "KZ",
            "PK",
            "TJ",
            "TM",
            "UK" -> AsrMathhab.HANAFI
            else -> AsrMathhab.SHAFII
        }
    }

    /**
     * Several countries share a method: "SA" and "QA" both give UMM_ALQURRA_METHOD, and an
     * unlisted code such as "DE" falls back to MUSLIM_LEAGUE_METHOD.
     */
    fun getMethod(countryCode: String): CalculationMethod {
        return when (countryCode) {
            "AE" -> CalculationMethod.UAE_METHOD
            "BE" -> CalculationMethod.BELGIUM_EMB
            "BH" -> CalculationMethod.UMM_ALQURRA_METHOD
            "CA" -> CalculationMethod.NORTH_AMERICA_METHOD
            "DZ" -> CalculationMethod.ALGIER_METHOD
            "EG" -> CalculationMethod.EGYPT_SURVEY_METHOD
            "FR" -> CalculationMethod.UOIF_METHOD
            "JO" -> CalculationMethod.UMM_ALQURRA_METHOD
            "KW" -> CalculationMethod.KUWAIT_METHOD
            "LY" -> CalculationMethod.EGYPT_SURVEY_METHOD
            "MA" -> CalculationMethod.MOROCCO_METHOD
            "OM" -> CalculationMethod.UMM_ALQURRA_METHOD
            "PS" -> CalculationMethod.PALESTINE_METHOD
            "QA" -> CalculationMethod.UMM_ALQURRA_METHOD
            "SA" -> CalculationMethod.UMM_ALQURRA_METHOD
            "SD" -> CalculationMethod.EGYPT_SURVEY_METHOD
            "TN" -> CalculationMethod.TUNISIA_METHOD
            "TR" -> CalculationMethod.DYANET
            "US" -> CalculationMethod.NORTH_AMERICA_METHOD
            "YE" -> CalculationMethod.UMM_ALQURRA_METHOD
            else -> CalculationMethod.MUSLIM_LEAGUE_METHOD
        }
    }
}
