/*
 * Room DAO over the watch_items table; Room generates the implementation from these annotations.
 */
package app.repository;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface WatchDao {

    /**
     * REPLACE makes insert an upsert: a row with an existing id overwrites the old one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(WatchItem item);

    @Update
    void update(WatchItem item);

    @Delete
    void delete(WatchItem item);

    @Query("DELETE FROM watch_items")
    void deleteAll();

    /**
     * Rows come back in rowid order. A row replaced by insert gets a new rowid, so it moves to the
     * end. Room re-emits the LiveData when the table changes.
     */
    @Query("SELECT * FROM watch_items ORDER BY rowid")
    LiveData<List<WatchItem>> getAll();
}
