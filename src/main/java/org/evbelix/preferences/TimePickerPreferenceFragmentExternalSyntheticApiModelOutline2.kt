package org.evbelix.preferences

/* synthetic */ class TimePickerPreferenceFragmentExternalSyntheticApiModelOutline2 {
}
