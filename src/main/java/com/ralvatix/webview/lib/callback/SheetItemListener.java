/*
 * Callback that receives the clicked view, the AgentWeb, the BottomSheetDialog, its WebItem list
 * and the clicked position.
 */
package com.ralvatix.webview.lib.callback;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.just.agentweb.AgentWeb;
import com.ralvatix.webview.lib.WebItem;

import java.util.List;

public interface SheetItemListener {
    void onItemClick(View view, AgentWeb agent, BottomSheetDialog dialog, List<WebItem> items, int position);
}
