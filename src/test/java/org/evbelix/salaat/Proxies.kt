package org.evbelix.salaat

import java.lang.reflect.Proxy

/** An implementation of interface [T] whose every call is answered by [answer] with the method name and arguments. */
inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>?) -> Any?): T =
    T::class.java.cast(Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a -> answer(m.name, a) })
