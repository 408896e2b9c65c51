/*
 * Keeps signed-in accounts as Realm rows keyed by provider id, with the member, name, login and
 * profile data each provider supplies. save writes this object as a whole row, replacing any row
 * with the same providerId, and removeUserByProvider deletes one; both then call Config's
 * clearUser. The lookups read from App's default Realm and return managed rows, or null when none
 * match. getAllExternalUsersAccounts filters an account's rows in memory.
 */
package com.albelix.modal;

import com.albelix.config.Config;
import com.albelix.membership.model.Membercard;
import com.albelix.myfitapplib.App;

import java.util.ArrayList;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The stored account of one provider: one user per provider id.
 */
public class AppUser extends RealmObject {
    /**
     * Realm keeps one row per providerId, which is what lets save replace a row rather than add
     * one.
     */
    @PrimaryKey
    private String providerId;
    /**
     * Compared with "staff" by getAllExternalUsersAccounts and queried by
     * ApiUser.getUserByProvider.
     */
    private String providerType;
    /**
     * Groups the rows that getAllExternalUsersAccounts returns together.
     */
    private String accountId;
    private String memberId;
    private String mfUserId;
    private String firstName;
    private String lastName;
    private String email;
    private String userName;
    private String password;
    private String token;
    private String metaData;

    /** Stores this user in place of any stored user with the same provider id. */
    public void save() {
        Realm realm = App.getRealmInstance();
        realm.beginTransaction();
        // Copies every field of this object, so fields left null here overwrite the values stored
        // for the same providerId.
        realm.copyToRealmOrUpdate(this);
        realm.commitTransaction();
        realm.close();
        Config.getInstance().clearUser();
    }

    public static AppUser getUserByProviderId(String providerId) {
        // findFirst gives null when no row has this providerId.
        return App.getRealmInstance().where(AppUser.class).equalTo("providerId", providerId).findFirst();
    }

    public static void removeUserByProvider(final String providerId) {
        // executeTransaction commits the block, or cancels it if the block throws; a providerId
        // with no row changes nothing, but clearUser still runs.
        App.getRealmInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                AppUser user = realm.where(AppUser.class).equalTo("providerId", providerId).findFirst();
                if (user != null) {
                    user.deleteFromRealm();
                }
            }
        });
        Config.getInstance().clearUser();
    }

    /** The stored users of this account; trainers are not among them. */
    public static ArrayList<AppUser> getAllExternalUsersAccounts(String accountId) {
        ArrayList<AppUser> users = new ArrayList<>();
        // Filtered in Java rather than in the query, and only the exact text "staff" is excluded,
        // so a row with a null providerType is kept. Example: rows typed "bl", "staff" and null
        // give a list of two.
        for (AppUser user : App.getRealmInstance().where(AppUser.class).equalTo("accountId", accountId).findAll()) {
            if (!"staff".equals(user.getProviderType())) {
                users.add(user);
            }
        }
        return users;
    }

    public Membercard getMemberCard() {
        // A new Membercard built from this user on each call.
        return new Membercard(this);
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderType() {
        return providerType;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMfUserId(String mfUserId) {
        this.mfUserId = mfUserId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    /** Kept for logins checked again later, such as a trainer's. */
    public void setPassword(String password) {
        this.password = password;
    }

    /** For "legend" users, a JWT whose payload holds "MemberNumber". */
    public String getToken() {
        return token;
    }

    /** The partner profile JSON text, merged in by MFPartnerProfileRequest. */
    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }
}
