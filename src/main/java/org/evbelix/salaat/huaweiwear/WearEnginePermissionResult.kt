/*
 * Result of a permission check, holding the granted flag on success or the raised exception.
 */
package org.evbelix.salaat.huaweiwear

sealed class WearEnginePermissionResult {
    data class Success(val granted: Boolean) : WearEnginePermissionResult()
    
    data class Failure(val exception: Exception) : WearEnginePermissionResult()
}
