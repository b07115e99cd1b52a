package com.lxj.xpopup.core;

/**
 * Stand-in for XPopup's PopupInfo, written for this app: the options XPopup.Builder gives a popup.
 */
public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public boolean isDestroyOnDismiss = false;
    public boolean enableDrag = true;
    /**
     * Corner radius in pixels of the default white background.
     */
    public float borderRadius = 0;
}
