/*
 * Shows a dialog where the user types a title, picks a channel from a radio group and submits a
 * request for that resource. In onCreate a background thread maps channel names to ids, and the
 * checked radio button then picks the id from that map. The submit button, the close buttons and
 * editor actions go through onClick or the editor listener, and submitting calls doRequest.
 * doRequest validates the input and refuses names already stored in shared preferences. It then
 * checks the title in the database on an io thread and, only for flag 2, sends the request through
 * ReqResourceUtil. A reply body containing "OK" stores the name in the same preferences, so it
 * cannot be reported twice.
 */
package com.quamevan.player.me;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quamevan.player.base.R;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.SharedPreferencesUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.utils.KeyboardUtils;
import com.quamevan.player.common.widget.BaseDialogFragment;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReqResourceDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * -1 means no channel chosen yet; it can also become null when the map lacks a name, and
     * doRequest refuses both -1 and null.
     */
    private Long channelId = -1L;
    private EditText ediReqName;
    private Button btSubmit;
    private Button btCancel;
    private ImageButton closeBt;
    private RadioGroup mRadioGroup;
    private String videoName;
    /**
     * Written by the thread started in initChannelData and read by the radio listener, keyed by
     * the channel's display name.
     */
    private Map<String, Long> channelMap = new HashMap<String, Long>();
    /**
     * Kept so that a new submit disposes the previous database check before starting another.
     */
    private Disposable disposable;
    /**
     * Only triggers a toast once the text reaches 30 characters; the text itself is not cut.
     */
    private int limit = 30;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel load starts before the view exists, so the map can fill while the layout is
        // inflated.
        initChannelData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_request_resource, container, false);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  //实现背景透明
        }
        // Requested here, before the fragment attaches this view as the dialog's content, because
        // window features must be set before content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(view);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back and outside taps no longer close the dialog, so only the cancel and close buttons
        // or doRequest dismiss it.
        setCancelable(false);
        // getDialog() may still be null while the dialog is being created, hence the check.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    public void initChannelData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Channel> channels = DBFilmManager.getChannel(getContext());
                for (int i = 0; i < channels.size(); i++) {
                    Channel channel = channels.get(i);
                    channelMap.put(channel.getName(), channel.getId());
                }
                channelId = channelMap.get(TextUtil.getString(R.string.film));
            }
        }).start();
    }

    private void initView(View view) {
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radg_channel_item);
        btSubmit = (Button) view.findViewById(R.id.bt_submit);
        btSubmit.setOnClickListener(this);
        btCancel = (Button) view.findViewById(R.id.bt_cancel);
        btCancel.setOnClickListener(this);
        closeBt = (ImageButton) view.findViewById(R.id.img_bt_close);
        closeBt.setOnClickListener(this);
        ediReqName = (EditText) view.findViewById(R.id.edi_req_name);
        ediReqName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, done and next IME actions, or a hardware Enter key-down, all submit;
                // returning false lets the editor still do its own handling.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || event != null &&
                        KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction()) {
                    doRequest();
                }
                return false;
            }
        });
        ediReqName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= limit) {
                    ToastUtils.show(TextUtil.getString(R.string.the_upper_limit_of_input));
                }
            }
        });
        // Checked before the listener is attached, so this first selection does not fire it and
        // the default id comes from initChannelData.
        mRadioGroup.check(R.id.rabt_channel_film);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The radio button's label is the key into channelMap; a label not in the map
                // leaves channelId unchanged.
                RadioButton radioButton = (RadioButton) view.findViewById(checkedId);
                String name = radioButton.getText().toString();
                if (!TextUtil.isEmpty(name) && channelMap.containsKey(name)) {
                    channelId = channelMap.get(name);
                }
            }
        });

    }

    @Override
    public void dismiss() {
        // Dismissing after the fragment's state is saved throws IllegalStateException, which is
        // logged and ignored.
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_submit) {
            KeyboardUtils.hideSoftInput(ediReqName);
            doRequest();
        } else if (v.getId() == R.id.bt_cancel) {
            KeyboardUtils.hideSoftInput(ediReqName);
            ReqResourceDialog.this.dismiss();
        } else if (v.getId() == R.id.img_bt_close) {
            KeyboardUtils.hideSoftInput(ediReqName);
            ReqResourceDialog.this.dismiss();
        }
    }

    private void doRequest() {
        if (ediReqName != null) {
            // Text is trimmed, so input of only spaces becomes empty and fails the check below.
            videoName = ediReqName.getText().toString().trim();
        }
        // The dialog closes before validation, so every result below is reported by toast, not in
        // the dialog.
        ReqResourceDialog.this.dismiss();
        if (TextUtil.isEmpty(videoName) || channelId == null || channelId == -1L) {
            ToastUtils.show(TextUtil.getString(R.string.request_info_defect));
            return;
        }

        // Disabled while the check and request run; each reply path below re-enables it.
        btSubmit.setEnabled(false);
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.instance("sharedpsearchwords");
        if (sharedPreferencesUtil.isContainsKey(getContext(), videoName)) {
            ToastUtils.show(TextUtil.getString(R.string.prohibit_repeated_reporting));
            btSubmit.setEnabled(true);
            return;
        }

        Callback<String> callback = new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String response1 = response.body();
                // Success is judged only by the body containing "OK"; a null body or any other
                // text shows the invalid-characters message.
                if (response1 != null && response1.contains("OK")) {
                    SharedPreferencesUtil.instance("sharedpsearchwords")
                            .saveData(UtilBase.getAppContext(), videoName, channelId);
                    ToastUtils.show(TextUtil.getString(R.string.report_success));
                } else {
                    ToastUtils.show(R.string.report_invalid_chars);
                }
                btSubmit.setEnabled(true);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                btSubmit.setEnabled(true);
                ToastUtils.show(R.string.report_failure);
            }
        };

        // Dropping the old subscription keeps an earlier check from delivering its flag after a
        // new submit.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // The database lookup runs on the io scheduler and its flag is handled on the main
                // thread.
                int flag = DBFilmManager.requestViable(getContext(), videoName, channelId);
                e.onNext(flag);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer flag) throws Exception {
                // Flags 0 and 1 report that the source is offline or already exists; only 2 sends
                // the request.
                switch (flag) {
                    case 0:
                        ToastUtils.show(TextUtil.getString(R.string.source_already_offline));
                        btSubmit.setEnabled(true);
                        break;
                    case 1:
                        ToastUtils.show(TextUtil.getString(R.string.source_already_exist));
                        btSubmit.setEnabled(true);
                        break;
                    case 2:
                        ReqResourceUtil.reqResource(getContext(), videoName, channelId, callback);
                        break;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed lookup only re-enables the button and logs; the user sees no toast.
                btSubmit.setEnabled(true);
                LogUtil.e(throwable);
            }
        });
    }
}
