package org.dravinor.plus.utils;

import java.util.ArrayList;
import java.util.List;

import org.dravinor.plus.network.model.TvCategory;

/** The live-TV categories of the last configuration load, for the search filter. */
public class TvCategoryStore {

    public static List<TvCategory> categories = new ArrayList<>();
}
