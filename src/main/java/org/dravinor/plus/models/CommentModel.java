/*
 * Gson model of one comment or reply, holding the id, the author's name and image, the text, the
 * time and the reply count, all read-only.
 */
package org.dravinor.plus.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentModel {
    /**
     * SerializedName maps each snake_case JSON key to its camelCase field.
     */
    @SerializedName("comments_id")
    @Expose
    private String commentsId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_img_url")
    @Expose
    private String userImgUrl;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("comment_at")
    @Expose
    private String commentAt;
    /**
     * The reply count arrives as a string, so numeric use needs parsing. It is null when the key
     * is missing.
     */
    @SerializedName("replies_count")
    @Expose
    private String repliesCount;

    public String getCommentsId() {
        return commentsId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentAt() {
        return commentAt;
    }

    public String getRepliesCount() {
        return repliesCount;
    }
}
