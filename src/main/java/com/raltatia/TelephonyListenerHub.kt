/*
 * Fans telephony updates out to six listener lists, each guarded by synchronizing on the list
 * itself. The add methods ignore duplicates, and the notify methods walk a list while holding its
 * lock. Service state, display info, cell location and raw physical channel updates call back into
 * listeners. Signal strength and the joined physical config string are instead written into
 * CellSignalState fields along with a wall-clock timestamp. clearListeners lets the subclass clear
 * its tasks before every list is emptied.
 */
package com.raltatia

import android.telephony.CellLocation
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.TelephonyDisplayInfo

/**
 * Dispatches telephony callbacks to the registered listeners.
 */
abstract class TelephonyListenerHub(resultMapper: ResultMapper, trafficKeyUtils: TrafficKeyUtils) {

	/**
	 * The lists are public, so any outside access must lock the same list object to stay
	 * consistent with the methods here.
	 */
	val serviceStateListeners = ArrayList<ServiceStateListener>()
	/**
	 * Both this list and physicalConfigListeners hold CellSignalState. One object can be
	 * registered in each and receive both kinds of update.
	 */
	val signalStrengthListeners = ArrayList<CellSignalState>()
	val displayInfoListeners = ArrayList<DisplayInfoListener>()
	val physicalConfigListeners = ArrayList<CellSignalState>()
	val physicalChannelListeners = ArrayList<PhysicalChannelListener>()
	val cellLocationListeners = ArrayList<CellLocationListener>()

	/**
	 * Clears the tasks and removes all listeners
	 */
	fun clearListeners() {
		// Subclass tasks are cleared first. Each list is then emptied under its own lock, so the
		// lists are not cleared atomically as a group.
		clearTasks()
		synchronized(signalStrengthListeners) { signalStrengthListeners.clear() }
		synchronized(serviceStateListeners) { serviceStateListeners.clear() }
		synchronized(displayInfoListeners) { displayInfoListeners.clear() }
		synchronized(physicalConfigListeners) { physicalConfigListeners.clear() }
		synchronized(physicalChannelListeners) { physicalChannelListeners.clear() }
		synchronized(cellLocationListeners) { cellLocationListeners.clear() }
	}

	abstract fun rescheduleTasks()

	abstract fun clearTasks()

	/**
	 * @param listener ServiceStateListener
	 */
	fun addServiceStateListener(listener: ServiceStateListener) {
		synchronized(serviceStateListeners)  {
			// contains uses equals, so a listener equal to one already registered is stored only
			// once.
			if (!serviceStateListeners.contains(listener)) {
				serviceStateListeners.add(listener)
			}
		}
	}

	/**
	 * @param listener  PhysicalConfigListener
	 */
	fun addPhysicalConfigListener(listener: CellSignalState) {
		synchronized(physicalConfigListeners) {
			if (!physicalConfigListeners.contains(listener)) {
				physicalConfigListeners.add(listener)
			}
		}
	}

	/**
	 * @param signalStrengthListener the SignalStrengthListener
	 */
	fun addSignalStrengthListener(signalStrengthListener: CellSignalState) {
		synchronized(signalStrengthListeners) {
			if (!signalStrengthListeners.contains(signalStrengthListener)) {
				signalStrengthListeners.add(signalStrengthListener)
			}
		}
	}

	/**
	 * @param physicalChannelListener the PhysicalChannelListener
	 */
	fun addPhysicalChannelListener(physicalChannelListener: PhysicalChannelListener) {
		synchronized(physicalChannelListeners) {
			if (!physicalChannelListeners.contains(physicalChannelListener)) {
				physicalChannelListeners.add(physicalChannelListener)
			}
		}
	}

	/**
	 * @param cellLocationListener the CellLocationListener
	 */
	fun addCellLocationListener(cellLocationListener: CellLocationListener) {
		synchronized(cellLocationListeners) {
			if (!cellLocationListeners.contains(cellLocationListener)) {
				cellLocationListeners.add(cellLocationListener)
			}
		}
	}

	fun addDisplayInfoListener(displayInfoListener: DisplayInfoListener) {
		synchronized(displayInfoListeners) {
			if (!displayInfoListeners.contains(displayInfoListener)) {
				displayInfoListeners.add(displayInfoListener)
			}
		}
	}

	fun notifyServiceStateChanged(serviceState: ServiceState) {
		synchronized(serviceStateListeners) {
			// Callbacks run while the lock is held, and the lock is reentrant. A listener that
			// adds to this same list from its callback would change the ArrayList during forEach
			// and cause ConcurrentModificationException.
			serviceStateListeners.forEach {
				it.onServiceStateChanged(serviceState)
			}
		}
	}

	fun notifySignalStrengthChanged(signalStrength: SignalStrength) {
		synchronized(signalStrengthListeners) {
			signalStrengthListeners.forEach {
				it.signalStrength = signalStrength
				// Each listener gets its own currentTimeMillis reading, so timestamps can differ
				// slightly between listeners.
				it.signalStrengthTime = System.currentTimeMillis()
			}
		}
	}

	fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
		synchronized(displayInfoListeners) {
			displayInfoListeners.forEach {
				it.onDisplayInfoChanged(telephonyDisplayInfo)
			}
		}
	}

	/**
	 * This path delivers one joined string to physicalConfigListeners.
	 * notifyPhysicalChannelConfigChanged is the one that reaches physicalChannelListeners.
	 */
	fun onPhysicalChannelConfigurationChanged(configs: List<Any?>) {
		updatePhysicalConfigs(
			ArrayList<String>().apply {
				// Each element is converted with toString, with null becoming "null", and the
				// list's own toString joins them. For example, [A, null] becomes "[A, null]" and
				// an empty list becomes "[]".
				configs.forEach { add(it.toString()) }
			}.toString()
		)
	}

	fun notifyPhysicalChannelConfigChanged(
		configs: List<*>?
	) {
		synchronized(physicalChannelListeners) {
			physicalChannelListeners.forEach {
				// The raw list, which may be null, is passed unchanged to each listener.
				it.onPhysicalChannelConfigChanged(configs)
			}
		}
	}

	/**
	 * @param configs physical channel configs joined into one string
	 */
	private fun updatePhysicalConfigs(configs: String) {
		synchronized(physicalConfigListeners) {
			physicalConfigListeners.forEach {
				// Every physical config listener receives the same string, overwriting its
				// previous value.
				it.physicalChannelConfig = configs
				it.physicalChannelConfigTime = System.currentTimeMillis()
			}
		}
	}

	/**
	 * Notifies the CellLocationListeners
	 */
	fun notifyCellLocationChanged(cellLocation: CellLocation) {
		synchronized(cellLocationListeners) {
			cellLocationListeners.forEach {
				it.onCellLocationChanged(cellLocation)
			}
		}
	}

	interface ServiceStateListener {
		fun onServiceStateChanged(serviceState: ServiceState)
	}

	interface PhysicalChannelListener {
		fun onPhysicalChannelConfigChanged(configs: List<*>?)
	}

	interface CellLocationListener {
		fun onCellLocationChanged(cellLocation: CellLocation?)
	}

	interface DisplayInfoListener {
		fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo)
	}

}
