/*
 * Provides a search bar with an autocomplete box, a search button and a back button. A text
 * watcher keeps the trimmed input in search_wrods. Three submission paths all end in doSearch: an
 * IME action or Enter key, a dropdown item click, and the search button. doSearch falls back to
 * the hint taken from the "str_title" argument when the input is empty. It then calls
 * OnButtonClickListener.insertData followed by getResultList. A tap on the right-hand clear icon
 * is passed to EditextClearListener, which updates the box and returns to the previous fragment.
 */
package com.quamevan.player.search;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.search.adapter.AutoCompleteTvAdapter;
import com.altevia.player.db.search.DBSearchManager;

public class SearchBarInputFragment extends Fragment implements View.OnClickListener {
    private AutoCompleteTextView tv_auto;
    private TextView mDoSearch_tv;
    private ImageView bt_back;
    private EditextClearListener mEditextClearListener;
    private OnButtonClickListener onButtonClickListener;
    /**
     * Holds the last trimmed input, set by the watcher or an item click. It survives view
     * recreation within the same fragment instance, so onCreateView writes it back into the box.
     */
    private String search_wrods = "";
    private String hint_wrods = "";
    /**
     * Word of the most recent search. doSearch sets it too, so a search started from the keyboard
     * or the dropdown also stops an identical search-button search.
     */
    private String lastSearchWord = "";
    AutoCompleteTvAdapter adapter;

    /**
     * The adapter is only attached inside onCreateView, so it must be set before the view is
     * created to take effect.
     */
    public void setAdapter(AutoCompleteTvAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_input_layout, null);
        tv_auto = view.findViewById(R.id.et_fragment_search_input);
        mDoSearch_tv = view.findViewById(R.id.tv_do_search);
        bt_back = view.findViewById(R.id.bt_back);

        mDoSearch_tv.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        if (tv_auto != null && adapter != null) {
            tv_auto.setAdapter(adapter);
        }
        // The "str_title" argument becomes both the visible hint and the fallback search word for
        // empty input.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String search_t = bundle.getString("str_title");
            if (search_t != null && search_t.length() > 0) {
                hint_wrods = search_t;
                tv_auto.setHint(hint_wrods);
            }
        }

        if (tv_auto != null) {
            tv_auto.addTextChangedListener(new TextChangeLinsener());

            tv_auto.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // 右侧图标
                    Drawable drawable = tv_auto.getCompoundDrawables()[2];
                    if (drawable != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // Left edge of the icon area: right edge minus right padding minus icon
                        // width. For example, right 1000, padding 20 and width 48 give 932, so a
                        // release at raw x 932 or more counts as a tap on the icon.
                        int start = tv_auto.getRight() - tv_auto.getPaddingRight() - drawable.getBounds().width();
                        if (motionEvent.getRawX() >= start) {
                            if (mEditextClearListener == null) {
                                return false;
                            }
                            mEditextClearListener.updaEditextUI(tv_auto, R.drawable.ic_search_gray);
                            mEditextClearListener.goBackLastFragment();
                        }
                    }
                    // Returning false on every path lets the box handle the touch normally, for
                    // cursor placement and focus.
                    return false;
                }

            });
            tv_auto.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // IME actions arrive with a null keyEvent, so the Enter-key test checks for
                    // null first. Only the key-down half of Enter triggers a search, which stops a
                    // second search on key-up.
                    if ((i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_NEXT) || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                        doSearch(tv_auto.getText().toString().trim());
                        setSelecttionLocation(tv_auto);
                        tv_auto.clearFocus();
                    }
                    return false;
                }
            });

            tv_auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the box after the chosen suggestion has filled it, rather than the
                    // adapter item.
                    search_wrods = tv_auto.getText().toString().trim();
                    doSearch(search_wrods);
                }
            });
            //默认不显示任何图标

            tv_auto.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Restores a previous search word when the view is rebuilt, with the cursor at the end and
        // no focus.
        if (search_wrods != null && !search_wrods.isEmpty()) {
            tv_auto.setText(search_wrods);
            setSelecttionLocation(tv_auto);
            tv_auto.clearFocus();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // On empty input the hint becomes the search word and the box is cleared so the hint
        // shows. A search runs only when the word differs from lastSearchWord: pressing the button
        // twice on "cat" searches once.
        if (view.getId() == R.id.tv_do_search) {
            String searchWords = tv_auto.getText().toString().trim();
            if (TextUtil.isEmpty(searchWords)) {
                searchWords = hint_wrods;
                tv_auto.setText("");
                tv_auto.setHint(searchWords);
            }
            if (!lastSearchWord.equals(searchWords)) {
                lastSearchWord = searchWords;
                doSearch(searchWords);
            }
        } else if (view.getId() == R.id.bt_back) {
            if (onButtonClickListener != null) {
                onButtonClickListener.doBack();
            }
        }
    }

    /**
     * After the hint fallback, an empty word or a missing listener shows the invalid-input toast
     * instead of searching. insertData is called before getResultList.
     */
    private void doSearch(String searchWords) {
        if (TextUtil.isEmpty(searchWords)) {
            searchWords = hint_wrods;
            tv_auto.setText("");
            tv_auto.setHint(searchWords);
        }

        if (onButtonClickListener != null && !TextUtil.isEmpty(searchWords)) {
            lastSearchWord = searchWords;
            onButtonClickListener.insertData(searchWords);
            onButtonClickListener.getResultList(searchWords);
        } else {
            ToastUtils.show(R.string.invalid_input);
        }
    }

    /**
     * Runs DBSearchManager.updateSearchHistory for the given word when flag is 0; any other flag
     * does nothing.
     */
    private class MyRunnable implements Runnable {
        private String search_wrods;
        private int flag;

        public MyRunnable(int flag, String search_wrods) {
            this.flag = flag;
            this.search_wrods = search_wrods;
        }

        @Override
        public void run() {
            if (this.flag == 0) {
                DBSearchManager.updateSearchHistory(getContext(), search_wrods);
            }
        }
    }


    //编辑框的监听
    private class TextChangeLinsener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Shows the clear icon as soon as the text is non-empty.
            if (charSequence.length() > 0) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_clear);
                tv_auto.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Keeps search_wrods trimmed and in step with every edit, so onCreateView can restore
            // it.
            search_wrods = tv_auto.getText().toString().trim();
        }
    }

    //按钮点击监听
    public interface OnButtonClickListener {
        void doBack();

        void getResultList(String keyWords);

        void insertData(String keyWords);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }


    /**
     * Returns null until onCreateView has run.
     */
    public AutoCompleteTextView getEditText() {
        return tv_auto;
    }

    /**
     * 设置光标显示的位置
     *
     * @param editText
     */
    public static void setSelecttionLocation(EditText editText) {
        // Puts the cursor after the last character. A null box is ignored.
        if (editText != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    public interface EditextClearListener {
        //更新UI界面
        void updaEditextUI(EditText editText, int b);

        //更新UI界面后，返回到上一层Fragment
        void goBackLastFragment();
    }

    public void setEditextClearListener(EditextClearListener editextClearListener) {
        this.mEditextClearListener = editextClearListener;
    }
}
