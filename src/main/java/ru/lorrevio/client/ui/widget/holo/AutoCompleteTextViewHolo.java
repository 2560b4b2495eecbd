/*
 * Autocomplete text field whose typeface is replaced by a font that the app's typeface keeper
 * picks by index. The index is read from the TextViewHolo styleable attributes.
 */
package ru.lorrevio.client.ui.widget.holo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;

public class AutoCompleteTextViewHolo extends AutoCompleteTextView{

	public AutoCompleteTextViewHolo(Context context) {
		this(context, null);
	}

	public AutoCompleteTextViewHolo(Context context, AttributeSet attrs) {
		this(context, attrs, 0);		
	}

	public AutoCompleteTextViewHolo(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is not forwarded to the platform constructor; it is used only below, when
		// reading the typeface attribute.
		super(context, attrs);
		
		// Skipped when rendered in a layout editor, so the preview keeps the default typeface.
		if(!isInEditMode()){
			applyTypeface(attrs, defStyle);
		}
	}

	public final void applyTypeface(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewHolo, defStyle, 0);
        
    	// Reads the first attribute of the styleable; when it is absent the index is 2.
    	int typefaceIndex = a.getInt(0, 2);
    	
    	setTypeface(MambaApplication.getTypefaceKeeper().getFont(typefaceIndex));
    	
        a.recycle();
	}

}
