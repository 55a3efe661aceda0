/*
 * Walks the registration screens one after another under Robolectric and checks what each screen
 * sends to the backend and shows. Each next screen is built with start(), which takes the intent
 * the previous activity launched and checks its target class before building the activity. The SMS
 * code is read from the text the backend prints to System.out while the phone step runs, and it is
 * later delivered back to the app as a built SMS PDU broadcast. Two shorter tests cover a phone
 * number that is already registered and handlers that are given a non-JSON reply or a photo file
 * that has been deleted.
 */
package com.ixvofen.carmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixvofen.carmaster.Backend;
import com.ixvofen.carmaster.MineHost;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Registration from the Mine tab through every step, as an expert, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Before
	public void freshState() throws Exception {
		// Runs before every test, so each test begins right after Backend.reset().
		Backend.reset();
	}

	@Test
	public void anExpertRegistersStepByStep() throws Exception {
		MineHost host = MineHost.open();
		MineHost.categories();
		host.findViewById(R.id.button_register).performClick();

		// Phone number and expert box; the stand-in's SMS gateway prints the code.
		RegisterActivity register = start(RegisterActivity.class, shadowOf(host).getNextStartedActivity());
		((EditText) register.findViewById(R.id.et_mobile)).setText("13900000101");
		register.findViewById(R.id.cb_professor).performClick();
		// System.out is swapped for a UTF-8 stream with autoflush, so the code the backend prints
		// during the phone step lands in sms, and the finally block puts the console back even
		// when waitUntil fails.
		PrintStream console = System.out;
		ByteArrayOutputStream sms = new ByteArrayOutputStream();
		System.setOut(new PrintStream(sms, true, "UTF-8"));
		try {
			register.findViewById(R.id.button_next).performClick();
			Backend.waitUntil(register::isFinishing);
		} finally {
			System.setOut(console);
		}
		// Group 1 is the whole SMS text after "number] ": fixed words followed by six digits.
		// Stripping the non-digits later leaves only the code, because the prefix has none, so a
		// text ending "是123456" yields "123456".
		Matcher sent = Pattern.compile("13900000101\\] (【示例服务】您的验证码是\\d{6})").matcher(sms.toString("UTF-8"));
		assertTrue(sent.find());

		// A wrong code is refused; the SMS then fills in the right one.
		RegisterCheckCodeActivity checkCode = start(RegisterCheckCodeActivity.class, shadowOf(register).getNextStartedActivity());
		((EditText) checkCode.findViewById(R.id.et_password)).setText("secret1");
		// A one-digit code can never equal the six-digit code that was sent, so this first submit
		// has to fail with the wrong-code toast.
		checkCode.codeEdit.setText("1");
		checkCode.findViewById(R.id.button_register).performClick();
		Backend.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Delivers the printed text as an incoming SMS broadcast with a single PDU; the next wait
		// expects the screen to copy the digits into codeEdit.
		checkCode.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
				new Object[] { smsPdu(sent.group(1)) }));
		Backend.waitUntil(() -> checkCode.codeEdit.getText().toString().equals(sent.group(1).replaceAll("\\D", "")));
		checkCode.findViewById(R.id.button_register).performClick();
		Backend.waitUntil(checkCode::isFinishing);

		// A taken nickname is marked as typed; then a free one and an avatar.
		RegisterNicknameSettingActivity nickname = start(RegisterNicknameSettingActivity.class,
				shadowOf(checkCode).getNextStartedActivity());
		// This nickname is expected to be taken already, so the check that runs while typing marks
		// the field with an error and no click is needed.
		nickname.nicknameEdit.setText("老王修车");
		Backend.waitUntil(() -> nickname.nicknameEdit.getError() != null);
		nickname.nicknameEdit.setText("新手小刘");
		// Opens the photo source sheet, picks its second row, then answers the picker that row
		// started; imagePath is set only once the picked picture has been handled.
		nickname.findViewById(R.id.avatar).performClick();
		MineHost.clickRowInDialog(1);
		pick(nickname, "avatar");
		Backend.waitUntil(() -> nickname.imagePath != null);
		nickname.findViewById(R.id.button_submit).performClick();
		Backend.waitUntil(nickname::isFinishing);
		// The submitted nickname and the avatar must both reach the first stored account, and the
		// Mine host must show the new name.
		UserEntity account = AccountDao.listAccounts().get(0);
		assertEquals("新手小刘", account.getNickname());
		assertFalse(account.getAvatar().isEmpty());
		assertEquals("新手小刘", host.text(R.id.nickname));

		// Title and skills.
		RegisterProfessorActivity professor = start(RegisterProfessorActivity.class, shadowOf(nickname).getNextStartedActivity());
		((EditText) professor.findViewById(R.id.et_title)).setText("高级技师");
		professor.findViewById(R.id.button_skills).performClick();
		// Ticks the second skill in the dialog and confirms; the screen then lists the chosen
		// names, here the single "用车".
		MineHost.clickRowInDialog(1);
		MineHost.clickInDialog("确定");
		assertEquals("用车", professor.skillNamesView.getText().toString());
		professor.findViewById(R.id.button_submit).performClick();
		Backend.waitUntil(professor::isFinishing);

		// Real name with the certificate and ID card photos.
		RegisterRealName realName = start(RegisterRealName.class, shadowOf(professor).getNextStartedActivity());
		((EditText) realName.findViewById(R.id.et_real_name)).setText("刘一");
		((EditText) realName.findViewById(R.id.et_id_number)).setText("110101199001011234");
		// Each photo follows the same path as the avatar: the button opens the sheet, row 1 opens
		// the picker, and pick() returns a picture for it.
		realName.findViewById(R.id.button_certificate).performClick();
		MineHost.clickRowInDialog(1);
		pick(realName, "certificate");
		Backend.waitUntil(() -> realName.certificatePath != null);
		realName.findViewById(R.id.button_id_card).performClick();
		MineHost.clickRowInDialog(1);
		pick(realName, "id_card");
		Backend.waitUntil(() -> realName.idCardPath != null);
		realName.findViewById(R.id.button_submit).performClick();
		Backend.waitUntil(realName::isFinishing);
		// Two uploads, the certificate and then the ID card, must yield two numeric ids joined by
		// a comma, such as "17,18".
		assertTrue(realName.attachmentIds.matches("\\d+,\\d+"));
	}

	@Test
	public void aRegisteredPhoneIsRefused() throws Exception {
		// Here Backend.start() is called without going through the Mine host; this number is
		// expected to be registered already.
		Backend.start();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.et_mobile)).setText("13800000002");
		register.findViewById(R.id.button_next).performClick();
		Backend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals(register.getString(R.string.message_register_username_exists), ShadowToast.getTextOfLatestToast());
		// After a refusal the screen keeps itself open, so the user can correct the number.
		assertFalse(register.isFinishing());
	}

	@Test
	public void refusedOrUnreadableRepliesEndTheStepWithAMessage() throws Exception {
		MineHost.open();
		RegisterCheckCodeActivity checkCode = Robolectric.buildActivity(RegisterCheckCodeActivity.class).setup().get();
		// A 200 status whose body is an HTML page rather than JSON must end the step with the
		// generic request-failure toast instead of throwing.
		new RegisterResponseHandler(checkCode).onSuccess(200, null, "<html>".getBytes());
		assertEquals(checkCode.getString(R.string.message_request_failure), ShadowToast.getTextOfLatestToast());
		RegisterNicknameSettingActivity nickname = Robolectric.buildActivity(RegisterNicknameSettingActivity.class).setup().get();
		// This handler has no assertion of its own; it only must not throw on the unreadable body.
		new UsernameCheckHandler(new RegisterUsernameChecker(nickname)).onSuccess(200, null, "<html>".getBytes());
		new NicknameUpdateHandler(nickname, "新手").onSuccess(200, null, "<html>".getBytes());
		assertEquals("提交失败，请重试", ShadowToast.getTextOfLatestToast());
		// Clears the toast from the nickname handler, so the next assertion can only pass if the
		// avatar handler shows its own toast.
		ShadowToast.reset();
		new AvatarUpdateHandler(nickname, "1").onSuccess(200, null, "<html>".getBytes());
		assertEquals("提交失败，请重试", ShadowToast.getTextOfLatestToast());

		// A photo file gone before its upload: the stand-in refuses the upload, first or second.
		File photo = File.createTempFile("photo", ".png");
		photo.deleteOnExit();
		Files.write(photo.toPath(), new byte[] { 1 });
		RegisterRealName realName = Robolectric.buildActivity(RegisterRealName.class).setup().get();
		// Covers both orders: the missing file as the first upload, then as the second, and each
		// time a one-byte file that does exist as the other upload.
		for (String[] paths : new String[][] { { "/gone", photo.getPath() }, { photo.getPath(), "/gone" } }) {
			ShadowToast.reset();
			realName.certificatePath = paths[0];
			realName.idCardPath = paths[1];
			realName.findViewById(R.id.button_submit).performClick();
			// Submitting shows a progress dialog; waiting for it to close means the upload chain
			// has ended before the toast is read.
			Backend.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
		}
		// The first-upload handler holds the sheet it was given and must dismiss it even when the
		// reply cannot be read.
		ActionSheetDialog sheet = new ActionSheetDialog(realName);
		sheet.show();
		new ImageUploadFirstHandler(realName, null, sheet).onSuccess(200, null, "<html>".getBytes());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Fails fast when the previous screen launched something other than the expected screen, then
	 * runs the new activity through create, start and resume with that intent.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Returns a picture from the picker the source sheet opened. */
	private static void pick(Activity screen, String name) throws Exception {
		// The result goes back against the picker's own intent, so the request code the screen
		// used when it opened the picker matches.
		IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(MineHost.picture(name)));
	}

	/** A GSM SMS-DELIVER PDU from 1069 carrying the text in UCS-2. */
	private static byte[] smsPdu(String text) {
		// The text goes in as big-endian UTF-16, two bytes per character, after a fixed header
		// whose last byte holds the body length; a 16-character text gives a length of 32.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.writeBytes(new byte[] { 0x00, 0x04, 0x04, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x08,
				0x62, 0x21, 0x61, 0x31, 0x00, 0x00, 0x00, (byte) body.length });
		pdu.writeBytes(body);
		return pdu.toByteArray();
	}
}
