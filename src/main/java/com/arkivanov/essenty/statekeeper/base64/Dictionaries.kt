package com.arkivanov.essenty.statekeeper.base64

/**
 * Standard Base64 alphabet: a character's position is its 6-bit value.
 */
internal val dictionary =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray()

// Maps an ASCII code to its index in the dictionary, or -1 if it is not a Base64 character
internal val backDictionary = IntArray(128) { dictionary.indexOf(it.toChar()) }
