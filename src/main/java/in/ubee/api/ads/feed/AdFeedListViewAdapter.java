/*
 * Adapts a paged ad feed held by an AdFeedManager to a ListView. The manager's page-loaded
 * callback is passed on to the app's AdFeedListener and then calls notifyDataSetChanged, so the
 * list redraws with the new count; errors are only passed on. Each row is inflated from the
 * manager's item layout, and a holder kept in the view's tag rebinds its AdFeedItemView to the ad
 * at the row's position. Loading, paging and clearing are handed straight to the manager.
 */
package in.ubee.api.ads.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdRequest;
import in.ubee.api.ads.AdType;
import in.ubee.api.models.Ad;
import in.ubee.api.models.AdData;

public class AdFeedListViewAdapter extends BaseAdapter implements AdFeedInterface {

    private final AdFeedManager mAdFeedManager;

    private LayoutInflater mInflater;

    private AdFeedListener mAdFeedListener;

    public AdFeedListViewAdapter(Context context, AdType adType, int itemLayoutId, int adViewId) {
        // The default page size is 10 items.
        this(context, adType, itemLayoutId, adViewId, 10);
    }

    public AdFeedListViewAdapter(Context context, AdType adType, int itemLayoutId,
            int adViewId, int maxItemsPerPage) {

        mAdFeedManager = new AdFeedManager(context, adType, itemLayoutId, adViewId,
                maxItemsPerPage);

        // This inner listener is registered once, at construction, and reads mAdFeedListener on
        // every callback, so an app listener set later still gets events.
        mAdFeedManager.setAdFeedListener(new AdFeedListener() {

            @Override
            public void onPageLoaded(int currentPage, int pageItemsCount) {
                if (mAdFeedListener != null) {
                    mAdFeedListener.onPageLoaded(currentPage, pageItemsCount);
                }
                // The refresh comes after the app callback, so the app sees the page event before
                // the list redraws.
                notifyDataSetChanged();
            }

            @Override
            public void onAdError(AdError error) {
                if (mAdFeedListener != null) {
                    mAdFeedListener.onAdError(error);
                }
            }
        });

        mInflater = LayoutInflater.from(context);
    }

    public int getItemCount() {
        return mAdFeedManager.getContentCount();
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdFeedManager.getContent(position);
    }

    @Override
    public long getItemId(int position) {
        // No ID mapping
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows keep their holder in the tag, so inflation and the findViewById lookup
        // happen once for each row view, not on every getView.
        if (convertView == null) {
            convertView = mInflater.inflate(mAdFeedManager.getItemLayoutId(), parent, false);
            convertView.setTag(new AdFeedListItemHolder(convertView));
        }

        AdFeedListItemHolder itemHolder = (AdFeedListItemHolder) convertView.getTag();
        // Rebinding also updates the holder's position, so a later click reports the content of
        // the row now shown, not the row the view was first made for.
        itemHolder.bind(mAdFeedManager.getAdAt(position), position);
        return convertView;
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

    /**
     * A RecyclerView.ViewHolder is used here only as a plain holder for ListView rows. It is an
     * inner class so that it can read the adapter's manager and current listener.
     */
    public class AdFeedListItemHolder extends RecyclerView.ViewHolder {

        private AdFeedItemView adView;
        private AdFeedItemListener adListener;
        private int position;

        public AdFeedListItemHolder(View itemView) {
            super(itemView);
            // The item layout must contain an AdFeedItemView with the manager's ad view id; if
            // there is none, setAdListener below throws, and if that view has another type, the
            // cast throws.
            adView = (AdFeedItemView) itemView.findViewById(mAdFeedManager.getAdViewId());
            adListener = new AdFeedItemListener() {
                @Override
                public boolean onAdClicked(AdFeedItemView adView) {
                    // Without a feed listener this returns false, so AdFeedItemView opens
                    // AdActivity itself; otherwise the app's onAdClick decides, given the content
                    // at the last bound position.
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
