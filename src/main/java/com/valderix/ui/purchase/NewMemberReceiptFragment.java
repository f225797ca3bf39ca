/*
 * Shows a welcome screen that plays a streamed video, plus a button that notifies the host and
 * then closes it. onViewCreated starts loading the video behind a blocking progress dialog, and
 * the prepared and error callbacks dismiss that dialog. The playback position is captured in
 * onPause, saved in onSaveInstanceState and read back in onViewCreated. As a result, a recreated
 * view resumes at the same spot, paused, instead of restarting.
 */
package com.valderix.ui.purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valderix.R;

public class NewMemberReceiptFragment extends BaseScreenFragment {
  /**
   * A no-op default lets onAuctionsClicked work even when the host activity does not implement the
   * interface; onAttach swaps in the activity when it does.
   */
  private ReceiptActionListener listener = new ReceiptActionListener() {
    @Override
    public void onReceiptAction() {
    }
  };

  @BindView(R.id.video_view) VideoView videoview;
  private Unbinder unbinder;
  private MediaController mediaController;
  /**
   * Milliseconds into the video; 0 means playback starts automatically once the video is prepared.
   */
  private int playbackPosition = 0;

  private ProgressDialog progressDialog;

  public static NewMemberReceiptFragment newInstance() {
    return new NewMemberReceiptFragment();
  }

  @Override
  protected final String getScreenName() {
    return "Newmember receipt";
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof ReceiptActionListener) {
      listener = (ReceiptActionListener) activity;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_newmember, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (savedInstanceState != null) {
      playbackPosition = savedInstanceState.getInt("position");
    }
    // Created once per fragment instance and kept across view recreations; only its anchor is set
    // again below.
    if (mediaController == null) {
      mediaController = new MediaController(getActivity());
    }
    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setMessage("Loading...");
    // The dialog cannot be cancelled, so the screen stays blocked until the video is prepared,
    // fails, or the view is destroyed.
    progressDialog.setCancelable(false);
    progressDialog.show();
    // Setup failures are only printed; the dialog then stays until a callback or onDestroyView
    // dismisses it.
    try {
      videoview.setVideoURI(Uri.parse("https://player.vimeo.com/external/21151332.hd.mp4?s=92d93d20d3083b3cae3e3aece9f9d6d0&profile_id=113"));
      videoview.setMediaController(mediaController);
      mediaController.setAnchorView(videoview);
    } catch (Exception e) {
      e.printStackTrace();
    }

    videoview.requestFocus();
    videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        progressDialog.dismiss();
        videoview.setVisibility(View.GONE);
        // Returning false marks the error as not handled here.
        return false;
      }
    });
    videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mediaPlayer) {
        progressDialog.dismiss();
        // For example, a position saved at 42000 ms makes the video seek to 42000 and wait paused;
        // at 0 it plays from the start.
        videoview.seekTo(playbackPosition);
        if (playbackPosition == 0) {
          videoview.start();
        } else {
          videoview.pause();
        }
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dismissed here so the dialog never outlives the view that its callbacks refer to.
    progressDialog.dismiss();
    unbinder.unbind();
  }

  @Override
  public void onPause() {
    // Captured before the fragment pauses, so onSaveInstanceState stores the position the viewer
    // reached.
    playbackPosition = videoview.getCurrentPosition();
    super.onPause();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("position", playbackPosition);
    videoview.pause();
  }

  @OnClick(R.id.auctions_button)
  public void onAuctionsClicked() {
    // The host is notified before the activity finishes.
    listener.onReceiptAction();
    getActivity().finish();
  }

  public interface ReceiptActionListener {
    void onReceiptAction();
  }
}
