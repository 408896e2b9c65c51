// Stand-in for Realm (io.realm): query results, a snapshot list of stored objects; Realm's native core does not run on the JVM.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
}
