/*
 * Runs queued tasks on a dispatcher with at most parallelism drainers at once; each drainer takes
 * tasks until the queue is empty and then gives up its place.
 */
package unnamed;

import java.util.ArrayDeque;

public final class TaskQueue {
    public final ExecutorDispatcher dispatcher;
    public final int parallelism;
    public final ArrayDeque tasks = new ArrayDeque();
    public int runningWorkers;

    public TaskQueue(ExecutorDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    public final void dispatch(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
            if (runningWorkers >= parallelism) {
                return;
            }
            runningWorkers++;
            task = (Runnable) tasks.poll();
        }
        dispatcher.dispatch(this, new QueueDrainer(this, task));
    }

    public final Runnable nextTask() {
        synchronized (tasks) {
            Runnable task = (Runnable) tasks.poll();
            if (task == null) {
                runningWorkers--;
            }
            return task;
        }
    }
}
