/*
 * Holds a voice call send's request, its metric DAO and a one-count latch that the send callbacks
 * release.
 */
package com.obrazo.sdk.workers;

import com.obrazo.sdk.database.dao.VoiceCallDAO;

import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

public class SendVoiceCallWorker extends BaseMetricsWorker {
  public Call request;
  public VoiceCallDAO dao;
  public volatile CountDownLatch latch = new CountDownLatch(1);
}
