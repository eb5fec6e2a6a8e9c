/*
 * Shows a film's details on the TV player screen. It reads the film's record from the local film
 * database on an IO thread, then on the main thread binds it together with a horizontal list of
 * the film's other sources and the saved favorite flag. Center-key presses arrive through the
 * TvPlayerHandler methods and are routed by the focused view's id to full screen, the synopsis
 * screen, the favorite toggle, QR dialogs or the source list. The tvPlayer field is set by
 * showRelated, reset and non-center key events; the source list's selection listener reads it to
 * avoid replaying the source already playing.
 */
package com.quamevan.tv.player;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.common.DimensUtil;
import com.quamevan.player.common.DisplayUtil;
import com.quamevan.player.common.KotlinBase;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.Rc4Helper;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.utils.SettingAttributeUtil;
import com.quamevan.player.common.widget.XItemDecoration;
import com.quamevan.player.download.MyFavoriteDBManager;
import com.quamevan.tv.R;
import com.quamevan.tv.databinding.TvVideoInfoBinding;
import com.quamevan.tv.list.impl.player.SourceDataLayoutConverter;
import com.quamevan.tv.model.player.TvInfoSourceItem;
import com.quamevan.tv.model.player.TvPlayer;
import com.quamevan.tv.model.player.related.TvVideoInfo;
import com.norbelio.fc.DataLoader;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.TypeInfo;
import com.norbelio.fc.model.ListItem;
import com.norbelio.fc.util.KeyCodeUtil;
import com.altevia.player.db.film.FilmDBUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvVideoInfoFragment extends BaseFragment implements TvPlayerHandler {

    /**
     * Created in onCreateView, which runs before onViewCreated, so the load subscriber below can
     * use it.
     */
    private TvVideoInfoBinding binding;
    private View rootView;
    /**
     * Null until a player is handed in; while it is null, selecting a source in the list does
     * nothing.
     */
    private TvPlayer tvPlayer;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        Bundle args = getArguments();
        if (args != null) {
            final String filmId = args.getString("COMMON_BUNDLE_STR_KEY");
            final String source = args.getString("COMMON_BUNDLE_STR_KEY2");
            // Bundle.getLong returns 0 when the key is missing, so this is never null here, and 0
            // makes getSourceInfoList query the whole film rather than one stage.
            final Long stageIndex = args.getLong("COMMON_BUNDLE_STR_KEY3");

            // The font is loaded on each view creation and is applied only to the view that shows
            // the generated token.
            Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/tahoma_1_08.ttf");
            TextView imei = rootView.findViewById(R.id.tv_info_imei);
            imei.setTypeface(typeFace);

            // Emits at most once and only for a non-empty filmId; with an empty id nothing is
            // emitted, no UI is bound and no error is raised. Exceptions from the database read
            // reach the error consumer, which only logs them.
            Observable.create(new ObservableOnSubscribe<TvVideoInfo>() {
                @Override
                public void subscribe(ObservableEmitter<TvVideoInfo> e) throws Exception {
                    if (!TextUtil.isEmpty(filmId)) {
                        // Names the columns requested from getVideoInfo, each flagged true.
                        Map<String, Boolean> columns = new HashMap<>();
                        columns.put("detail", true);
                        columns.put("source", true);
                        columns.put("url", true);
                        columns.put("source_flag", true);
                        columns.put("stage_count", true);
                        columns.put("film_id", true);
                        columns.put("channel_id", true);
                        FilmDBUtil.FilmInfo video = FilmDBUtil.getVideoInfo(UtilBase.getAppContext(), filmId, columns, source);
                        TvVideoInfo tvVideoInfo = new TvVideoInfo();
                        tvVideoInfo.setFilmInfo(video);
                        String uuid = KotlinBase.Companion.getUUID(UtilBase.getAppContext());
                        Rc4Helper rc4Helper = new Rc4Helper("com.quamevan.player".getBytes());
                        // Joins the real film id, the IP string and the device UUID with
                        // underscores, then RC4-encrypts the bytes with a key taken from the
                        // package-name bytes.
                        byte[] encryption = rc4Helper.encrypt((video.real_film_id + "_" + SettingAttributeUtil.getIpStr() + "_" + uuid).getBytes());
                        // NO_WRAP keeps the Base64 output on a single line so it can be placed
                        // inside the displayed text.
                        String imei = Base64.encodeToString(encryption, Base64.NO_WRAP);
                        // The displayed value is the domain of the video URL, then "/.../", then
                        // the encoded token.
                        tvVideoInfo.imei.set(TextUtil.pickDomain(video.url) + "/.../" + imei);
                        e.onNext(tvVideoInfo);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<TvVideoInfo>() {
                        @Override
                        public void accept(TvVideoInfo tvVideoInfo) throws Exception {
                            // The source list is built only after the load, because its data
                            // loader reads info.filmId. It is set before setInfo is called.
                            binding.setSourceListFragment(getSourceInfoList(tvVideoInfo, source, stageIndex));
                            tvVideoInfo.setFragmentManager(getChildFragmentManager());
                            binding.setInfo(tvVideoInfo);
                            //查询是否收藏过这部影片
                            MyFavoriteDBManager myFavoriteDBManager = new MyFavoriteDBManager(getContext());
                            // findFavorite returning null means no favorite row exists for this
                            // id.
                            if (myFavoriteDBManager.findFavorite(tvVideoInfo.filmId.get()) == null) {
                                tvVideoInfo.isFavorite.set(false);
                            } else {
                                tvVideoInfo.isFavorite.set(true);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtil.e(throwable);
                        }
                    });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tv_video_info, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event, TvPlayer tvPlayer) {
        if (KeyCodeUtil.INSTANCE.isCenterKeyDown(event)) {
            // Searches focus from the window's root view rather than this fragment's view, because
            // the player wrapper can hold focus and is handled here too.
            final View currentFocus = rootView.getRootView().findFocus();
            if (currentFocus != null) {
                switch (currentFocus.getId()) {
                    case R.id.tv_info_full_screen:
                    case R.id.tv_player_wrapper:
                        showFullScreen(tvPlayer);
                        return true;
                    case R.id.tv_info_detail:
                        ToastUtils.debugShow("Show more pref!");
                        if (binding.getInfo() != null) {
                            TvVideoSynopsisFragment.show(
                                    getActivity(),
                                    binding.getInfo().filmId.get(),
                                    binding.getInfo().name.get(),
                                    binding.getInfo().score.get(),
                                    binding.getInfo().region.get(),
                                    binding.getInfo().category.get(),
                                    binding.getInfo().actor.get(),
                                    binding.getInfo().detail.get()
                            );
                        }
                        return true;
                    case R.id.tv_info_favorite:
                        // The toggle below reads and sets the checked state, so a focused view
                        // that is not a CompoundButton is consumed without any change.
                        if (!(currentFocus instanceof CompoundButton)) {
                            return true;
                        }
                        // The favorite call needs the selected movie; without a controller or a
                        // selected movie the key is consumed and nothing changes.
                        if (tvPlayer.getController() == null || tvPlayer.getController().selectedMovie.get() == null) {
                            return true;
                        }
                        CompoundButton v = (CompoundButton) currentFocus;
                        // Flips the state in three places: the bound model, the button and the
                        // stored favorite. For example, an unchecked button ends up checked,
                        // isFavorite becomes true and favorite(true, movie) is called.
                        boolean isFavorite = v.isChecked();
                        if (binding.getInfo() != null) {
                            binding.getInfo().isFavorite.set(!isFavorite);
                        }
                        v.setChecked(!isFavorite);
                        TvMenuFragment.favorite(!isFavorite, tvPlayer.getController().selectedMovie.get());
                        return true;
                    case R.id.tv_info_down_load:
                        // The download and urge-update keys show the same image and differ only in
                        // their caption.
                        new QRCodeDialog().show(getFragmentManager(), "QR_ENCODE_STR",
                                "QR_ENCODE_URL",
                                "https://cdn.example/contact/img_search_no_data_get_mobile.png",
                                TextUtil.getString(R.string.scann_qr_code_to_down_load)
                        );
                        return true;
                    case R.id.tv_info_ur_qr:
                        if (binding.getInfo() != null) {
                            // Encodes the current source's URL; nothing opens if the info has not
                            // loaded yet.
                            new QRCodeDialog().show(getFragmentManager(), "QR_ENCODE_STR",
                                    "QR_ENCODE_STR",
                                    binding.getInfo().getUrl(),
                                    TextUtil.getString(R.string.scann_source_url_qr_code)
                            );
                        }
                        return true;
                    case R.id.tv_info_urge_update:
                        new QRCodeDialog().show(getFragmentManager(), "QR_ENCODE_STR",
                                "QR_ENCODE_URL",
                                "https://cdn.example/contact/img_search_no_data_get_mobile.png",
                                TextUtil.getString(R.string.scann_qr_code_to_urge_update)
                        );
                        return true;
                    default:
                        // Any other focused view is treated as a possible item of the source list,
                        // and the controller's onSelected result decides whether the key is
                        // consumed.
                        if (binding.getSourceListFragment() != null) {
                            return binding.getSourceListFragment().getController().onSelected(currentFocus);
                        } else {
                            return false;
                        }
                }
            }
            // A center key with nothing focused is left unhandled.
            return false;
        }
        this.tvPlayer = tvPlayer;
        return false;
    }

    @Override
    public void show() {
    }

    @Override
    public boolean isHandling() {
        if (rootView != null && rootView.hasFocus()) {
            return true;
        }
        View currentFocus = rootView == null ? null : rootView.getRootView().findFocus();
        return currentFocus != null && currentFocus.getId() == R.id.tv_player_wrapper;
    }

    @Override
    public void reset() {
        // Replaces the stored player with a new TvPlayer instead of clearing it to null, so the
        // source list listener still gets past its null check.
        tvPlayer = new TvPlayer();
    }


    @Override
    public void onRestoreSaveStateWhenResume(@Nullable Bundle savedInstanceState) {
        super.onRestoreSaveStateWhenResume(savedInstanceState);
        // Re-reads the favorite row when the screen resumes, so the flag matches the database and
        // not only the last toggle made here.
        if (binding.getInfo() != null) {
            //查询是否收藏过这部影片
            MyFavoriteDBManager myFavoriteDBManager = new MyFavoriteDBManager(getContext());
            if (myFavoriteDBManager.findFavorite(binding.getInfo().filmId.get()) == null) {
                binding.getInfo().isFavorite.set(false);
            } else {
                binding.getInfo().isFavorite.set(true);
            }
        }
    }

    public void showRelated(TvPlayer tvPlayer) {
        this.tvPlayer = tvPlayer;
        tvPlayer.getController().setIfShowRelated(View.VISIBLE);
        tvPlayer.getController().playerWidth.set((int) DimensUtil.getDimen(R.dimen.tv_player_player_width));
        // Keeps a 16:9 frame: the height is the width times 9/16. A width of 960 gives a height of
        // 540.
        tvPlayer.getController().playerHeight.set((int) (DimensUtil.getDimen(R.dimen.tv_player_player_width) * 9f / 16f));
        // The padding is 17 multiplied by the display's scale density.
        tvPlayer.getController().playerPadding.set((int) (DisplayUtil.getScaleDensity(UtilBase.getAppContext()) * 17));
    }

    public static void showFullScreen(TvPlayer tvPlayer) {
        tvPlayer.getController().setIfShowRelated(View.GONE);
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT.
        tvPlayer.getController().playerWidth.set(-1);
        tvPlayer.getController().playerHeight.set(-1);
        tvPlayer.getController().playerPadding.set(0);
    }

    /**
     * Builds a single-page horizontal list of the film's sources. loadMore returns null, so
     * initData is the only data the list gets. The source argument picks which item is moved to
     * the front.
     */
    public ListFragment getSourceInfoList(final TvVideoInfo info, final String source, final Long stageIndex) {
        SourceDataLayoutConverter layoutConverter = new SourceDataLayoutConverter(source);
        DataLoader dataLoader = new DataLoader() {
            @Nullable
            @Override
            public List<?> initData() {
                List sources;
                // A positive stage index restricts the query to that stage's sources; null or 0
                // loads every source of the film.
                if (stageIndex != null && stageIndex > 0) {
                    sources = FilmDBUtil.getDiffOriginFilmStages(UtilBase.getAppContext(), info.filmId.get(), stageIndex);
                } else {
                    sources = FilmDBUtil.getDiffOriginFilm(UtilBase.getAppContext(), info.filmId.get());
                }
                // Move the currently played source to the front of the list
                for (int i = 0; i < sources.size(); i++) {
                    FilmDBUtil.SourceInfo sourceInfo = (FilmDBUtil.SourceInfo) sources.get(i);
                    if (sourceInfo.getFilmMain().getSource().equals(source)) {
                        sourceInfo = (FilmDBUtil.SourceInfo) sources.get(i);
                        sources.remove(i);
                        sources.add(0, sourceInfo);
                        break;
                    }
                }
                return sources;
            }

            @Nullable
            @Override
            public List<?> loadMore(int index, Object last) {
                return null;
            }

            @Override
            public int getSpanSize() {
                return 1;
            }
        };

        final ListControllerDefault listController = new ListControllerDefault(dataLoader, layoutConverter);
        listController.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Every item gets the divider spacing except position 0, whose special entry sets all
        // spacing to zero.
        listController.setItemDecoration(new XItemDecoration(0, 0, 0,
                (int) DimensUtil.getDimen(R.dimen.tv_player_related_item_divider),
                0, 0).addSpecialItem(new XItemDecoration.SpecialItem(0, 0, 0, 0, 0), 0));
        listController.setItemDivider(0, (int) DimensUtil.getDimen(R.dimen.tv_player_related_item_divider),
                (int) DimensUtil.getDimen(R.dimen.tv_player_related_item_divider));
        // Items of type 0 use the item_tv_info_source layout. Selecting one plays that source
        // unless its source equals the one the controller already has selected.
        listController.addTypeInfo(new TypeInfo(0, new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem data, int pos) {
                if (data instanceof TvInfoSourceItem) {
                    //防止重复播放
                    if (tvPlayer != null) {
                        String currentSource = tvPlayer.getController().selectedMovie.get().getSource();
                        // A null current source counts as different, so playback starts.
                        if (currentSource == null || !currentSource.equals(((TvInfoSourceItem) data).getData().getFilmMain().getSource())) {
                            TvMenuFragment.play(view.getContext(), ((TvInfoSourceItem) data).getData(), true);
                        }
                    }
                }
            }
        }, R.layout.item_tv_info_source));
        // Full width and content height, so the list takes only the height of one row of items.
        ListFragment listFragment = ListFragment.newInstance(listController, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listFragment.setStopFocusNextAtEnd(true);
        int margin = (int) DimensUtil.getDimen(R.dimen.margin_5);
        listFragment.setPadding(margin, margin, margin, margin);
        return listFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
