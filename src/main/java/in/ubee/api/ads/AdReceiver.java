/*
 * Receives broadcasts for boot completion, a fired alarm and a notification click, and forwards
 * each to the NotificationAdManager singleton. The SDK is initialized on every broadcast and
 * nothing is forwarded unless its resources loaded; any Throwable is reported to CrashReporter and
 * not rethrown.
 */
package in.ubee.api.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import in.ubee.api.ResourceLoader;
import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.ads.notification.NotificationAdManager;
import in.ubee.private_.ClassTags;
import in.ubee.private_.CrashReporter;
import in.ubee.private_.DebugFlags;

public class AdReceiver extends BroadcastReceiver
{
	private static final String TAG = ClassTags.getTag(AdReceiver.class);

	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
		try
		{
			Ubee.init(context, UbeeOptions.getInstance(context));
			if (!ResourceLoader.isLoaded())
			{
				return;
			}

			final String action = intent.getAction();
			// Null or unknown actions are ignored; the two custom actions are matched by exact
			// string, so whoever sends them must use the same text.
			if (action != null)
			{
				if (action.equals(Intent.ACTION_BOOT_COMPLETED))
				{
					onBootCompleted(context);
				}
				else if (action.equals("in.ubee.api.ALARM_FIRED"))
				{
					onAlarmFired(context, intent);
				}
				else if (action.equals("in.ubee.api.NOTIFICATION_CLICKED"))
				{
					onNotificationClicked(context, intent);
				}
			}
		}
		catch (final Throwable ex)
		{
			CrashReporter.report(context, TAG, ex);
		}
	}

	private void onBootCompleted(final Context context)
	{
		if (DebugFlags.enabled) Log.d(TAG, "Boot was completed");

		NotificationAdManager.getInstance(context).onBootCompleted(context);
	}

	private void onAlarmFired(final Context context, final Intent intent)
	{
		if (DebugFlags.enabled) Log.d(TAG, "Notification alarm was fired");

		// Only the context is forwarded; the alarm intent itself is not read.
		NotificationAdManager.getInstance(context).onAlarmFired(context);
	}

	private void onNotificationClicked(final Context context, final Intent intent)
	{
		if (DebugFlags.enabled) Log.d(TAG, "Notification ad was clicked");

		NotificationAdManager.getInstance(context).onNotificationClicked(context, intent);
	}

}
