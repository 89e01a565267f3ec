package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.i_2;
import gf.t_2;

import org.dravinor.plus.models.single_details.SingleDetails;

public interface SingleDetailsApi {
    /**
     * Loads one item by type and id. user_id and android_id are sent with every request.
     */
    @f_2("single_details")
    b_2<SingleDetails> getSingleDetails(
            @i_2("API-KEY") String apiKey,
            @t_2("type") String type,
            @t_2("id") String id,
            @t_2("user_id") String user_id,
            @t_2("android_id") String android_id
    );
}
