/*
 * Exercises MainActivity's account tab in three states: a freshly logged-in account, one whose
 * local user info is cleared after the tab loads, and a stored session id the server never issued.
 * tapRows clicks each view id in ROWS in order and turns every activity start into a short text
 * label, so a test can compare the whole sequence of screens as one list. Each test gets its
 * account from AppTest's login helpers and its main screen from CategoryTest.main, then switches
 * to the tab by tapping its label.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.misatix.spellgroup.ui.activity.LoginAndRegisterActivity;
import com.misatix.spellgroup.ui.activity.MainActivity;
import com.misatix.spellgroup.utils.SaveParameterUtils;
import com.misatix.spellgroup.utils.UserUtils;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The account tab. */
public class AccountTest extends AppTest {
    /**
     * The order matters: the first test compares tapRows' result position by position with a list
     * written in this same order.
     */
    private static final String[] ROWS = {"iv_setting", "tv_mywallet", "tv_waitpay", "tv_waitreceive", "tv_finish",
            "tv_myorder", "rl_mycollect", "rl_myaddr", "shareSoftware", "help_center"};

    /** Taps every row and collects what each tap starts (before the phone opens it). */
    private List<String> tapRows(MainActivity main) {
        List<String> started = new ArrayList<>();
        for (String row : ROWS) {
            // Advances the main looper 600 ms before each click so consecutive clicks land apart
            // in time and each one is handled as its own tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            phone.find(row).performClick();
            Intent i;
            // Drains every intent the tap started, so a row that starts nothing adds no label and
            // one that starts two adds both.
            while ((i = shadowOf(main).getNextStartedActivity()) != null) {
                String cls = i.getComponent().getShortClassName();
                // The label is the class name after its last dot, then the int "status" extra with
                // no space, then a space and the "url" extra without the server prefix. For
                // example, a MyorderActivity intent with status 1 gives "MyorderActivity1", and a
                // WebActivity url of server.url() + "/page/help" gives "WebActivity /page/help".
                started.add(cls.substring(cls.lastIndexOf('.') + 1) + (i.hasExtra("status") ? i.getIntExtra("status", 9) : "")
                        + (i.hasExtra("url") ? " " + i.getStringExtra("url").replace(server.url(), "") : ""));
            }
        }
        // lets Butter Knife's click debouncing re-enable itself (it is static, so it would outlive this test)
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    @Test
    public void loggedInShowsAccountAndEachRowOpensItsScreen() throws Exception {
        String mobile = logIn();
        MainActivity main = CategoryTest.main(this);
        phone.tap("我的");
        // newPhone builds 11 characters ("139" plus eight digits), so substring(7) keeps the last
        // four digits the tab shows after 用户.
        assertEquals("用户" + mobile.substring(7), ((TextView) phone.find("tv_login")).getText().toString());
        assertEquals("10", ((TextView) phone.find("tv_zengsong")).getText().toString());
        assertEquals("0", ((TextView) phone.find("tv_xingyun")).getText().toString());
        assertEquals(List.of("SettingActivity", "TransDetailsActivity", "MyorderActivity0", "MyorderActivity1", "MyorderActivity2",
                "MyorderActivity-1", "MycollectActivity", "MyaddrActivity", "WebActivity /page/share", "WebActivity /page/help"), tapRows(main));
    }

    @Test
    public void loggedOutEveryRowOpensOnlyLogIn() throws Exception {
        // Logging in first lets the tab load as logged in; clearing the user afterwards means
        // every row's own check must send the user to LoginAndRegisterActivity.
        logIn();
        MainActivity main = CategoryTest.main(this);
        phone.tap("我的");
        UserUtils.clearUserInfo();
        List<String> started = tapRows(main);
        // Together with the loop below, this requires exactly ten starts, all of them the log in
        // screen.
        assertEquals(ROWS.length, started.size());
        for (String s : started) {
            assertEquals("LoginAndRegisterActivity", s);
        }
    }

    @Test
    public void expiredSessionClearsUserAndOpensLogIn() {
        // The server does not know this session id, so opening the tab must drop the stored user
        // and bring up log in.
        SaveParameterUtils.saveJseSessionId("expired");
        MainActivity main = CategoryTest.main(this);
        phone.tap("我的");
        assertTrue(phone.top() instanceof LoginAndRegisterActivity);
        assertFalse(UserUtils.checkLogin());
        // Backing out of log in lands on MainActivity's first tab, not on the account tab.
        phone.back();
        assertTrue(phone.top() instanceof MainActivity);
        assertEquals(0, main.getTabLayout().getCurrentTab());
    }
}
