/*
 * Shows one funnel page made of an image, a text and a button, whose values come from the
 * arguments set in newInstance. The button hands control to the flow listener's advancePage. Views
 * are bound in onViewCreated and released in onDestroyView, and the fragment is watched for leaks
 * once it is destroyed.
 */
package com.valderix.ui.learn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valderix.ValderixApplication;
import com.valderix.R;

import javax.inject.Inject;

public class LearnFragment extends BaseScreenFragment {

    @BindView(R.id.imageView)
    ImageView image;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.next)
    Button nextButton;

    private Unbinder unbinder;

    @Inject
    com.squareup.leakcanary.RefWatcher refWatcher;

    /**
     * Values travel in the arguments Bundle, which Android keeps when it recreates the fragment;
     * name is used only to build the screen name.
     */
    public static LearnFragment newInstance(int imgRes, String text, String buttonText, String name) {
        LearnFragment learnFragment = new LearnFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_key_source", imgRes);
        args.putString("bundle_key_text", text);
        args.putString("bundle_key_text_2", buttonText);
        args.putString("bundle_key_name", name);
        learnFragment.setArguments(args);
        return learnFragment;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_learn;
    }

    @Override
    protected final boolean showsBackButton() {
        return false;
    }

    @Override
    protected final String getScreenName() {
        Bundle args = getArguments();
        String name = args.getString("bundle_key_name");
        // Inserts the stored name into the learn_screen_name pattern, so every page shares one
        // format and differs only by its array entry.
        return getActivity().getString(R.string.learn_screen_name, name);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ValderixApplication) getActivity().getApplication()).appComponent.inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the arguments are applied to them below.
        unbinder = ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        int imgResource = arguments.getInt("bundle_key_source");
        String text = arguments.getString("bundle_key_text");
        String nextButtonText = arguments.getString("bundle_key_text_2");
        image.setImageResource(imgResource);
        nextButton.setText(nextButtonText);
        this.text.setText(text);
    }

    @OnClick(R.id.next)
    public void onNextPageClick() {
        flowListener.advancePage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the leak watcher to check that this fragment is released after destruction.
        refWatcher.watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and the button listener when the view goes away, while the
        // fragment itself may live on.
        unbinder.unbind();
    }
}
