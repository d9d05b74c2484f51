/*
 * Describes a video by its owner, status, id, a duration stored as a double, and three Video
 * entries.
 */
package cn.torlato.tbk.model;

public class VideoModel {

    public String user_id;
    public VideoListBean video_list;
    public int status;
    public String video_id;
    public double video_duration;

    public static class VideoListBean {

        public Video video_1;
        public Video video_2;
        public Video video_3;


    }
}
