/*
 * Looks up the chat screen's views inside a given root view and stores each one in a field of the
 * ChatFragment, then clears those fields again on unbind. The constructor does all lookups at
 * once, so every id must be present in the inflated layout. Unbind may run at most once per
 * binding, after which the fragment's view fields are null and must not be used.
 */
package ru.lorrevio.client.v2.view.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.chat.component.ChatBlockView;
import ru.lorrevio.client.v2.view.component.instadot.InstaDotView;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind knows which fragment to clear; null means the bindings have already been
   * cleared.
   */
  public ChatFragment fragment;

  @UiThread
  public ChatFragment_ViewBinding(ChatFragment fragment, View view) {
    this.fragment = fragment;

    fragment.mListView = Utils.findRequiredViewAsType(view, R.id.list, "field 'mListView'", RecyclerView.class);
    fragment.mLoadingView = Utils.findRequiredView(view, R.id.chat_loading_view, "field 'mLoadingView'");
    fragment.mNewMessageButton = Utils.findRequiredView(view, R.id.new_message_button, "field 'mNewMessageButton'");
    fragment.mChatContent = Utils.findRequiredView(view, R.id.content, "field 'mChatContent'");
    // The progress and error ids come from com.wamba.client.R, not ru.lorrevio.client.R.
    fragment.mProgressView = Utils.findRequiredView(view, com.wamba.client.R.id.page_progress, "field 'mProgressView'");
    fragment.mErrorView = Utils.findRequiredView(view, com.wamba.client.R.id.page_error_v2, "field 'mErrorView'");
    fragment.mChatStartStubView = Utils.findRequiredView(view, R.id.stub_start_chat, "field 'mChatStartStubView'");
    fragment.mChatBlockStubView = Utils.findRequiredViewAsType(view, R.id.stub_chat_blocked, "field 'mChatBlockStubView'", ChatBlockView.class);
    fragment.mMessagePanelView = Utils.findRequiredView(view, R.id.message_panel, "field 'mMessagePanelView'");
    fragment.mMessagePanelViewContainer = Utils.findRequiredView(view, R.id.message_panel_container, "field 'mMessagePanelViewContainer'");
    fragment.mMutualStubView = Utils.findRequiredView(view, R.id.stub_mutual, "field 'mMutualStubView'");
    fragment.mPromoViewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'mPromoViewPager'", ViewPager.class);
    fragment.mPageIndicator = Utils.findRequiredViewAsType(view, R.id.page_indicator, "field 'mPageIndicator'", InstaDotView.class);
    // The id for mMutualText is taken from butterknife.R rather than ru.lorrevio.client.R.
    fragment.mMutualText = Utils.findRequiredViewAsType(view, butterknife.R.id.text, "field 'mMutualText'", TextView.class);
    fragment.mMutualTime = Utils.findRequiredViewAsType(view, R.id.time, "field 'mMutualTime'", TextView.class);
    fragment.mBlockMessagePanelContainer = Utils.findRequiredView(view, R.id.block_message_panel_container, "field 'mBlockMessagePanelContainer'");
    fragment.mBlockMessagePanelText = Utils.findRequiredViewAsType(view, R.id.block_message_panel_text, "field 'mBlockMessagePanelText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.fragment be nulled before the per-field clearing, so any later
    // unbind call hits the check and throws.
    ChatFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    // Nulling every bound field drops the references to the old view tree, so anything that reads
    // them after unbind sees null.
    fragment.mListView = null;
    fragment.mLoadingView = null;
    fragment.mNewMessageButton = null;
    fragment.mChatContent = null;
    fragment.mProgressView = null;
    fragment.mErrorView = null;
    fragment.mChatStartStubView = null;
    fragment.mChatBlockStubView = null;
    fragment.mMessagePanelView = null;
    fragment.mMessagePanelViewContainer = null;
    fragment.mMutualStubView = null;
    fragment.mPromoViewPager = null;
    fragment.mPageIndicator = null;
    fragment.mMutualText = null;
    fragment.mMutualTime = null;
    fragment.mBlockMessagePanelContainer = null;
    fragment.mBlockMessagePanelText = null;
  }
}
