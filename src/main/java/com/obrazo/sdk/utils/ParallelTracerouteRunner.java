/*
 * Runs one traceroute per address on a fixed thread pool inside a new background thread, then
 * starts SentTraceRouteWorker to send what was collected. start returns at once. The background
 * thread submits a CollectTraceRouteWorker task per address, waits up to timeoutSeconds,
 * interrupts any tasks still running, and then leaves the pool block before sending. Each worker
 * gets an index from an AtomicInteger that starts at 0 for each start call. Indexes follow the
 * order in which tasks begin running, not list order.
 */
package com.obrazo.sdk.utils;

import android.content.Context;

import com.obrazo.sdk.database.MetricSource;
import com.obrazo.sdk.workers.BaseMetricsWorker;
import com.obrazo.sdk.workers.CollectTraceRouteWorker;
import com.obrazo.sdk.workers.SentTraceRouteWorker;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ParallelTracerouteRunner {
    /**
     * Raw list; start casts each element to InetAddress, so any other element type throws
     * ClassCastException inside the pool task.
     */
    public final ArrayList addresses;
    public final int minTtl;
    public final int maxTtl;
    public final int threadCount;
    public final long timeoutSeconds;
    public final MetricSource metricSource;

    public ParallelTracerouteRunner(ArrayList addresses,
                                    int minTtl,
                                    int maxTtl,
                                    int threadCount,
                                    long timeoutSeconds,
                                    MetricSource metricSource) {
        this.addresses = addresses;
        this.minTtl = minTtl;
        this.maxTtl = maxTtl;
        // Caps the pool at one thread per address: 3 addresses with 8 requested threads gives 3,
        // and an empty list gives 0.
        this.threadCount = Math.min(addresses.size(), threadCount);
        this.timeoutSeconds = timeoutSeconds;
        this.metricSource = metricSource;
    }

    public final void start(Context context, String testGroupId, boolean stopOnMobileData, boolean stopOnRoaming, boolean serverTest, boolean resultNeeded, boolean gzipEnabled) {
        // Also needed because Executors.newFixedThreadPool throws IllegalArgumentException for a
        // pool size of 0 or less.
        if (addresses.isEmpty() || threadCount <= 0) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // ExecutorService.close at the end of this block waits for tasks to terminate, so
                // SentTraceRouteWorker starts only after every task has ended, even past the
                // timeout.
                try (ExecutorService exec = Executors.newFixedThreadPool(threadCount)) {
                    AtomicInteger counter = new AtomicInteger(0);

                    for (Object obj : addresses) {
                        InetAddress addr = (InetAddress) obj;
                        exec.submit(new Runnable() {
                            @Override
                            public void run() {
                                int ttlMin = minTtl;
                                int ttlMax = maxTtl;
                                runTraceroute(addr, ttlMin, ttlMax, counter);
                            }
                        });
                    }

                    // shutdown stops new submissions but lets queued traceroutes run;
                    // awaitTermination bounds how long this thread waits for them.
                    exec.shutdown();
                    try {
                        if (!exec.awaitTermination(timeoutSeconds, TimeUnit.SECONDS)) {
                            // On timeout, running tasks are interrupted and queued ones are
                            // dropped.
                            exec.shutdownNow();
                        }
                    } catch (InterruptedException e) {
                        TimberUtils.logThrowable(e);
                        e.getMessage();
                        // Restores the interrupt flag that catching InterruptedException cleared.
                        Thread.currentThread().interrupt();
                    }
                }

                // Collected results are sent once all traceroutes are done
                (new SentTraceRouteWorker()).execute(context);
            }

            private void runTraceroute(InetAddress address, int minHops, int maxHops, AtomicInteger idCounter) {
                CollectTraceRouteWorker worker = new CollectTraceRouteWorker();
                // These first values are overwritten below: the TTL range ends up as minHops to
                // maxHops and sendImmediately ends up false, so sending is left to the
                // SentTraceRouteWorker run after the pool.
                worker.minTtl = 10;
                worker.maxTtl = 60;
                worker.probeCount = 1;
                worker.sendImmediately = true;
                worker.attemptCount = 1;
                // Each worker gets its own one-count latch, so no latch is shared between tasks.
                worker.latch = new CountDownLatch(1);
                worker.hostName = address.getHostName();
                worker.minTtl = minHops;
                worker.maxTtl = maxHops;
                worker.hostAddress = address.getHostAddress();
                worker.sendImmediately = false;
                // getAndIncrement hands out distinct indexes across pool threads; with 3 addresses
                // they are 0, 1 and 2.
                worker.tracerouteIndex = idCounter.getAndIncrement();
                worker.testGroupId = testGroupId;

                // This is a static field on BaseMetricsWorker, so every task writes the same
                // shared value instead of a per-worker setting.
                BaseMetricsWorker.stopOnMobileData = stopOnMobileData;
                worker.stopOnRoaming = stopOnRoaming;
                worker.serverTest = serverTest;
                worker.resultNeeded = resultNeeded;
                worker.gzipEnabled = gzipEnabled;

                worker.metricSource = metricSource;
                // Passes the capped pool size, not the requested one.
                worker.threadCount = threadCount;

                worker.execute(context);
            }
        }).start();
    }
}
