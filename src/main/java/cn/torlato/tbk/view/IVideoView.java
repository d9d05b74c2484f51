/*
 * Marker interface for a video screen view; it declares no callbacks.
 */
package cn.torlato.tbk.view;

public interface IVideoView {
}
