/*
 * Declares no members beyond those inherited from Component.
 */
package org.evbelix.salaat.ui.main.text.hadith;

import org.evbelix.salaat.ui.base.Component;

public interface HadithSettingsComponent extends Component {}
