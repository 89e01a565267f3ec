/*
 * Wraps the continue-watching DAO for callers. Reads come back as one LiveData list, fetched once
 * in the constructor. Each write runs the matching DAO call on a background AsyncTask: insert,
 * update and delete pass one item, and deleteAll passes none. The static task classes hold only
 * the DAO, not the repository.
 */
package app.repository;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import org.dravinor.plus.database.continueWatching.ContinueWatchingDatabase;

public class ContinueWatchingRepository {
    private WatchDao dao;
    /**
     * Created once; every getAllItems call returns this same object.
     */
    private LiveData<List<WatchItem>> allItems;
    private ArrayList<WatchItem> items = new ArrayList<>();

    public ContinueWatchingRepository(Application application) {
        ContinueWatchingDatabase database = ContinueWatchingDatabase.getInstance(application);
        dao = database.watchDao();
        allItems = dao.getAll();
    }

    public void insertItem(WatchItem item) {
        // execute() queues the task on AsyncTask's default serial executor, so writes run one
        // after another in call order, off the main thread.
        new InsertTask(dao).execute(item);
    }

    public void updateItem(WatchItem item) {
        new UpdateTask(dao).execute(item);
    }

    public void deleteItem(WatchItem item) {
        new DeleteTask(dao).execute(item);
    }

    public void deleteAll() {
        new DeleteAllTask(dao).execute();
    }

    public LiveData<List<WatchItem>> getAllItems() {
        return allItems;
    }

    private static class InsertTask extends AsyncTask<WatchItem, Void, Void> {
        private WatchDao dao;

        private InsertTask(WatchDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(WatchItem... items) {
            // Only the first argument is used; the write methods pass exactly one item.
            dao.insert(items[0]);
            Log.e("123", "Inserted");
            return null;
        }
    }

    private static class UpdateTask extends AsyncTask<WatchItem, Void, Void> {
        private WatchDao dao;

        private UpdateTask(WatchDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(WatchItem... items) {
            dao.update(items[0]);
            // Logs the updated item's title under the tag "123".
            Log.e("123", "updated: " + items[0].getTitle());
            return null;
        }
    }

    private static class DeleteTask extends AsyncTask<WatchItem, Void, Void> {
        private WatchDao dao;

        private DeleteTask(WatchDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(WatchItem... items) {
            dao.delete(items[0]);
            return null;
        }
    }

    private static class DeleteAllTask extends AsyncTask<Void, Void, Void> {
        private WatchDao dao;

        private DeleteAllTask(WatchDao dao) {
            this.dao = dao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            dao.deleteAll();
            return null;
        }
    }
}
