// Stand-in for corbind's widget flows (the served corbind 1.12.0 is Java 21 bytecode, which the Java 17
// runtime cannot load). Own code: each flow sends the widget's current value first, then every change.
package ru.ldralighieri.corbind.widget

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Adapter
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.TextView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun CompoundButton.checkedChanges(): Flow<Boolean> = callbackFlow {
    trySend(isChecked)
    setOnCheckedChangeListener { _, checked -> trySend(checked) }
    awaitClose { setOnCheckedChangeListener(null) }
}

fun <T : Adapter> AdapterView<T>.itemSelections(): Flow<Int> = callbackFlow {
    trySend(selectedItemPosition)
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            trySend(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            trySend(AdapterView.INVALID_POSITION)
        }
    }
    awaitClose { onItemSelectedListener = null }
}

fun TextView.textChanges(): Flow<CharSequence> = callbackFlow {
    // The current text is only the first value sent into a plain Flow. corbind's textChanges
    // returns an InitialValueFlow, which also offers dropInitialValue().
    trySend(text)
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            trySend(s)
        }
        override fun afterTextChanged(s: Editable) = Unit
    }
    addTextChangedListener(watcher)
    awaitClose { removeTextChangedListener(watcher) }
}
