/*
 * Checks each screen's routing by clicking its buttons under Robolectric and reading the next
 * started intent. The contacts permissions are granted or left out per test through the
 * application shadow. next both takes the queued intent off and asserts its target, so each call
 * consumes one started activity in order. setUp registers an empty contacts provider, so screens
 * that count or read contacts start from the same state.
 */
package com.nortero.contacttoexcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The screens that lead from the start to the export and import jobs. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Before
    public void setUp() {
        TestContacts.register();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Grants the permission to the whole application, so later checkSelfPermission calls in any
     * activity report it as granted.
     */
    private static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    @Test
    public void mainGetStartedAsksForAccessWithoutReadPermission() {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        main.findViewById(R.id.txt_start).performClick();
        // Without READ_CONTACTS, the start screen goes to Act_Access with no type extra, the same
        // read case the access test below starts.
        assertNull(next(main, Act_Access.class).getStringExtra("type"));
        assertTrue(main.isFinishing());

        grant(Manifest.permission.READ_CONTACTS);
        // A new Act_Main is built after granting, since the first one has already finished.
        main = Robolectric.buildActivity(Act_Main.class).setup().get();
        main.findViewById(R.id.txt_start).performClick();
        next(main, Act_SelectType.class);
    }

    @Test
    public void privacyLinkOpensThePolicyAndWebGoesBackOrUp() {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        main.findViewById(R.id.txt_privacy).performClick();
        Intent web = next(main, Act_Web.class);

        Act_Web page = Robolectric.buildActivity(Act_Web.class, web).setup().get();
        WebView view = page.findViewById(R.id.web_view);
        assertEquals("https://app-policy.example/p/privacy-policy.html", shadowOf(view).getLastLoadedUrl());
        // Back goes to the start screen, while the toolbar's home item goes to Act_Menu and
        // finishes the page.
        page.onBackPressed();
        next(page, Act_Main.class);
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        next(page, Act_Menu.class);
        assertTrue(page.isFinishing());
    }

    @Test
    public void accessAsksForReadThenMovesOnOrStaysWhenDenied() {
        Act_Access access = Robolectric.buildActivity(Act_Access.class).setup().get();
        access.findViewById(R.id.bnt_access).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(access).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity. Taking it off here
        // lets the denied case assert that nothing else was started.
        shadowOf(access).getNextStartedActivity(); // the system's permission dialog

        // Results are delivered by hand to the same activity with the request's own code, first
        // denied and then granted.
        access.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(access).getNextStartedActivity());
        assertEquals("Please grant access to contacts", ShadowToast.getTextOfLatestToast());
        assertFalse(access.isFinishing());

        access.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        next(access, Act_SelectType.class);
        assertTrue(access.isFinishing());
    }

    @Test
    public void accessTypeOneAsksForWriteAndOpensImportOnceGranted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Access.class).putExtra("type", "1");
        Act_Access access = Robolectric.buildActivity(Act_Access.class, intent).setup().get();
        access.findViewById(R.id.bnt_access).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(access).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_CONTACTS, request.requestedPermissions[0]);
        access.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The type extra is passed on to Act_Import.
        assertEquals("1", next(access, Act_Import.class).getStringExtra("type"));

        // The second run starts with WRITE_CONTACTS already granted and still ends at Act_Import
        // carrying the type.
        grant(Manifest.permission.WRITE_CONTACTS);
        access = Robolectric.buildActivity(Act_Access.class, intent).setup().get();
        access.findViewById(R.id.bnt_access).performClick();
        assertEquals("1", next(access, Act_Import.class).getStringExtra("type"));
    }

    @Test
    public void exportGoesThroughTheInterstitialToTheMenu() {
        Act_SelectType select = Robolectric.buildActivity(Act_SelectType.class).setup().get();
        // Setting up Act_SelectType leaves an interstitial loaded in AdHelper, which the export
        // path shows.
        assertTrue(AdHelper.mInterstitialAd != null);
        select.findViewById(R.id.btn_typeexport).performClick();
        assertEquals(View.VISIBLE, select.findViewById(R.id.lyt_mainloading).getVisibility());
        // Idling 2.5 seconds lets the delayed steps and the ad's posted dismissal run before
        // Act_Menu is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        next(select, Act_Menu.class);
        assertTrue(select.isFinishing());
    }

    @Test
    public void importWithoutWritePermissionAsksForAccess() {
        Act_SelectType select = Robolectric.buildActivity(Act_SelectType.class).setup().get();
        select.findViewById(R.id.btn_typeimport).performClick();
        // With no permission granted, the import button leads to Act_Access with type 1, the write
        // case.
        assertEquals("1", next(select, Act_Access.class).getStringExtra("type"));
    }

    @Test
    public void bannerInitialisesTheAdsOnceAndAcceptsNoView() {
        // isinit is reset first, so the assertion shows that Act_Menu's banner load sets it.
        AdHelper.isinit = false;
        Act_Menu menu = Robolectric.buildActivity(Act_Menu.class).setup().get();
        assertTrue(AdHelper.isinit);
        // Passing no view must return without throwing; the test checks nothing beyond that.
        AdHelper.loadBannerAd(menu, null);
    }
}
