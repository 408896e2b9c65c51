/*
 * An Accounts implementation with no stored credentials: hasCredentials is always false,
 * getCredentials returns null, setCredentials and logout do nothing, and only the logout button
 * title comes from resources.
 */
package com.albelix.accounts;

import android.content.Context;

import com.albelix.freeems.R;
import com.albelix.myfitapplib.App;

public class InterFitAccount implements Accounts {
    @Override
    public boolean hasCredentials() {
        return false;
    }

    @Override
    public AccountCredentials getCredentials() {
        return null;
    }

    @Override
    public void setCredentials(AccountCredentials accountCredentials) {

    }

    @Override
    public void logout(Context context) {

    }

    @Override
    public String logoutButtonTitle() {
        return App.instance().getString(R.string.inter_fit_log_out_button_title);
    }
}
