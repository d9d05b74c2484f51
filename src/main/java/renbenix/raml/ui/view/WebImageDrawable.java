/*
 * Drawable that loads a bitmap from the application on its first draw and forwards bounds, alpha,
 * color filter and opacity to it.
 */
package renbenix.raml.ui.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import renbenix.raml.R;
import renbenix.raml.RamlApplication;

public class WebImageDrawable extends Drawable{

	private BitmapDrawable drawable ;
	private Resources resources;
	private String imageUrl;
	public WebImageDrawable(Resources res,String url) {
		resources = res;
		imageUrl = url;
	}

	/**
	 * Sets the bitmap to the application's fixed icon; the cast requires that resource to be a
	 * BitmapDrawable.
	 */
	public void load(){
		drawable = (BitmapDrawable) RamlApplication.getInstance().getDrawable(R.drawable.icon);
	}
	
	@Override
	public void draw(Canvas canvas) {
		if(drawable==null){
			load();
		}
		if( drawable != null ){
			// Bounds are copied on every draw so that resizing this wrapper reaches the bitmap.
			drawable.setBounds(getBounds());
			drawable.draw(canvas);
		}
		
	}

	@Override
	public void setAlpha(int alpha) {
		if( drawable != null ){
			drawable.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if( drawable != null ){
			drawable.setColorFilter(cf);
		}
	}

	@Override
	public int getOpacity() {
		// Zero (PixelFormat.UNKNOWN) before the bitmap loads.
		return drawable != null ? drawable.getOpacity():0;
	}

}
