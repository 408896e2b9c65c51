/*
 * Holds one reward parsed from a JSON object and derives display values from it: a progress ratio,
 * an eligibility label, colors and a button title. The JSON constructor fills the descriptive
 * fields, but walletBalance comes only through its setter and defaults to 0, so the derived values
 * use whatever balance was set before they are called. balance, textColor, eligibilty and
 * progressValue all read outcome, so outcome must already be set, either from the "outcome" key or
 * through setOutcome. getCssPath joins two preset URL parts into one stylesheet address.
 */
package com.albelix.rewards.model;

import com.albelix.freeems.R;
import com.albelix.myfitapplib.App;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * Parceler's FIELD mode copies these fields directly when the object is wrapped or unwrapped,
 * which is why the no-argument constructor is kept alongside the JSON one.
 */
@Parcel(value = Parcel.Serialization.FIELD)
public class RewardDetailModel {
    private String accountId;
    private String programId;
    private String description;
    private String name;
    private Outcome outcome;
    private String id;
    private String imageUrl;
    private String cssBaseUrl = "https://cockpit.example";
    private boolean isActive;
    private boolean isDeleted;
    private String longDesc;
    private String eligibilePoints;
    private boolean redeemable;
    private String defaultCssUrl = "/content/defaultCss?ver=4759";
    public static final String PARCEL_KEY = "Rewards_PARCEL_KEY";
    private int walletBalance = 0;

    public RewardDetailModel() {

    }

    /**
     * Each key is read in its own try block, so a missing key or a value of the wrong type leaves
     * only that field at its default (null or false). Parsing then continues with the next key,
     * and no error reaches the caller.
     */
    public RewardDetailModel(JSONObject object) {
        try {
            setId(object.getString("id"));
        } catch (JSONException e) {
        }
        try {
            setName(object.getString("name"));
        } catch (JSONException e) {
        }
        try {
            setImageUrl(object.getString("imageUrl"));
        } catch (JSONException e) {
        }
        try {
            setAccountId(object.getString("accountId"));
        } catch (JSONException e) {
        }
        try {
            setProgramId(object.getString("programId"));
        } catch (JSONException e) {
        }
        try {
            setDescription(object.getString("description"));
        } catch (JSONException e) {
        }
        try {
            setLongDesc(object.getString("longDesc"));
        } catch (JSONException e) {
        }
        try {
            setIsActive(object.getBoolean("isActive"));
        } catch (JSONException e) {
        }
        try {
            setIsDeleted(object.getBoolean("isDeleted"));
        } catch (JSONException e) {
        }
        try {
            setRedeemable(object.getBoolean("redeemable"));
        } catch (JSONException e) {
        }
        try {
            setEligibilePoints(object.getString("eligibilePoints"));
        } catch (JSONException e) {
        }
        // outcome stays null when the "outcome" key is absent or does not hold a JSON object.
        try {
            JSONObject jsonObject = object.getJSONObject("outcome");
            Outcome model = new Outcome(jsonObject);
            setOutcome(model);
        } catch (JSONException e) {
        }

    }

    /**
     * Caps the wallet balance at the outcome's value: a balance of 80 against a value of 50 gives
     * 50, and a balance of 30 against 50 gives 30.
     */
    private int balance() {
        return walletBalance > outcome.getValue() ? outcome.getValue() : walletBalance;
    }

    /**
     * Picks the first color once the balance reaches the outcome value (equality counts) and the
     * second color otherwise.
     */
    public String textColor() {
        return walletBalance >= outcome.getValue() ? "#1EC25E" : "#8C8C8C";
    }

    /**
     * The label depends only on redeemable, not on the wallet balance, and both strings come from
     * the application's resources.
     */
    public String redeemButtonTitle() {

        String buttonTitle;
        if (redeemable) {
            buttonTitle = App.instance().getString(R.string.mf_redeem_button_text);
        } else {
            buttonTitle = App.instance().getString(R.string.mf_getmore_button_text);
        }
        return buttonTitle;
    }

    /**
     * Like the button title, the background color follows only the redeemable flag.
     */
    public String redeemButtonBgColor() {
        String bgcolor;
        if (redeemable) {
            bgcolor = "#17A732";
        } else {
            bgcolor = "#0F5FFE";
        }
        return bgcolor;
    }

    public String eligibiltyTextColor() {
        return redeemable ? "#1EC25E" : "#8C8C8C";
    }

    /**
     * A balance of 30 against a value of 50 yields "30/50", and a balance of 80 yields "50/50"
     * because balance() caps it.
     */
    public String eligibilty() {

        return balance() + "/" + outcome.getValue();
    }

    /**
     * Gives the percentage of the capped balance, truncated toward zero: 30 of 50 gives 60, 1 of 3
     * gives 33, and any balance at or above the value gives 100. The division is done in double so
     * the ratio is not cut to 0 before it is scaled.
     */
    public int progressValue() {
        return (int) (((double) balance() / ((double) outcome.getValue())) * 100);
    }

    public void setIsActive(boolean value) {
        isActive = value;
    }

    public boolean getIsActive() {
        return isActive;
    }


    public void setImageUrl(String value) {
        imageUrl = value;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setAccountId(String value) {
        accountId = value;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setProgramId(String value) {
        programId = value;
    }

    public String getProgramId() {
        return programId;
    }

    public void setLongDesc(String value) {
        longDesc = value;
    }

    public String getLongDesc() {
        return longDesc;
    }


    public void setIsDeleted(boolean value) {
        isDeleted = value;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setDescription(String value) {
        description = value;
    }

    public String getDescription() {
        return description;
    }

    public void setOutcome(Outcome value) {
        outcome = value;
    }

    public Outcome getOutcome() {
        return outcome;
    }

    public void setId(String value) {
        id = value;
    }

    public String getId() {
        return id;
    }


    public void setName(String value) {
        name = value;
    }

    public String getName() {
        return name;
    }

    public void setEligibilePoints(String eligibilePoints) {
        this.eligibilePoints = eligibilePoints;
    }

    public String getEligibilePoints() {
        return eligibilePoints;
    }

    public void setWalletBalance(int walletBalance) {
        this.walletBalance = walletBalance;
    }

    public int getWalletBalance() {
        return walletBalance;
    }

    public void setRedeemable(boolean redeemable) {
        this.redeemable = redeemable;
    }

    public boolean getRedeemable() {
        return redeemable;
    }

    public String getDefaultCssUrl() {
        return defaultCssUrl;
    }

    public String getCssBaseUrl() {
        return cssBaseUrl;
    }

    /**
     * Returns null only when defaultCssUrl is null. Otherwise the base and the path are joined
     * exactly as they are, with no separator added, so the path part must carry its own leading
     * slash.
     */
    public String getCssPath() {
        String path = null;
        if (getDefaultCssUrl() != null) {
            path = String.format("%s%s", getCssBaseUrl(), getDefaultCssUrl());
        }
        return path;
    }

}
