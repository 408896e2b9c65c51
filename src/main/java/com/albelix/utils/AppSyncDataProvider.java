/*
 * Pushes this device's installation record, and the signed-in member's list of installations, to
 * an AppSync GraphQL backend. Entry points check Config for an installation id and then call
 * updateAppInstallation, which builds a full snapshot through getAppInstallationInput and sends it
 * as a mutation. A mutation that succeeds chains into creatOrUpdateUser and updateUser. updateUser
 * reads the member's identity from the network, merges this installation into its list and passes
 * the result to updateUserIdentity. Every request is asynchronous, and results reach an optional
 * AppInstallationCallback; an error-free reply to either mutation clears Config's need-to-update
 * flag.
 */
package com.albelix.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.amazonaws.amplify.generated.graphql.GetUserIdentityQuery;
import com.amazonaws.amplify.generated.graphql.UpdateAppInstallationMutation;
import com.amazonaws.amplify.generated.graphql.UpdateUserIdentityMutation;
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient;
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers;
import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.albelix.config.Club;
import com.albelix.config.Config;
import com.albelix.modal.AppUser;
import com.albelix.myfitapplib.App;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

import type.AppInstallationShortInput;
import type.AppVersionInput;
import type.ClubShortInput;
import type.UpdateAppInstallationInput;
import type.UserIdentityInput;

public class AppSyncDataProvider {
    /**
     * Shared instance, created lazily by getInstance and reset to null by clear; it holds no state
     * of its own, so a fresh instance behaves the same.
     */
    public static AppSyncDataProvider _appSyncDataProvider;

    public static AppSyncDataProvider getInstance(){
        if(_appSyncDataProvider == null){
            _appSyncDataProvider = new AppSyncDataProvider();
        }
        return _appSyncDataProvider;
    }

    /**
     * This instance stores no client; each call asks AppSyncClientFactory for one, using the
     * application context.
     */
    public AWSAppSyncClient getAWSAppSyncClient(){
        return AppSyncClientFactory.getInstance(App.instance());
    }

    public void clear(){
        _appSyncDataProvider = null;
    }

    /**
     * Does nothing until Config holds an installation id; once it does, it sends the snapshot with
     * no callback and with the push state read from NotificationUtils.
     */
    public static void addOrUpdateAppInstallation(){
        String appInstallationId = Config.getSLAppInstallationId();
        if(appInstallationId != null){
            updateAppInstallation(null);
        }
    }

    /**
     * Runs only while Config's update flag is set and an id exists. The two requests are enqueued
     * independently, and a successful installation mutation with data and a current user calls
     * updateUser again, so the member update can be sent twice.
     */
    public static void updateAppInstallationIfNeeded(){
        if(Config.needToUpdateAppInstallation() && Config.getSLAppInstallationId() != null){
            updateAppInstallation(null);
            updateUser(null);
        }
    }

    /**
     * Sends the same pair of requests as updateAppInstallationIfNeeded but ignores Config's update
     * flag.
     */
    public static void updateAppInstallationAndUser(){
        if(Config.getSLAppInstallationId() != null){
            updateAppInstallation(null);
            updateUser(null);
        }
    }

    /**
     * Sends the full installation snapshot. A response with errors or a network failure reports
     * Error to the callback.
     */
    public static void updateAppInstallation(final AppInstallationCallback callback, Boolean pushActive){
        // The input is built here on the calling thread, so version, clubs, login state and
        // lastUsed reflect the moment of the call, not of the response.
        AWSAppSyncClient awsAppSyncClient = AppSyncDataProvider.getInstance().getAWSAppSyncClient();
        awsAppSyncClient.mutate(UpdateAppInstallationMutation.builder().input(getAppInstallationInput(pushActive)).build())
                .enqueue(new GraphQLCall.Callback<UpdateAppInstallationMutation.Data>() {
                    @Override
                    public void onResponse(@Nonnull Response<UpdateAppInstallationMutation.Data> response) {
                        if(response.hasErrors() ){
                            if(callback != null){
                                callback.result(new AppSyncResponse(AppSyncResponseStatus.Error), null);
                            }
                        }else{
                            // When data comes back, the callback passes on to creatOrUpdateUser,
                            // so the caller's result comes from the member update; with no current
                            // user that step makes no request and the callback receives nothing.
                            if(response.data() != null){
                                creatOrUpdateUser(callback);
                            }else{
                                if(callback != null){
                                    callback.result(new AppSyncResponse(AppSyncResponseStatus.Success), null);
                                }
                            }

                            // Runs for any error-free response, with or without data, so
                            // updateAppInstallationIfNeeded stops sending after one clean reply.
                            Config.updateNeedToUpdateAppInstallation(false);
                        }
                    }

                    @Override
                    public void onFailure(@Nonnull ApolloException e) {
                        if(callback != null){
                            callback.result(new AppSyncResponse(AppSyncResponseStatus.Error), null);
                        }
                    }
                });
    }

    /**
     * Takes the push flag from the current notification setting.
     */
    public static void updateAppInstallation(AppInstallationCallback callback){
        updateAppInstallation(callback, NotificationUtils.isNotificationEnabled());
    }

    public static UpdateAppInstallationInput getAppInstallationInput(boolean pushActive){
        // Defaults used when the package lookup fails, so the server always receives a version and
        // a build value.
        String versionCode = "-1";
        String versionName = "-1";
        try {
            PackageInfo pInfo = App.instance().getPackageManager().getPackageInfo(App.instance().getPackageName(), PackageManager.GET_ACTIVITIES);
            versionCode = String.valueOf(pInfo.versionCode);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        // versionName goes to version and versionCode is passed to build; for versionCode 42 and
        // name "3.1" the input carries version "3.1" and build "42".
        AppVersionInput appVersionInput = AppVersionInput.builder().version(versionName).build(versionCode).build();
        int defaultClubId = Config.getInstance().getDefaultClubId();
        ClubShortInput currentClubShortInput = null;

        // A default club id of 0 means none is set, and currentClub is then sent as null.
        if(defaultClubId != 0){
            currentClubShortInput = ClubShortInput.builder().id(String.valueOf(defaultClubId)).build();
        }

        // Every locally stored club is listed by id, whichever one is current; an empty store
        // yields an empty list.
        List<Club> clubs = Club.getAll();
        List<ClubShortInput> clubShortInputs = new ArrayList<ClubShortInput>();
        for(Club c : clubs){
            ClubShortInput  input = ClubShortInput.builder().id(String.valueOf(c.getId())).build();
            clubShortInputs.add(input);
        }
        AppUser currentUser = Config.getInstance().getCurrentUser();
        String currentIdentity = null;
        if(currentUser != null){
            currentIdentity = currentUser.getMemberId();
        }

        Club activeClub = Config.getInstance().getActiveClub();
        // The installation counts as logged in only when there is an active club with an account
        // id and at least one external user account is stored for that account id.
        boolean isLoggedIn = true;
        if(activeClub == null || activeClub.getAccountId() == null || activeClub.getAccountId().length() < 0 ){
            isLoggedIn = false;
        }else{
            List<AppUser> externalAccounts = AppUser.getAllExternalUsersAccounts(activeClub.getAccountId());
            if(externalAccounts.size()<=0)
                isLoggedIn = false;
        }

        // The id comes from Config unchecked, because callers gate on it being non-null.
        // Integer.parseInt throws NumberFormatException when the app id is not a plain integer,
        // and that exception reaches the caller before any request is queued.
        return UpdateAppInstallationInput.builder()
                .id(Config.getSLAppInstallationId())
                .build(versionCode)
                .deviceName(Build.DEVICE)
                .deviceModel(Build.MODEL)
                .os("Android")
                .osVersion(Build.VERSION.RELEASE)
                .appId(Integer.parseInt(Config.getAppId()))
                .appVersion(appVersionInput)
                .clubs(clubShortInputs)
                .currentClub(currentClubShortInput)
                .pushEnabled(pushActive)
                .endPointArn(Config.getInstance().getEndPointArnForSNS())
                .currentIdentity(currentIdentity)
                .lastUsed(DateUtils.getISO8601StringFromDateWithMilliSec(new Date()))
                .isLoggedIn(isLoggedIn)
                .locale(Locale.getDefault().toString())
                .build();
    }
    /**
     * Guards updateUser on a current user; updateUser checks it again along with the installation
     * id.
     */
    public static void creatOrUpdateUser(AppInstallationCallback callback){
        Config config = Config.getInstance();
        AppUser slUser = config.getCurrentUser();
        if(slUser != null) {
            updateUser(callback);
        }
    }

    /**
     * Needs a non-empty installation id and a current user; if either is missing, no request is
     * made and the callback is never called.
     */
    public static void updateUser(AppInstallationCallback callback) {
        AWSAppSyncClient awsAppSyncClient = AppSyncDataProvider.getInstance().getAWSAppSyncClient();
        final String appInstallationId = Config.getSLAppInstallationId();
        AppUser currentUser = Config.getInstance().getCurrentUser();
        if(appInstallationId != null && appInstallationId.length() > 0 && currentUser != null){
            final String memberID = currentUser.getMemberId();
            // NETWORK_ONLY skips the AppSync cache, so the merge below starts from the server's
            // current installation list.
            awsAppSyncClient.query(GetUserIdentityQuery.builder().id(memberID ).build())
                    .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                    .enqueue(new GraphQLCall.Callback<GetUserIdentityQuery.Data>() {
                        @Override
                        public void onResponse(@Nonnull Response<GetUserIdentityQuery.Data> response) {
                            if(response.hasErrors() ){
                                if(callback != null){
                                    callback.result(new AppSyncResponse(AppSyncResponseStatus.Error), null);
                                }
                            }else{
                                GetUserIdentityQuery.GetUserIdentity userIdentity = response.data().getUserIdentity();

                                boolean appInstallationIdFound = false;
                                List<AppInstallationShortInput> appInstallationInputs = new ArrayList<AppInstallationShortInput>();

                                // Each server entry is kept in order, and the one matching this
                                // installation is rebuilt with the current SNS endpoint and
                                // Build.DEVICE. Example: a server list of [A, B] with local id B
                                // gives [A, B'], and with local id C gives [A, B, C]. A null
                                // identity or list leaves only this installation.
                                if(userIdentity != null){
                                    // check appInstallationId is already exists in user object
                                    List<GetUserIdentityQuery.AppInstallation> serverInstallations = userIdentity.appInstallations();
                                    if(serverInstallations != null){
                                        for(GetUserIdentityQuery.AppInstallation serverInstallation : serverInstallations){
                                            AppInstallationShortInput installationInput = null;
                                            if(serverInstallation.appInstallationId().equals(appInstallationId)){
                                                installationInput = AppInstallationShortInput.builder()
                                                        .appInstallationId(appInstallationId)
                                                        .activePushARN(Config.getInstance().getEndPointArnForSNS())
                                                        .deviceName(Build.DEVICE)
                                                        .build();
                                                appInstallationIdFound = true;
                                            }else{
                                                installationInput = AppInstallationShortInput.builder()
                                                        .appInstallationId(serverInstallation.appInstallationId())
                                                        .activePushARN(serverInstallation.activePushARN())
                                                        .deviceName(serverInstallation.deviceName())
                                                        .build();
                                            }
                                            appInstallationInputs.add(installationInput);
                                        }
                                    }
                                }

                                if(!appInstallationIdFound){
                                    // add appinstallationId to user's object
                                    AppInstallationShortInput installationInput = AppInstallationShortInput.builder()
                                            .appInstallationId(appInstallationId)
                                            .activePushARN(Config.getInstance().getEndPointArnForSNS())
                                            .deviceName(Build.DEVICE)
                                            .build();
                                    appInstallationInputs.add(installationInput);
                                }

                                UserIdentityInput userIdentityInput = UserIdentityInput.builder()
                                        .id(memberID)
                                        .appInstallations(appInstallationInputs)
                                        .build();

                                // The callback is passed along, so the caller's final result comes
                                // from the identity mutation.
                                updateUserIdentity(userIdentityInput, callback);
                            }
                        }

                        @Override
                        public void onFailure(@Nonnull ApolloException e) {
                            if(callback != null){
                                callback.result(new AppSyncResponse(AppSyncResponseStatus.Error), null);
                            }
                        }
                    });
        }
    }

    /**
     * Like the steps before it, this one reports Error on errors or failure. A response with no
     * data and no errors reaches no callback at all.
     */
    public static void updateUserIdentity(UserIdentityInput userIdentityInput, final AppInstallationCallback callback){
        AWSAppSyncClient awsAppSyncClient = AppSyncDataProvider.getInstance().getAWSAppSyncClient();

        awsAppSyncClient.mutate(UpdateUserIdentityMutation.builder().input(userIdentityInput).build())
                .enqueue(new GraphQLCall.Callback<UpdateUserIdentityMutation.Data>() {
                    @Override
                    public void onResponse(@Nonnull Response<UpdateUserIdentityMutation.Data> response) {
                        if(response.hasErrors()) {
                            if (callback != null) {
                                callback.result(new AppSyncResponse(AppSyncResponseStatus.Error), null);
                            }
                        }else{
                            if(response.data() != null){
                                if (callback != null) {
                                    callback.result(new AppSyncResponse(AppSyncResponseStatus.Success), null);
                                }
                            }

                            // As with the installation mutation, the flag is cleared on any
                            // error-free response.
                            Config.updateNeedToUpdateAppInstallation(false);
                        }

                    }

                    @Override
                    public void onFailure(@Nonnull ApolloException e) {
                        if (callback != null) {
                            callback.result(new AppSyncResponse(AppSyncResponseStatus.Error), null);
                        }
                    }
                });
    }
}
