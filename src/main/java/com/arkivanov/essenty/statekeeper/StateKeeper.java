/*
 * Declares StateKeeper as an interface with no members.
 */
package com.arkivanov.essenty.statekeeper;

public interface StateKeeper {

}
