/*
 * Room entity for one row of watch_items, keyed by a non-null string id. A second save for the
 * same id replaces the first, under the DAO's REPLACE insert.
 */
package app.repository;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One continue-watching row, kept per content id.
 */
@Entity(tableName = "watch_items")
public class WatchItem {
    @PrimaryKey
    @NonNull
    private String id;
    private String title;
    private String imageUrl;
    /**
     * progress and position are stored as given; nothing here checks their range or ties one to
     * the other.
     */
    private float progress;
    private long position;
    private String streamUrl;
    private String mediaType;
    private String serverType;

    /**
     * With no setters, Room fills rows through this constructor, matching each parameter name to a
     * field.
     */
    public WatchItem(@NonNull String id, String title, String imageUrl, float progress, long position,
                     String streamUrl, String mediaType, String serverType) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.progress = progress;
        this.position = position;
        this.streamUrl = streamUrl;
        this.mediaType = mediaType;
        this.serverType = serverType;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getProgress() {
        return progress;
    }

    public long getPosition() {
        return position;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getServerType() {
        return serverType;
    }
}
