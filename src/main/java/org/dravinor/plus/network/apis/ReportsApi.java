package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.i_2;
import gf.t_2;

import java.util.List;

import org.dravinor.plus.models.GetActiveDeviceModel;
import org.dravinor.plus.models.GetReportsModel;
import org.dravinor.plus.models.GetpaymentsModel;

/**
 * Three per-user list queries, each keyed by user_id and android_id. Each reply is a bare list
 * with no status wrapper.
 */
public interface ReportsApi {
    @f_2("all_user_report")
    b_2<List<GetReportsModel>> gettuserreport(
            @i_2("API-KEY") String apiKey,
            @t_2("user_id") String user_id,
            @t_2("android_id") String android_id
    );

    /**
     * This is the only paged query here. page sits between user_id and android_id, so it is the
     * third positional argument after apiKey.
     */
    @f_2("all_user_payment")
    b_2<List<GetpaymentsModel>> gettuserpayments(
            @i_2("API-KEY") String apiKey,
            @t_2("user_id") String user_id,
            @t_2("page") int pageNum,
            @t_2("android_id") String android_id
    );

    /**
     * Returns the user's devices as GetActiveDeviceModel entries.
     */
    @f_2("user_active_device")
    b_2<List<GetActiveDeviceModel>> gettuseractivedevice(
            @i_2("API-KEY") String apiKey,
            @t_2("user_id") String user_id,
            @t_2("android_id") String android_id
    );
}
