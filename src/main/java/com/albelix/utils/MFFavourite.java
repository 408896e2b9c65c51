package com.albelix.utils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A saved favourite. Type 2 is a schedule filter: name is the class title, meta1 its site's name
 * and meta2 the filters JSON that opens the schedule with it.
 */
public class MFFavourite extends RealmObject {

    /**
     * Ids must be unique; Realm rejects or replaces a second object with the same id, depending on
     * how it is copied in.
     */
    @PrimaryKey
    private String id;
    private int type;
    private String name;
    private String meta1;
    private String meta2;

    /**
     * Realm needs a public no-argument constructor to build the objects it reads back.
     */
    public MFFavourite() {
    }

    public MFFavourite(String id, int type, String name, String meta1, String meta2) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.meta1 = meta1;
        this.meta2 = meta2;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMeta1() {
        return meta1;
    }

    public String getMeta2() {
        return meta2;
    }
}
