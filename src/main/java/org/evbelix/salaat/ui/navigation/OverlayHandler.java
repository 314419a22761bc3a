/*
 * Declares no members beyond those inherited from Component.
 */
package org.evbelix.salaat.ui.navigation;

import org.evbelix.salaat.ui.base.Component;

public interface OverlayHandler extends Component {}
