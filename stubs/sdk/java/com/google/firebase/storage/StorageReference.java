// Stand-in for Firebase Storage's StorageReference: a path below the folder named by "firebase.storage".
package com.google.firebase.storage;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        // Joins with a plain slash and removes no slashes, so child("/x") on "a" gives "a//x"; the
        // real SDK strips such slashes.
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Copies <firebase.storage>/<path> to dest on a background thread, then completes the task. */
    public FileDownloadTask getFile(File dest) {
        FileDownloadTask task = new FileDownloadTask();
        new Thread(() -> {
            try {
                String root = System.getProperty("firebase.storage");
                if (root == null) {
                    throw new FileNotFoundException("system property firebase.storage is not set");
                }
                Files.copy(new File(root, path).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                Log.d("StorageReference", "getFile " + path + " -> " + dest);
                task.setResult(new FileDownloadTask.TaskSnapshot());
            } catch (Exception e) {
                Log.d("StorageReference", "getFile " + path + " failed: " + e);
                task.setException(e);
            }
        }, "StorageReference.getFile").start();
        return task;
    }
}
