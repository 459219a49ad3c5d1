/*
 * Robolectric tests of SplashActivity's timed hand-off to MainMenuActivity, run against the main
 * looper's fake clock. The first test moves the clock forward 1900 ms, then 200 ms more, which
 * puts the start of the menu after 1.9 s and no later than 2.1 s. Robolectric records a started
 * activity but does not launch it, so the menu is built from the recorded intent. The second test
 * presses back and destroys the splash before the delay runs out.
 */
package br.quarinex.modf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import br.com.teltenex.activities.MainMenuActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its launcher would: the splash screen, then the main menu after two seconds.
 * Each screen that comes up is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMainMenuAfterItsDelay() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		System.out.println("screen: " + splash.get().getClass().getName());

		// peekNextStartedActivity leaves the recorded intent in place, so nothing is consumed
		// while checking that nothing has started yet.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());

		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// getNextStartedActivity takes the recorded intent off the queue.
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
		System.out.println("screen: " + menu.getClass().getName());
		assertTrue(menu.findViewById(R.id.loadButton).isShown());
	}

	@Test
	public void backOnTheSplashOpensNoMenu() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.get().onBackPressed();
		// The splash goes through pause, stop and destroy before the clock passes 2 s, so the
		// delayed start must find the activity already gone.
		splash.pause().stop().destroy();

		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());
	}
}
