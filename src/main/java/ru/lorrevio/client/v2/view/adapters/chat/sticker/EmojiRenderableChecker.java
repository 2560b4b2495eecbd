/*
 * Decides whether the current fonts can draw a given emoji string, using text width first and a
 * pixel comparison as a last resort. The constructor measures the width of an "m" and of a
 * reference string, and draws that reference into a 10 by 10 bitmap. isRenderable then compares
 * the candidate against those values. One bitmap, canvas and pixel buffer are reused by every
 * check.
 */
package ru.lorrevio.client.v2.view.adapters.chat.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Arrays;

import ru.lorrevio.client.util.LogHelper;

/**
 * Вспомогательный класс для определения возможности рендеринга emoji
 */
public class EmojiRenderableChecker {
	
	private static final String LOG_TAG = EmojiRenderableChecker.class.getSimpleName();

	private final TextPaint textPaint = new TextPaint();
	private final Bitmap bitmap;
	private final Canvas canvas;
	private final int[] renderedPixels;

	private final float mWidth;
	private final float unknownCharWidth;
	private final int[] referencePixels;

	public EmojiRenderableChecker() {
		textPaint.setTextSize(10);
		textPaint.setColor(Color.WHITE);

		// 10 by 10 ARGB pixels match the 100-element arrays and the width-10 layout in
		// renderTextToPixels.
		bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		renderedPixels = new int[100];

		mWidth = this.textPaint.measureText("m");
		unknownCharWidth = this.textPaint.measureText("\ufffe");

		referencePixels = new int[100];
		renderTextToPixels("\ufffe", referencePixels);
	}

	private void renderTextToPixels(String str, int[] pixels) {
		// An opaque black background with white text means only drawn glyph pixels differ between
		// renders.
		canvas.drawColor(0xff000000);

		StaticLayout layout = new StaticLayout(
				str,
				new TextPaint(textPaint),
				10,
				Layout.Alignment.ALIGN_NORMAL,
				1.f,
				0.f,
				false
		);
		layout.draw(canvas);
		bitmap.getPixels(pixels, 0, 10, 0, 0, 10, 10);
	}

	public boolean isRenderable(String str) {
		final float width = textPaint.measureText(str);
		if (width == 0) {
			return false;
		}

		if (str.codePointCount(0, str.length()) > 1) {
			// A sequence wider than two "m"s is taken as drawn piece by piece rather than as one
			// emoji.
			if (width > 2 * mWidth) {
				return false;
			}
			// a sequence drawn as one glyph is narrower than its parts drawn separately
			float sumInnerCharWidth = 0;
			int i = 0;
			while (i < str.length()) {
				int codePoint = Character.codePointAt(str, i);
				int charCount = Character.charCount(codePoint);
				sumInnerCharWidth += textPaint.measureText(str, i, i + charCount);
				i += charCount;
			}
			if (width >= sumInnerCharWidth) {
				return false;
			}
		}

		// A width different from the reference string is enough to accept; only an exact tie goes
		// on to the pixel check.
		if (width != unknownCharWidth) {
			return true;
		}

		try {
			renderTextToPixels(str, renderedPixels);
			// Pixels identical to the reference mean the string drew the same as the reference, so
			// it is rejected.
			return !Arrays.equals(renderedPixels, referencePixels);
		} catch (NullPointerException e) {
            LogHelper.e(LOG_TAG, "Unknown exception happens: " + e);
            return true;
		}
	}
}
