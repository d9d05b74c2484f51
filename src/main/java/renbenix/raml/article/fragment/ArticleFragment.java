/*
 * For each block it recognises, onCreateView builds one view, fills it through that block type's
 * IBinder, and records the binder in mBinders at the same index the view has in the layout.
 * onDestroyView walks the layout and mBinders in step to unbind, which clears the text and
 * releases the Glide loads. The blocks are parsed again from the fragment argument every time the
 * view is created.
 */
package renbenix.raml.article.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renbenix.raml.mvc.binder.IBinder;
import renbenix.raml.mvc.worker.IBindProperty;
import renbenix.raml.ui.view.WebImageDrawable;

/**
 * Renders an article body given as a JSON array of blocks:
 * {"type":"text","text":"..."} is a paragraph, {"type":"image","url":"..."} an image.
 * Other types are skipped; content that does not parse shows nothing.
 */
public class ArticleFragment extends Fragment {

	private static final String ARG_RAML = "raml";
	private static final float TEXT_SIZE_SP = 18;
	private static final int IMAGE_MIN_HEIGHT_DP = 120;

	/**
	 * optString returns "" for a missing key, so a text block without text shows empty, and an
	 * image block without a url passes "" to Glide.
	 */
	private static final IBindProperty<JSONObject, String> TEXT = block -> block.optString("text");
	private static final IBindProperty<JSONObject, String> URL = block -> block.optString("url");

	private final IBinder<JSONObject> textBinder = new IBinder<JSONObject>() {
		@Override
		public void bind(View view, JSONObject block) {
			((TextView) view).setText(TEXT.getProperty(block));
		}

		@Override
		public void unbind(View view) {
			((TextView) view).setText(null);
		}
	};

	private final IBinder<JSONObject> imageBinder = new IBinder<JSONObject>() {
		@Override
		public void bind(View view, JSONObject block) {
			String url = URL.getProperty(block);
			// Gives the view a height before the image arrives so the placeholder can be seen; 120
			// dp at density 2 is 240 px.
			view.setMinimumHeight(dp(IMAGE_MIN_HEIGHT_DP));
			// Glide.with(fragment) ties the request to the fragment's lifecycle, so the request
			// pauses and stops along with the fragment.
			Glide.with(ArticleFragment.this).load(url)
					.placeholder(new WebImageDrawable(getResources(), url))
					.dontAnimate()
					.into(new GlideDrawableImageViewTarget((ImageView) view) {
						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
							// The placeholder has no size of its own; the loaded image sizes the view.
							view.setMinimumHeight(0);
							super.onResourceReady(resource, animation);
						}
					});
		}

		@Override
		public void unbind(View view) {
			// Cancels any pending load for the view and frees the resource it shows.
			Glide.clear(view);
		}
	};

	private LinearLayout mBlocksLayout;
	/** The binder of each child of mBlocksLayout, by index (Glide owns the image views' tags). */
	private final List<IBinder<JSONObject>> mBinders = new ArrayList<>();

	public static ArticleFragment newInstance(String ramlJsonArray) {
		ArticleFragment fragment = new ArticleFragment();
		Bundle args = new Bundle();
		args.putString(ARG_RAML, ramlJsonArray);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBlocksLayout = new LinearLayout(getContext());
		mBlocksLayout.setOrientation(LinearLayout.VERTICAL);
		JSONArray blocks;
		try {
			blocks = new JSONArray(getArguments().getString(ARG_RAML));
		} catch (JSONException e) {
			// Unparsable content returns an empty layout with mBinders empty, so onDestroyView has
			// nothing to unbind.
			return mBlocksLayout;
		}
		for (int i = 0; i < blocks.length(); i++) {
			// optJSONObject returns null for an element that is not an object, such as a bare
			// string, and that element is skipped.
			JSONObject block = blocks.optJSONObject(i);
			if (block == null) {
				continue;
			}
			String type = block.optString("type");
			View view;
			IBinder<JSONObject> binder;
			if ("text".equals(type)) {
				view = createTextView();
				binder = textBinder;
			} else if ("image".equals(type)) {
				view = createImageView();
				binder = imageBinder;
			} else {
				continue;
			}
			binder.bind(view, block);
			mBlocksLayout.addView(view);
			// A binder is added only when its view is added, which keeps binder i paired with
			// child i; a skipped block adds neither.
			mBinders.add(binder);
		}
		return mBlocksLayout;
	}

	@Override
	public void onDestroyView() {
		for (int i = 0; i < mBinders.size(); i++) {
			// Depends on that pairing; any other child added to mBlocksLayout would match binders
			// with the wrong views.
			mBinders.get(i).unbind(mBlocksLayout.getChildAt(i));
		}
		// Cleared so that a later onCreateView, which appends again, starts out aligned with its
		// new layout.
		mBinders.clear();
		super.onDestroyView();
	}

	private TextView createTextView() {
		TextView textView = new TextView(getContext());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
		textView.setLineSpacing(0, 1.3f);
		textView.setPadding(0, dp(8), 0, dp(8));
		return textView;
	}

	private ImageView createImageView() {
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// adjustViewBounds together with a WRAP_CONTENT height lets the full-width view take on
		// the image's aspect ratio.
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setPadding(0, dp(8), 0, dp(8));
		return imageView;
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, which gives 8.
		return Math.round(value * getResources().getDisplayMetrics().density);
	}
}
