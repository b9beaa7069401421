package com.torvavel.expenses.money.income.budget.manager.notes.BackUp;

import android.os.Environment;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the backup's Drive calls one at a time on a worker thread. Backups are the encrypted
 * EncrDailyExpense.txt uploaded as "DailyExpense_<millis>.txt" into the folder "DailyExpense".
 */
public class DriveServiceHelper {

    private static final String FOLDER_NAME = "DailyExpense";
    private static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
    private static final String BACKUP_MIME_TYPE = "text/plain";
    private static final String KEY = "CHANGE_ME_16_KEY";

    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final Drive mDriveService;

    public DriveServiceHelper(Drive driveService) {
        // The system property drive_root_url (ending in "/") points the client at another Drive
        // server, such as the loopback one under stubs/; without it Drive's own address is used.
        String rootUrl = System.getProperty("drive_root_url");
        mDriveService = rootUrl == null ? driveService : new Drive.Builder(driveService.getRequestFactory().getTransport(),
                driveService.getJsonFactory(), driveService.getRequestFactory().getInitializer())
                .setRootUrl(rootUrl).setApplicationName(driveService.getApplicationName()).build();
    }

    /**
     * Creates the backup folder unless it exists, and returns its id.
     */
    public Task<String> createFolder() {
        return Tasks.call(mExecutor, this::folderId);
    }

    /**
     * Uploads the encrypted backup into the backup folder under a timestamped name, and returns
     * the new file's id.
     */
    public Task<String> fileinfolder() {
        return Tasks.call(mExecutor, () -> {
            File metadata = new File()
                    .setName(FOLDER_NAME + "_" + System.currentTimeMillis() + ".txt")
                    .setMimeType(BACKUP_MIME_TYPE)
                    .setParents(Collections.singletonList(folderId()));
            FileContent content = new FileContent(BACKUP_MIME_TYPE, backupFile("EncrDailyExpense.txt"));
            Drive.Files.Create create = mDriveService.files().create(metadata, content).setFields("id");
            create.getMediaHttpUploader().setDirectUploadEnabled(true);
            return create.execute().getId();
        });
    }

    /**
     * Lists the backups.
     */
    public Task<FileList> queryFiles() {
        return Tasks.call(mExecutor, () -> mDriveService.files().list()
                .setQ("name contains '" + FOLDER_NAME + "_' and mimeType = '" + BACKUP_MIME_TYPE + "' and trashed = false")
                .setSpaces("drive")
                .setFields("files(id, name, size, createdTime)")
                .execute());
    }

    /**
     * Downloads a backup to EncrDailyExpense.txt and leaves it decrypted in decrptDailyExpense.txt.
     */
    public Task<Void> downloadfile(String fileId) {
        return Tasks.call(mExecutor, () -> {
            java.io.File encrypted = backupFile("EncrDailyExpense.txt");
            OutputStream outputStream = new FileOutputStream(encrypted);
            try {
                mDriveService.files().get(fileId).executeMediaAndDownloadTo(outputStream);
            } finally {
                outputStream.close();
            }
            CryptoUtils.decrypt(KEY, encrypted, backupFile("decrptDailyExpense.txt"));
            return null;
        });
    }

    public Task<Void> deletefile(String fileId) {
        return Tasks.call(mExecutor, () -> mDriveService.files().delete(fileId).execute());
    }

    private String folderId() throws IOException {
        List<File> folders = mDriveService.files().list()
                .setQ("name = '" + FOLDER_NAME + "' and mimeType = '" + FOLDER_MIME_TYPE + "' and trashed = false")
                .setSpaces("drive")
                .setFields("files(id)")
                .execute().getFiles();
        if (!folders.isEmpty()) {
            return folders.get(0).getId();
        }
        File metadata = new File().setName(FOLDER_NAME).setMimeType(FOLDER_MIME_TYPE);
        return mDriveService.files().create(metadata).setFields("id").execute().getId();
    }

    private static java.io.File backupFile(String name) {
        return new java.io.File(Environment.getExternalStorageDirectory() + "/" + name);
    }
}
