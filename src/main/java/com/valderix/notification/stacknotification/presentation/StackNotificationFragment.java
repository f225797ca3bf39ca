/*
 * Passive view for the stack notification list, driven by StackNotificationPresenter. onCreate
 * injects the presenter, and onCreateView inflates the layout and binds views with ButterKnife.
 * onViewCreated builds the adapter and a scroll listener that asks the presenter for more pages.
 * onStart and onStop attach and detach the view, so presenter callbacks reach it only between
 * those calls; onDestroyView then clears the bound views. The presenter drives the screen through
 * replaceItems, appendItems, the progress and empty-state toggles, openUrl and requestHostRefresh,
 * which is passed on to the hosting activity.
 */
package com.valderix.notification.stacknotification.presentation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.notification.stacknotification.presenter.StackNotificationPresenter;
import com.valderix.notification.stacknotification.repository.model.StackNotificationApiModel;
import com.valderix.ui.RoutingActivity;
import com.valderix.ui.auctionlist.AuctionScrollListener;

import java.util.List;

import javax.inject.Inject;

public class StackNotificationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        StackNotificationPresenter.StackNotificationView {
    private static final String TAG = StackNotificationFragment.class.getSimpleName();

    /**
     * Holds the binding from onCreateView so onDestroyView can null the view fields; the fragment
     * can outlive its view.
     */
    private Unbinder unbinder;

    @Inject
    public StackNotificationPresenter presenter;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.horizontal_progress_bar)
    ProgressBar horizontalProgressBar;
    @BindView(R.id.stack_notification_recycleview)
    RecyclerView stackList;
    @BindView(R.id.empty_stack_text_view)
    TextView emptyStackTextView;
    @BindView(R.id.list_container)
    View listContainer;

    private StackNotificationsAdapter adapter;
    /**
     * Set only when the activity implements StackNotificationHost; otherwise it stays null, and
     * requestHostRefresh needs that interface.
     */
    private StackNotificationHost host;

    public static StackNotificationFragment newInstance() {
        return new StackNotificationFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof StackNotificationHost) {
            host = (StackNotificationHost) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stack_notification_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // clickListener is a field initializer, so it is already set here; each row click goes to
        // presenter.onItemClicked.
        adapter = new StackNotificationsAdapter(clickListener);
        // Item changes do not change the RecyclerView's own size, so adapter updates skip a full
        // relayout of the parent.
        stackList.setHasFixedSize(true);
        stackList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        stackList.setLayoutManager(linearLayoutManager);

        // AuctionScrollListener receives the layout manager and adapter; its onLoadMore callback
        // triggers the presenter's next page.
        stackList.addOnScrollListener(new AuctionScrollListener(linearLayoutManager, adapter) {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching in onStart, after onViewCreated, means the adapter and views exist before the
        // presenter calls back.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop runs before onDestroyView, so the presenter is detached before the bound views
        // are cleared.
        presenter.detachView();
    }

    private StackNotificationsAdapter.OnItemClickListener clickListener = new StackNotificationsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(StackNotificationApiModel item) {
            presenter.onItemClicked(item);
        }
    };

    @Override
    public final void replaceItems(List<StackNotificationApiModel> stackNotificationApiModels) {
        // Clears and refills the adapter's shared list, then redraws every row.
        adapter.items.clear();
        adapter.items.addAll(stackNotificationApiModels);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void appendItems(List<StackNotificationApiModel> stackNotificationApiModels) {
        // Appends a page after the existing items, keeping what is already shown.
        adapter.items.addAll(stackNotificationApiModels);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showHorizontalProgress() {
        horizontalProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgress() {
        // Hides both the full-screen and the horizontal progress bar, whichever was shown.
        progressBar.setVisibility(View.GONE);
        horizontalProgressBar.setVisibility(View.GONE);
    }

    @Override
    public final void showEmptyState() {
        // The empty text and the list container are always shown one at a time.
        listContainer.setVisibility(View.GONE);
        emptyStackTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showList() {
        listContainer.setVisibility(View.VISIBLE);
        emptyStackTextView.setVisibility(View.GONE);
    }

    @Override
    public final void requestHostRefresh() {
        host.onRefreshRequested();
    }

    public interface StackNotificationHost {
        void onRefreshRequested();
    }

    /**
     * Only delegates; the presenter decides what a refresh reloads.
     */
    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public final void openUrl(String url) {
        // Routes the URL through RoutingActivity like a notification tap. NEW_TASK is not needed
        // because an Activity starts it.
        Intent routingActivityIntent = RoutingActivity.createIntent(getActivity());
        routingActivityIntent.setData(Uri.parse(url));
        getActivity().startActivity(routingActivityIntent);
    }
}
