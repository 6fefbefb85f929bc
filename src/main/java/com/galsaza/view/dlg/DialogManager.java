/*
 * Keeps a single message dialog in a static reference: showing a new one first dismisses any
 * dialog still on screen, and dismissDialog closes and forgets it.
 */
package com.galsaza.view.dlg;

import android.view.View;

import com.galsaza.view.dlg.msgdlg.MessageDlgItem;

import app.res.ResourceIdsFourth;

public class DialogManager {
    private static ActionDialog currentDialog;

    public static void showMessageDialog(MessageDlgItem item, View.OnClickListener clickListener) {
        if (item == null || item.activity == null) return;
        //如果上一个对话框已存在，则要先消除
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        currentDialog = new ActionDialog(item.activity, ResourceIdsFourth.dialogTheme);
        // show() comes before the setters because ActionDialog binds its views in onCreate, which
        // runs on first show; earlier, several setters would throw or do nothing.
        currentDialog.show();
        currentDialog.setTitle(item.title);
        currentDialog.setMessage(item.message);
        currentDialog.setMessageGravity(item.message_gravity);
        currentDialog.setConfirmTextAndColor(item.btnConfimText, item.btnConfimColor);
        currentDialog.setConfirmOnly(false);
        //默认点击整个页面不能取消对话框
        currentDialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches are both blocked, and the confirm click does not
        // dismiss, so the caller has to close it, for example through dismissDialog.
        currentDialog.setCancelable(false);
        currentDialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public static void dismissDialog() {
    	//对话框显示并对话框存在，则要隐藏对话框
    	if(currentDialog != null && currentDialog.isShowing()){
            try{
                // Any exception from dismiss is only printed; finally clears the reference either
                // way.
                currentDialog.dismiss();
            }catch (Exception ex){
                ex.printStackTrace();
            }finally {
                currentDialog = null;
            }
    	}
    }
}
