package org.evbelix.salaat.ui.main.text.dhikr.reader
