/*
 * Immutable per-day solar sample of right ascension, declination, sidereal time, a right-ascension
 * delta in radians and Earth–Sun distance in AU. The constructor takes declination in degrees and
 * derives the radian form. Equality, hashing and toString cover only the five constructor values.
 * The derived radians follow from declinationDegrees, so they add nothing to equality.
 */
package org.evbelix.salaat.prayertimes.calculation.astro;

import io.ktor.util.TextKt;

public final class SolarDaySample {
    public final double declinationDegrees;
    /**
     * Derived in the constructor. For example, 23.44 degrees becomes about 0.4091 radians.
     */
    public final double declinationRadians;
    public final double deltaRightAscensionRadians;
    public final double earthSunDistanceAu;
    public final double rightAscensionDegrees;
    public final double siderealTimeDegrees;

    public SolarDaySample(double rightAscensionDegrees, double declinationDegrees, double siderealTimeDegrees, double deltaRightAscensionRadians, double earthSunDistanceAu) {
        this.rightAscensionDegrees = rightAscensionDegrees;
        this.declinationDegrees = declinationDegrees;
        this.siderealTimeDegrees = siderealTimeDegrees;
        this.deltaRightAscensionRadians = deltaRightAscensionRadians;
        this.earthSunDistanceAu = earthSunDistanceAu;
        this.declinationRadians = TextKt.toRadians(declinationDegrees);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SolarDaySample)) {
            return false;
        }
        SolarDaySample other2 = (SolarDaySample) other;
        // Double.compare makes NaN equal to itself and tells 0.0 from -0.0, which keeps equals
        // consistent with hashCode.
        return Double.compare(this.rightAscensionDegrees, other2.rightAscensionDegrees) == 0 && Double.compare(this.declinationDegrees, other2.declinationDegrees) == 0 && Double.compare(this.siderealTimeDegrees, other2.siderealTimeDegrees) == 0 && Double.compare(this.deltaRightAscensionRadians, other2.deltaRightAscensionRadians) == 0 && Double.compare(this.earthSunDistanceAu, other2.earthSunDistanceAu) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds right ascension first, then declination, sidereal time, delta and distance, each
        // step times 31.
        return Double.hashCode(this.earthSunDistanceAu) + ((Double.hashCode(this.deltaRightAscensionRadians) + ((Double.hashCode(this.siderealTimeDegrees) + ((Double.hashCode(this.declinationDegrees) + (Double.hashCode(this.rightAscensionDegrees) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "SolarDaySample(rightAscensionDegrees=" + this.rightAscensionDegrees + ", declinationDegrees=" + this.declinationDegrees + ", siderealTimeDegrees=" + this.siderealTimeDegrees + ", deltaRightAscensionRadians=" + this.deltaRightAscensionRadians + ", earthSunDistanceAu=" + this.earthSunDistanceAu + ")";
    }
}
