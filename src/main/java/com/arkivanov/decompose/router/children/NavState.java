/*
 * Navigation state contract that exposes only its list of children, whose element type is not
 * declared.
 */
package com.arkivanov.decompose.router.children;

import java.util.List;

public interface NavState {
    List getChildren();
}
