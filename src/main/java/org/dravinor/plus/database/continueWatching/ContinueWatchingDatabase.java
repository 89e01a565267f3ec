/*
 * Room database holding the watch_items table, reached through one shared instance.
 */
package org.dravinor.plus.database.continueWatching;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.repository.WatchDao;
import app.repository.WatchItem;

@Database(entities = {WatchItem.class}, version = 1, exportSchema = false)
public abstract class ContinueWatchingDatabase extends RoomDatabase {
    private static ContinueWatchingDatabase instance;

    public abstract WatchDao watchDao();

    // synchronized, so two threads calling it for the first time cannot each build a database.
    public static synchronized ContinueWatchingDatabase getInstance(Application application) {
        if (instance == null) {
            // Destructive fallback means a version change without a migration drops all saved
            // history instead of failing.
            instance = Room.databaseBuilder(application, ContinueWatchingDatabase.class, "continue_watching")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }
}
