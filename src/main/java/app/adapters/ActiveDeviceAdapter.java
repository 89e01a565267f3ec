/*
 * Lists a user's signed-in devices in a RecyclerView and lets the user sign out any device that is
 * not flagged as the current one. bindDevice styles each row from its GetActiveDeviceModel and
 * attaches an ActiveDeviceClickListener that opens a confirmation dialog. logoutDevice queues the
 * request through Retrofit and, on HTTP 200, asks the hosting ActiveDeviceActivity to reload with
 * loadDevices(userToken, 1). The host activity is taken by casting the constructor's context in
 * onCreateViewHolder, so that context must be an ActiveDeviceActivity or the first holder creation
 * throws ClassCastException.
 */
package app.adapters;

import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.dravinor.plus.ActiveDeviceActivity;
import org.dravinor.plus.R;
import org.dravinor.plus.models.GetActiveDeviceModel;
import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.HomeContentApi;
import org.dravinor.plus.network.model.RatingModel;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.MyAppClass;

public class ActiveDeviceAdapter extends RecyclerView.Adapter<ActiveDeviceAdapter.ActiveDeviceViewHolder> {
    /**
     * The constructor replaces this with the caller's list reference, so the adapter reads the
     * caller's list; bindDevice casts each element to GetActiveDeviceModel.
     */
    private List devices = new ArrayList<GetActiveDeviceModel>();

    Context context;
    /**
     * Stored from the constructor, but logoutDevice reads its own userToken parameter, which
     * shadows this field inside that method.
     */
    String userToken;
    /**
     * Assigned on every onCreateViewHolder call, so it is set before any holder exists and
     * therefore before logoutDevice can be given a holder.
     */
    ActiveDeviceActivity activity;

    public ActiveDeviceAdapter(Context context, List devices, String token) {
        this.devices = devices;
        this.context = context;
        this.userToken = token;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(ActiveDeviceViewHolder holder, int position) {
        bindDevice(holder, position);
    }

    /**
     * Sends a logout for deviceCode, passing this device's Android ID along with the user token.
     * The row's progress layout stays visible until a response or a failure.
     */
    public void logoutDevice(String userToken, String deviceCode, ActiveDeviceViewHolder holder) {
        // Read again on each call from the application context, so it names the device running
        // this app, while deviceCode names the device being signed out.
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Each outcome path below hides this again: a 200 response, any other status code, and a
        // transport failure.
        holder.progressLayout.setVisibility(View.VISIBLE);
        // A new API proxy is built on every call from the instance RetrofitClient returns.
        HomeContentApi apiInterface = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        Call<RatingModel> call = apiInterface.setlog_ot_user_new
                ("YOUR_API_KEY", userToken, androidId, deviceCode);
        // enqueue is asynchronous, so this method returns at once and the row keeps showing
        // progress until a callback runs.
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                // Only an HTTP 200 reloads the list.
                if (response.code() == 200) {
                    holder.progressLayout.setVisibility(View.GONE);
                    // Both checks ignore case. A "success" status with any message other than
                    // user_loged_out shows no dialog. A non-success status with any message other
                    // than device_not_found also shows none, yet the list still reloads below.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        if (response.body().getMessage().equalsIgnoreCase("user_loged_out")) {
                            new MessageDialog(MyAppClass.getAppContext()).showSuccess("دستگاه با موفقیت خارج شد.");
                        }
                    } else if (response.body().getMessage().equalsIgnoreCase("device_not_found")) {
                        new MessageDialog(MyAppClass.getAppContext()).showError("این دستگاه پیدا نشد. لطفا دوباره تلاش کنید.");
                    }
                    // Runs after any dialog above and regardless of what the body said, which
                    // refreshes the rows from the server.
                    activity.loadDevices(userToken, 1);
                } else {
                    holder.progressLayout.setVisibility(View.GONE);
                    // Every non-200 status ends here with the same connection-error dialog used
                    // for transport failures.
                    new MessageDialog(MyAppClass.getAppContext()).showError("خطا در اتصال به سرور.");
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                holder.progressLayout.setVisibility(View.GONE);
                new MessageDialog(MyAppClass.getAppContext()).showError("خطا در اتصال به سرور.");

            }
        });
    }

    /**
     * Example: a model whose getdevice_code() is exactly "yes" gets the active drawable and badge,
     * and its logout control is hidden. Any other value, such as "no" or "Yes" (equals is
     * case-sensitive), gets the plain card colour, no badge and a visible logout control.
     */
    public void bindDevice(final ActiveDeviceViewHolder holder, int position) {
        final GetActiveDeviceModel device = (GetActiveDeviceModel) this.devices.get(position);
        if (device.getdevice_code().equals("yes")) {
            holder.activeBackground.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_corner_dialog_active_device));
            holder.activeBadge.setVisibility(View.VISIBLE);
            holder.logoutLayout.setVisibility(View.GONE);
        } else {
            holder.activeBackground.setBackgroundColor(context.getResources().getColor(R.color.account_card));
            holder.activeBadge.setVisibility(View.GONE);
            holder.logoutLayout.setVisibility(View.VISIBLE);
        }

        holder.deviceTypeView.setText(device.getdevice_type());
        holder.deviceModelView.setText(device.getdevice_model());
        // The last-login value is appended after a fixed Persian label, with no formatting of the
        // date string.
        holder.lastLoginView.setText("آخرین تاریخ ورود : " + device.getlast_login());
        // A new listener is attached on every bind and captures this position's model and holder,
        // so a recycled holder always acts on the device it currently shows.
        holder.logoutLayout.setOnClickListener(new ActiveDeviceClickListener(this, device, holder));
    }

    @Override
    public ActiveDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        activity = (ActiveDeviceActivity) context;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_active_device, parent, false);
        return new ActiveDeviceViewHolder(view);
    }

    public class ActiveDeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView deviceTypeView;
        private TextView deviceModelView;
        private TextView lastLoginView;
        RelativeLayout logoutLayout;
        RelativeLayout progressLayout;
        RelativeLayout activeBackground;
        RelativeLayout activeBadge;

        public ActiveDeviceViewHolder(View view) {
            super(view);

            // The view ids map as follows: name to type, name1 to model, date to last login, page
            // to the logout control, and page3 to the active badge.
            deviceTypeView = view.findViewById(R.id.name);
            lastLoginView = view.findViewById(R.id.date);
            deviceModelView = view.findViewById(R.id.name1);
            logoutLayout = view.findViewById(R.id.page);
            progressLayout = view.findViewById(R.id.log_out_user_progress);
            activeBackground = view.findViewById(R.id.bg_active);
            activeBadge = view.findViewById(R.id.page3);
        }
    }
}
