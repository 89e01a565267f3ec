/*
 * Holds eight public mutable String fields, set and read directly, with no Gson annotations.
 */
package org.dravinor.plus.models;

public class VideoAct {
    public String ImageUrl;
    public String videoURL;
    public String videoTitle;
    public String videoID;
    public String ActionType;
    public String ActionBtnText;
    public String ActionId;
    public String ActionUrl;
}
