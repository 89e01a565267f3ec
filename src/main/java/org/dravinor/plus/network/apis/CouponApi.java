package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.t_2;

import org.dravinor.plus.network.model.CouponDetails;

/**
 * Unlike most of these interfaces, the key goes under api_secret_key, next to coupon_code.
 */
public interface CouponApi {

    @f_2("coupon_details")
    b_2<CouponDetails> getCouponDetails(@t_2("api_secret_key") String sdfasdfasdf,@t_2("coupon_code") String coupon_code);
}
