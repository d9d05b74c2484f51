/*
 * Robolectric tests that drive the app's version check end to end against the BackendServer stub
 * and read the results through ShadowDialog, ShadowToast and the activity shadows. Each test sets
 * any server answer it needs (setVersion, dropPrompt, stop) before the step that fetches it,
 * launches the app through AppRun, then waits for the dialog or toast and inspects it. The helpers
 * share one rule: ShadowDialog's latest dialog is the only handle on what the check showed.
 * Because of that, a test that expects a second dialog has to tell waitForDialog which earlier one
 * to skip.
 */
package cn.torlato.tbk.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.R;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check: at start and from the user page's row, with its dialog, ignore and download. */
@RunWith(RobolectricTestRunner.class)
public class CheckNewVersionPresenterTest {

    @Rule
    public final AppRun app = new AppRun();

    /**
     * Polls until the latest dialog exists, is showing and is not the given one, then returns it.
     * Pass null to accept any dialog. A dismissed start-up dialog stays the latest until another
     * appears, so passing it makes the call wait for the next one instead of returning at once.
     */
    private static Dialog waitForDialog(Dialog other) {
        AppRun.waitFor("a new dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog() != other && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Casts to TextView, so an id that is absent or names another widget type fails the test with
     * an exception rather than an assertion message.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Version name and the server's prompt lines, one per row. */
    private static void assertShowsNewVersion(Dialog update) {
        // endsWith lets the label carry text before the version name, and the first argument puts
        // the actual label in the failure message.
        assertTrue(text(update, R.id.tv_versionName), text(update, R.id.tv_versionName).endsWith("v1.0.2"));
        // The widget named tv_update_info is a ListView, one row per prompt line from the server.
        // Only the count and the first and third rows are checked.
        ListAdapter lines = ((ListView) update.findViewById(R.id.tv_update_info)).getAdapter();
        assertEquals(3, lines.getCount());
        assertEquals("修复资讯列表偶尔重复的问题", lines.getItem(0));
        assertEquals("优化图片加载速度", lines.getItem(2));
    }

    @Test
    public void updateDialogAtStartAsksStorageAndCanBeIgnored() {
        // Launching without the storage grant makes the check ask for it, so the permission screen
        // is the next started activity. getNextStartedActivity consumes that intent.
        Activity main = AppRun.launch();
        Dialog update = waitForDialog(null);
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals("com.yanzhenjie.permission.PermissionActivity", ask.getComponent().getClassName());
        assertTrue(Arrays.asList(ask.getStringArrayExtra("KEY_INPUT_PERMISSIONS")).contains("android.permission.WRITE_EXTERNAL_STORAGE"));
        // A non-null resolve shows the permission library's activity is declared, so the request
        // would not crash on a device.
        assertNotNull("declared in the manifest", main.getPackageManager().resolveActivity(ask, 0));
        assertShowsNewVersion(update);
        View ignore = update.findViewById(R.id.tv_ignore);
        assertEquals(View.VISIBLE, ignore.getVisibility());
        // Ignore is visible and dismisses the dialog, which is what makes the start-up prompt
        // skippable.
        ignore.performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void downloadFetchesTheFileWithProgress() {
        // Storage is granted up front, so the download button goes straight to the transfer with
        // no permission screen in between.
        Activity main = AppRun.launchWithStorage();
        Dialog update = waitForDialog(null);
        update.findViewById(R.id.btn_download).performClick();
        // The click replaces the update dialog with a ProgressDialog as the latest one; the cast
        // fails if any other dialog came up.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The dialog closing marks the end of the download, and only after that are its final
        // progress, toast and file checked.
        AppRun.waitFor("the download", () -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // The file lands in the app's external Downloads folder, named after the server's version
        // name, and must hold all 6144 bytes.
        File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "tbk-1.0.2.apk");
        assertEquals(6144, apk.length());
        // The installer is started from the application context, so its intent is read from the
        // application's shadow and not the activity's.
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the app's FileProvider authority as a content URI, since
        // newer Android versions refuse file URIs across apps.
        assertEquals("content://cn.torlato.tbk.fileprovider/downloads/tbk-1.0.2.apk", install.getData().toString());
    }

    @Test
    public void userPageRowShowsTheUpdateDialog() {
        Activity main = AppRun.launchWithStorage();
        Dialog atStart = waitForDialog(null);
        // Dismissing the start-up dialog first, then passing it to waitForDialog, ensures the
        // dialog checked below came from the row tap.
        atStart.dismiss();
        main.findViewById(R.id.main_tab_me).performClick();
        // The row label shows the installed version name, 1.0.1, the one the server's 1.0.2 is
        // compared with.
        assertEquals("1.0.1", ((TextView) main.findViewById(R.id.check_version_textview)).getText().toString());
        main.findViewById(R.id.check_new_version).performClick();
        Dialog update = waitForDialog(atStart);
        assertShowsNewVersion(update);
        update.findViewById(R.id.tv_ignore).performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void networkFailureIsToasted() {
        Activity main = AppRun.launchWithStorage();
        // Stopping the server after launch leaves the start-up check free to finish. The row's
        // later request then finds no server and ends in the network error toast.
        BackendServer.stop();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.check_new_version).performClick();
        AppRun.waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateWithoutReleaseNotesShowsTheDialog() {
        // The server answer carries no prompt lines; the dialog must still open and show the
        // version name.
        BackendServer.dropPrompt();
        AppRun.launchWithStorage();
        Dialog update = waitForDialog(null);
        assertTrue(text(update, R.id.tv_versionName).endsWith("v1.0.2"));
    }

    /** Newer only when the server's version_code is above the app's 13; upgrade other than "0" forces the update. */
    @Test
    public void versionComparisonAndForcedUpgrade() {
        // A server version_code of 13 equals the app's own. The settle gives the start-up check
        // time to finish, because the absence of a dialog cannot be waited for.
        BackendServer.setVersion("13", "0");
        Activity main = AppRun.launchWithStorage();
        AppRun.settle(500);
        assertEquals("no dialog at start when not newer", null, ShadowDialog.getLatestDialog());
        main.findViewById(R.id.main_tab_me).performClick();
        // Equal (13) and lower (12) codes both end in the same toast and no dialog. The reset
        // clears the previous round's toast so the wait sees this round's.
        for (String code : new String[]{"13", "12"}) {
            BackendServer.setVersion(code, "0");
            ShadowToast.reset();
            main.findViewById(R.id.check_new_version).performClick();
            AppRun.waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        }

        // Code 15 is newer and upgrade "1" is not "0", so the dialog hides Ignore and cannot be
        // cancelled. No dialog has appeared before in this test, so null is enough here.
        BackendServer.setVersion("15", "1");
        main.findViewById(R.id.check_new_version).performClick();
        Dialog forced = waitForDialog(null);
        assertEquals(View.GONE, forced.findViewById(R.id.tv_ignore).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
    }
}
