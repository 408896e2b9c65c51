package com.albelix;

import com.albelix.backend.BackendServer;
import com.albelix.myfitapplib.App;

/**
 * The app with its servers up before it starts, as on a device: the backend stand-in is started
 * and both hosts point at it before App.onCreate registers the installation.
 */
public class BackendApp extends App {
    public static BackendServer server;

    @Override
    public void onCreate() {
        // Must run before super.onCreate so the installation registered at startup already goes to
        // the test backend and not to a real host.
        server = TestBackend.start(this);
        super.onCreate();
    }
}
