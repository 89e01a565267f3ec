/*
 * Holds one country of a title's details, read by Gson from country_id and name; either stays null
 * if its key is missing.
 */
package org.dravinor.plus.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {
    @SerializedName("country_id")
    @Expose
    private String countryId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCountryId() {
        return countryId;
    }

    public String getName() {
        return name;
    }
}
