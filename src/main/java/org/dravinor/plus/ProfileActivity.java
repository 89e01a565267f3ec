/*
 * Shows and edits the signed-in user's profile. onCreate arranges the screen by the stored login
 * type, reads the user id from PreferenceStore and calls fetchUserData, whose answer rewrites the
 * stored user fields and fills the name, email, phone and picture views. Saving sends the edited
 * fields as a multipart request in updateProfile, together with any picture chosen through the
 * gallery pick handled in onActivityResult. Two dialogs handle a password change and account
 * deactivation; a successful deactivation calls logout and restarts the task at the login or main
 * screen. Every network call is an asynchronous Retrofit call that sends the user id and the
 * device ANDROID_ID, and the userId and imageUri fields carry state between these steps.
 */
package org.dravinor.plus;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.dravinor.plus.network.RetrofitClient;
import org.dravinor.plus.network.apis.DeactivateAccountApi;
import org.dravinor.plus.network.apis.HomeContentApi;
import org.dravinor.plus.network.apis.ProfileApi;
import org.dravinor.plus.network.apis.SetPasswordApi;
import org.dravinor.plus.network.apis.UserDataApi;
import org.dravinor.plus.network.model.ResponseStatus;
import org.dravinor.plus.network.model.User;
import org.dravinor.plus.utils.MessageDialog;
import org.dravinor.plus.utils.MyAppClass;
import org.dravinor.plus.utils.PreferenceStore;
import org.dravinor.plus.utils.ThemeHelper;
import org.dravinor.plus.utils.UriUtils;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Full-screen progress overlay shown while the profile loads or saves; fetchUserData and
     * updateProfile both hide it again in their success and failure callbacks, so it never stays
     * up after a request ends.
     */
    private RelativeLayout progressLayout;

    private static final String TAG = ProfileActivity.class.getSimpleName();
    private TextInputEditText nameField, emailField, phoneField;
    private Button saveButton, deactivateButton, setPasswordButton, activeDevicesButton;
    private ProgressDialog progressDialog;
    /**
     * userImageView shows either the remote picture that Glide loads or the picture the user just
     * picked; profilePicEditView is the tap target that opens the gallery, and its listener is
     * attached in onStart.
     */
    private ImageView userImageView, profilePicEditView;
    /**
     * Content URI of the picture picked in the gallery. It stays null until a pick succeeds, and
     * updateProfile attaches a photo part only when it is non-null.
     */
    private Uri imageUri;
    /**
     * Read from PreferenceStore in onCreate before any listener or fetch can run, and sent with
     * every request on this screen, including the logout call made after the stored copy has been
     * removed.
     */
    private String userId;


    /**
     * Sends the password, reason, user id and device id to the deactivate endpoint. Every outcome
     * dismisses the dialog that was passed in: the success branch does it before leaving the
     * screen, and the other branches reach the dismiss at the end of onResponse or in onFailure.
     */
    private void deactivateAccount(String password, String reason, AlertDialog dialog, ProgressBar progressBar) {
        // The device id comes from the application context, so it does not depend on this activity
        // still being alive when the call is built.
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        DeactivateAccountApi deactivateAccountApi = RetrofitClient.getRetrofitInstance().create(DeactivateAccountApi.class);
        Call call = deactivateAccountApi.deactivateAccount(
                userId,
                password,
                reason,
                "YOUR_API_KEY",
                androidId
        );

        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                // Only HTTP 200 is parsed as a status body; any other code shows a fixed error
                // message. The status check ignores case, so "Success" and "SUCCESS" also pass.
                if (response.code() == 200) {
                    ResponseStatus responseStatus = (ResponseStatus) response.body();
                    if (responseStatus.getStatus().equalsIgnoreCase("success")) {
                        // logout runs first so the stored user keys and login flags are already
                        // cleared before the next screen starts and reads them.
                        logout();
                        //show succes message
                        MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                        messageDialog.showSuccess(responseStatus.getData());

                        Intent intent;
                        // The landing screen depends on the mandatory-login config flag: when it
                        // is true the user goes to LoginActivity, otherwise to MainActivity.
                        if (new PreferenceStore(getApplicationContext()).getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                            intent = new Intent(ProfileActivity.this, LoginActivity.class);
                        } else {
                            intent = new Intent(ProfileActivity.this, MainActivity.class);

                        }
                        // NEW_TASK together with CLEAR_TASK makes the chosen screen the root of a
                        // fresh task, so back cannot return here; finishAffinity then finishes
                        // this activity and the ones below it that share its affinity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        dialog.dismiss();
                        finishAffinity();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        // Returning here skips the dismiss at the end of onResponse, because the
                        // success branch has already dismissed the dialog.
                        return;

                    } else {
                        MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                        messageDialog.showError(responseStatus.getData());
                    }

                } else {
                    MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                    messageDialog.showError("مشکلی پیش آمد");
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                messageDialog.showError("مشکلی پیش آمد");

                dialog.dismiss();
            }
        });
    }


    /**
     * Loads the current user from the server, replaces the stored user keys with the answer and,
     * if the activity still exists, fills the views. It is called from onCreate and again after a
     * successful profile save or password change.
     */
    private void fetchUserData() {
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        progressLayout.setVisibility(View.VISIBLE);


        UserDataApi retrofitInterface = RetrofitClient.getRetrofitInstance().create(UserDataApi.class);
        Call call = retrofitInterface.getUserData("YOUR_API_KEY", userId, androidId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Every answer hides the progress layout, as a failure does.
                progressLayout.setVisibility(View.GONE);
                if (response.code() == 200) {
                    if (response.body() != null) {
                        User user = (User) response.body();
                        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
                        // Each user key is removed and then written again.
                        // SUBS_COLUMN_EXPIRE_TIME_ST is removed but not rewritten here, so after a
                        // fetch that key stays absent until other code stores it.
                        preferenceStore.remove("USER_COLUMN_NAME");
                        preferenceStore.remove("USER_COLUMN_EMAIL");
                        preferenceStore.remove("USER_COLUMN_STATUS");
                        preferenceStore.remove("USER_COLUMN_PROFILE_IMAGE_URL");
                        preferenceStore.remove("USER_COLUMN_USER_ID");
                        preferenceStore.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
                        preferenceStore.putString("USER_COLUMN_NAME", user.getName());
                        preferenceStore.putString("USER_COLUMN_EMAIL", user.getEmail());
                        preferenceStore.putString("USER_COLUMN_STATUS", user.getStatus());
                        preferenceStore.putString("USER_COLUMN_PROFILE_IMAGE_URL", user.getImageUrl());
                        preferenceStore.putString("USER_COLUMN_USER_ID", user.getUserId());
                        // After a save this screen may be gone by now: the stored user is all that
                        // is left to update.
                        if (isDestroyed()) {
                            return;
                        }
                        // Both the disk and memory caches are skipped, so a picture uploaded to
                        // the same URL is downloaded again instead of being served from a cache.
                        // The placeholder and the error image are the same account icon.
                        com.bumptech.glide.Glide.with(ProfileActivity.this)
                                .load(user.getImageUrl())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .placeholder(R.drawable.ic_account_circle_black)
                                .error(R.drawable.ic_account_circle_black)

                                .into(userImageView);
                        nameField.setText(user.getName());
                        emailField.setText(user.getEmail());
                        // The phone number is only shown in its field; unlike name and email it is
                        // not written to PreferenceStore.
                        phoneField.setText(user.getPhone());

                        // The set-password button is only made visible for logins other than
                        // phone; nothing here hides it, so otherwise it keeps the visibility it
                        // already had.
                        if (!Hawk.get("LOGIN_TYPE").equals("phone")) {
                            setPasswordButton.setVisibility(View.VISIBLE);
                        }

                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Opens the system image picker over external media. Request code 1 is the value
     * onActivityResult checks to recognise this result.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, so a cancelled pick leaves the shown
        // picture and imageUri as they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Get the selected image URI and show it in the ImageView
            Uri uri = data.getData();
            userImageView.setImageURI(uri);
            // The picture is only previewed at this point; it is uploaded later, when the save
            // button calls updateProfile.
            imageUri = uri;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same slide pair is used by the toolbar's up arrow in onOptionsItemSelected, so both
        // ways of leaving look alike.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Theme and layout direction are set before super.onCreate and setContentView so the
        // inflated views use them; setTheme runs after ThemeHelper.applyTheme, which makes the
        // dark style the last one set.
        ThemeHelper.applyTheme(this);

        Configuration configuration = getResources().getConfiguration();
        // The "fa" locale is used only to derive the layout direction, which makes the layout
        // right-to-left; the resource language is not changed by this configuration call.
        Locale newLocale = new Locale("fa");
        configuration.setLayoutDirection(newLocale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));
        setSupportActionBar(toolbar);
        // The action bar exists only after setSupportActionBar, so the title and up arrow must be
        // set after that call.
        getSupportActionBar().setTitle("حساب من");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize the progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید");
        progressDialog.setCancelable(false);


        nameField = findViewById(R.id.name);
        emailField = findViewById(R.id.email);
        phoneField = findViewById(R.id.phone);
        saveButton = findViewById(R.id.saveButton);
        userImageView = findViewById(R.id.user_iv);
        profilePicEditView = findViewById(R.id.pro_pic_edit_image_view);
        progressLayout = findViewById(R.id.progress_bar);
        deactivateButton = findViewById(R.id.deactive_bt);
        setPasswordButton = findViewById(R.id.setPasswordBtn);
        activeDevicesButton = findViewById(R.id.your_active_devices);


        TextView smsLoginText = findViewById(R.id.sms_login_text);

        TextView textField1 = findViewById(R.id.textFiecld);
        TextView textField2 = findViewById(R.id.textField);
        TextInputLayout emailLayout = findViewById(R.id.emailField);
        TextInputLayout phoneLayout = findViewById(R.id.phoneField);

        // Hawk must already hold LOGIN_TYPE, since equals is called on the stored value. Phone
        // logins show the SMS note, hide the two text views and the deactivate button, and allow
        // editing email but not phone; every other login type allows editing phone but not email.
        if (Hawk.get("LOGIN_TYPE").equals("phone")) {
            smsLoginText.setVisibility(View.VISIBLE);
            textField1.setVisibility(View.GONE);
            textField2.setVisibility(View.GONE);
            deactivateButton.setVisibility(View.GONE);
            emailLayout.setEnabled(true);
            phoneLayout.setEnabled(false);

        } else {
            smsLoginText.setVisibility(View.GONE);
            // In this branch only textField1 is made visible; textField2 keeps the visibility it
            // already had.
            textField1.setVisibility(View.VISIBLE);

            emailLayout.setEnabled(false);
            phoneLayout.setEnabled(true);
        }


        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        // The user id is read before the listeners are attached and before fetchUserData runs,
        // since both use it.
        userId = preferenceStore.getString("USER_COLUMN_USER_ID");

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Email and name must be non-empty, and only emptiness is checked, not format.
                // Phone may be empty. The progress layout shown here is hidden again by either
                // callback in updateProfile.
                if (!emailField.getText().toString().equals("")) {
                    if (!nameField.getText().toString().equals("")) {
                        progressLayout.setVisibility(View.VISIBLE);

                        String email = emailField.getText().toString();
                        String phone = phoneField.getText().toString();
                        String name = nameField.getText().toString();
                        updateProfile(userId, email, phone, name);

                    } else {
                        Toast.makeText(ProfileActivity.this, "لطفا نام خود را وارد کنید", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(ProfileActivity.this, "لطفا یک ایمیل درست وارد کنید", Toast.LENGTH_LONG).show();

                }


            }
        });

        setPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSetPasswordDialog();
            }
        });

        activeDevicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, ActiveDeviceActivity.class);

                // The slide animation is passed as ActivityOptions at start time, unlike the other
                // screens' exits, which use overridePendingTransition.
                Bundle options = ActivityOptions.makeCustomAnimation(
                        MyAppClass.getAppContext(),
                        R.anim.slide_in_left,
                        R.anim.slide_out_right).toBundle();
                startActivity(intent, options);
            }
        });


        // Called last, after every view field has been bound, because its callback writes into
        // those views.
        fetchUserData();


    }

    /**
     * Builds a multipart request with one text/plain part for each text field. A photo part is
     * added only when imageUri is set and can be turned into a file; any exception there is
     * printed and the profile is still sent without a photo, as imagePart stays null.
     */
    private void updateProfile(String userId, String email, String phone, String name) {


        MultipartBody.Part imagePart = null;

        try {

            if (imageUri != null) {

                File originalFile = UriUtils.getFile(this, imageUri);

                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), originalFile);
                // The photo goes under the form field name "photo" and keeps the file's own name,
                // so the upload carries the file name the file already has on the device.
                imagePart = MultipartBody.Part.createFormData("photo", originalFile.getName(), requestFile);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody emailBody = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody userIdBody = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody nameBody = RequestBody.create(MediaType.parse("text/plain"), name);
        RequestBody phoneBody = RequestBody.create(MediaType.parse("text/plain"), phone);
        // The push flag is always sent as the constant "1" with each profile save.
        RequestBody sendPush = RequestBody.create(MediaType.parse("text/plain"), "1");
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The same device id used by the other calls is sent here as a text part instead of a
        // plain field, to match this multipart request.
        RequestBody androidIdBody = RequestBody.create(MediaType.parse("text/plain"), androidId);

        ProfileApi profileApi = RetrofitClient.getRetrofitInstance().create(ProfileApi.class);
        Call call = profileApi.updateProfile(
                "YOUR_API_KEY",
                userIdBody,
                nameBody,
                emailBody,
                phoneBody,
                imagePart,
                sendPush,
                androidIdBody
        );

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    // On success the user data is fetched again and the app restarts at the splash
                    // screen while this activity finishes. The fetch runs asynchronously, so its
                    // callback may arrive after finish and then only stores the user.
                    if (((ResponseStatus) response.body()).getStatus().equalsIgnoreCase("success")) {
                        MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                        messageDialog.showSuccess(((ResponseStatus) response.body()).getData());

                        fetchUserData();

                        Intent intent = new Intent(ProfileActivity.this, SplashScreenActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                        messageDialog.showError(((ResponseStatus) response.body()).getData());
                    }

                } else {
                    MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                    messageDialog.showError(getString(R.string.something_went_wrong));

                }
                // Runs for every HTTP answer, success or not, so the overlay shown by the save
                // button never stays up after a response.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                messageDialog.showError(getString(R.string.something_went_wrong));
                progressLayout.setVisibility(View.GONE);

                Log.e(TAG, t.getLocalizedMessage());
            }
        });


    }


    /**
     * Clears the user keys that fetchUserData writes, sets LOGGED to false in PreferenceStore and
     * login_status to false in a separate "login_status" preferences file, then tells the server
     * about the logout. The local state is cleared even if that request fails, and its answer is
     * ignored.
     */
    public void logout() {


        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        preferenceStore.remove("USER_COLUMN_NAME");
        preferenceStore.remove("USER_COLUMN_EMAIL");
        preferenceStore.remove("USER_COLUMN_STATUS");
        preferenceStore.remove("USER_COLUMN_PROFILE_IMAGE_URL");
        preferenceStore.remove("USER_COLUMN_USER_ID");
        preferenceStore.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
        preferenceStore.putBoolean("LOGGED", false);

        // Save the login status to shared preferences
        SharedPreferences sharedPreferences = getSharedPreferences("login_status", MODE_PRIVATE);
        // This flag lives in its own preferences file, apart from PreferenceStore, so both places
        // are updated to mark the user as logged out.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("login_status", false);
        editor.apply();
        editor.commit();


        String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        HomeContentApi homeContentApi = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        // The userId field is not cleared by this method, so the request still names the user
        // whose stored data was just removed.
        Call call = homeContentApi.setlog_ot_user(
                "YOUR_API_KEY",
                userId,
                android_id
        );

        // Both callbacks are empty, so the outcome of the logout request changes nothing on the
        // device.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {


            }

            @Override
            public void onFailure(Call call, Throwable t) {


            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow enabled in onCreate finishes this screen with the same slide animation
            // as the back button.
            case android.R.id.home:

                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }


    /**
     * Both click listeners are attached each time the activity becomes visible; setOnClickListener
     * replaces the previous listener, so repeated onStart calls leave exactly one listener on each
     * view.
     */
    @Override
    protected void onStart() {
        super.onStart();

        profilePicEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImageFromGallery();
            }
        });

        deactivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeactivateDialog();
            }
        });
    }

    /**
     * Builds the deactivation dialog from layout_deactivate and shows it before its views are
     * looked up. No cancel flag is set, so back or an outside tap can also close it.
     */
    private void showDeactivateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_deactivate, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();

        EditText passwordEt = dialogView.findViewById(R.id.pass_et);
        EditText reasonEt = dialogView.findViewById(R.id.reason_et);
        Button okButton = dialogView.findViewById(R.id.ok_bt);
        Button cancelButton = dialogView.findViewById(R.id.cancel_bt);
        ImageView closeView = dialogView.findViewById(R.id.close_iv);
        ProgressBar progressBar = dialogView.findViewById(R.id.progress_bar);
        LinearLayout top_layout = dialogView.findViewById(R.id.top_layout);
        // Only the top part of the dialog layout gets the dark overlay colour; the other views
        // keep their layout colours.
        top_layout.setBackgroundColor(getResources().getColor(R.color.overlay_dark_30));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = passwordEt.getText().toString();
                String reason = reasonEt.getText().toString();

                // Password and reason are both required. Once both are given, the dialog is closed
                // only by the deactivateAccount callbacks or by the cancel and close controls.
                if (TextUtils.isEmpty(password)) {
                    new MessageDialog(ProfileActivity.this).showError("لطفا رمز عبور خود را وارد کنید.");
                } else if (TextUtils.isEmpty(reason)) {
                    new MessageDialog(ProfileActivity.this).showError("لطفا دلیل خود را بنویسید.");
                } else {
                    deactivateAccount(password, reason, dialog, progressBar);
                }

            }


        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing only closes the dialog; any deactivation request already sent still
                // runs and its callback still acts.
                dialog.dismiss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
    }


    /**
     * Shows a dialog that cannot be cancelled, so back and outside taps do nothing; only the close
     * icon or a successful save dismisses it. After an error it stays open with the typed values
     * kept.
     */
    private void showSetPasswordDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.password_entry_layout, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // The no-title feature must be requested before the dialog is shown and its content is
        // added, which is why this comes before show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();


        ProgressBar progressBar = dialogView.findViewById(R.id.progress);
        TextInputEditText oldPasswordEt = dialogView.findViewById(R.id.password);
        TextInputEditText newPasswordEt = dialogView.findViewById(R.id.passwordEt);
        TextInputEditText confirmPasswordEt = dialogView.findViewById(R.id.confirmPasswordEt);
        Button setButton = dialogView.findViewById(R.id.setButton);
        ImageView closeView = dialogView.findViewById(R.id.close);

        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                String password = newPasswordEt.getText().toString();
                String oldPassword = oldPasswordEt.getText().toString();
                String retype_password = confirmPasswordEt.getText().toString();
                // If the new password or its confirmation is empty, the click does nothing and
                // shows no message.
                if (!password.isEmpty() && !retype_password.isEmpty()) {
                    // The current password must be at least 6 characters; the empty check is
                    // already covered by the length test. For example "abc12" has length 5 and is
                    // rejected.
                    if (oldPassword.equals("") || oldPassword.length() < 6) {
                        new MessageDialog(v.getContext()).showError("لطفا رمز عبور فعلی خود را وارد کنید.");
                        return;
                    }

                    // The new and confirmed passwords must match exactly, including case, before
                    // the length rule is checked.
                    if (password.equals(retype_password)) {
                        // Length greater than 7 means at least 8 characters: "abcdefgh" passes and
                        // "abcdefg" gets the length error.
                        if (password.length() > 7) {
                            // The button is swapped for the progress bar so a second tap cannot
                            // send another request while one is running; every callback path swaps
                            // them back.
                            setButton.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            SetPasswordApi setPasswordApi = RetrofitClient.getRetrofitInstance().create(SetPasswordApi.class);
                            Call call = setPasswordApi.setPassword("YOUR_API_KEY", userId, password, oldPassword, androidId);
                            call.enqueue(new Callback() {
                                @Override
                                public void onResponse(Call call, Response response) {
                                    if (response.code() == 200) {
                                        if (response.body() != null) {
                                            if (((ResponseStatus) response.body()).getStatus().equalsIgnoreCase("success")) {

                                                //show success message
                                                MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                                                messageDialog.showSuccess("رمز عبور با موفقیت ذخیره شد.");
                                                // The user data is fetched again so the stored user
                                                // and the views reflect the server after the change;
                                                // the fields are then cleared.
                                                fetchUserData();
                                                dialog.dismiss();
                                                oldPasswordEt.setText("");
                                                newPasswordEt.setText("");
                                                confirmPasswordEt.setText("");


                                            } else {
                                                MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                                                messageDialog.showError(((ResponseStatus) response.body()).getData());
                                            }
                                        } else {

                                            MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                                            messageDialog.showError(getString(R.string.something_went_text));

                                        }
                                    } else {
                                        MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                                        messageDialog.showError(getString(R.string.something_went_text));
                                    }
                                    // The button comes back whatever the outcome, so after an
                                    // error the user can correct the fields and try again.
                                    setButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onFailure(Call call, Throwable t) {

                                    MessageDialog messageDialog = new MessageDialog(ProfileActivity.this);
                                    messageDialog.showError(getString(R.string.something_went_text));
                                    setButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            new MessageDialog(ProfileActivity.this).showError("رمز عبور باید حداقل هشت کاراکتر باشد.");
                        }

                    } else {
                        new MessageDialog(v.getContext()).showError("رمز ها یکسان نیستند.");
                    }
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon is the only way to leave this dialog without a successful save,
                // because it cannot be cancelled.
                dialog.dismiss();
            }
        });


    }
}
