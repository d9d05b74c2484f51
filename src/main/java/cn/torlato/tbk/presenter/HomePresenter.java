/*
 * Loads the home channel list from the API and reports the result to the attached IHomeView.
 * getChannelList sends an asynchronous request, parses the JSON array body into Channel objects
 * with Gson, and calls onGetHomeSuccess or onGetHomeFail on mvpView.
 */
package cn.torlato.tbk.presenter;

import android.util.Log;

import cn.torlato.tbk.base.AppClient;
import cn.torlato.tbk.base.BasePresenter;
import cn.torlato.tbk.model.Channel;
import cn.torlato.tbk.view.IHomeView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePresenter extends BasePresenter<IHomeView> {

  public HomePresenter(IHomeView mvpView) {
    super(mvpView);
  }

  public void getChannelList() {
    AppClient.getApiService().getChannelList().enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody httpResult = response.body();
        // Only the status code is checked here, so a 200 response is read without a null check on
        // its body.
        if (response.code() == 200) {
          try {
            String result = httpResult.string();
            Log.d("zy", "获取频道onResponse: " + result);
            JSONArray jsonArray = new JSONArray(result);
            // An empty array calls neither success nor fail, and parse errors are only printed, so
            // the view gets no callback in those cases.
            if (jsonArray.length() > 0) {
              // The array is turned back into text so Gson can map it through the generic
              // List<Channel> type token.
              List<Channel> channels = new Gson()
                  .fromJson(jsonArray.toString(), new TypeToken<List<Channel>>() {
                  }.getType());
              Log.d("zy", "onResponse: ");
              mvpView.onGetHomeSuccess(channels);
            }
          } catch (IOException e) {
            e.printStackTrace();
          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {
          // Any status other than 200 is reported the same way as a network failure.
          mvpView.onGetHomeFail();
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.d("zy", "获取频道onFailure: ");
        mvpView.onGetHomeFail();
      }
    });
  }
}
