/*
 * Holds one director name read by Gson from the name key.
 */
package org.dravinor.plus.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Director {
    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
