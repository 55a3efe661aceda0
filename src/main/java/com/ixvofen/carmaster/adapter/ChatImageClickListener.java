/*
 * Opens the full-screen gallery for a chat photo when its image view is tapped. The listener gets
 * its adapter, view holder and message when created, turns the message into a single image URL,
 * and passes it with the image view's on-screen rectangle to GalleryAnimationActivity.
 */
package com.ixvofen.carmaster.adapter;

import android.content.Intent;
import android.view.View;

import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.ChatEntity;
import com.ixvofen.carmaster.gallery.GalleryAnimationActivity;
import com.ixvofen.carmaster.libs.AnimationRect;
import com.ixvofen.carmaster.util.RegexUtils;

import java.util.ArrayList;

class ChatImageClickListener implements View.OnClickListener{
    final ChatAdapter adapter;
    final ChatAdapter.ChatViewHolder holder;
    final ChatEntity chat;

    ChatImageClickListener(ChatAdapter adapter,ChatAdapter.ChatViewHolder holder ,ChatEntity chat) {
        this.adapter = adapter;
        this.holder = holder;
        this.chat = chat;
    }


    @Override
    public void onClick(View v) {
        ArrayList<AnimationRect> animations = new ArrayList<>();
        // One rectangle, taken from the holder's image view, matching the single image listed
        // below.
        animations.add(AnimationRect.fromImageView(holder.photoView));
        ArrayList<String> images = new ArrayList<>();
        Logger.info("聊天页的图片：" + chat.getContent());
        // The id comes from the message's "<media" id attribute, parsed the same way as in
        // ChatAdapter. No size suffix is appended here. An "<img>" message holds its URL itself.
        images.add(chat.getContent().startsWith("<img") ? chat.getContent().replace("<img>", "")
                : "http://api.qa-service.example/media/show_image/" + RegexUtils.extractIdAttributes(chat.getContent()).split("\"")[1]);
        // Index 0 opens the gallery on the only image in the list.
        Intent intent = GalleryAnimationActivity.createIntent(images, animations, 0);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
