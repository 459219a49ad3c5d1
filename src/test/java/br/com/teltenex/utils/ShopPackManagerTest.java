/*
 * Checks ShopPackManager's title lookup and the pairing of its meme and icon arrays against the
 * app's resource names.
 */
package br.com.teltenex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopPackManagerTest {

	@Test
	public void anUnknownTitleFindsNoPack() {
		// A title that matches no pack gives position -1, a null title and an empty image array.
		ShopPackManager pack = new ShopPackManager("Unknown Pack");
		assertEquals(-1, pack.getPosition());
		assertNull(pack.getTitle());
		assertEquals(0, pack.getImages().length);
		// The lookup ignores case and returns the pack's stored title.
		assertEquals("Troll Pack", new ShopPackManager("troll pack").getTitle());
	}

	/** The picker shows icon i for meme i: each icon is named as its meme with an "a" after. */
	@Test
	public void eachMemeHasItsIconAtTheSamePlace() {
		Integer[] memes = ShopPackManager.getAllMemes();
		Integer[] icons = ShopPackManager.getAllMemesIcons();
		// The lengths are checked first, so the index loop stays in bounds for both arrays.
		assertEquals(memes.length, icons.length);
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (int i = 0; i < memes.length; i++) {
			assertEquals(res.getResourceEntryName(memes[i]) + "a", res.getResourceEntryName(icons[i]));
		}
	}
}
