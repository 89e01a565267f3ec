package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.c_2;
import gf.e_2;
import gf.i_2;
import gf.o_2;

import ke.e0_2;

public interface ReportApi {
    /**
     * Sends a report with separate video, audio and subtitle fields. The reporter goes under
     * "userid", without the underscore that "user_id" has elsewhere.
     */
    @o_2("report_user")
    @e_2
    b_2<e0_2> submitReport(
            @i_2("API-KEY") String apiKey,
            @c_2("type") String type,
            @c_2("id") String id,
            @c_2("video") String video,
            @c_2("audio") String audio,
            @c_2("subtitle") String subtitle,
            @c_2("message") String message,
            @c_2("userid") String userid
    );
}
