/*
 * Search bar fragment: an auto-complete text box with a search icon on the left, plus a clear icon
 * on the right once text is typed, a search button and a back button. A search starts from the
 * search button, the keyboard's send, done or next action, Enter, or picking a suggestion.
 * doSearch falls back to the hint when the box is empty. It reports the words to the host through
 * OnButtonClickListener, with a flag telling whether they contain a word from the illegal-words
 * list. That list is loaded from the film database on a thread started in onCreate and stays empty
 * until the load returns. A touch on the right icon is handed to the EditextClearListener.
 */
package com.quamevan.player.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.search.adapter.AutoCompleteBaseAdapter;
import com.altevia.player.db.film.DBFilmManager;
import com.altevia.player.db.search.DBSearchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SearchBarInputSoSoFragment extends Fragment implements View.OnClickListener{
    private TextView mDoSearch_tv;
    private AutoCompleteTextView tv_auto;
    private ImageView bt_back;

    /**
     * Current search text: kept in step by the TextWatcher, set by doSearch and setSearch_wrod,
     * and put back in the box when the view is created.
     */
    private String search_wrods ="";
    /**
     * Hint taken from the str_title argument; it becomes the search words when the box is empty.
     */
    private String hint_wrods ="";

    private OnButtonClickListener onButtonClickListener;
    AutoCompleteBaseAdapter adapter;
    /**
     * Must be called before onCreateView for the suggestions to be attached to the box.
     */
    public void setAdapter(AutoCompleteBaseAdapter mAdapter)
    {
       adapter = mAdapter;
    }
    /**
     * Replaced as a whole by the background loader, so searches before the load ends check against
     * an empty list.
     */
    private List<String> illegalWordsList = new ArrayList<>() ;  //记录非法字符串；
    /**
     * The flag passed to both search callbacks is true when the words contain an illegal word.
     */
    public interface OnButtonClickListener {
         void doBack();
         void getResultList(String final_search_words, boolean flag);
         void insertData(String search_wrods, boolean flag);
    }
    public SearchBarInputSoSoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getAllIllegalWords();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_search_input_soso_layout, null);
        tv_auto = view.findViewById(R.id.et_fragment_search_input);
        mDoSearch_tv = view.findViewById(R.id.tv_do_search);
        bt_back = view.findViewById(R.id.bt_back);
        mDoSearch_tv.setOnClickListener(this);
        bt_back.setOnClickListener(this);

        if (tv_auto!=null && adapter!=null)
        {
           tv_auto.setAdapter(adapter);
        }

        Bundle bundle = getArguments();
        // Only a non-empty str_title replaces the hint.
        if(bundle!=null && bundle.getString("str_title")!=null && bundle.getString("str_title").length()>0)
        {
            hint_wrods = bundle.getString("str_title");
            tv_auto.setHint(hint_wrods);
        }
        tv_auto.addTextChangedListener(new SearchBarInputSoSoFragment.TextChangeLinsener());
        tv_auto.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Index 2 of the compound drawables is the right one, set by the TextWatcher once
                // text is present.
                Drawable rightIcon = tv_auto.getCompoundDrawables()[2];
                if (rightIcon != null)
                {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        // The icon's left edge is the view's right minus its right padding and the
                        // icon width, e.g. right 1000, padding 20 and icon 48 give 932, so an
                        // ACTION_UP at raw X 940 counts as a tap on the icon.
                        int leftEdgeOfRightDrawable = tv_auto.getRight() - tv_auto.getPaddingRight()- rightIcon.getBounds().width();
                        if (event.getRawX() >= leftEdgeOfRightDrawable)
                        {
                            if (mEditextClearListener != null)
                            {
                                mEditextClearListener.updaEditextUI(tv_auto,R.drawable.ic_search);
                                mEditextClearListener.goBackLastFragment();
                            }
                        }
                    }
                }
                // Returns false so the text box still handles the touch as usual.
                return false;
            }
        });
        tv_auto.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // && binds tighter than ||, so the Enter case needs a non-null event with
                // KEYCODE_ENTER and ACTION_DOWN.
                if ((actionId == EditorInfo.IME_ACTION_SEND)
                        || (actionId == EditorInfo.IME_ACTION_DONE)
                        || (actionId == EditorInfo.IME_ACTION_NEXT)
                        || event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    doSearch();
                    setSelecttionLocation(tv_auto);
                    tv_auto.clearFocus();
                }
                // Returning false lets the default editor action handling still run.
                return false;
            }
        });
        tv_auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Picking a suggestion has already put its text in the box, so doSearch
                        // reads the chosen words.
                        doSearch();
            }
        });

        tv_auto.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_search), null, null, null);
        // Puts back earlier search words, e.g. from setSearch_wrod, with the cursor at the end and
        // focus removed.
        if (search_wrods != null && !search_wrods.isEmpty())
        {
            tv_auto.setText(search_wrods);
            setSelecttionLocation(tv_auto);
            tv_auto.clearFocus();
        }
        return view;
    }


    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_do_search)
        {
             doSearch();
        }
        else if(v.getId() == R.id.bt_back)
        {
          //按返回键的操作
            if(onButtonClickListener!=null)
            {
                onButtonClickListener.doBack();
            }

        }

    }

    /**
     * Empty text falls back to the hint; if the words are blank after trimming or no listener is
     * set, an invalid-input toast is shown instead. insertData records the history before
     * getResultList runs the search.
     */
    private void doSearch() {
         search_wrods = tv_auto.getText().toString();
        //若搜索内容输入为空时，则默认搜索显示的内容!
        if (search_wrods == null || search_wrods.length() <= 0)
        {
            search_wrods = hint_wrods;
        }
        if (onButtonClickListener!=null && search_wrods !=null && search_wrods.length()>0 && search_wrods.trim().length()>0)
        {
              //此处是插入搜索历史
              onButtonClickListener.insertData(search_wrods,isExist(illegalWordsList,search_wrods));
              onButtonClickListener.getResultList(search_wrods,isExist(illegalWordsList,search_wrods));
        }
        else
        {
            ToastUtils.show(R.string.invalid_input);
        }

    }

    /**
     * Substring match: list [ab] and words xaby give true; an empty list or empty words give
     * false.
     */
    private  boolean isExist(List<String> illegalWordsList,String search_wrods )
    {
        boolean  isExist = false;
        if(illegalWordsList.size()<=0)
        {
            isExist= false;
        }
        else
        {
            //判断字符串中是否包含非法字符
            if(search_wrods!=null&&search_wrods.length()>0)
            {
                for(String str : illegalWordsList)
                {
                    if (search_wrods.contains(str))
                    {
                        isExist = true;
                        break;
                    }
                }
            }
        }
        return isExist;
    }


    public void setSearch_wrod(String search_word) {

        this.search_wrods = search_word;
    }

    /**
     * Adds the clear icon whenever the text is non-empty, and afterTextChanged keeps search_wrods
     * as the trimmed text.
     */
    private class TextChangeLinsener implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (s.length() > 0)
            {

                tv_auto.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_search), null,
                        ContextCompat.getDrawable(getContext(), R.drawable.ic_clear),null);

            }

        }
        @Override
        public void afterTextChanged(Editable s)
        {
            search_wrods = tv_auto.getText().toString().trim();
        }
    }

    /**
     * Starts a thread with MyRunnable flag 2, which replaces illegalWordsList with the database
     * result.
     */
    public void  getAllIllegalWords()
    {
        mMyRunnable = new MyRunnable(2,null);
        mThread = new Thread(mMyRunnable);
        mThread.start();
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener)
    {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * flag selects the job: 0 updates the search history with search_wrods, 1 does nothing, and 2
     * loads the illegal words; getContext() is read on the worker thread.
     */
    private class  MyRunnable implements Runnable
    {
        private int flag;
        private String search_wrods;
        public MyRunnable(int flag,String search_wrods)
        {
            this.flag = flag;
            this.search_wrods = search_wrods;
        }

        @Override
        public void run()
        {
            if(flag == 0)
            {
                DBSearchManager.updateSearchHistory(getContext(), search_wrods);
            }

            if(flag == 1)
            {
            }

            if(flag == 2)
            {
                illegalWordsList =  DBFilmManager.getIllegalWords(getContext());
            }

        }
    }

    private SearchBarInputSoSoFragment.MyRunnable mMyRunnable ;
    private Thread mThread;
    public AutoCompleteTextView getEditText()
    {
        return tv_auto;
    }

    /**
     * Moves the cursor to the end of the current text.
     */
    public static void setSelecttionLocation(EditText et)
    {
        if (et != null)
        {
            et.setSelection(et.getText().length());
        }
    }

    private EditextClearListener mEditextClearListener;

    public void setEditextClearListener(EditextClearListener mEditextClearListener)
    {
        this.mEditextClearListener = mEditextClearListener;
    }

    /**
     * Callbacks for a tap on the clear icon: updaEditextUI receives the box and the search icon
     * resource, and goBackLastFragment is called right after it.
     */
    public interface EditextClearListener
    {
        void updaEditextUI(EditText editText, int RID_Drawable);
        void goBackLastFragment();
    }


}
