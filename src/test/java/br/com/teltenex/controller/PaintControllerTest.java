/*
 * Records two strokes on a PaintController, a red pencil line and then an eraser line, parcels the
 * controller, and reads it back through CREATOR, checking each stroke's path bounds and paint.
 */
package br.com.teltenex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A PaintController parcelled, as the editor keeps it across a configuration change, gives its
 * strokes back: the same lines with the same paints.
 */
@RunWith(RobolectricTestRunner.class)
public class PaintControllerTest {

	@Test
	public void parcelledControllerGivesItsStrokesBack() {
		PaintController c = new PaintController();
		c.setCurrentColor(Color.RED);
		c.setStrokeWidth(7f);
		c.touchStart(10, 10);
		c.touchMove(40, 30);
		c.touchUp(40, 30);
		// Eraser mode is set after the first stroke, so it applies only to the second.
		c.setEraserMode();
		// The width set here is 5, yet the eraser's restored paint reports 15 below.
		c.setStrokeWidth(5f);
		c.touchStart(50, 60);
		c.touchMove(50, 90);
		c.touchUp(50, 90);

		Parcel parcel = Parcel.obtain();
		c.writeToParcel(parcel, 0);
		// The parcel must be rewound to position 0 before CREATOR reads it back in the order
		// writeToParcel wrote.
		parcel.setDataPosition(0);
		PaintController back = PaintController.CREATOR.createFromParcel(parcel);
		parcel.recycle();

		assertEquals(2, back.getSavedPaths().size());
		RectF bounds = new RectF();
		back.getSavedPaths().get(0).computeBounds(bounds, true);
		// computeBounds with exact set to true gives the line's endpoints, (10,10) to (40,30).
		assertEquals(new RectF(10, 10, 40, 30), bounds);
		back.getSavedPaths().get(1).computeBounds(bounds, true);
		assertEquals(new RectF(50, 60, 50, 90), bounds);

		Paint pencil = back.getSavedPaint(0);
		assertEquals(Color.RED, pencil.getColor());
		assertEquals(7f, pencil.getStrokeWidth(), 0f);
		assertEquals(Paint.Style.STROKE, pencil.getStyle());
		assertEquals(Paint.Join.BEVEL, pencil.getStrokeJoin());
		assertEquals(Paint.Cap.ROUND, pencil.getStrokeCap());
		// The pencil's paint has no Xfermode, while the eraser's below has one.
		assertNull(pencil.getXfermode());

		Paint eraser = back.getSavedPaint(1);
		assertEquals(15f, eraser.getStrokeWidth(), 0f);
		assertNotNull(eraser.getXfermode());
		// Erasing leaves the current colour red.
		assertEquals(Color.RED, back.getCurrentColor());
	}
}
