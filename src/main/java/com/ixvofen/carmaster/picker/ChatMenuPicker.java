/*
 * A panel that shows a grid of menu labels read from a string array, sized to the keyboard height
 * below a chat input. setEditText must run first: it stores the input and the activity, installs
 * one shared LayoutTransition on the given parent and builds its slide animators. show then sets
 * the panel height from KeyboardUtils, calls KeyboardUtils.showKeyboard on the input, makes the
 * panel visible and sets the window's soft input mode; hide undoes the visibility and the mode.
 * Grid clicks are passed on by position to the registered OnMenuItemClickListener.
 */
package com.ixvofen.carmaster.picker;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.util.KeyboardUtils;

public class ChatMenuPicker extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * The same transition object is installed on the parent in setEditText and gets its duration
     * changed in show.
     */
    private final LayoutTransition layoutTransition = new LayoutTransition();
    private Activity activity;
    private int keyboardHeight;
    private GridView gridView;
    private EditText editText;
    private LayoutInflater inflater;
    private OnMenuItemClickListener itemClickListener;

    /**
     * Only the attribute constructor inflates the grid; a panel made with this one has no grid and
     * a null inflater.
     */
    public ChatMenuPicker(Context context) {

        super(context);
    }

    public ChatMenuPicker(Context context, AttributeSet attrs) {

        super(context, attrs);
        inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_picker_chat_menu, null);
        // ! 卧槽特么的，竟然要通过rootView才能找到
        gridView = (GridView) rootView.findViewById(R.id.grid_menu);
        gridView.setAdapter(new MenuAdapter(context));
        gridView.setOnItemClickListener(this);
        addView(rootView);
    }

    /**
     * getLayoutParams must return non-null, so the panel has to be attached to a parent before
     * this runs; editText comes from setEditText.
     */
    public void show(Activity activity, boolean needAnimation) {

        // 1、设置键盘弹出动画
        if (needAnimation) {
            // A duration of 0 applies the layout change with no visible animation.
            layoutTransition.setDuration(200);
        } else {
            layoutTransition.setDuration(0);
        }
        // 2、读取键盘高度
        keyboardHeight = KeyboardUtils.getKeyboardHeight(activity);
        // 3、弹出键盘
        KeyboardUtils.showKeyboard(editText);
        // 4、set菜单高度
        getLayoutParams().height = keyboardHeight;
        setVisibility(View.VISIBLE);
        // 5、软键盘始终隐藏
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void hide(Activity activity) {

        setVisibility(View.GONE);
        // This likewise replaces the always-hidden state with adjust-resize.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Both animators read activity and keyboardHeight when this is called, so they use whatever
     * those fields hold when setEditText runs; show does not rebuild them. The target is left null
     * because LayoutTransition sets it to the child being added or removed.
     */
    private void setupLayoutAnimations(LayoutTransition layoutTransition) {

        // 进入场景动画
        final long appearDuration = layoutTransition.getDuration(LayoutTransition.APPEARING);
        ObjectAnimator appearAnimator = ObjectAnimator.ofFloat(
                null,
                "translationY",
                KeyboardUtils.getScreenHeight(activity),
                keyboardHeight).setDuration(appearDuration);
        layoutTransition.setAnimator(LayoutTransition.APPEARING, appearAnimator);

        // 退出场景的动画
        final long disappearDuration = layoutTransition.getDuration(LayoutTransition.DISAPPEARING);
        ObjectAnimator disappearAnimator = ObjectAnimator.ofFloat(
                null,
                "translationY",
                keyboardHeight,
                KeyboardUtils.getScreenHeight(activity)).setDuration(disappearDuration);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnimator);
    }

    /**
     * activity must be stored before setupLayoutAnimations reads it to get the screen height.
     */
    public void setEditText(Activity activity, ViewGroup viewGroup, EditText editText) {

        this.editText = editText;
        this.activity = activity;
        viewGroup.setLayoutTransition(layoutTransition);
        setupLayoutAnimations(layoutTransition);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Throws NullPointerException if no listener was set through setOnMyItemClickListener.
        itemClickListener.onItemSelected(position);
    }

    public void setOnMyItemClickListener(OnMenuItemClickListener listener) {

        this.itemClickListener = listener;
    }

    public interface OnMenuItemClickListener {

        void onItemSelected(int position);
    }

    /**
     * Every cell shows the same drawable; only the label changes with position.
     */
    private class MenuAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private String[] items;

        public MenuAdapter(Context context) {

            this.inflater = LayoutInflater.from(context);
            // getResources here belongs to the outer view and is reached through the inner class.
            items = getResources().getStringArray(R.array.chat_item_menu);
        }

        @Override
        public int getCount() {

            return items.length;
        }

        @Override
        public Object getItem(int position) {

            return items[position];
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MenuItemHolder holder;
            // Reuses recycled cells; the holder kept in the tag saves repeated findViewById calls.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_chat_menu, null);
                holder = new MenuItemHolder();
                holder.label = (TextView) convertView.findViewById(R.id.menu_item_name);
                holder.icon = (ImageView) convertView.findViewById(R.id.menu_item_logo);
                convertView.setTag(holder);
            } else {
                holder = (MenuItemHolder) convertView.getTag();
            }
            holder.label.setText(items[position]);
            holder.icon.setImageResource(R.drawable.select_picture);
            return convertView;
        }
    }

    private class MenuItemHolder {

        private TextView label;
        private ImageView icon;
    }
}
