/*
 * Shows a form for reporting a search keyword that found no results, with a chosen channel, and
 * remembers reported keywords so each one is sent once. onCreate registers the fragment on the
 * EventBus and fills channelMap with channel name-to-id pairs on a background thread. onCreateView
 * wires the radio group and the confirm button. A click checks local preferences first, then runs
 * DBFilmManager.requestViable on an io thread, and sends the request through ReqResourceUtil only
 * when that returns 2. The success and already-reported paths post a ControlCircleStateEvent that
 * this same fragment receives on the main thread, where it swaps the form for the finish message.
 */
package com.quamevan.player.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.SharedPreferencesUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.utils.ReqResourceUtil;
import com.altevia.player.db.film.DBFilmManager;
import com.altevia.player.db.film.bean.Channel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchNoDataFragment extends Fragment {
    private static final String TAG = "SearchNoDataFragment";
    private RelativeLayout rl_report;
    private RadioGroup mRadioGroup;
    private Button bt_report_confirm;
    /**
     * Starts at 1 and is replaced by initChannelData with the id mapped to the film channel name.
     * That id is null when no loaded channel has that name. The loader thread, the radio listener
     * and the request code all read or write this field.
     */
    private Long final_choose_channel_id = 1L;
    private RelativeLayout view_report_finish;
    private TextView tvFinishMessage;
    /**
     * The loader thread writes this map while the main-thread radio listener reads it. A lookup
     * made before loading ends finds no entry and yields null.
     */
    private Map<String, Long> channelMap = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Loading starts before the view is built, so ids are usually ready by the time the user
        // taps a channel.
        initChannelData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public void initChannelData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Channel> channels = DBFilmManager.getChannel(getContext());
                for (Channel channel : channels) {
                    // If two channels share a name, the later one's id overwrites the earlier.
                    channelMap.put(channel.getName(), channel.getId());
                }
                // Sets the default channel to whichever loaded channel is named by the film
                // string; Map.get returns null when none matches.
                final_choose_channel_id = channelMap.get(TextUtil.getString(R.string.film));
            }
        }).start();
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the bus stops holding this fragment after
        // destroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Stores the keyword under "search_word", which onCreateView reads back. Without arguments,
     * onCreateView falls back to an empty keyword.
     */
    public static SearchNoDataFragment newSearchNoDataFragmentInstance(String keyWord) {
        SearchNoDataFragment searchNoDataFragment = new SearchNoDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_word", keyWord);
        searchNoDataFragment.setArguments(bundle);

        return searchNoDataFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_search_no_data_layout, null);

        rl_report = (RelativeLayout) view.findViewById(R.id.ll_report);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group_choose_channel);
        bt_report_confirm = (Button) view.findViewById(R.id.bt_report_confirm);
        view_report_finish = (RelativeLayout) view.findViewById(R.id.view_report_finish);
        tvFinishMessage = (TextView) view.findViewById(R.id.tv_report_finish_message);

        Bundle bundle = getArguments();
        final String keyWord;
        if (bundle != null) {
            keyWord = bundle.getString("search_word");
        } else {
            keyWord = "";
        }
        // The "sharedpsearchwords" preferences hold one key per reported keyword. When the keyword
        // is already present, the form is replaced at once by the already-reported message, and no
        // listeners are attached.
        if (SharedPreferencesUtil.instance("sharedpsearchwords").isContainsKey(getContext(), keyWord)) {
            EventBus.getDefault().post(new ControlCircleStateEvent(true, TextUtil.getString(R.string.already_reported)));
        } else {

            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radioButton = (RadioButton) view.findViewById(checkedId);
                    String channelName = radioButton.getText().toString();
                    // A button with empty text leaves the previous channel id in place. A name
                    // missing from channelMap sets the id to null.
                    if (channelName.length() > 0) {
                        final_choose_channel_id = channelMap.get(channelName);
                    }
                }
            });

            // make_sure_upload is a format string whose placeholder takes the keyword.
            bt_report_confirm.setText(String.format(TextUtil.getString(R.string.make_sure_upload), keyWord));

            bt_report_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button is disabled before any work, so repeated taps cannot start a
                    // second report. Each branch below enables it again: directly, in the error
                    // consumer, or in the Retrofit callback.
                    bt_report_confirm.setEnabled(false);
                    // Checked again at click time, because an earlier click may have saved this
                    // keyword after the view was built.
                    if (SharedPreferencesUtil.instance("sharedpsearchwords").isContainsKey(getContext(), keyWord)) {
                        EventBus.getDefault().post(new ControlCircleStateEvent(true, TextUtil.getString(R.string.prohibit_repeated_reporting)));
                        bt_report_confirm.setEnabled(true);
                        return;
                    }

                    final String finalKeyWord = keyWord;
                    final Callback<String> callback = new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            String responseJson = response.body();
                            // Only a non-null body containing "OK" counts as success. The keyword
                            // is then saved with the current channel id, so later checks in
                            // onCreateView and onClick find it.
                            if (null != responseJson && responseJson.contains("OK")) {
                                SharedPreferencesUtil.instance("sharedpsearchwords").saveData(UtilBase.getAppContext(), finalKeyWord, final_choose_channel_id);
                                EventBus.getDefault().post(new ControlCircleStateEvent(true, TextUtil.getString(R.string.report_success)));
                            } else {
                                ToastUtils.show(R.string.report_invalid_chars);
                            }
                            bt_report_confirm.setEnabled(true);
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            bt_report_confirm.setEnabled(true);
                            ToastUtils.show(R.string.report_failure);
                        }
                    };

                    // Disposing the previous subscription means only the latest click's viability
                    // result reaches the switch below.
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    // requestViable runs on the io scheduler, and its result is delivered on the
                    // main thread, where the button and toasts are touched.
                    disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                            emitter.onNext(DBFilmManager.requestViable(getContext(), finalKeyWord, final_choose_channel_id));
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer state) throws Exception {
                                    // 0: source offline, 1: source already exists, 2: request may be sent
                                    switch (state) {
                                        case 0:
                                            ToastUtils.show(TextUtil.getString(com.quamevan.player.base.R.string.source_already_offline));
                                            bt_report_confirm.setEnabled(true);
                                            break;
                                        case 1:
                                            ToastUtils.show(TextUtil.getString(com.quamevan.player.base.R.string.source_already_exist));
                                            bt_report_confirm.setEnabled(true);
                                            break;
                                        // Only state 2 starts the network request, and the button
                                        // stays disabled until the Retrofit callback finishes.
                                        case 2:
                                            ReqResourceUtil.reqResource(getContext(), finalKeyWord, final_choose_channel_id, callback);
                                            break;
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // A failure inside requestViable ends here: the button is
                                    // enabled again and the error is logged.
                                    bt_report_confirm.setEnabled(true);
                                    LogUtil.e(throwable);
                                }
                            });

                }
            });
        }

        return view;
    }

    /**
     * Runs on the main thread whatever thread posted the event. When isStartWork is true, the form
     * is hidden and the message shown. The button is enabled in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ControCircleState(ControlCircleStateEvent event) {
        if (event.isStartWork) {
            rl_report.setVisibility(View.GONE);
            view_report_finish.setVisibility(View.VISIBLE);
            tvFinishMessage.setText(event.message);
        }
        bt_report_confirm.setEnabled(true);
    }

    /**
     * Holds the subscription of the most recent viability check, so the next click can dispose it.
     */
    private Disposable disposable;

    /**
     * Every post in this fragment passes true for isStartWork, so each one switches the view to
     * the finish message.
     */
    public static class ControlCircleStateEvent {
        public boolean isStartWork;
        public String message;

        public ControlCircleStateEvent(boolean isStartWork, String message) {
            this.isStartWork = isStartWork;
            this.message = message;
        }
    }

}
