// The engine stand-in's console: launches the game's activity under Robolectric, then plays the
// engine's static calls typed one a line ("InAppPurchases.Buy 9"; "#" starts a comment) against the
// Java side, printing each returned value, the engine callbacks that came back, and the screens opened.
package engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import bubble.dragons.BubbleShooterOriginal;

import host.Launcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Console {
    private static final String[] PACKAGES = {"bubble.dragons.", "bubble.dragons.nativeads.", "bubble.dragons.androidcompat."};
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Console.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        PackageInfo installed = Launcher.installed();
        installed.firstInstallTime = installed.lastUpdateTime = System.currentTimeMillis();
        ActivityController<BubbleShooterOriginal> game = Launcher.launch(Launcher.launchIntent());
        Engine.settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                System.out.println("= " + call(line));
            } catch (Exception e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("error: " + cause);
            }
            Engine.settle();
            openStarted(game.get());
        }
        game.pause().stop().destroy();
    }

    private static Object call(String line) throws Exception {
        List<String> words = new ArrayList<>();
        Matcher m = TOKEN.matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        int dot = words.get(0).lastIndexOf('.');
        Class<?> type = find(words.get(0).substring(0, dot));
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(words.get(0).substring(dot + 1))
                    && method.getParameterCount() == words.size() - 1) {
                Class<?>[] params = method.getParameterTypes();
                Object[] args = new Object[params.length];
                for (int i = 0; i < params.length; i++) {
                    args[i] = convert(params[i], words.get(i + 1));
                }
                method.setAccessible(true);
                boolean onGame = !Modifier.isStatic(method.getModifiers());
                return method.invoke(onGame ? BubbleShooterOriginal._activity : null, args);
            }
        }
        throw new NoSuchMethodException(words.get(0) + " with " + (words.size() - 1) + " arguments");
    }

    private static Class<?> find(String simpleName) throws ClassNotFoundException {
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + simpleName);
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new ClassNotFoundException(simpleName);
    }

    private static Object convert(Class<?> type, String word) {
        type = MethodType.methodType(type).unwrap().returnType(); // Integer as int, and so on
        if (type == int.class) return Integer.parseInt(word);
        if (type == short.class) return Short.parseShort(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == double.class) return Double.parseDouble(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        return word.equals("null") ? null : word;
    }

    /** Opens this app's screens that were started, as Android would; prints the other intents. */
    private static void openStarted(Activity from) throws ClassNotFoundException {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() == null) {
                System.out.println("intent: " + intent);
                continue;
            }
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("screen: " + screen.getSimpleName());
            Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
            Engine.settle();
            openStarted(opened);
        }
    }
}
