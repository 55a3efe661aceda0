package com.ixvofen.carmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.carmaster.activity.BaseActivity;
import com.ixvofen.carmaster.activity.LoginActivity;
import com.ixvofen.carmaster.activity.MainActivity;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.entity.QuestionType;
import com.ixvofen.carmaster.fragment.HomePageFragment;
import com.ixvofen.carmaster.fragment.MineFragmentRoot;
import com.ixvofen.carmaster.service.PostImageService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/** Test host of the "我的" tab (MineFragmentRoot), in place of MainActivity's tabs; helpers to drive the account screens. */
public class MineHost extends BaseActivity {

	/** Tags passed to MainActivity.tabManager. */
	public static final List<String> tabs = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragmentRoot()).commit();
	}

	/** Logged out, the stand-in running, PostImageService bindable; the host showing the Mine tab. */
	public static MineHost open() throws Exception {
		Backend.start();
		AccountDao.clearAccounts();
		CarMasterApplication.clearCurrentUser();
		tabs.clear();
		MainActivity.tabManager = tabs::add;
		Application app = RuntimeEnvironment.getApplication();
		// The home tab's city label, which the login handlers set.
		Field cityText = HomePageFragment.class.getDeclaredField("cityText");
		cityText.setAccessible(true);
		cityText.set(null, new TextView(app));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PostImageService.class),
				Robolectric.setupService(PostImageService.class).onBind(null));
		MineHost host = Robolectric.buildActivity(MineHost.class).setup().get();
		Backend.waitUntil(() -> host.findViewById(R.id.child) != null);
		return host;
	}

	/** Logs in through the login button, as a user would; returns the login screen. */
	public LoginActivity login(String mobile, String password) throws Exception {
		findViewById(R.id.button_login).performClick();
		IntentForResult started = shadowOf(this).getNextStartedActivityForResult();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
		((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.button_login).performClick();
		Backend.waitUntil(login::isFinishing);
		shadowOf(this).receiveResult(started.intent, shadowOf(login).getResultCode(), null);
		Backend.waitUntil(() -> findViewById(R.id.nickname) != null);
		return login;
	}

	public String text(int id) {
		return ((TextView) findViewById(id)).getText().toString();
	}

	/** Clicks the view showing this text in the latest dialog. */
	public static void clickInDialog(String text) {
		find(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()), dialogView()).performClick();
	}

	/** Taps a row of the list in the latest dialog (an ActionSheetDialog). */
	public static void clickRowInDialog(int position) {
		ListView list = (ListView) find(v -> v instanceof ListView, dialogView());
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static View dialogView() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static View find(Predicate<View> match, View view) {
		if (match.test(view))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(match, ((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/** The first three of the stand-in's categories, as the launch would have cached them. */
	public static void categories() {
		Map<Integer, QuestionType> types = new LinkedHashMap<>();
		for (String name : new String[] { "买车", "用车", "养车" }) {
			QuestionType type = new QuestionType();
			type.setId(types.size() + 1);
			type.setName(name);
			types.put(type.getId(), type);
		}
		CarMasterApplication.getInstance().setNestQuestionTypes(types);
	}

	/** A content URI a picker could return, serving a small PNG. */
	public static Uri picture(String name) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		Uri uri = Uri.parse("content://media/picked/" + name);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(png.toByteArray()));
		return uri;
	}
}
