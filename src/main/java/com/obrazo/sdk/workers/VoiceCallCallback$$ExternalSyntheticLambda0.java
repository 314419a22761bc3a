/*
 * Runs the completion step of a metric upload as a Callable: call() switches on $r8$classId to one
 * of fifteen branches, one per metric type and outcome. Every branch first drops all pending work
 * on the captured Handler. Most success branches delete the worker's stored metrics with
 * deleteAll, and failure branches clear each metric's sending flag and write the batch back with
 * insertAll. All branches except case 1 then count down the worker's latch, which releases any
 * thread awaiting it. Case 1 handles game metrics through a DAO passed in directly and has no
 * worker or latch.
 */
package com.obrazo.sdk.workers;

import android.os.Handler;

import com.obrazo.sdk.database.dao.GameMetricDAO;
import com.obrazo.sdk.networking.beans.request.DeviceInfoMetric;
import com.obrazo.sdk.networking.beans.request.GameInfoMetric;
import com.obrazo.sdk.networking.beans.request.PageLoadMetric;
import com.obrazo.sdk.networking.beans.request.TimeToInteractionMetric;
import com.obrazo.sdk.networking.beans.request.TraceRouteMetric;
import com.obrazo.sdk.networking.beans.request.TrafficProfileMetric;
import com.obrazo.sdk.networking.beans.request.VideoMetric;
import com.obrazo.sdk.networking.beans.request.VoiceCallMetric;

import j$.util.Objects;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Callback;
import retrofit2.Response;

public final class VoiceCallCallback$$ExternalSyntheticLambda0 implements Callable {
    /**
     * Picks the branch in call(); VoiceCallCallback passes every value from 0 to 14 except 1,
     * which only the four-argument constructor sets.
     */
    public final /* synthetic */ int $r8$classId;
    /**
     * The VoiceCallCallback whose worker field supplies the DAO and latch, except in case 1, where
     * it holds the Response.
     */
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Handler f$1;
    /**
     * The outcome from the callback, a Response or a Throwable; in case 1 it is the GameMetricDAO.
     * Failure branches other than 12 never read it.
     */
    public final /* synthetic */ Object f$2;
    /**
     * The metric batch the request carried, cast to the list type of the chosen branch.
     */
    public final /* synthetic */ List f$3;

    @Override
    public final Object call() {
        // Failure and response branches per type: voice call 0 and 10, page load 3 and 2, traffic
        // profile 4 and 5, time to interaction 7 and 6, video 8 and 9, device info 12 and 11,
        // trace route the default and 13.
        switch (this.$r8$classId) {
            case 0:
                VoiceCallCallback this$0 = (VoiceCallCallback) this.f$0;
                Handler handler = this.f$1;
                List<VoiceCallMetric> requestMetrics = this.f$3;

                this$0.getClass();
                // A null token removes every callback and message queued on this handler, so
                // nothing still posted there runs after the outcome is handled.
                handler.removeCallbacksAndMessages(null);
                // A failed send clears the sending flag on each metric, writes the whole batch
                // back, then counts the latch down once; with a count of one that single call
                // releases waiters, and any later call has no effect.
                for (VoiceCallMetric metric : requestMetrics) {
                    metric.isSending(false);
                }

                ((SendVoiceCallWorker)this$0.worker).dao.insertAll(requestMetrics);
                ((SendVoiceCallWorker)this$0.worker).latch.countDown();

                return null;
            case 1:
                // Fields are read in the roles the four-argument constructor gave them: Response
                // in f$0, DAO in f$2.
                Response response2 = (Response)(this.f$0);
                GameMetricDAO gameMetricDAO = (GameMetricDAO)(this.f$2);
                Handler handler2 = this.f$1;
                List<GameInfoMetric> requestMetrics1 = this.f$3;

                handler2.removeCallbacksAndMessages(null);
                // On success each metric is routed by isOffline. Example: a batch of an offline A
                // and an online B with pingsCount 5 leaves A inserted unchanged and B updated as
                // sent with pingsCount and failedMeasurementsCount both 0.
                if (response2.isSuccessful()) {
                    for (GameInfoMetric requestMetric1 : requestMetrics1) {
                        if (requestMetric1.isOffline) {
                            gameMetricDAO.insert(requestMetric1);
                            // Skipping here leaves an offline metric's sent flag and counters
                            // untouched.
                            continue;
                        }

                        requestMetric1.isSent(true);
                        requestMetric1.pingsCount = 0.0F;
                        requestMetric1.failedMeasurementsCount = 0.0F;
                        gameMetricDAO.update(requestMetric1);
                    }
                } else {
                    response2.toString();
                    // A failed response marks every metric as not sending and reinserts the whole
                    // batch; this branch has no worker, so there is no latch to release.
                    for (GameInfoMetric metric : requestMetrics1) {
                        metric.isSending(false);
                    }
                    gameMetricDAO.insertAll(requestMetrics1);
                }

                return null;
            // Page load response from onResponse; the latch is counted down after either path.
            case 2:
                VoiceCallCallback this$04 = (VoiceCallCallback) this.f$0;
                Handler handler4 = this.f$1;
                Response response3 = (Response)(this.f$2);
                List<PageLoadMetric> requestMetrics3 = this.f$3;

                this$04.getClass();
                handler4.removeCallbacksAndMessages(null);
                // deleteAll takes no list, so success removes every stored page load row through
                // the DAO, not only the rows of this batch.
                if (response3.isSuccessful()) {
                    ((SendPageLoadMetricsWorker)this$04.worker).dao.deleteAll();
                } else {
                    response3.toString();
                    for (PageLoadMetric metric : requestMetrics3) {
                        metric.isSending(false);
                    }
                    ((SendPageLoadMetricsWorker) this$04.worker).dao.insertAll(requestMetrics3);
                }
                ((SendPageLoadMetricsWorker) this$04.worker).latch.countDown();

                return null;
            // Page load failure from onFailure: there is no response to inspect, so the batch is
            // always written back as not sending.
            case 3:
                VoiceCallCallback this$03 = (VoiceCallCallback) this.f$0;
                Handler handler3 = this.f$1;
                List<PageLoadMetric> requestMetrics2 = this.f$3;

                this$03.getClass();
                handler3.removeCallbacksAndMessages(null);
                for (PageLoadMetric metric : requestMetrics2) {
                    metric.isSending(false);
                }

                ((SendPageLoadMetricsWorker)this$03.worker).dao.insertAll(requestMetrics2);
                ((SendPageLoadMetricsWorker)this$03.worker).latch.countDown();

                return null;
            // Traffic profile failure; the sending flag is the public isSending field, set
            // directly rather than through a method.
            case 4:
                VoiceCallCallback this$05 = (VoiceCallCallback) this.f$0;
                Handler handler5 = this.f$1;
                List<TrafficProfileMetric> requestMetrics4 = this.f$3;

                this$05.getClass();
                handler5.removeCallbacksAndMessages(null);
                for (TrafficProfileMetric metric : requestMetrics4) {
                    metric.isSending = false;
                }

                ((SendTrafficProfileWorker)this$05.worker).dao.insertAll(requestMetrics4);
                ((SendTrafficProfileWorker)this$05.worker).latch.countDown();

                return null;
            // Traffic profile response: success clears the stored rows, any other status reinserts
            // the batch, and the latch is released either way.
            case 5:
                VoiceCallCallback this$06 = (VoiceCallCallback) this.f$0;
                Handler handler6 = this.f$1;
                Response response4 = (Response)(this.f$2);
                List<TrafficProfileMetric> requestMetrics5 = this.f$3;

                this$06.getClass();
                handler6.removeCallbacksAndMessages(null);
                // isSuccessful decides the path, so an HTTP error status lands in the else branch
                // just like a rejected request.
                if (response4.isSuccessful()) {
                    ((SendTrafficProfileWorker)this$06.worker).dao.deleteAll();
                } else {
                    response4.toString();
                    for (TrafficProfileMetric metric : requestMetrics5) {
                        metric.isSending = false;
                    }

                    ((SendTrafficProfileWorker)this$06.worker).dao.insertAll(requestMetrics5);
                }
                ((SendTrafficProfileWorker)this$06.worker).latch.countDown();

                return null;
            // Time to interaction response; f$3 is cast inline in the loop and handed to insertAll
            // without a local variable.
            case 6:
                VoiceCallCallback this$07 = (VoiceCallCallback) this.f$0;
                Handler handler7 = this.f$1;
                Response response5 = (Response)(this.f$2);

                this$07.getClass();
                handler7.removeCallbacksAndMessages(null);
                if (response5.isSuccessful()) {
                    ((SendTtiMetricsWorker) this$07.worker).dao.deleteAll();
                } else {
                    response5.toString();
                    for (TimeToInteractionMetric metric : (List<TimeToInteractionMetric>) this.f$3) {
                        metric.isSending = false;
                    }

                    ((SendTtiMetricsWorker)this$07.worker).dao.insertAll(this.f$3);
                }
                ((SendTtiMetricsWorker) this$07.worker).latch.countDown();

                return null;
            // Time to interaction failure from onFailure; every metric is reinserted with
            // isSending false.
            case 7:
                VoiceCallCallback this$08 = (VoiceCallCallback) this.f$0;
                Handler handler8 = this.f$1;
                List<TimeToInteractionMetric> requestMetrics6 = this.f$3;

                this$08.getClass();
                handler8.removeCallbacksAndMessages(null);
                for (TimeToInteractionMetric metric : requestMetrics6) {
                    metric.isSending = false;
                }

                ((SendTtiMetricsWorker)this$08.worker).dao.insertAll(requestMetrics6);
                ((SendTtiMetricsWorker)this$08.worker).latch.countDown();

                return null;
            // Video failure; the worker is cast to SendVideoMetricsWorker, so any other worker
            // type throws ClassCastException here before the handler is cleared.
            case 8:
                VoiceCallCallback this$09 = (VoiceCallCallback) this.f$0;
                Handler handler9 = this.f$1;
                List<VideoMetric> requestMetrics7 = this.f$3;

                this$09.getClass();
                handler9.removeCallbacksAndMessages(null);
                for (VideoMetric metric : requestMetrics7) {
                    metric.isSending(false);
                }

                ((SendVideoMetricsWorker)this$09.worker).dao.insertAll(requestMetrics7);
                ((SendVideoMetricsWorker)this$09.worker).latch.countDown();

                return null;
            // Video response: deleteAll on success, otherwise the batch is reinserted as not
            // sending.
            case 9:
                VoiceCallCallback this$010 = (VoiceCallCallback) this.f$0;
                Handler handler10 = this.f$1;
                Response response6 = (Response)(this.f$2);
                List<VideoMetric> requestMetrics8 = this.f$3;

                this$010.getClass();
                handler10.removeCallbacksAndMessages(null);
                if (response6.isSuccessful()) {
                    ((SendVideoMetricsWorker)this$010.worker).dao.deleteAll();
                } else {
                    response6.toString();
                    for (VideoMetric metric : requestMetrics8) {
                        metric.isSending(false);
                    }

                    ((SendVideoMetricsWorker)this$010.worker).dao.insertAll(requestMetrics8);
                }
                ((SendVideoMetricsWorker) this$010.worker).latch.countDown();

                return null;
            // Voice call response; shares the SendVoiceCallWorker DAO and latch with the voice
            // call failure branch 0.
            case 10:
                VoiceCallCallback this$011 = (VoiceCallCallback) this.f$0;
                Handler handler11 = this.f$1;
                Response response7 = (Response)(this.f$2);
                List<VoiceCallMetric> requestMetrics9 = this.f$3;

                this$011.getClass();
                handler11.removeCallbacksAndMessages(null);
                if (response7.isSuccessful()) {
                    ((SendVoiceCallWorker)this$011.worker).dao.deleteAll();
                } else {
                    response7.toString();
                    for (VoiceCallMetric metric : requestMetrics9) {
                        metric.isSending(false);
                    }
                    ((SendVoiceCallWorker)this$011.worker).dao.insertAll(requestMetrics9);
                }
                ((SendVoiceCallWorker)this$011.worker).latch.countDown();

                return null;
            // Device info response; the worker here is a SentDeviceInfoWorker.
            case 11:
                VoiceCallCallback this$012 = (VoiceCallCallback) this.f$0;
                Handler handler12 = this.f$1;
                Response response8 = (Response)(this.f$2);
                List<DeviceInfoMetric> requestMetrics10 = this.f$3;

                this$012.getClass();
                handler12.removeCallbacksAndMessages(null);
                if (response8.isSuccessful()) {
                    ((SentDeviceInfoWorker)this$012.worker).dao.deleteAll();
                } else {
                    response8.toString();
                    for (DeviceInfoMetric metric : requestMetrics10) {
                        metric.isSending(false);
                    }
                    ((SentDeviceInfoWorker)this$012.worker).dao.insertAll(requestMetrics10);
                }
                ((SentDeviceInfoWorker)this$012.worker).latch.countDown();

                return null;
            // Device info failure; the only failure branch that reads f$2, as a Throwable.
            case 12:
                VoiceCallCallback this$013 = (VoiceCallCallback) this.f$0;
                Handler handler13 = this.f$1;
                Throwable error = (Throwable)(this.f$2);
                List<DeviceInfoMetric> requestMetrics11 = this.f$3;

                this$013.getClass();
                handler13.removeCallbacksAndMessages(null);
                Objects.toString(error);
                for (DeviceInfoMetric metric : requestMetrics11) {
                    metric.isSending(false);
                }

                ((SentDeviceInfoWorker)this$013.worker).dao.insertAll(requestMetrics11);
                ((SentDeviceInfoWorker)this$013.worker).latch.countDown();

                return null;
            // Trace route response: success clears the stored trace route rows, failure reinserts
            // the batch.
            case 13:
                VoiceCallCallback this$014 = (VoiceCallCallback) this.f$0;
                Handler handler14 = this.f$1;
                Response response9 = (Response)(this.f$2);
                List<TraceRouteMetric> requestMetrics12 = this.f$3;

                this$014.getClass();
                handler14.removeCallbacksAndMessages(null);
                if (response9.isSuccessful()) {
                    ((SentTraceRouteWorker)this$014.worker).dao.deleteAll();
                } else {
                    response9.toString();
                    for (TraceRouteMetric metric : requestMetrics12) {
                        metric.isSending(false);
                    }

                    ((SentTraceRouteWorker) this$014.worker).dao.insertAll(requestMetrics12);
                }
                ((SentTraceRouteWorker)this$014.worker).latch.countDown();

                return null;
            // Reached by id 14 from onFailure and by any id not matched above, so an unmatched
            // value would run the trace route failure path.
            default:
                VoiceCallCallback this$015 = (VoiceCallCallback) this.f$0;
                Handler handler15 = this.f$1;
                List<TraceRouteMetric> requestMetrics13 = this.f$3;

                this$015.getClass();
                handler15.removeCallbacksAndMessages(null);
                for (TraceRouteMetric metric : requestMetrics13) {
                    metric.isSending(false);
                }

                ((SentTraceRouteWorker)this$015.worker).dao.insertAll(requestMetrics13);
                ((SentTraceRouteWorker)this$015.worker).latch.countDown();

                return null;
        }
    }

    /**
     * Used by VoiceCallCallback: f$0 is the callback itself, f$2 the Response or Throwable, and i
     * the branch id.
     */
    public /* synthetic */ VoiceCallCallback$$ExternalSyntheticLambda0(Callback callback, Handler handler, Object obj, List list, int i) {
        this.$r8$classId = i;
        this.f$0 = callback;
        this.f$1 = handler;
        this.f$2 = obj;
        this.f$3 = list;
    }

    /**
     * Fixes branch 1 and stores the Response in f$0 and the DAO in f$2, the reverse of the roles
     * the other constructor gives those fields.
     */
    public /* synthetic */ VoiceCallCallback$$ExternalSyntheticLambda0(Handler handler, Response response, List list, GameMetricDAO gameMetricDAO) {
        this.$r8$classId = 1;
        this.f$1 = handler;
        this.f$0 = response;
        this.f$3 = list;
        this.f$2 = gameMetricDAO;
    }
}
