package in.ubee.api.maps.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import in.ubee.android.R;
import in.ubee.api.exception.RetailMapImageInvalidException;
import in.ubee.api.maps.MapManager;
import in.ubee.api.maps.MapViewLoadListener;
import in.ubee.api.models.Location;
import in.ubee.models.MapSvgObjectManager;
import in.ubee.models.Retail;
import in.ubee.models.RetailMap;
import in.ubee.models.Store;
import in.ubee.private_.ClassTags;
import in.ubee.private_.Graph;
import in.ubee.private_.GraphNode;
import in.ubee.private_.Preconditions;
import in.ubee.resources.ui.views.InteractiveView;
import in.ubee.resources.ui.views.MapImageView;

import java.util.List;

public class IndoorMapView extends InteractiveView {

	private static final long PERIOD_FOR_60_FPS = 16;

	private static final String MAIN_THREAD_VALIDATION_TAG = "IndoorMapView data change error";

	static final String TAG = ClassTags.getTag(IndoorMapView.class);

	private MapManager mManager;

	private Options mOptions;

	private UserPositionView mUserPositionView;

	private RouteView mRouteView;

	private int mRouteNotAvailableErrorStringId;

	private MapImageView mMapImageView;

	private boolean mIsTrackUserEnabled;

	private long mLastValidUserLocationReceivedTimestamp;

	private StoreClickListener mListener;

	private int mBalloonLayoutResId;

	private BalloonView mBalloonView;

	private ViewState mState;

	private Store mClickedStore;

	private int mDifferentFloorsErrorStringId;

	private CloseRouteView mCloseRouteView;

	private int mCloseRouteLayoutResId;

	private RetailMap mRetailMap;

	private int mCloseRouteGravity;
	private int mCloseRouteXOffset;
	private int mCloseRouteYOffset;

	public IndoorMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public IndoorMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IndoorMapView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The layout editor preview skips setup, so every field stays null there and most methods
		// would fail if called.
		if (isInEditMode() == false) {
			setBalloonLayoutResId(R.layout.ub_balloon);
			setCloseRouteLayout(R.layout.ub_close_route);
			setDifferentFloorsErrorStringId(R.string.ub_error_different_floors);
			setRouteNotAvailableErrorStringId(R.string.ub_error_graph_not_found);

			mOptions = Options.defaultOptions();
			mState = ViewState.EMPTY;
			mManager = new MapManager(this);
			mMapImageView = new MapImageView(context);
			// Default gravity for the close-route bar until setCloseRouteGravity is called. It is
			// read only when that view is first created.
			mCloseRouteGravity = Gravity.FILL_VERTICAL;
			addView(mMapImageView);

			// Forces a software layer on API 11 and above, applied once at construction.
			setSoftwareAccelerated();
		}
	}

	/**
	 * Sets options for user interaction on the map.
	 * <p>
	 * Call this method BEFORE setting the {@link Retail}.
	 * 
	 * @param options
	 * @throws UnsupportedOperationException
	 *             when the method is called after the map is loaded
	 */
	public void setOptions(Options options) {
		// Options are read while layers are built in loadRetailMap, so they are frozen once the
		// state leaves EMPTY.
		if (mState != ViewState.EMPTY) {
			throw new UnsupportedOperationException("You can not change the map options after loading it");
		}
		mOptions = options;
	}

	/**
	 * Loads and draws the map of a retail.
	 * <p>
	 * It is a convenience method.
	 * <p>
	 * Ideally, you should load the {@link Retail} with an id or assign a {@link RetailMap} to this view instead of using
	 * this method.
	 */
	public void setRetail(Retail retail) {
		setRetail(retail, null);
	}

	/**
	 * Loads and draws the map of a retail.
	 * <p>
	 * It is a convenience method.
	 * <p>
	 * Ideally, you should load the {@link Retail} with an id or assign a {@link RetailMap} to this view instead of using
	 * this method.
	 */
	public void setRetail(Retail retail, MapViewLoadListener listener) {
		Preconditions.checkMainThread(MAIN_THREAD_VALIDATION_TAG);
		mManager.loadRetail(retail, listener);
	}

	/**
	 * Loads the retail by Id, and then draws the map of the first available floor.
	 */
	public void setRetailById(String retailId) {
		setRetailById(retailId, null);
	}

	/**
	 * Loads the retail by Id, and then draws the map of the first available floor.
	 */
	public void setRetailById(String retailId, MapViewLoadListener listener) {
		// Only the id is set here; the manager is expected to load the rest of the retail from it.
		Preconditions.checkNotNull(retailId, "retail id");

		Preconditions.checkMainThread(MAIN_THREAD_VALIDATION_TAG);

		Retail retail = new Retail();
		retail.setId(retailId);
		mManager.loadRetail(retail, listener);
	}

	/**
	 * Loads and draws a given map.
	 */
	public void setRetailMap(RetailMap retailMap) {
		mManager.loadRetailMap(retailMap);
	}

	/**
	 * Loads, draws and zooms to the next floor of the retail.
	 * <p>
	 * Always verify before calling this method with {@link IndoorMapView#hasNextFloor()}.
	 */
	public void setNextFloor() {
		Preconditions.checkMainThread(MAIN_THREAD_VALIDATION_TAG);
		mManager.loadNextFloor();
	}

	/**
	 * Loads, draws and zooms to the previous floor of the retail.
	 * <p>
	 * Always verify before calling this method with {@link IndoorMapView#hasPreviousFloor()}.
	 */
	public void setPreviousFloor() {
		Preconditions.checkMainThread(MAIN_THREAD_VALIDATION_TAG);
		mManager.loadPreviousFloor();
	}

	/**
	 * Centralizes the map in the user position.
	 */
	public void focusOnUserPosition() {
		// Passes a null view when no position has been received yet and the position option is on,
		// and always when it is off.
		centralize(mUserPositionView, false);
	}

	/** @see MapViewLoadListener */
	public void setOnMapViewLoadListener(MapViewLoadListener listener) {
		mManager.setLoadListener(listener);
	}

	/** @see StoreClickListener */
	public void setOnStoreClickListener(StoreClickListener listener) {
		mListener = listener;
	}

	public void loadRetailMap(RetailMap retailMap, MapSvgObjectManager objectManager)
			throws RetailMapImageInvalidException {

		// The view stays invisible until all layers are reattached, so a half-built map is never
		// shown. If the exception below is thrown it stays invisible.
		setVisibility(View.INVISIBLE);
		// Backup view state
		ViewState state = mState;

		// Reset ViewState to Loaded
		if (state == ViewState.EMPTY) {
			state = ViewState.LOADED;
		}

		// Make sure there is no setCenterView
		unattachChildren();
		if (mMapImageView != null) {
			if (mMapImageView.getMapDrawable() != null) {
				mMapImageView.recycleMapDrawable();
			}
		}

		// Reached with null input, after the previous map was already torn down.
		if (retailMap == null || objectManager == null) {
			throw new RetailMapImageInvalidException(
					"The RetailMap either does not possess a bitmap or it is recycled");
		}

		// Set new map as background image
		mMapImageView.setRetailMap(retailMap,objectManager);
		addView(mMapImageView);

		// Add layers and foreground images
		if (mOptions.routeEnabled) {
			if (mRouteView == null) {
				mRouteView = new RouteView(getContext());
			}
			mRouteView.setRetailMap(retailMap,objectManager);
			addView(mRouteView);
			// The close-route view is not detached by unattachChildren, so it is brought back
			// above the newly added route layer.
			if (mCloseRouteView != null) {
				bringChildToFront(mCloseRouteView);
			}
		}

		// The balloon is kept only when the clicked store belongs to the map being loaded, so it
		// never shows over another floor.
		if (mOptions.userInteractionEnabled && (mClickedStore != null && mClickedStore.getRetailMapId().equals(retailMap.getId()))) {
			addView(mBalloonView);
		}

		if (mOptions.userPositionEnabled) {
			if (mUserPositionView == null) {
				mUserPositionView = new UserPositionView(getContext());
			}
			// Update User Position image if needed and add to the new Retail
			// Map
			Location userPosition = mUserPositionView.getUserPosition();
			// The user marker is reattached only when the last known position is on the floor of
			// the new map.
			if (userPosition != null && userPosition.getFloor().intValue() == retailMap.getFloor()) {
				addView(mUserPositionView);
			}
		}

		setCenterView(mMapImageView);
		centralize(mMapImageView, false);

		setVisibility(View.VISIBLE);

		// Reset defaults and view state from before
		mIsTrackUserEnabled = false;
		mState = state;
		mRetailMap = retailMap;
		invalidate();
	}

	private void unattachChildren() {
		setCenterView(null);
		if (mMapImageView != null && mMapImageView.getParent() != null) {
			removeView(mMapImageView);
		}

		if (mUserPositionView != null && mUserPositionView.getParent() != null) {
			removeView(mUserPositionView);
		}

		if (mRouteView != null && mRouteView.getParent() != null) {
			removeView(mRouteView);
		}

		if (mBalloonView != null && mBalloonView.getParent() != null) {
			removeView(mBalloonView);
		}
	}

	public void clear() {
		mManager.clear();
		unattachChildren();
		if (mMapImageView != null) {
			if (mMapImageView.getMapDrawable() != null) {
				mMapImageView.recycleMapDrawable();
			}
		}
	}

	/**
	 * Updates the user current position based on the latest reported {@link Location}. If user tracking is enabled,
	 * the map follows the user while navigating. This method uses a hard restriction for updating the user: there can
	 * be a maximum of one update in every 16 milliseconds, which is about one frame on a device refreshing at 60
	 * frames per second.
	 * 
	 * @param location
	 *            to be shown
	 */
	public void setUserLocation(Location location) {
		// Let the manager validate the location first, then throttle the updates.
		if (mManager.updateUserLocation(location)) {
			// Throttle: an update is drawn only if more than 16 ms passed since the last one
			// drawn, e.g. last at 1000 accepts the next at 1017 or later. Updates inside the
			// window are dropped, not queued, and only after the manager has accepted the
			// location.
			if (System.currentTimeMillis() > mLastValidUserLocationReceivedTimestamp + PERIOD_FOR_60_FPS) {
				mLastValidUserLocationReceivedTimestamp = System.currentTimeMillis();
				if (mOptions.userPositionEnabled) {
					// Make sure it has an user position view
					if (mUserPositionView == null) {
						mUserPositionView = new UserPositionView(getContext());
					}
					// Only draw if location is on floor
					boolean isLocationOnFloor = location != null && mRetailMap != null
							&& location.getFloor().intValue() == mRetailMap.getFloor();

					// Only add User Position View if it has no parent
					if (mUserPositionView.getParent() == null) {
						if (isLocationOnFloor) {
							addView(mUserPositionView);
						}
					} else if (isLocationOnFloor == false) {
						removeView(mUserPositionView);
					}

					mUserPositionView.setUserPosition(location);
				}
				// Check if User is within OnGoalReached distance from
				// destination
				if (mOptions.routeEnabled && location != null
						&& (mState == ViewState.NAVIGATING || mState == ViewState.GOAL_IS_REACHED)) {
					// Reached only while navigating or at the goal. Getting there needs a route
					// view, made in loadRetailMap when routeEnabled is set.
					int distance = mRouteView.updateUserPosition(location.getPoint(),
							mManager.getRetailMapForFloor(location.getFloor().intValue()));
					// A distance of 1 to 5 counts as reaching the goal, above 5 returns to
					// navigating. A distance of 0 or less changes neither the state nor the
					// close-route view.
					if (distance > 0 && distance <= 5) {
						onGoalIsReached();
					} else if (distance > 5) {
						if (mCloseRouteView != null) {
							mCloseRouteView.setGoalReached(false);
						}
						mState = ViewState.NAVIGATING;
					}
					if (mIsTrackUserEnabled) {
						centralize(mUserPositionView, false);
					}
				}
				invalidate();
			}
		}
	}

	@Override
	public void onLongPress(PointF point) {

	}

	@Override
	public void onPointClick(PointF point) {
		if (mOptions.isUserInteractionEnabled()) {
			switch (mState) {
			case LOADED:
			case NAVIGATING:
			case GOAL_IS_REACHED:
				Store clickedStore = mMapImageView.findStoreAt(point);
				if (clickedStore != null) {
					onStoreSelected(clickedStore);
				} else {
					dismissBalloon();
				}
				break;
			case EMPTY:
			default:
				// do nothing
			}
		}
	}

	public void onStoreSelected(final Store store) {
		// Clicking the store that already has the balloon does nothing. Stores from other maps are
		// ignored without telling the listener.
		if (store.equals(mClickedStore) == false) {
			if (mRetailMap == null || mRetailMap.getId().equals(store.getRetailMapId()) == false) {
				// do nothing
				return;
			}

			if (mListener != null) {
				mListener.onStoreClick(store);
			}
			showBalloonOnStore(store);
		}
	}

	private void showBalloonOnStore(final Store store) {
		// A zero layout id turns balloons off; the store listener was already told by
		// onStoreSelected.
		if (mBalloonLayoutResId != 0) {
			dismissBalloon();
			// Attach balloon
			mBalloonView = new BalloonView(getContext(), store, mBalloonLayoutResId);
			mBalloonView.setOnTraceRouteClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTraceRouteClick(store);
				}
			});
			addView(mBalloonView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			centralize(mBalloonView, true);
			mClickedStore = store;
		}
	}

	private void onTraceRouteClick(Store store) {
		Location userPosition = mUserPositionView != null ? mUserPositionView.getUserPosition() : null;

		// A route needs a route view with a graph and a known user position; otherwise a message
		// shows for 3 seconds (3 × 1000 ms) when an error string is set.
		if (mRouteView == null || mRouteView.hasGraph() == false || userPosition == null) {
			if (mRouteNotAvailableErrorStringId != 0) {
				String routeNotAvailableMessage = getContext().getString(mRouteNotAvailableErrorStringId);
				mBalloonView.showTimedMessage(routeNotAvailableMessage, 3 * DateUtils.SECOND_IN_MILLIS);
			}
			return;
		}

		// Routes are only traced when the user is on the floor being shown. Otherwise the
		// different-floors string is formatted with the user's floor name first and the shown
		// floor's name second.
		if (userPosition.getFloor().intValue() == mRetailMap.getFloor()) {
			dismissBalloon();

			int error = traceRouteFromUser(store);
			// A result of 1 from the route view is treated as already at the store, so no route
			// view or highlight is shown.
			if (error == 1) {
				onGoalIsReached();
			} else {
				showHighlightStore(store);
				showCloseRouteView();
				centralize(mRouteView, true);
				mIsTrackUserEnabled = true;
				mState = ViewState.NAVIGATING;
			}
		} else {
			/*
			 * Show an error incident with the different floors
			 */
			RetailMap retailMap = mManager.findRetailMapForFloor(userPosition.getFloor().intValue());

			if (retailMap != null && mDifferentFloorsErrorStringId != 0) {
				String map1Name = retailMap.getName();
				String map2Name = mRetailMap.getName();
				String differentFloorsMessage = getContext().getString(mDifferentFloorsErrorStringId);
				mBalloonView.showMessage(String.format(differentFloorsMessage, map1Name, map2Name));
			}
		}
	}

	private void onGoalIsReached() {
		// Guards against repeat updates: the close-route view is only flagged on the first
		// transition.
		if (mState != ViewState.GOAL_IS_REACHED) {
			if (mCloseRouteView != null) {
				mCloseRouteView.setGoalReached(true);
			}
			mState = ViewState.GOAL_IS_REACHED;
		}
	}

	private void dismissBalloon() {
		// Resets the selection so the same store can be selected again later.
		removeView(mBalloonView);
		mBalloonView = null;
		mClickedStore = null;
	}

	private void showCloseRouteView() {
		// A zero layout id disables the close-route bar. It is created and added once, then reused
		// by toggling its visibility.
		if (mCloseRouteLayoutResId != 0) {
			if (mCloseRouteView == null) {
				mCloseRouteView = new CloseRouteView(
						getContext(),
						mCloseRouteLayoutResId,
						mCloseRouteGravity,
						mCloseRouteXOffset,
						mCloseRouteYOffset);

				mCloseRouteView.setOnCloseClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onCloseRouteButtonClick();
					}
				});

				addView(mCloseRouteView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, mCloseRouteGravity));
			}
			mCloseRouteView.setGoalReached(false);
			mCloseRouteView.setVisibility(VISIBLE);
		}
	}

	/**
	 * Closing the route returns to LOADED, which stops goal checks in setUserLocation.
	 */
	private void onCloseRouteButtonClick() {
		mRouteView.clearRoute();
		mCloseRouteView.setVisibility(GONE);
		dismissHighlightStore();
		mState = ViewState.LOADED;
	}

	private void showHighlightStore(Store store) {
		mMapImageView.highlightPoint(store.getPoint());
	}

	private void dismissHighlightStore() {
		mMapImageView.clearHighlight();
	}

	/**
	 * Sets if the center of the screen will track the user position, when an user position event is received.
	 * 
	 */
	public void setTrackUserEnabled(boolean value) {
		mIsTrackUserEnabled = value;
		if (value == true) {
			focusOnUserPosition();
		}
	}

	/**
	 * Returns if the center of the screen is tracking the user position, when an user position event is received.
	 */
	public boolean isTrackUserEnabled() {
		return mIsTrackUserEnabled;
	}

	/**
	 * Returns -1 without a route view. Needs a known user position, since it is read without a
	 * null check.
	 */
	public int traceRouteFromUser(Store store) {
		if (mRouteView == null) {
			return -1;
		}
		PointF userPoint = mUserPositionView.getUserPosition().getPoint();
		RetailMap userMap = mManager.getRetailMapForFloor(mUserPositionView.getUserPosition().getFloor().intValue());
		return mRouteView.traceRoute(userPoint, userMap, store.getPoint(), mManager.getRetailMapById(store.getRetailMapId()));
	}

	public int traceRoute(PointF p0, RetailMap map0, PointF p1, RetailMap map1) {
		if (mRouteView == null) {
			return -1;
		}
		return mRouteView.traceRoute(p0, map0, p1, map1);
	}

	public boolean isRetailLoaded() {
		return mManager.isRetailLoaded();
	}

	public boolean hasRetailMapLoaded() {
		return mRetailMap != null;
	}

	/**
	 * Needs the user position view to exist; it is created on the first map load or location
	 * update when positions are enabled.
	 */
	public void setUserResources(int userPinResId, int arrowPinResId, int shadowColor) {
		mUserPositionView.setUserNavigationPin(userPinResId);
		mUserPositionView.setUserNavigationArrowPin(arrowPinResId);
		mUserPositionView.setUserShadowColor(shadowColor);
	}

	public void setCloseRouteGravity(int gravity, int xOffset, int yOffset) {
		mCloseRouteGravity = gravity;
		mCloseRouteXOffset = xOffset;
		mCloseRouteYOffset = yOffset;
	}

	public void setStoreColor(int color) {
		mMapImageView.setStoresColor(color);
	}

	public void setHighlightColor(int color) {
		mMapImageView.setHighlightColor(color);
	}

	public void setTextColor(int color) {
		mMapImageView.setTextColor(color);
	}

	/**
	 * Needs the route view, which exists only after a map loaded with routes enabled.
	 */
	public void setRouteColor(int color) {
		mRouteView.setRouteColor(color);
	}

	public void setHallColor(int color) {
		mMapImageView.setHallColor(color);
	}

	public void setBalloonLayoutResId(int balloonLayoutResId) {
		mBalloonLayoutResId = balloonLayoutResId;
	}

	public void setDifferentFloorsErrorStringId(int differentFloorsErrorStringId) {
		mDifferentFloorsErrorStringId = differentFloorsErrorStringId;
	}

	public void setRouteNotAvailableErrorStringId(int routeNotAvailableErrorStringId) {
		mRouteNotAvailableErrorStringId = routeNotAvailableErrorStringId;
	}

	public void setCloseRouteLayout(int closeRouteLayoutResId) {
		this.mCloseRouteLayoutResId = closeRouteLayoutResId;
	}

	public boolean hasNextFloor() {
		return mManager.hasNextFloor();
	}

	public boolean hasPreviousFloor() {
		return mManager.hasPreviousFloor();
	}

	public void setStores(List<Store> stores) {
		mMapImageView.setStores(stores);
	}

	/**
	 * Ignored until the route view exists, so a graph set before the first map load is dropped.
	 */
	public void setGraph(Graph<GraphNode> graph) {
		if (mRouteView != null) {
			mRouteView.setGraph(graph);
		}
	}

	/**
	 * Settings read when maps load and when clicks arrive. defaultOptions turns every flag on.
	 * userPositionEnabled has no setter and stays true in the defaults.
	 */
	public static class Options {
		private boolean userInteractionEnabled;
		private boolean zoomEnabled;
		private boolean translationEnabled;
		private boolean routeEnabled;
		private boolean userPositionEnabled;

		public boolean isUserInteractionEnabled() {
			return userInteractionEnabled;
		}

		public void setUserInteractionEnabled(boolean userInteractionEnabled) {
			this.userInteractionEnabled = userInteractionEnabled;
		}

		public boolean isZoomEnabled() {
			return zoomEnabled;
		}

		public void setZoomEnabled(boolean zoomEnabled) {
			this.zoomEnabled = zoomEnabled;
		}

		public boolean isTranslationEnabled() {
			return translationEnabled;
		}

		public void setTranslationEnabled(boolean translationEnabled) {
			this.translationEnabled = translationEnabled;
		}

		public boolean isRouteEnabled() {
			return routeEnabled;
		}

		public void setRouteEnabled(boolean routeEnabled) {
			this.routeEnabled = routeEnabled;
		}

		public static Options defaultOptions() {
			Options o = new Options();
			o.userInteractionEnabled = true;
			o.zoomEnabled = true;
			o.translationEnabled = true;
			o.routeEnabled = true;
			o.userPositionEnabled = true;
			return o;
		}

	}

	public interface StoreClickListener {
		public void onStoreClick(Store store);
	}

	/**
	 * EMPTY until the first map loads; LOADED, NAVIGATING and GOAL_IS_REACHED follow route
	 * tracing, distance checks and closing the route.
	 */
	private enum ViewState {
		EMPTY, LOADED, NAVIGATING, GOAL_IS_REACHED;
	}

	@SuppressLint("NewApi")
	private void setSoftwareAccelerated() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public void onScroll(float nx, float ny) {
		// Any manual scroll stops the map from following the user until tracking is turned on
		// again.
		mIsTrackUserEnabled = false;
	}

	public Options getOptions() {
		return mOptions;
	}

}
