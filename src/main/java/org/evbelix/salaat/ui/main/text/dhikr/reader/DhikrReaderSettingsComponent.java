/*
 * Declares no members beyond those inherited from Component.
 */
package org.evbelix.salaat.ui.main.text.dhikr.reader;

import org.evbelix.salaat.ui.base.Component;

public interface DhikrReaderSettingsComponent extends Component {}
