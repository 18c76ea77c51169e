package bubble.dragons;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class NativeSound {

    /**
     * Written last by the loader; because it is volatile, a caller on another thread that sees
     * true also sees the pool and both maps the loader built.
     */
    private static volatile boolean initDone = false;
    /**
     * Passed to whichever SoundPool constructor runs, limiting how many streams can sound at once.
     */
    private int maxStreams = 32;
    private String sounds[];
    private Activity activity;
    private AudioManager audioManager;
    private float actVolume;
    private float maxVolume;
    private float volume;
    private static SoundPool soundPool;
    private static HashMap<String, Integer> soundsMap;
    private static HashMap<String, Integer> currentLoopingStreamsMap;

    public NativeSound(
            Activity activity) {
        // Resets the static flag so that a second instance blocks the static methods until its own
        // load finishes.
        initDone = false;
        this.activity = activity;
        new loadSounds().execute();
    }

    /**
     * Returns null, not an empty array, when listing the asset folder throws.
     */
    private String[] listFiles(String dirFrom) {
        String[] fileList = null;
        try {
            fileList = activity.getAssets().list(dirFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileList;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createNewSoundPool() {
        AudioAttributes attr = new AudioAttributes.Builder().setUsage(
                AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder().setAudioAttributes(attr)
                .setMaxStreams(maxStreams).build();
    }

    @SuppressWarnings("deprecation")
    private void createOldSoundPool() {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Plays at full left and right volume with priority 1 and normal rate. A loop count of -1
     * makes SoundPool repeat the sound until it is stopped. A file that is already looping is not
     * started again, and a name that was never loaded plays nothing.
     */
    public static void playSoundEffect(String filename, boolean toLoop) {
        if (initDone) {
            int loop = 0;
            if (toLoop == true)
                loop = -1;
            if (currentLoopingStreamsMap.containsKey(filename) == false) {
                Integer soundId = soundsMap.get(filename);
                if (soundId != null) {
                    Integer streamId = soundPool.play(soundId, 1, 1, 1, loop, 1);
                    // Only looping streams are tracked; one-shot streams finish on their own and
                    // cannot be stopped here.
                    if (loop == -1)
                        currentLoopingStreamsMap.put(filename, streamId);
                }
            }
        }
    }

    public static void pauseAllEffects() {
        if (initDone) {
            for (Integer currValue : currentLoopingStreamsMap.values()) {
                soundPool.pause(currValue);
            }
        }
    }

    public static void resumeAllEffects() {
        if (initDone) {
            for (Integer currValue : currentLoopingStreamsMap.values()) {
                soundPool.resume(currValue);
            }
        }
    }

    /**
     * Removing the entry lets a later playSoundEffect call start the same looping file again.
     */
    public static void stopSoundEffect(String filename) {
        if (initDone) {
            Integer streamId = currentLoopingStreamsMap.get(filename);
            if (streamId != null) {
                soundPool.stop(streamId);
                currentLoopingStreamsMap.remove(filename);
            }
        }
    }

    public static void stopAllEffects() {
        if (initDone) {
            // iterate over a copy, stopSoundEffect removes entries from the map
            for (String currKey : new ArrayList<String>(currentLoopingStreamsMap.keySet())) {
                stopSoundEffect(currKey);
            }
        }
    }

    /**
     * The unparameterised AsyncTask runs doInBackground off the UI thread and logs on the UI
     * thread before and after it.
     */
    private class loadSounds extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("sounds", "Loading sounds started");
        }

        @Override
        protected Object doInBackground(Object... params) {


            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // For example, a current level of 5 on a 15-step stream gives volume 0.333.
            volume = actVolume / maxVolume;

            sounds = listFiles("sounds_ogg");

            // Hardware volume keys then adjust the music stream, the one the older pool
            // constructor plays on.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                createNewSoundPool();
            } else {
                createOldSoundPool();
            }


            // Both maps are created after the pool and before initDone is set, so the static
            // methods never see them as null while the flag is true.
            soundsMap = new HashMap<String, Integer>();
            currentLoopingStreamsMap = new HashMap<String, Integer>();
            try {
                // Any exception, including a null file list, ends the loop. Sounds loaded up to
                // then stay mapped, and initDone is still set below.
                for (int i = 0; i < sounds.length; i++) {
                    AssetFileDescriptor descriptor = activity.getAssets().openFd("sounds_ogg/"+sounds[i]);
                    // load returns at once with an id, while decoding goes on inside the pool.
                    int temp_id = soundPool.load(descriptor, 1);
                    soundsMap.put("sounds_ogg/"+sounds[i], temp_id);
                    descriptor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            initDone = true;
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Log.d("sounds", "Loading sounds finished");
        }
    }
}
