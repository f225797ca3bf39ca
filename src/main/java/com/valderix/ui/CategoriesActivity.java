/*
 * Shows the category browser by hosting a CategoriesFragment, and launches itself with the back
 * arrow enabled.
 */
package com.valderix.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.valderix.Henson;
import com.valderix.ui.categories.CategoriesFragment;

public class CategoriesActivity extends ValdeRixFragmentActivity {
    public static void start(Activity activity) {
        Henson.WithContextSetState withContext = Henson.with(activity);
        // Henson is used here only to carry the context; the builder is then constructed directly
        // around it, and only the back-arrow extra is set.
        activity.startActivity(new CategoriesActivity$$IntentBuilder(withContext.context).showBackArrowOnTopOfFragmentStack(true).build());
    }
    
    @Override
    public final boolean isRealtimeEnabled() {
        return true;
    }

    @Override
    public final Fragment createContentFragment() {
        return new CategoriesFragment();
    }
}
