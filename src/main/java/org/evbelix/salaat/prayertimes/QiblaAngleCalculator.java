/*
 * Implements IQiblaAngleCalculator without declaring any members of its own.
 */
package org.evbelix.salaat.prayertimes;

import org.evbelix.salaat.data.prayertimes.IQiblaAngleCalculator;

public final class QiblaAngleCalculator implements IQiblaAngleCalculator {
}
