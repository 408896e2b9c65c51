// Stand-in for Realm (io.realm): base class of stored objects; Realm's native core does not run on the JVM.
package io.realm;

import java.util.List;

public abstract class RealmObject {

    /** Removes this very object from the store. */
    public void deleteFromRealm() {
        synchronized (Realm.store) {
            List<RealmObject> objects = Realm.store.get(getClass());
            if (objects != null) {
                for (int i = 0; i < objects.size(); i++) {
                    if (objects.get(i) == this) {
                        objects.remove(i);
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
    }
}
