/*
 * Opens each help page from the drawer as a freshly logged-in user and checks it against the stub
 * server's ProfileApi state. The FAQ text is read from the server's faq JSON, and feedback and
 * call-back requests are looked up in the server's stored lists by user id. The help video page is
 * checked through the WebView's last loaded URL.
 */
package com.app.ezeepay.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.HomeActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ProfileApi;
import stubserver.Store;

/** The drawer's help pages: FAQ, feedback, contact us, help video. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Before
    public void setUp() {
        TestHost.server();
    }

    @Test
    public void faqShowsTheServersQuestionsAndAnswers() {
        HomeActivity home = Drawer.logIn(Drawer.newUser("Efua"));
        Drawer.open(home, R.id.faq);

        // Takes the question and answer from the first entry the server serves, so no FAQ text is
        // written into the test; the answer is the Detail of its first FaqDetails element.
        JsonObject first = ProfileApi.state(TestHost.server().store()).faq.get(0).getAsJsonObject();
        String question = first.get("QuestionText").getAsString();
        String answer = first.getAsJsonArray("FaqDetails").get(0).getAsJsonObject().get("Detail").getAsString();
        assertTrue(TestHost.visibleTexts(home).contains(question));
        ExpandableListView list = home.findViewById(R.id.faq_parent_expandable);
        // Clicking group 0 expands it; the answer is only checked after this click and the settle.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        TestHost.settle(300);
        assertTrue(TestHost.visibleTexts(home).contains(answer));
    }

    @Test
    public void feedbackOfAChosenTypeIsStoredAndTheFormClears() {
        Store.User u = Drawer.newUser("Kwesi");
        HomeActivity home = Drawer.logIn(u);
        Drawer.open(home, R.id.feedback);

        Spinner types = home.findViewById(R.id.feedback_spinner);
        // The spinner holds exactly one entry per feedback type the server lists.
        assertEquals(ProfileApi.state(TestHost.server().store()).feedbackTypes.size(), types.getAdapter().getCount());
        types.setSelection(1);
        EditText message = home.findViewById(R.id.feedback_request_description_et);
        message.setText("The receipt screen is hard to read.");
        home.findViewById(R.id.feedback_submit).performClick();

        assertTrue(TestHost.idleUntil(() -> TestHost.visibleTexts(home).contains("Thank you for your feedback.")));
        // get() throws when no feedback from this user was stored, which fails the test.
        ProfileApi.Feedback saved = ProfileApi.state(TestHost.server().store()).feedback.stream()
                .filter(f -> f.userId == u.id).findFirst().get();
        assertEquals("Complaint", saved.typeName);
        assertEquals("The receipt screen is hard to read.", saved.message);
        // After the thank-you message the form is reset: the text is empty and the spinner is back
        // at position 0.
        assertEquals("", message.getText().toString());
        assertEquals(0, types.getSelectedItemPosition());
    }

    @Test
    public void contactUsRequestsACallBackAndOpensSocialPages() {
        Store.User u = Drawer.newUser("Abena");
        HomeActivity home = Drawer.logIn(u);
        Drawer.open(home, R.id.contact);

        TextView button = home.findViewById(R.id.request_call_back_button);
        button.performClick();

        // The button's text turns into request_sent once the request has been answered.
        assertTrue(TestHost.idleUntil(() -> home.getString(R.string.request_sent).equals(button.getText().toString())));
        assertTrue(ProfileApi.state(TestHost.server().store()).callBacks.stream()
                .anyMatch(c -> c.userId == u.id && c.phone.equals("+233 " + u.mobile)));
        TextView dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.support_teammsg_sent), dialog.getText().toString());

        home.findViewById(R.id.fb_iv).performClick();
        // The Facebook icon starts an ACTION_VIEW intent for the page's URL.
        Intent page = TestHost.nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.facebook.com/samplecompany/", page.getDataString());
    }

    @Test
    public void helpVideoLoadsTheVideoPage() {
        HomeActivity home = Drawer.logIn(Drawer.newUser("Yaa"));
        Drawer.open(home, R.id.help_video);

        WebView web = home.findViewById(R.id.help_webview);
        // Robolectric's shadow records the last URL loaded, and JavaScript must be on for the
        // page.
        assertEquals("https://www.youtube.com/watch?v=WqcjI4rpiTE", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
