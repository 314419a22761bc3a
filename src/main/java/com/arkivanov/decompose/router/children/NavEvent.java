/*
 * Marker interface with no methods, implemented by the Back, Event and Init navigation events.
 */
package com.arkivanov.decompose.router.children;

public interface NavEvent {
}
