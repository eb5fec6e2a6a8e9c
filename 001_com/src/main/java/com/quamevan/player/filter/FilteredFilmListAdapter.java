/*
 * Feeds a RecyclerView with one mixed list of film rows, an optional category-recommend header, ad
 * controllers spliced in at fixed spacing, and an optional trailing footer that shows a loading or
 * end-of-list state. All rows live in the shared `data` list; `adCtrs` records the inserted ad
 * controllers in insertion order, so each `addAd` call continues the spacing from the last ad
 * already placed. `getItemViewType` picks a row type from the position and the item's class,
 * `onCreateViewHolder` inflates the matching holder, and `onBindViewHolder` dispatches on the
 * holder class. `loading` and `noMoreData` update the cached footer and also store the state, so a
 * footer created later shows it too.
 */
package com.quamevan.player.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamevan.player.base.R;
import com.quamevan.player.common.ColorUtil;
import com.quamevan.player.common.GlideUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.NetUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.player.common.ad.AdInfo;
import com.quamevan.player.common.ad.controller.AdCallback;
import com.quamevan.player.common.ad.controller.FilterListAdCtr;
import com.quamevan.player.common.ad.controller.OnAdDisplayListener;
import com.quamevan.player.common.ad.util.AdManager;
import com.quamevan.player.common.widget.StarView;
import com.quamevan.player.common.widget.utils.GlideRoundTransform;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.Recommend;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * {@link RecyclerView.Adapter} which shows the list of filtered films
 */
public class FilteredFilmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; the footer is 0, and TYPE_AD is public so code
     * outside the adapter can compare against it.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM_REC = 2;
    public static final int TYPE_AD = 3;
    /**
     * Rounded-corner transform shared by every adapter instance, built once with the application
     * context on first construction and used by RecViewHolder.
     */
    private static GlideRoundTransform glideRoundTransform;
    /**
     * Gradient colour table shared by all instances, built lazily on the first getColor call.
     */
    private static List<Integer> colors;
    private Context context;
    /**
     * Every row, whether film, recommend header or ad controller, in display order; mutations also
     * take the adapter's own lock.
     */
    private List<Object> data = Collections.synchronizedList(new ArrayList<Object>());
    /**
     * Most recently created footer holder; loading and noMoreData change its views directly.
     */
    private FootViewHolder footViewHolder;
    /**
     * Footer state applied when a footer holder is created.
     */
    private boolean hasMoreData = true;
    private OnItemClickListener onItemClickListener;
    private FilterItemController videoItemViewHolderInterface;
    /**
     * When true, getItemCount reserves one extra last row for the footer, but only while data is
     * non-empty.
     */
    private boolean isShowLoadMore = true;
    /**
     * Ad controllers in the order addAd inserted them; the position of the last one anchors the
     * next batch.
     */
    private List<FilterListAdCtr> adCtrs = new ArrayList<>();
    private String adType;
    /**
     * When true, each non-empty addAll is followed by addAd.
     */
    private boolean addInitializedAd = true;

    /**
     * Initialize
     *
     * @param context                      the context
     * @param videoItemViewHolderInterface used to control the state of item
     * @param adType                       declare the type of Ad
     */
    FilteredFilmListAdapter(Context context, FilterItemController videoItemViewHolderInterface, String adType) {
        this.context = context;
        this.videoItemViewHolderInterface = videoItemViewHolderInterface;
        if (glideRoundTransform == null)
            glideRoundTransform =
                    new GlideRoundTransform(UtilBase.getAppContext());
        this.adType = adType;
    }

    /**
     * Add all object to data ,this action will call {@link #addAd()} after to add ad
     * when addInitializedAd is set
     *
     * @param collection the list
     */
    public void addAll(List collection) {
        synchronized (this) {

            data.size();
            if (collection.size() > 0)
                data.addAll(collection);
        }
        // addAd is called outside this lock but takes the same lock itself.
        if (collection.size() > 0 && addInitializedAd) {

            addAd();
        }
    }

    /**
     * Add an item
     *
     * @param o the object
     */
    public void add(Object o) {
        synchronized (this) {
            data.add(o);
        }
    }

    /**
     * Clear data ,and remove all exists ad
     */
    public void clear() {
        synchronized (this) {
            data.clear();
            // Clearing adCtrs as well makes the next addAd place its first ad at the top again
            // instead of looking up a controller no longer in data.
            adCtrs.clear();
        }
    }

    /**
     * get ad controller
     *
     * @param index index
     * @return the controller
     */
    public FilterListAdCtr getAdCtr(int index) {
        // Returns null when the index is past the end instead of throwing.
        if (index < adCtrs.size()) return adCtrs.get(index);

        return null;
    }

    public List<FilterListAdCtr> getAdCtrs() {
        return adCtrs;
    }

    public int positionOf(FilterListAdCtr adCtr) {
        // Returns -1 when the controller is not in data, for example after its ad was closed.
        return data.indexOf(adCtr);
    }

    /**
     * Add ad
     */
    public void addAd() {
        synchronized (this) {
            // Template controller used only to resolve the ad type and whether that type is
            // enabled; it is never inserted.
            FilterListAdCtr typeCtr = new FilterListAdCtr();
            if (adType != null) typeCtr.setAdType(adType);
            if (NetUtil.Companion.isNetworkAvailable() && typeCtr.isEnable()) {
                AdInfo adInfo = AdManager.getAdInfo(typeCtr.getAdType());
                // Falls back to the controller's own default ad info when the manager has none for
                // this type.
                if (adInfo == null) adInfo = typeCtr.instanceAdInfo();

                if (AdManager.isEnable(typeCtr.getAdType()) && NetUtil.Companion.isNetworkAvailable()) {
                    // Default of 5 rows between ads; an "interval" entry in the ad extras
                    // overrides it, and a value that fails to parse is logged and the default
                    // stays.
                    int interval = 5;

                    Map<String, String> extra = adInfo.getExtra();
                    if (extra != null && extra.containsKey("interval")) {
                        try {
                            interval = Integer.parseInt(extra.get("interval"));
                        } catch (NumberFormatException e) {
                            LogUtil.e(e);
                        }
                    }
                    // The first ad goes at row 0, or at row 1 when row 0 is a recommend header, so
                    // the header stays on top.
                    int pos = (getItemViewType(0) == TYPE_ITEM_REC) ? 1 : 0;
                    int lastPos = adCtrs.size() == 0 ? 0 : positionOf(adCtrs.get(adCtrs.size() - 1));
                    // Continues after the last placed ad, leaving interval rows between ads.
                    if (adCtrs.size() != 0) pos = lastPos + interval + 1;

                    // data grows with each insert, so the bound is re-read every pass; with
                    // interval 5 and 12 rows and no ads yet, ads land at 0, 6 and 12 and the size
                    // reaches 15, and a later batch that brings the size to 25 places ads at 18
                    // and 24.
                    for (int idx = pos; idx < data.size(); idx = idx + interval + 1) {
                        final FilterListAdCtr adCtr = new FilterListAdCtr();
                        adCtr.setAdType(typeCtr.getAdType());
                        // When the ad reports "onClosed", its controller is removed from both
                        // lists and the RecyclerView is told the row is gone.
                        adCtr.setExtraOnAdDisplayListener(new OnAdDisplayListener() {
                            @Override
                            public Object doSomething(String action, Object... data) {
                                if (action.equals("onClosed")) {
                                    int position = FilteredFilmListAdapter.this.data.indexOf(adCtr);
                                    FilteredFilmListAdapter.this.data.remove(adCtr);
                                    FilteredFilmListAdapter.this.adCtrs.remove(adCtr);
                                    // A position of -1 means the controller was already removed,
                                    // so no notification is sent.
                                    if (position >= 0) {
                                        notifyItemRemoved(position);
                                        // Rebinds the rows after the removed one, because film
                                        // holders capture their bind-time position in their click
                                        // listeners.
                                        notifyItemRangeChanged(position, getItemCount() - position - 1);
                                    }
                                }
                                return null;
                            }
                        });
                        data.add(idx, adCtr);
                        adCtrs.add(adCtr);
                    }
                }
            }
        }
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        // Example: 10 rows with the footer enabled gives 11; an empty list gives 0, so no footer
        // row appears on its own.
        return isShowLoadMore ?
                (data == null || data.size() == 0 ? 0 : data.size() + 1) :
                (data == null ? 0 : data.size());
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer enabled, the last position is always the footer regardless of data.
        if (isShowLoadMore && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        // getItem returns null for positions past the data, and such a position falls through to
        // TYPE_ITEM.
        if (getItem(position) instanceof FilmDBUtil.CategoryRecommend)
            return TYPE_ITEM_REC;
        if (getItem(position) instanceof FilterListAdCtr)
            return TYPE_AD;
        else return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {
            // Uses the controller's layout when it supplies a positive id, otherwise the default
            // film row layout.
            view = inflateItem(
                    videoItemViewHolderInterface != null && videoItemViewHolderInterface.getLayoutId() > 0 ?
                            videoItemViewHolderInterface.getLayoutId() :
                            R.layout.item_video_filter_list, parent);
            VideoItemViewHolder h = new VideoItemViewHolder(view, videoItemViewHolderInterface);
            return h;
        } else if (viewType == TYPE_FOOTER) {
            view = inflateItem(R.layout.item_home_rec_foot, parent);
            // The newly created footer replaces the cached one and takes the current hasMoreData
            // state straight away.
            footViewHolder = new FootViewHolder(view);
            if (hasMoreData) loading();
            else noMoreData();
            return footViewHolder;
        } else if (viewType == TYPE_ITEM_REC) {
            view = inflateItem(R.layout.item_video_filter_rec, parent);
            return new RecViewHolder(view);
        } else if (viewType == TYPE_AD) {
            view = inflateItem(R.layout.item_video_filter_ad, parent);
            return new AdViewHolder(view);
        }
        // An unknown view type yields a null holder.
        return null;
    }

    private View inflateItem(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoItemViewHolder) {
            ((VideoItemViewHolder) holder).update(holder.itemView.getContext(), data, position, onItemClickListener);
        } else if (holder instanceof RecViewHolder) {
            ((RecViewHolder) holder).update(getContext(), data.get(position), onItemClickListener);
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).showAd(getItem(position));
            // When an ad is bound at the very first row, RelatedEvent(1) is posted on the default
            // EventBus 500 ms later; the Handler uses the looper of the thread that binds.
            if (position == 0) new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new RelatedEvent(1));
                }
            }, 500);
        } else LogUtil.d("No holder update");
    }

    /**
     * Maps an out-of-range position to null instead of an exception, which getItemViewType relies
     * on for positions past data.
     */
    public Object getItem(int position) {
        try {
            return data.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Builds a gradient table from three colour stops on first use, then picks an entry at offset
     * times ten; an offset of 7.5 gives index 75.
     */
    static int getColor(double offset) {
        //创建线性渐变
        final int[] colors = {
                Color.parseColor("#01d009"),
                Color.parseColor("#f7e11e"),
                Color.parseColor("#e12016"),
        };

        if (FilteredFilmListAdapter.colors == null) {

            FilteredFilmListAdapter.colors = ColorUtil.getLineGradientColors(colors, 100);
        }

        return ColorUtil.getColor(FilteredFilmListAdapter.colors, (int) (offset * 10));
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Shows the progress bar and loading text if a footer exists, and records that more data is
     * expected.
     */
    public void loading() {
        if (footViewHolder != null) {
            footViewHolder.progressBar.setVisibility(View.VISIBLE);
            footViewHolder.textView.setText(TextUtil.getString(R.string.loading));
        }
        this.hasMoreData = true;
    }

    /**
     * Hides the progress bar and shows the end-of-list text if a footer exists, and records that
     * no more data is expected.
     */
    public void noMoreData() {
        if (footViewHolder != null) {
            footViewHolder.progressBar.setVisibility(View.GONE);
            footViewHolder.textView.setText(TextUtil.getString(R.string.to_the_end));
        }
        this.hasMoreData = false;
    }

    /**
     * Get context
     *
     * @return this.context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Changes what getItemCount reports but sends no change notification itself.
     */
    public void setShowLoadMore(boolean showLoadMore) {
        isShowLoadMore = showLoadMore;
    }

    public void setAddInitializedAd(boolean addInitializedAd) {
        this.addInitializedAd = addInitializedAd;
    }

    public void notifyFirstAd() {

    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private static class VideoItemViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView score;
        ImageView list_item_img;
        TextView title;
        TextView category;
        TextView actor;
        StarView score_star;

        /**
         * Each holder gets its own controller through newInstance; when a controller exists it
         * handles both view binding and updating.
         */
        FilterItemController filterItemController;
        /**
         * Field lookup cache shared by all film holders, filled by the first holder bound
         * reflectively and reused by later ones.
         */
        static SparseArray<Field> fieldSparseArray;

        VideoItemViewHolder(View itemView, FilterItemController viewHolderInterface) {
            super(itemView);
            if (viewHolderInterface != null)
                this.filterItemController = viewHolderInterface.newInstance();
            bindView(itemView);
        }

        public void bindView(View view) {
            if (filterItemController != null)
                filterItemController.bindView(view);
            else {
                if (fieldSparseArray == null) {
                    fieldSparseArray = ViewUtils.bindViews(view, this);
                } else {
                    ViewUtils.bindViews(view, this, fieldSparseArray);
                }
            }
        }

        public void update(final Context context, final List data, final int position, final OnItemClickListener onItemClickListener) {
            // A custom controller takes over updating completely; none of the default binding
            // below runs.
            if (filterItemController != null) {
                filterItemController.update(context, data, position, onItemClickListener);
                return;
            }
            // Skips binding when the host activity is finishing or, on API 17 and above where
            // isDestroyed exists, already destroyed.
            Activity activity = ViewUtils.getActivityFromContext(context);
            if (activity != null) {
                if (Build.VERSION.SDK_INT >= 17) {
                    if (activity.isFinishing() || activity.isDestroyed())
                        return;
                } else {
                    if (activity.isFinishing())
                        return;
                }
            }
            // Only FilmInfo rows are filled; any other item leaves the views as they were.
            if (data.get(position) instanceof FilmDBUtil.FilmInfo) {
                FilmDBUtil.FilmInfo info = (FilmDBUtil.FilmInfo) data.get(position);
                if (list_item_img != null) {

                    // Clears the recycled image before the asynchronous load so the previous
                    // film's poster is not shown meanwhile.
                    list_item_img.setImageDrawable(null);
                    GlideUtils.load(context, info.getImageUrl(), list_item_img, R.mipmap.ic_video_place_holder);
                }


                this.title.setText(info.getName());
                if (!TextUtil.isEmpty(info.getActor())) {
                    actor.setVisibility(View.VISIBLE);
                    String actText = context.getString(R.string.actor) + ": "
                            + info.getActor();
                    actor.setText(
                            actText);
                } else {
                    actor.setVisibility(View.GONE);
                }


                String region = info.getRegion();
                // A present region becomes a prefix, as in "Region/Category"; without one only the
                // category follows the label.
                String regionStr = "";
                if (!TextUtil.isEmpty(region)) {
                    regionStr = region + "/";
                }

                category.setText(
                        TextUtil.getString(R.string.category) + ": "
                                + regionStr + info.getCategory());

                // A missing score is shown as -1.0; the star rating is half the score, so 8.0
                // gives 4 stars.
                double score = info.getScore() == null ? -1 : info.getScore();
                this.score.setText(score + "");
                this.score_star.setRating((float) (score / 2d));

                if (onItemClickListener != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports the position captured at bind time, so rows shifted by
                            // inserts or removals must be rebound for it to stay correct.
                            onItemClickListener.onItemClick(view, position);
                        }
                    });
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            onItemClickListener.onItemLongClick(view, position);
                            return true;
                        }
                    });
                }

            }
        }
    }


    private static class RecViewHolder extends RecyclerView.ViewHolder {
        ImageView recImg;
        TextView title;
        TextView subtitle;
        TextView caption;

        public RecViewHolder(View itemView) {
            super(itemView);
            recImg = itemView.findViewById(R.id.rec_img);
            title =itemView.findViewById(R.id.rec_title);
            subtitle = itemView.findViewById(R.id.rec_subtitle);
            caption =itemView.findViewById(R.id.rec_caption);
        }

        public void update(Context context, Object object, final OnItemClickListener onItemClickListener) {
            if (object instanceof FilmDBUtil.CategoryRecommend) {
                FilmDBUtil.CategoryRecommend rec = (FilmDBUtil.CategoryRecommend) object;
                Recommend info = rec.recommend;
                GlideUtils.load(context, info.getBanner_image(), recImg, R.mipmap.ic_place_holder_h, glideRoundTransform);
                title.setText(rec.name);

                // Subtitle and caption are only written when present.
                if (info.getSubtitle() != null)
                    subtitle.setText(info.getSubtitle());
                if (info.getCaption() != null)
                    caption.setText(info.getCaption());
                if (onItemClickListener != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the adapter position at click time rather than at bind time.
                            onItemClickListener.onItemClick(view, getAdapterPosition());
                        }
                    });
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            onItemClickListener.onItemLongClick(view, getAdapterPosition());
                            return true;
                        }
                    });
                }

            }
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView textView;

        FootViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
            textView = view.findViewById(R.id.load_more_msg);
        }
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }

        public void showAd(Object object) {
            // The ad is rendered into the holder's own root, so the ad layout's root must be a
            // ViewGroup; callback actions are ignored here.
            if (itemView instanceof ViewGroup && object instanceof FilterListAdCtr) {
                ((FilterListAdCtr) object).showAd(itemView.getContext(), (ViewGroup) itemView, false, new AdCallback() {
                    @Nullable
                    @Override
                    public Object doSomething(String action, Object... data) {

                        return null;
                    }
                });
            }
        }
    }

}
