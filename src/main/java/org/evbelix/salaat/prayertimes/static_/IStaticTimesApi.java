package org.evbelix.salaat.prayertimes.static_;

/**
 * Marker interface for the static times calculation.
 */
public interface IStaticTimesApi {
}
