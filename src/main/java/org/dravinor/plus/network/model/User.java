/*
 * Holds the account reply read by Gson: a status and data string plus the profile fields name,
 * email, image address, user id, token and phone. Every field is a String with only a getter, and
 * is null when its key is absent.
 */
package org.dravinor.plus.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("phone")
    @Expose
    private String phone;

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Lower-case getter name for the "token" field; callers must use gettoken as spelled.
     */
    public String gettoken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }
}
