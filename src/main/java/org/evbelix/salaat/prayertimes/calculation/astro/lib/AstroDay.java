/*
 * Immutable per-day solar values, the mirror of SolarDaySample: declination is supplied in radians
 * and the degree form is derived. Equality, hashing and toString use declinationRadians plus the
 * other four inputs, not the derived degrees. The no-argument constructor yields all zeros, so
 * declinationDegrees is 0.
 */
package org.evbelix.salaat.prayertimes.calculation.astro.lib;

import io.ktor.util.TextKt;

public final class AstroDay {
    public final double declinationDegrees;
    public final double declinationRadians;
    public final double deltaRightAscensionRadians;
    public final double earthSunDistanceAu;
    public final double rightAscensionDegrees;
    public final double siderealTimeDegrees;

    public AstroDay() {
        // Every input zero, so toDegrees(0) also gives 0 degrees.
        this(0.0d, 0.0d, 0.0d, 0.0d, 0.0d);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AstroDay)) {
            return false;
        }
        AstroDay other = (AstroDay) obj;
        // Compares the radian declination. Two instances with equal radians always hold equal
        // derived degrees.
        return Double.compare(this.declinationRadians, other.declinationRadians) == 0 && Double.compare(this.rightAscensionDegrees, other.rightAscensionDegrees) == 0 && Double.compare(this.siderealTimeDegrees, other.siderealTimeDegrees) == 0 && Double.compare(this.deltaRightAscensionRadians, other.deltaRightAscensionRadians) == 0 && Double.compare(this.earthSunDistanceAu, other.earthSunDistanceAu) == 0;
    }

    @Override
    public final int hashCode() {
        // Starts the 31-multiplier chain from declinationRadians. The order differs from
        // SolarDaySample, so the two types hash differently for the same numbers.
        return Double.hashCode(this.earthSunDistanceAu) + ((Double.hashCode(this.deltaRightAscensionRadians) + ((Double.hashCode(this.siderealTimeDegrees) + ((Double.hashCode(this.rightAscensionDegrees) + (Double.hashCode(this.declinationRadians) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "AstroDay(declinationRadians=" + this.declinationRadians + ", rightAscensionDegrees=" + this.rightAscensionDegrees + ", siderealTimeDegrees=" + this.siderealTimeDegrees + ", deltaRightAscensionRadians=" + this.deltaRightAscensionRadians + ", earthSunDistanceAu=" + this.earthSunDistanceAu + ")";
    }

    public AstroDay(double declinationRadians, double rightAscensionDegrees, double siderealTimeDegrees, double deltaRightAscensionRadians, double earthSunDistanceAu) {
        this.declinationRadians = declinationRadians;
        this.rightAscensionDegrees = rightAscensionDegrees;
        this.siderealTimeDegrees = siderealTimeDegrees;
        this.deltaRightAscensionRadians = deltaRightAscensionRadians;
        this.earthSunDistanceAu = earthSunDistanceAu;
        // Reads the field just assigned. For example, 0.4091 radians gives about 23.44 degrees.
        this.declinationDegrees = TextKt.toDegrees(this.declinationRadians);
    }
}
