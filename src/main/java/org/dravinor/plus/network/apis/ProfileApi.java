package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.i_2;
import gf.l_2;
import gf.o_2;
import gf.q_2;

import ke.c0_2;
import ke.y_2;

import org.dravinor.plus.network.model.ResponseStatus;

public interface ProfileApi {
    /**
     * Every text part is a c0_2 and the image is a y_2.c_2. The image is the only part whose
     * annotation has no quoted name. Callers fill the arguments by position, so this order is
     * binding.
     */
    @l_2
    @o_2("update_profile_application")
    b_2<ResponseStatus> updateProfile(
            @i_2("API-KEY") String apiKey,
            @q_2("id") c0_2 id,
            @q_2("name") c0_2 name,
            @q_2("email") c0_2 email,
            @q_2("phone") c0_2 phone,
            @q_2 y_2.c_2 image,
            @q_2("gender") c0_2 gender,
            @q_2("android_id") c0_2 android_id
    );
}
