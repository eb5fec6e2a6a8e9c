package com.quamevan.tv.communal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevan.tv.R;

/**
 * Placeholder shown in place of a list that found nothing.
 */
public class NoDataFragment extends Fragment {

    public static NoDataFragment newInstance(boolean isSearch) {
        return new NoDataFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.no_data);
        view.setTextColor(getResources().getColor(R.color.tv_text));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tv_text));
        return view;
    }
}
