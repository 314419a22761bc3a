/*
 * Holds one dhikr's display data: its position, text, progress label, and optional transliteration
 * and translation.
 */
package org.evbelix.salaat.ui.main.text.adhkar

data class DhikrViewModel(val index : Int,
                          val text : String,
                          val progressText : String,
                          val transliterationText : String?,
                          val translationText : String?)
