/*
 * Robolectric tests of the profile screen reached from the dashboard. They check the fields shown
 * per account, the profile and password save with its validation, the password rule, and viewing
 * the certificate. They also cover sharing the certificate through DownloadManager with the
 * storage permission flow, and the terms and privacy web pages. openProfile forgets the stored
 * login, logs in, opens Profile and waits for it to load. It sets the screen field that the text,
 * visibility and type helpers read.
 */
package com.tordavia.tesol.fragment.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import backend.TestBackend;
import com.google.gson.JsonParser;
import com.pdfviewer.PdfViewerActivity;
import com.tordavia.tesol.AppTest;
import com.tordavia.tesol.R;
import com.tordavia.tesol.activity.Login;
import com.tordavia.tesol.fragment.base.Base;
import com.utils.Utils;
import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProfileFragmentTest extends AppTest {
    /**
     * Appended to the tesol.api system property to give the expected certificate URL.
     */
    private static final String CERTIFICATE_URL_END = "files/certificate.pdf";

    /**
     * The current dashboard activity. It is replaced by each openProfile call, and the helpers
     * read views from it.
     */
    private Activity screen;

    /** Logs in, opens the dashboard and its Profile item, and waits for the profile to load. */
    private void openProfile(String email, String password) {
        forgetLogin();
        screen = openDashboard(logIn(email, password));
        screen.findViewById(R.id.tvProfile).performClick();
        // Runs the main looper's queued work so the Profile navigation finishes. The wait then
        // ends once the email field is filled.
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil("the profile", () -> !text(R.id.edtEmail).isEmpty());
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    private void type(int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Waits for the toast; the dashboard's home screen may toast in between. */
    private static void waitForToast(String text) {
        waitUntil("the toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** Keeps Login from resuming the last session, so that it logs in again; earlier screens keep a valid token. */
    private static void forgetLogin() {
        // commit() writes synchronously, so the next Login activity already sees is_login removed.
        context().getSharedPreferences("default_settings", Context.MODE_PRIVATE).edit().remove("is_login").commit();
    }

    @Test
    public void profileShowsStoredFieldsGroupsAndTheTeachersResultPanel() {
        openProfile("teacher2@example.com", "Teacher234");
        assertEquals("Example Academy", text(R.id.tvAcademyName));
        assertEquals("office@academy.example", text(R.id.tvAcademyEmail));
        assertEquals("01000000000", text(R.id.tvAcademyPhone));
        assertEquals("Certificate in TESOL", text(R.id.tvTrainginProgram));
        assertEquals("Theo", text(R.id.edtName));
        assertEquals("Tutor", text(R.id.edtLastname));
        assertEquals("teacher2@example.com", text(R.id.edtEmail));
        assertEquals("07000000002", text(R.id.edtPhone));
        assertEquals("Group B", text(R.id.tvRegGroupValue));
        assertEquals("Pass", text(R.id.txtResultStatus));
        // For a passed teacher with a certificate, the result panel and both certificate buttons
        // show.
        for (int id : new int[] {R.id.LLResultStatus, R.id.btnViewCertificate, R.id.btnShareCertificate}) {
            assertEquals(View.VISIBLE, visibility(id));
        }

        openProfile("teacher@example.com", "Teacher123");
        assertEquals("pending and no certificate", View.GONE, visibility(R.id.LLResultStatus));

        openProfile("trainer@example.com", "Trainer123");
        // A trainer with two groups sees them joined with ", ". The trainer gets no result panel.
        assertEquals("Group A, Group B", text(R.id.tvRegGroupValue));
        assertEquals(View.GONE, visibility(R.id.LLResultStatus));
    }

    @Test
    public void storedPopupStatusShowsTheStoredResultText() {
        // Sets popup_status on the second stored user. The profile still shows the stored result
        // text.
        TestBackend.data().getAsJsonArray("users").get(1).getAsJsonObject().addProperty("popup_status", true);
        openProfile("teacher2@example.com", "Teacher234");
        assertEquals("Pass", text(R.id.txtResultStatus));
        assertEquals(View.VISIBLE, visibility(R.id.btnShareCertificate));
    }

    @Test
    public void profileAnswerWithoutAResultLeavesTheFormEmpty() {
        // The profile request is answered with success but no result. Pending requests are
        // captured before the click, and the wait ends when they are all done. The form stays
        // empty.
        TestBackend.answer("GET", "get_tesol_profile", JsonParser.parseString("{success:true}").getAsJsonObject());
        screen = openDashboard(logIn("teacher@example.com", "Teacher123"));
        Set<Object> pending = pendingRequests();
        screen.findViewById(R.id.tvProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil("the profile answer", pending::isEmpty);
        assertEquals("", text(R.id.edtEmail));
    }

    @Test
    public void editedProfileIsSavedAndShownWhenOpenedAgain() {
        openProfile("teacher@example.com", "Teacher123");
        type(R.id.edtName, "Tina");
        type(R.id.edtLastname, "Turner");
        type(R.id.edtPhone, "07111111111");
        screen.findViewById(R.id.btnSaveProfile).performClick();
        waitForToast("Profile updated successfully.");

        // Opening the profile again after a fresh login reads the edited values back from the
        // backend.
        openProfile("teacher@example.com", "Teacher123");
        assertEquals("Tina", text(R.id.edtName));
        assertEquals("Turner", text(R.id.edtLastname));
        assertEquals("07111111111", text(R.id.edtPhone));
    }

    @Test
    public void validateProfileStopsEachBadEntryWithItsMessageAndSendsNothing() {
        openProfile("teacher@example.com", "Teacher123");
        AtomicInteger sent = TestBackend.calls("POST", "edit_tesol_profile");
        // Each required field in turn is set to one space, so whitespace counts as empty. The
        // check uses the data save button, and the field is restored afterwards, so each case
        // fails only on its own field.
        int[] required = {R.id.edtName, R.id.edtLastname, R.id.edtPhone};
        String[] alerts = {"Please enter first name", "Please enter last name", "Please enter your phone number"};
        for (int i = 0; i < required.length; i++) {
            String kept = text(required[i]);
            type(required[i], " ");
            screen.findViewById(R.id.btnSavePofileData).performClick();
            assertEquals(alerts[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            type(required[i], kept);
        }
        // Each row holds the current, new and confirm passwords and the expected toast. The rows
        // cover, in order: missing current, missing new, missing confirm, new equal to current,
        // mismatched confirm, and a password without a capital letter.
        String[][] passwords = {{"", "Newpass123", "Newpass123", "Please enter current password"},
                {"Teacher123", "", "Newpass123", "Please enter new password"},
                {"Teacher123", "Newpass123", "", "Please enter confirm password"},
                {"Teacher123", "Teacher123", "Teacher123",
                        "Oops! Looks like both the passwords are the same. Please update the new password."},
                {"Teacher123", "Newpass123", "Newpass124", "New password and Confirm password must be same!"},
                {"Teacher123", "newpass123", "newpass123",
                        "Password must contain min 8 character, one capital letter and one alphanumeric."}};
        for (String[] p : passwords) {
            type(R.id.edtCurrentPassword, p[0]);
            type(R.id.edtNewPassword, p[1]);
            type(R.id.edtConfirmPassowrd, p[2]);
            screen.findViewById(R.id.btnSaveProfile).performClick();
            assertEquals(p[3], ShadowToast.getTextOfLatestToast());
        }
        // Runs any queued work before counting, so no edit_tesol_profile POST was sent by any
        // rejected case.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sent.get());
    }

    @Test
    public void passwordRuleNeedsEightCharactersAnUpperCaseLetterAndADigit() {
        assertTrue(Utils.isValidPassword("Abcdefg1"));
        // Seven characters, no capital letter, no digit, and digits only: each fails the rule.
        for (String weak : new String[] {"Abcdef1", "abcdefg1", "Abcdefgh", "12345678"}) {
            assertFalse(weak, Utils.isValidPassword(weak));
        }
    }

    @Test
    public void changedPasswordReplacesTheOldOneAfterTheServerChecksIt() {
        openProfile("teacher@example.com", "Teacher123");
        // A wrong current password passes the local checks and is refused by the server with a
        // toast.
        type(R.id.edtCurrentPassword, "Wrong1234");
        type(R.id.edtNewPassword, "Newpass123");
        type(R.id.edtConfirmPassowrd, "Newpass123");
        screen.findViewById(R.id.btnSaveProfile).performClick();
        waitForToast("The current password is incorrect.");

        type(R.id.edtCurrentPassword, "Teacher123");
        screen.findViewById(R.id.btnSaveProfile).performClick();
        waitForToast("Profile and password updated successfully.");

        // The new password logs in. Through the Login screen, the old password now gets the
        // incorrect-credentials toast.
        forgetLogin();
        logIn("teacher@example.com", "Newpass123");
        forgetLogin();
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.edtEmail, "teacher@example.com");
        type(login, R.id.edtPass, "Teacher123");
        login.findViewById(R.id.crdSignIn).performClick();
        waitForToast("The email or password is incorrect.");
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    @Test
    public void viewCertificateOpensThePdfViewerOnItsUrl() {
        openProfile("teacher2@example.com", "Teacher234");
        screen.findViewById(R.id.btnViewCertificate).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the full certificate URL: the API base plus the file path.
        assertEquals(System.getProperty("tesol.api") + CERTIFICATE_URL_END, viewer.getStringExtra("pdf_file_url"));
    }

    private static ShadowDownloadManager downloads() {
        // The shadow of the system DownloadManager records each enqueued request.
        return shadowOf((DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private void assertSharedChooser() {
        // Sharing goes through a chooser that wraps an ACTION_SEND of a PDF. The stream is the
        // provider's content URI for the downloaded file, and the read permission is granted.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("application/pdf", shared.getType());
        assertEquals(Uri.parse("content://com.tordavia.tesol.provider/downloads/certificate.pdf"),
                shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private static File downloaded() {
        // The certificate's place in the public Downloads folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "certificate.pdf");
    }

    @Test
    public void shareDownloadsTheCertificateThenSharesItOrSharesTheCopyAlreadyThere() throws Exception {
        // as on a device, Downloads lies inside the external storage (Robolectric keeps the two apart)
        ShadowEnvironment.setExternalStorageDirectory(downloaded().getParentFile().getParentFile().toPath());
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openProfile("teacher2@example.com", "Teacher234");
        screen.findViewById(R.id.btnShareCertificate).performClick();
        // The first share finds no file and enqueues one download from the certificate URL into
        // Downloads.
        assertEquals(1, downloads().getRequestCount());
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals(System.getProperty("tesol.api") + CERTIFICATE_URL_END, shadowOf(request).getUri().toString());
        assertEquals(Uri.fromFile(downloaded()), shadowOf(request).getDestination());

        // The file is created so the download counts as finished. The completion broadcast then
        // makes the screen start the share.
        downloaded().getParentFile().mkdirs();
        assertTrue(downloaded().createNewFile());
        context().sendBroadcast(downloadComplete());
        waitUntil("the share", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertSharedChooser();

        // With the file already there, a second tap shares directly and enqueues nothing.
        screen.findViewById(R.id.btnShareCertificate).performClick();
        assertSharedChooser();
        assertEquals("no second download", 1, downloads().getRequestCount());
    }

    /** The system's broadcast for the first download enqueued. */
    private static Intent downloadComplete() {
        // Carries the id of the first enqueued request, so the receiver matches it to its own
        // download.
        return new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(downloads().getRequest(0)).getId());
    }

    private static int downloadReceivers() {
        // Counts the receivers registered for download completion.
        return shadowOf((Application) context()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size();
    }

    @Test
    public void finishedCertificateDownloadReleasesItsReceiver() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openProfile("teacher2@example.com", "Teacher234");
        int before = downloadReceivers();
        screen.findViewById(R.id.btnShareCertificate).performClick();
        // A share registers one receiver. Its completion broadcast unregisters it again.
        assertEquals(before + 1, downloadReceivers());
        context().sendBroadcast(downloadComplete());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, downloadReceivers());
    }

    /** Answers the system's permission screen that the share button opened, for both storage permissions. */
    private void answerPermissionRequest(int result) {
        // The share button's permission request is the next started activity. Both storage
        // permissions must be asked for, read before write.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(asked));
        // A grant is recorded in the application before the result arrives, so later permission
        // checks see it. The result reports the same outcome for both permissions.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf((Application) context()).grantPermissions(asked);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result, result}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareWithoutStoragePermissionsAsksAndPointsToSettingsOrDownloadsOnceGranted() {
        openProfile("teacher2@example.com", "Teacher234");
        screen.findViewById(R.id.btnShareCertificate).performClick();
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        // A denial shows an alert. Its positive button opens the app's details page in Settings
        // for this package.
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:com.tordavia.tesol", opened.getDataString());

        screen.findViewById(R.id.btnShareCertificate).performClick();
        // Once the permissions are granted, the share continues and enqueues the download.
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
        assertEquals("granted, the share runs again", 1, downloads().getRequestCount());
    }

    @Test
    public void shareDeniedOnceAsksForBothStoragePermissionsAgain() {
        openProfile("teacher2@example.com", "Teacher234");
        // With the rationale flags set, the first denial leads to a second request for both
        // permissions. Granting that one lets the share enqueue the download.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        screen.findViewById(R.id.btnShareCertificate).performClick();
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
        assertEquals("granted, the share runs", 1, downloads().getRequestCount());
    }

    @Test
    public void termsAndPrivacyOpenTheirPagesInTheWebDialog() {
        openProfile("trainer@example.com", "Trainer123");
        int[] links = {R.id.termsTxt, R.id.privacyTxt};
        // Each link's expected dialog title and the URL its WebView loads.
        String[][] pages = {{"Terms Of Use", "https://school.example/termsofuse.html"},
                {"Privacy Policy", "https://school.example/privacypoliscy.html"}};
        for (int i = 0; i < links.length; i++) {
            String[] page = pages[i];
            screen.findViewById(links[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(page[0], ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            assertEquals(page[1], shadowOf((WebView) dialog.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }
}
