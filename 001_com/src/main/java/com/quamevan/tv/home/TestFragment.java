package com.quamevan.tv.home;

import android.support.v4.app.Fragment;

/**
 * Page 7 of the home pager: an empty page.
 */
public class TestFragment extends Fragment {
}
