/*
 * Runs a connection check against the watch engine and turns the outcome into UI state. testSync
 * moves state from null to Loading, then to Success or Failure, and reports an analytics event at
 * the start and at each outcome. A Failure may carry an Action whose callback emits a URL on
 * openUrlEvent for the screen to open. The failure text and the action are chosen from the
 * exception's type and message.
 */
package org.evbelix.salaat.ui.troubleshoot.hoswear

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.evbelix.salaat.R
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.util.UIEventSharedFlow
import org.evbelix.salaat.wearengine.HOSWearEngineManager

class HOSWearTroubleshootingViewModel(
    private val hosWearEngineManager: HOSWearEngineManager,
    private val translationProvider: TranslationProvider,
    private val logger: ILogger,
    private val analyticsReporter: IAnalyticsReporter
) : BaseViewModel() {

    /**
     * In Failure, errorMessage is already translated, and action is null when no remedy applies.
     */
    sealed interface State {
        object Loading : State
        object Success : State
        data class Failure(val errorMessage: String, val action: Action?) : State
    }

    /**
     * Pairs a translated button label with the work to run when that button is pressed.
     */
    data class Action(val text: String, val callback: () -> Unit)

    /**
     * Stays null until testSync is first called, so observers can tell "not run yet" apart from
     * Loading.
     */
    private val _state = MutableStateFlow<State?>(null)
    val state = _state.asStateFlow()

    private val _openUrlEvent = UIEventSharedFlow<String>()
    val openUrlEvent = _openUrlEvent.asSharedFlow()

    fun testSync() {
        viewModelScope.launch {
            logger.d("Start testing communication with Huawei Watch app")
            // Set before the call, so a repeated test shows Loading again.
            _state.value = State.Loading
            analyticsReporter.reportEvent("hoswear_sync_test_initiated", null)
            hosWearEngineManager.testSync()
                .onSuccess {
                    analyticsReporter.reportEvent("hoswear_sync_test_succeeded", null)
                    logger.d("Communication with Huawei Watch app succeeded")
                    _state.value = State.Success
                }
                .onFailure {
                    logger.w(it, "Communication with Huawei Watch app failed")
                    // A null message is reported as an empty string, which keeps every map value a
                    // non-null String.
                    analyticsReporter.reportEvent(
                        "hoswear_sync_test_failed", mapOf(
                            "exception" to it.javaClass.simpleName,
                            "message" to (it.message ?: "")
                        )
                    )
                    // The exception type is checked first, so HMSUnavailableException always gets
                    // the fixed error text and install action, whatever its message says.
                    _state.value = if (it is HOSWearEngineManager.HMSUnavailableException) {
                        val action = Action(translationProvider.getString(R.string.troubleshoot_hos_wear_install_hms)) {
                            _openUrlEvent.tryEmit("https://appgallery.huawei.com/app/C10132067")
                        }
                        State.Failure(translationProvider.getString(R.string.troubleshoot_hos_wear_hms_error), action)
                    } else {
                        // This is an exact match on the message text, so any other wording gets no
                        // action.
                        val action = if (it.message == "Health app not exist") {
                            Action(translationProvider.getString(R.string.troubleshoot_hos_wear_install_health_app)) {
                                _openUrlEvent.tryEmit("https://appgallery.huawei.com/app/C10414141")
                            }
                        } else null
                        // A non-null message is shown through the template. Only a null message
                        // falls back to the generic unknown-error text.
                        State.Failure(
                            if (it.message != null) translationProvider.getString(R.string.troubleshoot_hos_wear_error_template, it.message!!)
                            else translationProvider.getString(R.string.troubleshoot_hos_wear_unknown_error),
                            action
                        )
                    }
                }
        }
    }
}
