/*
 * Shows a membership card from the locally stored user for this module's provider, then refreshes
 * it from the server after a licence check. onCreate renders the cached card through loadRealmData
 * and then calls callLicenceCheckApi. A granted licence runs loadDataFromServer, whose
 * MFPartnerProfileRequest updates the stored user before loadRealmData redraws the views. When a
 * response carries a non-zero updateApiFrequency, the refresh repeats on that period. While the
 * screen is visible it is driven to full brightness, and the captured system brightness is written
 * back on pause and destroy.
 */
package com.albelix.membership;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.config.Config;
import com.albelix.freeems.R;
import com.albelix.membership.model.Membercard;
import com.albelix.modal.AppUser;
import com.albelix.module.MembershipCardModule;
import com.albelix.splash.DeepLinkInfo;
import com.albelix.utils.ActionBarUtils;
import com.albelix.utils.BaseActivity;
import com.albelix.utils.FlashMessage;
import com.albelix.utils.KinesisEventLog;
import com.albelix.utils.LicenceCheckManager;
import com.albelix.utils.LicenceResponse;
import com.albelix.utils.LogoutManager;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MFMembershipActivity extends BaseActivity {

    FlashMessage flashMessage;
    RelativeLayout membershipFrame;

    /**
     * Runs the 100 ms deferred redraw after a successful response; onDestroy discards its pending
     * runnables.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the pending periodic refresh; onDestroy discards it so a queued poll does not fire
     * after the screen closes.
     */
    private Handler freqHandler = new Handler();

    private AppUser user;

    /**
     * Set while a profile request is in flight so a poll and a retry can't overlap; the success
     * and error paths both reset it on the UI thread.
     */
    Boolean isLoading = false;
    /**
     * System brightness captured on the first brightness change; 0 means nothing has been captured
     * yet, and setBrightness ignores a request of 0.
     */
    int brightness = 0;
    int width;
    /**
     * Limits the write-settings dialog to one showing per activity instance, although each
     * brightness change without permission still returns early.
     */
    Boolean permissionShown = false;
    Timer freqTimer;
    /**
     * Poll period in seconds taken from a successful response; 0 disables polling.
     */
    long updateApiFrequency = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mf_membership_activity);
        flashMessage = findViewById(R.id.flash_message);
        membershipFrame = findViewById(R.id.legend_membership_frame);
        ActionBarUtils.setActionBar(this, true);
        getActiveActionBar().setTitle(getModule().getName());
        updateActionBar();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        // Cached data is drawn first so a card can appear before the licence check and network
        // round trip complete.
        loadRealmData();
        callLicenceCheckApi();
    }

    /**
     * Fills the card views from the stored user. With no user or no member card nothing is
     * touched, so the views keep whatever they showed before. Runs once on create and again after
     * each successful refresh.
     */
    private void loadRealmData() {
        hideProgressWheel(true);
        flashMessage.hide(true);
        // Raises the card frame above its siblings so the card, not a stale flash message, is on
        // top.
        membershipFrame.bringToFront();
        AppUser user = getProviderUser();
        if (user != null) {
            this.user = user;
            Membercard membercard = this.user.getMemberCard();
            if (membercard != null) {
                // Module settings override the member card: a non-empty banner image or code
                // display type replaces what the card holds.
                String bannerImage = getMembershipCardModule().getBannerImage();
                if (bannerImage != null && bannerImage.length() > 0) {
                    membercard.setBannerImage(bannerImage);
                }

                String codetype = getMembershipCardModule().getCodeDisplayType();

                if (codetype != null && codetype.length() > 0) {
                    membercard.setCardReadType(codetype);
                    try {
                        // The display type must match a BarCodeType constant name exactly; any
                        // other string, such as a lowercase spelling, falls back to BARCODE39.
                        membercard.setCodetype(Membercard.BarCodeType.valueOf(codetype));
                    } catch (Exception e) {
                        membercard.setCodetype(Membercard.BarCodeType.BARCODE39);
                    }
                }
                ImageView banner = findViewById(R.id.legend_membership_banner);
                ImageView barcode = findViewById(R.id.legend_barcode);
                ImageView userImage = findViewById(R.id.user_image);
                TextView barcodeNumber = findViewById(R.id.legend_barcode_number);
                TextView userName = findViewById(R.id.legend_membership_username);
                TextView membershipNo = findViewById(R.id.legend_membership_number);
                TextView membershipType = findViewById(R.id.legend_membership_type);
                TextView membershipStatus = findViewById(R.id.legend_membership_status);
                // Each optional text field is hidden when empty rather than shown blank.
                if (membercard.fullName().isEmpty()) {
                    userName.setVisibility(View.GONE);
                } else {
                    userName.setVisibility(View.VISIBLE);
                    userName.setText(membercard.fullName());
                }
                if (membercard.memberNo().isEmpty()) {
                    membershipNo.setVisibility(View.GONE);
                } else {
                    membershipNo.setVisibility(View.VISIBLE);
                    membershipNo.setText(membercard.memberNo());
                }

                // A QR code shows no number beneath it, so the text is cleared; other code types
                // show the barcode value.
                if(membercard.getCodetype() == Membercard.BarCodeType.QRCODE){
                    barcodeNumber.setText("");
                }else{
                    barcodeNumber.setText(membercard.barcode());
                }

                if (membercard.statusText().isEmpty()) {
                    membershipStatus.setVisibility(View.GONE);
                } else {
                    membershipStatus.setVisibility(View.VISIBLE);
                    membershipStatus.setText(membercard.statusText());
                }

                if (membercard.cardName().isEmpty()) {
                    membershipType.setVisibility(View.GONE);
                } else {
                    membershipType.setVisibility(View.VISIBLE);
                    membershipType.setText(membercard.cardName());
                }


                // This local width shadows the field. QR codes get a 200sp square; linear codes
                // span the screen less 50sp at 50sp high. Example: a 1080 px screen with a 2.625
                // scale gives 50sp = 131 px, so the code is 949 by 131 px and each side margin is
                // (1080 - 949) / 2 = 65.
                int width;
                if (membercard.getCodetype() == Membercard.BarCodeType.QRCODE) {
                    width = spToPx(200, this);
                } else {
                    width = getScreenWidth() - spToPx(50, this);
                }
                int height;

                if (membercard.getCodetype() == Membercard.BarCodeType.QRCODE) {
                    height = spToPx(200, this);
                } else {
                    height = spToPx(50, this);
                }

                // Centre the code image horizontally
                int leftMargin = (getScreenWidth() - width) / 2;
                int topMargin = spToPx(10, this);
                // WRAP_CONTENT lets the bitmap's own pixel size set the view size, so the margins
                // alone position it.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(leftMargin, topMargin, leftMargin, 0);
                barcode.setLayoutParams(layoutParams);
                // A null bitmap leaves the previous image in place.
                Bitmap bar_code = membercard.barcodeBitmap(width, height);
                if (bar_code != null) {
                    barcode.setImageBitmap(bar_code);
                }

                // Glide rejects requests bound to a destroyed activity, so the load is skipped
                // once the screen is going away.
                if (!isFinishing() && !isDestroyed()) {
                    Glide
                            .with(this)
                            .asBitmap()
                            .load(membercard.bannerImgUrl())
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (banner != null) {
                                        banner.setImageBitmap(resource);
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                }

                String userImageUrl = membercard.getUserImage();

                if (userImageUrl != null && userImageUrl.length() > 0) {
                    if (!isFinishing() && !isDestroyed()) {
                        // The photo request uses the application context, so it is not tied to
                        // this activity's lifecycle; the circle drawable shows until the image
                        // arrives.
                        Glide.with(getApplicationContext())
                                .load(userImageUrl).placeholder(R.drawable.circle)
                                .apply(RequestOptions.circleCropTransform())
                                .into(userImage);
                        userImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    userImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reads the system resources' metrics, so the result is the full display width in pixels
     * regardless of this activity's window.
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Converts scale-independent pixels with the display's font scaling and truncates toward zero:
     * 10sp at a scale of 2.625 gives 26 px.
     */
    public int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Asks LicenceCheckManager whether the module may open, sending the provider ID and session
     * GUID. Runs on create, from the retry button and after a forced logout. Only
     * onGrantActionSuccess goes on to the server refresh.
     */
    public void callLicenceCheckApi() {
        JSONObject providerIdObject = new JSONObject();
        // Each put is guarded on its own, so a failure on one key still lets the other be added.
        try {
            providerIdObject.put("providerId", getMembershipCardModule().getProviderIdAsString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            providerIdObject.put("sessionId", Config.getInstance().getSessionGUID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LicenceCheckManager.getInstance().licenceCheck(this, "module.open", String.valueOf(module.getId()), providerIdObject, new LicenceCheckManager.LicenceListener() {
            @Override
            public void onGrantActionSuccess(LicenceResponse response) {
                hideProgressWheel(true);
                // The licence grant is the only path that starts the first server load.
                loadDataFromServer();
            }

            @Override
            public void onLicenceCancel() {
                // A cancelled licence closes the screen.
                finish();
            }

            @Override
            public void showUserMessage(String title, String desc) {
                showDialog(title, desc);
            }


            @Override
            public void onGrantAction(String applink) {
                DeepLinkInfo deepLinkInfo1 = new DeepLinkInfo(applink);
                deepLinkInfo1.isLicenceCheck = true;
                openAppLink(deepLinkInfo1, sourceInfo);
            }

            @Override
            public void showLoader(boolean show) {
                if (show) {
                    showProgressWheel();
                } else {
                    hideProgressWheel(true);
                }
            }

            @Override
            public void openPayWall(String appLink) {

            }
        });
    }


    /**
     * Fetches the partner profile and schedules the next poll. A call while a request is pending
     * returns at once.
     */
    private void loadDataFromServer() {
        try {
            if (isLoading) {
                return;
            }
            isLoading = true;


            // The callbacks switch to the UI thread with runOnUiThread before touching views or
            // shared fields.
            MFPartnerProfileRequest request = new MFPartnerProfileRequest(getModule().getProviderIdAsString(), Config
                    .getInstance().getDefaultClubId(), new SLApiClient.ResultListener() {
                @Override
                public void onSuccessResponse(SLApiClient client, Object result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The redraw is posted with a 100 ms delay on mHandler, whose pending
                            // runnables onDestroy discards.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // A response without a frequency keeps the previous period, so
                                    // once a non-zero value has been seen, polling is never
                                    // switched off by a later response.
                                    if (((MFPartnerProfileRequest) client).updateApiFrequency != 0L) {
                                        updateApiFrequency = ((MFPartnerProfileRequest) client).updateApiFrequency;
                                    }
                                    // The request has already written the response into the stored
                                    // user, so this redraw uses the new data.
                                    loadRealmData();
                                    hideProgressWheel(true);
                                    isLoading = false;

                                    // Every success is logged as a member-card success event with
                                    // the API call details, saved and then submitted.
                                    KinesisEventLog kinesisEventLog = getEventLogger();
                                    kinesisEventLog.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MF_MEMBER_CARD_SUCCESS.getValue());
                                    kinesisEventLog.addHeaderParam("sourceId", null);
                                    kinesisEventLog.setSLApiDetails(client, true);
                                    kinesisEventLog.save();
                                    kinesisEventLog.submit();


                                    // Poll again after updateApiFrequency seconds, unless the
                                    // screen has been closed meanwhile
                                    if (updateApiFrequency != 0L && !isDestroyed()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Example: a frequency of 30 schedules the next
                                                // request after 30000 ms.
                                                freqHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadDataFromServer();
                                                    }
                                                }, updateApiFrequency * 1000);
                                            }
                                        });
                                    }
                                }
                            }, 100);
                        }
                    });
                }

                @Override
                public void onErrorResponse(SLApiClient client, MFResponseError error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressWheel(true);
                            // Code 1013 with a stored user forces logout, which removes the user
                            // and restarts the licence check.
                            if (error.getCode() == 1013 && getProviderUser() != null) {
                                forceLogout();
                            } else {
                                AppUser user = getProviderUser();
                                // The error banner is shown when no user or no profile metadata
                                // is cached. With cached data the card stays visible and polling
                                // carries on.
                                if (user == null || user.getMetaData() == null) {
                                    flashMessage.setTitleText(error.getTitle());
                                    flashMessage.setSubTitleText(error.getDescription());
                                    flashMessage.hideButton();

                                    // Code 1008 shows the message without a retry button; other
                                    // codes get a retry that restarts from the licence check.
                                    if (error.getCode() != 1008) {
                                        flashMessage.setReTryButtonText(getString(R.string.re_try));
                                        flashMessage.showButtonIcon();
                                        flashMessage.setOnButtonClickListener(new FlashMessage.OnClickRefreshListener() {
                                            @Override
                                            public void onClicked(FlashMessage flashMessage) {
                                                try {
                                                    MFMembershipActivity.this.flashMessage.hide(true);
                                                    callLicenceCheckApi();
                                                } catch (Exception e) {

                                                }
                                                MFMembershipActivity.this.flashMessage.hide(true);
                                            }
                                        });
                                    }
                                    flashMessage.present();
                                } else {
                                    if (updateApiFrequency != 0L && !isDestroyed()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                freqHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadDataFromServer();
                                                    }
                                                }, updateApiFrequency * 1000);
                                            }
                                        });
                                    }
                                }
                            }

                            // Cleared on every error, including the forced-logout path, so the
                            // licence check that path triggers can start a new request.
                            isLoading = false;

                            // Failures are logged with the error, as a member-card failure event.
                            KinesisEventLog kinesisEventLog = getEventLogger();
                            kinesisEventLog.setApiError(error);
                            kinesisEventLog.addHeaderParam("eventType", KinesisEventLog.ServerLogEventType.MF_MEMBER_CARD_FAILURE.getValue());
                            kinesisEventLog.addHeaderParam("sourceId", null);
                            kinesisEventLog.setSLApiDetails(client, false);
                            kinesisEventLog.save();
                            kinesisEventLog.submit();
                        }
                    });
                }
            });
            // The stored user's name and password are sent only when a user exists; providerId and
            // clubId are sent in every case.
            AppUser user = getProviderUser();
            if (user != null) {
                request.addBodyParam("username", user.getUserName());
                request.addBodyParam("password", user.getPassword());
            }

            request.addBodyParam("providerId", getModule().getProviderIdAsString());
            request.addBodyParam("clubId", String.valueOf(Config.getInstance().getDefaultClubId()));
            request.fire();
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Prompts the user to log in; the button runs forceLogout, which clears the stored user and
     * reruns the licence check. Exceptions while building the message are swallowed.
     */
    public void showLoginFlashMessage() {
        try {
            flashMessage.setTitleText(getString(R.string.legend_membership_card_login_info));
            flashMessage.setButtonText(getString(R.string.legend_membership_card_login));
            flashMessage.setOnButtonClickListener(new FlashMessage.OnClickRefreshListener() {
                @Override
                public void onClicked(FlashMessage flashMessage) {
                    try {
                        forceLogout();
                    } catch (Exception ignored) {
                    }
                }
            });
            flashMessage.hideButtonIcon();
            flashMessage.present();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes back the captured system brightness; while the activity is finishing,
        // setBrightness accepts only this value.
        setBrightness(brightness);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drives the screen to full brightness each time it becomes visible; the first successful
        // call captures the original value.
        setBrightness(255);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onResume follows a restart and repeats the same call.
        setBrightness(255);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores brightness, then drops pending redraws and polls from both handlers.
        setBrightness(brightness);
        mHandler.removeCallbacksAndMessages(null);
        freqHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets system and window brightness on a 0–255 scale, where 255 becomes a window value of 1.0.
     * A request of 0 is ignored, so restoring before the original was captured does nothing. While
     * the activity is finishing only the captured brightness is restored.
     */
    public void setBrightness(int brightness) {
        // Example: with 120 captured, a request for 255 is dropped while finishing, but a request
        // for 120 still goes through.
        if (isFinishing() && brightness != this.brightness) {
            return;
        }
        // Without permission nothing changes, and this check may show the settings dialog.
        if (!checkSystemWritePermission()) {
            return;
        }
        if (brightness == 0) {
            return;
        }
        try {
            // Remember the original system brightness so it can be restored later
            if (this.brightness == 0) {
                this.brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            }
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
            // The value is read back so the window follows what the system actually stored: 255
            // gives 1.0 and 128 gives about 0.5.
            int outputVal = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = outputVal / 255.0f;
            getWindow().setAttributes(lp);

        } catch (Exception e) {
        }
    }


    /**
     * Below Android M writing system settings needs no runtime grant, so the result is true. From
     * M on it depends on Settings.System.canWrite, and a missing grant leads to the explanatory
     * dialog.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                retVal = true;
            } else {
                openAndroidPermissionsMenu();
                retVal = false;
            }
        }
        return retVal;
    }

    private void openAndroidPermissionsMenu() {
        // OK opens the write-settings screen for this package; cancel just dismisses the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionShown) {
            permissionShown = true;
            new AlertDialog.Builder(this)
                    .setMessage(R.string.Legend_membershipcard_brightness_message)
                    .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getApplication().getPackageName()));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.legend_cancel_title_with_no_implication, null)
                    .show();
        }
    }

    private boolean hasCredential() {
        return true;
    }


    /**
     * Logs out the provider of the user field, which loadRealmData sets. On completion, whatever
     * the result, the stored user is removed and the licence check runs again.
     */
    private void forceLogout() {
        LogoutManager.logout(user.getProviderId(), new LogoutManager.Listener() {
            @Override
            public void onLogoutCompletionHandler(Boolean wasSuccessful, MFResponseError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUser.removeUserByProvider(getModule().getProviderIdAsString());
                        callLicenceCheckApi();
                    }
                });
            }
        });
    }

    /**
     * Looks up the stored user by the module's provider ID on every call, so the result reflects
     * removals done by forceLogout.
     */
    private AppUser getProviderUser() {

        return AppUser.getUserByProviderId(getMembershipCardModule().getProviderIdAsString());
    }

    /**
     * The module must be a MembershipCardModule; any other module type makes this cast throw
     * ClassCastException.
     */
    protected MembershipCardModule getMembershipCardModule() {
        return (MembershipCardModule) getModule();
    }
}
