/*
 * Binds a list of answers to rows of item_response_detail for a ListView. The constructor stores
 * the answer list and the user map, adds the logged-in user to that map, and builds the
 * image-loading options once. getView then reuses each row's view holder and looks up the answer's
 * author in the map by user id. It fills in the name, intro and avatar, then the answer text and
 * edit time. The answer list and user map are held by reference, so changes the caller makes to
 * them show on the next redraw.
 */
package com.ixvofen.carmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.entity.AnswerEntity;
import com.ixvofen.carmaster.entity.ReplyDetailEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.libs.view.CircleImageView;
import com.ixvofen.carmaster.libs.view.TimeTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * Lists the answers to a question. Each author's nickname, intro and avatar are looked up in the
 * users map by the answer's user id.
 */
public class AnswerAdapter extends BaseAdapter {

    /**
     * Held by reference. getCount and getView read it directly, so it must be non-null.
     */
    private List<AnswerEntity> answers;

    /**
     * Keyed by user id. When the adapter is built while logged in, it also holds the current user
     * under their own id.
     */
    private Map<Integer, UserEntity> users;

    private Context context;

    private LayoutInflater inflater;

    /**
     * The library's shared loader, obtained from ImageLoader.getInstance.
     */
    private ImageLoader imageLoader;

    /**
     * Shows the default avatar while loading, for a null or empty uri and on failure, and caches
     * each image in memory and on disk.
     */
    private DisplayImageOptions displayOptions;

    private List<ReplyDetailEntity> replyDetails;

    public AnswerAdapter(Context context, List<AnswerEntity> answers,
            Map<Integer, UserEntity> users) {
        this.context = context;
        // When logged in, the current user is put into the caller's own map instance, so the
        // caller sees the change too. This lets the user's own answers show a name and avatar. In
        // that case the map must be non-null and mutable.
        if (CarMasterApplication.getInstance().isLoggedIn()) {
            this.users = users;
            this.users.put(CarMasterApplication.getCurrentUser().getId(),
                    CarMasterApplication.getCurrentUser());
        } else {
            this.users = users;
        }
        this.answers = answers;
        // Inflates with the constructor's context. QuestionListAdapter inflates with the
        // application context instead.
        this.inflater = LayoutInflater.from(this.context);
        initImageLoader();
    }

    /**
     * Called once from the constructor, after answers and users are set.
     */
    private void initImageLoader() {
        this.imageLoader = ImageLoader.getInstance();

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar).showImageForEmptyUri(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerEntity answer = answers.get(position);
        AnswerViewHolder holder = null;
        // A row is inflated only when the ListView has no view to recycle. Its child views are
        // found once and kept in the holder stored as the view's tag, and recycled rows read that
        // holder back.
        if (convertView == null) {
            holder = new AnswerViewHolder();
            convertView = inflater.inflate(R.layout.item_response_detail, null);
            holder.avatarView = (CircleImageView) convertView
                    .findViewById(R.id.avatar);
            holder.nicknameView = (TextView) convertView
                    .findViewById(R.id.nickname);
            holder.introView = (TextView) convertView.findViewById(R.id.intro);
            holder.replyDetailView = (TextView) convertView
                    .findViewById(R.id.reply_detail);
            holder.editTimeView = (TimeTextView) convertView
                    .findViewById(R.id.edittime);
            holder.replyCountView = (TextView) convertView
                    .findViewById(R.id.replyCount);
            convertView.setTag(holder);
        } else {
            holder = (AnswerViewHolder) convertView.getTag();
        }
        // If the author is missing, the row shows the default avatar and no name or intro.
        if (users != null && users.size() > 0) {
            // The int user id is boxed to match the map's Integer keys.
            UserEntity user = users.get(answer.getUser_id());
            if (user != null) {
                holder.nicknameView.setText(user.getNickname());
                holder.introView.setText(user.getIntro());
                // The user's avatar id goes into the image path, followed by a size segment of
                // 300.
                imageLoader.displayImage("http://api.qa-service.example/media/show_image/"
                        + user.getAvatar() + "/300", holder.avatarView,
                        displayOptions);
            } else {
                holder.nicknameView.setText("");
                holder.introView.setText("");
                // A null uri makes the loader show the empty-uri default avatar, which replaces
                // any avatar left on a recycled row.
                imageLoader.displayImage(null, holder.avatarView, displayOptions);
            }
        }
        holder.replyDetailView.setText(answer.getContent());
        // TimeTextView is given the answer's dateadd value directly.
        holder.editTimeView.setTime(answer.getDateadd());
        // The reply count is always hidden in this list.
        holder.replyCountView.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Holds one row's child views so that rebinding a recycled row skips findViewById.
     */
    private class AnswerViewHolder {
        private CircleImageView avatarView;
        private TextView nicknameView;
        private TextView introView;
        private TextView replyDetailView;
        private TimeTextView editTimeView;
        private TextView replyCountView;
    }

}
