/*
 * Runs its first task, then keeps taking tasks from the queue until nextTask returns null. A task
 * that throws is passed to ExceptionHandling and draining goes on. After 16 tasks the drainer may
 * re-dispatch itself and return.
 */
package unnamed;

public final class QueueDrainer implements Runnable {
    public final TaskQueue queue;
    public Runnable task;

    public QueueDrainer(TaskQueue queue, Runnable task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public final void run() {
        Runnable task = this.task;
        int i = 0;
        while (true) {
            try {
                task.run();
            } catch (Throwable th) {
                ExceptionHandling.handle(EmptyContext.INSTANCE, th);
            }
            task = this.queue.nextTask();
            if (task == null) {
                return;
            }
            // Saved so that a re-dispatched run starts with this pending task rather than the one
            // already run.
            this.task = task;
            i++;
            // After a batch of tasks, hand the rest back to the dispatcher so other work can run.
            if (i >= 16 && this.queue.dispatcher.needsDispatch()) {
                this.queue.dispatcher.dispatch(this.queue, this);
                return;
            }
        }
    }
}
