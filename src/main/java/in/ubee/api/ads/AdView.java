/*
 * Shows one ad in a view and keeps it current. loadAd posts a checked request through
 * TaskScheduler, and the AdRequestCallback either hands the content to loadFrom or reports an
 * error. onAdReadyToBeShown records a shown ad. The LoadState field drives the flow: loads are
 * ignored while LOADING, results are dropped once DESTROYED, and the refresh timer only starts
 * from LOADED or ON_AD_ERROR. Visibility changes, window attach and detach, screen broadcasts and
 * the host Activity's onResume, onPause and onDestroy start or cancel that timer. An AtomicBoolean
 * keeps at most one refresh pending, and a 30-second minimum between completed requests throttles
 * reloads.
 */
package in.ubee.api.ads;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import in.ubee.android.R;
import in.ubee.api.ResourceLoader;
import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.ads.core.AdClick;
import in.ubee.api.ads.core.AdContentView;
import in.ubee.api.ads.core.AdRequestData;
import in.ubee.api.ads.core.AdRequestExecutor;
import in.ubee.api.exception.AdvertisementRequestException;
import in.ubee.api.models.Ad;
import in.ubee.api.models.AdContent;
import in.ubee.private_.AdRequestCallback;
import in.ubee.private_.AdRequestValidator;
import in.ubee.private_.AdVisualizationManager;
import in.ubee.private_.BaseApiException;
import in.ubee.private_.CancelableTask;
import in.ubee.private_.ClassTags;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.Logger;
import in.ubee.private_.SdkUtils;
import in.ubee.private_.TaskScheduler;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdView extends AdContentView
{

    /**
     * Floor in seconds for the request timeout; setTimeout raises smaller values to this, while
     * init starts from 7.
     */
    public static final int TIMEOUT_MIN = 5;

    /**
     * setAutoRefreshInterval clamps non-zero intervals into 30..120 seconds, and the minimum, as
     * 30000 ms, is also the shortest gap loadAd allows between completed requests.
     */
    public static final int AUTO_REFRESH_INTERVAL_MIN = 30;
    public static final int AUTO_REFRESH_INTERVAL_DEFAULT = 30;
    public static final int AUTO_REFRESH_INTERVAL_MAX = 120;
    private static final long AUTO_REFRESH_INTERVAL_MIN_IN_MILLIS = TimeUnit.SECONDS.toMillis( AUTO_REFRESH_INTERVAL_MIN );
    /**
     * An interval of 0 switches auto refresh off; isAutoRefreshEnabled tests for it, and
     * scheduleRefresh then does nothing.
     */
    public static final int AUTO_REFRESH_DISABLED = 0;

    protected static final boolean LOAD_ON_ATTACH_DEFAULT_VALUE = false;

    /**
     * UNLOADED until the first load, LOADING while a request runs, LOADED or ON_AD_ERROR after it;
     * DESTROYED is set only by onDestroy and no path leaves it.
     */
    private enum LoadState
    {
        UNLOADED, LOADING, LOADED, ON_AD_ERROR, DESTROYED
    }

    public final static String TAG = ClassTags.getTag( "AdView" );

    /**
     * Last visibility seen, so onVisibilityChanged reacts only to a change between shown and
     * hidden.
     */
    private boolean mVisible;

    /**
     * May be null, and isScreenOn then reports the screen as on.
     */
    private PowerManager mPowerManager;

    private LoadState mLoadState;

    private AdVisualizationManager mAdVisualizationManager;

    private AdViewListener mAdViewListener;

    private View.OnClickListener mOnClickListener;

    private int mTimeout;
    private boolean mLoadOnAttach;
    private int mAutoRefreshInterval;
    private BroadcastReceiver mScreenStateReceiver;

    /**
     * True while a refresh task is pending; the compareAndSet in scheduleRefresh lets only one
     * caller create the task.
     */
    private AtomicBoolean mRefreshIsScheduled;

    private CancelableTask mRefreshTask;

    /**
     * Time the last request finished, successfully or not; it starts at 0, so the first loadAd
     * always passes the throttle.
     */
    private long mRequestCompletedTimestamp;

    /**
     * Request kept for refreshes: the refresh task calls loadAd with it.
     */
    private AdRequest mAdRequest;

    public AdView( Context context )
    {
        super( context );
        init( context, null, -1, -1 );
    }

    public AdView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        init( context, attrs, -1, -1 );
    }

    public AdView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        init( context, attrs, defStyle, -1 );
    }

    @SuppressLint( "NewApi" )
    public AdView( Context context, AttributeSet attrs, int defStyleAttr,
                   int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
        init( context, attrs, defStyleAttr, defStyleRes );
    }

    private void init( Context context, AttributeSet attrs, int defStyle,
                       int defStyleRes )
    {
        // In a layout editor nothing is set up, so the timer flag, power manager and load state
        // stay null.
        if( !isInEditMode() )
        {
            mTimeout = 7;
            mLoadOnAttach = LOAD_ON_ATTACH_DEFAULT_VALUE;
            mAutoRefreshInterval = AUTO_REFRESH_INTERVAL_DEFAULT;
            // Created before the XML setters run, because setAutoRefreshInterval with 0 calls
            // cancelRefreshTimer, which resets this flag.
            mRefreshIsScheduled = new AtomicBoolean( false );
            Ubee.init( context, UbeeOptions.getInstance( context ) );
            // Ubee.init runs first; if resources are still not ready the view starts in
            // ON_AD_ERROR, so load-on-attach, which needs UNLOADED, never fires.
            mLoadState = ResourceLoader.isReady() ? LoadState.UNLOADED
                    : LoadState.ON_AD_ERROR;

            if( attrs != null )
            {
                TypedArray typedArray = context.obtainStyledAttributes( attrs,
                        R.styleable.ubAdView );
                // XML values pass through the setters and are clamped like calls from code:
                // ubTimeout 3 becomes 5, ubAutoRefreshInterval 200 becomes 120.
                setLoadOnAttach( typedArray.getBoolean(
                        R.styleable.ubAdView_ubLoadOnAttach,
                        LOAD_ON_ATTACH_DEFAULT_VALUE ) );
                setTimeout( typedArray.getInteger( R.styleable.ubAdView_ubTimeout,
                        7 ) );
                setAutoRefreshInterval(
                        typedArray.getInteger(
                                R.styleable.ubAdView_ubAutoRefreshInterval,
                                AUTO_REFRESH_INTERVAL_DEFAULT ) );
                typedArray.recycle();
            }

            mVisible = getVisibility() == View.VISIBLE;

            mPowerManager = (PowerManager) context.getSystemService( Context.POWER_SERVICE );
        }
    }

    private void registerScreenStateBroadcastReceiver()
    {
        // Registers at most once while the receiver reference is set; on an unsupported SDK
        // nothing is registered.
        if( SdkUtils.isSupportedSdk() && mScreenStateReceiver == null )
        {
            if( DebugFlags.DEBUG )
                Log.i( TAG, "AdView screen state receiver is now registered" );

            mScreenStateReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive( Context context, Intent intent )
                {
                    // Broadcasts are ignored while the view is not shown; the user-present
                    // broadcast restarts the refresh timer and screen-off cancels it.
                    if( isShown() && intent != null )
                    {
                        String action = intent.getAction();
                        if( Intent.ACTION_USER_PRESENT.equals( action ) )
                        {
                            if( DebugFlags.DEBUG )
                                Log.i( TAG, "AdView screen state is now on" );
                            scheduleRefresh();
                        }
                        else if( Intent.ACTION_SCREEN_OFF.equals( action ) )
                        {
                            if( DebugFlags.DEBUG )
                                Log.i( TAG, "AdView screen state is now off" );
                            cancelRefreshTimer();
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter( Intent.ACTION_SCREEN_OFF );
            filter.addAction( Intent.ACTION_USER_PRESENT );
            getContext().registerReceiver( mScreenStateReceiver, filter );
        }
    }

    private void unregisterScreenStateBroadcastReceiver()
    {
        if( mScreenStateReceiver != null )
        {
            if( DebugFlags.DEBUG )
                Log.i( TAG, "AdView screen state receiver is now unregistered" );

            try
            {
                getContext().unregisterReceiver( mScreenStateReceiver );
                // Cleared only after a successful unregister; if unregister throws, the reference
                // stays set and a later register call skips registration.
                mScreenStateReceiver = null;
            }
            catch( Exception e )
            {
                //The case when we unregisterScreenStateBroadcastReceiver() but it was not registered
                if( DebugFlags.DEBUG )
                    ClassTags.log( TAG, "Failed to unregister screen state broadcast receiver (never registered)." );
            }
        }
    }

    @Override
    protected final void onVisibilityChanged( View changedView, int visibility )
    {
        super.onVisibilityChanged( changedView, visibility );
        if( !isInEditMode() && SdkUtils.isSupportedSdk() )
        {
            // Only a change from hidden to visible registers the visualization and restarts
            // refresh, and only the reverse change cancels the timer; repeated calls with the same
            // state do nothing.
            if( !mVisible && visibility == View.VISIBLE )
            {
                if( DebugFlags.DEBUG )
                    Log.i( TAG, "AdView is now visible" );

                mVisible = true;
                registerVisualization();
                scheduleRefresh();
            }
            else if( mVisible && visibility != View.VISIBLE )
            {
                if( DebugFlags.DEBUG )
                    Log.i( TAG, "AdView is now hidden" );

                mVisible = false;
                cancelRefreshTimer();
            }
        }
    }

    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if( !isInEditMode() && SdkUtils.isSupportedSdk() )
        {
            if( DebugFlags.DEBUG )
                Log.i( TAG, "AdView was attached to the window" );

            registerVisualization();
            registerScreenStateBroadcastReceiver();
            // Restarts the refresh timer that a detach cancelled.
            scheduleRefresh();
            // Loads on attach only from UNLOADED, so reattaching a view that already loaded or
            // failed makes no new request.
            if( mLoadState == LoadState.UNLOADED && mLoadOnAttach )
            {
                loadAd( AdRequest.defaultRequest( getContext() ) );
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if( !isInEditMode() && SdkUtils.isSupportedSdk() )
        {
            if( DebugFlags.DEBUG )
                Log.i( TAG, "AdView was dettached from the window" );

            // Detach drops the receiver and the timer; onAttachedToWindow sets both up again.
            unregisterScreenStateBroadcastReceiver();
            cancelRefreshTimer();
        }
    }

    public final void loadAd()
    {
        // When resources are not ready a null request is passed; the posted task then reports
        // INTERNAL_ERROR at its readiness check before the request is used, unless an earlier
        // check returns first.
        if( !ResourceLoader.isReady() )
            loadAd( null );
        else
            loadAd( AdRequest.defaultRequest( getContext() ) );
    }

    public final void loadAd( final AdRequest adRequest )
    {
        // The checks run in order inside the posted task; each failing check reports through
        // onAdErrorReceived and returns.
        TaskScheduler.post( new Runnable()
        {
            @Override
            public void run()
            {
                // A destroyed view reports REQUEST_INVALID but keeps its DESTROYED state.
                if( mLoadState == LoadState.DESTROYED )
                {
                    Logger.error( "AdView.loadAd() failed. AdView already destroyed" );
                    onAdErrorReceived( AdError.REQUEST_INVALID );
                    return;
                }

                if( !SdkUtils.isSupportedSdk() )
                {
                    Logger.error( "AdView.loadAd() failed. Invalid SDK Version" );

                    mLoadState = LoadState.ON_AD_ERROR;
                    onAdErrorReceived( AdError.INVALID_SDK_VERSION );
                    return;
                }

                // A second call while a request runs is dropped with no error and no listener
                // call.
                if( mLoadState == LoadState.LOADING )
                    return; //It means that request is in progress and current loadAd has been called in invalid phase

                if( !ResourceLoader.isReady() )
                {
                    mLoadState = LoadState.ON_AD_ERROR;
                    onAdErrorReceived( AdError.INTERNAL_ERROR );
                    return;
                }

                try
                {
                    AdRequestValidator.validate( AdView.this );
                }
                catch( AdvertisementRequestException e )
                {
                    Logger.error( BaseApiException.getFormattedMessage( e ) );

                    mLoadState = LoadState.ON_AD_ERROR;
                    onAdErrorReceived( AdError.REQUEST_INVALID );
                    return;
                }

                // Any pending refresh is cancelled here so that a manual load and a timer load do
                // not both fire.
                cancelRefreshTimer();

                // Stored even when the throttle below defers the load, so the deferred refresh
                // uses this request.
                mAdRequest = adRequest;

                long ellapsed = System.currentTimeMillis() - mRequestCompletedTimestamp;

                // If the last request finished 12 s ago, elapsed is 12000 ms, not above 30000, so
                // a refresh is scheduled in 18000 ms instead. That goes through scheduleRefresh,
                // which acts only with auto refresh enabled, the screen on and the state LOADED or
                // ON_AD_ERROR.
                if( ellapsed > AUTO_REFRESH_INTERVAL_MIN_IN_MILLIS )
                {
                    Logger.debug( "AdView is loading" );
                    // Set before the request starts, so overlapping loadAd calls stop at the
                    // LOADING check.
                    mLoadState = LoadState.LOADING;
                    registerVisualization();
                    // Each request carries the view's type, the stored request and the current
                    // timeout.
                    AdRequestData targetData = new AdRequestData( getContext(), getType(), mAdRequest, mTimeout );
                    requestAd( targetData );
                }
                else
                {
                    scheduleRefresh( AUTO_REFRESH_INTERVAL_MIN_IN_MILLIS - ellapsed );
                }
            }
        } );
    }

    private void requestAd( AdRequestData target )
    {
        AdRequestExecutor.execute( new AdRequestCallback( getContext(), target )
        {
            @Override
            public void onSuccess( AdContent ad )
            {
                if( DebugFlags.DEBUG )
                    ClassTags.log( logTag, "AdRequest has finished" );

                // Success hands the content to loadFrom, which delegates to AdContentView.
                loadFrom( ad );
            }

            @Override
            public void onError( AdError error )
            {
                // A view destroyed while this request ran stays DESTROYED and tells no listener.
                if( mLoadState == LoadState.DESTROYED )
                    return;

                // The state becomes ON_AD_ERROR before scheduleRefresh, which only schedules from
                // LOADED or ON_AD_ERROR, so a failed request is retried after the full interval.
                mRequestCompletedTimestamp = System.currentTimeMillis();
                onAdErrorReceived( error );
                mLoadState = LoadState.ON_AD_ERROR;
                scheduleRefresh();
            }
        } );
    }

    @Override
    protected final void onAdReadyToBeShown( AdContent ad )
    {
        // A view destroyed while its request ran stays DESTROYED and tells no listener.
        if( mLoadState == LoadState.DESTROYED )
            return;

        // The timestamp starts the 30-second throttle, and each shown ad gets its own
        // AdVisualizationManager.
        mRequestCompletedTimestamp = System.currentTimeMillis();
        mAdVisualizationManager = new AdVisualizationManager( ad );

        // LOADED must be set before registerVisualization and scheduleRefresh below, since both
        // check it.
        mLoadState = LoadState.LOADED;

        if( mAdViewListener != null )
            mAdViewListener.onAdViewReady( this );

        registerVisualization();
        scheduleRefresh();
    }

    @Override
    protected void onAdClick( AdContent ad, AdClick adClick )
    {
        // Clicks count only once an ad has been shown and its manager exists; the app's click
        // listener runs first, then AdActivity handles the click, and then the listener hears that
        // the user left the app.
        if( mAdVisualizationManager != null )
        {
            if( mOnClickListener != null )
                mOnClickListener.onClick( this );

            AdActivity.startActivityToManageAdClick( getContext(), ad, adClick );

            if( mAdViewListener != null )
                mAdViewListener.onAdLeftApplication( this );
        }
    }

    private void registerVisualization()
    {
        // Every condition must hold; the visibility, attach, resume and load paths each call this
        // again to retry the check.
        if( mLoadState == LoadState.LOADED && mAdVisualizationManager != null
                && isAttachedToTheWindow() && isShown() && isScreenOn() )
        {
            mAdVisualizationManager.register( getContext() );
        }
    }

    private void scheduleRefresh()
    {
        scheduleRefresh( getAutoRefreshIntervalInMilis() );
    }

    private void scheduleRefresh( long delay )
    {
        // All four conditions must hold, and the compareAndSet comes last, so the flag is claimed
        // only when a task is really created. With a 60-second interval the delay is 60000 ms.
        if( isAutoRefreshEnabled() && isScreenOn()
                && ( ( mLoadState == LoadState.LOADED ) || ( mLoadState == LoadState.ON_AD_ERROR ) )
                && mRefreshIsScheduled.compareAndSet( false, true ) )
        {
            mRefreshTask = new CancelableTask()
            {
                @Override
                public void run()
                {
                    // Reference and flag are cleared before loadAd, so a later scheduleRefresh can
                    // set a new timer and loadAd's cancelRefreshTimer finds no task to cancel.
                    mRefreshTask = null;
                    mRefreshIsScheduled.set( false );

                    // After an error a refresh loads even when hidden or detached, but never with
                    // the screen off; a loaded ad refreshes only while shown and attached.
                    if( ( ( isShown() && isAttachedToTheWindow() )
                            || mLoadState == LoadState.ON_AD_ERROR ) && isScreenOn() )
                    {
                        loadAd( mAdRequest );
                    }
                    else
                        Logger.debug( "AdView refresh task was canceled. AdView is not visible." );
                }
            };

            TaskScheduler.schedule( mRefreshTask, delay, TimeUnit.MILLISECONDS );

            // The delay is in milliseconds; the log truncates it to whole seconds.
            Logger.debug(
                    "AdView refresh scheduled in " + TimeUnit.MILLISECONDS.toSeconds(
                            delay ) + " seconds." );
        }
    }

    @Override
    protected final void onAdErrorReceived( AdError adError )
    {
        // Errors go to the listener without any state change; callers set ON_AD_ERROR themselves
        // where needed.
        Logger.error( "AdView error: (" + adError + ")" );

        if( mAdViewListener != null )
            mAdViewListener.onAdError( this, adError );
    }

    private void cancelRefreshTimer()
    {
        if( mRefreshTask != null )
        {
            Logger.debug( "AdView refresh was stopped" );

            mRefreshTask.cancel();
            mRefreshTask = null;
        }
        // Reset even when there is no task, so scheduling can start again after any cancel.
        mRefreshIsScheduled.set( false );
    }

    /**
     * Call this method from onResume() of the Activity instance to resume the
     * AdView
     */
    public void onResume()
    {
        if( SdkUtils.isSupportedSdk() )
        {
            SdkUtils.logEvent( "AdView onResume method" );

            // scheduleRefresh does nothing if a refresh is already pending, so repeated resumes
            // keep a single timer.
            registerVisualization();
            scheduleRefresh();
        }
    }

    /**
     * Call this method from onPause() of the Activity instance to pause the
     * AdView
     */
    public void onPause()
    {
        if( SdkUtils.isSupportedSdk() )
        {
            SdkUtils.logEvent( "AdView onPause method" );
            // Pause only cancels the timer; the screen receiver stays registered until detach.
            cancelRefreshTimer();
        }
    }

    /**
     * Call this method from onDestroy() to destroy the AdView
     */
    public void onDestroy()
    {
        if( SdkUtils.isSupportedSdk() )
        {
            SdkUtils.logEvent( "AdView onDestroy method" );

            if( DebugFlags.DEBUG )
                Log.i( TAG, "AdView onDestroy called" );

            // DESTROYED comes first so that a request still running is ignored when it returns;
            // auto refresh is then switched off and the view set to GONE.
            mLoadState = LoadState.DESTROYED;
            cancelRefreshTimer();
            setAutoRefreshDisabled();
            unregisterScreenStateBroadcastReceiver();
            setVisibility( View.GONE );
        }
    }

    /*
     * OnClickListener
     */

    /**
     * Sets OnClickListener.
     * onClick() will be called after OnClick event so you can perform your actions
     */
    @Override
    public void setOnClickListener( View.OnClickListener l )
    {
        // The listener is only stored, not passed to View, and onAdClick calls it when an ad is
        // clicked.
        mOnClickListener = l;
    }

    /*
     * AdListener
     */

    /**
     * Sets an ad listener for this AdView.
     */
    public final void setAdListener( AdViewListener adListener )
    {
        mAdViewListener = adListener;
    }

    /*
     * Getters / setters
     */

    public final boolean isLoaded()
    {
        return mLoadState == LoadState.LOADED;
    }

    public final boolean isLoading()
    {
        return mLoadState == LoadState.LOADING;
    }

    public void setLoadOnAttach( boolean loadOnAttach )
    {
        mLoadOnAttach = loadOnAttach;
    }

    public int getAutoRefreshInterval()
    {
        return mAutoRefreshInterval;
    }

    public boolean isAutoRefreshEnabled()
    {
        return mAutoRefreshInterval != AUTO_REFRESH_DISABLED;
    }

    public void setAutoRefreshDisabled()
    {
        setAutoRefreshInterval( AUTO_REFRESH_DISABLED );
    }

    public void setAutoRefreshInterval( int autoRefreshIntervalInSeconds )
    {
        // 0 cancels any pending refresh and stores 0; 10 becomes 30 and 500 becomes 120. A new
        // interval applies to the next scheduled refresh, not to one already pending.
        if( autoRefreshIntervalInSeconds == AUTO_REFRESH_DISABLED )
            cancelRefreshTimer();
        else if( autoRefreshIntervalInSeconds < AUTO_REFRESH_INTERVAL_MIN )
            autoRefreshIntervalInSeconds = AUTO_REFRESH_INTERVAL_MIN;
        else if( autoRefreshIntervalInSeconds > AUTO_REFRESH_INTERVAL_MAX )
            autoRefreshIntervalInSeconds = AUTO_REFRESH_INTERVAL_MAX;

        mAutoRefreshInterval = autoRefreshIntervalInSeconds;
    }

    public int getTimeout()
    {
        return mTimeout;
    }

    public void setTimeout( int timeout )
    {
        // A timeout below 5 becomes 5; there is no upper limit.
        mTimeout = timeout < TIMEOUT_MIN ? TIMEOUT_MIN : timeout;
    }

    private long getAutoRefreshIntervalInMilis()
    {
        return TimeUnit.SECONDS.toMillis( getAutoRefreshInterval() );
    }

    // NewApi needed to suppress Android lint checks (for method PowerManager.isInteractive())
    @SuppressLint( "NewApi" )
    private boolean isScreenOn()
    {
        // Uses isInteractive from API level KITKAT_WATCH and the older isScreenOn before it; a
        // null PowerManager counts as on.
        return mPowerManager == null ? true : Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? mPowerManager.isInteractive() : mPowerManager.isScreenOn();
    }

    @Override
    public void loadFrom( Ad ad )
    {
        // Public entry point that delegates to AdContentView; requestAd's success path calls it
        // with the loaded content.
        super.loadFrom( ad );
    }
}
