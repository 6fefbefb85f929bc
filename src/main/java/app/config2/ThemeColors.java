/*
 * Builds the app's color palette as mutable static ints, read from Android color resources and
 * fixed hex strings, and exposes it under many alias names. When the class loads, the field
 * initializers fill a default palette in declaration order, and the static block copies it into
 * the aliases. init or reloadColors then overwrites a subset of the base fields with the alternate
 * theme and copies the aliases again. Aliases hold copied values, not links to their base fields,
 * so readers must fetch the fields after that call.
 */
package app.config2;

import android.app.Application;
import android.graphics.Color;

import app.res.R;

import com.galsaza.app.ZentaliaApplication;

/**
 * applyThemeColors never assigns mainBackgroundColor, deviceDetailColor, dialogLinkColor,
 * listBackgroundColor, listDividerColor, progressColor, accentColor, the two popup colors, the two
 * overlay colors, secondaryTitleColor, shadeColor or transitionBaseColor, so these keep their
 * class-load values unless other code writes them.
 */
public class ThemeColors
{
	/**
	 * Nothing at class load sets these two, so they stay 0 until applyThemeColors runs; Android
	 * reads 0 as fully transparent. No alias reads them.
	 */
	public static int selectedTextColor;
	public static int selectedIconColor;
	
	/**
	 * ZentaliaApplication.instance must already be set when this class loads, because every
	 * getColor initializer below goes through it.
	 */
	private static Application app = ZentaliaApplication.instance;
	
	/**
	 * Static initializers run in declaration order, so app is assigned before this first read;
	 * moving app below any getColor field would leave it null at that point.
	 */
	public static int strongTextColor  = app.getColor( R.color.main_inverted_length_theme$light_gray );
	
	public static int generalTextColor  = app.getColor( R.color.false_grey );
	
	public static int tabTextColor  = app.getColor( R.color.false_black_801 );
	
	public static int playingBarTextColor  = app.getColor( R.color.false_black_801 );
	
	public static int sliderUnplayedColor  = app.getColor( R.color.slider_background_dark );
	
	public static int sliderPlayedColor  = app.getColor( R.color.false_black_801 );
	
	public static int sliderSpinColor  = app.getColor( R.color.false_black_803 );
	
	public static int sliderButtonBorderColor  = app.getColor( R.color.false_black_801 );
	
	public static int spinColor  = app.getColor( R.color.main_inverted_length_theme$light_gray );
	
	public static int playingBarBorderColor  = app.getColor( R.color.false_black_803 );
	
	public static int cycleButtonSelectedColor  = app.getColor( R.color.false_black );
	
	public static int songListBackgroundColor  = app.getColor( R.color.false_black_801 );
	
	public static int tabTextUnselectedColor  = app.getColor( R.color.tab_text_unselected );
	
	public static int headerBackgroundColor  = app.getColor( R.color.main_inverted_length_theme$light_gray );
	
	public static int scrollbarColor  = app.getColor( R.color.false_black_801 );
	
	public static int tabSeparatorColor  = app.getColor( R.color.false_black_803 );
	
	/**
	 * This is a fixed constant, not a resource lookup, and no reload reassigns it, so it stays
	 * white.
	 */
	public static int mainBackgroundColor  = Color.WHITE;
	
	public static int loadingBackgroundColor  = app.getColor( R.color.main_inverted_length_theme$light_gray );
	
	public static int channelDescriptionColor  = app.getColor( R.color.channel_detail_detailfont_dark);
	
	public static int deviceDetailColor  = app.getColor( R.color.mainColor_DarkGrey );
	
	public static int gridBackgroundColor  = app.getColor( R.color.false_black_801 );
	
	public static int dialogBackgroundColor  = app.getColor( R.color.false_black_801 );
	public static int dialogTitleColor  = app.getColor( R.color.main_inverted_length_theme$light_gray );
	public static int dialogTextColor  = app.getColor( R.color.false_black_803 );
	public static int dialogLinkColor  = app.getColor( R.color.channel_detail_detailfont_dark );
	public static int menuTextColor  = app.getColor( R.color.main_inverted_length_theme$light_gray );
	public static int menuBackgroundColor  = app.getColor( R.color.false_black_801 );
	public static int menuSelectedColor  = app.getColor( R.color.false_black_801 );
	/**
	 * By default this is grid_background, while gridBackgroundColor is false_black_801;
	 * applyThemeColors swaps the two, and the eight button aliases follow buttonBackgroundColor
	 * once applyAliases runs.
	 */
	public static int buttonBackgroundColor  = app.getColor( R.color.grid_background );
	public static int buttonBorderColor  = app.getColor( R.color.false_black_803 );
	public static int inputBackgroundColor  = app.getColor( R.color.false_black_801 );
	public static int inputHintColor  = app.getColor( R.color.false_black_803 );
	public static int listBackgroundColor  = app.getColor( R.color.false_black_801 );
	public static int listSelectedColor  = app.getColor( R.color.false_black );
	public static int listItemBackgroundColor  = app.getColor( R.color.false_black_801 );
	public static int listTitleColor  = app.getColor( R.color.main_inverted_length_theme$light_gray );
	public static int listSubtitleColor  = app.getColor( R.color.main_inverted_length_theme$light_gray );
	public static int listDividerColor  = app.getColor( R.color.false_black_803 );
	/**
	 * applyThemeColors reassigns neither of these two, so they and their 4 and 24 aliases keep
	 * these class-load values across reloads.
	 */
	public static int progressColor  = app.getColor( R.color.highlight );
	public static int accentColor  = app.getColor( R.color.dark_accent );
	public static int popupBackgroundColor  = app.getColor( R.color.false_black_801 );
	public static int popupTextColor  = app.getColor( R.color.false_black_803 );
	public static int settingsBackgroundColor  = app.getColor( R.color.bar_background );
	
	public static int timePickerColor  = app.getColor( R.color.false_black_801 );
	
	public static int timePickerSpinnerColor  = app.getColor( R.color.false_black_801 );
	
	public static int alarmSelectedDateColor  = app.getColor( R.color.main_inverted_length_theme$light_gray );
	
	public static int fragmentTitleColor  = app.getColor( R.color.false_black_803 );
	
	/**
	 * Color.parseColor runs while the class loads, so a malformed string would throw
	 * IllegalArgumentException there and the class would fail to initialize. A reload replaces
	 * both mini-player colors with all_background.
	 */
	public static int miniPlayerBackgroundColor  = Color.parseColor( "#B2003240" );
	public static int miniPlayerBarColor  = Color.parseColor( "#B2003240" );
	
	/**
	 * The two overlay colors keep these parsed values after a reload, unlike the control and base
	 * colors below, which applyThemeColors replaces with resource colors.
	 */
	public static int overlayColor  = Color.parseColor( "#054351" );
	public static int overlayTextColor  = Color.parseColor( "#ffffff" );
	public static int controlBackgroundColor  = Color.parseColor( "#052B30" );
	public static int controlBorderColor  = Color.parseColor( "#021F23" );
	public static int controlShadowColor  = Color.parseColor( "#031419" );
	/**
	 * All six base colors share one value here, and again after a reload (all_background), so the
	 * gradient start, middle and end aliases are equal at class load and after each reload.
	 */
	public static int headerBaseColor  = Color.parseColor( "#08242B" );
	public static int footerBaseColor  = Color.parseColor( "#08242B" );
	public static int sidebarBaseColor  = Color.parseColor( "#08242B" );
	public static int cardBaseColor  = Color.parseColor( "#08242B" );
	public static int sheetBaseColor  = Color.parseColor( "#08242B" );
	public static int toolbarBaseColor  = Color.parseColor( "#08242B" );
	public static int pageBackgroundColor  = app.getColor( R.color.false_black_801 );
	
	public static int highlightTextColor  = app.getColor( R.color.main_inverted_length_theme$light_gray );
	/**
	 * No reload reassigns this, so its nine secondary-text aliases keep mainColor_DarkGrey.
	 */
	public static int secondaryTitleColor  = app.getColor( R.color.mainColor_DarkGrey );
	public static int shadeColor  = Color.parseColor( "#092128" );
	
	/**
	 * shadeColor and transitionBaseColor have no aliases and are never reassigned, so they hold
	 * their parsed values.
	 */
	public static int transitionBaseColor  = Color.parseColor( "#B3B5B7" );
	
	/** Replaces the default palette with the alternate theme colors. */
	private static void applyThemeColors()
	{
		// Each assignment reads its resource on its own, so their order does not matter; only
		// applyAliases has to come last. Some repeat the class-load resource (sliderPlayedColor
		// stays false_black_801), while strongTextColor moves here to primary_text, and
		// applyAliases then passes that value to its 35 aliases.
		strongTextColor = app.getColor( R.color.primary_text );
		sliderUnplayedColor = app.getColor( R.color.general_text );
		sliderPlayedColor = app.getColor( R.color.false_black_801 );
		sliderSpinColor = app.getColor( R.color.spin_color ); 
		playingBarTextColor = app.getColor( R.color.false_black_801 );
		dialogTextColor = app.getColor( R.color.false_black_803 );
		dialogBackgroundColor = app.getColor( R.color.false_black_801 );
		dialogTitleColor = app.getColor( R.color.primary_text );
		generalTextColor = app.getColor( R.color.general_text );
		tabTextColor = app.getColor( R.color.false_black_801 );
		headerBackgroundColor = app.getColor( R.color.primary_text );
		cycleButtonSelectedColor = app.getColor( R.color.general_text );
		songListBackgroundColor = app.getColor( R.color.false_black_801 );
		scrollbarColor = app.getColor( R.color.false_black_801 );
		tabSeparatorColor = app.getColor( R.color.spin_color ); 
		spinColor = app.getColor( R.color.primary_text );
		playingBarBorderColor = app.getColor( R.color.false_black_803 );
		sliderButtonBorderColor = app.getColor( R.color.false_black_801 );
		tabTextUnselectedColor = app.getColor( R.color.general_text );
		menuBackgroundColor = app.getColor( R.color.false_black_801 );
		menuSelectedColor = app.getColor( R.color.general_text );
		menuTextColor = app.getColor( R.color.general_text );
		inputBackgroundColor = app.getColor( R.color.false_black_801 );
		inputHintColor = app.getColor( R.color.spin_color ); 
		buttonBackgroundColor = app.getColor( R.color.false_black_801 );
		buttonBorderColor = app.getColor( R.color.false_black_803 ); 
		listSelectedColor = app.getColor( R.color.general_text );
		listItemBackgroundColor = app.getColor( R.color.false_black_801 );
		listTitleColor = app.getColor( R.color.primary_text );
		listSubtitleColor = app.getColor( R.color.primary_text );
		loadingBackgroundColor = app.getColor( R.color.false_black_801 );
		channelDescriptionColor = app.getColor( R.color.channel_detail_font );
		gridBackgroundColor = app.getColor( R.color.grid_background ); 
		timePickerColor = app.getColor( R.color.false_black_801 );
		timePickerSpinnerColor = app.getColor( R.color.false_black_801 );
		alarmSelectedDateColor = app.getColor( R.color.alarm_selected_date );
		fragmentTitleColor = app.getColor( R.color.false_black_803 );
		
		// All three control colors take one resource, so after a reload the border and shadow
		// match the background.
		controlBackgroundColor = app.getColor( R.color.control_round_background );
		controlBorderColor = app.getColor( R.color.control_round_background );
		controlShadowColor = app.getColor( R.color.control_round_background );
		
		headerBaseColor = app.getColor( R.color.all_background );
		footerBaseColor = app.getColor( R.color.all_background );
		sidebarBaseColor = app.getColor( R.color.all_background );
		cardBaseColor = app.getColor( R.color.all_background );
		sheetBaseColor = app.getColor( R.color.all_background );
		toolbarBaseColor = app.getColor( R.color.all_background );
		
		// pageBackgroundColor feeds six background aliases through applyAliases.
		pageBackgroundColor = app.getColor( R.color.panel_background );
		highlightTextColor = app.getColor( R.color.primary_text );
		
		miniPlayerBackgroundColor = app.getColor( R.color.all_background );
		miniPlayerBarColor = app.getColor( R.color.all_background );
	
		settingsBackgroundColor = app.getColor( R.color.panel_background );
		
		selectedTextColor = app.getColor( R.color.primary_text );
		
		selectedIconColor = app.getColor( R.color.primary_text );
		// This must run after every base assignment above; because aliases copy values, calling it
		// earlier would leave them holding the previous palette.
		applyAliases();
	}
	
	public static void reloadColors()
	{
		// Does the same work as init. Code that kept a color int from before the call keeps the
		// old value until it reads the fields again.
		applyThemeColors();
	}
	

	/**
	 * The same palette under the names that pages use; set from the fields above, again after each
	 * reload.
	 */
	public static int textColor, contentTextColor, labelColor, messageTextColor, pickerTextColor, b;
	public static int colorNormal, textPrimary, primaryTextColor, primaryText, titleColor, titleTextColor;
	public static int headerTextColor, itemTitleColor, aboutTitleColor, buttonTextColor, btnTextColor, buttonText;
	public static int secondaryButtonTextColor, actionTextColor, badgeText, onceTextColor, themeForeground, iconNormal;
	public static int iconNormalColor, iconColor, iconTint, iconTintColor, normalColor, titleNormal;
	public static int titleDefaultColor, titleTintColor, buttonNormal, btnNormalColor, buttonNormalColor, unselectedTint;
	public static int defaultColor, fallbackColor, baseColor, headerButtonColor, backButtonColor, NORMAL_RECT_BACK;
	public static int secondaryColor, secondaryTextColor, secondaryText, subTextColor, itemSubtitleColor, colorSubtitle;
	public static int subtitleColor, colorSecondary, versionColor, hintColor, mutedColor, disabledColor;
	public static int disabled, iconDisabled, muteDisabledColor, trackOffColor, uncheckedColor, backgroundColor;
	public static int pageBackground, defaultBackground, contentBackgroundColor, themeBackground, panelColor, primaryColor;
	public static int accent, color_accent, checkedColor, checkmarkColor, selectedTint, iconPressedColor;
	public static int iconPressed, pressedColor, buttonPressedColor, buttonPressed, btnPressedColor, titlePressed;
	public static int titleCheckedColor, linkColor, clickableTextColor, seekBarColor, headerButtonPressedColor, doneButtonPressedColor;
	public static int backButtonPressedColor, buttonBackgroundAccentColor, logoTint, tintColor, PRESSED_RECT_BACK, highlightColor;
	public static int highlight, colorHighlight, playingColor, buttonColor, buttonBgColor, buttonBgAltColor;
	public static int dialogButtonColor, dialogButton, confirmButtonColor, cancelButtonColor, buttonTint, statusBarColor;
	public static int statusBar, aboutStatusBarColor, titleBarColor, barBackgroundColor, headerColor, headerBackground;
	public static int windowColor, dividerColor, trackBackground, secondaryProgressColor, gradientStart, gradientStartColor;
	public static int bgStart, gradientMid, gradientMiddle, gradientCenterColor, gradientEnd, gradientEndColor;
	public static int bgEnd, footerBackgroundColor;

	/**
	 * Static initializers run in textual order, so this block runs after every field initializer
	 * above; the aliases therefore start as copies of the default palette even if init is never
	 * called.
	 */
	static
	{
		applyAliases();
	}

	/**
	 * Copies each base value into its aliases. Because ints are copied, a later direct write to a
	 * base field leaves its aliases stale until this runs again. For example, after a reload
	 * buttonBackgroundColor is false_black_801, so confirmButtonColor and cancelButtonColor become
	 * false_black_801 as well.
	 */
	private static void applyAliases()
	{
		// generalTextColor feeds seven text aliases; strongTextColor feeds the next 35.
		textColor = generalTextColor;
		contentTextColor = generalTextColor;
		labelColor = generalTextColor;
		messageTextColor = generalTextColor;
		pickerTextColor = generalTextColor;
		b = generalTextColor;
		colorNormal = generalTextColor;
		textPrimary = strongTextColor;
		primaryTextColor = strongTextColor;
		primaryText = strongTextColor;
		titleColor = strongTextColor;
		titleTextColor = strongTextColor;
		headerTextColor = strongTextColor;
		itemTitleColor = strongTextColor;
		aboutTitleColor = strongTextColor;
		buttonTextColor = strongTextColor;
		btnTextColor = strongTextColor;
		buttonText = strongTextColor;
		secondaryButtonTextColor = strongTextColor;
		actionTextColor = strongTextColor;
		badgeText = strongTextColor;
		onceTextColor = strongTextColor;
		themeForeground = strongTextColor;
		iconNormal = strongTextColor;
		iconNormalColor = strongTextColor;
		iconColor = strongTextColor;
		iconTint = strongTextColor;
		iconTintColor = strongTextColor;
		normalColor = strongTextColor;
		titleNormal = strongTextColor;
		titleDefaultColor = strongTextColor;
		titleTintColor = strongTextColor;
		buttonNormal = strongTextColor;
		btnNormalColor = strongTextColor;
		buttonNormalColor = strongTextColor;
		unselectedTint = strongTextColor;
		defaultColor = strongTextColor;
		fallbackColor = strongTextColor;
		baseColor = strongTextColor;
		headerButtonColor = strongTextColor;
		backButtonColor = strongTextColor;
		NORMAL_RECT_BACK = strongTextColor;
		secondaryColor = secondaryTitleColor;
		secondaryTextColor = secondaryTitleColor;
		secondaryText = secondaryTitleColor;
		subTextColor = secondaryTitleColor;
		itemSubtitleColor = secondaryTitleColor;
		colorSubtitle = secondaryTitleColor;
		subtitleColor = secondaryTitleColor;
		colorSecondary = secondaryTitleColor;
		versionColor = secondaryTitleColor;
		// hintColor and mutedColor follow inputHintColor, which a reload sets to spin_color.
		hintColor = inputHintColor;
		mutedColor = inputHintColor;
		// Six disabled-state aliases follow tabTextUnselectedColor, which is general_text after a
		// reload.
		disabledColor = tabTextUnselectedColor;
		disabled = tabTextUnselectedColor;
		iconDisabled = tabTextUnselectedColor;
		muteDisabledColor = tabTextUnselectedColor;
		trackOffColor = tabTextUnselectedColor;
		uncheckedColor = tabTextUnselectedColor;
		backgroundColor = pageBackgroundColor;
		pageBackground = pageBackgroundColor;
		defaultBackground = pageBackgroundColor;
		contentBackgroundColor = pageBackgroundColor;
		themeBackground = pageBackgroundColor;
		panelColor = pageBackgroundColor;
		primaryColor = accentColor;
		accent = accentColor;
		color_accent = accentColor;
		checkedColor = accentColor;
		checkmarkColor = accentColor;
		selectedTint = accentColor;
		iconPressedColor = accentColor;
		iconPressed = accentColor;
		pressedColor = accentColor;
		buttonPressedColor = accentColor;
		buttonPressed = accentColor;
		btnPressedColor = accentColor;
		titlePressed = accentColor;
		titleCheckedColor = accentColor;
		linkColor = accentColor;
		clickableTextColor = accentColor;
		seekBarColor = accentColor;
		headerButtonPressedColor = accentColor;
		doneButtonPressedColor = accentColor;
		backButtonPressedColor = accentColor;
		buttonBackgroundAccentColor = accentColor;
		logoTint = accentColor;
		tintColor = accentColor;
		PRESSED_RECT_BACK = accentColor;
		highlightColor = progressColor;
		highlight = progressColor;
		colorHighlight = progressColor;
		playingColor = progressColor;
		buttonColor = buttonBackgroundColor;
		buttonBgColor = buttonBackgroundColor;
		buttonBgAltColor = buttonBackgroundColor;
		dialogButtonColor = buttonBackgroundColor;
		dialogButton = buttonBackgroundColor;
		confirmButtonColor = buttonBackgroundColor;
		cancelButtonColor = buttonBackgroundColor;
		buttonTint = buttonBackgroundColor;
		// Eight bar and window aliases follow toolbarBaseColor, which is a parsed hex value at
		// class load and all_background after a reload.
		statusBarColor = toolbarBaseColor;
		statusBar = toolbarBaseColor;
		aboutStatusBarColor = toolbarBaseColor;
		titleBarColor = toolbarBaseColor;
		barBackgroundColor = toolbarBaseColor;
		headerColor = toolbarBaseColor;
		headerBackground = toolbarBaseColor;
		windowColor = toolbarBaseColor;
		// dividerColor follows listDividerColor, which no reload changes; the next two aliases
		// follow slider colors that a reload does change.
		dividerColor = listDividerColor;
		trackBackground = sliderUnplayedColor;
		secondaryProgressColor = sliderSpinColor;
		gradientStart = headerBaseColor;
		gradientStartColor = headerBaseColor;
		bgStart = headerBaseColor;
		gradientMid = cardBaseColor;
		gradientMiddle = cardBaseColor;
		gradientCenterColor = cardBaseColor;
		gradientEnd = footerBaseColor;
		gradientEndColor = footerBaseColor;
		bgEnd = footerBaseColor;
		footerBackgroundColor = footerBaseColor;
	}

	/** Loads the app's palette, as the app starts. */
	public static void init()
	{
		// The first use of the class builds the class-load palette and aliases, and this call then
		// overwrites them, so only code that reads the class before init sees the defaults.
		applyThemeColors();
	}
}
