/*
 * Exposes continue-watching history to screens by forwarding each call to a
 * ContinueWatchingRepository, which is built from the application.
 */
package app.repository;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Continue-watching history for the screens, over ContinueWatchingRepository.
 */
public class DetailsViewModel extends AndroidViewModel {
    private final ContinueWatchingRepository repository;

    public DetailsViewModel(@NonNull Application application) {
        super(application);
        // Built with the Application rather than an activity context, so keeping it for the
        // ViewModel's lifetime does not hold an activity.
        repository = new ContinueWatchingRepository(application);
    }

    public void insert(WatchItem item) {
        repository.insertItem(item);
    }

    public void update(WatchItem item) {
        repository.updateItem(item);
    }

    public void clearHistory() {
        repository.deleteAll();
    }

    public LiveData<List<WatchItem>> getItems() {
        return repository.getAllItems();
    }
}
