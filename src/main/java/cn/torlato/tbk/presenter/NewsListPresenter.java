/*
 * Loads a news channel's list from the server through four asynchronous requests and hands the
 * parsed items and ads to the view. The four requests are a first load, a pull-to-refresh, a
 * load-more of older items, and a fallback that fetches older items when a refresh comes back
 * empty. Each response is JSON with a "data" array of items, an optional "request" block holding
 * paging cursors and a time, an optional "advertising" block, and an "id" that is saved to
 * preferences and sent back with the next request. Cursors are written into
 * HomeFragment.newsOtherInfos at the channel's index, so the next call depends on the previous
 * one. Each channel's items and cursors are also cached in a LitePal NewsRecord row keyed by
 * channelCode, which the first load replaces and the other requests merge into.
 */
package cn.torlato.tbk.presenter;

import android.util.Log;

import cn.torlato.tbk.base.AppClient;
import cn.torlato.tbk.base.BasePresenter;
import cn.torlato.tbk.model.AdvertisingBean;
import cn.torlato.tbk.model.NewsDetail;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.model.NewsOtherInfo;
import cn.torlato.tbk.model.NewsRecord;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.ui.fragment.HomeFragment;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.DateUtils;
import cn.torlato.tbk.view.INewsListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for a news list view. Results come back on Retrofit callbacks after each method has
 * returned, and most callbacks reach the view through mvpView. getNewsList is the exception: it
 * reports success and ads to the view passed in as an argument.
 */
public class NewsListPresenter extends BasePresenter<INewsListView> {

    /**
     * Read once from preferences at construction, with 1 when the key is absent, so a preference
     * change does not reach a presenter that already exists.
     */
    public int native_list_ad_type;
    /**
     * Static, so all instances share it. It holds the size of the last batch shown as fresh items
     * and is set by getNewsList, getNewNewsList and getOldToNewNews. After the initializer it is
     * only ever set to a value above zero.
     */
    public static int newsListLength = 0;
    /**
     * Static size of the last load-more batch. It is set only by getOldNewsList and goes back to 0
     * when a load-more returns no items.
     */
    public static int oldNewsListLength = 0;

    public NewsListPresenter(INewsListView mvpView) {
        super(mvpView);
        native_list_ad_type = SharedPreferencesMgr.getInt(ConstanceValue.NATIVE_LIST_AD_TYPE, 1);
    }

    /**
     * Load-more: asks for the channel's items older than the cursor current, passes them to
     * onGetOldNewsListSuccess and appends them to the end of the cached NewsRecord. Call it with
     * the history_current cursor the previous load left in HomeFragment.newsOtherInfos.
     */
    public void getOldNewsList(final String info_tag, final String current) {
        HashMap<String, String> map = new HashMap<>();
        // The id stored from the previous response is sent back. Before any response has stored
        // one, the default null is put into the map.
        map.put("id", SharedPreferencesMgr.getString(ConstanceValue.USER_ID, null));
        AppClient.getApiService().getOldNewsList(info_tag, current, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit gives a null body for non-2xx responses, so the status and the body are
                // both checked before parsing.
                ResponseBody httpResult = response.body();
                Log.d("zy", "onResponse: " + response.code());
                // Only status 200 is parsed. Any other code, including other 2xx codes, goes to
                // onError below.
                if (response.code() == 200 && httpResult != null) {
                    try {
                        // string() reads the whole body once and can throw IOException. That
                        // exception and JSONException are only printed below, and the view is not
                        // told about them.
                        JSONObject jsonObject = new JSONObject(httpResult.string());
                        // The item count picks the branch: above 0 shows and caches the batch, and
                        // exactly 0 tells the view the list has run out.
                        int length = jsonObject.optJSONArray("data").length();
                        JSONObject requestObj = null;
                        NewsOtherInfo oldNewsInfo = null;
                        if (length > 0) {
                            requestObj = jsonObject.optJSONObject("request");
                            // A non-empty "request" block moves the channel's shared cursor. Only
                            // history_current and time change here; new_current keeps whatever the
                            // last refresh or first load set.
                            if (requestObj.length() > 0) {
                                oldNewsInfo = new Gson().fromJson(requestObj.toString(), new TypeToken<NewsOtherInfo>() {
                                }.getType());
                                Log.d("zy", "上啦刷新: " + oldNewsInfo.history_current);
                                // titleMap turns the channel tag into its index in newsOtherInfos,
                                // the same lookup every method uses.
                                HomeFragment.newsOtherInfos.get(HomeFragment.titleMap.get(info_tag)).setHistory_current(oldNewsInfo.history_current);
                                HomeFragment.newsOtherInfos.get(HomeFragment.titleMap.get(info_tag)).setTime(oldNewsInfo.time);
                            }

                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            List<NewsEntity> oldNews = new ArrayList<>();
                            if (jsonArray.length() > 0) {
                                oldNewsListLength = jsonArray.length();
                                Log.d("zy", "oldNewsListLength: " + oldNewsListLength);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Log.d("zy", "jsonArray.get(i).toString(): " + jsonArray.get(i).toString());
                                    // Each array element is turned back into text and parsed again
                                    // into a JSONObject, then Gson maps that JSON to a NewsEntity.
                                    JSONObject itemJson = new JSONObject(jsonArray.get(i).toString());
                                    NewsEntity newsEntity = new Gson().fromJson(itemJson.toString(), NewsEntity.class);
                                    Log.d("zy", "--------title: " + newsEntity.getTitle());
                                    Log.d("zy", "--------id: " + newsEntity.getMedia().getName());
                                    Log.d("zy", "--------qiniu" + newsEntity.getQiniu_url());
                                    oldNews.add(newsEntity);
                                }
                                // Items reach the view before the cache is written, so the view
                                // update does not wait on the database.
                                if (mvpView != null) {//如果没有销毁再显示
                                    mvpView.onGetOldNewsListSuccess(oldNews);
                                }
                            }
                            // oldNews is never null here. The cache is only rewritten when the
                            // server also sent paging info, so that items and cursors stay
                            // consistent. A channel with no NewsRecord yet starts one from this
                            // batch and its paging info.
                            if (oldNews != null && oldNewsInfo != null) {
                                // findLast takes the newest row for this channel. Appending keeps
                                // the order: cache [A,B] plus batch [C,D] gives [A,B,C,D].
                                NewsRecord mOldNewsRecord = DataSupport.where("channelCode=?", info_tag).findLast(NewsRecord.class);
                                List<NewsEntity> cachedNews = mOldNewsRecord == null ? new ArrayList<>() : getNewsRecord(mOldNewsRecord.getDatajson());
                                cachedNews.addAll(oldNews);
                                String datajson = new Gson().toJson(cachedNews, new TypeToken<List<NewsEntity>>() {
                                }.getType());

                                // The cached cursors are reused with only time and history_current
                                // overwritten, so the stored new_current survives a load-more.
                                // Without a record, the response's own info object is stored.
                                NewsOtherInfo info = mOldNewsRecord == null ? oldNewsInfo : getNewsRequest(mOldNewsRecord.getRequestjson());
                                info.setTime(oldNewsInfo.time);
                                info.setHistory_current(oldNewsInfo.history_current);
                                String request = new Gson().toJson(info, NewsOtherInfo.class);

                                NewsRecord mNewsRecord = new NewsRecord(info_tag, datajson, request);
                                // LitePal's saveOrUpdate updates every row matching channelCode,
                                // or inserts this one if none match.
                                mNewsRecord.saveOrUpdate("channelCode=?", info_tag);
                            }
                            // The ad block is used only when "exist" is 1. It is parsed into an
                            // AdvertisingBean and sent to onGetOldAdSuccess, the load-more
                            // counterpart of onGetAdSuccess.
                            JSONObject advertisingJson = jsonObject.optJSONObject("advertising");
                            Log.d("zy", "历史: " + advertisingJson);
                            if (advertisingJson != null) {
                                if (advertisingJson.optInt("exist") == 1) {
                                    AdvertisingBean advertisingBean = new Gson().fromJson(advertisingJson.toString(), new TypeToken<AdvertisingBean>() {
                                    }.getType());
                                    mvpView.onGetOldAdSuccess(advertisingBean);
                                }
                            }

                            // The server's returned id replaces the stored one and is sent with
                            // the next request. It is written only after a non-empty batch has
                            // been handled.
                            SharedPreferencesMgr.setString(ConstanceValue.USER_ID, jsonObject.optString("id"));

                        } else if (length == 0) {
                            // Empty load-more: the count is reset, and the view is told through
                            // onGetNewNewsListFail.
                            oldNewsListLength = 0;
                            if (mvpView != null) {
                                mvpView.onGetNewNewsListFail();
                            }
                            //新闻空了
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (mvpView != null) {
                    // An error status is handled as a failed request.
                    mvpView.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure is logged and reported as onError.
                Log.d("zy", "onFailure: " + t.toString());
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });
    }

    /**
     * Pull-to-refresh: asks for items newer than current, shows them through onGetNewsListSuccess
     * and puts them in front of the cached items. When the server returns nothing new, it falls
     * back to getOldToNewNews.
     */
    public void getNewNewsList(final String info_tag, final String current) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", SharedPreferencesMgr.getString(ConstanceValue.USER_ID, null));
        AppClient.getApiService().getNewNewsList(info_tag, current, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody httpResult = response.body();
                if (response.code() == 200 && httpResult != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpResult.string());
                        int length = jsonObject.optJSONArray("data").length();
                        JSONObject requestObj = null;
                        NewsOtherInfo netNewsInfo = null;
                        if (length > 0) {
                            requestObj = jsonObject.optJSONObject("request");
                            // Only new_current and time are updated here; history_current is left
                            // for load-more to move.
                            if (requestObj.length() > 0) {
                                netNewsInfo = new Gson().fromJson(requestObj.toString(), new TypeToken<NewsOtherInfo>() {
                                }.getType());
                                HomeFragment.newsOtherInfos.get(HomeFragment.titleMap.get(info_tag)).setNew_current(netNewsInfo.new_current);
                                HomeFragment.newsOtherInfos.get(HomeFragment.titleMap.get(info_tag)).setTime(netNewsInfo.time);
                            }

                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            List<NewsEntity> newsEntities = new ArrayList<>();
                            if (jsonArray.length() > 0) {
                                newsListLength = jsonArray.length();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    Log.d("zy", "jsonArray.get(i).toString(): " + jsonArray.get(i).toString());
                                    JSONObject itemJson = new JSONObject(jsonArray.get(i).toString());
                                    NewsEntity newsEntity = new Gson().fromJson(itemJson.toString(), NewsEntity.class);
                                    Log.d("zy", "--------title: " + newsEntity.getTitle());
                                    Log.d("zy", "--------id: " + newsEntity.getMedia().getName());
                                    Log.d("zy", "--------qiniu" + newsEntity.getQiniu_url());
                                    newsEntities.add(newsEntity);
                                }
                                // With a request block, every item gets the response's time.
                                // Without one, the items keep the time parsed from their own JSON.
                                for (int i = 0; i < newsEntities.size(); i++) {
                                    if (netNewsInfo != null)
                                        newsEntities.get(i).setTime(netNewsInfo.time);
                                }
                                if (mvpView != null) {//如果没有销毁再显示
                                    mvpView.onGetNewsListSuccess(newsEntities);
                                }
                            }
                            //下拉得到的新闻插到缓存前面
                            //并更新此时的类别position对应接口数据的请求
                            if (newsEntities != null && netNewsInfo != null) {

                                // Putting the batch in front keeps the newest items first: cache
                                // [A,B] plus batch [X,Y] gives [X,Y,A,B].
                                NewsRecord mOldNewsRecord = DataSupport.where("channelCode=?", info_tag).findLast(NewsRecord.class);
                                List<NewsEntity> cachedNews = mOldNewsRecord == null ? new ArrayList<>() : getNewsRecord(mOldNewsRecord.getDatajson());
                                cachedNews.addAll(0, newsEntities);
                                String datajson = new Gson().toJson(cachedNews, new TypeToken<List<NewsEntity>>() {
                                }.getType());

                                // The cached history_current is kept, while new_current and time
                                // come from this response.
                                NewsOtherInfo info = mOldNewsRecord == null ? netNewsInfo : getNewsRequest(mOldNewsRecord.getRequestjson());
                                info.setTime(netNewsInfo.time);
                                info.setNew_current(netNewsInfo.new_current);
                                String request = new Gson().toJson(info, NewsOtherInfo.class);

                                NewsRecord mNewsRecord = new NewsRecord(info_tag, datajson, request);
                                mNewsRecord.saveOrUpdate("channelCode=?", info_tag);

                            }

                            JSONObject advertisingJson = jsonObject.optJSONObject("advertising");
                            if (advertisingJson != null) {
                                if (advertisingJson.optInt("exist") == 1) {
                                    AdvertisingBean advertisingBean = new Gson().fromJson(advertisingJson.toString(), new TypeToken<AdvertisingBean>() {
                                    }.getType());
                                    mvpView.onGetAdSuccess(advertisingBean);
                                }
                            }
                            SharedPreferencesMgr.setString(ConstanceValue.USER_ID, jsonObject.optString("id"));
                        } else if (length == 0) {
                            Log.d("zy", "下啦没数据: ");
                            // Empty refresh: instead of reporting failure, it fetches from the
                            // history endpoint. The starting point is the channel's
                            // history_current in HomeFragment.newsOtherInfos, as left by the last
                            // load or load-more.
                            getOldToNewNews(info_tag, HomeFragment.newsOtherInfos.get(HomeFragment.titleMap.get(info_tag)).getHistory_current());
                            //新闻空了
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (mvpView != null) {
                    // An error status is handled as a failed request.
                    mvpView.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On network failure the view gets onError, as for load-more failures.
                mvpView.onError();
            }
        });


    }

    //没数据的时候，刷历史，成功了再刷新请求参数立刻刷数据
    public void getOldToNewNews(final String info_tag, final String current) {
        // Calls the history endpoint with the given cursor but treats the answer like a refresh.
        // Items go to onGetNewsListSuccess, newsListLength is set and the batch goes in front of
        // the cache. An empty answer ends in onGetNewsRecord, and no ad block is read.
        Log.d("zy", "getOldToNewNews: ");
        HashMap<String, String> map = new HashMap<>();
        map.put("id", SharedPreferencesMgr.getString(ConstanceValue.USER_ID, null));
        AppClient.getApiService().getOldNewsList(info_tag, current, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody httpResult = response.body();
                Log.d("zy", "onResponse: " + response.code());
                // One Gson instance serves the whole response and is passed to the helper
                // overloads that take a Gson.
                Gson gson = new Gson();
                if (response.code() == 200 && httpResult != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpResult.string());
                        int length = jsonObject.optJSONArray("data").length();
                        JSONObject requestObj = null;
                        NewsOtherInfo oldNewsInfo = null;
                        if (length > 0) {
                            requestObj = jsonObject.optJSONObject("request");
                            if (requestObj.length() > 0) {
                                oldNewsInfo = gson.fromJson(requestObj.toString(), new TypeToken<NewsOtherInfo>() {
                                }.getType());
                                Log.d("zy", "下拉刷新: " + oldNewsInfo.history_current);
                                // The history cursor and time move exactly as in a load-more, so a
                                // later load-more continues after this batch.
                                HomeFragment.newsOtherInfos.get(HomeFragment.titleMap.get(info_tag)).setHistory_current(oldNewsInfo.history_current);
                                HomeFragment.newsOtherInfos.get(HomeFragment.titleMap.get(info_tag)).setTime(oldNewsInfo.time);
                                // The 1000L suffix makes the product a long even if time is an
                                // int: 1500000000 becomes 1500000000000 without overflowing.
                                Log.d("zy", "时间: " + DateUtils.getDate(oldNewsInfo.time * 1000L));
                            }

                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            List<NewsEntity> oldNews = new ArrayList<>();
                            if (jsonArray.length() > 0) {
                                // This path counts its batch as fresh items: newsListLength is set
                                // and oldNewsListLength keeps its value.
                                newsListLength = jsonArray.length();
                                Log.d("zy", "oldNewsListLength: " + newsListLength);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemJson = new JSONObject(jsonArray.get(i).toString());
                                    Log.d("zy", "jsonObject2: " + itemJson.toString());
                                    NewsEntity newsEntity = gson.fromJson(itemJson.toString(), NewsEntity.class);
                                    Log.d("zy", "newsEntity: ");
                                    oldNews.add(newsEntity);
                                }
                                for (int i = 0; i < oldNews.size(); i++) {
                                    if (oldNewsInfo != null)
                                        oldNews.get(i).setTime(oldNewsInfo.time);
                                }
                                if (mvpView != null) {//如果没有销毁再显示
                                    Log.d("zy", "onGetNewsListSuccess: ");
                                    mvpView.onGetNewsListSuccess(oldNews);
                                }
                            }
                            if (oldNews != null && oldNewsInfo != null) {
                                NewsRecord mOldNewsRecord = DataSupport.where("channelCode=?", info_tag).findLast(NewsRecord.class);
                                List<NewsEntity> cachedNews = mOldNewsRecord == null ? new ArrayList<>() : getNewsRecord(mOldNewsRecord.getDatajson(), gson);
                                // These older items still go in front of the cache, matching their
                                // place at the top of the view. Only history_current and time are
                                // then replaced in the cached cursors.
                                cachedNews.addAll(0, oldNews);
                                String datajson = gson.toJson(cachedNews, new TypeToken<List<NewsEntity>>() {
                                }.getType());

                                NewsOtherInfo info = mOldNewsRecord == null ? oldNewsInfo : getNewsRequest(mOldNewsRecord.getRequestjson(), gson);
                                info.setTime(oldNewsInfo.time);
                                info.setHistory_current(oldNewsInfo.history_current);
                                String request = gson.toJson(info, NewsOtherInfo.class);

                                NewsRecord mNewsRecord = new NewsRecord(info_tag, datajson, request);
                                mNewsRecord.saveOrUpdate("channelCode=?", info_tag);
                                Log.d("zy", "NewsRecord: ");

                            }

                            SharedPreferencesMgr.setString(ConstanceValue.USER_ID, jsonObject.optString("id"));

                        } else if (length == 0) {
                            //新闻空了
                            mvpView.onGetNewsRecord();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (mvpView != null) {
                    // An error status is handled as a failed request.
                    mvpView.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("zy", "onFailure: " + t.toString());
                if (mvpView != null) {
                    mvpView.onError();
                }
            }
        });


    }


    /**
     * First load of a channel. Items and ads go to the view argument, while every failure goes to
     * mvpView.onGetNewsRecord. When a request block is present, the cached record is replaced
     * rather than merged, and all NewsDetail rows are deleted.
     */
    public void getNewsList(final String info_tag, final INewsListView view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", SharedPreferencesMgr.getString(ConstanceValue.USER_ID, null));
        // No cursor is sent, so the server decides where the list starts.
        Log.d("zy", "getNewsList: " + info_tag);
        AppClient.getApiService().getNews(info_tag, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody httpResult = response.body();
                Log.d("zy", "onResponse: " + response.code());
                if (response.code() == 200 && httpResult != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpResult.string());
                        JSONObject requestObj = null;
                        NewsOtherInfo netNewsInfo = null;
                        requestObj = jsonObject.optJSONObject("request");
                        // Without a "request" block, or with an empty one, netNewsInfo stays null:
                        // the items are shown with their own time and the cache is not rewritten.
                        if (requestObj != null && requestObj.length() > 0) {
                            netNewsInfo = new Gson().fromJson(requestObj.toString(), new TypeToken<NewsOtherInfo>() {
                            }.getType());

                            // All three cursors are reset from this response, so both refresh and
                            // load-more start from this first load.
                            HomeFragment.newsOtherInfos.get(HomeFragment.titleMap.get(info_tag)).setNew_current(netNewsInfo.new_current);
                            HomeFragment.newsOtherInfos.get(HomeFragment.titleMap.get(info_tag)).setHistory_current(netNewsInfo.history_current);
                            HomeFragment.newsOtherInfos.get(HomeFragment.titleMap.get(info_tag)).setTime(netNewsInfo.time);

                        }

                        // The stored record is read here only for logging; it changes nothing that
                        // is shown or saved.
                        NewsRecord newsRecord = DataSupport.where("channelCode=?", info_tag).findLast(NewsRecord.class);
                        if (newsRecord != null) {
                            Log.d("zy", "NewsRecord: " + (newsRecord == null));
                            NewsOtherInfo recordInfo = getNewsRequest(newsRecord.getRequestjson());
                            Log.d("zy", "recordInfo: " + recordInfo.getNew_current());
                            Log.d("zy", "recordInfo----2: " + (netNewsInfo == null ? null : netNewsInfo.getNew_current()));
                        }
                        Log.d("zy", "onResponse: ");
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        List<NewsEntity> newsEntities = new ArrayList<>();
                        // With no items, nothing is shown. If a request block came, the record
                        // below is still overwritten with an empty list.
                        if (jsonArray.length() > 0) {
                            newsListLength = jsonArray.length();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Log.d("zy", "jsonArray.get(i).toString(): " + jsonArray.get(i).toString());
                                JSONObject itemJson = new JSONObject(jsonArray.get(i).toString());
                                NewsEntity newsEntity = new Gson().fromJson(itemJson.toString(), NewsEntity.class);
                                Log.d("zy", "--------title: " + newsEntity.getTitle());
                                Log.d("zy", "--------tag: " + newsEntity.getTag());
                                Log.d("zy", "--------id: " + newsEntity.getMedia().getName());
                                Log.d("zy", "--------qiniu" + newsEntity.getQiniu_url());
                                newsEntities.add(newsEntity);
                            }
                            for (int i = 0; i < newsEntities.size(); i++) {
                                if (netNewsInfo != null)
                                    newsEntities.get(i).setTime(netNewsInfo.time);
                            }
                            view.onGetNewsListSuccess(newsEntities);
                        }
                        //删除接口详情的缓存，并更新此类别的接口数据以便再次进入刷新
                        if (newsEntities != null && netNewsInfo != null) {
                            // The whole row is replaced: cache [A,B,C] with a new batch [X]
                            // becomes [X]. The request JSON is this response's paging info as it
                            // came.
                            NewsRecord mNewsRecord = new NewsRecord(info_tag, new Gson().toJson(newsEntities, new TypeToken<List<NewsEntity>>() {
                            }.getType()), new Gson().toJson(netNewsInfo, NewsOtherInfo.class));
                            mNewsRecord.saveOrUpdate("channelCode=?", info_tag);

                            // deleteAll without conditions removes NewsDetail rows for every
                            // channel, not only this one.
                            DataSupport.deleteAll(NewsDetail.class);
                        }


                        JSONObject advertisingJson = jsonObject.optJSONObject("advertising");
                        if (advertisingJson != null) {
                            if (advertisingJson.optInt("exist") == 1) {
                                AdvertisingBean advertisingBean = new Gson().fromJson(advertisingJson.toString(), new TypeToken<AdvertisingBean>() {
                                }.getType());

                                // Ads go to the view argument, like the items above.
                                view.onGetAdSuccess(advertisingBean);
                            }
                        }
                        // The returned id is stored after every parsed first load, even one with
                        // no items.
                        SharedPreferencesMgr.setString(ConstanceValue.USER_ID, jsonObject.optString("id"));


                    } catch (IOException e) {
                        e.printStackTrace();
                        // A body that cannot be read or parsed is reported through
                        // onGetNewsRecord, the same as a bad status.
                        if (mvpView != null) {
                            mvpView.onGetNewsRecord();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mvpView != null) {
                            mvpView.onGetNewsRecord();
                        }
                    }
                } else if (mvpView != null) {
                    // An error status is handled as a failed request.
                    mvpView.onGetNewsRecord();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is reported the same way as a bad response.
                mvpView.onGetNewsRecord();
            }
        });


    }

    /**
     * Parses a cached datajson string into a list of NewsEntity. Callers add to the returned list
     * and save it back, so they depend on it being changeable.
     */
    public static List<NewsEntity> getNewsRecord(String datajson) {
        Gson gson = new Gson();
        return gson.fromJson(datajson, new TypeToken<List<NewsEntity>>() {
        }.getType());
    }

    /**
     * Same as the overload above, but it uses the caller's Gson instead of creating one.
     */
    public static List<NewsEntity> getNewsRecord(String datajson, Gson gson) {
        return gson.fromJson(datajson, new TypeToken<List<NewsEntity>>() {
        }.getType());
    }

    /**
     * Parses a cached requestjson string into NewsOtherInfo. Callers overwrite some fields and
     * serialise the object back into the record.
     */
    public static NewsOtherInfo getNewsRequest(String request) {
        Gson gson = new Gson();
        return gson.fromJson(request, new TypeToken<NewsOtherInfo>() {
        }.getType());
    }

    /**
     * Same as the overload above, but it uses the caller's Gson.
     */
    public static NewsOtherInfo getNewsRequest(String request, Gson gson) {
        return gson.fromJson(request, new TypeToken<NewsOtherInfo>() {
        }.getType());
    }
}
