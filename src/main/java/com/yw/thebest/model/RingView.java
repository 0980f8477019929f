/*
 * Custom view that draws one filled, outlined circle centred in itself, sized from the public
 * radius field.
 */
package com.yw.thebest.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the geofence circle of radius pixels in the middle of the view.
 */
public class RingView extends View {
	/** Radius in pixels; read on every draw. */
	public double radius;

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RingView(Context context) {
		super(context);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0x402196f3);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3);
		strokePaint.setColor(0xff1565c0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted size is the diameter, which resolveSize caps by the parent's spec; a radius
		// of 40.5 asks for 81 pixels.
		int size = (int) (radius * 2);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec),
				resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The circle shrinks to fit the smaller half side, less half the stroke, so the outline is
		// not clipped: radius 100 in a 150 by 300 view gives min(100, 75) - 1.5 = 73.5.
		float r = (float) Math.min(radius, Math.min(cx, cy)) - strokePaint.getStrokeWidth() / 2;
		// A zero or tiny radius gives r of 0 or less, and then nothing is drawn.
		if (r > 0) {
			canvas.drawCircle(cx, cy, r, fillPaint);
			canvas.drawCircle(cx, cy, r, strokePaint);
		}
	}
}
