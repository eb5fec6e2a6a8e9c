/*
 * Lets the viewer pick an error reason for the movie being played and report it, in a dialog 60%
 * of the screen wide. initErrItems loads the reason labels on an IO thread and sends MyStep
 * messages to the main thread. Those messages label the ten radio buttons and disable the ones
 * whose codes were already reported for this movie. MyStep is also the key listener for every
 * button: the center key selects a reason or triggers cancel or confirm. Back and cancel restore
 * the menu check box from PlayMovieGeter before dismissing. setPlayMovieGeter has to be called
 * before the view is created, because the background task reads it without a null check.
 */
package com.quamevan.tv.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

import com.quamevan.player.common.ColorUtil;
import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.widget.BaseDialogFragment;
import com.quamevan.player.play.ReportErrUtil;
import com.quamevan.player.utils.VideoBaseInfoReportUtil;
import com.quamevan.tv.R;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.player.TvMenuCheckBox;
import com.norbelio.fc.util.KeyCodeUtil;
import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.FilmStage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TvReportErrDialog extends BaseDialogFragment {

    Button bt_cancel = null;
    Button bt_confirm = null;
    /**
     * Reason buttons in label order; null until the background task in initErrItems assigns it.
     */
    private RadioButton[] itemsArr = null;
    /**
     * -1 and "-1" mean no reason chosen, which makes confirm show a toast instead of reporting.
     */
    private int errCode = -1;
    private String errDesc = "-1";
    private PlayMovieGeter mPlayMovieGeter = null;
    private Disposable disposable;
    /**
     * Scale animation length in milliseconds; multiple is the scale given to a focused reason
     * button.
     */
    private final int DURATION = 200;
    private final float multiple = 1.04f;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_report_err, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initErrItems(view);
        bt_cancel = view.findViewById(R.id.bt_cancel);
        // Type 0 steps carry no button or data and only act as key listeners.
        bt_cancel.setOnKeyListener(new MyStep(0, null, null));
        bt_confirm = view.findViewById(R.id.bt_confirm);
        bt_confirm.setOnKeyListener(new MyStep(0, null, null));
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 60% of the width and the full height, e.g. 1920x1080 gives a 1152x1080 dialog window.
        int width = (int) (dm.widthPixels * 0.6);
        int height = (dm.heightPixels * 1);
        getDialog().getWindow().setLayout(width, height);
    }

    public void initErrItems(final View view) {
        final SparseArray<RadioButton> arrBtAndCode = new SparseArray<>();
        // Disposes any earlier load so two runs never write to the buttons at once.
        if (disposable != null) disposable.dispose();
        disposable = Observable.create(new ObservableOnSubscribe<MyStep>() {
            @Override
            public void subscribe(ObservableEmitter<MyStep> emitter) throws Exception {
                String[] errStrArr = ReportErrUtil.getErrStrArr();
                // The last label becomes the other_tv string, which onHandleKeyCenter matches to
                // open the group dialog instead of recording a reason.
                if (errStrArr.length > 1) {
                    errStrArr[errStrArr.length - 1] = TextUtil.getString(R.string.other_tv);
                }
                RadioButton item1 = view.findViewById(R.id.item_err_1);
                RadioButton item2 = view.findViewById(R.id.item_err_2);
                RadioButton item3 = view.findViewById(R.id.item_err_3);
                RadioButton item4 = view.findViewById(R.id.item_err_4);
                RadioButton item5 = view.findViewById(R.id.item_err_5);
                RadioButton item6 = view.findViewById(R.id.item_err_6);
                RadioButton item7 = view.findViewById(R.id.item_err_7);
                RadioButton item8 = view.findViewById(R.id.item_err_8);
                RadioButton item9 = view.findViewById(R.id.item_err_9);

                RadioButton item10 = view.findViewById(R.id.item_err_10);
                itemsArr = new RadioButton[]{item1, item2, item3,
                        item4, item5, item6, item7,
                        item8, item9, item10
                };

                // Labels and the code map are filled only when exactly ten labels exist; otherwise
                // the buttons keep their layout text and no reported code can be matched.
                if (errStrArr.length == itemsArr.length) {
                    for (int i = 0; i < errStrArr.length; i++) {
                        emitter.onNext(new MyStep(1, itemsArr[i], errStrArr[i]));
                        // Maps each label's error code to its button; two labels with the same
                        // code leave the later button.
                        arrBtAndCode.put(ReportErrUtil.getErrCodeByDesc(errStrArr[i]), itemsArr[i]);
                    }
                }
                // The reported-codes key is the MD5 of the film URL, followed by "_" and the MD5
                // of the stage URL when a stage is set.
                for (Integer item : VideoBaseInfoReportUtil.getErrCodeReported(
                        FileFunction.MD5String(mPlayMovieGeter.getPlayMovie().getFilmMain().getUrl())
                                + (mPlayMovieGeter.getPlayMovie().getFilmStage() != null ? "_"
                                + FileFunction.MD5String(mPlayMovieGeter.getPlayMovie().getFilmStage().getUrl()) : ""))) {
                    if (arrBtAndCode.indexOfKey(item) >= 0) {
                        RadioButton bt = arrBtAndCode.get(item);
                        emitter.onNext(new MyStep(2, bt, null));
                    }
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyStep>() {
                    @Override
                    public void accept(MyStep step) throws Exception {
                        switch (step.type) {

                            // Type 1 sets the label and makes the step the button's key listener.
                            case 1:
                                step.bt.setText(step.data.toString());
                                step.bt.setOnKeyListener(step);
                                break;
                            // Type 2 marks an already reported reason: not selectable, not
                            // focusable, with a check icon and black text.
                            case 2:
                                step.bt.setEnabled(false);
                                step.bt.setFocusable(false);
                                Drawable drawable = ContextCompat.getDrawable(UtilBase.getAppContext(),
                                        R.drawable.ic_check_circle_orange2);
                                // setCompoundDrawables draws with the bounds as given, so they are
                                // set to the intrinsic size first.
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                step.bt.setCompoundDrawables(drawable, null, null, null);
                                step.bt.setTextColor(ColorUtil.getColor(R.color.black));
                                break;
                        }
                    }
                });
    }

    public void setPlayMovieGeter(PlayMovieGeter pmg) {
        this.mPlayMovieGeter = pmg;
    }

    private void setViewFocused(View view) {
        // Scales up only when not already enlarged, so repeated key events do not restart the
        // animation; then every other reason button above 1.0 scale shrinks back.
        if (view.getScaleX() < multiple && view.getScaleY() < multiple) {
            ViewCompat.animate(view).scaleX(multiple).scaleY(multiple).setDuration(DURATION).start();
        }

        if (itemsArr != null) {
            for (RadioButton item : itemsArr) {
                if (item.getId() != view.getId() && item.getScaleX() > 1.0f) {
                    ViewCompat.animate(item).scaleX(1.0f).scaleY(1.0f).setDuration(DURATION).start();
                }
            }
        }
    }


    /**
     * Handles the center key for the view that received it and returns true when handled. A radio
     * button becomes the only checked one and sets errDesc and errCode from its label. The
     * exception is the other_tv item, which opens the group dialog and clears the selection.
     * Cancel and confirm are told apart by their text, and confirm without a choice shows a toast
     * and keeps the dialog open.
     */
    private boolean onHandleKeyCenter(int keyCode, View view) {
        boolean result = false;
        if (view instanceof RadioButton) {
            RadioButton bt = (RadioButton) view;
            bt.setChecked(true);
            setUnselectedState(bt);
            if (bt.getText().toString().equals(TextUtil.getString(R.string.other_tv))) {
                new TvJoinQQGroupDialog().showAllowingStateLoss(
                        getChildFragmentManager(), "dialog_img_qq_group");
                errDesc = "-1";
                errCode = -1;
            } else {
                errDesc = bt.getText().toString();
                errCode = ReportErrUtil.getErrCodeByDesc(errDesc);
            }
            result = true;

        } else if (view instanceof Button) {
            Button bt = (Button) view;
            if (bt.getText().equals(TextUtil.getString(R.string.cancel))) {
                if (mPlayMovieGeter != null && mPlayMovieGeter.getReportCheckeBt() != null) {
                    // Sets the menu check box back to the value from getReportBtLastChecked before
                    // closing.
                    mPlayMovieGeter.getReportCheckeBt().checked.set(mPlayMovieGeter.getReportBtLastChecked());
                }
                dismiss();
            } else if (bt.getText().equals(TextUtil.getString(R.string.confirm))) {
                if (TextUtil.isEmpty(errDesc) || errDesc.equals("-1")) {
                    ToastUtils.show(TextUtil.getString(R.string.plase_chose_item_err_report));
                    return true;
                }
                if (mPlayMovieGeter != null) {
                    // Reports the display name, film, stage, the "reporterrfile" tag, the chosen
                    // code and label, and the last checked state.
                    VideoBaseInfoReportUtil.reportError(getContext()
                            , getCompleteName(mPlayMovieGeter.getPlayMovie().getFilmMain(), mPlayMovieGeter.getPlayMovie().getFilmStage())
                            , mPlayMovieGeter.getPlayMovie().getFilmMain(), mPlayMovieGeter.getPlayMovie().getFilmStage()
                            , "reporterrfile", errCode, errDesc, mPlayMovieGeter.getReportBtLastChecked());

                }
                dismiss();
            }
            result = true;

        }
        return result;
    }

    /**
     * Builds the report name. With a stage, the film name is removed from the stage name and
     * placed in front. For example, film "Show" and stage "Show Ep 3" give "Show  Ep 3" with two
     * spaces, and a null film name gives "null " plus the stage name. Without a stage the result
     * is the film name; with neither it is empty.
     */
    private String getCompleteName(FilmMain main, FilmStage stage) {
        String completeName = "";
        if (stage != null) {
            completeName = main.getName() + " " + (main.getName() != null ? stage.getName().replace(main.getName(), "") : stage.getName());
        } else if (main != null) {
            completeName = main.getName();
        }
        return completeName;
    }

    /**
     * Unchecks every reason button except bt, so at most one stays checked; an empty array leaves
     * all as they are.
     */
    private void setUnselectedState(RadioButton bt) {
        if (itemsArr.length <= 0) return;
        int id = bt.getId();
        for (RadioButton item : itemsArr) {
            if (id != item.getId()) {
                item.setChecked(false);
            }
        }
    }

    /**
     * Supplied by the caller: the movie being played, the stored checked state, and the menu check
     * box whose checked value cancel and back restore to that state.
     */
    public interface PlayMovieGeter {
        Movie getPlayMovie();

        Boolean getReportBtLastChecked();

        TvMenuCheckBox getReportCheckeBt();
    }

    /**
     * Both a message from the loader to the main thread and a key listener: type 0 only listens,
     * type 1 labels bt with data, and type 2 marks bt as reported.
     */
    private class MyStep<T> implements View.OnKeyListener {
        RadioButton bt;
        int type;
        Object data;

        public MyStep(int step, RadioButton bt, Object obj) {
            type = step;
            this.bt = bt;
            data = obj;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {

            // Enlarges the radio button receiving the key and shrinks the others, whatever the
            // key.
            if (view instanceof RadioButton && view.isFocused()) {
                setViewFocused(view);
            }
            if (KeyCodeUtil.INSTANCE.isCenterKeyDown(event)) {
                return onHandleKeyCenter(keyCode, view);
            } else if (KeyCodeUtil.INSTANCE.isBackKeyDown(event)) {
                // Back acts like cancel: it restores the check box, dismisses and consumes the
                // key.
                if (mPlayMovieGeter != null && mPlayMovieGeter.getReportCheckeBt() != null) {
                    mPlayMovieGeter.getReportCheckeBt().checked.set(mPlayMovieGeter.getReportBtLastChecked());
                }
                dismiss();
                return true;
            }

            return false;
        }
    }
}
