/*
 * Checks HTTP header names and values character by character before they are stored, throwing
 * UnsafeHeaderException at the first illegal character, and build wraps the inherited values in a
 * HeadersImpl.
 */
package io.ktor.http

import com.raltatia.BaseTask

class HeadersBuilder(size: Int) : BaseTask(size) {
    fun build(): HeadersImpl = HeadersImpl(values)

    override fun validateName(name: String) {
        var offset = 0
        for (char in name) {
            // offset is the index of the current character for the message; the printed code keeps
            // only its low eight bits, so 'Ā' (0x100) prints as 0.
            val indexAtOffset = offset++
            if (char.code <= 0x20 || char in "\"(),/:;<=>?@[\\]{}") {
                throw UnsafeHeaderException("Header name '$name' contains illegal character '${name[indexAtOffset]}' (code ${name[indexAtOffset].code and 0xff})")
            }
        }
    }

    override fun validateValue(value: String) {
        var offset = 0
        for (char in value) {
            // Values allow space and tab and reject other codes below 0x20, such as '\n' (0x0A).
            val indexAtOffset = offset++
            if ((char.code < 0x20) && char != '\t') {
                throw UnsafeHeaderException("Header value '$value' contains illegal character '${value[indexAtOffset]}' (code ${value[indexAtOffset].code and 0xff})")
            }
        }
    }
}
