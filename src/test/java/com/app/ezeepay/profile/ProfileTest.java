/*
 * Drives the profile page and the KYC page of HomeActivity under Robolectric against the stub
 * server. Each test makes a fresh user with Drawer.newUser, logs in, opens a page from the drawer,
 * acts on its views, and then checks both the screen and the server's Store, ProfileApi and
 * FileStore state. The private helpers play the parts outside the app: tapEditSave presses the
 * toolbar item, grantAskedPermissions answers the last permission request, and takePicture writes
 * a JPEG where a capture intent asks. captureWithCamActivity runs CamActivity by hand and hands
 * its result back to the home screen, so its steps must run in that order.
 */
package com.app.ezeepay.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.ezeepay.KycCamera.CamActivity;
import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.fragments.KycDetailsFragment;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;

import stubserver.FileStore;
import stubserver.ProfileApi;
import stubserver.Store;

/** My profile (names, email, photo) and the KYC documents, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        TestHost.server();
    }

    @Test
    public void profileShowsTheUserAndSavesNewNamesAndEmail() {
        Store.User u = Drawer.newUser("Adjoa");
        // Gives the user a picture before login, so the last check can show that saving without a
        // new photo keeps this URL.
        u.profileImage = TestHost.server().baseUrl() + "s3/wallet-media/adjoa.png";
        HomeActivity home = Drawer.logIn(u);
        Drawer.open(home, R.id.my_profile);

        EditText first = home.findViewById(R.id.my_profile_first_user_name);
        EditText last = home.findViewById(R.id.my_profile_last_user_name);
        EditText email = home.findViewById(R.id.my_profile_user_email_id);
        // The fields come from the user that newUser made, where "Tester" is every user's last
        // name; the mobile number is not in an EditText, so it is looked for among the visible
        // texts.
        assertEquals("Adjoa", first.getText().toString());
        assertEquals("Tester", last.getText().toString());
        assertEquals(u.email, email.getText().toString());
        assertTrue(TestHost.visibleTexts(home).contains(u.mobile));

        // The first tap makes the fields editable and the second one saves; after the save the
        // first name field is disabled again.
        tapEditSave(home);
        first.setText("Adwoa");
        last.setText("Boateng");
        // The new email contains the user's id, so it differs for each user the tests create.
        email.setText("adwoa.boateng." + u.id + "@example.com");
        tapEditSave(home);

        // Only once the confirmation text shows does the test read the Store user, which the save
        // should have changed.
        assertTrue(TestHost.idleUntil(() -> TestHost.visibleTexts(home).contains("Your profile has been updated.")));
        assertEquals("Adwoa", u.firstName);
        assertEquals("Boateng", u.lastName);
        assertEquals("adwoa.boateng." + u.id + "@example.com", u.email);
        assertFalse(first.isEnabled());
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        // The drawer header shows first and last name joined by one space.
        assertEquals("Adwoa Boateng", ((TextView) header.findViewById(R.id.header_home_username_tv)).getText().toString());
        // saved without a new picture, the one there stays
        assertEquals(u.profileImage, PrefrenceUtil.getInstance(home).getString("prefUserImage", ""));
    }

    @Test
    public void profileWithAnEmptyFirstNameIsNotSaved() {
        Store.User u = Drawer.newUser("Akua");
        HomeActivity home = Drawer.logIn(u);
        Drawer.open(home, R.id.my_profile);

        tapEditSave(home);
        ((EditText) home.findViewById(R.id.my_profile_first_user_name)).setText("  ");
        tapEditSave(home);

        // On this error the Store keeps "Akua" and the field stays enabled, so the page is still
        // in edit mode.
        assertTrue(TestHost.idleUntil(() -> TestHost.visibleTexts(home).contains(home.getString(R.string.error_first_name))));
        assertEquals("Akua", u.firstName);
        assertTrue(home.findViewById(R.id.my_profile_first_user_name).isEnabled());
    }

    @Test
    public void newProfilePhotoIsUploadedAndItsUrlSaved() throws Exception {
        Store.User u = Drawer.newUser("Kojo");
        HomeActivity home = Drawer.logIn(u);
        Drawer.open(home, R.id.my_profile);

        tapEditSave(home);
        home.findViewById(R.id.profile_camera).performClick();
        // The camera tap asks for permissions first; the capture intent is only read after the
        // grant, so this call must come before getNextStartedActivityForResult.
        grantAskedPermissions(home);
        takePicture(home, shadowOf(home).getNextStartedActivityForResult().intent);
        tapEditSave(home);

        // Waits until the upload has set the user's image URL.
        assertTrue(TestHost.idleUntil(() -> !u.profileImage.isEmpty()));
        assertTrue(u.profileImage.startsWith(TestHost.server().baseUrl() + "s3/wallet-media/"));
        // stored finds the object the URL names, so the URL points at uploaded bytes and not just
        // at a string.
        assertNotNull(stored(u.profileImage));
        assertEquals(u.profileImage, PrefrenceUtil.getInstance(home).getString("prefUserImage", ""));
    }

    @Test
    public void kycSelfiesAreUploadedAndTheDocumentsWaitForReview() throws Exception {
        Store.User u = Drawer.newUser("Kwame");
        HomeActivity home = Drawer.logIn(u);
        KycDetailsFragment kyc = (KycDetailsFragment) Drawer.open(home, R.id.kyc_detail);
        // Makes the shadow package manager report a front camera before any capture starts.
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);

        home.findViewById(R.id.button_id_card).performClick();
        grantAskedPermissions(home);
        captureWithCamActivity(home);
        home.findViewById(R.id.button_debit_card).performClick();
        // No grant is played here, because the permission was granted at the first capture.
        captureWithCamActivity(home);
        home.findViewById(R.id.save_kyc_images).performClick();

        // the save waits until both uploads have finished
        long end = System.currentTimeMillis() + 10_000;
        // Polls for both upload results for at most 10 seconds, idling the main looper and
        // sleeping 20 ms per round. It ends without failing when time runs out, and the assertions
        // below then catch a missing upload.
        while ((kyc.imageTextId == null || kyc.imageTextDebit == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // kycStatus 1 marks documents waiting for review; the missing-selfie test shows it stays 0
        // when nothing is sent.
        assertTrue(TestHost.idleUntil(() -> u.kycStatus == 1));
        ProfileApi.Documents documents = ProfileApi.state(TestHost.server().store()).documents.get(u.id);
        // KYC images go under the sample-bucket, not the wallet-media bucket that profile photos
        // use.
        assertTrue(documents.idCard.startsWith(TestHost.server().baseUrl() + "s3/sample-bucket/"));
        assertNotNull(stored(documents.idCard));
        assertNotNull(stored(documents.atmCard));
        assertTrue(TestHost.idleUntil(() -> TestHost.visibleTexts(home)
                .contains("Your documents have been submitted for verification.")));

        // Reopened with documents pending, the page hides all three buttons as INVISIBLE, not
        // GONE.
        Drawer.open(home, R.id.kyc_detail);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.button_id_card).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.button_debit_card).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.save_kyc_images).getVisibility());
    }

    @Test
    public void kycCameraRefusedIsNotAskedForAgain() {
        HomeActivity home = Drawer.logIn(Drawer.newUser("Yaa"));
        Drawer.open(home, R.id.kyc_detail);
        home.findViewById(R.id.button_id_card).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();

        int[] refused = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // The refusal goes straight to the activity with one PERMISSION_DENIED per permission
        // asked.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);

        // The same request object is still the last one, so the refusal led to no new request.
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void kycSaveWithOneSelfieMissingAsksForTheImage() throws Exception {
        Store.User u = Drawer.newUser("Esi");
        HomeActivity home = Drawer.logIn(u);
        Drawer.open(home, R.id.kyc_detail);
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);

        home.findViewById(R.id.button_id_card).performClick();
        grantAskedPermissions(home);
        captureWithCamActivity(home);
        home.findViewById(R.id.save_kyc_images).performClick();

        assertTrue(TestHost.idleUntil(() -> TestHost.visibleTexts(home).contains(home.getString(R.string.please_provide_img))));
        assertEquals(0, u.kycStatus);
        // Nothing was sent, so the server holds no documents for this user.
        assertNull(ProfileApi.state(TestHost.server().store()).documents.get(u.id));
    }

    /** Taps the profile menu's edit/save item in the toolbar. */
    private static void tapEditSave(HomeActivity home) {
        ((Toolbar) home.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.id.profile_update, 0);
        TestHost.settle(300);
    }

    /** Plays the system's permission dialog: the user allows what the app asked for last. */
    private static void grantAskedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Grants in the shadow application first, so that later permission checks find them
        // granted and the second KYC capture does not ask again.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    /** Plays the camera app: writes a picture where the capture intent asks, and answers OK. */
    private static void takePicture(Activity activity, Intent capture) throws Exception {
        // Fails early if the app started anything other than an image capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 64 by 48 solid blue image; its content does not matter, only that a real JPEG reaches
        // the app.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // Writes to the EXTRA_OUTPUT uri the app put in the intent, which is where the app reads
        // the picture from; so the result below carries no data.
        try (OutputStream out = activity.getContentResolver().openOutputStream(
                (Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Runs the CamActivity that the KYC page started, through a picture, back to the page. */
    private static void captureWithCamActivity(HomeActivity home) throws Exception {
        Intent cam = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CamActivity.class.getName(), cam.getComponent().getClassName());
        // Builds CamActivity with the very intent the page started and runs it to the resumed
        // state, since Robolectric does not launch started activities itself.
        CamActivity camera = Robolectric.buildActivity(CamActivity.class, cam).setup().get();
        // CamActivity starts its own image capture, which takePicture answers.
        takePicture(camera, shadowOf(camera).getNextStartedActivityForResult().intent);
        assertTrue(camera.isFinishing());
        // Hands CamActivity's result code and intent to the home screen, as the system would when
        // the activity finishes.
        shadowOf(home).receiveResult(cam, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        TestHost.settle(200);
    }

    /** The object of the S3-style store that a saved URL points at. */
    private static FileStore.Obj stored(String url) {
        // Cuts the base URL and "s3/" off, leaving the bucket and key: baseUrl +
        // "s3/wallet-media/adjoa.png" gives "wallet-media/adjoa.png", the key into the FileStore's
        // objects.
        String path = url.substring((TestHost.server().baseUrl() + "s3/").length());
        return FileStore.of(TestHost.server().store()).objects.get(path);
    }
}
