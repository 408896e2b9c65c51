package com.albelix.utils;

import com.albelix.accounts.SLLogoutUserApi;
import com.albelix.api.MFResponseError;
import com.albelix.aws.SLApiClient;
import com.albelix.modal.AppUser;

/**
 * Logs out the stored user of one provider. The SL ("mf") account is logged out on the server
 * first and removed only when that succeeds; other providers are removed locally at once.
 */
public class LogoutManager {

    /**
     * The listener may be null throughout; every call is guarded.
     */
    public interface Listener {
        /**
         * Heard at once for a local logout, after the server's answer for the SL account.
         */
        void onLogoutCompletionHandler(Boolean status, MFResponseError error);
    }

    public static void logout(final String providerId, final Listener listener) {
        AppUser user = AppUser.getUserByProviderId(providerId);
        // An unknown provider or a non-"mf" user is removed locally and reported on the calling
        // thread, with no request.
        if (user == null || !"mf".equals(user.getProviderType())) {
            AppUser.removeUserByProvider(providerId);
            if (listener != null) {
                listener.onLogoutCompletionHandler(true, null);
            }
            return;
        }
        new SLLogoutUserApi(new SLApiClient.ResultListener() {
            @Override
            public void onSuccessResponse(SLApiClient client, Object result) {
                // Removed only after the server confirms, so a failed call leaves the user stored.
                AppUser.removeUserByProvider(providerId);
                if (listener != null) {
                    listener.onLogoutCompletionHandler(true, null);
                }
            }

            @Override
            public void onErrorResponse(SLApiClient client, MFResponseError error) {
                if (listener != null) {
                    // Status false with the error; the stored user is kept.
                    listener.onLogoutCompletionHandler(false, error);
                }
            }
        }).fire();
    }
}
