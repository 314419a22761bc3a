/*
 * Exposes keyHashString from UtilsKt as a one-argument function reference that maps a Child to its
 * key hash string.
 */
package com.arkivanov.decompose.extensions.compose.pages

import com.arkivanov.decompose.Child
import com.arkivanov.decompose.UtilsKt
import com.arkivanov.decompose.keyHashString
import kotlin.jvm.internal.FunctionReferenceImpl

class ChildPagesKeyHashFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags), (Child<*, *>) -> String {
    override fun invoke(child: Child<*, *>): String =
        keyHashString(child)

    companion object {
        // A single shared reference with arity 1, built against UtilsKt and the JVM signature of
        // keyHashString.
        @JvmField
        val INSTANCE = ChildPagesKeyHashFunction(
            1,
            UtilsKt::class.java,
            "keyHashString",
            "keyHashString(Lcom/arkivanov/decompose/Child;)Ljava/lang/String;",
            1,
        )
    }
}
