package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.t_2;

import java.util.List;

import org.dravinor.plus.models.Event;

/**
 * The key goes under api_secret_key, as in CouponApi, not under API-KEY.
 */
public interface EventApi {

    @f_2("get_event")
    b_2<List<Event>> getAllEvent(@t_2("api_secret_key") String sdfasdfasdf);
}
