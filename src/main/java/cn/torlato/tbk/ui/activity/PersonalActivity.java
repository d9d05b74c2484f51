/*
 * Shows the profile values cached in SharedPreferencesMgr and lets the user change the head
 * picture, nickname and sex. Each change goes to the server through AppClient with the token
 * chosen by token(). The cached value and the screen are updated only inside the observer's next
 * callback. Nickname and head changes are also posted on RxBus as a Notice for any subscribers. A
 * picked image is first copied from its content URI into the app's files directory, and that
 * copy's path becomes the cached head path, while the phone number is only displayed.
 */
package cn.torlato.tbk.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.AppClient;
import cn.torlato.tbk.base.BaseActivity;
import cn.torlato.tbk.base.RxHelper;
import cn.torlato.tbk.model.Notice;
import cn.torlato.tbk.model.ServiceCode;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.ResUtils;
import cn.torlato.tbk.utils.RxBus;
import cn.torlato.tbk.utils.ToastUtils;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Personal page: shows the signed-in user's head picture, nickname, sex and phone and edits the
 * first three on the server. Sex is sent as 1 (男) or 2 (女).
 */
public class PersonalActivity extends BaseActivity {

    /**
     * Request code that onActivityResult checks to recognise the image picker's result.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Labels indexed by server code minus one, so index 0 is code 1 and index 1 is code 2; the sex
     * dialog and showSex both depend on this order.
     */
    private static final String[] SEXES = {"男", "女"};

    private CircleImageView mHead;
    private TextView mNickname;
    private TextView mSex;
    private TextView mPhone;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_personal);
    }

    @Override
    protected void bindViews() {
        mHead = findViewById(R.id.personal_head);
        mNickname = findViewById(R.id.personal_nickname);
        mSex = findViewById(R.id.personal_sex);
        mPhone = findViewById(R.id.personal_phone);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The first display comes only from local preferences, with no server request here; empty
        // values fall back to the placeholder picture or the not-set texts.
        showHead(SharedPreferencesMgr.getString(ConstanceValue.USER_HEAD_PATH, ""));
        showNickname(SharedPreferencesMgr.getString(ConstanceValue.USER_NICK_NAME, ""));
        showSex(SharedPreferencesMgr.getString(ConstanceValue.USER_SEX, ""));
        mPhone.setText(SharedPreferencesMgr.getString(ConstanceValue.USER_MOBILE_NUMBER, ""));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.personal_back).setOnClickListener(v -> finish());
        // Opens any app that can pick an image; the chosen URI returns through onActivityResult
        // with REQUEST_PICK_IMAGE.
        findViewById(R.id.personal_head_row).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        });
        findViewById(R.id.personal_nickname_row).setOnClickListener(v -> editNickname());
        // The dialog's item index becomes the server code, so tapping 女 gives which = 1 and calls
        // modifySex(2).
        findViewById(R.id.personal_sex_row).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.personal_sex)
                .setItems(SEXES, (dialog, which) -> modifySex(which + 1))
                .show());
    }

    private void editNickname() {
        EditText editText = new EditText(this);
        editText.setText(SharedPreferencesMgr.getString(ConstanceValue.USER_NICK_NAME, ""));
        // The typed text is trimmed before it is sent, so " Tom " goes out as "Tom".
        new AlertDialog.Builder(this)
                .setTitle(R.string.personal_nickname)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> modifyNickname(editText.getText().toString().trim()))
                .show();
    }

    /**
     * Nothing local changes until next runs: the cache, the label, the RxBus notice and the toast
     * are all applied there.
     */
    private void modifyNickname(String nickname) {
        AppClient.getApiInstance(token()).modifyNickName(nickname)
                .compose(RxHelper.<ServiceCode>handleResult())
                .subscribe(new RxHelper.MyObserver<ServiceCode>() {
                    @Override
                    public void next(ServiceCode serviceCode) {
                        // The cache is written first so later reads of USER_NICK_NAME, including
                        // the next edit dialog's prefill, see the new name.
                        SharedPreferencesMgr.setString(ConstanceValue.USER_NICK_NAME, nickname);
                        showNickname(nickname);
                        // Subscribers on RxBus receive the new nickname under
                        // MSG_TYPE_MODIFY_USE_NICK_NAME.
                        RxBus.getDefault().post(new Notice(ConstanceValue.MSG_TYPE_MODIFY_USE_NICK_NAME, nickname));
                        ToastUtils.showToast(ResUtils.getStringRes(R.string.personal_modified));
                    }
                });
    }

    private void modifySex(int sex) {
        AppClient.getApiInstance(token()).modifySex(sex)
                .compose(RxHelper.<ServiceCode>handleResult())
                .subscribe(new RxHelper.MyObserver<ServiceCode>() {
                    @Override
                    public void next(ServiceCode serviceCode) {
                        // Stored as the string "1" or "2", the exact form showSex accepts.
                        SharedPreferencesMgr.setString(ConstanceValue.USER_SEX, String.valueOf(sex));
                        showSex(String.valueOf(sex));
                        ToastUtils.showToast(ResUtils.getStringRes(R.string.personal_modified));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick arrives as a non-OK result or with no data URI, and both are ignored,
        // so nothing is copied or uploaded.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadHead(data.getData());
        }
    }

    /** Copies the picked image into the app's files and uploads that copy. */
    private void uploadHead(Uri uri) {
        // The timestamp gives each copy its own name, so it never overwrites the file the cached
        // head path still points at until next replaces it.
        File file = new File(getFilesDir(), "head_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams even if copying fails; any IOException, including
        // an unopenable URI, shows a toast and returns before any upload.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1 at end of stream, writing only the n
            // bytes read each time.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            ToastUtils.showToast(ResUtils.getStringRes(R.string.personal_read_image_fail));
            return;
        }
        // The copy is sent as the multipart form field "img" and labelled image/jpeg whatever
        // format was picked.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), body);
        AppClient.getApiInstance(token()).modifyPhoto(part)
                .compose(RxHelper.<ServiceCode>handleResult())
                .subscribe(new RxHelper.MyObserver<ServiceCode>() {
                    @Override
                    public void next(ServiceCode serviceCode) {
                        // The previous head file is deleted only when it sits directly in the
                        // files directory, so a head path anywhere else is left untouched.
                        File old = new File(SharedPreferencesMgr.getString(ConstanceValue.USER_HEAD_PATH, ""));
                        if (getFilesDir().equals(old.getParentFile())) {
                            old.delete();
                        }
                        String path = file.getAbsolutePath();
                        // The local file path, not a server address, becomes the cached head path
                        // that showHead and processLogic read.
                        SharedPreferencesMgr.setString(ConstanceValue.USER_HEAD_PATH, path);
                        showHead(path);
                        // Subscribers on RxBus receive the new head file path under
                        // MSG_TYPE_MODIFY_USER_HEAD_ICON.
                        RxBus.getDefault().post(new Notice(ConstanceValue.MSG_TYPE_MODIFY_USER_HEAD_ICON, path));
                        ToastUtils.showToast(ResUtils.getStringRes(R.string.personal_modified));
                    }
                });
    }

    /** Token of the current sign-in type: phone, WeChat, otherwise QQ. */
    private static String token() {
        // Checks the phone flag first, then the WeChat flag; when neither is set, the QQ token is
        // returned.
        if (SharedPreferencesMgr.getBoolean(ConstanceValue.IS_PHONE_LOGIN, false)) {
            return SharedPreferencesMgr.getString(ConstanceValue.USER_TOKEN, "");
        } else if (SharedPreferencesMgr.getBoolean(ConstanceValue.IS_WE_CHAT_LOGIN, false)) {
            return SharedPreferencesMgr.getString(ConstanceValue.USER_WE_CHAT_TOKEN, "");
        }
        return SharedPreferencesMgr.getString(ConstanceValue.USER_QQ_TOKEN, "");
    }

    private void showHead(String path) {
        // The literal string "null" is treated like an empty path and shows the bundled portrait.
        if (TextUtils.isEmpty(path) || "null".equals(path)) {
            mHead.setImageResource(R.drawable.portrait1);
        } else {
            Glide.with(this).load(path).into(mHead);
        }
    }

    private void showNickname(String nickname) {
        mNickname.setText(TextUtils.isEmpty(nickname) ? ResUtils.getStringRes(R.string.not_set_nickname) : nickname);
    }

    /** Stored sex "1" / "2" shown as 男 / 女, any other as not set. */
    private void showSex(String sex) {
        if ("1".equals(sex) || "2".equals(sex)) {
            // Maps the code back to a label: "2" parses to 2, minus one gives index 1, which is 女.
            mSex.setText(SEXES[Integer.parseInt(sex) - 1]);
        } else {
            mSex.setText(ResUtils.getStringRes(R.string.not_set_sex));
        }
    }
}
