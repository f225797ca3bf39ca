/*
 * A list row that shows a three-page ViewPager of rating questions and starts on the middle page.
 * The middle page asks whether the user likes the app: the positive answer animates to page 2 and
 * the negative one to page 0. Both outer pages report accept or decline to the RatingListener and
 * then ask it to dismiss the current event. bind only records that event, and the click listeners
 * read the field at click time, so clicks before the first bind pass null to dismiss.
 */
package com.valderix.ui.auctionlist.rating;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valderix.R;
import com.valderix.events.AppEvent;
import com.valderix.ui.auctionlist.AuctionListViewHolder;
import com.valderix.ui.components.PageTransformer;
import com.google.auto.factory.AutoFactory;

import java.util.ArrayList;
import java.util.List;

public class RatingItemViewHolder extends AuctionListViewHolder {

    /**
     * Set by bind and read by the dismiss calls at click time; it is null until bind runs.
     */
    private AppEvent event;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @AutoFactory
    public RatingItemViewHolder(View itemView, final RatingListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The first argument asks the pager to draw its pages in reverse order while the
        // transformer animates them.
        viewPager.setPageTransformer(true, new PageTransformer());
        // The list index is the page index, and the setCurrentItem(2) and setCurrentItem(0) calls
        // in the middle question depend on this order.
        final List<RatingQuestion> questions = new ArrayList<>(3);
        Context c = itemView.getContext();
        // Page 0: the feedback question, reached from a negative answer on page 1; either answer
        // ends with a dismiss.
        questions.add(new RatingQuestion(
                c.getString(R.string.rating_question_1),
                c.getString(R.string.yes_sure),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onFeedbackAccepted();
                        listener.dismiss(event);
                    }
                },
                c.getString(R.string.no_thanks),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onFeedbackDeclined();
                        listener.dismiss(event);
                    }
                }
        ));
        // Page 1, the start page: it moves between questions instead of dismissing, going forward
        // to 2 on yes and back to 0 on no, both animated.
        questions.add(new RatingQuestion(
                c.getString(R.string.rating_question_2),
                c.getString(R.string.yes_love_it),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onLikeApp();
                        viewPager.setCurrentItem(2, true);
                    }
                },
                c.getString(R.string.not_really),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDislikeApp();
                        viewPager.setCurrentItem(0, true);
                    }
                }
        ));
        // Page 2: the rating question, reached from a positive answer on page 1; either answer
        // ends with a dismiss.
        questions.add(new RatingQuestion(
                c.getString(R.string.rating_question_3),
                c.getString(R.string.ok_sure),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRateAccepted();
                        listener.dismiss(event);
                    }
                },
                c.getString(R.string.no_thanks),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRateDeclined();
                        listener.dismiss(event);
                    }
                }
        ));

        // Each page is inflated on demand and removed when the pager drops it, so the page view
        // itself is the key object and isViewFromObject compares by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return questions.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RatingQuestion question = questions.get(position);
                // The page is inflated without attaching and then added explicitly, because
                // instantiateItem must put the view into the container itself and return it as the
                // key.
                ViewGroup view = (ViewGroup) ((LayoutInflater) container.getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rating_list_item, container, false);

                ((TextView) view.findViewById(R.id.message)).setText(question.question);
                Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
                positiveButton.setText(question.positiveText);
                positiveButton.setOnClickListener(question.positiveListener);
                Button negativeButton = (Button) view.findViewById(R.id.negativeButton);
                negativeButton.setText(question.negativeText);
                negativeButton.setOnClickListener(question.negativeListener);

                container.addView(view);

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Every page returns an empty title.
                return "";
            }
        });

        // Start on the middle question
        viewPager.setCurrentItem(1);
    }

    /**
     * Holds the text and both answer listeners for one page; the adapter reads its package-visible
     * fields when it builds the page.
     */
    private final class RatingQuestion {
        String question;
        String positiveText;
        View.OnClickListener positiveListener;
        String negativeText;
        View.OnClickListener negativeListener;

        private RatingQuestion(String question,
                               String positiveText, View.OnClickListener positiveListener,
                               String negativeText, View.OnClickListener negativeListener) {
            this.question = question;
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
        }
    }

    @Override
    public final void bind(AppEvent event) {
        // Only the event is replaced; the pager's current page is not reset, so a reused holder
        // keeps showing whichever question it was last on.
        this.event = event;
    }
}
