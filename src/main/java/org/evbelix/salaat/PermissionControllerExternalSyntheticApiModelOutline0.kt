/*
 * Declares an empty class with no members or behavior.
 */
package org.evbelix.salaat

class PermissionControllerExternalSyntheticApiModelOutline0
