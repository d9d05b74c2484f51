/*
 * Shows the favourites list: the layout is set, a MyCollectionFragment is placed in the collection
 * container on a fresh start, and the back control closes the screen.
 */
package cn.torlato.tbk.ui.activity;

import android.os.Bundle;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.BaseActivity;
import cn.torlato.tbk.ui.fragment.MyCollectionFragment;

/**
 * Favourites screen: hosts MyCollectionFragment under a bar with a back button.
 */
public class MyCollectionActivity extends BaseActivity {

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_collection);
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // again here would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.collection_container, new MyCollectionFragment())
                    .commit();
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.collection_back).setOnClickListener(v -> finish());
    }
}
