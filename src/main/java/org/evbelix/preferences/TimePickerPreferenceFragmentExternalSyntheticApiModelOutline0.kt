package org.evbelix.preferences

/* synthetic */ class TimePickerPreferenceFragmentExternalSyntheticApiModelOutline0 {
}
