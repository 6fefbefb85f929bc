/*
 * Builds a dialog with a title, a message, and either one confirm button or a left/right button
 * pair, styled from resource IDs held in fields. Views are looked up in onCreate, so setters that
 * touch a view only work once the dialog has been shown, and those without a null check throw
 * before then. The confirm button reports through a View.OnClickListener and the left and right
 * buttons through DialogActionListener. No handler dismisses the dialog.
 */
package com.galsaza.view.dlg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsaza.utils.StringUtils;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;

import core.AppContext;

/**
 * 通用对话框: - 支持动态修改: 标题、消息内容、确认按钮及左右按钮文字。 - layoutMode: 1 = 默认样式；2 = 消息文字加粗、右按钮文字不加粗。
 */
public class ActionDialog extends Dialog {
	private Resources resources = null;				//资源工具
	
	public TextView messageView;					//消息内容显示
	public TextView titleView;						//标题显示
	public Button confirmButton;					//确认按钮
	private LinearLayout buttonContainer;			//按钮容器（左右按钮所在的布局）
	private LinearLayout rootLayout;				//对话框根布局
	public Button rightButton;						//右侧按钮
	public Button leftButton;						//左侧按钮
	private View firstSpacer;						//间隔 View
	private View secondSpacer;
	
	private View dividerView;

	private int dialogBackground = DrawableIds.dialogBackground;			//对话框背景的 Drawable 资源 ID
	
	private int titleColor = StringIds.titleColorRes;							//标题文字颜色
	private int titleSize = LayoutIds.titleSizeRes;								//标题文字大小
	private boolean titleBold = true;											//标题是否加粗
	
	/**
	 * Field initialisers run in declaration order, so this copies titleColor's default resource ID
	 * once, and later changes to titleColor do not reach messageColor. The same holds for
	 * confirmSize and the left and right button defaults below.
	 */
	private int messageColor = titleColor;		//消息文字颜色
	private int messageSize = LayoutIds.messageSizeRes;							//消息文字大小。
	private boolean messageBold = false;										//消息是否加粗
	
	private int confirmColor = StringIds.confirmColorRes;							//confirm 按钮文字颜色
	private int confirmSize = titleSize;										//confirm 按钮文字大小
	private boolean confirmBold = true;											//confirm 按钮是否加粗
	private int confirmBackground = DrawableIds.confirmBackground;	//confirm 按钮背景
	
	private int leftButtonColor = confirmColor;									//左按钮文字颜色
	private int leftButtonSize = confirmSize;									//左按钮文字大小
	private boolean leftButtonBold = true;										//左按钮是否加粗
	private int leftButtonBackground = DrawableIds.leftButtonBackground;	//左按钮背景
	
	private int rightButtonColor = confirmColor;								//右按钮文字颜色
	private int rightButtonSize = confirmSize;									//右按钮文字大小
	private boolean rightButtonBold = true;										//右按钮是否加粗
	private int rightButtonBackground = DrawableIds.rightButtonBackground;	//右按钮背景
	
	private int layoutMode = 1;	// 1: 默认样式, 2: 消息加粗、右按钮不加粗
	private View.OnClickListener primaryClickListener;				//当 confirm 按钮被点击时的回调。
	
	/**
	 * Receives left and right button clicks; while null, those clicks do nothing.
	 */
	private DialogActionListener listener;	
	
	// 绑定事件监听器到已初始化的控件上
	private void bindListeners() {
		// 设置确认按钮的点击事件监听器
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果设置了主要点击监听器，就调用它
				if(primaryClickListener != null){
					// The listener is read at click time, so setPrimaryClickListener may be called
					// after onCreate. With none set, the click does nothing and the dialog stays
					// open.
					primaryClickListener.onClick(v);					
				}
			}
		});

		// 设置左侧按钮的点击事件监听器
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果设置了对话框监听器，就回调左侧按钮被点击的方法
				if(listener != null)
					listener.onLeftButtonClicked();				
			}
		});

		// 设置右侧按钮的点击事件监听器
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果设置了对话框监听器，就回调右侧按钮被点击的方法
				if(listener != null)
					listener.onRightButtonClicked();		
			}
		});
	}
	
	// 应用样式设置到控件上
	private void applyStyles() {
		// 设置对话框窗口背景
		getWindow().setBackgroundDrawableResource(dialogBackground);
		
		// 设置根布局背景
		rootLayout.setBackgroundResource(dialogBackground);
		
		// 设置标题文字样式（颜色、大小、粗体）
		titleView.setTextColor(resources.getColor(titleColor));
		// getDimensionPixelSize already converts the dimension to whole pixels, so the size is
		// given in px units to avoid scaling it a second time.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(titleSize));
		titleView.getPaint().setFakeBoldText(titleBold);
		
		// 设置消息文字样式（颜色、大小、粗体）
		messageView.setTextColor(resources.getColor(messageColor));
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(messageSize));
		messageView.getPaint().setFakeBoldText(messageBold);
		
		// 设置确认按钮文字样式（颜色、大小、粗体）和背景
		confirmButton.setTextColor(resources.getColor(confirmColor));
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(confirmSize));
		confirmButton.getPaint().setFakeBoldText(confirmBold);
		confirmButton.setBackgroundResource(confirmBackground);
		
		// 设置左侧按钮文字样式（颜色、大小、粗体）和背景
		leftButton.setTextColor(resources.getColor(leftButtonColor));
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(leftButtonSize));
		leftButton.getPaint().setFakeBoldText(leftButtonBold);
		leftButton.setBackgroundResource(leftButtonBackground);
		
		// 设置右侧按钮文字样式（颜色、大小、粗体）和背景
		rightButton.setTextColor(resources.getColor(rightButtonColor));
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(rightButtonSize));
		rightButton.getPaint().setFakeBoldText(rightButtonBold);
		rightButton.setBackgroundResource(rightButtonBackground);
	}

	/**
	 * This layout is inflated by setContentView in onCreate; bindViews calls setText on its title
	 * and message views, so it must contain those IDs.
	 */
	private int getLayoutId() {
		return ResourceIdsMain.actionDialog;
	}
	
	/**
	 * Must run after setContentView, because findViewById searches the content set there. It ends
	 * by clearing the title and message, so only text passed to the setters is shown.
	 */
	private void bindViews() {
		// 绑定标题视图
		titleView = findViewById(ResourceIds.titleText);
		
		// 绑定消息视图
		messageView = findViewById(ResourceIds.messageText);

		// 绑定确认按钮
		confirmButton = findViewById(ResourceIds.confirmButton);
		
		// 绑定按钮容器
		buttonContainer = findViewById(ResourceIds.buttonContainer);
		
		// 绑定左侧按钮
		leftButton = findViewById(ResourceIds.leftButton);

		// 绑定右侧按钮
		rightButton = findViewById(ResourceIds.rightButton);

		// 绑定两个间隔视图
		firstSpacer = findViewById(ResourceIds.firstSpacer);
		secondSpacer = findViewById(ResourceIds.secondSpacer);
		
		// 绑定分隔线视图
		dividerView = findViewById(ResourceIds.divider);
		
		// 绑定根布局
		rootLayout = findViewById(ResourceIds.dialogRoot);

		// 清空标题和消息文本
		titleView.setText("");
		messageView.setText("");
	}	

	/**
	 * Only changes the bold flags, so it has to run before applyStyles, which copies them onto the
	 * views. In mode 2, messageBold becomes true and rightButtonBold false.
	 */
	private void applyLayoutMode() {
		//布局模式为 2 时调整粗体样式：右按钮不加粗，消息加粗。
		if (layoutMode == 1) {
			// 默认样式，无需调整
		} else if (layoutMode == 2) {
			rightButtonBold = false;
			messageBold = true;
		}
	}
	
	public ActionDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Does nothing for blank text, or before onCreate has bound the button, so the current text
	 * stays.
	 */
	public void setConfirmText(String confirmText){
		if(confirmButton != null && ! StringUtils.isBlank(confirmText)){
			confirmButton.setText(confirmText);	
		}
	}
	
	/**
	 * color is used directly as a colour value, not a resource ID. Blank text skips both the text
	 * and the colour change.
	 */
	public void setConfirmTextAndColor(String confirmText, int color){
		if(confirmButton != null && ! StringUtils.isBlank(confirmText)){
			confirmButton.setText(confirmText);	
			confirmButton.setTextColor(color);
		}
	}
	
	/**
	 * There is no null check, so calling this before the dialog is shown throws
	 * NullPointerException.
	 */
	public void setLeftButtonText(String cancelText){
		leftButton.setText(cancelText);	
	}
	
	@SuppressLint("ResourceAsColor")
	public void setLeftButtonTextAndColor(String cancelText, int color){
		// TextUtils.isEmpty treats null and zero length as empty and hides the button with GONE. A
		// later non-empty call sets text and colour but leaves the visibility as it is.
		if(TextUtils.isEmpty(cancelText)){
			leftButton.setVisibility(View.GONE);
		}else{
			leftButton.setText(cancelText);	
			leftButtonColor = color;
			leftButton.setTextColor(leftButtonColor);
		}
	}
	
	// true 显示左右按钮并隐藏确认按钮；false 只显示确认按钮
	public void setConfirmOnly(boolean flag){
		if(flag){
			// The pair is shown or hidden through its container, so a button already set to GONE
			// by its own setter stays hidden inside it.
			buttonContainer.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.GONE);
		}else{
			buttonContainer.setVisibility(View.GONE);
			confirmButton.setVisibility(View.VISIBLE);
		}
	}
	
	// 设置消息内容
	public void setMessage(String msg){
		// Blank text hides the message with INVISIBLE rather than GONE, so its space in the layout
		// is kept, unlike setTitle, which collapses the title.
		if(! StringUtils.isBlank(msg)){
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(msg);	
		}else{
			messageView.setVisibility(View.INVISIBLE);
		}
	}
	
	// 设置消息文字的对齐方式
	public void setMessageGravity(int gravity){
		if(messageView != null){
			messageView.setGravity(gravity);
		}
	}
	
	//设置对话框的操作监听器
	public void setActionListener(DialogActionListener listener){
		this.listener = listener;
	}
	
	// 设置确认按钮的主要点击监听器
	public void setPrimaryClickListener(View.OnClickListener primaryClickListener) {
		this.primaryClickListener = primaryClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//获取对话框的资源工具
		resources = AppContext.AppContextHolder;
		
		setContentView(getLayoutId());		// 设置对话框的内容视图
		
		// Order matters: views must exist before listeners are attached, and applyLayoutMode must
		// adjust the bold flags before applyStyles reads them.
		bindViews();	// 绑定视图到布局中的控件上
		bindListeners();	// 绑定按钮点击事件监听器到已初始化的控件上
		applyLayoutMode();		//应用布局模式样式设置到控件上
		applyStyles();	// 将样式设置应用到控件上
	}

	// 当用户点击对话框上的操作按钮时，会调用的回调方法
	public interface DialogActionListener {
		// 当用户点击对话框的左侧按钮时调用
		void onLeftButtonClicked();

		// 当用户点击对话框的右侧按钮时调用
		void onRightButtonClicked();
	}
	
	/**
	 * Unlike setLeftButtonText, empty or null text hides the right button instead of setting it.
	 */
	public void setRightButtonText(String rightText) {
		if(TextUtils.isEmpty(rightText)){
			rightButton.setVisibility(View.GONE);
		}else{
			rightButton.setText(rightText);	
		}
	}

	@SuppressLint("ResourceAsColor")
	public void setRightButtonTextAndColor(String rightText, int color) {
		if(TextUtils.isEmpty(rightText)){
			rightButton.setVisibility(View.GONE);
		}else{
			rightButton.setText(rightText);	
			rightButtonColor = color;
			rightButton.setTextColor(rightButtonColor);
		}
	}
	
	//设置左右按钮的样式
	public void setLeftButtonStyle(String yesTxt, int cfgColor, int cfgSize){
		// cfgSize is a dimension resource ID resolved to pixels, while cfgColor goes straight to
		// setTextColor. Unlike setRightButtonStyle, the colour is not kept in leftButtonColor.
		leftButton.setText(yesTxt);
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(cfgSize));
		leftButton.setTextColor(cfgColor);
	}
	
	@SuppressLint("ResourceAsColor")
	public void setRightButtonStyle(String noTxt, int cfgColor, int cfgSize){
		rightButton.setText(noTxt);
		rightButtonColor = cfgColor;
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(cfgSize));
		rightButton.setTextColor(rightButtonColor);
	}

	//允许标题多行显示
	public void setTitleSingleLine() {
		// Passing false lets the title wrap onto several lines; nothing here resets it.
		titleView.setSingleLine(false);
	}

	//设置对话框的标题
	public void setTitle(String title) {
		//如果标题为空，则隐藏标题
		if(!StringUtils.isBlank(title)){
			//显示标题
			titleView.setVisibility(View.VISIBLE);
			//设置标题文本
			titleView.setText(title);
		}else{
			//隐藏标题
			titleView.setVisibility(View.GONE);
		}
	}

}
