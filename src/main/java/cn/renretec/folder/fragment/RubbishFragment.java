/*
 * Starts rubbish cleaning when the face image is tapped, and plays a timed wave animation. A tap
 * made while no animation runs starts CleanerService, posts a sticky RubbishCleanEvent and a
 * FileQueryStartEvent, and replays the wave. startWaveAnimation holds isRunning true for five
 * seconds, so repeated taps in that window do nothing.
 */
package cn.renretec.folder.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.helper.MediaScanHelper;

import butterknife.BindView;

import cn.renretec.folder.service.CleanerService;
import cn.renretec.folder.widget.WaveLoadingView;

import com.lwc.folder.R;

import app.fragment.BaseFragment;
import app.model2.FileQueryStartEvent;
import cn.renretec.folder.event.RubbishCleanEvent;
import app.common.task.Task;

import org.greenrobot.eventbus.EventBus;

public class RubbishFragment extends BaseFragment {
    @BindView
    public WaveLoadingView waveLoadingView;
    @BindView
    public ImageView ivFace;

    /**
     * Set by startWaveAnimation and cleared by its 5000 ms task, and it guards the click handler.
     */
    public boolean isRunning = false;

    @Override
    public int getLayoutId() {
        return R.layout.dq_fragment_rubbish;
    }

    @Override
    public void initView() {
        this.waveLoadingView.setWaveColor(getResources().getColor(R.color.dq_wave_color));
        // The wave also plays once when the view is set up, so taps are ignored for its first five
        // seconds.
        startWaveAnimation();

        this.ivFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRunning) {
                    getActivity().startService(new Intent(getActivity(), CleanerService.class));
                    // Sent as sticky, so a subscriber that registers later still receives the
                    // latest RubbishCleanEvent.
                    EventBus.getDefault().postSticky(new RubbishCleanEvent());
                    RubbishFragment.this.startWaveAnimation();
                    EventBus.getDefault().post(new FileQueryStartEvent());
                }
            }
        });
    }

    /**
     * Raises the wave from 0 to 65 over 3000 ms, then holds 65 for 2000 ms from the 3000 ms mark.
     * At 5000 ms it hides the view and clears isRunning.
     */
    public final void startWaveAnimation() {
        isRunning = true;
        this.waveLoadingView.setVisibility(View.VISIBLE);
        this.waveLoadingView.animateWave(0, 65, 3000);
        MediaScanHelper.runTaskDelayed(new Task() {
            @Override
            public void execute() {
                waveLoadingView.animateWave( 65,65, 2000);
            }
        }, 3000L);
        MediaScanHelper.runTaskDelayed(new Task() {
            @Override
            public void execute() {
                waveLoadingView.setVisibility(View.GONE);
                isRunning = false;
            }
        }, 5000L);
    }
}
