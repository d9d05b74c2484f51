/*
 * Asks the server for the latest version and, when its version code is higher than the installed
 * one, shows an update dialog. The dialog lists the release notes and offers a download that
 * reports progress. checkVersion sends the request asynchronously; the anonymous Callback carries
 * the permission listeners that onResponse uses. onResponse stores the parsed result in the static
 * version field. If the storage permission is missing, it requests it at the same moment it shows
 * the dialog, without waiting for the answer.
 */
package cn.torlato.tbk.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.AppClient;
import cn.torlato.tbk.model.Version;
import cn.torlato.tbk.utils.DownloadAPK;
import cn.torlato.tbk.utils.GetVersionUtils;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.RationaleListener;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckNewVersionPresenter {

  /**
   * Shared result of the last successful check; it is null until a response is parsed and is
   * replaced on every later one.
   */
  public static Version version;
  /**
   * Passed to the permission request and matched in both listener callbacks, so these must stay
   * equal.
   */
  private static final int REQUEST_CODE_PERMISSION = 100;
  private static final int REQUEST_CODE_SETTING = 300;

  public static void checkVersion(Activity activity, Context context) {
    // Read once before the request, so the comparison in onResponse uses the installed build's
    // code.
    int ClientVerCode = GetVersionUtils.getVerCode(context);
    AppClient.getApiService(context).getNewVersion().enqueue(new Callback<ResponseBody>() {
      //初始化页面
      RelativeLayout page_net_error = activity.findViewById(R.id.page_net_error);
      Button net_retry = activity.findViewById(R.id.net_retry);

      // The positive button resumes the paused permission request; the negative button cancels it
      // and warns that the app cannot work properly.
      private RationaleListener rationaleListener = (requestCode, rationale) -> {
        // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
        AlertDialog.newBuilder(activity)
            .setTitle("提示")
            .setMessage("我们需要的一些必要权限被禁止，请授权给我们。")
            .setPositiveButton("好的", (dialog, which) -> {
              dialog.cancel();
              rationale.resume();
            })
            .setNegativeButton("就不", (dialog, which) -> {
              Toast.makeText(activity, "获取权限失败,应用无法正常使用", Toast.LENGTH_LONG).show();
              dialog.cancel();
              rationale.cancel();
            })
            .show();
      };
      // Only results carrying REQUEST_CODE_PERMISSION get a message here; other request codes are
      // ignored.
      private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
          // 权限申请成功回调。
          switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
              Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
              break;
            default:
              break;
          }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
          // 权限申请失败回调。
          switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
              // This dialog cannot be cancelled and its only button ends the process, so a denial
              // under this code shuts the app down.
              AlertDialog.newBuilder(activity)
                  .setTitle("提示")
                  .setMessage("很抱歉，我们需要的一些必要权限被禁止了，应用无法正常使用")
                  .setCancelable(false)
                  .setNegativeButton("确定", (dialog, which) -> System.exit(0))
                  .show();
              break;
            default:
              break;
          }
          // Runs for any request code, after the switch, and offers the system settings screen
          // when a permission is permanently denied.
          if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
            AndPermission.defaultSettingDialog(activity, REQUEST_CODE_SETTING).show();
          }
        }
      };

      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody httpResult = response.body();
        // A non-200 status or empty body makes the check silently do nothing.
        if (response.code() == 200 && httpResult != null) {
          try {
            String result = httpResult.string();
            JSONObject jsonObject = new JSONObject(result);
            version = new Version();
            // getString throws JSONException when "upgrade" is absent, which skips the rest of the
            // check, while the optString fields fall back to an empty string.
            version.upgrade = jsonObject.getString("upgrade");
            version.version_name = jsonObject.optString("version_name");
            version.version_code = jsonObject.optString("version_code");
            version.download_url = jsonObject.optString("download_url");
            version.prompt = jsonObject.optString("prompt");
            //把更新内容转换成一个数组
            String promptText = version.prompt.length() < 2 ? "" : version.prompt.substring(1, version.prompt.length() - 1);
            promptText = promptText.replaceAll("\"", "");
            String[] promptLines = promptText.split(",");
            //如果客户端版本号小于服务器版本号时候
            if (ClientVerCode < Integer.parseInt(version.version_code)) {
              int permission = ActivityCompat.checkSelfPermission(activity,
                  "android.permission.WRITE_EXTERNAL_STORAGE");
              if (permission != PackageManager.PERMISSION_GRANTED) {
                AndPermission.with(activity).requestCode(REQUEST_CODE_PERMISSION).permission(
                    Permission.STORAGE)
                    .rationale(rationaleListener).callback(permissionListener).start();
              }
              @SuppressLint("InflateParams") View rootView = View
                  .inflate(context, R.layout.update_app_dialog, null);
              TextView tv_versionName = rootView.findViewById(R.id.tv_versionName);
              Button btn_download = rootView.findViewById(R.id.btn_download);
              TextView tv_ignore = rootView.findViewById(R.id.tv_ignore);
              ListView tv_update_info = rootView.findViewById(R.id.tv_update_info);
              tv_versionName.setText("新版本升级 v" + version.version_name);
              ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                  R.layout.list_item_1,
                  promptLines);
              tv_update_info.setAdapter(adapter);
              //点击下载事件
              btn_download.setOnClickListener(view -> {
                ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setTitle("提示");
                progressDialog.setMessage("正在下载...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
                String download_url = version.download_url;
                new DownloadAPK(activity, download_url, progressDialog).execute(download_url);
              });
              //判断是否强制更新
              if (Integer.parseInt(version.upgrade) == 0) {
                tv_ignore.setVisibility(View.VISIBLE);
              }
              DialogUIUtils dialogUI = new DialogUIUtils();
              BuildBean buildBean = dialogUI.showCustomAlert(context, rootView);
              // The dialog is made non-cancelable, so for an optional update the ignore link is
              // the way to close it.
              buildBean.setCancelable(false, false);
              buildBean.show();
              tv_ignore.setOnClickListener(view -> DialogUIUtils.dismiss(buildBean));
            }
          } catch (IOException e) {
            e.printStackTrace();
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A network failure is only printed, and neither the dialog nor the version field changes.
        System.out.println("网络出现异常，无法检测新版本");
      }
    });
  }

}
