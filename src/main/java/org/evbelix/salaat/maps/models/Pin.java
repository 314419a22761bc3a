/*
 * Marker type with no members, used only as a type.
 */
package org.evbelix.salaat.maps.models;

public interface Pin {
}
