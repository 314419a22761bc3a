/*
 * Immutable route value: an ordered list of Coordinates with distance and duration, compared field
 * by field.
 */
package org.evbelix.salaat.models.location;

import java.util.List;

public final class DirectionsRoute {
    public final List<Coordinates> points;
    public final double distance;
    public final double duration;

    public DirectionsRoute(List<Coordinates> points, double distance, double duration) {
        this.points = points;
        this.distance = distance;
        this.duration = duration;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DirectionsRoute) {
                DirectionsRoute other2 = (DirectionsRoute) other;
                // Double.compare counts NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==.
                if (points.equals(other2.points) && Double.compare(distance, other2.distance) == 0 && Double.compare(duration, other2.duration) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Same 31-multiplier chain as equals' field order: points, distance, duration. Equal
        // routes therefore always hash alike.
        return ((points.hashCode() * 31) + Double.hashCode(distance)) * 31 + Double.hashCode(duration);
    }

    @Override
    public final String toString() {
        return "DirectionsRoute(points=" + points + ", distance=" + distance + ", duration=" + duration + ")";
    }

}
