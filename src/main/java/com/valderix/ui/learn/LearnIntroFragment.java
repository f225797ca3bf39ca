/*
 * Shows the funnel's first page, whose only behaviour is a button that calls the flow listener's
 * advancePage. Its screen name uses entry 0 of the learn funnel screen names array. Like the other
 * pages, it injects its dependencies in onCreate, binds in onViewCreated, unbinds in onDestroyView
 * and is watched for leaks after onDestroy.
 */
package com.valderix.ui.learn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valderix.ValderixApplication;
import com.valderix.R;

import javax.inject.Inject;

public class LearnIntroFragment extends BaseScreenFragment {

    private Unbinder unbinder;

    @Inject
    com.squareup.leakcanary.RefWatcher refWatcher;

    public static Fragment newInstance() {
        return new LearnIntroFragment();
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_learn_intro;
    }

    @Override
    protected final String getScreenName() {
        // Entry 0 belongs to this page; the LearnFragment pages use entries 1 to 5, which
        // LearnActivity assigns.
        final String[] screenNamesArray = getActivity().getResources().getStringArray(R.array.learn_funnel_screen_names);
        String name = screenNamesArray[0];
        return getActivity().getString(R.string.learn_screen_name, name);
    }

    @OnClick(R.id.next)
    void onLetsGoButton(){
        flowListener.advancePage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding only attaches the next-button click; there are no view fields to fill.
        unbinder = ButterKnife.bind(this, view);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        refWatcher.watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
