package org.evbelix.prayertimes.static_

import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import org.evbelix.salaat.log.ILogger

/** Response interceptor that logs the request and the response before handing them on. */
class LoggingInterceptor(val logger: ILogger) :
    ((Request, Response) -> Response) -> (Request, Response) -> Response {

    /**
     * Logs before calling next, so an entry appears even if a later interceptor throws; the chain
     * result is returned unchanged.
     */
    override fun invoke(next: (Request, Response) -> Response): (Request, Response) -> Response =
        { request, response ->
            logger.d(request.toString())
            logger.d(response.toString(), *emptyArray<Any>())
            next(request, response)
        }
}
