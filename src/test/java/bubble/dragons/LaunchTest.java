/*
 * Checks that a plain launcher start reports an empty list of identified partner apps and an
 * available video to the engine.
 */
package bubble.dragons;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchFromTheLauncherLoadsTheEngineAndTellsItTheFirstLaunch() {
        Game.launch();
        List<String> heard = Game.heard();
        assertTrue(heard.toString(), heard.contains("callBackIdentifyAppsEvent([])"));
        assertTrue(heard.toString(), heard.contains("callBackVideoAvailable(true)"));
    }
}
