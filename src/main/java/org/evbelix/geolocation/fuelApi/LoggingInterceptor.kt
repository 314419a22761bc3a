/*
 * Logs each HTTP exchange as a Fuel response interceptor. Wrapping a `next` handler returns a new
 * handler that writes the request method, URL, body and header count, then the response status,
 * message, length, body and header count. It then hands the same request and response on
 * unchanged.
 */
package org.evbelix.geolocation.fuelApi

import com.github.kittinunf.fuel.core.Headers
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import org.evbelix.salaat.log.ILogger

/**
 * Logs the request and response details.
 */
class LoggingInterceptor(private val logger: ILogger) :
    ((Request, Response) -> Response) -> ((Request, Response) -> Response) {
    /**
     * Logging runs before `next` is called, so later interceptors see the response only after it
     * has been logged. The last Content-Type value, or null when the header is absent, is passed
     * to `asString`.
     */
    override fun invoke(next: (Request, Response) -> Response): (Request, Response) -> Response = {
            request: Request,
            response: Response,
        ->
        logger.d("--> ${request.method} ${request.url}")
        logger.v("Body : ${request.body.asString(request[Headers.CONTENT_TYPE].lastOrNull())}")
        logger.v("Headers : (${request.headers.size})")

        logger.d("<-- ${response.statusCode} ${response.url}")
        logger.v("Response : ${response.responseMessage}")
        logger.v("Length : ${response.contentLength}")
        val body = response.body()
        val headers = response.headers
        logger.v("Body : ${body.asString(headers["Content-Type"].lastOrNull())}")
        logger.v("Headers : (${headers.size})")

        next(request, response)
    }
}
