/*
 * Runs synchronous work off the caller's thread: startWork stores a fresh future in mFuture and
 * executes Worker$1 case 0 on the background executor from the worker parameters, which calls
 * doWork and completes that future. getForegroundInfoAsync likewise uses Worker$2 case 0, whose
 * future always fails.
 */
package androidx.work;

import android.content.Context;

import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class Worker extends ListenableWorker {
    public SettableFuture mFuture;

    public Worker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override // androidx.work.ListenableWorker
    public final ListenableFuture getForegroundInfoAsync() {
        SettableFuture settableFuture = new SettableFuture();
        this.mWorkerParams.mBackgroundExecutor.execute(new Worker$2(this, 0, settableFuture));
        return settableFuture;
    }

    @Override // androidx.work.ListenableWorker
    public final SettableFuture startWork() {
        this.mFuture = new SettableFuture();
        this.mWorkerParams.mBackgroundExecutor.execute(new Worker$1(0, this));
        return this.mFuture;
    }

    public abstract ListenableWorker$Result doWork();
}
