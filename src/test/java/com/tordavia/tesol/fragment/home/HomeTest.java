/*
 * Tests for HomeFragment inside Base: the session picker, offline start-up, slide thumbnails and
 * pagers, calls to the YouTube player, the theory PDF with its storage permission, and the panel
 * expand icons. Most tests start from home(), which logs in and waits until the slide list has an
 * adapter. pickSecondSession drives the session AlertDialog and waits until the thumbnail adapter
 * lists session 2's files. pixel tells the placeholder slides apart by a sampled colour.
 */
package com.tordavia.tesol.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import backend.Backend;
import backend.TestBackend;
import com.google.gson.JsonObject;
import com.pdfviewer.PdfViewerActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;
import com.tordavia.tesol.AppTest;
import com.tordavia.tesol.R;
import com.tordavia.tesol.fragment.base.Base;
import com.tordavia.tesol.fragment.home.ui.HomeFragment;
import com.tordavia.tesol.fragment.home.ui.PPTImageAdapter;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    /** Logs in and waits until Home shows the first session's slides. */
    private static Base home(String email, String password) {
        Base base = Robolectric.buildActivity(Base.class, logIn(email, password)).setup().get();
        RecyclerView slides = base.findViewById(R.id.rvImageList);
        waitUntil("the first session's slides", () -> slides.getAdapter() != null);
        return base;
    }

    /** Picks session 2 in the session list and waits for its slides. */
    private static void pickSecondSession(Base base) {
        base.findViewById(R.id.relSpinSession).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The seed data has two sessions, so the picker lists two entries.
        assertEquals(2, picker.getListView().getAdapter().getCount());
        picker.getListView().performItemClick(null, 1, 1);
        // The wait ends once the adapter's first file URL ends with session 2's first slide,
        // meaning the list has been replaced.
        waitUntil("session 2's slides", () -> thumbnails(base).getPptsfile().get(0).endsWith("files/s2_slide1.png"));
    }

    private static PPTImageAdapter thumbnails(Base base) {
        return (PPTImageAdapter) ((RecyclerView) base.findViewById(R.id.rvImageList)).getAdapter();
    }

    /** The colour of a slide shown in the view (each placeholder slide is one colour), 0 before it loads. */
    private static int pixel(ImageView view) {
        // Samples the pixel at (1,1) of the bitmap. A view with no drawable yet gives 0, which no
        // loaded slide colour matches.
        return view.getDrawable() == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private static JsonObject seedSession(int index) {
        return TestBackend.data().getAsJsonArray("sessions").get(index).getAsJsonObject();
    }

    @Test
    public void pickingAnotherSessionShowsItsNameAimsAndSlides() {
        Base base = home("teacher@example.com", "Teacher123");
        // Opening the Theory tab first shows that picking a session switches back to the
        // PowerPoint panel.
        base.findViewById(R.id.linvbtnTheory).performClick();
        pickSecondSession(base);
        assertEquals(View.VISIBLE, base.findViewById(R.id.linPowerPoint).getVisibility());
        assertEquals(View.GONE, base.findViewById(R.id.linTheory).getVisibility());
        // The full-size view ends up showing session 2's first slide, identified by its colour.
        waitUntil("session 2's first slide", () -> pixel(base.findViewById(R.id.imgFullView)) == 0xfffb8c00);
        assertEquals(seedSession(1).get("name").getAsString(), ((TextView) base.findViewById(R.id.tvSessionName)).getText().toString());
        WebView aims = base.findViewById(R.id.webAims);
        assertEquals(seedSession(1).get("aim").getAsString(), shadowOf(aims).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void offlineHomeOnlyShowsTheConnectionError() {
        Intent dashboard = logIn("teacher@example.com", "Teacher123");
        // The counter is taken before the activity is built, so it sees any session-list request
        // made at start-up.
        AtomicInteger sessionLists = TestBackend.calls("GET", "session_list");
        // A null active network makes the device look offline before Base is built.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Base base = Robolectric.buildActivity(Base.class, dashboard).setup().get();
        // One second of main-looper time lets the connection-error dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While offline, no session list is requested and the session name stays empty.
        assertEquals(0, sessionLists.get());
        assertEquals("", ((TextView) base.findViewById(R.id.tvSessionName)).getText().toString());
    }

    @Test
    public void firstSlideShowsAndATappedThumbnailMovesThePager() {
        Base base = home("trainer@example.com", "Trainer123");
        waitUntil("the first slide", () -> pixel(base.findViewById(R.id.imgFullView)) == 0xff28a8e0);
        // Thumbnail URLs are Backend.url() followed by each file path, in slide order.
        assertEquals(List.of(Backend.url() + "files/s1_slide1.png", Backend.url() + "files/s1_slide2.png"), thumbnails(base).getPptsfile());
        RecyclerView list = base.findViewById(R.id.rvImageList);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the list out
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ViewPager pager = base.findViewById(R.id.viewPagerImages);
        // Tapping thumbnail 1 moves the pager and the adapter's selected position. Setting the
        // pager back to 0 updates the selection too, so the two stay in step both ways.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, thumbnails(base).getSelected_pos());
        pager.setCurrentItem(0);
        assertEquals(0, thumbnails(base).getSelected_pos());
        base.findViewById(R.id.imgFullView).performClick();
        Dialog fullScreen = ShadowDialog.getLatestDialog();
        ((ViewPager) fullScreen.findViewById(R.id.viewPagerImages)).setCurrentItem(1);
        fullScreen.findViewById(R.id.txtClose).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void playerGetsTheLastSegmentOfTheVideoUrl() {
        Base base = home("teacher@example.com", "Teacher123");
        List<String> loaded = new ArrayList<>();
        // A dynamic proxy implements YouTubePlayer and records each loadVideo id and each pause,
        // in order. Methods that return boolean give false, and all others give null.
        YouTubePlayer player = (YouTubePlayer) Proxy.newProxyInstance(YouTubePlayer.class.getClassLoader(), new Class<?>[] {YouTubePlayer.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("loadVideo")) loaded.add((String) args[0]);
                    if (method.getName().equals("pause")) loaded.add("pause");
                    return method.getReturnType() == boolean.class ? false : null;
                });
        View view = base.findViewById(R.id.youtube_player_view);
        // The player WebView sits two levels of first children inside youtube_player_view.
        WebViewYouTubePlayer web = (WebViewYouTubePlayer) ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(0);
        // The listener list is copied before the loop, so listeners added or removed during
        // onReady do not disturb the iteration.
        for (YouTubePlayerListener listener : new ArrayList<>(web.getListeners())) {
            // Only HomeFragment's listeners get onReady. Inner and anonymous classes of
            // HomeFragment also match, because their names start with the outer class name.
            if (listener.getClass().getName().startsWith(HomeFragment.class.getName())) listener.onReady(player);
        }
        base.findViewById(R.id.linbtnVideo).performClick();
        // paused while the slides show, played once its tab is tapped
        assertEquals(List.of("session1vid", "pause", "session1vid"), loaded);
        pickSecondSession(base);
        // back on the slides, session 2's video loads paused
        assertEquals(List.of("session2vid", "pause"), loaded.subList(loaded.size() - 2, loaded.size()));
    }

    @Test
    public void theoryPdfLoadsFromTheBackendAndExpandsIntoTheViewer() {
        // Granting the permission before Home opens lets the PDF load without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Base base = home("teacher@example.com", "Teacher123");
        ViewGroup pdf = base.findViewById(R.id.pdfViewTheory);
        // The PDF view's first child is a TextView whose text names the file once it has loaded.
        waitUntil("the theory PDF", () -> ((TextView) pdf.getChildAt(0)).getText().toString().startsWith("PDF loaded: theory_s1.pdf"));
        assertEquals(View.GONE, base.findViewById(R.id.progressTheory).getVisibility());
        base.findViewById(R.id.ivExpandTheory).performClick();
        // Expanding opens PdfViewerActivity with the full backend URL in the pdf_file_url extra.
        Intent viewer = shadowOf(base).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Backend.url() + "files/theory_s1.pdf", viewer.getStringExtra("pdf_file_url"));
    }

    @Test
    public void theoryPdfWaitsForTheStoragePermissionAndLoadsOnceItIsGranted() {
        Base base = home("teacher@example.com", "Teacher123");
        // Without the grant, Home requests the storage permission and leaves the PDF text empty.
        ShadowActivity.PermissionsRequest ask = shadowOf(base).getLastRequestedPermission();
        assertTrue(List.of(ask.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        TextView pdf = (TextView) ((ViewGroup) base.findViewById(R.id.pdfViewTheory)).getChildAt(0);
        assertEquals("", pdf.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        // A zero-filled result array reports every requested permission as granted.
        int[] granted = new int[ask.requestedPermissions.length]; // PERMISSION_GRANTED is 0
        base.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
        waitUntil("the theory PDF", () -> pdf.getText().toString().startsWith("PDF loaded: theory_s1.pdf"));
    }

    @Test
    public void expandIconsGiveOnePanelTheWholeRowAndBack() {
        Base base = home("trainer@example.com", "Trainer123");
        // The left panel and the trainer panel share one row with a total weight of 3.
        View left = base.findViewById(R.id.LinMainLeft), right = base.findViewById(R.id.LLTrainerView);
        base.findViewById(R.id.ivExpandLeft).performClick();
        // The expanded panel takes all 3 and the other is hidden. A second click on the same icon
        // restores 1.5 each.
        assertPanel(left, 3f);
        assertPanel(right, 0f);
        base.findViewById(R.id.ivExpandLeft).performClick();
        assertPanel(left, 1.5f);
        assertPanel(right, 1.5f);
        base.findViewById(R.id.ivExpandTrainer).performClick();
        assertPanel(left, 0f);
        assertPanel(right, 3f);
        base.findViewById(R.id.ivExpandTrainer).performClick();
        assertPanel(left, 1.5f);
        assertPanel(right, 1.5f);
    }

    /** The panel's share of the row, 0 when it is hidden. */
    private static void assertPanel(View panel, float weight) {
        // A weight of 0 means the panel must be GONE. For a visible panel, the weight must match
        // exactly.
        assertEquals(weight == 0 ? View.GONE : View.VISIBLE, panel.getVisibility());
        if (weight > 0) assertEquals(weight, ((LinearLayout.LayoutParams) panel.getLayoutParams()).weight, 0f);
    }
}
