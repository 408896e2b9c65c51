package com.albelix.trainer.model;

import com.albelix.modal.AppUser;
import com.albelix.myfitapplib.App;

import io.realm.Realm;

/**
 * The staff login kept on this device; there is at most one.
 */
public class Trainer extends AppUser {

    public Trainer() {
        // Every Trainer is made with provider type and id "staff", including ones Realm creates.
        setProviderType("staff");
        setProviderId("staff");
    }

    public static Trainer getFromLocalStore() {
        // Realm's findFirst returns null when no trainer is stored.
        return App.getRealmInstance().where(Trainer.class).findFirst();
    }

    /** The stored trainer as an account row. */
    public static AppUser getTrainerFromLocalStore() {
        return getFromLocalStore();
    }

    public static void remove() {
        // Deletes every stored trainer in one transaction, so none is left even if there were
        // several.
        App.getRealmInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (Trainer trainer : realm.where(Trainer.class).findAll()) {
                    trainer.deleteFromRealm();
                }
            }
        });
    }

    public String getUsername() {
        return getUserName();
    }
}
