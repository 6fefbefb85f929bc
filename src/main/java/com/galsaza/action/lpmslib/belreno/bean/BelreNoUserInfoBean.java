package com.galsaza.action.lpmslib.belreno.bean;

import com.galsaza.action.lpmslib.bean.BaseUserInfoBean;

/**
 * The Amazon Music sign-in as the speaker keeps it.
 */
public class BelreNoUserInfoBean extends BaseUserInfoBean {
}
