package bubble.dragons;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewRootImpl;

import engine.Engine;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android does from its launcher intent and reads what came back. */
final class Game {
    static ActivityController<BubbleShooterOriginal> launch() {
        installed().firstInstallTime = installed().lastUpdateTime = System.currentTimeMillis();
        return launch(launchIntent());
    }

    /** The package as the device holds it: installed just now unless a test says otherwise. */
    static PackageInfo installed() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("bubble.dragons");
    }

    static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("bubble.dragons");
    }

    static ActivityController<BubbleShooterOriginal> launch(Intent intent) {
        Engine.clear();
        ActivityController<BubbleShooterOriginal> game = Robolectric.buildActivity(BubbleShooterOriginal.class, intent).setup();
        // Robolectric never tells the window it is shown, as the window manager does on a device.
        ((ViewRootImpl) game.get().getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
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
