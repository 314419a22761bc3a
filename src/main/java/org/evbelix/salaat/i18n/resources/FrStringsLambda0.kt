package org.evbelix.salaat.i18n.resources
