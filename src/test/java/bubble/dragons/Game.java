package bubble.dragons;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import engine.Engine;

import host.Launcher;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android does from its launcher intent and reads what came back. */
final class Game {
    /** Launches a fresh install of the game. */
    static ActivityController<BubbleShooterOriginal> launch() {
        Launcher.installed().firstInstallTime = Launcher.installed().lastUpdateTime = System.currentTimeMillis();
        return launch(Launcher.launchIntent());
    }

    static ActivityController<BubbleShooterOriginal> launch(Intent intent) {
        Engine.clear();
        ActivityController<BubbleShooterOriginal> game = Launcher.launch(intent);
        Engine.settle();
        return game;
    }

    /** The engine callbacks heard since the last launch or clear, then clears them. */
    static List<String> heard() {
        Engine.settle();
        List<String> calls = Engine.calls();
        Engine.clear();
        return calls;
    }

    /** The messages a stand-in or the game logged under a tag. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static Intent nextStarted() {
        return shadowOf(BubbleShooterOriginal._activity).getNextStartedActivity();
    }
}
