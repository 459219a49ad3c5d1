package in.ubee.api.location;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import in.ubee.api.models.ClientInfo;
import in.ubee.api.models.Location;
import in.ubee.api.models.ServiceRequestParams;
import in.ubee.models.ServiceCallback;
import in.ubee.private_.AuthToken;
import in.ubee.private_.ClassTags;
import in.ubee.private_.CrashReporter;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.LocationAccuracy;
import in.ubee.private_.MessageHandlerThread;
import in.ubee.private_.SdkUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Service that provides location and advertisement updates to registered listeners.
 * <p>
 * Commands are passed as intent extras and processed on a worker thread.
 */
@SuppressLint("Registered")
public final class LocationService extends Service implements Thread.UncaughtExceptionHandler {

	/**
	 * Log tag shared by all messages from this service.
	 */
	private static final String TAG = ClassTags.tagOf(LocationService.class);

	private MessageHandlerThread mMessageHandler;
	private ServiceMessenger mServiceMessenger;
	private LocationServiceManager mServiceManager;

	@Override
	public void onCreate() {

		// initialize a message handler and let it running.
		super.onCreate();
		if (DebugFlags.INFO_ENABLED)
			Log.i(TAG, "Initializating Location Service");

		// Passing this makes the service the uncaught-exception handler for the worker thread. See
		// uncaughtException().
		mMessageHandler = new MessageHandlerThread("LocationService", this);
		// The handler thread must be started before the manager below, which is given it, can post
		// work.
		mMessageHandler.start();

		// Setup a new service requests gateway
		mServiceMessenger = new ServiceMessenger();

		// Setup a new service in a non-initialized state
		mServiceManager = new LocationServiceManager(this, mMessageHandler);
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// All intent processing runs on the worker thread, never on the main thread.
		mMessageHandler.post(new Runnable() {
			public void run() {
				// A null intent is ignored and no command is processed.
				if (intent != null)
					onHandleIntent(intent);
			}
		});
		// The system will not restart the service by itself after killing it. Clients must send a
		// new intent.
		return START_NOT_STICKY;
	}

	/**
	 * Processes messages for the LocationService. This method is called from the worker thread created on the {@link #onCreate()} method.
	 */
	private void onHandleIntent(final Intent intent) {

		// When an SDK problem is detected, listeners are told the client is inactive, the manager
		// is stopped, and no other extras in the intent are processed.
		if (SdkUtils.hasSdkProblem(TAG)) {
			// a SDK problem was detected!

			ServiceRequestParams locationRequest = new ServiceRequestParams();
			ClientInfo clientInfo = new ClientInfo(ClientInfo.ClientSourceType.UBEE_SERVICE);
			clientInfo.setActive(false);
			locationRequest.setClientInfo(clientInfo);

			// notify the messenger with an inactive client
			mServiceMessenger.send(LocationService.this, new ServiceCallback(), locationRequest);
			
			// stop the service manager
			mServiceManager.stop();
			return;
		}

		// start/stop service on the look for location
		if (DebugFlags.INFO_ENABLED) 
			Log.i(TAG, intentToString(intent));
		
		// check if a user state needs to be refreshed.
		if (intent.hasExtra("message.wifi_unavailable")) {
			// user authentication state needs to be updated
			AuthToken authToken = (AuthToken) intent.getSerializableExtra("service.authentication_token");
			// The new token is stored before any listener registration below uses it.
			AuthTokenManager.getInstance(this).setToken(authToken);
			
			// WiFi was not available. We'll rely on the low accurate to
			// perform our location requests
			mServiceManager.setAccuracy(LocationAccuracy.COARSE);
			// With no WiFi, coarse accuracy is forced before registering for advertisements.
			mServiceManager.registerAdvertisementListener();
		}

		// stop service request
		if (intent.hasExtra("service.stop"))
			mServiceManager.stop();
		else
			// start the service manager with the messenger
			mServiceManager.start(this, mServiceMessenger);

		// A false value asks to unregister the listener, as intentToString describes it.
		if (intent.hasExtra("service.location.register")) {
			// register service to a listener service!

			// is it a location or advertisement?
			if (!intent.getBooleanExtra("service.location.register", false)) {
				mServiceManager.unregisterListener();
			} else if (intent.hasExtra("service.location.register_type")) {
				// location
				LocationAccuracy locationAccuracy = (LocationAccuracy) intent.getSerializableExtra("service.location.register_type");
				mServiceManager.setAccuracy(locationAccuracy);
				mServiceManager.registerLocationListener();
			} else {
				// advertisement
				mServiceManager.setAccuracy(LocationAccuracy.COARSE);
				mServiceManager.registerAdvertisementListener();
			}
		}

		// Location request
		if (intent.hasExtra("service.advertisement.request_message_tag")) {
			// This extra is checked only for presence. Its value is not read.
			mServiceManager.requestLocation();
		}
		
		if (intent.hasExtra("service.location.extras_location_goals")) {
			// the client intent holds location goals
			String jsonLocationGoals = intent.getStringExtra("service.location.extras_location_goals");

			// try to parse the jsonLocationGoals and register the listener
			// to them
			try {
				// If the goals JSON fails to parse, the failure is only logged and the current
				// goals are left unchanged.
				JSONObject locationGoalsJSON = new JSONObject(jsonLocationGoals); 
				List<Location> locationGoals = Location.parseListFromJSON(locationGoalsJSON );
				mServiceManager.setLocationGoals(locationGoals);
			} catch (Exception ex) {
				if (DebugFlags.INFO_ENABLED)
					Log.w(TAG,ex);
			}
		}
	}

	@Override
	public void onDestroy() {
		// quit the message handler
		if(mMessageHandler != null)
			mMessageHandler.quit();

		// stop the service manager, so its listeners do not outlive the service
		mServiceManager.stop();

		if (DebugFlags.INFO_ENABLED)
			Log.i(TAG, "Service onDestroy method called");

		super.onDestroy();

	}

	@Override
	public IBinder onBind(final Intent intent) {
		// The service cannot be bound. Clients communicate only through start intents.
		return null;
	}

	/* DEBUG functions */

	private String intentToString(final Intent intent) {
		// The description is built only for logging. It does not affect command handling.
		String intentString = "New Intent Received. Description: ";

		if (intent != null) {

			if (intent.hasExtra("message.wifi_unavailable")) {
				intentString += "[Start Service] ";
			}

			if (intent.hasExtra("service.stop")) {
				intentString += "[Stop Service] ";
			}

			if (intent.hasExtra("service.location.register_type")) {
				LocationAccuracy locationAccuracy = (LocationAccuracy) intent.getSerializableExtra("service.location.register_type");
				intentString += "[Register Listener " + locationAccuracy + "] ";
			}

			if (intent.hasExtra("service.location.register")) {
				// Only an explicit false value is described as an unregister.
				if (!intent.getBooleanExtra("service.location.register", false))
					intentString += "[Unregister Listener] ";
			}

			if (intent.hasExtra("service.advertisement.request_message_tag")) {
				intentString += "[Location Request] ";
			}
		} else {
			intentString += ": null";
		}

		return intentString;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Report the exception and stop the service manager
		CrashReporter.report(this, TAG, ex);
		// After any uncaught exception on the worker thread, the crash is reported and the manager
		// is stopped.
		mServiceManager.stop();
	}
}
