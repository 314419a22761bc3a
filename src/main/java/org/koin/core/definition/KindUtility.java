/*
 * Static helpers with no shared state. They map small integer codes to delimiter characters or
 * fixed names, and build one-element iterators in place of service loading. They also resolve an
 * instance from a scope after null checks, and create instance factories that are indexed into a
 * module as soon as they exist.
 */
package org.koin.core.definition;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import org.evbelix.salaat.tools.CurrentActivityProvider$special$$inlined$map$1$2;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

public abstract class KindUtility {
    /**
     * Kinds 1 and 3 open with a brace and kinds 2 and 4 with a bracket. getEnd uses the same
     * grouping, so getBegin(k) and getEnd(k) always form a matching pair. Any other kind throws a
     * NullPointerException.
     */
    public static char getBegin(final int kind) {
        if (kind == 1) {
            return '{';
        }
        if (kind == 2) {
            return '[';
        }
        if (kind == 3) {
            return '{';
        }
        if (kind != 4) {
            throw null;
        }
        return '[';
    }

    /**
     * Mirrors getBegin: for example, kind 2 gives ']' to close the '[' that getBegin(2) returns.
     * Unlisted kinds throw a NullPointerException.
     */
    public static char getEnd(final int kind) {
        if (kind == 1) {
            return '}';
        }
        if (kind == 2) {
            return ']';
        }
        if (kind == 3) {
            return '}';
        }
        if (kind != 4) {
            throw null;
        }
        return ']';
    }

    /**
     * Pairs the downstream collector and the selector in one wrapper, then collects the source
     * flow into that wrapper. The value returned is whatever the flow's collect returns for this
     * continuation.
     */
    public static Object collectMapped(final FlowCollector collector, final int selector, final Flow flow, final Continuation continuation) {
        final CurrentActivityProvider$special$$inlined$map$1$2 currentActivityProvider$special$$inlined$map$1$2 = new CurrentActivityProvider$special$$inlined$map$1$2(collector, selector);
        return flow.collect(currentActivityProvider$special$$inlined$map$1$2, continuation);
    }

    /**
     * Builds a fixed iterator over a single AndroidDispatcherFactory, the same shape a
     * service-loader lookup would yield. A failure while constructing the factory is rethrown as a
     * ServiceConfigurationError that keeps the original cause and message.
     */
    public static Iterator loadMainDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (final Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }

    /**
     * Codes 1 to 6 each map to one fixed name; for example, 4 gives "PERMISSION_DENIED". A value
     * of 0, 7 or any negative code throws a NullPointerException.
     */
    public static String name(final int code) {
        if (code == 1) {
            return "UNKNOWN_ERROR";
        }
        if (code == 2) {
            return "NO_DEVICE_AVAILABLE";
        }
        if (code == 3) {
            return "MESSAGE_NOT_SENT";
        }
        if (code == 4) {
            return "PERMISSION_DENIED";
        }
        if (code == 5) {
            return "NOT_ALL_PERMISSION_GRANTED";
        }
        if (code == 6) {
            return "DEVICE_NOT_CONNECTED";
        }
        throw null;
    }

    /**
     * Only 1, 2 and 3 are valid, giving "Singleton", "Factory" and "Scoped". Any other value
     * throws a NullPointerException.
     */
    public static String kindName(final int kind) {
        if (kind == 1) {
            return "Singleton";
        }
        if (kind == 2) {
            return "Factory";
        }
        if (kind == 3) {
            return "Scoped";
        }
        throw null;
    }

    /**
     * Retrieve given instance by its class
     * @param scope scope to resolve from
     * @param scopeParamName parameter name reported if scope is null
     * @param parameters parameters holder
     * @param parametersParamName parameter name reported if parameters is null
     * @param clazz
     * @param parametersFunction
     * @param qualifier
     * @return instance
     */
    public static Object get(final Scope scope, final String scopeParamName, final ParametersHolder parameters,
            final String parametersParamName, final Class clazz, final Function0 parametersFunction,
            final Qualifier qualifier) {
        // Both checks run before resolution, each reporting the caller-supplied parameter name, so
        // a null argument is flagged before scope.get is reached.
        ResultKt.checkNotNullParameter(scope, scopeParamName);
        ResultKt.checkNotNullParameter(parameters, parametersParamName);
        // The Java Class is converted to its Kotlin class form because scope.get takes that form.
        // The parameters function is handed on without being called here.
        return scope.get(parametersFunction, Reflection.getOrCreateKotlinClass(clazz), qualifier);
    }

    /**
     * Same pattern as loadMainDispatcherFactories, but with one AndroidExceptionPreHandler.
     * Construction failures are wrapped the same way.
     */
    public static Iterator loadExceptionPreHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (final Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }

    /**
     * The factory is indexed in the module by its primary type right after construction. The same
     * instance is then returned, so the caller holds exactly the object the module registered.
     */
    public static final FactoryInstanceFactory createFactoryInstanceFactory(final BeanDefinition beanDefinition, final org.koin.core.module.Module module) {
        final FactoryInstanceFactory instanceFactory = new FactoryInstanceFactory(beanDefinition);
        module.indexPrimaryType(instanceFactory);
        return instanceFactory;
    }

    /**
     * Same construct, index, return order as createFactoryInstanceFactory, but building a
     * SingleInstanceFactory from the definition.
     */
    public static final SingleInstanceFactory createSingleInstanceFactory(final BeanDefinition beanDefinition, final org.koin.core.module.Module module) {
        final SingleInstanceFactory instanceFactory = new SingleInstanceFactory(beanDefinition);
        module.indexPrimaryType(instanceFactory);
        return instanceFactory;
    }
}
