package renbenix.raml.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class HClickableSpan extends ClickableSpan {
	/**
	 * Stored but not applied when drawing.
	 */
	int color =0 ;
	
	public HClickableSpan(int color) {
		this.color = color;
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// keeps the text's own style instead of the default link color and underline
	}
	
	@Override
	public abstract void onClick(View widget) ;
}
