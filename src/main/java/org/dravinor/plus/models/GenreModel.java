/*
 * Holds one genre as read by Gson from the JSON keys id, name, image, description and list, with
 * the genre's items parsed into a list of CommonModels. Setters let code build or change an
 * instance, and getters expose id, name, image and the list.
 */
package org.dravinor.plus.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenreModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Null when the list key is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("list")
    @Expose
    private List<CommonModels> list;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setimage(String image) {
        this.image = image;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public void setList(List<CommonModels> list) {
        this.list = list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getimage() {
        return image;
    }

    public List<CommonModels> getList() {
        return list;
    }
}
