/*
 * A side menu that inflates a data-bound layout holding a RecyclerView and fills it from the bound
 * TvMenu's menu list. Each TvMenuSpinner entry gets a TvSpinner row, and any other entry gets a
 * TvCheckBox row. Callers set the TvMenu first and then call setMenuItems, which writes the menus
 * into it and refreshes the adapter. When the menu itself gains focus it stops being focusable and
 * passes focus to the list, and a global focus listener then moves focus once onto the row at
 * selectedIndex.
 */
package com.quamevan.tv.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.common.BindView;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.tv.R;
import com.quamevan.tv.databinding.TvMenuBinding;
import com.quamevan.tv.model.player.TvMenu;
import com.quamevan.tv.model.player.TvMenuCheckBox;
import com.quamevan.tv.model.player.TvMenuSpinner;
import com.norbelio.fc.widget.KeyEventListener;
import com.norbelio.fc.widget.OnSelectedEventListener;

import java.util.List;

public class TvSlideMenu extends RelativeLayout implements OnSelectedEventListener,
        KeyEventListener,
        ViewTreeObserver.OnGlobalFocusChangeListener{
    public TvSlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TvSlideMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @BindView(R.id.tv_menu_list)
    RecyclerView recyclerView;
    TextView textView;
    private TvMenuListAdapter tvMenuListAdapter;

    private TvMenuBinding binding;

    /**
     * Called by both constructors; attrs are not read. The adapter and a LinearLayoutManager are
     * given to the binding as variables, and bindViews then fills recyclerView from this view's
     * tree.
     */
    public void init(AttributeSet attrs) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.widget_tv_menu, this, true);
        tvMenuListAdapter = new TvMenuListAdapter();
        binding.setTvAdapter(tvMenuListAdapter);
        binding.setTvLayoutManager(new LinearLayoutManager(getContext()));
        ViewUtils.bindViews(this, this);
    }


    /**
     * Makes the jump to the selected row happen only once. Nothing in this class resets it, so
     * later focus moves inside the list are left alone.
     */
    boolean isInitializingFocused = false;

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // The first time focus lands on a direct child of the list, focus is redirected to the row
        // at selectedIndex. For example, focus arriving on row 0 with selectedIndex 2 moves to row
        // 2.
        if(!isInitializingFocused && recyclerView != null){
            if(recyclerView.indexOfChild(newFocus)>=0){
                TvMenu tvMenu = binding.getTvMenu();
                // selectedIndex is compared with the number of attached children, so an index
                // beyond the rows currently laid out is not focused and the flag stays false for a
                // later try.
                if(tvMenu.selectedIndex.get()<recyclerView.getChildCount()){
                    recyclerView.getChildAt(tvMenu.selectedIndex.get()).requestFocus();
                    isInitializingFocused = true;
                }
            }
        }
    }


    /**
     * Returns the adapter position of a row view as reported by the layout manager; the view must
     * be a child of the list.
     */
    public int getSelectedIndex(View view) {
        return recyclerView.getLayoutManager().getPosition(view);
    }

    /**
     * Requires setTvMenu to have been called, since this writes into the bound TvMenu; the full
     * refresh then rebinds every row.
     */
    public void setMenuItems(List childControllers) {
        binding.getTvMenu().setMenus(childControllers);
        tvMenuListAdapter.notifyDataSetChanged();
    }

    public void setTvMenu(TvMenu tvMenu) {
        binding.setTvMenu(tvMenu);
    }

    @Override
    public boolean onSelected(View view) {
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down on the last row of the menu is consumed, so focus never leaves the bottom
                // of the menu.
                View focused = findFocus();
                if(recyclerView.indexOfChild(focused) >= 0
                        && recyclerView.getChildAdapterPosition(focused) == tvMenuListAdapter.getItemCount()-1){
                    return true;
                }else{
                   return super.dispatchKeyEvent(event);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Removing the listener before adding it keeps it registered only once, even when the menu
     * regains focus repeatedly.
     */
    public void focusMenus(){
        recyclerView.requestFocus();
        recyclerView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    /**
     * On first focus the container stops being focusable, so it cannot take focus again, and focus
     * is passed on to the list.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if(gainFocus){
            this.setFocusable(false);
            focusMenus();
        }
    }

    /**
     * Holder for TvMenuSpinner rows, view type 0. The model is also stored as the view's tag, so
     * code holding only the view can read it back.
     */
    class MenuSpinnerItemViewHolder extends RecyclerView.ViewHolder {
        static final int type = 0;
        private TvSpinner itemView;

        MenuSpinnerItemViewHolder(TvSpinner itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        void update(TvMenuSpinner tvMenuSpinner) {
            itemView.setTvMenuSpinner(tvMenuSpinner);
            itemView.setTag(tvMenuSpinner);
        }
    }


    /**
     * Holder for check box rows, view type 1; like the spinner holder, it also stores the model as
     * the view's tag.
     */
    class MenuCheckBoxViewHolder extends RecyclerView.ViewHolder {
        static final int type = 1;
        private TvCheckBox itemView;

        MenuCheckBoxViewHolder(TvCheckBox itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        void update(TvMenuCheckBox tvMenuCheckBoxBinding) {
            itemView.setTvMenuCheckBox(tvMenuCheckBoxBinding);
            itemView.setTag(tvMenuCheckBoxBinding);
        }
    }

    /**
     * Reads everything from binding.getTvMenu() at call time, so it reflects whichever TvMenu is
     * bound and keeps no list of its own.
     */
    public class TvMenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == MenuSpinnerItemViewHolder.type) {
                // Rows are built in code with their default layout (null layout id), the shared
                // item background, and focusability so D-pad navigation can land on them.
                TvSpinner tvSpinner = new TvSpinner(parent.getContext(), null);
                tvSpinner.setBackgroundResource(R.drawable.selector_tv_menu_item_bg);
                tvSpinner.setFocusable(true);
                return new MenuSpinnerItemViewHolder(tvSpinner);
            } else {
                TvCheckBox tvCheckBox = new TvCheckBox(getContext(), null);
                tvCheckBox.setBackgroundResource(R.drawable.selector_tv_menu_item_bg);
                tvCheckBox.setFocusable(true);
                return new MenuCheckBoxViewHolder(tvCheckBox);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // An update runs only when the holder type and the model type agree. Entries that are
            // neither TvMenuSpinner nor TvMenuCheckBox get a check box row but no update call.
            if (holder instanceof MenuSpinnerItemViewHolder
                    && binding.getTvMenu().getMenus().get(position) instanceof TvMenuSpinner) {
                ((MenuSpinnerItemViewHolder) holder).update(((TvMenuSpinner) binding.getTvMenu().getMenus().get(position)));
            } else if (holder instanceof MenuCheckBoxViewHolder
                    && binding.getTvMenu().getMenus().get(position) instanceof TvMenuCheckBox) {
                ((MenuCheckBoxViewHolder) holder).update(((TvMenuCheckBox) binding.getTvMenu().getMenus().get(position)));
            }
        }

        @Override
        public int getItemCount() {
            // Zero until a TvMenu is bound, so the list stays empty before setTvMenu.
            return binding.getTvMenu() == null ? 0 : binding.getTvMenu().getMenus().size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any entry that is not a TvMenuSpinner maps to type 1, the check box row.
            return binding.getTvMenu().getMenus().get(position) instanceof TvMenuSpinner ?
                    MenuSpinnerItemViewHolder.type : MenuCheckBoxViewHolder.type;
        }
    }
}
