/*
 * Lets callers move or remove a map marker without knowing whether it is a Google or a Huawei one.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import org.evbelix.salaat.models.location.Coordinates

interface IMarker {

    fun remove()
    fun setPosition(coordinates: Coordinates)

}
