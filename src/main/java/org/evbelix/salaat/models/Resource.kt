/*
 * Wraps a loaded value with its status. It offers a check for each status, factories that fill in
 * the matching fields, and mapData to change the data type while keeping the status and error.
 */
package org.evbelix.salaat.models

/**
 * The state of a value that is loaded over time: loading (with any value known so far), a
 * success with its data, or an error with its cause.
 */
data class Resource<out T>(val status: Status, val data: T?, val error: Throwable?) {

    // In this order: the app's code tests these by ordinal (1 success, 2 error).
    enum class Status {
        LOADING,
        SUCCESS,
        ERROR,
    }

    val isLoading get() = status == Status.LOADING
    val isSuccess get() = status == Status.SUCCESS
    val isError get() = status == Status.ERROR

    /** The same state with its data mapped; an absent value stays absent. */
    fun <R> mapData(transform: (T) -> R): Resource<R> = Resource(status, data?.let(transform), error)

    companion object {
        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data, null)

        // An error can carry data as well as its cause; data defaults to null.
        fun <T> error(error: Throwable, data: T? = null): Resource<T> = Resource(Status.ERROR, data, error)

        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)
    }
}
