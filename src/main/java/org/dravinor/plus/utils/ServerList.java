package org.dravinor.plus.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dravinor.plus.R;

/** The backend servers Splash probes, in order; the setting is the string array "servers". */
public class ServerList {

    public static List<String> servers = new ArrayList<>(Arrays.asList(
            MyAppClass.getAppContext().getResources().getStringArray(R.array.servers)));
}
