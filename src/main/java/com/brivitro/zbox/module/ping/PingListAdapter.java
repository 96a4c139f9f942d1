/*
 * Binds ping messages into a two-type list, with one layout for pings the user sent and one for
 * pings received. convert hands each item to bindItem, which fills the type-specific binding,
 * registers child click ids with the base adapter and passes the row container to the owning
 * fragment. Each row's status button builds request parameters from its ping and calls
 * ZboxPingQueryMessageStatusHelper. On success, the callback builds a chat link and opens it
 * through the SDK's app bridge.
 */
package com.brivitro.zbox.module.ping;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;

import avatar.AvatarLoader;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitro.zbox.module.ping.core.ZboxPingSDK;
import com.brivitro.zbox.module.ping.databinding.ZboxPingListfragmentListItemReceivedBinding;
import com.brivitro.zbox.module.ping.databinding.ZboxPingListfragmentListItemSendedBinding;
import com.brivitro.zbox.module.ping.foundation.BaseBindAdapter;
import com.brivitro.zbox.module.ping.foundation.BaseBindHolder;
import com.brivitro.zbox.module.ping.model.PingInfo;
import com.brivitro.zbox.module.ping.model.PingReceiver;
import com.brivitro.zbox.module.ping.utils.PingMessageUtils;
import com.brivitro.zbox.module.ping.utils.PingTimeFormatter;
import com.brivitro.zbox.module.ping.utils.ZboxPingQueryMessageStatusHelper;

import java.util.HashMap;

import kotlin.Unit;
import richtext.RichTextHelper;
import span.ReceiverClickSpan;
import span.SpanMovementMethod;

public class PingListAdapter extends BaseBindAdapter {
    public PingListFragment fragment;
    /**
     * When false, the unread-comment badge stays hidden even for pings that have unread comments.
     */
    public boolean showUnreadComment;

    public PingListAdapter(PingListFragment fragment, boolean showUnreadComment) {
        super(null);
        this.fragment = fragment;
        this.showUnreadComment = showUnreadComment;
        // bindItem casts the holder's binding by ping.type 0 or 1, so those values must match the
        // layouts registered below.
        setMultiTypeDelegate(new PingMultiTypeDelegate(this));
        // 0: 发送的消息，1: 接收的消息
        getMultiTypeDelegate().registerItemType(0, R.layout.zbox_ping_listfragment_list_item_sended)
                .registerItemType(1, R.layout.zbox_ping_listfragment_list_item_received);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Object item) {
        // Items must be PingInfo and holders BaseBindHolder; any other type fails the cast.
        bindItem((BaseBindHolder)helper, (PingInfo) item);
    }



    public void bindItem(@NonNull final BaseBindHolder holder, final PingInfo ping) {
        // A type other than 0 or 1 binds nothing, leaving whatever the recycled row last showed.
        if (ping.type == 0) {
            final ZboxPingListfragmentListItemSendedBinding binding = (ZboxPingListfragmentListItemSendedBinding) holder.getBinding();
             // The button shows only when the ping has a message id, since the status query sends
             // that id as msgId.
             binding.queryStatusButton.setVisibility(PingMessageUtils.isEmpty(ping.message_id)? View.GONE : View.VISIBLE);
            //设置消息来源
            if (PingMessageUtils.isNotEmpty(ping.message_source)){
                binding.tvSource.setText(ping.message_source);
            } else {
                // Every view is reset in the else branches because rows are recycled and would
                // otherwise keep the previous ping's text or visibility.
                binding.tvSource.setText("");
            }
            // A new listener per bind captures the current ping, so a recycled button always
            // queries the item now shown.
            binding.queryStatusButton.setOnClickListener(new SentItemClickListener(ping));
            if(ping.priority==1){
                binding.priorityTag.setVisibility(View.VISIBLE);
            }else{
                binding.priorityTag.setVisibility(View.GONE);
            }
            binding.tvTime.setText(PingTimeFormatter.formatTime(ping.time));

            RichTextHelper.setContent(mContext, binding.tvContent, ping.content, 0);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // 最多显示前三个接收人
            int i = 0;
            // Each name gets its own click span carrying the receiver id and a read flag (status 1
            // means read). The span covers exactly the name's characters, from the builder length
            // before the append to that length plus the name length.
            for (PingReceiver receiver : ping.receiver.list) {
                ReceiverClickSpan span = new ReceiverClickSpan(mContext);
                span.setReceiverId(receiver.id);
                span.setClickEnabled(true);
                span.setRead(receiver.status == 1);
                int start = builder.length();
                builder.append(receiver.name);
                builder.setSpan(span, start, start + receiver.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                i++;
                // Because the count is checked after the append, at most three names get in: with
                // five receivers, names 1 to 3 are added and the loop stops at i == 3.
                if (i >= 3) {
                    break;
                }
            }
            // The suffix depends on list size, not total. With five receivers and unread 2, the
            // first string gets total and 2; with unread 0, the second string gets total alone;
            // with three or fewer receivers, nothing is appended.
            if (ping.receiver.list.size() > 3 && ping.receiver.unread > 0) {
                builder.append(mContext.getString(R.string.zbox_ping_pinglistfragment_list_item_send_read_status, ping.receiver.total, ping.receiver.unread));
            } else if (ping.receiver.list.size() > 3){
                builder.append(mContext.getString(R.string.zbox_ping_pinglistfragment_list_item_send_read_status1, ping.receiver.total));
            }
            // Installs the movement method alongside the spanned text so taps on receiver names
            // can be handled by their spans.
            binding.tvReceivers.setMovementMethod(SpanMovementMethod.getInstance());
            binding.tvReceivers.setText(builder);

            // The badge needs both a positive unread count and showUnreadComment. The total count
            // shows, as a plain number, whenever it is above zero.
            if (ping.unread_comment > 0 && showUnreadComment) {
                binding.tvUnreadComment.setVisibility(View.VISIBLE);
                binding.tvUnreadComment.setText("+" + ping.unread_comment);
            } else {
                binding.tvUnreadComment.setVisibility(View.GONE);
            }

            if (ping.total_comment > 0) {
                binding.tvCommentCount.setVisibility(View.VISIBLE);
                binding.tvCommentCount.setText(ping.total_comment + "");
            } else {
                binding.tvCommentCount.setVisibility(View.GONE);
            }

            // Registers iv_action for the base adapter's child-click handling, so the click goes
            // to the adapter's item-child listener rather than being handled here.
            holder.addOnClickListener(R.id.iv_action);
            fragment.bindItemView(binding.itemContainer, ping);
        } else if (ping.type == 1) {
            final ZboxPingListfragmentListItemReceivedBinding binding = (ZboxPingListfragmentListItemReceivedBinding) holder.getBinding();
            binding.queryStatusButton.setVisibility(PingMessageUtils.isEmpty(ping.message_id)? View.GONE : View.VISIBLE);
            //设置消息来源
            if (PingMessageUtils.isNotEmpty(ping.message_source)){
                binding.tvSource.setText(ping.message_source);
            } else {
                binding.tvSource.setText("");
            }
            binding.queryStatusButton.setOnClickListener(new ReceivedItemClickListener(ping));
            // ping.sender must be non-null here, since its fields are read directly, unlike in the
            // status query, which checks it.
            AvatarLoader.load(mContext, ping.sender.avatar, ping.sender.name, binding.ivAvatar);
            // Avatar and name taps go to the adapter's child-click listener, along with iv_action
            // below.
            holder.addOnClickListener(R.id.iv_avatar, R.id.tv_name);
            binding.tvName.setText(ping.sender.name);
            if(ping.priority==1){
                binding.priorityTag.setVisibility(View.VISIBLE);
            }else{
                binding.priorityTag.setVisibility(View.GONE);
            }

            binding.tvTime.setText(PingTimeFormatter.formatTime(ping.time));

            RichTextHelper.setContent(mContext, binding.tvContent, ping.content, 0);
            if (ping.unread_comment > 0 && showUnreadComment) {
                binding.tvUnreadComment.setVisibility(View.VISIBLE);
                binding.tvUnreadComment.setText("+" + ping.unread_comment);
            } else {
                binding.tvUnreadComment.setVisibility(View.GONE);
            }

            if (ping.total_comment > 0) {
                binding.tvCommentCount.setVisibility(View.VISIBLE);
                binding.tvCommentCount.setText(ping.total_comment + "");
            } else {
                binding.tvCommentCount.setVisibility(View.GONE);
            }

            holder.addOnClickListener(R.id.iv_action);
            fragment.bindItemView(binding.itemContainer, ping);
        }
    }

    /**
     * Holds the ping from the bind that created it and forwards clicks to the sent-message status
     * query.
     */
    private class SentItemClickListener implements View.OnClickListener{
        PingInfo pingInfo;

        public SentItemClickListener(PingInfo pingInfo) {
            this.pingInfo = pingInfo;
        }

        @Override
        public void onClick(View view) {
            onSentItemAction(pingInfo, view);
        }
    }

        /**
         * 接收消息点击回调
         */
        private class ReceivedItemClickListener implements View.OnClickListener{
            /**
             * The ping bound when this listener was made; clicks query this ping's status.
             */
            PingInfo pingInfo;
            public ReceivedItemClickListener(PingInfo pingInfo) {
                this.pingInfo = pingInfo;
            }

            @Override
            public void onClick(View view) {
                onReceivedItemAction(pingInfo, view);
            }
        }

        /**
         * 接收消息状态查询
         */
        private void onReceivedItemAction(PingInfo pingInfo, View view) {
            queryReceivedPingStatus(pingInfo,view);
        }

        /**
         * 发送消息状态查询
         */
        private static void onSentItemAction(PingInfo pingInfo, View view) {
            queryPingStatus(pingInfo,view);
        }

        /**
         * 查询接收消息状态
         */
        private static void queryReceivedPingStatus(PingInfo pingInfo, View view) {
            // Logs the click, then builds the request: msgId and chatType come straight from the
            // ping, and the two id keys depend on chatType.
            ZboxPingSDK sdk = ZboxPingSDK.INSTANCE;

            sdk.getLinkLog().log("click_pingHome_from");
            HashMap<String,Object> paramMap = new HashMap<>();
            paramMap.put("msgId",pingInfo.message_id);
            paramMap.put("chatType",pingInfo.message_receiver_type);
            //receiverId
            if("0".equals(pingInfo.message_receiver_type)){
                // For chatType "0", the current user is the receiver and message_receiver_id goes
                // out as senderId. Any other chatType, null included, takes the else branch:
                // message_receiver_id is the receiverId, and senderId is left out when the ping
                // has no sender.
                paramMap.put("receiverId",sdk.getAppBridge().getUserId());
                //senderId
                paramMap.put("senderId",pingInfo.message_receiver_id);
            }else{
                paramMap.put("receiverId",pingInfo.message_receiver_id);
                //senderId
                if(pingInfo.sender!=null) {
                    paramMap.put("senderId", pingInfo.sender.id);
                }
            }

            // The callback passes the query result to openChatLinkAlt, which opens the chat page
            // only on success.
            ZboxPingQueryMessageStatusHelper.INSTANCE.queryMessageStatus(paramMap, success -> openChatLinkAlt(pingInfo, success));
        }

        /**
         * 查询发送消息状态
         */
        private static void queryPingStatus(PingInfo pingInfo, View view){
            // Builds the same parameters as queryReceivedPingStatus; only the callback differs,
            // going through openChatLink.
            ZboxPingSDK sdk = ZboxPingSDK.INSTANCE;

            sdk.getLinkLog().log("click_pingHome_from");
            HashMap<String,Object> paramMap = new HashMap<>();
            paramMap.put("msgId",pingInfo.message_id);
            paramMap.put("chatType",pingInfo.message_receiver_type);
            //receiverId
            if("0".equals(pingInfo.message_receiver_type)){
                paramMap.put("receiverId",sdk.getAppBridge().getUserId());
                //senderId
                paramMap.put("senderId",pingInfo.message_receiver_id);
            }else{
                paramMap.put("receiverId",pingInfo.message_receiver_id);
                //senderId
                if(pingInfo.sender!=null) {
                    paramMap.put("senderId", pingInfo.sender.id);
                }
            }

            ZboxPingQueryMessageStatusHelper.INSTANCE.queryMessageStatus(paramMap, success -> openChatLink(pingInfo, success));
        }
    /**
     * Opens the chat page only when success is true. The link carries message_receiver_id as
     * chatID, message_receiver_type as chatType and message_id as locationMsgId, and is opened
     * through the SDK app bridge with a null first argument.
     */
    private static Unit openChat(PingInfo pingInfo, Boolean success) {
        if(success){
            ZboxPingSDK sdk = ZboxPingSDK.INSTANCE;
            //跳转到H5页面
            String h5Link = "https://h5.ping.example/im/message.htm"+"?chatID="+pingInfo.message_receiver_id+"&chatType="
                    + pingInfo.message_receiver_type+"&locationMsgId=" + pingInfo.message_id;
            sdk.getAppBridge().openUrl(null,h5Link);
        }
        // Returns null in place of a Unit value for the callback.
        return null;
    }
    /**
     * Passes the sent-message query result straight on to openChat.
     */
    private static Unit openChatLink(PingInfo message, Boolean launchZboxMe) {
        return openChat(message, launchZboxMe);
    }
    /**
     * Builds and opens the same chat link as openChat under the same success condition, serving
     * the received-message path.
     */
    private static Unit openChatAlt(PingInfo pingInfo, Boolean success) {
        if(success){
            ZboxPingSDK sdk = ZboxPingSDK.INSTANCE;
            //跳转到H5页面
            String h5Link = "https://h5.ping.example/im/message.htm"+"?chatID="+pingInfo.message_receiver_id+"&chatType="
                    + pingInfo.message_receiver_type+"&locationMsgId=" + pingInfo.message_id;
            sdk.getAppBridge().openUrl(null,h5Link);
        }
        return null;
    }
    /**
     * Passes the received-message query result on to openChatAlt.
     */
    private static Unit openChatLinkAlt(PingInfo message, Boolean launchZboxMe) {
        return openChatAlt(message, launchZboxMe);
    }
    }
