/*
 * Callback through which a list row reports a logout tap by its row index.
 */
package com.albelix.accounts;

public interface AccountListLogoutClickListener {
    public void clickOnLogoutAction(int rowIndex);
}
