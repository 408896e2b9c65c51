package com.albelix.utils;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.albelix.config.Config;
import com.albelix.freeems.R;
import com.albelix.gsActivity.views.MFProgressWheel;
import com.albelix.module.Module;
import com.albelix.splash.DeepLinkInfo;

import org.parceler.Parcels;

import java.util.ArrayList;

/**
 * Base of the app's screens: the module passed under "Module_PARCEL_KEY", the action bar, a
 * progress wheel over the content, dialogs, event logging and opening app links.
 */
public class BaseActivity extends AppCompatActivity {

    protected Module module;
    /** Where this screen was opened from; passed along when it opens a link. */
    protected Object sourceInfo;
    private ServerLogRequest.EventType logEventType;
    private MFProgressWheel progressWheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, when the intent is available. It caches the module for
        // subclasses that read the field.
        module = getModule();
        if (logEventType != null) {
            // Only logs when a subclass called setLogEventType before this onCreate ran.
            logModuleOpen();
        }
    }

    /**
     * Set before super.onCreate to have onCreate log this open with the given type.
     */
    public void setLogEventType(ServerLogRequest.EventType logEventType) {
        this.logEventType = logEventType;
    }

    /**
     * Sends the open to the legacy event log; its answer is not used.
     */
    private void logModuleOpen() {
        GSEventLog eventLog = new GSEventLog(null);
        eventLog.addParam("appid", Config.getAppId());
        eventLog.addParam("event", logEventType.getValue());
        if (module != null) {
            // moduleId is sent as text. Without a module, only appid and event are sent.
            eventLog.addParam("moduleId", String.valueOf(module.getId()));
            eventLog.addParam("moduleName", module.getName());
        }
        eventLog.fire();
    }

    /**
     * The module from the intent, or null when none was passed.
     */
    public Module getModule() {
        // The module is cached once found. While no extra was passed, every call checks the intent
        // again.
        if (module == null && getIntent() != null && getIntent().hasExtra("Module_PARCEL_KEY")) {
            module = Parcels.unwrap(getIntent().getParcelableExtra("Module_PARCEL_KEY"));
        }
        return module;
    }

    public ActionBar getActiveActionBar() {
        return getSupportActionBar();
    }

    /**
     * Colours the action bar with the club's theme colour.
     */
    public void updateActionBar() {
        ActionBar actionBar = getActiveActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(MFStyle.getInstance().getThemeColor()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This is the up button that ActionBarUtils.setActionBar turns on.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the wheel centred over the content; a wheel already shown is moved, not doubled.
     */
    public void showProgressWheel() {
        if (progressWheel == null) {
            progressWheel = new MFProgressWheel(this);
        }
        ViewGroup parent = (ViewGroup) progressWheel.getParent();
        if (parent != null) {
            // A View can have only one parent; addView would throw IllegalStateException if the
            // wheel were still attached.
            parent.removeView(progressWheel);
        }
        ViewGroup content = findViewById(android.R.id.content);
        // Added last, so it draws above everything else in the content.
        content.addView(progressWheel);
    }

    /**
     * The wheel is removed at once; the animated flag is not used.
     */
    public void hideProgressWheel(boolean animated) {
        if (progressWheel != null && progressWheel.getParent() != null) {
            ((ViewGroup) progressWheel.getParent()).removeView(progressWheel);
        }
    }

    /**
     * A message with an OK button that only dismisses.
     */
    public void showDialog(String title, String msg) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.OK, null)
                .show();
    }

    /**
     * Starts the screens that UniversalLinkRouter gives for the link. The routed screens take no
     * source, so sourceInfo is not passed on.
     */
    public void openAppLink(DeepLinkInfo deepLinkInfo, Object sourceInfo) {
        if (deepLinkInfo == null || deepLinkInfo.getApplink() == null) {
            return;
        }
        // A null list from the router starts nothing.
        ArrayList<Intent> intents = UniversalLinkRouter.getActivities(this, deepLinkInfo.getApplink());
        if (intents != null) {
            for (Intent intent : intents) {
                // Started in list order, so the last intent ends up on top.
                startActivity(intent);
            }
        }
    }

    /**
     * A new event log, carrying this screen's module when there is one.
     */
    public KinesisEventLog getEventLogger() {
        // Each call returns a new log whose timestamp is taken now.
        KinesisEventLog eventLog = new KinesisEventLog();
        if (getModule() != null) {
            eventLog.setModule(getModule());
        }
        return eventLog;
    }

    public void updateRefreshColor(SwipeRefreshLayout refreshLayout) {
        // The refresh spinner cycles through these three colours in this order.
        refreshLayout.setColorSchemeResources(
                R.color.android_violet_dark,
                R.color.android_red,
                R.color.android_green_dark
        );
    }
}
