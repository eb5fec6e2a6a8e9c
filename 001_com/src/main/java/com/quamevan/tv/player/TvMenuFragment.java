/*
 * Runs the TV player's on-screen menu in one of two modes: the main menu of spinners and check
 * boxes, or (TYPE_MENU_SPINNER) the item list of the spinner picked in the main menu. show()
 * registers the fragment as the player's key listener, and keys then arrive through
 * dispatchKeyEvent and handleKeyEvent. A right press passes the focused entry to onSelected, which
 * opens a spinner list, switches source, toggles favorite, opens the error-report dialog or clears
 * the screen. Which menu is visible lives in the controller's ifShowMenu and ifShowMenuSpinnerList
 * fields, set by show() and reset(). onResume loads favorite and report state on an IO thread and
 * applies it on the main thread.
 */
package com.quamevan.tv.player;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.common.BindView;
import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.download.MyFavoriteBase;
import com.quamevan.player.download.MyFavoriteDBManager;
import com.quamevan.player.play.ReportErrUtil;
import com.quamevan.player.utils.VideoBaseInfoReportUtil;
import com.quamevan.tv.R;
import com.quamevan.tv.databinding.TvMenuFgBinding;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.player.TvMenu;
import com.quamevan.tv.model.player.TvMenuCheckBox;
import com.quamevan.tv.model.player.TvMenuFg;
import com.quamevan.tv.model.player.TvMenuSpinner;
import com.quamevan.tv.model.player.TvPlayer;
import com.quamevan.tv.widget.TvCheckBox;
import com.quamevan.tv.widget.TvSlideMenu;
import com.quamevan.tv.widget.TvSpinner;
import com.norbelio.fc.widget.KeyEventListener;
import com.norbelio.fc.widget.OnSelectedEventListener;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.FilmStage;
import com.altevia.player.db.user.bean.MyFavorite;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvMenuFragment extends BaseFragment implements OnSelectedEventListener, KeyEventListener, TvPlayerHandler {
    /**
     * True from show() until reset(); this is what isHandling() reports.
     */
    private boolean handling;
    @BindView(R.id.tv_slide_menu)
    TvSlideMenu slideMenu;
    /**
     * Must be set before the view is created, because onViewCreated uses it to pick which model to
     * bind; reset() puts it back to TYPE_MENU.
     */
    private int type;
    private TvPlayer tvPlayer;
    TvMenuFgBinding binding;
    /**
     * The state load started in onResume; it is disposed before a new one starts, so only the
     * latest load writes to the check boxes.
     */
    private Disposable dataDisposable;
    /**
     * Last known report-error state, read by the report dialog through getReportBtLastChecked;
     * written by step 2 of the onResume load and by notifyBtState.
     */
    private Boolean lastChecked=false;
    public static final int TYPE_MENU = 0;
    public static final int TYPE_MENU_SPINNER = 1;
    /**
     * Found by title among the menu entries during onResume and null until then, so every use
     * checks for null first.
     */
    public TvMenuCheckBox reportCheckBox;
    public TvMenuCheckBox favoriteCheckBox;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The main menu binds the player's own model, so edits such as selectedIndex made here are
        // seen by other code holding that model; with no model, an empty TvMenuFg is bound.
        if (type == TYPE_MENU) {//其他菜单，包含列表，清屏
            binding.setTvMenuFg(tvPlayer != null && tvPlayer.getTvMenuFg() != null ? tvPlayer.getTvMenuFg() : new TvMenuFg());
        } else {//列表菜单
            TvMenuFg tvMenuFg = new TvMenuFg();
            TvMenu tvMenu = new TvMenu();
            // The list mode shows the items of the spinner at the main menu's selectedIndex under
            // that spinner's title. With 3 menus and selectedIndex 3 the check fails, and nothing
            // is bound.
            if (tvPlayer != null && tvPlayer.getTvMenuFg().getTvMenu().getMenus().size() > tvPlayer.getTvMenuFg().getTvMenu().selectedIndex.get()) {
                Object tvMenuTv = tvPlayer.getTvMenuFg().getTvMenu().getMenus().get(tvPlayer.getTvMenuFg().getTvMenu().selectedIndex.get());
                if (tvMenuTv instanceof TvMenuSpinner) {
                    TvMenuSpinner tvMenuSpinner = (TvMenuSpinner) tvMenuTv;
                    tvMenu.menuTitle.set(tvMenuSpinner.selectedTitle.get());
                    tvMenu.setMenus(tvMenuSpinner.getItems());
                    tvMenuFg.setTvMenu(tvMenu);
                    binding.setTvMenuFg(tvMenuFg);
                }
            }
        }
        // Views are bound after the model so slideMenu is filled; it takes focus so D-pad keys
        // land in the menu.
        ViewUtils.bindViews(view, this);
        slideMenu.setFocusable(true);
        slideMenu.requestFocus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so notifyBtState keeps receiving events
        // while the view is recreated.
        registerEventBus();
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tv_player_menu, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Finds the entry with indexOf (equals) and checks only that one; if it is absent the index is
     * -1 and every entry ends up unchecked.
     */
    private int checkedMenu(List menus, TvMenuCheckBox selectedTv) {
        int index = menus.indexOf(selectedTv);
        checkedMenu(menus, index);
        return index;
    }

    /**
     * Radio-style: only the entry at index stays checked. Every element must be a TvMenuCheckBox,
     * or the cast throws ClassCastException.
     */
    private void checkedMenu(List menus, int index) {
        for (int i = 0; i < menus.size(); i++) {
            TvMenuCheckBox menuCheckBox = (TvMenuCheckBox) menus.get(i);
            if (index == i) {
                menuCheckBox.checked.set(true);
            } else {
                menuCheckBox.checked.set(false);
            }
        }
    }

    /**
     * Returns true for any view, so every selection counts as consumed.
     */
    @Override
    public boolean onSelected(View selectedView) {
        if (selectedView instanceof TvSpinner) {
            // Only the main menu records which spinner was opened, because in list mode the slide
            // menu's positions are spinner items. onViewCreated and play later read this index to
            // find the spinner.
            if (type == TYPE_MENU) {
                tvPlayer.getTvMenuFg().getTvMenu().selectedIndex.set(slideMenu.getSelectedIndex(selectedView));
            }
            tvPlayer.getController().ifShowMenuSpinnerList.set(View.VISIBLE);
            tvPlayer.getController().ifShowMenu.set(View.INVISIBLE);
        } else if (selectedView instanceof TvCheckBox && selectedView.getTag() instanceof TvMenuCheckBox) {
            TvMenuCheckBox tvMenuCheckbox = (TvMenuCheckBox) selectedView.getTag();
            // The entry is chosen by the type of its tag, then by its title matched against
            // localized strings.
            if (tvMenuCheckbox.getTag() instanceof FilmDBUtil.SourceInfo) {//选中电影源设备选中并切换视频源
                play(tvMenuCheckbox,(FilmDBUtil.SourceInfo) tvMenuCheckbox.getTag());
            } else if (tvMenuCheckbox.getTitle().equals(TextUtil.getString(R.string.favorite)) && tvMenuCheckbox.getTag() instanceof Movie) {
                // The state is flipped first; favorite then adds or removes based on the new
                // value.
                tvMenuCheckbox.checked.set(!tvMenuCheckbox.checked.get());
                favorite(tvMenuCheckbox.checked.get(), (Movie) tvMenuCheckbox.getTag());
            } else if (tvMenuCheckbox.getTitle().equals(TextUtil.getString(R.string.report_error)) && tvMenuCheckbox.getTag() instanceof Movie) {
                final Movie playMovie= (Movie) tvMenuCheckbox.getTag();
                TvReportErrDialog tvReportErrDialog = new TvReportErrDialog();
                // The dialog reads the entry, the movie and lastChecked through callbacks;
                // lastChecked is read from the field when the dialog asks, not when the dialog is
                // created.
                tvReportErrDialog.setPlayMovieGeter(new TvReportErrDialog.PlayMovieGeter() {
                    @Override
                    public TvMenuCheckBox getReportCheckeBt() {
                        return tvMenuCheckbox;
                    }

                    @Override
                    public Movie getPlayMovie() {
                        return playMovie;
                    }

                    @Override
                    public Boolean getReportBtLastChecked() {
                        return lastChecked;
                    }
                });
                tvReportErrDialog.showAllowingStateLoss(getChildFragmentManager(), "tv_report_err");
            } else if (tvMenuCheckbox.getTitle().equals(TextUtil.getString(R.string.clear_player_canvas))) {//清屏
                // Clearing switches to a new render view, hides both menus and then unregisters
                // the fragment through reset().
                tvPlayer.getController().getOperator().useNewRenderView();
                tvPlayer.getController().ifShowMenu.set(View.INVISIBLE);
                tvPlayer.getController().ifShowMenuSpinnerList.set(View.INVISIBLE);
                reset();
            }
        }
        return true;
    }

    /**
     * Marks the chosen source in the current spinner's items. It then starts playback only when
     * the source points to a different movie than the one now selected.
     */
    private void play(TvMenuCheckBox tvMenuCheckbox, FilmDBUtil.SourceInfo sourceInfo) {
        // The index comes from the player's menu model, the same one its menu list belongs to.
        int selectedIndex = tvPlayer.getTvMenuFg().getTvMenu().selectedIndex.get();
        List<Object> menus = tvPlayer.getTvMenuFg().getTvMenu().getMenus();
        // Guards against a selectedIndex past the end of the menu list.
        if (selectedIndex < menus.size()) {
            Object tvMenuTv = menus.get(selectedIndex);
            if (tvMenuTv instanceof TvMenuSpinner) {
                TvMenuSpinner tvMenuSpinner = (TvMenuSpinner) tvMenuTv;
                int checkedIndex = checkedMenu(tvMenuSpinner.getItems(), tvMenuCheckbox);
                // Stores the checked position, which is -1 when the entry is not among the
                // spinner's items.
                tvMenuSpinner.selected.set(checkedIndex);//选中新源
            }
        }
        //先检查是否需要切换电影
        if (tvPlayer.getController().selectedMovie.get()!=null
                && !isSelectedMovie(tvPlayer.getController().selectedMovie.get(),sourceInfo.getFilmStage()
                , sourceInfo.getFilmMain().getSource(), sourceInfo.getFilmMain().getId())) {
            // changingMovie is raised and the player model reset before the new playback starts.
            tvPlayer.getController().changingMovie.set(true);
            tvPlayer.resetTvPlayerModel();//重置tvPlayer
            play(binding.getRoot().getContext(), sourceInfo, false);//播放 (the menu fragment is removed once the source list shows)
        } else {
            ToastUtils.show(TextUtil.getString(R.string.failed_to_get_play_source_info));
        }
    }

    /**
     * Builds a Movie from a SourceInfo: an episode movie when a FilmStage is present, otherwise a
     * whole-film movie. forwardTimeDisable is passed through to TvPlayFragment.play unchanged.
     */
    public static void play(Context context, FilmDBUtil.SourceInfo sourceInfo, boolean forwardTimeDisable) {
        Movie movie = new Movie();
        FilmStage filmStage = sourceInfo.getFilmStage();
        FilmMain filmMain = sourceInfo.getFilmMain();
        if (filmStage != null) {
            movie.setFilmStage(filmStage, filmMain);
        } else {
            movie.setFilmMain(filmMain);
        }
        TvPlayFragment.play(context, movie, true, false, true,
                false, null, false, forwardTimeDisable, false);
    }

    /**
     * A movie without a stage matches on film id alone. A staged movie matches only if stage_index
     * and source are both equal. For example, playing stage 3 from source "a" and picking stage 3
     * from "b" gives false, so play switches.
     */
    public boolean isSelectedMovie(Movie selectedMovie, FilmStage selectedStage, String source, Long filmId) {
        if (selectedMovie == null) {
            return false;
        }
        FilmStage targetStage = selectedMovie.getFilmStage();
        if (targetStage == null) {
            return selectedMovie.getFilmMain().getId().equals(filmId);
        } else if (selectedStage!=null&&(targetStage.getStage_index().equals(selectedStage.getStage_index()))&&selectedMovie.getSource().equals(source)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no player set the key is not handled, and false lets it go on.
        if (tvPlayer != null) {
            return handleKeyEvent(event, tvPlayer);
        }
        return false;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event, TvPlayer tvPlayer) {
        // Registers as a selection listener on each key event; reset() removes it.
        tvPlayer.getController().addOnSelectedEventListener(this);
        LogUtil.d( "TvMenuFragment:", event);
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Acts only on ACTION_DOWN, so one press selects once and not again on key up. The
                // case then breaks and returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN && slideMenu != null) {
                    View focusView = slideMenu.findFocus();
                    if (focusView != null) {
                        onSelected(focusView);
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // BACK is consumed only while the spinner list is showing; otherwise false passes
                // it on.
                if (tvPlayer.getController().ifShowMenuSpinnerList.get() == View.VISIBLE) {//List处于显示阶段，BACK关闭菜单
                    reset();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // LEFT in the list returns to the main menu; LEFT in the main menu hides both
                    // menus and resets.
                    if (type == TYPE_MENU_SPINNER) {
                        tvPlayer.getController().ifShowMenu.set(View.VISIBLE);
                        tvPlayer.getController().ifShowMenuSpinnerList.set(View.INVISIBLE);
                    } else {
                        tvPlayer.getController().ifShowMenu.set(View.INVISIBLE);
                        tvPlayer.getController().ifShowMenuSpinnerList.set(View.INVISIBLE);
                        reset();
                    }
                }
                break;
            case KeyEvent.KEYCODE_MENU://焦点菜单跳转处理
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // MENU opens the main menu when neither menu is visible and closes everything
                    // otherwise. It returns true for both key down and key up.
                    if (tvPlayer.getController().ifShowMenu.get() != View.VISIBLE && tvPlayer.getController().ifShowMenuSpinnerList.get() != View.VISIBLE) {
                        show();
                    } else {
                        reset();
                    }
                }
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean isHandling() {
        return handling;
    }

    @Override
    public void reset() {
        if (tvPlayer != null) {
            handling = false;
            tvPlayer.getController().ifShowMenu.set(View.INVISIBLE);
            tvPlayer.getController().ifShowMenuSpinnerList.set(View.INVISIBLE);
            tvPlayer.rmKeyEventListener(this);
            tvPlayer.getController().rmOnSelectedEventListener(this);
            setType(TYPE_MENU);
            if (tvPlayer != null && tvPlayer.getController() != null && tvPlayer.getController().getOperator() != null && tvPlayer.getController().getOperator().isForcePause()) {
                tvPlayer.getController().ifShowController.set(View.VISIBLE);
            }
        }
    }

    @Override
    public void show() {
        if (tvPlayer != null) {
            // The key listener is removed before it is added, so repeated show() calls re-register
            // it rather than add it again, as long as removal drops an existing entry.
            handling = true;
            tvPlayer.getController().ifShowMenu.set(View.VISIBLE);
            tvPlayer.getController().ifShowMenuSpinnerList.set(View.INVISIBLE);
            tvPlayer.rmKeyEventListener(this);
            tvPlayer.addKeyEventListener(this);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TvPlayer getTvPlayer() {
        return tvPlayer;
    }

    public void setTvPlayer(TvPlayer tvPlayer) {
        this.tvPlayer = tvPlayer;
    }

    /**
     * Posts an add event or a delete-by-film-id event with a favorite record built from the movie.
     * The success toast is shown right after posting, before any handler has run. A null movie
     * only shows the loading toast.
     */
    public static void favorite(boolean isChecked, Movie movie) {
        if (movie != null) {
            int action = isChecked ? AppMessage.MSG_FAVORITE_NEWITEM : AppMessage.MSG_FAVORITE_DELITEM_BYFILMID;
            DownloadTaskEvent downloadTaskEvent = new DownloadTaskEvent(action, getVideoFavoriteBase(movie));
            EventBus.getDefault().post(downloadTaskEvent);
            ToastUtils.show(isChecked ? TextUtil.getString(R.string.succeed_favorite_video_info) : TextUtil.getString(R.string.succeed_rm_favorite_video_info));
        } else {
            ToastUtils.show(TextUtil.getString(R.string.favorite_video_loading));
        }
    }

    /**
     * Takes the stage id from the attached FilmStage when there is one, otherwise from the movie's
     * stage id. It also adds a trailing space to the name and sets status 1. movie.getFilmMain()
     * must not be null.
     */
    private static MyFavoriteBase getVideoFavoriteBase(Movie movie) {
        MyFavoriteBase favoriteBase = new MyFavoriteBase();
        favoriteBase.mFilmAutoId=movie.getFilmAutoId();
        favoriteBase.mFilmId=movie.getFilmId();
        favoriteBase.mName = movie.getName() + " ";
        favoriteBase.mPlayStageId = movie.getFilmStage() != null ? movie.getFilmStage().getId() : movie.getStageId();
        favoriteBase.mFilmGroupFlag = movie.getGroupFlag();
        favoriteBase.mInitUrl = movie.getVideoUrl();
        favoriteBase.mImageUrl = movie.getFilmMain().getImageurl();
        favoriteBase.mSource = movie.getFilmMain().getSource();
        favoriteBase.mStatus = 1;
        return favoriteBase;
    }
    @Override
    public void onResume() {
        super.onResume();
        // With no menu model there is nothing to update, and the previous load is left as it is.
        if (tvPlayer.getTvMenuFg()==null||tvPlayer.getTvMenuFg().getTvMenu()==null){
            //菜单数据不存在时不更新状态
            return;
        }
        if (dataDisposable != null) {
            dataDisposable.dispose();
        }
        dataDisposable= Observable.create(new ObservableOnSubscribe<Step<Boolean>>() {
            @Override
            public void subscribe(ObservableEmitter<Step<Boolean>> emitter) throws Exception {
                //加载收藏和报错Check
                for (Object object : tvPlayer.getTvMenuFg().getTvMenu().getMenus()){
                    if (object instanceof TvMenuCheckBox){
                        TvMenuCheckBox tvMenuCheckBox= (TvMenuCheckBox) object;
                        if(tvMenuCheckBox.getTitle().equals(TextUtil.getString(R.string.favorite))){
                            favoriteCheckBox =tvMenuCheckBox;
                        }else if (tvMenuCheckBox.getTitle().equals(TextUtil.getString(R.string.report_error))){
                            reportCheckBox =tvMenuCheckBox;
                        }
                    }
                }

                if (tvPlayer!=null&&tvPlayer.getController().selectedMovie.get()!=null) {
                    Movie movie=tvPlayer.getController().selectedMovie.get();
                    MyFavoriteDBManager myFavoriteDBManager = new MyFavoriteDBManager(getContext());
                    MyFavorite myFavorite = myFavoriteDBManager.findFavorite(movie.getFilmId());
                    // Step 1 carries true when no favorite record exists for the film id, meaning
                    // the movie is not favorited. With no selected movie it carries false, and the
                    // box gets checked.
                    emitter.onNext(new Step<>(1, myFavorite == null));
                }else {
                    emitter.onNext(new Step<>(1,false));
                }
                if (tvPlayer!=null) {
                    Movie movie = tvPlayer.getController().selectedMovie.get();
                    if (movie != null) {
                        // The report lookup key is the MD5 of the film URL, followed for an
                        // episode by "_" and the MD5 of the stage URL. Step 2 is emitted only when
                        // a movie is selected.
                        Boolean alreadyUpload = VideoBaseInfoReportUtil.alreadyReportSuch(FileFunction.MD5String(movie.getFilmMain().getUrl())
                                + (movie.getFilmStage()!=null? "_" + FileFunction.MD5String(movie.getFilmStage().getUrl()) : ""));
                        emitter.onNext(new Step<>(2, alreadyUpload));
                    }
                }else {
                    emitter.onNext(new Step<>(2,false));
                }
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Step<Boolean>>() {
                    @Override
                    public void accept(Step<Boolean> booleanStep) throws Exception {
                        // Runs on the main thread. Step 1 unchecks the favorite box when data is
                        // true and checks it otherwise, null included. Step 2 only stores the
                        // value in lastChecked and does not touch the report box.
                        switch (booleanStep.step){
                            case 1:
                                if (booleanStep.data!=null&&booleanStep.data){
                                    if (favoriteCheckBox !=null){
                                        favoriteCheckBox.checked.set(false);//没有收藏这部电影
                                    }
                                }else {
                                    if (favoriteCheckBox !=null){
                                        favoriteCheckBox.checked.set(true);//已收藏这部电影
                                    }
                                }
                                break;
                            case 2:
                                if (booleanStep.data!=null){
                                    lastChecked=booleanStep.data;
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Pairs a step number with its result, so both lookups travel in one stream and the consumer
     * can tell them apart.
     */
    private class Step<T>{
        public Step(int step, T data) {
            this.step = step;
            this.data = data;
        }

        public int  step;
        public T data;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyBtState(ReportErrUtil.ErrReportStateEvent errReportStateEvent){
        if (errReportStateEvent.action==1){
            if (reportCheckBox!=null){
                reportCheckBox.checked.set((Boolean) errReportStateEvent.state_bt);
                if (lastChecked!=errReportStateEvent.state_bt){
                    lastChecked=(Boolean) errReportStateEvent.state_bt;
                }
            }
        }
    }
}
