/*
 * Pins down the measurement session wrappers under Robolectric, which supplies the WebView and
 * main looper they use. The factory should give a TrackedSession for a real WebView and a
 * NoOpSession for null. TrackedSession should pass start and finish on at most once each, finish
 * only after start, and allow a retry after a failed finish. TimerGuard should hold posted work
 * until its lock deadline.
 */
package measurement.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasurementSessionTest {

    /**
     * JUnit builds a new instance for each test, so every test starts with this list empty.
     */
    private final List<String> calls = new ArrayList<>();

    private final OmSession recorder = new OmSession() {
        @Override
        public void finish() {
            calls.add("finish");
        }

        @Override
        public void start() {
            calls.add("start");
        }
    };

    @Test
    public void createSessionActivatesTheSdkAndGivesATrackedSession() {
        OmSession session = OmidSessionFactory.INSTANCE.createSession(new WebView(RuntimeEnvironment.getApplication()));

        assertTrue(session instanceof TrackedSession);
    }

    @Test
    public void createSessionGivesANoOpSessionWhenCreatingThrows() {
        OmSession session = OmidSessionFactory.INSTANCE.createSession(null);

        assertTrue(session instanceof NoOpSession);
    }

    @Test
    public void startAndFinishReachTheSessionOnceEachAndInOrder() {
        TrackedSession session = new TrackedSession(recorder);

        // Only start then finish should remain: this finish comes before any start, and the
        // repeated start, the repeated finish and the start after finish are all dropped.
        session.finish();
        session.start();
        session.start();
        session.finish();
        session.finish();
        session.start();

        assertEquals(List.of("start", "finish"), calls);
    }

    @Test
    public void aFinishThatThrowsLeavesTheSessionStarted() {
        TrackedSession session = new TrackedSession(new OmSession() {
            @Override
            public void finish() {
                calls.add("finish");
                // Only the first finish throws: start records nothing in this session, so the list
                // holds exactly one entry on that call.
                if (calls.size() == 1) {
                    throw new IllegalStateException("finish failed");
                }
            }

            @Override
            public void start() {
            }
        });
        session.start();
        try {
            session.finish();
        } catch (IllegalStateException expected) {
        }
        session.finish();

        assertEquals(List.of("finish", "finish"), calls);
    }

    @Test
    public void postAfterLockRunsTheWorkOnceTheDeadlinePasses() {
        TimerGuard guard = new TimerGuard();
        guard.lockFor(500);
        guard.postAfterLock(() -> calls.add("locked"));

        // 499 ms is one short of the 500 ms lock, so the work must still wait; the next 1 ms
        // reaches the deadline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertFalse(calls.contains("locked"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("locked"), calls);

        // A guard that was never locked runs posted work on the next idle.
        new TimerGuard().postAfterLock(() -> calls.add("unlocked"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("locked", "unlocked"), calls);
    }
}
