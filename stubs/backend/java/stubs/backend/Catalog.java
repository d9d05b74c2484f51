// Replacement of the app's backend (not the real server): the news data it serves, from data.json.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The backend replacement's news data: channels and articles built from data.json at start.
 * Per channel the titles are in publication order; the last "held_back" ones are published later,
 * one every "release_every_minutes" of server time, so pull-down refresh can find newer items.
 */
final class Catalog {

    static final class Article {
        String tag, key, udid, title, source, summary;
        int ordinal, views;
        long published;
        List<String> images = new ArrayList<>();
        List<String> paragraphs = new ArrayList<>();
    }

    final JsonObject data;
    final String host;
    final int pageSize, hotSize;
    final List<Map<String, Object>> channels = new ArrayList<>();
    private final Map<String, List<Article>> byTag = new HashMap<>();
    private final Map<Integer, byte[]> pngs = new HashMap<>();
    private final Gson gson = new Gson();

    Catalog(JsonObject data, long now) {
        this.data = data;
        host = data.get("host").getAsString();
        pageSize = data.get("page_size").getAsInt();
        hotSize = data.get("hot_size").getAsInt();
        long spacing = data.get("spacing_minutes").getAsLong() * 60000L;
        long release = data.get("release_every_minutes").getAsLong() * 60000L;
        int held = data.get("held_back").getAsInt();
        int colors = data.getAsJsonArray("image_colors").size();
        JsonArray chans = data.getAsJsonArray("channels");
        for (int c = 0; c < chans.size(); c++) {
            JsonObject ch = chans.get(c).getAsJsonObject();
            String tag = ch.get("info_tag").getAsString();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", c + 1);
            info.put("info_tag", tag);
            info.put("info_name", ch.get("info_name").getAsString());
            channels.add(info);
            List<String> sources = strings(ch.getAsJsonArray("sources"));
            List<String> pool = strings(ch.getAsJsonArray("paragraphs"));
            List<String> titles = strings(ch.getAsJsonArray("titles"));
            int shown = titles.size() - held;
            List<Article> list = new ArrayList<>();
            for (int i = 0; i < titles.size(); i++) {
                Article a = new Article();
                a.tag = tag;
                a.ordinal = i;
                a.key = String.format("%s_%02d", tag, i + 1);
                a.udid = UUID.nameUUIDFromBytes(a.key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 20);
                a.title = titles.get(i);
                a.source = sources.get(i % sources.size());
                long at = i < shown ? now - (shown - i) * spacing - c * spacing / 4 : now + (i - shown + 1) * release;
                a.published = at / 1000 * 1000;
                int imageCount = new int[]{3, 1, 0, 1}[i % 4];
                for (int k = 0; k < imageCount; k++) {
                    a.images.add(host + "/img/" + ((c * 7 + i * 3 + k) % colors + 1) + ".png");
                }
                for (int k = 0; k < 3; k++) {
                    a.paragraphs.add(pool.get((i + k * 3) % pool.size()));
                }
                a.summary = a.paragraphs.get(0);
                list.add(a);
            }
            byTag.put(tag, list);
        }
    }

    private static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsString());
        }
        return out;
    }

    List<Article> channel(String tag) {
        List<Article> list = byTag.get(tag);
        if (list == null) {
            throw new BackendServer.ApiError(404, "1003002");
        }
        return list;
    }

    /** Published articles of a channel, oldest first. */
    List<Article> visible(String tag, long now) {
        List<Article> out = new ArrayList<>();
        for (Article a : channel(tag)) {
            if (a.published <= now) {
                out.add(a);
            }
        }
        return out;
    }

    Article find(String tag, String key, long now) {
        for (Article a : byTag.getOrDefault(tag, Collections.<Article>emptyList())) {
            if (a.key.equals(key) && a.published <= now) {
                return a;
            }
        }
        return null;
    }

    /**
     * One page of a channel, newest first. mode "first": the newest page; "new": the items right after
     * the cursor (newer); "old": the items right before it (older). The request block carries the
     * newest and the oldest key of the page as new_current / history_current.
     */
    Map<String, Object> page(String tag, String mode, String cursor, long now) {
        List<Article> shown = visible(tag, now);
        int from, to;
        if ("first".equals(mode)) {
            from = Math.max(0, shown.size() - pageSize);
            to = shown.size();
        } else {
            int at = -1;
            for (Article a : channel(tag)) {
                if (a.key.equals(cursor)) {
                    at = a.ordinal;
                }
            }
            if (at < 0) {
                throw new BackendServer.ApiError(400, "1003005");
            }
            // shown is the start of the channel (publication order), so an ordinal is its index there
            if ("new".equals(mode)) {
                from = Math.min(at + 1, shown.size());
                to = Math.min(shown.size(), from + pageSize);
            } else {
                to = Math.min(at, shown.size());
                from = Math.max(0, to - pageSize);
            }
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = to - 1; i >= from; i--) {
            items.add(entity(shown.get(i)));
        }
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("time", now / 1000);
        request.put("new_current", items.isEmpty() ? cursor : shown.get(to - 1).key);
        request.put("history_current", items.isEmpty() ? cursor : shown.get(from).key);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", items);
        reply.put("request", request);
        reply.put("advertising", data.get("advertising"));
        return reply;
    }

    /** The most viewed published articles of a channel (ties: the newer first). */
    List<Map<String, Object>> hot(String tag, long now) {
        List<Article> shown = visible(tag, now);
        Collections.reverse(shown);
        shown.sort((a, b) -> b.views - a.views);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Article a : shown.subList(0, Math.min(hotSize, shown.size()))) {
            out.add(entity(a));
        }
        return out;
    }

    String detailUrl(Article a) {
        return host + "/news/" + a.tag + "/" + a.key + ".json";
    }

    /** An article as a list item (the app's NewsEntity). */
    Map<String, Object> entity(Article a) {
        Map<String, Object> m = new LinkedHashMap<>();
        long seconds = a.published / 1000;
        m.put("udid", a.udid);
        m.put("key_id", a.key);
        m.put("item_id", a.key);
        m.put("group_id", a.key);
        m.put("tag", a.tag);
        m.put("tag_id", a.tag);
        m.put("title", a.title);
        m.put("abstract", a.summary);
        m.put("snippet", a.summary);
        m.put("keywords", a.source);
        m.put("media_info", Collections.singletonMap("name", a.source));
        List<Map<String, String>> images = new ArrayList<>();
        for (String url : a.images) {
            images.add(Collections.singletonMap("url", url));
        }
        m.put("image_list", images);
        m.put("image_count", images.size());
        m.put("publish_time", seconds);
        m.put("create_time", seconds);
        m.put("behot_time", String.valueOf(seconds));
        m.put("hot", a.views);
        m.put("article_type", 0);
        m.put("ban_comment", 0);
        m.put("status", 1);
        m.put("qiniu_url", detailUrl(a));
        m.put("article_url", "http://share.newsapp.example/#/shareqm?type=" + host.replace("http://", "")
                + "&id=/news/" + a.tag + "/" + a.key);
        return m;
    }

    /** An article's detail (the app's NewsDetail); content is a JSON array string of text/image blocks. */
    Map<String, Object> detail(Article a) {
        List<Map<String, String>> blocks = new ArrayList<>();
        for (int i = 0; i < a.paragraphs.size(); i++) {
            Map<String, String> text = new LinkedHashMap<>();
            text.put("type", "text");
            text.put("text", i == 0 ? a.source + "消息，" + a.title + "。" + a.paragraphs.get(0) : a.paragraphs.get(i));
            blocks.add(text);
            if (i == 0 && !a.images.isEmpty()) {
                Map<String, String> image = new LinkedHashMap<>();
                image.put("type", "image");
                image.put("url", a.images.get(0));
                blocks.add(image);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key_id", a.key);
        m.put("udid", a.udid);
        m.put("tag", a.tag);
        m.put("title", a.title);
        m.put("providerName", a.source);
        m.put("publishTimestamp", a.published);
        m.put("publish_time", a.published / 1000);
        m.put("abstract", a.summary);
        m.put("content", gson.toJson(blocks));
        return m;
    }

    /** The n-th image colour of data.json as a small PNG, or null. */
    byte[] png(int n) throws IOException {
        JsonArray colors = data.getAsJsonArray("image_colors");
        if (n < 1 || n > colors.size()) {
            return null;
        }
        if (!pngs.containsKey(n)) {
            pngs.put(n, image(colors.get(n - 1).getAsString(), 160, 100, "png"));
        }
        return pngs.get(n);
    }

    static byte[] image(String color, int w, int h, String format) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Color base = Color.decode(color);
        int dark = base.getRGB();
        int light = base.brighter().getRGB();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, (x + y) % 40 < 20 ? dark : light);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }
}
