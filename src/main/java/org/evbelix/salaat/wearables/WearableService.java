package org.evbelix.salaat.wearables;

import kotlin.coroutines.Continuation;

import org.evbelix.salaat.init.AppService;
import org.evbelix.salaat.models.prayertimes.PrayerId;

/**
 * Service interface for communicating with wearable devices.
 */
public interface WearableService extends AppService {
    /**
     * Suspending call; the continuation receives the result once the notification attempt for this
     * prayer completes.
     */
    Object sendPrayerNotification(PrayerId prayerId, Continuation continuation);
}
