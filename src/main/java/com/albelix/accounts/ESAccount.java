/*
 * Stores and reads ES login credentials through Android's AccountManager, behind a lazily created
 * singleton, using the app's package name as the account type. setCredentials adds an account
 * named by the username, sets its password and tags it with user data "es" under the key
 * "ESAccount". getCredentials returns the first account carrying that tag, and hasCredentials also
 * requires its username and password to be non-null. logout acts on every account of the package's
 * type, tagged or not.
 */
package com.albelix.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.albelix.esWeb.ESCredentials;
import com.albelix.freeems.R;
import com.albelix.myfitapplib.App;

public class ESAccount implements Accounts {

    private static final String USER_KEY = "ESAccount";
    private static final String USER_DATA_MARK = "es";

    private static ESAccount instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static ESAccount getInstance(){
        if(ESAccount.instance == null){
            instance = new ESAccount();
        }
        return instance;
    }

    private String getAccountType() {
        return App.instance().getPackageName();
    }


    @Override
    public boolean hasCredentials() {
        ESCredentials credentials = getCredentials();
        return (credentials != null && credentials.getPassword() != null && credentials.getUsername() != null);
    }

    @Override
    public ESCredentials getCredentials() {
        try {
            AccountManager am = AccountManager.get(App.instance());
            // The account type is the package name.
            Account[] accounts = am.getAccountsByType(this.getAccountType());
            if (accounts != null && accounts.length > 0) {
                // Accounts are checked in the order AccountManager returns them, and the first
                // tagged one wins.
                for(int i = 0 ; i<accounts.length; i++){
                    try {
                        Account account = accounts[i];
                        ESCredentials credentials = new ESCredentials();
                        credentials.username = account.name;
                        credentials.password = am.getPassword(account);

                        // An untagged account returns null user data, so equals throws; the inner
                        // catch swallows that and the loop moves on to the next account.
                        String userDataName = am.getUserData(account, USER_KEY);
                        if (userDataName.equals(USER_DATA_MARK)) {
                            return credentials;
                        }
                    } catch (NullPointerException e){}
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null means no tagged account, or a failure that the outer catch has already logged.
        return null;
    }

    @Override
    public void setCredentials(AccountCredentials accountCredentials) {
        Log.d("AccountManager..", "setCredentials");

        AccountManager am = AccountManager.get(App.instance());
        Account account = new Account(accountCredentials.getUsername(), getAccountType());
        // addAccountExplicitly does nothing when the account already exists, so setPassword
        // follows it to update the password in that case too.
        am.addAccountExplicitly(account, accountCredentials.getPassword(), null);
        am.setPassword(account, accountCredentials.getPassword());
        am.setUserData(account, USER_KEY, USER_DATA_MARK);

        Log.d("AccountManager..", am.toString());
    }

    @Override
    public void logout(Context context) {
        AccountManager am = AccountManager.get(App.instance());
        Account[] accounts = am.getAccountsByType(getAccountType());
        for(int i = 0 ; i<accounts.length; i++){
            Account account = accounts[i];
            // From API 22 the accounts are removed. Older versions only clear the password, which
            // makes hasCredentials return false from then on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                am.removeAccountExplicitly(account);
            }else {
                am.setPassword(account, null);
            }
        }
    }

    @Override
    public String logoutButtonTitle() {
        return App.instance().getString(R.string.es_logout);
    }

}
