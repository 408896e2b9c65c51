/*
 * Lists the modules from the bundled settings by name, and tapping a row starts the screen for
 * that module's type with the module attached. The options menu shows the accounts fragment in the
 * container and hides the rows. The fragment's tag tells showAccounts, goBackToHome and
 * onBackPressed whether the list is open. A VIEW intent that carries data is passed to
 * openAppLink.
 */
package com.albelix.home;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.albelix.accounts.AccountsListFragment;
import com.albelix.config.Config;
import com.albelix.freeems.R;
import com.albelix.membership.MFMembershipActivity;
import com.albelix.mfClass.MFActivityScheduleList;
import com.albelix.module.MFBookingModule;
import com.albelix.module.MembershipCardModule;
import com.albelix.module.Module;
import com.albelix.module.ShopFrontModule;
import com.albelix.module.WebModule;
import com.albelix.myfitapplib.ActivityWebView;
import com.albelix.shopFront.PlayListActivity;
import com.albelix.splash.DeepLinkInfo;
import com.albelix.utils.ActionBarUtils;
import com.albelix.utils.BaseActivity;

import org.parceler.Parcels;

import java.util.ArrayList;

/**
 * The home: one row per module of the bundled settings; a row opens its module's screen. The
 * menu shows the accounts list in place of the rows. Started with a link, it opens the link's
 * screens.
 */
public class MainActivity extends BaseActivity {

    private static final int MENU_ACCOUNTS = 1;
    /**
     * Finding a fragment with this tag is the only test of whether the accounts list is shown.
     */
    private static final String ACCOUNTS_TAG = "accounts";

    private ListView listView;
    /**
     * Holds the modules in the same order as the adapter's names, so a row position indexes
     * straight into this list.
     */
    private ArrayList<Module> modules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        updateActionBar();

        modules = Config.getInstance().getModules();
        ArrayList<String> names = new ArrayList<>();
        for (Module module : modules) {
            names.add(module.getName());
        }
        listView = findViewById(R.id.home_module_list);
        // The names are built in the same order as modules, so row i shows modules.get(i).
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getModuleIntent(modules.get(position));
                // A module type with no screen gives null, so tapping its row does nothing.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        Intent intent = getIntent();
        // Only a VIEW intent with data counts as a link. A normal launch has no data and skips
        // this step.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            openAppLink(new DeepLinkInfo(intent.getDataString()), null);
        }
    }

    /**
     * The screen of the module's type with the module under "Module_PARCEL_KEY"; null for a type
     * with no screen.
     */
    private Intent getModuleIntent(Module module) {
        Intent intent;
        if (module instanceof MembershipCardModule) {
            intent = new Intent(this, MFMembershipActivity.class);
            // The class passed to Parcels.wrap decides which parcel type the receiving screen
            // gets. Membership and shop front modules go as Module, while booking and web modules
            // go as their own classes.
            intent.putExtra("Module_PARCEL_KEY", Parcels.wrap(Module.class, module));
        } else if (module instanceof MFBookingModule) {
            intent = new Intent(this, MFActivityScheduleList.class);
            intent.putExtra("Module_PARCEL_KEY", Parcels.wrap(MFBookingModule.class, module));
        } else if (module instanceof ShopFrontModule) {
            intent = new Intent(this, PlayListActivity.class);
            intent.putExtra("Module_PARCEL_KEY", Parcels.wrap(Module.class, module));
        } else if (module instanceof WebModule) {
            intent = new Intent(this, ActivityWebView.class);
            intent.putExtra("Module_PARCEL_KEY", Parcels.wrap(WebModule.class, module));
        } else {
            intent = null;
        }
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item uses MENU_ACCOUNTS as its id, which onOptionsItemSelected checks for.
        menu.add(Menu.NONE, MENU_ACCOUNTS, Menu.NONE, getString(R.string.SET_ACCOUNTS_SECTION_TITLE));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ACCOUNTS) {
            showAccounts();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the accounts list over the module rows, once.
     */
    private void showAccounts() {
        // Without this guard, a second tap would add another accounts fragment over the first.
        if (getFragmentManager().findFragmentByTag(ACCOUNTS_TAG) != null) {
            return;
        }
        // The rows are hidden so they don't show beside the accounts list in the container.
        listView.setVisibility(View.GONE);
        getFragmentManager().beginTransaction()
                .add(R.id.home_container, new AccountsListFragment(), ACCOUNTS_TAG)
                .commit();
        // Running the add at once lets a quick second tap, or a back press, find the fragment by
        // its tag.
        getFragmentManager().executePendingTransactions();
        // The flag is true while the accounts list is open and false again in goBackToHome.
        ActionBarUtils.setActionBar(this, true);
    }

    /**
     * Removes the accounts list and shows the module rows again.
     */
    public void goBackToHome() {
        Fragment accounts = getFragmentManager().findFragmentByTag(ACCOUNTS_TAG);
        // When no list is open, the rows are still made visible and the title and action bar are
        // reset.
        if (accounts != null) {
            getFragmentManager().beginTransaction().remove(accounts).commit();
            getFragmentManager().executePendingTransactions();
        }
        listView.setVisibility(View.VISIBLE);
        getActiveActionBar().setTitle(R.string.app_name);
        ActionBarUtils.setActionBar(this, false);
    }

    @Override
    public void onBackPressed() {
        // Back closes the accounts list first. Only when no list is open does back leave the
        // activity.
        if (getFragmentManager().findFragmentByTag(ACCOUNTS_TAG) != null) {
            goBackToHome();
        } else {
            super.onBackPressed();
        }
    }
}
