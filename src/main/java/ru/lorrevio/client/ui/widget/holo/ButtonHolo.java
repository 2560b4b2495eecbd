/*
 * Button whose typeface is replaced by a font that the app's typeface keeper picks by index, taken
 * from the TextViewHolo styleable attributes.
 */
package ru.lorrevio.client.ui.widget.holo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;

public class ButtonHolo extends Button{

	public ButtonHolo(Context context) {
		this(context, null);
	}

	public ButtonHolo(Context context, AttributeSet attrs) {
		// Here -1 becomes the default style and later the defStyleAttr passed to
		// obtainStyledAttributes; the text widgets pass 0 instead.
		this(context, attrs, -1);
	}

	public ButtonHolo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		
		// Skipped in a layout editor preview, which then shows the default typeface.
		if(!isInEditMode()){
			applyTypeface(attrs, defStyle);
		}
	}

	public final void applyTypeface(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewHolo, defStyle, 0);
        
    	// When the attribute is absent, buttons fall back to typeface index 3 rather than the 2
    	// used by the text widgets.
    	int typefaceIndex = a.getInt(0, 3);
    	
    	setTypeface(MambaApplication.getTypefaceKeeper().getFont(typefaceIndex));
    	
        a.recycle();
	}

}
