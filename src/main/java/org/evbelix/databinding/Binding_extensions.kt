/*
 * Binds views to coroutine flows by launching collectors in the caller's scope, so that scope owns
 * each binding's lifetime. Most helpers go through bindIn, which reads the view with a getter and
 * calls the setter only when the values differ. bindQueryIn can also run the other way, copying
 * typed query text into a MutableStateFlow, and a string comparison stops the echo.
 */
package org.evbelix.databinding

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView
import ru.ldralighieri.corbind.appcompat.queryTextChanges

/**
 * The check uses equals, so drawables without value equality are compared by identity, and a new
 * but identical-looking drawable is still set.
 */
fun <V:View,D> V.bindIn(scope: CoroutineScope, dataFlow: Flow<D>,
                        viewSetter: (V,D)->Unit,
                        viewGetter: (V)->D) {
    dataFlow.onEach { value->
        // only push values the view does not already show
        if (viewGetter(this) != value) viewSetter(this,value)
    }.launchIn(scope)
}

fun View.bindVisibility(scope: CoroutineScope, booleanFlow: Flow<Boolean>) {
    bindIn(scope, booleanFlow, {v,visible-> v.isVisible = visible }){ v->v.isVisible }
}

fun View.bindEnableState(scope: CoroutineScope, booleanFlow: Flow<Boolean>) {
    bindIn(scope, booleanFlow, {v,enabled-> v.isEnabled = enabled }){ v->v.isEnabled }
}

fun ImageView.bindImage(scope: CoroutineScope, drawableFlow: Flow<Drawable?>) {
    bindIn(scope, drawableFlow, BindImageSetter, BindImageGetter)
}

fun View.bindBackgroundIn(scope: CoroutineScope, drawableFlow: Flow<Drawable?>) {
    bindIn(scope, drawableFlow, BindBackgroundInSetter, BindBackgroundInGetter)
}

fun View.bindContentDescription(scope: CoroutineScope, descriptionFlow: Flow<CharSequence?>) {
    bindIn(scope, descriptionFlow, BindContentDescriptionSetter, BindContentDescriptionGetter)
}

fun SearchView.bindQueryIn(
    scope: CoroutineScope,
    textFlow: MutableStateFlow<CharSequence>,
    bindingMode: BindingMode = BindingMode.TWO_WAY) {


    queryTextChanges().let { queryChanges ->

        if (bindingMode.fromSource) {
            // Comparing as strings matters because CharSequence types need not agree on equals; a
            // spanned text and a String with the same characters can compare unequal.
            scope.launch {

                // to view
                textFlow.onEach { queryText ->

                  if (query.toString() != queryText.toString()) { // avoid loop
                      // Setting text raises a query change; the equality check above stops it
                      // echoing back.
                      // setQuery sets the text, puts the cursor at the end so typing continues
                      // after replaced text, and keeps it as the user query.
                      setQuery(queryText, false)
                  }

                }.collect()
            }

        }



        // Typed changes overwrite textFlow.value, which the to-view collector then receives but
        // skips, because the view already holds that text.
        if (bindingMode.toSource ) {
            // to model
            queryChanges.map { it }
                .onEach { newText->
                    textFlow.value = newText
                }.launchIn(scope)

         }

    }
}

/**
 * Text is compared with equals on CharSequence, so the view's text and an incoming value with the
 * same characters can still differ and be set again.
 */
fun PelvaTixTextView.bindTextIn(scope: CoroutineScope, textFlow: Flow<CharSequence>) {
    bindIn(scope, textFlow, {v,text-> v.text = text}){ v->v.text }
}
