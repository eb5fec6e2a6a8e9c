/*
 * Drives a TV search screen where the on-screen letter and number keyboards, remote digit keys and
 * the clear and delete buttons all edit one StringBuffer of typed input. Each edit calls
 * initSearchResult, which echoes the buffer into the text field and rebuilds the center fragment.
 * With input, a mode 1 center fragment is shown and a background thread fetches up to six matching
 * film names for AskResultFragmentTaskManager. With none, the mode 2 fragment and result task 3
 * from initView come back. A radio group toggles isPYShort, which the fragments and the database
 * lookup read, and EventBus events from SearchCenterFragment swap the fragment in
 * fl_search_result.
 */
package com.quamevan.tv.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageButton;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.quamevan.player.activity.BaseActivity;
import com.quamevan.player.common.BindView;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.tv.R;
import com.quamevan.tv.model.keyboard.KeyBoardLetterButton;
import com.quamevan.tv.model.keyboard.KeyBoardNumberButton;
import com.quamevan.tv.model.keyboard.KeyDeleteButton;
import com.quamevan.tv.search.SearchCenterFragment;
import com.quamevan.tv.search.SearchFragmentsManager;
import com.quamevan.tv.search.SearchTvResultHasTitleFragment;
import com.quamevan.tv.util.AskResultFragmentTaskManager;
import com.norbelio.fc.ListController;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.ListLoadStateListener;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;
import com.norbelio.fc.util.KeyCodeUtil;
import com.altevia.player.db.film.DBFilmManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTVActivity extends BaseActivity implements View.OnKeyListener {

    private static final String TAG = "SearchTVActivity";
    /**
     * Holds the activity itself, and the result lookup receives it as the Context for the database
     * query.
     */
    private Context context = this;
    @BindView(R.id.fl_search_center)
    FrameLayout viewCenter;
    @BindView(R.id.edt_input)
    EditText edt_input;
    @BindView(R.id.rl_search_result_toal)
    RelativeLayout rl_search_result_toal;

    @BindView(R.id.radiongroup_search_switch_typewriting)
    RadioGroup radiongroup_search_switch_typewriting;
    @BindView(R.id.rb_search_py_short)
    RadioButton rb_search_py_short;

    @BindView(R.id.imgbt_search_clear)
    ImageButton imgbt_search_clear;
    @BindView(R.id.imgbt_search_delete)
    ImageButton imgbt_search_delete;

    /**
     * The typed query is shared by every input path, and each edit is followed by initSearchResult
     * so the text field and fragments match it.
     */
    private StringBuffer sb = new StringBuffer();
    /**
     * Defaults to true to match the short option checked in onCreate, and is read by each
     * SearchCenterFragment built and by the query thread.
     */
    private Boolean isPYShort = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tv);
        // The guard avoids the exception EventBus throws on a second register; as the subscriber
        // is sticky, onNotifySearch can receive the last posted event as soon as this runs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be bound before initView and the listener wiring below, which dereference the
        // annotated fields.
        ViewUtils.bindViews(this, this);


        initView();

        // The key listener routes the remote's center key to onHandleKeyCenter, and the focus
        // listener swaps the icon between normal and focused drawables.
        imgbt_search_clear.setOnKeyListener(this);
        imgbt_search_clear.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                updateStateOnFocusChange(view, b, R.drawable.ic_keyboard_clear_nomal, R.drawable.ic_keyboard_clear_focused);
            }
        });

        imgbt_search_delete.setOnKeyListener(this);
        imgbt_search_delete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                updateStateOnFocusChange(view, b, R.drawable.ic_key_board_delete_nomal, R.drawable.ic_key_board_delete_focused);
            }
        });


        // The box is checked before the listener below is installed, so startup does not trigger
        // the buffer reset.
        rb_search_py_short.setChecked(true);
        edt_input.setHint(getResources().getString(R.string.please_input_py_short));

        radiongroup_search_switch_typewriting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Only the two known radio ids change the mode; any other id keeps the previous
                // value.
                if (id == R.id.rb_search_py_short) {
                    isPYShort = true;
                } else if (id == R.id.rb_search_py_long) {
                    isPYShort = false;
                }

                // The field is refreshed before the buffer is emptied, so the next keystroke
                // starts a new query in the chosen mode.
                updateEditText(isPYShort);
                if (sb.length() > 0) {
                    sb.setLength(0);
                }
            }
        });

    }

    private void updateEditText(Boolean isPYShort) {
        edt_input.setText(isPYShort ? getResources().getString(R.string.please_input_py_short) : getResources().getString(R.string.please_input_py_long));
        edt_input.setHint(isPYShort ? getResources().getString(R.string.please_input_py_short) : getResources().getString(R.string.please_input_py_long));

    }

    /**
     * pId_Down is shown while the view has focus and pId_Up otherwise; the view must be an
     * AppCompatImageButton or the cast throws ClassCastException.
     */
    private void updateStateOnFocusChange(View view, boolean hasFocus, Integer pId_Up, Integer pId_Down) {
        if (hasFocus) {
            (((AppCompatImageButton) view)).setImageResource(pId_Down);
        } else {
            (((AppCompatImageButton) view)).setImageResource(pId_Up);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Letter keyboard, number keyboard and the mode 2 center fragment go in one transaction;
     * initSearchResult restores the same center fragment and result task 3 when input is emptied.
     */
    public void initView() {

        // keyBoardListener is already set here, because field initializers run when the activity
        // is constructed, before onCreate.
        ListFragment fg_input_letter = SearchFragmentsManager.getKeyLetterFragment(this.getBaseContext(), keyBoardListener);
        initRequestFocus(fg_input_letter);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_search_center, SearchCenterFragment.newInstance(2, isPYShort, null));
        ft.add(R.id.fl_input_letter, fg_input_letter);
        ft.add(R.id.fl_input_number, SearchFragmentsManager.getKeyNumberFragment(this.getBaseContext(), keyBoardListener));
        ft.commitAllowingStateLoss();
        AskResultFragmentTaskManager.newSearchResultTask(3, null);

    }

    /**
     * Waits for the fragment's data to load and then focuses item 0 so the remote starts on the
     * first key; an empty list leaves focus unchanged.
     */
    public void initRequestFocus(ListFragment innerObject) {
        final ListController refController = innerObject.getController();
        refController.setListLoadStateListener(new ListLoadStateListener() {
            @Override
            public void onDataInitialized(List list) {
                if (list.size() > 0) {
                    refController.requestInitFocus(0);
                }
            }
        });
    }


    /**
     * Receives selections from both keyboard fragments and forwards the item to the ListItem
     * overload of responseWhenKeyDown.
     */
    OnItemSelectedListener keyBoardListener = new OnItemSelectedListener() {
        @Override
        public void onSelect(View view, ListItem selectedItem, int position) {
            responseWhenKeyDown(selectedItem);
        }
    };


    /**
     * Letter and number keys append their text and a delete key removes the last character if
     * there is one. Any other data changes nothing, but the view is refreshed in every case.
     */
    private void responseWhenKeyDown(ListItem selectedItem) {
        if (selectedItem.getData() instanceof KeyBoardLetterButton) {
            sb.append(((KeyBoardLetterButton) selectedItem.getData()).text.get());
        } else if (selectedItem.getData() instanceof KeyBoardNumberButton) {
            sb.append(((KeyBoardNumberButton) selectedItem.getData()).text.get());
        } else if (selectedItem.getData() instanceof KeyDeleteButton) {
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        initSearchResult();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                b = responseWhenKeyDown(-1);
                break;
            case KeyEvent.KEYCODE_CLEAR:
                b = responseWhenKeyDown(-2);
                break;
            case KeyEvent.KEYCODE_BACK:
                b = responseWhenKeyDown(-3);
                break;
            case KeyEvent.KEYCODE_0:
                b = responseWhenKeyDown(0);
                break;
            case KeyEvent.KEYCODE_1:
                b = responseWhenKeyDown(1);
                break;
            case KeyEvent.KEYCODE_2:
                b = responseWhenKeyDown(2);
                break;
            case KeyEvent.KEYCODE_3:
                b = responseWhenKeyDown(3);
                break;
            case KeyEvent.KEYCODE_4:
                b = responseWhenKeyDown(4);
                break;
            case KeyEvent.KEYCODE_5:
                b = responseWhenKeyDown(5);
                break;
            case KeyEvent.KEYCODE_6:
                b = responseWhenKeyDown(6);
                break;
            case KeyEvent.KEYCODE_7:
                b = responseWhenKeyDown(7);
                break;
            case KeyEvent.KEYCODE_8:
                b = responseWhenKeyDown(8);
                break;
            case KeyEvent.KEYCODE_9:
                b = responseWhenKeyDown(9);
                break;
            default:
                break;

        }
        return b;
    }

    // -1 deletes the last character, -2 clears the input, -3 deletes or leaves when empty; other values are digits
    private boolean responseWhenKeyDown(Integer keyValue) {
        if (keyValue == -1) {
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        } else if (keyValue == -2) {
            if (sb.length() > 0) {
                sb.delete(0, sb.length());
            }
        } else if (keyValue == -3) {
            // For example, BACK with "AB" leaves "A", while BACK with an empty buffer closes the
            // screen.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            } else {
                finish();
            }
        } else {
            // Appends the number as decimal text, so keyValue 7 adds "7".
            sb.append(keyValue);
        }
        // The refresh runs even when nothing changed, such as DEL on an empty buffer, and also
        // after finish() in the -3 case.
        initSearchResult();
        return true;  //若返回true 事件将不再继续传递
    }

    private void initSearchResult() {
        edt_input.setText(sb.toString());
        // Empty input shows the center container again and restores the fragment and result task
        // that initView set up.
        if (TextUtil.isEmpty(sb)) {
            viewCenter.setVisibility(View.VISIBLE);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fl_search_center, SearchCenterFragment.newInstance(2, isPYShort, null));
            ft.commitAllowingStateLoss();
            AskResultFragmentTaskManager.newSearchResultTask(3, null);
        } else {
            // The mode 1 fragment carries the current text, and its callback hides the center
            // container when it reports no data and shows it otherwise.
            SearchCenterFragment fg = SearchCenterFragment.newInstance(1, isPYShort, sb.toString());
            fg.setNotifyCenterFgWithNoData(new SearchCenterFragment.NotifyCenterFgWithNoData() {
                @Override
                public void notifyUI(boolean isEmpty) {
                    if (isEmpty) {
                        viewCenter.setVisibility(View.GONE);
                    } else {
                        viewCenter.setVisibility(View.VISIBLE);
                    }
                }
            });
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_search_center, fg)
                    .commitAllowingStateLoss();

            fillSearchResult(context, sb.toString(), 6);
        }
    }


    /**
     * Each call starts a new thread so the database is not read on the main thread, and isPYShort
     * is read when that thread runs. Names are joined with "###", so ["ab", "abc"] becomes
     * "ab###abc", and sent as task 2.
     */
    public void fillSearchResult(final Context context, final String strKey, final int limit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List result = DBFilmManager.getMatchFilmName(context, isPYShort, strKey, 0, limit);
                String strResult = TextUtil.join(result.toArray(), "###");
                AskResultFragmentTaskManager.newSearchResultTask(2, strResult);
            }
        }).start();
    }


    /**
     * Actions 1 and 2 show a result fragment for event.searchword built with 4 and 10, action 3
     * shows one built with 5, no word and 8, and other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNotifySearch(SearchCenterFragment.NotifiSearchEvent event) {

        switch (event.action) {

            case 1:
            case 2:
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_search_result,
                                SearchTvResultHasTitleFragment.newInstance(4, event.searchword, 10))
                        .commitAllowingStateLoss();
                break;


            case 3:
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_search_result,
                                SearchTvResultHasTitleFragment.newInstance(5, null, 8))
                        .commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        if (KeyCodeUtil.INSTANCE.isCenterKeyDown(keyEvent)) {
            return onHandleKeyCenter(view.getId());
        }
        return false;
    }

    /**
     * Both button ids return true even on an empty buffer, so the press is consumed without a
     * refresh, and other ids return false.
     */
    private boolean onHandleKeyCenter(Integer id) {
        switch (id) {
            case R.id.imgbt_search_clear:
                if (sb.length() > 0) {
                    sb.setLength(0);
                    initSearchResult();
                }
                break;
            case R.id.imgbt_search_delete:
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    initSearchResult();
                }
                break;
            default:
                return false;

        }
        return true;

    }
}
