/*
 * Wraps a DatabaseManager or an EventLogger behind BaseTask and forwards calls by classId. The
 * value 15 and the EventLog go to the BaseTask constructor.
 */
package com.raltatia;

public final class DelegateTask extends BaseTask {
    // Selects the delegate's type: 0 wraps a DatabaseManager, 1 an EventLogger.
    public final int classId;
    public final Object delegate;

    public DelegateTask(Object delegate, EventLog eventLog, int classId) {
        super(15, eventLog);
        this.classId = classId;
        this.delegate = delegate;
    }

    @Override
    public void onScreenInfo(ScreenInfo screenInfo) {
        // Only classId 1 marks the EventLogger as having pending events, and it does so after the
        // base handling has run.
        switch (this.classId) {
            case 1:
                super.onScreenInfo(screenInfo);
                ((EventLogger) this.delegate).hasPendingEvents = true;
                return;
            default:
                super.onScreenInfo(screenInfo);
                return;
        }
    }

    @Override
    public final long getDelayMillis() {
        // Every id other than 0 casts the delegate to EventLogger, so a DatabaseManager under any
        // other id throws ClassCastException.
        switch (this.classId) {
            case 0:
                return ((DatabaseManager) this.delegate).getDelayMillis();
            default:
                return ((EventLogger) this.delegate).getDelayMillis();
        }
    }
}
