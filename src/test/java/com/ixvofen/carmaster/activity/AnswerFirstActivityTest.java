/*
 * Opens the answer screen for one question with a whitespace-only answer, to check that it is
 * refused.
 */
package com.ixvofen.carmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnswerFirstActivityTest {

	@Test
	public void refusesAnAnswerOfOnlyWhitespace() {
		QuestionEntity question = new QuestionEntity();
		question.setId(5);
		question.setDescription("刹车异响");
		question.setDateadd("2026-12-01 10:00:00");
		UserEntity asker = new UserEntity();
		asker.setNickname("小李");
		// The question id travels as the string "5", next to the question and asker entities the
		// screen reads from the same intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerFirstActivity.class)
				.putExtra("question_id", "5").putExtra("question_entity", question).putExtra("user_entity", asker);
		AnswerFirstActivity activity = Robolectric.buildActivity(AnswerFirstActivity.class, intent).setup().get();

		((EditText) activity.findViewById(R.id.et_content)).setText("   ");
		// Fires the toolbar's answer action as a tap on the menu item would.
		shadowOf(activity).clickMenuItem(R.id.action_answer);

		// The refusal is a toast with the message_answer_cant_none text, and the screen stays open
		// so the answer can be corrected.
		assertEquals(activity.getString(R.string.message_answer_cant_none), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
