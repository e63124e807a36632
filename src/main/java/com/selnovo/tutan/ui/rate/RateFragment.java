/*
 * Shows a score picker and the user's previously stored rating, opinion and reply. The controller
 * is read in onCreate, views are bound in onCreateView, and onViewCreated sets up the pager before
 * the first label update, because updateRateText reads the pager's current item. A page listener
 * keeps the label current. rateNow hands the current page index to the dialog, which applies the
 * same 9 and 7 thresholds. A successful load shows each of the three answer sections only when its
 * value is present.
 */
package com.selnovo.tutan.ui.rate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.rate.RatingController;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.rate.RatingGarrimexAnswer;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.google.common.collect.Lists;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

/**
 * Shows a ten-page value picker along with the stored rating, opinion and reply loaded by
 * task_rating_garrimex_answer. rateNow opens ValueRateDialog.
 */
public class RateFragment extends TutanPullToRefreshFragment {

    /**
     * Set in onCreate and read by the load factory when the task runs.
     */
    private RatingController ratingController;

    @BindView(R.id.viewpaper)
    ValueRateViewPaper viewPaper;
    @BindView(R.id.your_rating_container)
    LinearLayout yourRatingContainer;
    @BindView(R.id.your_rating)
    TextView yourRatingValue;
    @BindView(R.id.your_opinion_container)
    LinearLayout userOpinionContainer;
    @BindView(R.id.your_opinion)
    TextView userOpinion;
    @BindView(R.id.sazkamobil_answer_container)
    LinearLayout sazkamobilAnswerContainer;
    @BindView(R.id.sazkamobil_answer)
    TextView garrimexAnswer;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        this.ratingController = ( ( TutanApplication ) getActivity().getApplication() ).getRatingController();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_rating_app, container, false );
        // Binding here, rather than in onViewCreated, means the fields are ready when
        // onViewCreated configures the pager.
        ButterKnife.bind( this, view );
        return view;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        // Highlight 9, ten pages, offset 1. Page index i shows value i + 1, so the values run from
        // 1 to 10, and the highlight falls on index 9 - 1 = 8, which shows the value 9.
        ValueRateAdapter adapter = new ValueRateAdapter( getActivity(), getChildFragmentManager(), 9, 10, 1 );
        viewPaper.bindAdapter( adapter, getActivity() );
        viewPaper.setRateViewPaperListener( createPageListener() );
        viewPaper.setSwipeEnabled( false );
        // Sets the label for the starting page. Later page changes update it through the listener.
        updateRateText();
    }

    @Override
    protected List<TaskFactoryRegistration> getTaskRegistrations() {
        // Sized for the single registration added below.
        List<TaskFactoryRegistration> registrations = new ArrayList<>( 1 );
        registrations.add( new TaskFactoryRegistration( R.id.task_rating_garrimex_answer, new SimpleServiceTaskFactory<Object, RatingGarrimexAnswer>() {
            @Override
            protected RatingGarrimexAnswer performTask( Object request ) {
                return loadRatingAnswer( request );
            }

            // The request is ignored, because the controller call takes no arguments.
            protected RatingGarrimexAnswer loadRatingAnswer( Object request ) {
                return ratingController.getRatingGarrimexAnswer();
            }
        } ) );
        return registrations;
    }

    @Override
    protected PullToRefreshLayout getRefreshLayout() {
        return ( PullToRefreshLayout ) getActivity().findViewById( com.selnovo.tutan.R.id.garrimex_rating_app_ptr );
    }

    @Override
    protected List<Long> getTaskIds() {
        // Only the answer-loading task is listed.
        return Lists.newArrayList( ( long ) R.id.task_rating_garrimex_answer );
    }

    @Override
    protected void onTaskSuccess( long taskId, Object task, Object result ) {
        if( taskId == R.id.task_rating_garrimex_answer ) {
            showRating( result );
        }
    }

    @Override
    protected void onTaskFailure( long taskId, Object task, Throwable e ) {
    }

    /**
     * Builds the listener that updates the rate text whenever a page is
     * selected.
     */
    private ValueRateViewPaper.RateViewPaperListener createPageListener() {
        return new ValueRateViewPaper.RateViewPaperListener() {
            @Override
            public void onPageSelected( int id ) {
                updateRateText();
            }
        };
    }

    /**
     * Only sets the rate text. It compares the page index, not the shown
     * value. Index 9 (value 10) is perfect, 7 and 8 (values 8 and 9) are good, and 0 to 6 are bad.
     */
    private void updateRateText() {
        if( viewPaper.getCurrentItem() >= 9 ) {
            viewPaper.setRateText( getString( R.string.garrimex_rate_perfect ) );
        } else if( viewPaper.getCurrentItem() >= 7 ) {
            viewPaper.setRateText( getString( R.string.garrimex_rate_good ) );
        } else {
            viewPaper.setRateText( getString( R.string.garrimex_rate_bad ) );
        }
    }

    private void showRating( Object result ) {
        // Any of the three fields may be null, and each show method then hides its section.
        final RatingGarrimexAnswer answer = ( RatingGarrimexAnswer ) result;
        showYourRating( answer.getRatingValue() );
        showUserOpinion( answer.getRatingText() );
        showGarrimexAnswer( answer.getGarrimexText() );
    }

    private void showYourRating( Integer rating ) {
        // Only null hides the rating, so a value of 0 is still shown as "0".
        if( rating != null ) {
            yourRatingContainer.setVisibility( View.VISIBLE );
            yourRatingValue.setText( rating.toString() );
        } else {
            yourRatingContainer.setVisibility( View.GONE );
        }
    }

    private void showUserOpinion( String rateText ) {
        // TextUtils.isEmpty is true for both null and "", and in either case the section is
        // hidden.
        if( !TextUtils.isEmpty( rateText ) ) {
            userOpinionContainer.setVisibility( View.VISIBLE );
            userOpinion.setText( rateText );
        } else {
            userOpinionContainer.setVisibility( View.GONE );
        }
    }

    private void showGarrimexAnswer( String garrimexText ) {
        if( !TextUtils.isEmpty( garrimexText ) ) {
            sazkamobilAnswerContainer.setVisibility( View.VISIBLE );
            garrimexAnswer.setText( garrimexText );
        } else {
            sazkamobilAnswerContainer.setVisibility( View.GONE );
        }
    }

    @OnClick(R.id.rate)
    public void rateNow() {
        // Passes the page index, not the shown value. Index 8, for example, is sent as 8 even
        // though the page shows 9.
        ValueRateDialog.show( this, viewPaper.getCurrentItem() );
    }
}
