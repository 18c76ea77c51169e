// Stand-in for Play Games' Quests: quests come from a local JSON file and complete from Events counts.
// The file is named by the system property "games.quests", read on each use (unset or missing = no
// quests). It holds a JSON array of
//   {"id": "q1", "name": "Pop 100", "event": "<event id>", "target": 100,
//    "milestone": "m1", "reward": "{\"coins\":50}"}   ("name" is optional and unused)
// A quest is open (state 2) until Events.increment brings its event's total to target, then completed
// (state 4); the registered listener hears that once per quest. Selectors match states; selector 101
// matches completed quests not yet claimed.
package com.google.android.gms.games.quest;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import org.json.JSONArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Quests {
    private static final String TAG = "Quests";

    public static class LoadQuestsResult {
        private final QuestBuffer quests;

        LoadQuestsResult(QuestBuffer quests) {
            this.quests = quests;
        }

        public QuestBuffer getQuests() {
            return quests;
        }
    }

    private final Set<String> completed = new HashSet<>();
    private final Set<String> claimed = new HashSet<>();
    private QuestUpdateListener listener;

    public Intent getQuestsIntent(GoogleApiClient client, int[] selectors) {
        return new Intent("com.google.android.gms.games.VIEW_QUESTS");
    }

    public synchronized PendingResult<LoadQuestsResult> load(GoogleApiClient client, int[] selectors,
            int sortOrder, boolean forceReload) {
        List<Quest> found = new ArrayList<>();
        for (Quest quest : readQuests()) {
            int state = completed.contains(quest.id) ? 4 : 2;
            for (int selector : selectors) {
                if (selector == state || (selector == 101 && state == 4 && !claimed.contains(quest.id))) {
                    found.add(quest);
                    break;
                }
            }
        }
        Log.d(TAG, "load " + found.size() + " quests");
        return new PendingResult<>(new LoadQuestsResult(new QuestBuffer(found)));
    }

    public synchronized void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener) {
        this.listener = listener;
        Log.d(TAG, "registerQuestUpdateListener");
    }

    public synchronized void claim(GoogleApiClient client, String questId, String milestoneId) {
        claimed.add(questId);
        Log.d(TAG, "claim " + questId + " " + milestoneId);
    }

    /** Called by the Events stand-in with an event's new total; completes the quests it reaches. */
    public synchronized void eventCounted(String eventId, int total) {
        for (final Quest quest : readQuests()) {
            if (quest.event.equals(eventId) && total >= quest.target && completed.add(quest.id)) {
                Log.d(TAG, "completed " + quest.id);
                final QuestUpdateListener l = listener;
                if (l != null) {
                    new Handler(Looper.getMainLooper()).post(() -> l.onQuestCompleted(quest));
                }
            }
        }
    }

    private static List<Quest> readQuests() {
        List<Quest> quests = new ArrayList<>();
        String path = System.getProperty("games.quests");
        if (path == null || !new File(path).isFile()) {
            return quests;
        }
        try {
            JSONArray array = new JSONArray(new String(Files.readAllBytes(new File(path).toPath()),
                    StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                quests.add(new Quest(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + path + ": " + e);
        }
        return quests;
    }
}
