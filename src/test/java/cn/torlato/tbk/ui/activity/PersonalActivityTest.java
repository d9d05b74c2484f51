/*
 * Tests the personal page, reached from the user tab, with a phone session that Sessions stores
 * before launch. It checks the session's nickname, phone number, unset sex and default head
 * drawable. It then edits each field through its dialog or picker and waits until
 * SharedPreferencesMgr holds the new value. An RxBus subscription made before launch records every
 * Notice, so the test can confirm the nickname and head changes were announced. Sessions.me then
 * reads the server profile to confirm that all three edits reached it.
 */
package cn.torlato.tbk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.R;
import cn.torlato.tbk.Sessions;
import cn.torlato.tbk.model.Notice;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.RxBus;
import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal page: the stored session shown; nickname, sex and head picture edited at the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the nickname dialog, types into the first child of the dialog's custom view and
     * presses the positive button. It does not wait, so callers poll for the outcome.
     */
    private static void nickname(Activity personal, String name) {
        personal.findViewById(R.id.personal_nickname_row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsAndEditsProfile() throws IOException {
        String token = Sessions.storePhoneSession("13700137000");
        List<Notice> notices = new ArrayList<>();
        // Subscribed before launch so that no Notice posted during the edits is missed; it is
        // disposed once the last edit is stored.
        Disposable bus = RxBus.getDefault().toObservable(Notice.class).subscribe(notices::add);
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.layout_user_info).performClick();
        Activity personal = AppRun.follow(main);
        // For the number 13700137000, the default nickname ends in its last four digits, 7000.
        assertEquals("手机用户7000", text(personal, R.id.personal_nickname));
        assertEquals("13700137000", text(personal, R.id.personal_phone));
        assertEquals("未设置", text(personal, R.id.personal_sex));
        ImageView head = personal.findViewById(R.id.personal_head);
        assertEquals(R.drawable.portrait1, shadowOf(head.getDrawable()).getCreatedFromResId());

        // A three-character name is refused with a toast naming the 4-30 range. The four-character
        // name that follows passes and is stored.
        nickname(personal, "abc");
        AppRun.waitFor("refusal", () -> "昵称应该在4-30之间".equals(ShadowToast.getTextOfLatestToast()));
        nickname(personal, "新的昵称");
        AppRun.waitFor("nickname stored", () -> "新的昵称".equals(SharedPreferencesMgr.getString("user_nick_name", "")));
        assertEquals("新的昵称", text(personal, R.id.personal_nickname));
        // A short settle lets the main screen's name view catch up with the change before it is
        // read.
        AppRun.settle(100);
        assertEquals("新的昵称", text(main, R.id.circle_textview));

        personal.findViewById(R.id.personal_sex_row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        AppRun.waitFor("sex stored", () -> "2".equals(SharedPreferencesMgr.getString("user_sex", "")));
        assertEquals("女", text(personal, R.id.personal_sex));

        personal.findViewById(R.id.personal_head_row).performClick();
        // The head row starts an ACTION_PICK for a result, and the test answers that request
        // itself with a file URI.
        Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A small four-byte file in the cache directory serves as the picked picture.
        File picked = new File(personal.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The head counts as stored once the saved path starts with the path of the app's files
        // directory.
        AppRun.waitFor("head stored", () -> SharedPreferencesMgr.getString("user_pic_path", "").startsWith(personal.getFilesDir().getPath()));
        String path = SharedPreferencesMgr.getString("user_pic_path", "");
        bus.dispose();
        assertTrue(notices.stream().anyMatch(n -> n.type == ConstanceValue.MSG_TYPE_MODIFY_USE_NICK_NAME && "新的昵称".equals(n.content)));
        assertTrue(notices.stream().anyMatch(n -> n.type == ConstanceValue.MSG_TYPE_MODIFY_USER_HEAD_ICON && path.equals(n.content)));

        // Sessions.me fetches the server's profile for the token, so these checks show the edits
        // were sent to the server and not only kept locally.
        JSONObject me = Sessions.me(token);
        assertEquals("新的昵称", me.optString("nickname"));
        assertEquals("2", me.optString("sex"));
        assertTrue(me.optString("img").endsWith(".jpg"));
    }
}
