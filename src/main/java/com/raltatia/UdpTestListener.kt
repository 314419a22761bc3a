/*
 * Callbacks a UDP test uses to report failures, errors and results.
 */
package com.raltatia

interface UdpTestListener {
    fun onFailure(error: TestError)
    fun onError(error: TestError)
    fun onComplete2(result: TestResult)
}
