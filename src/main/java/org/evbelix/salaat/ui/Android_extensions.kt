/*
 * Small helpers: a drawable lookup through AppCompat that insists on a non-null result, a factory
 * returning a new Gson, and a function that throws a kotlinx SerializationException explaining why
 * a polymorphic subtype could not be resolved.
 */
package org.evbelix.salaat.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.google.gson.Gson
import kotlin.reflect.KClass
import kotlinx.serialization.SerializationException

/**
 * The !! throws NullPointerException when AppCompatResources returns null for the given id.
 */
fun Context.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable {
    return AppCompatResources.getDrawable(this, drawableRes)!!
}

fun getInstance(): Gson = Gson()

/**
 * Never returns normally. A null subClassName reports a missing class discriminator; otherwise the
 * message names the subclass and how to register it.
 */
fun throwSubtypeNotRegistered(subClassName: String?, baseClass: KClass<*>) {
    val scope = "in the scope of '${baseClass.simpleName}'"
    throw SerializationException(
        if (subClassName == null) "Class discriminator was missing and no default polymorphic serializers were registered $scope"
        else "Class '$subClassName' is not registered for polymorphic serialization $scope.\nTo be registered automatically, class '$subClassName' has to be '@Serializable', and the base class '${baseClass.simpleName}' has to be sealed and '@Serializable'.\nAlternatively, register the serializer for '$subClassName' explicitly in a corresponding SerializersModule."
    )
}
