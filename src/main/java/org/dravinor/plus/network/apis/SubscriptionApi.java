package org.dravinor.plus.network.apis;

import ef.b_2;

import gf.f_2;
import gf.i_2;
import gf.t_2;

import ke.e0_2;

import org.dravinor.plus.network.model.ActiveStatus;
import org.dravinor.plus.network.model.ActiveStatusNew;
import org.dravinor.plus.network.model.SubscriptionHistory;

public interface SubscriptionApi {
    /**
     * Both status calls return ActiveStatusNew. The variant below also sends version_name and
     * device_code.
     */
    @f_2("check_user_subscription_status")
    b_2<ActiveStatusNew> getActiveStatus(
            @i_2("API-KEY") String apiKey,
            @t_2("user_id") String userId
    );
    @f_2("check_user_subscription_status_application_plus")
    b_2<ActiveStatusNew> getActiveStatusappNew(
            @i_2("API-KEY") String apiKey,
            @t_2("user_id") String userId,
            @t_2("version_name") String version_name,
            @t_2("device_code") String device_code
    );

    @f_2("subscription_history")
    b_2<SubscriptionHistory> getSubscriptionHistory(
            @i_2("API-KEY") String apiKey,
            @t_2("user_id") String userId
    );

    /**
     * Cancels one subscription_id for the given user_id. The reply is typed as e0_2 rather than a
     * model class.
     */
    @f_2("cancel_subscription")
    b_2<e0_2> cancelSubscription(
            @i_2("API-KEY") String apiKey,
            @t_2("user_id") String user_id,
            @t_2("subscription_id") String subscription_id
    );
    /**
     * ads_watch_count, watch_count and watch_count_admin each take only an id, and all return
     * ActiveStatus, not ActiveStatusNew.
     */
    @f_2("ads_watch_count")
    b_2<ActiveStatus> ads_watch_count(
            @i_2("API-KEY") String apiKey,
            @t_2("id") String id
    );
    @f_2("watch_count")
    b_2<ActiveStatus> setwatch_count(
            @i_2("API-KEY") String apiKey,
            @t_2("id") String id
    );
    @f_2("watch_count_admin")
    b_2<ActiveStatus> setwatch_count_admin(
            @i_2("API-KEY") String apiKey,
            @t_2("id") String id
    );
    /**
     * The device is sent as "device_id" here, not "android_id" as in the other calls.
     */
    @f_2("verify_freesub_register")
    b_2<ActiveStatus> verifyfreesubregister(
            @i_2("API-KEY") String apiKey,
            @t_2("user_id") String user_id,
            @t_2("device_id") String device_id
    );
}
