package org.evbelix.salaat.ui.settings.components
