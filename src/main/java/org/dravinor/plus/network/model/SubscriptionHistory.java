/*
 * Holds a user's subscriptions read by Gson, split into the "active_subscription" and
 * "inactive_subscription" arrays. Both lists use the same ActiveSubscription item type, and either
 * is null if its key is absent.
 */
package org.dravinor.plus.network.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionHistory {
    @SerializedName("active_subscription")
    @Expose
    private List<ActiveSubscription> activeSubscription;
    @SerializedName("inactive_subscription")
    @Expose
    private List<ActiveSubscription> inactiveSubscription;

    public List<ActiveSubscription> getActiveSubscription() {
        return activeSubscription;
    }

    public List<ActiveSubscription> getInactiveSubscription() {
        return inactiveSubscription;
    }
}
