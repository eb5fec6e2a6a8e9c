/*
 * Shows related videos for the film id passed in the fragment arguments. It announces that id on
 * the default EventBus, and only then hands the child fragment manager to the binding and makes it
 * visible. The binding is inflated in onCreateView, which runs before onViewCreated reads it. Bus
 * registration is reset on each view creation. Register and unregister both run under one lock and
 * log failures instead of rethrowing them. Its TvPlayerHandler methods consume no keys and do
 * nothing.
 */
package com.quamevan.tv.player;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.tv.R;
import com.quamevan.tv.databinding.TvRelatedBinding;
import com.quamevan.tv.model.player.TvPlayer;
import com.norbelio.fc.ListFragment;

import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class TvRelatedVideosFragment extends ListFragment implements TvPlayerHandler {
    private TvRelatedBinding binding;
    /**
     * Argument key under which the film id is read; a missing or empty id posts nothing and leaves
     * the view as inflated.
     */
    private final String KEY = "FILM_ID";
    private ReentrantLock lock = new ReentrantLock();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unregisterEventBus();
        registerEventBus();
        Bundle arguments = getArguments();
        if (arguments != null) {
            String filmId = arguments.getString(KEY);
            if (!TextUtil.isEmpty(filmId)) {
                EventBus.getDefault().post(new RelateEvent(filmId));
                binding.setFragmentManager(getChildFragmentManager());
                binding.setVisibility(View.VISIBLE);
            }
        }
    }

    public void registerEventBus() {
        // Unregisters first, so each call starts from no registration; that call releases the lock
        // before it is taken again below.
        unregisterEventBus();
        lock.lock();
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            lock.unlock();
        }
    }

    public void unregisterEventBus() {
        lock.lock();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            lock.unlock();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tv_player_related, container, false);
        return binding.getRoot();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event, TvPlayer player) {
        // Returns false, so no key event is consumed here.
        return false;
    }

    @Override
    public boolean isHandling() {
        return false;
    }

    @Override
    public void show() {

    }

    @Override
    public void reset() {
    }

    public static class RelateEvent {
        /**
         * Film id carried to bus subscribers, set once in the constructor.
         */
        private String filmId;

        public RelateEvent(String filmId) {
            this.filmId = filmId;
        }
    }
}
