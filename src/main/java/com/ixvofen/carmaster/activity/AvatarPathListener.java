package com.ixvofen.carmaster.activity;

import com.ixvofen.carmaster.fragment.ConvertUriToCachePathAsyncTaskFragment;
import com.ixvofen.carmaster.fragment.MineFragment;

/**
 * Receives the cache file of the picked or photographed avatar; MineFragment shows and uploads it.
 */
class AvatarPathListener implements ConvertUriToCachePathAsyncTaskFragment.OnPathReadyListener {

	@Override
	public void onPathReady(String path) {
		MineFragment.showAvatar("file://" + path);
	}
}
