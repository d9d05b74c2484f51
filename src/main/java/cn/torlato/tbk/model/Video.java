package cn.torlato.tbk.model;

/**
 * One variant of a video in VideoModel; no caller reads its members.
 */
public class Video {
}
