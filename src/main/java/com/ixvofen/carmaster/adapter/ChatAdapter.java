/*
 * Feeds a chat transcript into a list view, turning each message into a right-hand or left-hand
 * bubble with the sender's avatar and either text or a photo. getItemViewType picks the side, and
 * getView inflates the matching layout only for a new row, caching its child views in a
 * ChatViewHolder kept as the row's tag. Photo messages are recognised by a "<media" or "<img"
 * prefix and sized, loaded and shown through the shared ImageLoader. Every bound row's image view
 * gets a ChatImageClickListener, which reads this adapter's context and the holder's image view to
 * open a gallery.
 */
package com.ixvofen.carmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.entity.ChatEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.libs.view.CircleImageView;
import com.ixvofen.carmaster.util.RegexUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;
import java.util.Map;

public class ChatAdapter extends BaseAdapter {

    /**
     * Rows of this type use item_chat_right; both type values must stay below getViewTypeCount.
     */
    private static final int VIEW_TYPE_ME = 0;

    private static final int VIEW_TYPE_OTHER = 1;

    /**
     * Package-private because ChatImageClickListener starts the gallery activity from it.
     */
    Context context;

    private List<ChatEntity> chats;

    /**
     * Senders keyed by user id. getView looks up each message's user_id here, and a key of 0
     * changes how getItemViewType assigns sides.
     */
    private Map<Integer, UserEntity> users;

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    public ChatAdapter(Context context, List<ChatEntity> chats,
            Map<Integer, UserEntity> users) {
        this.context = context;
        this.users = users;
        this.chats = chats;
        this.inflater = LayoutInflater.from(this.context);
        initImageLoader();
    }

    /**
     * While loading, for an empty URI or on failure, the avatar drawable is shown; loaded bitmaps
     * are cached both in memory and on disk.
     */
    private void initImageLoader() {
        this.imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar).showImageForEmptyUri(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
    }

    /**
     * With a user keyed 0 in the map, messages from user 0 go left and all others go right.
     * Otherwise the first message's sender goes right: for senders 7, 9, 7 the rows are ME, OTHER,
     * ME. A null or empty chat list or user map makes every row ME.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (chats != null && chats.size() > 0 && users != null
                && users.size() > 0) {
            if (users.containsKey(0)) {
                int currentUid = CarMasterApplication.getCurrentUser().getId();
                if (chats.get(position).getUser_id() == 0) {
                    viewType = VIEW_TYPE_OTHER;
                } else {
                    viewType = VIEW_TYPE_ME;
                }
            } else {
                int firstUid = chats.get(0).getUser_id();
                if (chats.get(position).getUser_id() == firstUid) {
                    viewType = VIEW_TYPE_ME;
                } else {
                    viewType = VIEW_TYPE_OTHER;
                }
            }
        } else {
            viewType = VIEW_TYPE_ME;
        }
        return viewType;
    }

    /**
     * Two pools let ListView hand getView only a recycled row of the same side, which matters
     * because the layout is chosen only when convertView is null.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public Object getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatEntity chat = chats.get(position);
        final UserEntity user = users.get(chat.getUser_id());
        ChatViewHolder holder = null;
        // The layout is picked only for a fresh row; a recycled row keeps the side it was inflated
        // for.
        if (convertView == null) {
            holder = new ChatViewHolder();
            if (getItemViewType(position) == VIEW_TYPE_ME) {
                convertView = inflater.inflate(R.layout.item_chat_right, null);
            } else {
                convertView = inflater.inflate(R.layout.item_chat_left, null);
            }
            holder.avatarView = (CircleImageView) convertView
                    .findViewById(R.id.avatar);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.content);
            holder.photoView = (ImageView) convertView
                    .findViewById(R.id.iv_photo);
            holder.progressView = (CircularProgressBar) convertView
                    .findViewById(R.id.cpb);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        String avatar = "";
        // A sender missing from users leaves user null; the exception is caught, avatar keeps its
        // initial value, and the request is still made.
        try {
            avatar = user.getAvatar();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        imageLoader.displayImage(
                "http://api.qa-service.example/media/show_image/" + avatar + "/300",
                holder.avatarView, displayOptions);

        String content = chat.getContent();
        // Each branch sets the visibility of the image, text and progress views, because a
        // recycled row may last have shown a different kind of message.
        if (content.startsWith("<media")) {
            holder.photoView.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.GONE);
            // Splitting on double quotes and taking index 1 yields the text between the first two
            // quotes, so the extracted attribute must hold a quoted value.
            String imgId = RegexUtils.extractIdAttributes(content).split("\"")[1];
            // 设置图片大小
            try {
                String heightString = RegexUtils.extractHeightAttributes(content)
                        .split("\"")[1];
                int height = Integer.parseInt(heightString);
                String widthString = RegexUtils.extractWidthAttributes(content)
                        .split("\"")[1];
                int width = Integer.parseInt(widthString);
                // Widths above 390 are divided by 1.2 until they fit, e.g. 600 → 500 → 416 → 346.
                // Sizes with width 390 or less are kept unchanged. Height is divided along with
                // width on each pass, so the photo keeps its proportions.
                while (width > 390) {
                    height = (int) (height / 1.2);
                    width = (int) (width / 1.2);
                }
                // The cast requires the image view's parent to be a RelativeLayout in both row
                // layouts.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.photoView
                        .getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                holder.photoView.setLayoutParams(layoutParams);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String url = "http://api.qa-service.example/media/show_image/" + imgId
                    + "/500";
            imageLoader.displayImage(url,
                    holder.photoView, displayOptions);
            holder.progressView.setVisibility(View.GONE);
        } else if (content.startsWith("<img")) {
            holder.photoView.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.GONE);
            String url = content.replace("<img>", "");
            imageLoader.displayImage(url, holder.photoView, displayOptions);
            holder.progressView.setVisibility(View.VISIBLE);
        } else {
            holder.photoView.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(chat.getContent());
        }

        // Bound on every row, including text rows whose image view is gone, and replaced on each
        // bind so it refers to the current message.
        holder.photoView.setOnClickListener(new ChatImageClickListener(this,holder,chat));
        return convertView;
    }

    /**
     * photoView is package-private because ChatImageClickListener reads it to build the opening
     * animation.
     */
    class ChatViewHolder {
        // 头像
        private CircleImageView avatarView;

        // 文字
        private TextView contentView;

        // 图片
        ImageView photoView;

        // 进度条
        private CircularProgressBar progressView;
    }
}
