/*
 * Robolectric tests that pin down, only through their assertions, the observable behaviour of
 * several library pieces: the engine locator and its shared backend, the display feature filter,
 * the task queue's batched draining, the window and surface helpers, and RemovedItem's text. Each
 * test builds its own inputs and cleans up any thread state it changes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceControl;
import android.view.WindowInsets;

import androidx.window.sidecar.SidecarDisplayFeature;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Test
    public void obtainEngineBuildsTheBackendOnceWithoutExtensionsOnThisHost() {
        ServiceClient first = EngineServiceLocator.obtainEngine(RuntimeEnvironment.getApplication());
        ServiceClient second = EngineServiceLocator.obtainEngine(RuntimeEnvironment.getApplication());
        // Each call returns a new client, but both hold the same backend, and that backend is
        // ExtensionBackend.instance.
        assertNotSame(first, second);
        assertSame(ExtensionBackend.instance, first.backend);
        assertSame(first.backend, second.backend);
        assertNull(ExtensionBackend.instance.adapter);
        // Versions compare by their BigInteger numeric value: 1.2.3 ranks above MINIMUM and 0.0.9
        // below it.
        BigInteger minimum = (BigInteger) ApiVersion.MINIMUM.numericValue.get();
        assertTrue(((BigInteger) ApiVersion.parse("1.2.3").numericValue.get()).compareTo(minimum) > 0);
        assertTrue(((BigInteger) ApiVersion.parse("0.0.9").numericValue.get()).compareTo(minimum) < 0);
    }

    @Test
    public void foldFeatureFilterKeepsFoldsAndHinges() {
        for (int type = 0; type < 4; type++) {
            SidecarDisplayFeature feature = new SidecarDisplayFeature();
            feature.setType(type);
            // Only types 1 and 2 are kept; types 0 and 3 are rejected.
            assertEquals(type == 1 || type == 2, FoldFeatureFilter.instance.invoke(feature));
        }
    }

    @Test
    public void queueDrainerRunsEveryTaskAndHandsBackAfterSixteen() {
        List<Runnable> dispatched = new ArrayList<>();
        List<Integer> ran = new ArrayList<>();
        List<Throwable> uncaught = new ArrayList<>();
        // The queue reports a failing task through this handler, so task 5's exception lands in
        // uncaught and does not end the test.
        Thread.currentThread().setUncaughtExceptionHandler((thread, throwable) -> uncaught.add(throwable));
        // The dispatcher only collects runnables, so the test decides when each drain runs.
        TaskQueue queue = new TaskQueue(new ExecutorDispatcher(dispatched::add), 1);
        for (int i = 0; i < 40; i++) {
            int task = i;
            queue.dispatch(() -> {
                if (task == 5) {
                    throw new IllegalStateException("task 5");
                }
                ran.add(task);
            });
        }
        assertEquals(1, dispatched.size());
        // The first drain takes 16 tasks (0 to 15), one of which throws, so 15 are recorded; it
        // then schedules one more drain.
        dispatched.get(0).run();
        assertEquals(15, ran.size());
        assertEquals(2, dispatched.size());
        // The size is read on every pass, so drains scheduled while this loop runs are also run.
        for (int i = 1; i < dispatched.size(); i++) {
            dispatched.get(i).run();
        }
        assertEquals(39, ran.size());
        assertFalse(ran.contains(5));
        // Task 5 is missing, so index 37 holds task 38, showing the order was kept.
        assertEquals(38, (int) ran.get(37));
        assertEquals("task 5", uncaught.get(0).getMessage());
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    @Test
    public void windowSurfaceHelperBuildsInsetsAndRaisesASurface() {
        assertTrue(WindowSurfaceHelper.newInsetsBuilder().build() instanceof WindowInsets);
        SurfaceControl.Transaction transaction = new SurfaceControl.Transaction();
        WindowSurfaceHelper.setHighLayer(transaction, new SurfaceControl.Builder().setName("alerts").build());
        transaction.apply();
    }

    @Test
    public void removedItemNamesItsNode() {
        LinkedNode node = new LinkedNode();
        // The text wraps the node's own toString in "Removed[...]".
        assertEquals("Removed[" + node + "]", new RemovedItem(node).toString());
    }
}
