/*
 * Binds a list of UserEntity objects to item_home_user views, one nickname and one avatar per row.
 * The avatar is loaded from the server through Universal Image Loader.
 */
package com.ixvofen.carmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.entity.UserEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The experts on the home page, one avatar with the nickname under it per item.
 */
public class UserListAdapter extends BaseAdapter {
	private Context context;
	private List<UserEntity> users;
	/**
	 * Built once per adapter and reused for every row. The bundled avatar drawable is shown while
	 * loading, when the URI is empty and when loading fails. Loaded images are cached in memory
	 * and on disk.
	 */
	private DisplayImageOptions displayOptions;

	static final class ViewHolder {
		ImageView avatarView;
		TextView nicknameView;
	}

	public UserListAdapter(Context context, List<UserEntity> users) {
		this.context = context;
		this.users = users;
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the row and looks up its two child views only for a new row. A recycled row
		// brings its ViewHolder back through its tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_home_user, parent, false);
			holder = new ViewHolder();
			holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
			holder.nicknameView = (TextView) view.findViewById(R.id.nickname);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		UserEntity user = users.get(position);
		holder.nicknameView.setText(user.getNickname());
		// Runs on every bind, so a recycled ImageView is pointed at this row's avatar instead of
		// the one it showed before.
		ImageLoader.getInstance().displayImage(
				"http://api.qa-service.example/media/show_image/" + user.getAvatar() + "/300",
				holder.avatarView, displayOptions);
		return view;
	}
}
