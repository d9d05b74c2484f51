/*
 * Fetches a news detail through Retrofit and reports the outcome to the bound IBaseDetailView.
 * Both methods send the USER_ID preference as the id parameter to getNewsDetail on the API
 * service, and each handles the reply in an anonymous Callback. getNewsDetail reads the detail
 * from a data object and also tries to read advertising and banner objects. getRenbenixDetail
 * reads the whole reply as the detail and stamps it with the caller's udid and tag. In both
 * success paths the view receives the detail before save is called on it.
 */
package cn.torlato.tbk.presenter;

import android.util.Log;

import cn.torlato.tbk.base.AppClient;
import cn.torlato.tbk.base.BasePresenter;
import cn.torlato.tbk.model.AdvertisingBean;
import cn.torlato.tbk.model.Banner;
import cn.torlato.tbk.model.NewsDetail;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.view.IBaseDetailView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseDetailPresenter extends BasePresenter<IBaseDetailView> {
	public BaseDetailPresenter(IBaseDetailView mvpView) {
		super(mvpView);
	}

	public void getNewsDetail(String url) {
		HashMap<String, String> params = new HashMap<>();
		params.put("id", SharedPreferencesMgr.getString(ConstanceValue.USER_ID, null));
		AppClient.getApiService().getNewsDetail(url, params).enqueue(new Callback<ResponseBody>() {
			String key_id = null;
			String tag = null;

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				ResponseBody httpResult = response.body();
				// Only status 200 is processed, and any other code returns without a view
				// callback; string() reads the body, and the IOException it can throw is caught
				// below.
				if (response.code() == 200) {
					try {
						JSONObject jsonObject = new JSONObject(httpResult.string());
						// ad and banner are declared outside the inner try so that the finally
						// block can see which of them was never set.
						AdvertisingBean ad = null;
						Banner banner = null;
						if (jsonObject.length() > 0) {
							// This block has its own catch, so a bad data object does not stop the
							// advertising and banner parsing that follows.
							try {
								JSONObject dataJson = jsonObject.optJSONObject("data");
								// optJSONObject gives null when data is missing or is not an
								// object, so that case and an empty data object both lead to
								// onGetNewsDetailsFail.
								if (dataJson != null && dataJson.length() > 0) {
									NewsDetail newsDetail = new Gson().fromJson(dataJson.toString(), new TypeToken<NewsDetail>() {
									}.getType());
									mvpView.onGetNewsDetailSuccess(newsDetail);
									Log.d("zy", "newsDetail: " + newsDetail.getKey_id() + ",,,," + newsDetail.getTag());
									newsDetail.save();
								} else
									mvpView.onGetNewsDetailsFail();
							} catch (Exception e) {
								e.printStackTrace();
							}

							// getJSONObject throws when a key is missing, which skips the rest of
							// this block; for a reply with data and banner but no advertising key,
							// the banner is never parsed, and the finally block then calls both
							// onGetAdvertisingFail and onGetBannerFail.
							try {
								JSONObject advertisingJson = jsonObject.getJSONObject("advertising");
								if (advertisingJson.length() > 0) {
									ad = new Gson().fromJson(advertisingJson.toString(), new TypeToken<AdvertisingBean>() {
									}.getType());
									mvpView.onGetAdvertisingSuccess(ad);
								}
								JSONObject bannerJson = jsonObject.getJSONObject("banner");
								if (bannerJson.length() > 0) {
									banner = new Gson().fromJson(bannerJson.toString(), new TypeToken<Banner>() {
									}.getType());
									mvpView.onGetBannerSuccess(banner);
								}

							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// What was not shown above is reported as failed, once.
								if (mvpView != null) {
									if (ad == null) mvpView.onGetAdvertisingFail();
									if (banner == null) mvpView.onGetBannerFail();
								}
							}

						}
					} catch (IOException e) {
						e.printStackTrace();
						if (mvpView != null) mvpView.onGetNewsDetailsFail();
					} catch (JSONException e) {
						e.printStackTrace();
						if (mvpView != null) mvpView.onGetNewsDetailsFail();
					}
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				if (mvpView != null) {
					mvpView.onGetNewsDetailsFail();

				}
			}

		});
	}

	public void getRenbenixDetail(String qiniuUrl, String udid, String tag) {
		HashMap<String, String> params = new HashMap<>();
		params.put("id", SharedPreferencesMgr.getString(ConstanceValue.USER_ID, null));
		AppClient.getApiService().getNewsDetail(qiniuUrl, params).enqueue(new Callback<ResponseBody>() {
			String key_id = null;

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				ResponseBody httpResult = response.body();
				Log.d("zy", "httpResult: " + httpResult);
				if (response.code() == 200) {
					try {
						JSONObject jsonObject = new JSONObject(httpResult.string());
						if (jsonObject.length() > 0) {
							try {
								// Unlike getNewsDetail, this maps the whole top-level object to
								// NewsDetail, with no data wrapper and no advertising or banner
								// parts.
								Gson gson = new Gson();
								NewsDetail newsDetail = gson.fromJson(jsonObject.toString(), new TypeToken<NewsDetail>() {
								}.getType());
								// The caller's udid and tag replace whatever the reply held, so
								// both the view and the saved record carry them.
								newsDetail.setUdid(udid);
								Log.d("zy", "onResponse: --------" + tag);
								newsDetail.setTag(tag);
								mvpView.onGetNewsDetailSuccess(newsDetail);
								newsDetail.save();
							} catch (Exception e) {
								// A mapping failure is only printed, and the view gets no callback
								// in that case.
								e.printStackTrace();
							}
						} else
							mvpView.onGetNewsDetailsFail();
					} catch (IOException e) {
						e.printStackTrace();
						if (mvpView != null) mvpView.onGetNewsDetailsFail();
					} catch (JSONException e) {
						e.printStackTrace();
						if (mvpView != null) mvpView.onGetNewsDetailsFail();
					}
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
					Log.d("zy", "onFailure: ");
				if (mvpView != null) {
					mvpView.onGetNewsDetailsFail();
				}
			}

		});

	}
}
