/*
 * Hands a throwable that escaped a task to the current thread's uncaught-exception handler.
 */
package unnamed;

public final class ExceptionHandling {
    public static void handle(Object context, Throwable throwable) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
    }
}
