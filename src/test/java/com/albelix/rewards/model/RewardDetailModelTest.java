/*
 * Tests the display values RewardDetailModel derives from three inputs: a reward JSON whose
 * outcome value is 100, its redeemable flag, and a wallet balance set after construction. reward()
 * builds each case from the flag and the balance.
 */
package com.albelix.rewards.model;

import static org.junit.Assert.assertEquals;

import com.albelix.freeems.R;
import com.albelix.myfitapplib.App;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardDetailModelTest {

    private static RewardDetailModel reward(boolean redeemable, int wallet) throws Exception {
        RewardDetailModel model = new RewardDetailModel(new JSONObject()
                .put("redeemable", redeemable).put("outcome", new JSONObject().put("value", 100)));
        model.setWalletBalance(wallet);
        return model;
    }

    @Test
    public void eligibilityAndProgressAreCappedAtTheOutcomeValue() throws Exception {
        RewardDetailModel rich = reward(true, 120);
        // A wallet of 120 exceeds the outcome value of 100, so both the eligibility text and the
        // progress stop at 100.
        assertEquals("100/100", rich.eligibilty());
        assertEquals(100, rich.progressValue());
        // The two cases differ in both redeemable and balance, so these colours do not show which
        // of the two decides textColor.
        assertEquals("#1EC25E", rich.textColor());

        RewardDetailModel poor = reward(false, 33);
        // A wallet of 33 is below 100, so it is shown unchanged.
        assertEquals("33/100", poor.eligibilty());
        assertEquals(33, poor.progressValue());
        assertEquals("#8C8C8C", poor.textColor());
    }

    @Test
    public void colorsAndButtonTitleFollowRedeemable() throws Exception {
        // Both cases have a wallet of 0. The button title, the button colour and the eligibility
        // colour are therefore expected to follow the redeemable flag alone.
        RewardDetailModel redeemable = reward(true, 0);
        assertEquals(App.instance().getString(R.string.mf_redeem_button_text), redeemable.redeemButtonTitle());
        assertEquals("#17A732", redeemable.redeemButtonBgColor());
        assertEquals("#1EC25E", redeemable.eligibiltyTextColor());

        RewardDetailModel other = reward(false, 0);
        assertEquals(App.instance().getString(R.string.mf_getmore_button_text), other.redeemButtonTitle());
        assertEquals("#0F5FFE", other.redeemButtonBgColor());
        assertEquals("#8C8C8C", other.eligibiltyTextColor());
    }
}
