package app.ids;

/**
 * Public static non-final fields: a reassignment anywhere is visible to every reader, and none of
 * them can serve as a switch case label.
 */
public final class DrawableIds {
	public static int drawable1 = 2131169299;
	public static int drawable2 = 2131169344;
	public static int drawable3 = 2131169345;
	public static int drawable4 = 2131169388;
	public static int drawable5 = 2131169454;
	public static int drawable6 = 2131169455;
	public static int drawable7 = 2131169526;
	public static int drawable8 = 2131169538;
	public static int drawable9 = 2131169544;
	public static int drawable10 = 2131169559;
	public static int drawable11 = 2131169562;
	public static int drawable12 = 2131169564;
	/**
	 * Values do not follow the suffix order. drawable1 to drawable12 and drawable34 to drawable38
	 * lie above drawable13 to drawable33, so compare or search by value, not by name.
	 */
	public static int drawable13 = 2131165369;
	public static int drawable14 = 2131165376;
	public static int drawable15 = 2131165394;
	public static int drawable16 = 2131165400;
	public static int drawable17 = 2131165411;
	public static int drawable18 = 2131165469;
	public static int drawable19 = 2131165470;
	public static int drawable20 = 2131165472;
	public static int drawable21 = 2131165473;
	public static int drawable22 = 2131165475;
	public static int drawable23 = 2131165476;
	public static int drawable24 = 2131165479;
	public static int drawable25 = 2131165480;
	public static int drawable26 = 2131165482;
	public static int drawable27 = 2131165493;
	public static int drawable28 = 2131165497;
	public static int drawable29 = 2131165498;
	public static int drawable30 = 2131165517;
	public static int drawable31 = 2131165543;
	public static int drawable32 = 2131165545;
	public static int drawable33 = 2131166645;
	public static int drawable34 = 2131169232;
	public static int drawable35 = 2131169233;
	public static int drawable36 = 2131169255;
	public static int drawable37 = 2131169288;
	public static int drawable38 = 2131169295;
}
