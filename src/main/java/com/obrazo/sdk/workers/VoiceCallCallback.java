/*
 * A Retrofit Callback shared by the metric upload workers, with $r8$classId choosing the metric
 * type. onFailure and onResponse both quit the HandlerThread and then submit a
 * VoiceCallCallback$$ExternalSyntheticLambda0 task to ThreadPoolProvider.INSTANCE carrying this
 * callback, the handler, the Throwable or Response and the batch. The task id comes from this
 * callback's id and the outcome, and the task does the database writes and releases the latch. A
 * caught exception from quit or submit ends the call with no task submitted.
 */
package com.obrazo.sdk.workers;

import android.os.Handler;
import android.os.HandlerThread;

import com.obrazo.sdk.utils.ThreadPoolProvider;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VoiceCallCallback implements Callback {
  /**
   * 0 voice call, 1 page load, 2 traffic profile, 3 time to interaction, 4 video, 5 device info;
   * any other value takes the trace route branch.
   */
  public final /* synthetic */ int $r8$classId;
  /**
   * The task casts this to the worker class matching the id, so pairing id 4 with a worker other
   * than SendVideoMetricsWorker throws ClassCastException inside the task.
   */
  public final BaseMetricsWorker worker;
  public final HandlerThread thread;
  public final Handler handler;
  /**
   * The batch that was sent; the task writes it back through the DAO whenever the upload does not
   * succeed.
   */
  public final List metrics;

  public VoiceCallCallback(BaseMetricsWorker worker, HandlerThread thread, Handler handler, List metrics, int i) {
    this.$r8$classId = i;
    this.worker = worker;
    this.thread = thread;
    this.handler = handler;
    this.metrics = metrics;
  }

  @Override
  public final void onFailure(Call call, Throwable t) {
    // Failure task ids by callback id: 0 gives 0, 1 gives 3, 2 gives 4, 3 gives 7, 4 gives 8, 5
    // gives 12, and any other value gives 14.
    int i = this.$r8$classId;
    HandlerThread handlerThread = this.thread;
    switch (i) {
      case 0:
        try {
          // The thread is quit before the task is queued; the task then also empties the handler's
          // queue.
          handlerThread.quit();
          ThreadPoolProvider.INSTANCE.submit(new VoiceCallCallback$$ExternalSyntheticLambda0(this, this.handler, t, this.metrics, 0));
          return;
        } catch (Exception exception) {
          return;
        }
      case 1:
        try {
          handlerThread.quit();
          ThreadPoolProvider.INSTANCE.submit(new VoiceCallCallback$$ExternalSyntheticLambda0(this, this.handler, t, this.metrics, 3));
          return;
        } catch (OutOfMemoryError e) {
          return;
        } catch (Exception e) {
          return;
        }
      case 2:
        try {
          handlerThread.quit();
          ThreadPoolProvider.INSTANCE.submit(new VoiceCallCallback$$ExternalSyntheticLambda0(this, this.handler, t, this.metrics, 4));
          return;
        } catch (Exception exception2) {
          return;
        }
      case 3:
        try {
          handlerThread.quit();
          ThreadPoolProvider.INSTANCE.submit(new VoiceCallCallback$$ExternalSyntheticLambda0(this, this.handler, t, this.metrics, 7));
          return;
        } catch (OutOfMemoryError e2) {
          return;
        } catch (Exception e2) {
          return;
        }
      case 4:
        try {
          handlerThread.quit();
          ThreadPoolProvider.INSTANCE.submit(new VoiceCallCallback$$ExternalSyntheticLambda0(this, this.handler, t, this.metrics, 8));
          return;
        } catch (OutOfMemoryError e3) {
          return;
        } catch (Exception e3) {
          return;
        }
      case 5:
        try {
          handlerThread.quit();
          ThreadPoolProvider.INSTANCE.submit(new VoiceCallCallback$$ExternalSyntheticLambda0(this, this.handler, t, this.metrics, 12));
          return;
        } catch (Exception e4) {
          return;
        }
      default:
        try {
          handlerThread.quit();
          ThreadPoolProvider.INSTANCE.submit(new VoiceCallCallback$$ExternalSyntheticLambda0(this, this.handler, t, this.metrics, 14));
          return;
        } catch (Exception e5) {
          return;
        }
    }
  }

  @Override
  public final void onResponse(Call call, Response response) {
    // Response task ids: 0 gives 10, 1 gives 2, 2 gives 5, 3 gives 6, 4 gives 9, 5 gives 11, any
    // other gives 13. Retrofit calls this for error statuses too, and the task, not this method,
    // checks isSuccessful.
    int i = this.$r8$classId;
    HandlerThread handlerThread = this.thread;
    switch (i) {
      case 0:
        try {
          handlerThread.quit();
          ThreadPoolProvider.INSTANCE.submit(new VoiceCallCallback$$ExternalSyntheticLambda0(this, this.handler, response, this.metrics, 10));
          return;
        } catch (Exception e) {
          return;
        }
      case 1:
        try {
          handlerThread.quit();
          ThreadPoolProvider.INSTANCE.submit(new VoiceCallCallback$$ExternalSyntheticLambda0(this, this.handler, response, this.metrics, 2));
          return;
        } catch (OutOfMemoryError | Exception e) {
          return;
        }
      case 2:
        try {
          handlerThread.quit();
          ThreadPoolProvider.INSTANCE.submit(new VoiceCallCallback$$ExternalSyntheticLambda0(this, this.handler, response, this.metrics, 5));
          return;
        } catch (Exception e2) {
          return;
        }
      case 3:
        try {
          handlerThread.quit();
          ThreadPoolProvider.INSTANCE.submit(new VoiceCallCallback$$ExternalSyntheticLambda0(this, this.handler, response, this.metrics, 6));
          return;
        } catch (OutOfMemoryError | Exception e3) {
          return;
        }
      case 4:
        try {
          handlerThread.quit();
          ThreadPoolProvider.INSTANCE.submit(new VoiceCallCallback$$ExternalSyntheticLambda0(this, this.handler, response, this.metrics, 9));
          return;
        } catch (OutOfMemoryError | Exception e4) {
          return;
        }
      case 5:
        try {
          handlerThread.quit();
          ThreadPoolProvider.INSTANCE.submit(new VoiceCallCallback$$ExternalSyntheticLambda0(this, this.handler, response, this.metrics, 11));
          return;
        } catch (Exception e5) {
          return;
        }
      // Any id outside 0 to 5 lands here and queues the trace route response task 13.
      default:
        try {
          handlerThread.quit();
          ThreadPoolProvider.INSTANCE.submit(new VoiceCallCallback$$ExternalSyntheticLambda0(this, this.handler, response, this.metrics, 13));
          return;
        } catch (Exception e6) {
          return;
        }
    }
  }
}
