/*
 * Runs as an IntentService, so the loop works off the main thread, handling one start at a time.
 * fetch writes each body to a ".part" file and renames it to the target only after a full read.
 */
package org.dravinor.plus.utils;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.dravinor.plus.models.EpiModel;

/**
 * Fetches every entry of the downloads list ("my_downloads_temp") whose file is not on the device
 * yet into the app's external Movies folder, under the entry's file name, and points the entry's
 * path at the fetched file. DownloadsActivity plays entries from that path.
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<EpiModel> downloads = Hawk.get("my_downloads_temp");
        if (downloads == null) return;
        File folder = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        for (EpiModel download : downloads) {
            // Skips entries lacking a path or stream address, or whose file already exists, so
            // reruns fetch only what is missing.
            if (download.getpath() == null || download.getStreamURL() == null || new File(download.getpath()).exists()) {
                continue;
            }
            // Keeps only the last path segment, e.g. a/b/ep1.mp4 becomes ep1.mp4 in the Movies
            // folder.
            File file = new File(folder, new File(download.getpath()).getName());
            if (fetch(download.getStreamURL(), file)) {
                download.setpath(file.getPath());
                // Saving after each success keeps finished paths even if a later fetch fails.
                Hawk.put("my_downloads_temp", downloads);
                Hawk.put("DOWN_UPDATE", "true");
            }
        }
    }

    private boolean fetch(String url, File file) {
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(true);
            // Integer division gives the status class: 206 / 100 = 2 passes, while 404 / 100 = 4
            // returns false.
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
            return part.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes the partial file on any error; the entry keeps its old path for the next
            // run.
            part.delete();
            return false;
        }
    }
}
