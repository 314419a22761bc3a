/*
 * Either type that holds a Success value or a Failure error.
 */
package com.obrazo.sdk.speedtestvideo

internal sealed class Result<out E, out T> {

    /**
     * Runs function only on Success, then returns this unchanged so calls can chain.
     */
    fun onSuccess(function: (T) -> Unit): Result<E, T> {
        return when (this) {
            is Success -> {
                function(value)
                this
            }

            is Failure -> this
        }
    }

    companion object

    data class Success<T>(val value: T) : Result<Nothing, T>()
    data class Failure<E>(val error: E) : Result<E, Nothing>()
}
