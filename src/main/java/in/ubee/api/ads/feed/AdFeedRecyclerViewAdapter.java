/*
 * Adapts the same AdFeedManager paging to a RecyclerView, with an optional footer row after the
 * ads. The item count is the content count, plus one when a footer layout id has been set, and
 * zero while there is no content, so a footer never shows alone. The position equal to the content
 * count is typed as the footer; onCreateViewHolder inflates either the manager's item layout or
 * the footer layout, and onBindViewHolder binds only item rows. Page loads are passed to the app
 * listener and then refresh the whole list.
 */
package in.ubee.api.ads.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdRequest;
import in.ubee.api.ads.AdType;
import in.ubee.api.models.Ad;
import in.ubee.api.models.AdData;

public class AdFeedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AdFeedInterface {

    /**
     * These view type values separate ad rows from the single footer row.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final AdFeedManager mAdFeedManager;

    private AdFeedListener mAdFeedListener;

    // -1 means no footer view
    private int mFooterViewId = -1;

    public AdFeedRecyclerViewAdapter(Context context, AdType adType, int itemLayoutId, int adViewId) {
        // The default page size is 10 items.
        this(context, adType, itemLayoutId, adViewId, 10);
    }

    public AdFeedRecyclerViewAdapter(Context context, AdType adType, int itemLayoutId,
            int adViewId, int maxItemsPerPage) {

        mAdFeedManager = new AdFeedManager(context, adType, itemLayoutId, adViewId,
                maxItemsPerPage);

        // This is registered once and reads mAdFeedListener on each callback, so an app listener
        // set later through setAdFeedListener still receives events.
        mAdFeedManager.setAdFeedListener(new AdFeedListener() {

            @Override
            public void onPageLoaded(int currentPage, int pageItemsCount) {
                if (mAdFeedListener != null) {
                    mAdFeedListener.onPageLoaded(currentPage, pageItemsCount);
                }
                // The whole data set is marked changed, so every visible row is rebound, not only
                // the rows of the new page.
                notifyDataSetChanged();
            }

            @Override
            public void onAdError(AdError error) {
                if (mAdFeedListener != null) {
                    mAdFeedListener.onAdError(error);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterPosition(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // For example, 10 ads with a footer give 11 and 10 ads without one give 10, while 0 ads
        // give 0 even when a footer is set.
        int ret = 0;
        if (mAdFeedManager.getContentCount() > 0) {
            ret = mAdFeedManager.getContentCount();
            ret += hasFooterView() ? 1 : 0;
        }
        return ret;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        final RecyclerView.ViewHolder ret;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (type == TYPE_ITEM) {
            final View itemView = inflater.inflate(mAdFeedManager.getItemLayoutId(), parent, false);
            ret = new AdFeedRecyclerItemHolder(itemView);
        } else if (type == TYPE_FOOTER) {
            // The footer id is passed to inflate, so it must be a layout resource. This branch is
            // reached only when a footer is set, because getItemViewType returns TYPE_FOOTER only
            // then.
            final View itemView = inflater.inflate(mFooterViewId, parent, false);
            ret = new AdFeedRecyclerFooterHolder(itemView);
        } else {
            ret = null;
        }
        return ret;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final int type = getItemViewType(position);
        // Footer holders are not bound, so the footer shows its layout exactly as inflated.
        if (type == TYPE_ITEM) {
            // Ad rows take positions 0 to count minus 1, so the adapter position is used directly
            // as the manager index.
            AdData ad = mAdFeedManager.getAdAt(position);
            AdFeedRecyclerItemHolder holder = (AdFeedRecyclerItemHolder) viewHolder;
            holder.bind(ad, position);
        }
    }

    public boolean isFooterPosition(int position) {
        // With 10 ads and a footer, position 10 is the footer. The item-count check keeps an empty
        // feed from reporting a footer at position 0.
        return getItemCount() > 0 && position == mAdFeedManager.getContentCount()
                && hasFooterView();
    }

    /**
     * This tests a view type value, while isFooterPosition tests an adapter position.
     */
    public boolean isFooterType(int viewType) {
        return (viewType == TYPE_FOOTER);
    }

    /**
     * Setting the id does not notify the adapter, so the footer appears or disappears only at the
     * next data change. Passing -1 removes it.
     */
    public void addFooterViewId(int footerViewId) {
        mFooterViewId = footerViewId;
    }

    private boolean hasFooterView() {
        return mFooterViewId != -1;
    }

    @Override
    public void loadFeed(AdRequest adRequest) {
        mAdFeedManager.loadFeed(adRequest);
    }

    @Override
    public void loadNextPage() {
        mAdFeedManager.loadNextPage();
    }

    @Override
    public void clear() {
        mAdFeedManager.clear();
    }

    @Override
    public void setAdFeedListener(AdFeedListener listener) {
        mAdFeedListener = listener;
    }

    @Override
    public Ad getContent(int position) {
        return mAdFeedManager.getContent(position);
    }

    public int getMaxItemsPerPage() {
        return mAdFeedManager.getLimitPerPage();
    }

    /**
     * The footer holder carries no binding state, since footer rows are never bound.
     */
    public static class AdFeedRecyclerFooterHolder extends RecyclerView.ViewHolder {

        public AdFeedRecyclerFooterHolder(View v) {
            super(v);
        }
    }

    public class AdFeedRecyclerItemHolder extends RecyclerView.ViewHolder {

        private AdFeedItemView adView;
        private AdFeedItemListener adListener;
        private int position;

        public AdFeedRecyclerItemHolder(View itemView) {
            super(itemView);
            // The item layout must hold an AdFeedItemView with the manager's ad view id; if that
            // view is missing or has another type, creating the holder throws.
            adView = (AdFeedItemView) itemView.findViewById(mAdFeedManager.getAdViewId());
            adListener = new AdFeedItemListener() {
                @Override
                public boolean onAdClicked(AdFeedItemView adView) {
                    // This returns false when no feed listener is set, so the item view opens
                    // AdActivity itself. Otherwise the app decides, given the content at the
                    // holder's last bound position.
                    return mAdFeedListener != null ? mAdFeedListener.onAdClick(
                            mAdFeedManager.getContent(position), adView) : false;
                }
            };
            adView.setAdListener(adListener);
        }

        public void bind(AdData ad, int position) {
            adView.loadFrom(ad);
            this.position = position;
        }
    }
}
