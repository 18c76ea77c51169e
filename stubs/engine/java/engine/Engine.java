// Stand-in for the game's native engine, Java half: libcocos2dcpp hands every native callback here;
// it is printed ("engine <- callBackAdFinished()") and kept for tests.
package engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Engine {
    private static final List<String> calls = new ArrayList<>();

    public static synchronized void record(String call) {
        System.out.println("engine <- " + call);
        calls.add(call);
    }

    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
    }

    /** Runs the main looper and waits for background work until both stay quiet. */
    public static void settle() {
        try {
            for (int quiet = 0; quiet < 8; ) {
                boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
                quiet = busy ? 0 : quiet + 1;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
