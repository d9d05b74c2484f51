package cn.torlato.tbk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.R;

import static org.robolectric.Shadows.shadowOf;

/** Setup for the article page's tests: an article opened from the list, taps, the star's state. */
final class ArticleSetup {

    private ArticleSetup() {
    }

    /** Taps the first article of the first channel and returns its page. */
    static NewsDetailActivity openFirstArticle(Activity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        AppRun.waitFor("news list", () -> list.getChildCount() > 0);
        // Only the first row is tapped, so the list must have laid out at least one child.
        return (NewsDetailActivity) tapAndFollow(main, list.getChildAt(0));
    }

    /** Taps the view and returns the start it asked for (dropping starts asked for before, e.g. the splash's late one). */
    static Intent tap(Activity from, View view) {
        // Cleared first, so the peek returns this tap's start and not one queued earlier.
        shadowOf(from).clearNextStartedActivities();
        view.performClick();
        // peek, not get, leaves the start queued for follow below.
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Taps the view and starts what that asked for. */
    static Activity tapAndFollow(Activity from, View view) {
        tap(from, view);
        return AppRun.follow(from);
    }

    /** Whether the star (a TransitionDrawable) shows its "saved" layer, or runs towards it. */
    static boolean starSet(Activity detail) {
        Drawable star = ((ImageView) detail.findViewById(R.id.action_favor)).getDrawable();
        // State 2 means no transition is running. Then mAlpha is the shown alpha; otherwise mTo is
        // the alpha being run towards. 255 is full opacity.
        boolean still = ReflectionHelpers.<Integer>getField(star, "mTransitionState") == 2;
        return ReflectionHelpers.<Integer>getField(star, still ? "mAlpha" : "mTo") == 255;
    }

    /** The text of the favourites toast last shown. */
    static String favouriteToast() {
        // This toast has its own view, so its text comes from tv_toast_text and not from
        // getTextOfLatestToast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }
}
