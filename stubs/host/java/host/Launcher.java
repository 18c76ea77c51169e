// Host stand-in for the device's launcher and window manager: starts the game's activity from its
// launcher intent as a device would, and shows its window.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewRootImpl;

import bubble.dragons.BubbleShooterOriginal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public final class Launcher {
    /** The package as the device holds it (Robolectric's install times are 0 until set). */
    public static PackageInfo installed() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("bubble.dragons");
    }

    public static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("bubble.dragons");
    }

    public static ActivityController<BubbleShooterOriginal> launch(Intent intent) {
        ActivityController<BubbleShooterOriginal> game = Robolectric.buildActivity(BubbleShooterOriginal.class, intent).setup();
        // Robolectric never tells the window it is shown, as the window manager does on a device.
        ((ViewRootImpl) game.get().getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
        return game;
    }
}
