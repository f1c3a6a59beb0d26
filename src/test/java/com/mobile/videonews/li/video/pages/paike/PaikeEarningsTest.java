/*
 * Drives the earnings and withdrawal screens end to end under Robolectric against the shared test
 * server, and checks every money change by asking the server's cash-list endpoint before and after
 * each step. openWithdraw goes from a bare host activity through the earnings list to the withdraw
 * form. fill types the whole form and submits it, and error reads the form's inline message. Each
 * test agrees to privacy and logs in before calling openWithdraw. Expected balances are formatted
 * locally and compared with the server's string, so both sides have to use two decimals.
 */
package com.mobile.videonews.li.video.pages.paike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.mine.EarningsAty;
import com.mobile.videonews.li.video.act.mine.KitingEarnsAty;
import com.mobile.videonews.li.video.act.modify.ConfirmPasswordAty;
import com.mobile.videonews.li.video.util.IntentNavigator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaikeEarningsTest {

    @After
    public void close() {
        PaikeTestSupport.closeAll();
    }

    /**
     * Starts the shared server once for the whole class, before any test, so every request the
     * screens make resolves against it.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /**
     * Reads the logged-in user's paikeInfo object fresh on each call, so reading it after a
     * withdrawal shows the server's current balance rather than a cached one.
     */
    static JsonObject account() {
        return PaikeTestSupport.get("/clt/jsp/v4/myCashList.jsp").getAsJsonObject("paikeInfo");
    }

    /** Earnings as the my-page opens them, then its withdraw button. */
    static KitingEarnsAty openWithdraw() {
        // openEarnings needs a launching activity; the intent it records on the host's shadow is
        // read back and used to start EarningsAty.
        Activity host = PaikeTestSupport.open(Activity.class, null);
        IntentNavigator.openEarnings(host);
        EarningsAty earnings = PaikeTestSupport.open(EarningsAty.class, shadowOf(host).getNextStartedActivity());
        RecyclerView list = earnings.findViewById(R.id.recycler_activity_newsearn);
        // More than one row means the server's data has arrived. Only then does row 0, which
        // carries the withdraw button, hold a bound view.
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 1, 10000);
        // Robolectric does not lay this list out on its own; without a measure and layout pass,
        // findViewHolderForAdapterPosition returns null.
        PaikeCampaignTest.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_take_earn).performClick();
        Intent withdraw = shadowOf(earnings).getNextStartedActivity();
        // Asserting the target class here means a wrong navigation fails at this point, not later
        // inside the opened form.
        assertEquals(KitingEarnsAty.class.getName(), withdraw.getComponent().getClassName());
        return PaikeTestSupport.open(KitingEarnsAty.class, withdraw);
    }

    static void fill(KitingEarnsAty aty, String amount) {
        ((EditText) aty.findViewById(R.id.et_alipay_kit)).setText("mei@pay.example");
        ((EditText) aty.findViewById(R.id.et_kit_money)).setText(amount);
        ((EditText) aty.findViewById(R.id.et_notpaike_name_write)).setText("Mei Chen");
        ((EditText) aty.findViewById(R.id.et_please_input_idcard)).setText("110101199001011234");
        // Submits the form. Depending on account type and amount, the result is a dialog, an
        // inline error or the password screen, and callers wait for whichever they expect.
        aty.findViewById(R.id.tv_kit_tips).performClick();
    }

    static String error(Activity aty) {
        return ((TextView) aty.findViewById(R.id.tv_error_tips)).getText().toString();
    }

    @Test
    public void reporterSeesEarningsAndWithdraws() {
        AppTestSupport.agreePrivacy();
        PaikeTestSupport.login("13800000003", "mei56789");
        // Computed before withdrawing 20. For example, a balance of 56.3 gives "36.30", which
        // matches the two-decimal string the server returns afterwards.
        String left = String.format("%.2f", account().get("balance").getAsDouble() - 20);
        KitingEarnsAty aty = openWithdraw();
        // a reporter withdraws without a password: the balance drops and the withdrawal is listed
        fill(aty, "20");
        // Success is shown in a dialog that appears asynchronously, so the balance is checked only
        // once it is up.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertEquals(left, account().get("balance").getAsString());
        assertEquals(aty.getString(R.string.kitaty_paike_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_getfail_reason)).getText().toString());
        // The newest cash-list entry comes first, and a withdrawal is recorded as a negative
        // amount.
        assertEquals("-20.00", PaikeTestSupport.get("/clt/jsp/v4/myCashList.jsp").getAsJsonArray("cashList")
                .get(0).getAsJsonObject().get("money").getAsString());
        ShadowDialog.getLatestDialog().dismiss();
        // more than the balance is refused by the server, and the screen says so
        fill(aty, String.valueOf(account().get("balance").getAsDouble() + 10));
        AppTestSupport.idleUntil(() -> error(aty).contains(left), 10000);
        assertEquals(left, account().get("balance").getAsString());
    }

    @Test
    public void ordinaryAccountConfirmsWithItsPasswordWithinTheLimits() {
        AppTestSupport.agreePrivacy();
        PaikeTestSupport.login("13800000006", "wen66666");
        // Type "3" is asserted so this test takes the password-confirmation branch, which the
        // reporter account in the other test does not.
        assertEquals("3", account().get("type").getAsString());
        String left = String.format("%.2f", account().get("balance").getAsDouble() - 12);
        KitingEarnsAty aty = openWithdraw();
        // nothing typed for the amount: the form itself refuses
        ((EditText) aty.findViewById(R.id.et_alipay_kit)).setText("wen@pay.example");
        ((EditText) aty.findViewById(R.id.et_notpaike_name_write)).setText("Tao Wen");
        ((EditText) aty.findViewById(R.id.et_please_input_idcard)).setText("110101199202021234");
        // The amount field is empty, so the form's own check sets the tip text straight away and
        // no request or wait is needed.
        aty.findViewById(R.id.tv_kit_tips).performClick();
        assertEquals(aty.getString(R.string.kitearn_kitfor_tip), error(aty));

        // an ordinary account confirms with its password: a wrong one keeps the page, the right one pays out
        fill(aty, "12");
        // For this account type, submitting starts the password screen instead of paying out
        // directly.
        Intent confirm = shadowOf(aty).getNextStartedActivity();
        assertEquals(ConfirmPasswordAty.class.getName(), confirm.getComponent().getClassName());
        ConfirmPasswordAty pwd = PaikeTestSupport.open(ConfirmPasswordAty.class, confirm);
        ((EditText) pwd.findViewById(R.id.edtTxt_password_confirm)).setText("not-it");
        pwd.findViewById(R.id.tv_password_create_commit).performClick();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        // A wrong password shows a dialog and leaves the confirm page open, so the form is not
        // resubmitted.
        assertTrue(!pwd.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) pwd.findViewById(R.id.edtTxt_password_confirm)).setText("wen66666");
        pwd.findViewById(R.id.tv_password_create_commit).performClick();
        AppTestSupport.idleUntil(pwd::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        // Robolectric does not deliver activity results by itself. Passing RESULT_OK back lets the
        // withdraw form finish the payout and show its success dialog.
        shadowOf(aty).receiveResult(confirm, Activity.RESULT_OK, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(left, account().get("balance").getAsString());

        // below the minimum: the server refuses, the confirm page hands the reason back
        fill(aty, "5");
        Intent confirmAgain = shadowOf(aty).getNextStartedActivity();
        ConfirmPasswordAty again = PaikeTestSupport.open(ConfirmPasswordAty.class, confirmAgain);
        ((EditText) again.findViewById(R.id.edtTxt_password_confirm)).setText("wen66666");
        again.findViewById(R.id.tv_password_create_commit).performClick();
        AppTestSupport.idleUntil(again::isFinishing, 10000);
        // The refusal reason travels in the confirm page's result intent, so both the code and the
        // intent are handed back unchanged for the form to display.
        shadowOf(aty).receiveResult(confirmAgain, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertTrue(error(aty).contains("10.00"));
        assertEquals(left, account().get("balance").getAsString());
    }

    /** The amount typed up to its decimal point: the page stays, and the whole number is checked against the balance. */
    @Test
    public void anAmountTypedUpToItsDecimalPointKeepsThePage() {
        AppTestSupport.agreePrivacy();
        PaikeTestSupport.login("13800000003", "mei56789");
        double balance = account().get("balance").getAsDouble();
        KitingEarnsAty aty = openWithdraw();
        ((EditText) aty.findViewById(R.id.et_alipay_kit)).setText("mei@pay.example");
        EditText amount = aty.findViewById(R.id.et_kit_money);
        // A lone decimal point is not treated as a bad amount: the tip stays INVISIBLE while the
        // user is still typing.
        amount.setText(".");
        assertEquals(View.INVISIBLE, aty.findViewById(R.id.tv_error_tips).getVisibility());
        // An amount above the balance is caught by the form as it is typed, with no submit, and
        // the tip becomes visible with the fail text.
        amount.setText(String.valueOf(balance + 10));
        assertEquals(View.VISIBLE, aty.findViewById(R.id.tv_error_tips).getVisibility());
        assertEquals(aty.getString(R.string.kitearn_kitfor_failtip), error(aty));
    }
}
