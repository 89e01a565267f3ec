package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.c_2;
import gf.e_2;
import gf.i_2;
import gf.o_2;

import ke.e0_2;

/**
 * Records a plan payment. Ids and amounts are all Strings, so the caller formats them and nothing
 * here checks that they are numbers.
 */
public interface PaymentApi {
    @e_2
    @o_2("store_payment_info")
    b_2<e0_2> savePayment(
            @i_2("API-KEY") String apiKey,
            @c_2("plan_id") String PlanId,
            @c_2("user_id") String userId,
            @c_2("paid_amount") String paidAmount,
            @c_2("payment_info") String paymentInfo,
            @c_2("payment_method") String paymentMethod
    );

    /**
     * Same shape as savePayment but posted to "store_event_purchase_info". The second argument is
     * named PlanId, yet it is sent as "event_id".
     */
    @e_2
    @o_2("store_event_purchase_info")
    b_2<e0_2> saveEventPayment(
            @i_2("API-KEY") String apiKey,
            @c_2("event_id") String PlanId,
            @c_2("user_id") String userId,
            @c_2("paid_amount") String paidAmount,
            @c_2("payment_info") String paymentInfo,
            @c_2("payment_method") String paymentMethod
    );
}
