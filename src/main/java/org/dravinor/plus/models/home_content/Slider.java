/*
 * Groups a slider type string with its list of Slide objects, read by Gson.
 */
package org.dravinor.plus.models.home_content;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slider {
    @SerializedName("slider_type")
    @Expose
    private String sliderType;
    /**
     * Declared as ArrayList, so Gson builds an ArrayList; the field is null if slide_array_list is
     * missing.
     */
    @SerializedName("slide_array_list")
    @Expose
    private ArrayList<Slide> slideArrayList;

    public String getSliderType() {
        return sliderType;
    }

    public ArrayList<Slide> getSlideArrayList() {
        return slideArrayList;
    }
}
