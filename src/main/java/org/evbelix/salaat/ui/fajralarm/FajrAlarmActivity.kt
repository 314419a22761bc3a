/*
 * Shows the Fajr alarm controls over the lock screen and turns each button into a broadcast to the
 * alarm service.
 */
package org.evbelix.salaat.ui.fajralarm

import android.content.Intent
import android.os.Bundle
import org.evbelix.salaat.data.events.fajralarm.FajrAlarmPlayerService
import org.evbelix.salaat.databinding.ActivityFajralarmBinding
import org.evbelix.salaat.ui.BaseActivity
import org.evbelix.salaat.ui.adhan.showOverLockScreen

/**
 * The Fajr alarm screen, shown over the lock screen while [FajrAlarmPlayerService] rings: dismiss
 * stops the alarm, snooze has it ring again in 10 minutes. Either closes the screen.
 */
class FajrAlarmActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showOverLockScreen()
        val binding = ActivityFajralarmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.dismissAlarm.setOnClickListener { send(FajrAlarmPlayerService.STOP_FAJR_ALARM_ACTION) }
        binding.snoozeAlarm.setOnClickListener { send(FajrAlarmPlayerService.SNOOZE_FAJR_ALARM_ACTION) }
    }

    /**
     * Both buttons share this path. The action goes only to this app's receivers, and the screen
     * then closes whether or not anything receives it.
     */
    private fun send(action: String) {
        sendBroadcast(Intent(action).setPackage(packageName))
        finish()
    }
}
