package org.evbelix.salaat.data.events
