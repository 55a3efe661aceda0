/*
 * Draws one row per question: its description, solved state and time, and, when user info is
 * enabled, the asker's nickname, an attachment tag and a preview of the first answer with its
 * adoption state, answerer avatar, nickname, intro and unread red point. setQuestions and
 * setMyAnswers supply the data before the list is shown. Tapping the top area opens the question's
 * details; tapping the answer area clears that answer's unread mark and opens its details, or the
 * question's details when there is no answer. Confirming adoption calls selectBestAnswer, whose
 * reply handler sets best_answer and redraws.
 */
package com.ixvofen.carmaster.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.activity.QuestionDetailActivity;
import com.ixvofen.carmaster.activity.ResponseDetailActivity;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.entity.AnswerEntity;
import com.ixvofen.carmaster.entity.MessageLastEntity;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.entity.UnreadEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.libs.view.CircleImageView;
import com.ixvofen.carmaster.libs.view.TimeTextView;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class QuestionAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Package-visible so the click listeners can use it for dialogs, resources and starting
     * activities.
     */
    Activity activity;

    /**
     * When false, only title, state and time are bound, and the nickname and intro views are
     * hidden.
     */
    private boolean showUserInfo;

    /**
     * Marks a list of the current user's own questions: the top nickname is taken from the current
     * user, and the answer preview shows the answer's last message rather than its content.
     */
    private boolean isMine;

    private boolean canAdopt = false;

    /**
     * Static and shared by every adapter, so each constructor call reassigns the loader and
     * options. The avatar drawable stands in while loading, for an empty URI and on failure, and
     * images are cached in memory and on disk.
     */
    private static ImageLoader imageLoader;

    private static DisplayImageOptions imageOptions;

    /**
     * Package-visible for the click listeners; it must be set before the list asks for getCount,
     * which reads it with no null check.
     */
    List<QuestionEntity> questions;
    
    /**
     * Ids of answers the user has not opened yet; null means no row shows a red point.
     * ItemClickListener removes ids from this same list object.
     */
    private List<Integer> unreadAnswerIds;

    public QuestionAdapter(Activity activity, boolean showUserInfo, boolean isMine) {
        this.activity = activity;
        this.isMine = isMine;
        this.showUserInfo = showUserInfo;
        inflater = LayoutInflater.from(CarMasterApplication.getAppContext());
        initImageLoader();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.avatar)
            .showImageForEmptyUri(R.drawable.avatar)
            .showImageOnFail(R.drawable.avatar)
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
            .build();
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list is reordered or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final QuestionEntity question = questions.get(position);

        ViewHolder holder;
        // Rows are inflated once and their child lookups are cached in a ViewHolder tag; a reused
        // view still shows the previous question, so each bind below has to reset what that
        // question set.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_response_mine, null);

            holder.titleText = (TextView) convertView.findViewById(R.id.question_title);
            holder.stateText = (TextView) convertView.findViewById(R.id.state_question);
            holder.dateTime = (TimeTextView) convertView.findViewById(R.id.datetime);
            holder.nicknameTop = (TextView) convertView.findViewById(R.id.nickname_top);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.intro = (TextView) convertView.findViewById(R.id.intro);
            holder.responseDetail = (TextView) convertView.findViewById(R.id.response_detail);
            holder.responseState = (TextView) convertView.findViewById(R.id.state_response);
            holder.responseTime = (TimeTextView) convertView.findViewById(R.id.response_time);
            holder.acceptButton = (TextView) convertView.findViewById(R.id.button_accept);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.rl_top);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.response_item);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.image_tag);
            holder.redPoint = (ImageView) convertView.findViewById(R.id.iv_red_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // New listeners on every bind, so the position they carry matches the question now drawn
        // in this recycled view.
        holder.topLayout.setOnClickListener(new QuestionAdapterClickListener(this, position));
        holder.itemLayout.setOnClickListener(new ItemClickListener(position, holder));

        holder.titleText.setText(question.getDescription());
        // A best_answer of 0 means no answer has been adopted yet; any other value is the adopted
        // answer's id, compared with the first answer further down.
        if (question.getBest_answer() == 0) {
            holder.stateText.setText("未解决");
            holder.stateText.setTextColor(activity.getResources()
                .getColorStateList(R.color.text_red_white_selector));
        } else {
            holder.stateText.setText("已解决");
            holder.stateText.setTextColor(activity.getResources()
                .getColorStateList(R.color.text_cyan_white_selector));
        }

        holder.dateTime.setTime(question.getDateadd());

        if (showUserInfo) {
            Map<Integer, UserEntity> users = question.getUsers();
            UserEntity user = null;

            // The top nickname is the asker's, empty when the asker is not in the users map. On the
            // current user's own questions, their own nickname is used.
            holder.nicknameTop.setText("");
            if (users != null && users.size() > 0 && users.containsKey(question.getUser_id())) {
                user = users.get(question.getUser_id());
                Logger.info("用户名：" + user.getNickname());
                UserEntity me = CarMasterApplication.getCurrentUser();
                if (me != null) {
                	if(question.getUser_id() == me.getId()){
                		holder.nicknameTop.setText(me.getNickname());
                	}else {
                		holder.nicknameTop.setText(user.getNickname());
					}
                } else {
                    holder.nicknameTop.setText(user.getNickname());
                }
            }
            
            // In an isMine list this replaces whatever the lookup above set with the current
            // user's nickname, whether or not the asker is in the map.
            if (isMine) {
                holder.nicknameTop.setText(CarMasterApplication.getCurrentUser().getNickname());
            }
            
            // A NullPointerException while reading the attachment is treated as no attachment and
            // hides the tag.
            try {
                if (TextUtils.isEmpty(question.getAttachment())) {
                    holder.tagImage.setVisibility(View.GONE);
                } else {
                    holder.tagImage.setVisibility(View.VISIBLE);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                holder.tagImage.setVisibility(View.GONE);
            }

            // Only the first answer is previewed; a question with no answers hides the whole
            // answer section.
            List<AnswerEntity> answers = question.getAnswers();
            if (answers != null && answers.size() > 0) {
            	
                AnswerEntity answer = answers.get(0);
                
                updateRedPoint(answer, holder);
                
                holder.itemLayout.setVisibility(View.VISIBLE);

                if (isMine) {
                    // Own lists preview the answer's last message, which may be absent and then
                    // leaves the preview empty; other lists preview the answer's content.
                    MessageLastEntity messageEntity = answer.getLast_message();
                    if (messageEntity != null) {
                        String msgContent = messageEntity.getContent();
                        // Text starting with "<media" is shown as the "[图片]" placeholder instead
                        // of the text itself.
                        if (msgContent.startsWith("<media")) {
                            holder.responseDetail.setText("[图片]");
                        } else {
                            holder.responseDetail.setText(msgContent);
                        }
                    } else {
                        holder.responseDetail.setText("");
                    }
                } else {
                    String msgContent = answer.getContent();
                    if (msgContent.startsWith("<media")) {
                        holder.responseDetail.setText("[图片]");
                    } else {
                        holder.responseDetail.setText(msgContent);
                    }
                }


                // Example: best_answer 57 with first answer id 57 shows "已采纳" in cyan; best_answer
                // 0 or 42 shows "未采纳" in gray.
                if (question.getBest_answer() == answer.getId()) {
                    holder.responseState.setText("已采纳");
                    holder.responseState.setTextColor(activity.getResources()
                        .getColorStateList(R.color.text_cyan_white_selector));
                } else {
                    holder.responseState.setText("未采纳");
                    holder.responseState.setTextColor(activity.getResources()
                        .getColorStateList(R.color.text_gray_white_selector));
                }

                holder.responseTime.setTime(answer.getDateadd());

                if (canAdopt) {
                    holder.acceptButton.setVisibility(View.VISIBLE);
                    if (question.getBest_answer() == 0 && isMine) {
                        holder.acceptButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.acceptButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.acceptButton.setVisibility(View.GONE);
                }

                // The listener is attached even when the button is hidden; it keeps this question
                // and its first answer for the confirmation dialog.
                holder.acceptButton.setOnClickListener(new AdoptClickListener(this, question, answer));

                // Avatar, nickname and intro come from the answerer. When the answerer is missing
                // from the map, the asker's entry is used instead; with neither, the default avatar
                // shows and no name or intro.
                if (users != null && users.size() > 0) {
                    if (users.containsKey(answer.getUser_id())) {
                        user = users.get(answer.getUser_id());
                    } else {
                        user = users.get(question.getUser_id());
                    }

                    if (user != null) {
                        String avatarCode = user.getAvatar();
                        // The avatar code is placed in the image endpoint path, followed by a size
                        // segment of 300.
                        String avatarUrl = "http://api.qa-host.example/media/show_image/" + avatarCode
                            + "/300";
                        imageLoader.displayImage(avatarUrl, holder.avatar, imageOptions);
                        holder.nickname.setText(user.getNickname());
                        holder.intro.setText(user.getIntro());
                    } else {
                        // A null URI makes the loader show the avatar placeholder set for empty
                        // URIs, which replaces any avatar left over from a recycled row.
                        imageLoader.displayImage(null, holder.avatar, imageOptions);
                        holder.nickname.setText("");
                        holder.intro.setText("");
                    }
                }
            } else {
                holder.itemLayout.setVisibility(View.GONE);
            }

            // Nickname and intro are visible only in lists that show user info.
            holder.nickname.setVisibility(View.VISIBLE);
            holder.intro.setVisibility(View.VISIBLE);
        } else {
            holder.nickname.setVisibility(View.GONE);
            holder.intro.setVisibility(View.GONE);
        }

        return convertView;
    }

    // Red point is shown while the answer id is still in the unread list
    private void updateRedPoint(AnswerEntity answer, ViewHolder holder) {
    	if(unreadAnswerIds != null){
    		Integer answerId = answer.getId();
    		if(unreadAnswerIds.contains(answerId)){
    			holder.redPoint.setVisibility(View.VISIBLE);
    		}else {
    			holder.redPoint.setVisibility(View.GONE);
    		}
    	}else {
    		holder.redPoint.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Posts question_id and answer_id as strings to the select-best-answer endpoint with a new
     * client. The reply is handled later by SelectBestResponseHandler, which changes best_answer
     * only when the server reports success.
     */
    void selectBestAnswer(QuestionEntity question, AnswerEntity answer) {
        
    	com.loopj.android.http.AsyncHttpClient client = HttpClientFactory.createClient();
    	
        RequestParams params = new RequestParams();
        params.put("question_id", "" + question.getId());
        params.put("answer_id", "" + answer.getId());

        client.post("http://api.qa-host.example/question/select_best_answer", params,
            new SelectBestResponseHandler(this, question, answer));
    }

    public List<QuestionEntity> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionEntity> questions) {
        this.questions = questions;
    }

    /**
     * The list is kept by reference, so ItemClickListener's removals also change the list the
     * caller passed in.
     */
    public void setMyAnswers(List<Integer> myAnswers) {
        this.unreadAnswerIds = myAnswers;
    }

    /**
     * Cached child views of one row, stored as the row view's tag so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        private TextView titleText;

        private TextView stateText;

        private TimeTextView dateTime;

        private CircleImageView avatar;

        private TextView nicknameTop;

        private TextView nickname;

        private TextView intro;

        private TextView acceptButton;

        private TextView responseDetail;

        private TextView responseState;

        private ImageView redPoint;

        private TimeTextView  responseTime;

        private RelativeLayout topLayout;

        private RelativeLayout itemLayout;

        private ImageView  tagImage;
    }

    /**
     * Handles taps on a row's answer area; the holder it keeps is the one that was bound when the
     * listener was created.
     */
    private class ItemClickListener implements View.OnClickListener {

        private int position;
        private ViewHolder holder;
        private ItemClickListener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (questions != null) {

                List<AnswerEntity> answers = questions.get(position).getAnswers();
                if (answers != null && answers.size() > 0) {
                    Integer answerId = answers.get(0).getId();
                    // Clear the unread mark for this answer before opening it
                    if((unreadAnswerIds != null) && (unreadAnswerIds.contains(answerId))){
                    	// answerId is an Integer, so this calls remove(Object) and drops the id
                    	// itself; an int here would be taken as an index.
                    	unreadAnswerIds.remove(answerId);
                    	// The shortened list is written back to the app's UnreadEntity so the
                    	// app's unread record matches the list.
                    	UnreadEntity unreadEntity = CarMasterApplication.getUnreadEntity();
						unreadEntity.setMy_answer(unreadAnswerIds);
						CarMasterApplication.setUnreadEntity(unreadEntity);
                    	// Redraws the list so rebound rows drop the red point, and the two lines
                    	// after it hide the point on this row at once.
                    	notifyDataSetChanged();
                    	notifyDataSetInvalidated();
                    	updateRedPoint(answers.get(0), holder);
                    	holder.redPoint.setVisibility(View.GONE);
                    }
                    // Answer details get both the answer id and the question id; without an
                    // answer, the question details screen gets only "questionId".
                    Intent intent = new Intent(activity, ResponseDetailActivity.class);
                    intent.putExtra("answer_id", answerId);
                    intent.putExtra("question_id", questions.get(position).getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, QuestionDetailActivity.class);
                    intent.putExtra("questionId", questions.get(position).getId());
                    // 获取问题详情的
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
