/*
 * Styles text views by a named text type, where each type maps to a default regular or bold
 * typeface and one of four pixel sizes. The sizes are read once from application resources when
 * getInstance first builds the shared instance, so ZentaliaApplication.appResources must be ready
 * by then. applyTextType is the entry point: it picks the style and size, and the private helpers
 * apply them to whichever supported view class matches.
 */
package com.zalsabex.font;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;

import app.res.LayoutIds;

public class LPFontUtils {
	private static LPFontUtils instance;

	private LPFontUtils() {
		sizeXL = ZentaliaApplication.appResources.getDimensionPixelSize(LayoutIds.textSizeXL);
		sizeL = ZentaliaApplication.appResources.getDimensionPixelSize(LayoutIds.textSizeL);
		sizeM = ZentaliaApplication.appResources.getDimensionPixelSize(LayoutIds.textSizeM);
		sizeS = ZentaliaApplication.appResources.getDimensionPixelSize(LayoutIds.textSizeS);

	}

	public static LPFontUtils getInstance() {
		// Lazy creation under the class lock; the sizes read on the first call are kept for every
		// later call.
		if (instance == null) {
			synchronized (LPFontUtils.class) {
				if (instance == null) {
					instance = new LPFontUtils();
				}
			}
		}
		return instance;
	}

	// sizes
	enum LP_Enum_Text_Size {
		Text_Size_XL, Text_Size_L, Text_Size_M, Text_Size_S
	}

	public enum LP_Enum_Text_Type {
		Text_Special_Regular, Text_Special_Bold,
		Text_Title,
		Text_Body_Title,
		Text_Tab,
		Text_Button,
		Text_Body_Normal,
		Text_Caption,
		Text_Song_Note
	}

	private int sizeXL;
	private int sizeL;
	private int sizeM;
	private int sizeS;

	private int getTextSizePixels(LP_Enum_Text_Size size) {
		// sizeL is the fallback, reached only for a null size since every constant has its own
		// branch.
		int ret = sizeL;
		if (size == LP_Enum_Text_Size.Text_Size_XL) {
			ret = sizeXL;
		} else if (size == LP_Enum_Text_Size.Text_Size_L) {
			ret = sizeL;
		} else if (size == LP_Enum_Text_Size.Text_Size_M) {
			ret = sizeM;
		} else if (size == LP_Enum_Text_Size.Text_Size_S) {
			ret = sizeS;
		}

		return ret;
	}

	private void applyBoldTypeface(View view) {
		Typeface typeface = android.graphics.Typeface.defaultFromStyle(Typeface.BOLD);

		// A null view matches no instanceof branch, so nothing is set; views of other classes are
		// also left unchanged.
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		} else if (view instanceof Button) {
			((Button) view).setTypeface(typeface);
		} else if (view instanceof EditText) {
			((EditText) view).setTypeface(typeface);
		} else if (view instanceof RadioButton) {
			((RadioButton) view).setTypeface(typeface);
		}
	}

	private void applyRegularTypeface(View view) {
		// Null views are skipped before the typeface is built.
		if (view != null) {
			Typeface typeface = android.graphics.Typeface.defaultFromStyle(Typeface.NORMAL);

			if (view instanceof TextView) {
				((TextView) view).setTypeface(typeface);
			} else if (view instanceof Button) {
				((Button) view).setTypeface(typeface);
			} else if (view instanceof EditText) {
				((EditText) view).setTypeface(typeface);
			} else if (view instanceof RadioButton) {
				((RadioButton) view).setTypeface(typeface);
			}
		}
	}

	private void applyTextSize(View view, LP_Enum_Text_Size size) {
		if (view != null) {
			int fsize = getTextSizePixels(size);
			// COMPLEX_UNIT_PX because the stored sizes already came from getDimensionPixelSize;
			// the default unit would scale them again.
			if (view instanceof TextView) {
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize);
			} else if (view instanceof Button) {
				((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize);
			} else if (view instanceof EditText) {
				((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize);
			} else if (view instanceof RadioButton) {
				((RadioButton) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, fsize);
			}
		}
	}

	public void applyTextType(View view, LP_Enum_Text_Type type) {

		// Special types use XL; title, body title, tab and button use L; body normal uses M;
		// caption and song note use S. Only special bold and body title are bold, and a null type
		// changes nothing.
		if (type == LP_Enum_Text_Type.Text_Special_Regular) {
			applyRegularTypeface(view);
			applyTextSize(view, LP_Enum_Text_Size.Text_Size_XL);
		} else if (type == LP_Enum_Text_Type.Text_Special_Bold) {
			applyBoldTypeface(view);
			applyTextSize(view, LP_Enum_Text_Size.Text_Size_XL);
		} else if (type == LP_Enum_Text_Type.Text_Title) {
			applyRegularTypeface(view);
			applyTextSize(view, LP_Enum_Text_Size.Text_Size_L);
		} else if (type == LP_Enum_Text_Type.Text_Body_Title) {
			applyBoldTypeface(view);
			applyTextSize(view, LP_Enum_Text_Size.Text_Size_L);
		} else if (type == LP_Enum_Text_Type.Text_Tab) {
			applyRegularTypeface(view);
			applyTextSize(view, LP_Enum_Text_Size.Text_Size_L);

		} else if (type == LP_Enum_Text_Type.Text_Button) {
			applyRegularTypeface(view);
			applyTextSize(view, LP_Enum_Text_Size.Text_Size_L);

		} else if (type == LP_Enum_Text_Type.Text_Body_Normal) {
			applyRegularTypeface(view);
			applyTextSize(view, LP_Enum_Text_Size.Text_Size_M);

		} else if (type == LP_Enum_Text_Type.Text_Caption) {
			applyRegularTypeface(view);
			applyTextSize(view, LP_Enum_Text_Size.Text_Size_S);

		} else if (type == LP_Enum_Text_Type.Text_Song_Note) {
			// Same style as Text_Caption: regular at the S size.
			applyRegularTypeface(view);
			applyTextSize(view, LP_Enum_Text_Size.Text_Size_S);
		}
	}

}
