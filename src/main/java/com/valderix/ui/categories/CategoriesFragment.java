/*
 * Shows category names in a list, using the repository's cached categories when present and
 * otherwise asking the repository to load them with this fragment as the callback. The fragment
 * keeps its own copy of the categories in adapter order, so a tapped row position maps straight to
 * its category. A null listView marks the view as destroyed, and both callbacks then do nothing.
 */
package com.valderix.ui.categories;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auction.categories.CategoriesRepository;
import com.valderix.auction.categories.Category;
import com.valderix.ui.AuctionActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/** The auction categories; a tapped category opens its auction list. */
public class CategoriesFragment extends Fragment implements CategoriesRepository.CategoriesCallback {

    @Inject CategoriesRepository categoriesRepository;

    private ListView listView;
    private View loadingIndicator;
    private TextView errorText;
    /**
     * Kept in the same order as the adapter's name list and rebuilt on each load.
     */
    private final List<Category> categories = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        listView = (ListView) view.findViewById(R.id.categories_list);
        loadingIndicator = view.findViewById(R.id.loading_indicator);
        errorText = (TextView) view.findViewById(R.id.categories_error);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // position indexes both the adapter and this list.
                AuctionActivity.startCategory(getActivity(), categories.get(position));
            }
        });
        // A cached list is shown at once, without the loading indicator.
        if (categoriesRepository.categories != null) {
            onCategoriesLoaded(categoriesRepository.categories);
        } else {
            loadingIndicator.setVisibility(View.VISIBLE);
            categoriesRepository.loadCategories(this);
        }
        return view;
    }

    @Override
    public void onCategoriesLoaded(List<Category> loaded) {
        // A load that ends after onDestroyView must not touch released views.
        if (listView == null) {
            return;
        }
        // Cleared first so that a second load replaces the entries instead of appending to them.
        categories.clear();
        categories.addAll(loaded);
        List<String> names = new ArrayList<>();
        for (Category category : loaded) {
            names.add(category.getName());
        }
        loadingIndicator.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onError(String message) {
        if (listView == null) {
            return;
        }
        loadingIndicator.setVisibility(View.GONE);
        // Hides the loading indicator and shows the layout's error view.
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets late callbacks see that the view is gone.
        listView = null;
    }
}
