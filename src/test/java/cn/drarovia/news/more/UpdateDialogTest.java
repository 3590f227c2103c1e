/*
 * Starts MainActivity while the server offers a newer app version than the one installed, and
 * checks the update dialog. The dialog must show once at start and not again after resume or the
 * update broadcast. Its buttons either open the download URL or simply close. A second path makes
 * resume see no update, so the dialog only appears when a later fetch triggers the broadcast. Each
 * test first waits for the app's fetch of the update message, so checks start from the server's
 * answer.
 */
package cn.drarovia.news.more;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.drarovia.news.ui.activity.MainActivity;
import cn.drarovia.news.utils.Constants;
import cn.drarovia.news.utils.DeviceInfoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server offers version 15 while 14 is installed. */
public class UpdateDialogTest extends MoreSteps {

    @BeforeClass
    public static void newerVersion() {
        // Set once for the class, so every fetch in these tests sees version 15.
        server.setAppVersion(15);
    }

    /** Waits for the update message this start of the app fetched. */
    @Before
    public void fetched() {
        // Clearing first makes the wait end only on a message fetched after this point, not one
        // left by an earlier test.
        Constants.UPDATE_MESSAGE = null;
        waitFor(() -> Constants.UPDATE_MESSAGE != null);
    }

    @Test
    public void updateDialogShowsOnceAndOpensItsUrl() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Exactly one dialog, shown during setup.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A new version of the app is ready.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A resume and the update broadcast must both leave the open dialog as the only one shown.
        main.pause().resume();
        needUpdate();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The positive button opens the server's app URL in a viewer and closes the dialog.
        assertEquals(server.url() + "app", open.getDataString());
        assertFalse(dialog.isShowing());
    }

    /** The version known at resume is not newer; the app's next fetch finds 15 and broadcasts. */
    @Test
    public void broadcastShowsTheDialogWhenResumeDidNot() {
        // Making the known server version equal the installed one means resume finds nothing
        // newer, so no dialog shows.
        Constants.SERVER_APP_VERSION = DeviceInfoUtil.getAppVersionCode();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // Running the application's start again refetches the update message, which finds 15 and
        // broadcasts.
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button only closes the dialog and starts nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }

    private static void needUpdate() {
        Context app = RuntimeEnvironment.getApplication();
        // Restricted to the app's own package. Idling lets the receiver run before the caller
        // checks.
        app.sendBroadcast(new Intent(Constants.NEED_UPDATE).setPackage(app.getPackageName()));
        idle();
    }
}
