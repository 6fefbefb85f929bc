package app.ids;

/**
 * Fields are public, static and non-final. Any code may reassign them, and readers see the latest
 * value because javac inlines only final constants. For the same reason none of them can be a
 * switch case label.
 */
public final class StringIds {
	public static int string1 = 2131099812;
	public static int string2 = 2131099856;
	public static int string3 = 2131099863;
	public static int string4 = 2131099910;
	public static int string5 = 2131099923;
	public static int string6 = 2131099964;
	public static int string7 = 2131099974;
	public static int string8 = 2131099989;
	public static int string9 = 2131100063;
	public static int string10 = 2131100077;
	public static int string11 = 2131100091;
	public static int string12 = 2131100092;
	public static int string13 = 2131100093;
	public static int string14 = 2131100095;
	public static int string15 = 2131100096;
	public static int string16 = 2131100097;
	public static int string17 = 2131100152;
	public static int string18 = 2131100160;
	public static int string19 = 2131100172;
	public static int string20 = 2131100254;
	public static int string21 = 2131100257;
	public static int string22 = 2131100258;
	public static int string23 = 2131100259;
	public static int string24 = 2131100260;
	public static int string25 = 2131100261;
	public static int string26 = 2131100262;
	/**
	 * From string27 to string64, odd-numbered fields hold the lower values and even-numbered ones
	 * the higher values. From string65 to string71 the values are low again. Code must not assume
	 * the values rise with the suffix.
	 */
	public static int string27 = 2131099696;
	public static int string28 = 2131100266;
	public static int string29 = 2131099697;
	public static int string30 = 2131100267;
	public static int string31 = 2131099701;
	public static int string32 = 2131100272;
	public static int string33 = 2131099702;
	public static int string34 = 2131100273;
	public static int string35 = 2131099705;
	public static int string36 = 2131100276;
	public static int string37 = 2131099706;
	public static int string38 = 2131100297;
	public static int string39 = 2131099707;
	public static int string40 = 2131100904;
	public static int string41 = 2131099708;
	public static int string42 = 2131100905;
	public static int string43 = 2131099710;
	public static int string44 = 2131100965;
	public static int string45 = 2131099712;
	public static int string46 = 2131100975;
	public static int string47 = 2131099713;
	public static int string48 = 2131101023;
	public static int string49 = 2131099714;
	public static int string50 = 2131101024;
	public static int string51 = 2131099715;
	public static int string52 = 2131101030;
	public static int string53 = 2131099718;
	public static int string54 = 2131101031;
	public static int string55 = 2131099719;
	public static int string56 = 2131101055;
	public static int string57 = 2131099723;
	public static int string58 = 2131101069;
	public static int string59 = 2131099725;
	public static int string60 = 2131101077;
	public static int string61 = 2131099728;
	public static int string62 = 2131101078;
	public static int string63 = 2131099736;
	public static int string64 = 2131101099;
	public static int string65 = 2131099737;
	public static int string66 = 2131099738;
	public static int string67 = 2131099739;
	public static int string68 = 2131099741;
	public static int string69 = 2131099749;
	public static int string70 = 2131099794;
	public static int string71 = 2131099811;
}
