/*
 * Runs a task queue's drainers on an Executor.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Passes each drainer to the wrapped Executor, which decides where and when it runs; needsDispatch
 * returns true in every case.
 */
public final class ExecutorDispatcher {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
    }

    public final boolean needsDispatch() {
        return true;
    }

    public final void dispatch(TaskQueue queue, Runnable drainer) {
        executor.execute(drainer);
    }
}
