// Stand-in for Firebase Storage's FileDownloadTask: a Task finished when the copy to the local file ends.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }

    FileDownloadTask() {
    }
}
