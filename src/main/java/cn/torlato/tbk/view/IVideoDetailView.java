/*
 * Video detail view that uses the shared detail callbacks unchanged.
 */
package cn.torlato.tbk.view;

public interface IVideoDetailView extends IBaseDetailView {

}
