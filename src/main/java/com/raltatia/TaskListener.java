/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.raltatia;

public interface TaskListener {
}
