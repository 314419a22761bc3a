/*
 * Runs the request's data through every registered mapper in list order, then forwards a copy of
 * the request carrying the final data to the rest of the chain. The options, logger and component
 * registry are all read from the chain before mapping starts. Each mapper gets the output of the
 * one before it, so the order of the mappers decides the result.
 */
package com.seiko.imageloader.intercept;

import com.raltatia.ImageRequestCopy;
import com.seiko.imageloader.ImageLoaderConfig;
import com.seiko.imageloader.component.ComponentRegistry;
import com.seiko.imageloader.component.mapper.Mapper;
import com.seiko.imageloader.model.ImageRequest;
import com.seiko.imageloader.option.Options;
import com.seiko.imageloader.util.Logger;

import io.ktor.http.URLBuilderKt;

import java.util.List;

import kotlin.ExceptionsKt;
import kotlin.TuplesKt;
import kotlin.coroutines.Continuation;
import kotlin.sequences.SequencesKt__SequencesKt$generateSequence$2;

public final class MappedInterceptor implements Interceptor {
    @Override
    public final Object intercept(InterceptorChainImpl interceptorChainImpl, Continuation continuation) {
        Options realOptions  = interceptorChainImpl.getOptions();
        Logger logger  = ((ImageLoaderConfig) interceptorChainImpl.helper.instanceRegistry).logger;
        ComponentRegistry componentRegistry  = interceptorChainImpl.getComponents();
        ImageRequest request  = interceptorChainImpl.request;
        Object data  = request.data;
        componentRegistry.getClass();
        ExceptionsKt.checkNotNullParameter(data, "data");
        // Each mapper receives the result of the previous one
        List mappers = componentRegistry.mappers;
        int size = mappers.size();
        for (int i = 0; i < size; i++) {
            Mapper mapper = (Mapper) mappers.get(i);
            Object maybeMap  = mapper.map(data, realOptions);
            // A null result means the mapper did not apply, so the current data is kept. With
            // mappers A and B, if A returns x and B returns null, x goes forward.
            if (maybeMap != null) {
                data = maybeMap;
            }
        }
        Object originalData  = request.data;
        // This compares by reference, so a mapper that returns an equal but new object still takes
        // this branch.
        if (data != originalData) {
            URLBuilderKt.d(logger, "MappedInterceptor", originalData, new SequencesKt__SequencesKt$generateSequence$2(1, data));
        }
        return interceptorChainImpl.proceed(TuplesKt.ImageRequest(new ImageRequestCopy(request, 12, data)), continuation);
    }
}
