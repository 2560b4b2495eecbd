/*
 * Text view whose typeface is replaced by a font that the app's typeface keeper picks by index,
 * read from the TextViewHolo styleable attributes. The other holo widgets subclass or mirror it.
 */
package ru.lorrevio.client.ui.widget.holo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;

public class TextViewHolo extends TextView {

	public TextViewHolo(Context context) {
		this(context, null);
	}

	public TextViewHolo(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}

	public TextViewHolo(Context context, AttributeSet attrs, int defStyle) {
		// Unlike the sibling holo widgets, this passes defStyle on to the platform constructor.
		super(context, attrs, defStyle);
		// In a layout editor preview the typeface step is skipped.
		if(!isInEditMode()){
			applyTypeface(attrs, defStyle);
		}
	}

	public final void applyTypeface(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewHolo, defStyle, 0);
        
    	// The first styleable attribute picks the font; index 2 applies when it is missing.
    	int typefaceIndex = a.getInt(0, 2);
    	
    	setTypeface(MambaApplication.getTypefaceKeeper().getFont(typefaceIndex));
    	
        a.recycle();
	}

}
