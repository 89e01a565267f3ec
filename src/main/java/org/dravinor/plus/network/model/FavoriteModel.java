package org.dravinor.plus.network.model;

import java.io.Serializable;

import y9.a_2;
import y9.c_2;

public class FavoriteModel implements Serializable {
    @c_2("status")
    @a_2
    private String status;
    @c_2("message")
    @a_2
    private String message;
    /**
     * Despite its name, status_list is held as a single String. Any splitting into items is left
     * to callers.
     */
    @c_2("status_list")
    @a_2
    private String status_list;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getstatus_list() {
        return status_list;
    }
    public void setstatus_list(String status_list) {
        this.status_list = status_list;
    }

}
