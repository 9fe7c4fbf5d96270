package com.daltedex.dialer.base.baseutil.thread;

/**
 * One step of a TPipelineExecutor. When the step should run (shouldExecute, true unless
 * overridden), onExecute does its work and then calls moveOn() to go to the next step, complete()
 * to end the pipeline as done, or cancel() to end it as cancelled. Steps that should not run are
 * skipped.
 */
public abstract class TPipelineTask {

    private TPipelineExecutor mExecutor;

    void attach(TPipelineExecutor executor) {
        mExecutor = executor;
    }

    public boolean shouldExecute() {
        return true;
    }

    protected abstract void onExecute();

    protected void moveOn() {
        mExecutor.next();
    }

    protected void complete() {
        mExecutor.complete();
    }

    protected void cancel() {
        mExecutor.cancel();
    }
}
