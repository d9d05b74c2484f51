/*
 * Holds the signed-in user's profile and favourites. It has getters only, so its values come from
 * deserialization; toString gives a short form for logs.
 */
package cn.torlato.tbk.model;

import java.util.List;

/**
 * Reply of user/me. Each collect names one favourite: the field of its channel holds the key_id.
 */
public class UserInfo {

    private String id;
    private String img;
    private String nickname;
    private String sex;
    /**
     * toString treats a null list as zero entries.
     */
    private List<CollectsBean> collects;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public List<CollectsBean> getCollects() {
        return collects;
    }

    @Override
    public String toString() {
        // Prints the size of collects rather than its items, e.g. "collects=2" for two favourites
        // and "collects=0" when the list is null.
        return "UserInfo{id=" + id + ", nickname=" + nickname + ", sex=" + sex + ", img=" + img
                + ", collects=" + (collects == null ? 0 : collects.size()) + "}";
    }

    /**
     * The fields are named after channel codes; to get the key_id of a favourite, use the getter
     * of its item's channel.
     */
    public static class CollectsBean {

        private String news_entertainment;
        private String news_tech;
        private String news_car;
        private String news_sports;
        private String news_world;
        private String funny;
        private String news_game;

        public String getNews_entertainment() {
            return news_entertainment;
        }

        public String getNews_tech() {
            return news_tech;
        }

        public String getNews_car() {
            return news_car;
        }

        public String getNews_sports() {
            return news_sports;
        }

        public String getNews_world() {
            return news_world;
        }

        public String getFunny() {
            return funny;
        }

        public String getNews_game() {
            return news_game;
        }
    }
}
