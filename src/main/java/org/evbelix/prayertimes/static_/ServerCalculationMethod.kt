/*
 * The server's method names as enum constants; each entry carries nothing beyond its name and
 * order.
 */
package org.evbelix.prayertimes.static_

/**
 * The calculation methods as the static-times server names them; CalculationMethod's AUTO and
 * UAE_DUBAI_METHOD have no server method.
 */
enum class ServerCalculationMethod {
    MOROCCO,
    KARACHI,
    NORTH_AMERICA,
    MUSLIM_LEAGUE,
    EGYPT_SURVEY,
    UMM_ALQURRA,
    UOIF,
    ALGIER,
    TUNISIA,
    KUWAIT,
    PARIS,
    UAE,
    PALESTINE,
    DYANET,
    BELGIUM_EMB,
    IGMG,
}
