/*
 * Robolectric tests that send LocationService start commands carrying the register extra and then
 * read private fields of its manager by reflection. The service handles each command on its own
 * HandlerThread, so the helper idles that thread's looper before it reads anything. The second
 * test keeps the manager object it read and checks that same object after the service is
 * destroyed.
 */
package in.ubee.api.location;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.HandlerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** LocationService unregisters a listener when asked to, and stops its manager when destroyed. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

	/**
	 * Starts the service with flags 0 and start id 1, then returns the named boolean field of
	 * mServiceManager once the worker has handled the command.
	 */
	private static boolean send(ServiceController<LocationService> service, boolean register, String field) {
		service.withIntent(new Intent().putExtra("service.location.register", register)).startCommand(0, 1);
		HandlerThread worker = ReflectionHelpers.getField(service.get(), "mMessageHandler");
		// The command is handled on the HandlerThread mMessageHandler, not on the main looper, so
		// that thread's looper must be idled or the field would still hold its old value.
		shadowOf(worker.getLooper()).idle();
		return ReflectionHelpers.getField(ReflectionHelpers.getField(service.get(), "mServiceManager"), field);
	}

	@Test
	public void registerExtraFalseRemovesTheListener() {
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
		assertTrue(send(service, true, "mListenerRegistered"));
		assertFalse(send(service, false, "mListenerRegistered"));
	}

	@Test
	public void destroyStopsTheManager() {
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
		assertTrue(send(service, true, "mStarted"));
		// The manager is read before destroy so that the check afterwards looks at the same object
		// that was started.
		Object manager = ReflectionHelpers.getField(service.get(), "mServiceManager");
		service.destroy();
		assertFalse((Boolean) ReflectionHelpers.getField(manager, "mStarted"));
	}
}
