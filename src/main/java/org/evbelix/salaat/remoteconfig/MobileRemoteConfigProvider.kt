package org.evbelix.salaat.remoteconfig

import kotlin.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.observeValue
import org.evbelix.salaat.init.AppService

class MobileRemoteConfigProvider(
    private val firebaseRemoteConfigProvider: IRemoteConfigProvider,
    private val telritraRemoteConfigProvider: Lazy<IRemoteConfigProvider>,
) : IRemoteConfigProvider, AppService {

    private val startMutex = Mutex()

    @Volatile
    private var telritraStarted = false

    @Volatile
    private var serviceScope: CoroutineScope? = null

    override fun observeChanges(): Flow<Unit> {
        return firebaseRemoteConfigProvider.observeValue<Boolean>("use_telritra")
            .distinctUntilChanged()
            .transformLatest { shouldUseTelritra ->
                if (shouldUseTelritra == true) {
                    if (startTelritra()) {
                        // useCache is false, so the first values come from a fresh fetch.
                        telritraRemoteConfigProvider.value.refresh(false)
                    }

                    telritraRemoteConfigProvider.value.observeChanges()
                        .collect { value ->
                            emit(value)
                        }
                } else {
                    firebaseRemoteConfigProvider.observeChanges()
                        .collect { value ->
                            emit(value)
                        }
                }
            }
    }

    override suspend fun refresh(useCache: Boolean) {
        // Firebase is refreshed first so the switch flag is current before the delegate is chosen.
        firebaseRemoteConfigProvider.refresh(useCache)

        val activeProvider = getDelegate()
        if (activeProvider != firebaseRemoteConfigProvider) {
            startTelritra()
            activeProvider.refresh(useCache)
        }
    }

    override fun getString(key: String) =
        getDelegate().getString(key)

    override fun getLong(key: String) =
        getDelegate().getLong(key)

    override fun getDouble(key: String) =
        getDelegate().getDouble(key)

    // The switch flag itself always comes from Firebase
    override fun getBoolean(key: String) =
        if (key == "use_telritra") {
            firebaseRemoteConfigProvider.getBoolean(key)
        } else {
            getDelegate().getBoolean(key)
        }

    override fun execute(serviceScope: CoroutineScope) {
        this.serviceScope = serviceScope
        (firebaseRemoteConfigProvider as AppService).execute(serviceScope)

        serviceScope.launch {
            if (firebaseRemoteConfigProvider.getBoolean("use_telritra")) {
                startTelritra()
            }
        }

        // Start and refresh Telritra when the flag gets enabled later on
        firebaseRemoteConfigProvider.observeValue<Boolean>("use_telritra")
            .distinctUntilChanged()
            .drop(1)
            .filter { it == true }
            .onEach {
                if (startTelritra()) {
                    telritraRemoteConfigProvider.value.refresh(false)
                }
            }
            .launchIn(serviceScope)
    }

    /**
     * Returns true only for the call that actually starts Telritra, and the mutex makes that call
     * unique among concurrent callers. Before execute() has set serviceScope it returns false
     * without marking Telritra started, so a later call can still start it.
     */
    private suspend fun startTelritra(): Boolean =
        startMutex.withLock {
            val scope = serviceScope ?: return false
            if (telritraStarted) {
                return false
            }

            telritraStarted = true
            (telritraRemoteConfigProvider.value as AppService).execute(scope)
            return true
        }

    /**
     * The flag is read on every call, so a switch takes effect immediately. The Telritra provider
     * is only created once the flag is true.
     */
    private fun getDelegate(): IRemoteConfigProvider {
        val shouldUseTelritra = firebaseRemoteConfigProvider.getBoolean("use_telritra")
        return if (shouldUseTelritra) {
            telritraRemoteConfigProvider.value
        } else {
            firebaseRemoteConfigProvider
        }
    }
}
