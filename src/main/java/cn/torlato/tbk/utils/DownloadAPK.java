/*
 * Streams a URL to a local file on AsyncTask's background thread and passes percentages to the
 * dialog through publishProgress and onProgressUpdate on the main thread. Afterwards, still on the
 * main thread, it dismisses the dialog, toasts the outcome and, when a file came back, starts an
 * install intent for it. The URL comes from the constructor; the params given to execute() are
 * never read. A null result stands for every kind of failure.
 */
package cn.torlato.tbk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's file into the app's external files dir (else its files dir),
 * showing the percentage in the given dialog, then hands the file to the system's package installer.
 */
public class DownloadAPK extends AsyncTask<String, Integer, File> {

    private final Context context;
    private final String url;
    private final ProgressDialog progressDialog;

    public DownloadAPK(Context context, String url, ProgressDialog progressDialog) {
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK, which
        // onPostExecute sets.
        this.context = context.getApplicationContext();
        this.url = url;
        this.progressDialog = progressDialog;
    }

    @Override
    protected File doInBackground(String... params) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The file takes the URL's last path segment as its name, so .../app-2.apk is saved as
        // app-2.apk. A URL with no path falls back to update.apk. A file of the same name is
        // overwritten.
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(dir, name == null ? "update.apk" : name);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 returns null before the output file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // This is -1 when the server sends no length, and then no progress is published.
            long total = connection.getContentLength();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // done * 100 is computed in long, so large files cannot overflow it; 3 MB
                        // of 12 MB gives 25.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // Deletes the partly written file so a broken download is not left behind.
            file.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        progressDialog.dismiss();
        ToastUtils.showToast(file != null ? "下载完成" : "下载失败");
        if (file != null) {
            // getUriForFile throws IllegalArgumentException when no FileProvider with this
            // authority covers the file's directory.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
    }
}
