/*
 * Shows a film's synopsis on its own screen. The static show method packs the film id, name,
 * score, region, category, actors and detail into a Bundle and starts the synopsis activity. When
 * the fragment's view is created, it reads those values back into a new TvVideoInfo and binds it.
 * The keys written in show must match the ones read in onViewCreated.
 */
package com.quamevan.tv.player;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.tv.R;
import com.quamevan.tv.databinding.TvVideoSynopsisBinding;
import com.quamevan.tv.model.player.related.TvVideoInfo;

public class TvVideoSynopsisFragment extends BaseFragment {

    private String filmId;
    private TvVideoSynopsisBinding binding;

    /**
     * Every argument is stored as a plain string; null values are stored as they are and later
     * bound as null.
     */
    public static void show(Context context, String filmId, String videoName, String videoScore, String videoRegion, String videoCategory, String videoActor, String videoDetail) {
        Bundle args = new Bundle();
        args.putString("filmId", filmId);
        args.putString("videoName", videoName);
        args.putString("videoScore", videoScore);
        args.putString("videoRegion", videoRegion);
        args.putString("videoCategory", videoCategory);
        args.putString("videoActor", videoActor);
        args.putString("videoDetail", videoDetail);
        UtilBase.startActivity(context, UtilBase.getTvVideoSynopsisActivity(), args, true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated before onViewCreated runs, which is where binding.setInfo is called.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tv_video_synopsis, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            filmId = args.getString("filmId");

            final TvVideoInfo info = new TvVideoInfo();
            info.name.set(args.getString("videoName"));
            String score = args.getString("videoScore");
            // Adds the hot_showing_index label in front of the score only when the score is
            // non-empty and does not already contain that label. For example, "8.5" becomes the
            // label followed by "8.5", while an already labelled score is left as it is. A null or
            // empty score is bound unchanged.
            if (!TextUtil.isEmpty(score)) {
                if (!score.contains(TextUtil.getString(R.string.hot_showing_index))) {
                    score = TextUtil.getString(R.string.hot_showing_index) + score;
                }
            }
            info.score.set(score);
            info.region.set(args.getString("videoRegion"));
            info.category.set(args.getString("videoCategory"));
            info.actor.set(args.getString("videoActor"));
            info.detail.set(args.getString("videoDetail"));
            // Binds a new TvVideoInfo built only from the arguments; nothing is read from the
            // database here.
            binding.setInfo(info);
        }

    }
}
