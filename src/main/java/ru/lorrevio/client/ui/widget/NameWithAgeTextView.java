/*
 * Single-line text view that shows a name and an age as "name, age". When the text is ellipsized
 * during layout, it shortens only the name, so the age suffix stays visible. The name and age are
 * cached in fields, and the setters rebuild the text only when a value changes; setNameAndAge
 * always rebuilds it.
 */
package ru.lorrevio.client.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;

import ru.lorrevio.client.ui.widget.holo.TextViewHolo;

public class NameWithAgeTextView extends TextViewHolo {

	public String name = "";
	public int age = 0;

	public NameWithAgeTextView(Context context) {
		super(context);
		configureSingleLine();
	}

	public NameWithAgeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureSingleLine();
	}

	public NameWithAgeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		configureSingleLine();
	}

	public final void configureSingleLine() {
		setEllipsize(TextUtils.TruncateAt.END);
		setSingleLine(true);
		setHorizontallyScrolling(true);
		setLines(1);
		setMaxLines(1);
	}

	/**
	 * Логика многоточия и "обрезки" последней строки
	 * в случае если не помещается имя и возраст
	 */
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		final Layout layout = getLayout();
		if (layout != null) {
			// With a single line, lastLineNum is 0.
			final int lastLineNum = layout.getLineCount() - 1;
			final int ellipsisCount = layout.getEllipsisCount(lastLineNum);
			int availableWidth = right - left;
			availableWidth  -= getCompoundPaddingLeft() + getCompoundPaddingRight();
			// Integer.toString never returns an empty string, so the age emptiness checks here and
			// below always pass.
			final String ageString = Integer.toString(age);
			if (availableWidth != 0 && ellipsisCount > 0 && !TextUtils.isEmpty(ageString)) {
				final Paint paint = getPaint();

				float usedWidth = 0;
				boolean showComma = age > 0;
				if (showComma) {
					usedWidth += paint.measureText(", ");
				}
				if (showComma) {
					usedWidth += paint.measureText(ageString);
				}

				// Width left for the name after the age suffix: 200 px available, with ", " at 10
				// px and "25" at 20 px, leaves 170 px. When the age is 0 or less, no suffix is
				// reserved and the name gets all the width.
				final int nameAllocatedWidth = (int)(availableWidth - usedWidth);
				if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(ageString)) {
					final CharSequence ellipsizedName = TextUtils.ellipsize(name,
							layout.getPaint(), nameAllocatedWidth, TextUtils.TruncateAt.END);
					if (showComma) {
						setText(ellipsizedName + ", " + age);
					} else {
						setText(ellipsizedName);
					}
				}
			}
		}
	}

	/**
	 * "Anna", 25 gives "Anna, 25"; "Anna", 0 gives "Anna"; an empty name with 25 gives ", 25".
	 */
	public static String generateNameAndAgeString(String name, int age) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(name)) {
			sb.append(name);
		}
		if (age > 0) {
			sb.append(", ").append(age);
		}
		return sb.toString();
	}

	/**
	 * Sets the text to the name alone with no age suffix, unlike setName(String).
	 */
	public void setName(int resId) {
		final String name = getContext().getString(resId);
		if (!TextUtils.equals(this.name, name)) {
			this.name = name;
			setText(name);
		}
	}

	public final void updateText(String name, int age) {
		setText(generateNameAndAgeString(name, age));
	}

	public void setAge(int age) {
		if (this.age != age) {
			this.age = age;
			updateText(name, this.age);
		}
	}

	public int getAge() {
		return age;
	}

	/**
	 * Keeps the current age, so the text becomes the new name plus ", age" when the age is above
	 * 0.
	 */
	public void setName(String name) {
		if (!TextUtils.equals(this.name, name)) {
			this.name = name;
			updateText(this.name, age);
		}
	}

	public String getName() {
		return name;
	}

	public void setNameAndAge(String name, int age) {
		this.name = name;
		this.age = age;
		updateText(this.name, this.age);
	}
}
