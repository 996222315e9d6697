/*
 * Robolectric tests of the referral program reached from Home, run against the stub's referral
 * service, which keeps members, campaigns, invite counts and conversion events. Tests log in
 * through Accounts, wait for Home to join the user, then check the logged user details, the share
 * screen's link and share intents, and the events credited to a referrer. A referrer's link click
 * is simulated by constructing OneLinkStarter, which stores the referrer in the ixvora_prefs
 * preferences that later conversions rely on. Campaign 27230 appears throughout.
 */
package com.app.ezeepay.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.HomeActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.ixvora.ixvora.OneLinkStarter;
import com.ixvora.ixvora.IxvoRaApi;
import com.ixvora.ixvora.ui.IRInActiveCampaign;
import com.ixvora.ixvora.ui.ShareScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.ReferralService;
import stubserver.Store;

/** The referral program (referral service under /ixvora/): joining, the share screen, invites, conversions. */
@RunWith(RobolectricTestRunner.class)
public class ReferralProgramTest {
    private ReferralService service;

    @Before
    public void setUp() {
        // Binds the service to the current store before each test.
        service = ReferralService.of(TestHost.server().store());
    }

    @Test
    public void homeJoinsTheUserToTheProgram() {
        Store.User u = Accounts.customer("Esi", "10.00", 0);
        HomeActivity home = Accounts.logIn(u);

        // Polls until HomeActivity's user-details log contains the referral link, meaning the join
        // has finished.
        assertTrue(TestHost.idleUntil(() -> userDetailsLogged().contains("referral_link")));
        ReferralService.Member member = service.member(u.email);
        assertEquals("Esi", member.fname);
        String result = userDetailsLogged();
        assertTrue(result, result.contains("\"referral_code\":\"" + member.referralCode + "\""));
        // The logged text escapes slashes as \/, so the link is compared in that form.
        assertTrue(result, result.contains(service.link(member, 27230).replace("/", "\\/")));
        assertTrue(result, result.contains("\"totalInvites\":\"0\""));
        // The join also leaves this file in the app's files directory.
        assertTrue(new File(home.getFilesDir(), "ir_user_101.txt").exists());
    }

    @Test
    public void homeJoinsTheUserToACampaignWithAHomeFormButPlainDescription() {
        JsonObject campaign = service.campaign(27230);
        // Changes the campaign held by the service in place; the finally block sets the field back
        // to 0 for later tests.
        campaign.addProperty("home_form_type", 1);
        try {
            Store.User u = Accounts.customer("Kwesi", "10.00", 0);
            Accounts.logIn(u);

            assertTrue(TestHost.idleUntil(() -> userDetailsLogged().contains("referral_link")));
            assertTrue(userDetailsLogged(), userDetailsLogged().contains(service.member(u.email).referralCode));
        } finally {
            campaign.addProperty("home_form_type", 0);
        }
    }

    @Test
    public void referAndEarnScreenShowsTheLinkAndSharesIt() {
        Store.User u = Accounts.customer("Yaw", "10.00", 0);
        Activity share = openShareScreen(Accounts.logIn(u));
        String link = service.link(service.member(u.email), 27230);

        assertTrue(TestHost.idleUntil(() -> TestHost.visibleTexts(share).contains(link)));
        assertTrue(TestHost.visibleTexts(share).containsAll(List.of("SMS", "Terms And Conditions", "How It Works")));
        // clickable finds the view by its listener's class name, since the share buttons are told
        // apart that way.
        clickable(share.getWindow().getDecorView(), "ShareClickListener").performClick();
        Intent chooser = TestHost.nextStarted(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as EXTRA_INTENT; its text begins with the link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(link + " Hi, I use this wallet"));
    }

    @Test
    public void inviteBySmsOpensTheSmsAppAndCountsTheInvite() {
        Store.User u = Accounts.customer("Abena", "10.00", 0);
        Activity share = openShareScreen(Accounts.logIn(u));
        ReferralService.Member member = service.member(u.email);
        TestHost.idleUntil(() -> TestHost.visibleTexts(share).contains(service.link(member, 27230)));

        clickable(share.getWindow().getDecorView(), "SmsShareClickListener").performClick();
        Intent chooser = TestHost.nextStarted(share);
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The SMS text ends with a newline, the link with "?r=sms", and a trailing space.
        assertTrue(text, text.endsWith("\n" + service.link(member, 27230) + "?r=sms "));
        assertTrue(text, text.contains(member.referralCode + "-27230"));
        // The service counts one invite for campaign 27230, filed under the sms channel.
        assertTrue(TestHost.idleUntil(() -> member.invites(27230) == 1));
        assertEquals(1, (int) member.invites.get(27230).get("sms"));
        // The stats are a JSON string stored inside the preferences, so each quote appears
        // escaped; the Java literal \\\" is a backslash followed by a quote.
        assertTrue(TestHost.idleUntil(() -> prefs().getString("referral_stats", "").contains("\\\"totalInvites\\\":\\\"1\\\"")));
    }

    @Test
    public void installAndRegisterAreCountedOnceForTheReferrer() {
        // The referrer joins directly on the service, not through the app.
        ReferralService.Member referrer = service.join("referrer.kwame@example.com", "Kwame", "");
        Store.User u = Accounts.customer("Adwoa", "10.00", 0);
        Activity login = TestHost.logIn(u.email, Accounts.PASSWORD);
        Intent home = TestHost.nextStarted(login);
        // The link is clicked after login but before Home is created, so Home finds the referrer
        // when it starts.
        clickSmartLink(referrer);

        TestHost.create(HomeActivity.class, home);
        assertTrue(TestHost.idleUntil(() -> conversions(referrer).size() == 2));
        // Creating Home a second time from the same intent must add no events; the settle gives
        // any duplicate time to arrive.
        TestHost.create(HomeActivity.class, home);
        TestHost.settle(2000);
        assertEquals(2, conversions(referrer).size());
        assertTrue(conversions(referrer).containsAll(List.of("install", "register")));
        // The register event carries the new user's email as its order id.
        assertTrue(service.conversions.stream().anyMatch(c -> c.event.equals("register") && c.orderID.equals(u.email)));
    }

    @Test
    public void installWithoutReferrerIsParkedAndSentWhenTheReferrerArrives() {
        ReferralService.Member referrer = service.join("referrer.akua@example.com", "Akua", "");
        Accounts.logIn(Accounts.customer("Nana", "10.00", 0));
        TestHost.settle(2000);
        // Without a clicked link, no events are credited to this referrer.
        assertTrue(conversions(referrer).isEmpty());

        clickSmartLink(referrer);
        assertTrue(TestHost.idleUntil(() -> conversions(referrer).contains("install")));
        // The link click sends the parked install, and the stored referrer is the referral code,
        // not the user id passed to OneLinkStarter.
        assertEquals(referrer.referralCode, prefs().getString("referrer", null));
    }

    @Test
    public void shareScreenOfAnUnknownCampaignShowsTheInactivePage() {
        Activity home = Accounts.logIn(Accounts.customer("Kojo", "10.00", 0));
        // Opens the share screen for campaign 99999, which the service doesn't know.
        IxvoRaApi.getInstance(home).inline_btn(99999);
        Activity share = TestHost.create(ShareScreen.class, TestHost.nextStarted(home));

        // The share screen finishes itself and starts the inactive-campaign page.
        assertTrue(TestHost.idleUntil(share::isFinishing));
        Intent next = TestHost.nextStarted(share);
        assertEquals(IRInActiveCampaign.class.getName(), next.getComponent().getClassName());
        Activity page = TestHost.create(IRInActiveCampaign.class, next);
        assertTrue(TestHost.idleUntil(() -> TestHost.find(page.getWindow().getDecorView(), WebView.class) != null));
        WebView web = TestHost.find(page.getWindow().getDecorView(), WebView.class);
        // The page loads its HTML through loadDataWithBaseURL; the shadow keeps the last data it
        // was given.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("This campaign is not active."));
    }

    private static Activity openShareScreen(Activity home) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Runs the drawer's Share and Earn item as a tap would.
        nav.getMenu().performIdentifierAction(R.id.share_n_earn, 0);
        Intent opened = TestHost.nextStarted(home);
        assertEquals(ShareScreen.class.getName(), opened.getComponent().getClassName());
        return TestHost.create(ShareScreen.class, opened);
    }

    /** The referrer's link clicked on this device: the smart-link lookup stores the referrer. */
    private static void clickSmartLink(ReferralService.Member referrer) {
        // Constructing OneLinkStarter starts the lookup; it takes the campaign and the referrer's
        // user id as strings.
        new OneLinkStarter(RuntimeEnvironment.getApplication(), "27230", String.valueOf(referrer.userID), true, "");
        assertTrue(TestHost.idleUntil(() -> prefs().getString("referrer", null) != null));
    }

    private List<String> conversions(ReferralService.Member referrer) {
        List<String> events = new ArrayList<>();
        // Keeps the service's order and any duplicates, so the list size counts repeated events.
        for (ReferralService.Conversion c : service.conversions)
            if (c.referrerID == referrer.userID)
                events.add(c.event);
        return events;
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ixvora_prefs", Context.MODE_PRIVATE);
    }

    /** What HomeActivity's UserDetailsCallback logged last. */
    private static String userDetailsLogged() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Uers");
        // Takes the newest item under the tag "Uers". An empty string while nothing is logged
        // makes the contains checks simply false.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    /** The view whose click listener is of the named class. */
    private static View clickable(View view, String listener) {
        View.OnClickListener l = shadowOf(view).getOnClickListener();
        // Matches on the listener's simple class name; the search is depth-first in child order
        // and returns the first match, or null if no view matches.
        if (l != null && l.getClass().getSimpleName().equals(listener))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), listener);
                if (found != null)
                    return found;
            }
        return null;
    }
}
