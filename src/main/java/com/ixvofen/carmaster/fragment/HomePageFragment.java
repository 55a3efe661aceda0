/*
 * Builds the home screen: a city label, eleven category buttons, an ask-question entry and a
 * horizontal list of users read through CarMasterDao. Clicks on the buttons, the city label and
 * the question-type sheet items go to onClick, which maps the view id to an index in the
 * question_type_id string array and opens either the question input screen or a category screen. A
 * location callback stores the city in Preferences under city_code and city_name, and may also set
 * the logged-in user's city. cityText, userListView and userList are static, so setCityText and
 * loadUserList act on the views bound by the most recent initViews call.
 */
package com.ixvofen.carmaster.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.activity.FocusCitySelectorNewActivity;
import com.ixvofen.carmaster.activity.QuestionTypeActivity;
import com.ixvofen.carmaster.activity.TroubleInputActivity;
import com.ixvofen.carmaster.adapter.UserListAdapter;
import com.ixvofen.carmaster.log.Logger;
import com.ixvofen.carmaster.prefs.Preferences;
import com.ixvofen.carmaster.database.AccountDao;
import com.ixvofen.carmaster.database.CarMasterDao;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.libs.view.ActionSheetDialog;
import com.ixvofen.carmaster.libs.view.HorizontalListView;
import com.ixvofen.carmaster.util.CityLookup;
import com.ixvofen.carmaster.util.UserApi;

import java.util.List;

public class HomePageFragment extends Fragment implements View.OnClickListener,AMapLocationListener{
	/**
	 * Request code for the city picker. The picker is started with
	 * getActivity().startActivityForResult, so the host activity receives the result, not this
	 * fragment.
	 */
	public static final int REQUEST_CITY_SELECT = 150;
	private static TextView cityText;
	private RelativeLayout askQuestionLayout;
	private LinearLayout buyCarButton,useCarButton,upkeepCarButton,repairCarButton;
	private LinearLayout insuranceCarButton,ruleButton,refitCarButton,racingCarButton;
	private LinearLayout usedCarButton,houseCarButton,electricCarButton;
	private static HorizontalListView userListView;
	static List<UserEntity> userList;
	private LocationManagerProxy locationClient;
	/**
	 * Holds the most recent sheet built by showQuestionTypeDialog, so a later item click can
	 * dismiss it.
	 */
	private ActionSheetDialog questionTypeDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		locateCity();
		// initViews must run before the next two steps. loadUserList only attaches its adapter
		// when userListView is bound, and setCityText writes through cityText, which is null until
		// this call on a first start.
		initViews();
		loadUserList(getActivity());
        // For a logged-in user, the name looked up from the profile's city code replaces the
        // stored name that initViews just showed.
        if(CarMasterApplication.getInstance().isLoggedIn()){
        	setCityText(CityLookup.getCityName(getActivity(), CarMasterApplication.getCurrentUser().getCity()));
        }
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
        if (id == R.id.action_city) { //选择城市
    		Intent intent = new Intent(getActivity(), FocusCitySelectorNewActivity.class);
    		intent.putExtra("location_city", true);
    		// This is the same launch as the tv_city click in onClick. The result goes to the host
    		// activity's onActivityResult.
    		getActivity().startActivityForResult(intent, REQUEST_CITY_SELECT);
        }
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Static so other classes can update the label. It requires an earlier initViews call and
	 * writes to whichever instance bound cityText last.
	 */
	public static void setCityText(String city){
		cityText.setText(city);
	}
	
	private void locateCity(){
		// A location request is made when no user is logged in, or when a city name is already
		// stored. A logged-in user with no stored name gets no request here.
		if(!CarMasterApplication.getInstance().isLoggedIn() || !Preferences.getString(getActivity(), "city_name", "").equals("")){
			locationClient = LocationManagerProxy.getInstance(getActivity());
			// Registers this fragment as the listener, so results arrive in
			// onLocationChanged(AMapLocation) below.
			locationClient.requestLocationData("lbs", -1L, 1500.0F, this);
			locationClient.setGpsEnable(false);
		}
	}
	
    /**
     * Builds a new sheet on each call with the eight problem-type items. Each item routes to
     * onClick, which maps it to ids[0] through ids[7] and opens the input screen.
     */
    private void showQuestionTypeDialog(){
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_question_type_select,null);
		dialogView.findViewById(R.id.buycar).setOnClickListener(this);
		dialogView.findViewById(R.id.usercar).setOnClickListener(this);
		dialogView.findViewById(R.id.conservecar).setOnClickListener(this);
		dialogView.findViewById(R.id.fixcar).setOnClickListener(this);
		dialogView.findViewById(R.id.chexian).setOnClickListener(this);
		dialogView.findViewById(R.id.trafficrule).setOnClickListener(this);
		dialogView.findViewById(R.id.refitcar).setOnClickListener(this);
		dialogView.findViewById(R.id.racingcar).setOnClickListener(this);
		questionTypeDialog = new ActionSheetDialog(getActivity());
		questionTypeDialog.setCancelable(true);
		questionTypeDialog.setContentView(dialogView);
		questionTypeDialog.setTitle("问题分类");
		questionTypeDialog.show();
	}

	/**
	 * Views are looked up on the activity. This works because by onActivityCreated the fragment's
	 * layout is already attached there. Every button shares this fragment as its click listener.
	 */
	private void initViews(){
		//初始化问车的按钮
		cityText = (TextView) getActivity().findViewById(R.id.tv_city);
		askQuestionLayout = (RelativeLayout) getActivity().findViewById(R.id.ask_question);
		buyCarButton = (LinearLayout) getActivity().findViewById(R.id.button_buycar);
		useCarButton = (LinearLayout) getActivity().findViewById(R.id.button_usecar);
		upkeepCarButton = (LinearLayout) getActivity().findViewById(R.id.button_upkeepcar);
		repairCarButton = (LinearLayout) getActivity().findViewById(R.id.button_repaircar);
		insuranceCarButton = (LinearLayout) getActivity().findViewById(R.id.button_insurancecar);
		ruleButton = (LinearLayout) getActivity().findViewById(R.id.button_rule);
		refitCarButton = (LinearLayout) getActivity().findViewById(R.id.button_refitcar);
		racingCarButton = (LinearLayout) getActivity().findViewById(R.id.button_racingcar);
		usedCarButton = (LinearLayout) getActivity().findViewById(R.id.button_usedcar);
		houseCarButton = (LinearLayout) getActivity().findViewById(R.id.button_housecar);
		electricCarButton = (LinearLayout) getActivity().findViewById(R.id.button_eleccar);
		
		userListView = (HorizontalListView) getActivity().findViewById(R.id.HorizontalListView);
		
		cityText.setOnClickListener(this);
		askQuestionLayout.setOnClickListener(this);
		buyCarButton.setOnClickListener(this);
		useCarButton.setOnClickListener(this);
		upkeepCarButton.setOnClickListener(this);
		repairCarButton.setOnClickListener(this);
		insuranceCarButton.setOnClickListener(this);
		ruleButton.setOnClickListener(this);
		refitCarButton.setOnClickListener(this);
		racingCarButton.setOnClickListener(this);
		usedCarButton.setOnClickListener(this);
		houseCarButton.setOnClickListener(this);
		electricCarButton.setOnClickListener(this);

		// An empty stored name shows the placeholder label instead.
		String cityName = Preferences.getString(getActivity(), "city_name", "");
		if(cityName.equals(""))
			cityName = "城市";
		cityText.setText(cityName);
		// Item clicks on the user list are handled by HomePageItemClickListener, not by onClick.
		userListView.setOnItemClickListener(new HomePageItemClickListener(this));
	}
	
	/**
	 * Reads the users on each call. A null or empty result, or an unbound list view, leaves the
	 * current adapter in place. The adapter is built from the context passed in.
	 */
	public static void loadUserList(Context context){
		userList = CarMasterDao.listCarMasters();
		if(userList!= null && userList.size()>0 && userListView!=null){
			UserListAdapter userAdapter =  new UserListAdapter(context,userList);
			userListView.setAdapter(userAdapter);
		}
	}
	
	@Override
	public void onClick(View v) {
		// question_type_id must hold at least eleven entries, because the sheet items use indexes
		// 0 to 7 and the buttons use 0 to 10; for example button_eleccar passes ids[10]. The array
		// is read on every click, including clicks that do not use it.
		String[] ids = getResources().getStringArray(R.array.question_type_id);
		switch (v.getId()) {
		case R.id.buycar:
			startTroubleInput(ids[0]);
			break;
		case R.id.usercar:
			startTroubleInput(ids[1]);
			break;
		case R.id.conservecar:
			startTroubleInput(ids[2]);
			break;
		case R.id.fixcar:
			startTroubleInput(ids[3]);
			break;
		case R.id.chexian:
			startTroubleInput(ids[4]);
			break;
		case R.id.trafficrule:
			startTroubleInput(ids[5]);
			break;
		case R.id.refitcar:
			startTroubleInput(ids[6]);
			break;
		case R.id.racingcar:
			startTroubleInput(ids[7]);
			break;
		case R.id.tv_city:
			Intent intent = new Intent(getActivity(), FocusCitySelectorNewActivity.class);
			intent.putExtra("location_city", true);
			getActivity().startActivityForResult(intent, REQUEST_CITY_SELECT);
			break;
		case R.id.ask_question:
			showQuestionTypeDialog();
			break;
		// Category buttons open the category screen with the id and a fixed title. Buttons 0 to 7
		// share ids with the sheet items, so button_buycar and the buycar item both pass ids[0].
		case R.id.button_buycar:
			startQuestionType(ids[0],"买车");
			break;
			case R.id.button_usecar:
				startQuestionType(ids[1],"用车");
				break;
			case R.id.button_upkeepcar:
				startQuestionType(ids[2],"养车");
				break;
			case R.id.button_repaircar:
				startQuestionType(ids[3],"修车");
				break;
			case R.id.button_insurancecar:
				startQuestionType(ids[4],"车险");
				break;
			case R.id.button_rule:
				startQuestionType(ids[5],"交规");
				break;
			case R.id.button_refitcar:
				startQuestionType(ids[6],"改装车");
				break;
			case R.id.button_racingcar:
				startQuestionType(ids[7],"赛车");
				break;
			case R.id.button_usedcar:
				startQuestionType(ids[8],"二手车");
				break;
			case R.id.button_housecar:
				startQuestionType(ids[9],"房车");
				break;
			case R.id.button_eleccar:
				startQuestionType(ids[10],"电动车");
				break;
		
		
		}
		
	}
	
	/**
	 * Does nothing when no sheet has been built yet.
	 */
	private void dismissQuestionDialog() {
		if (questionTypeDialog != null) {
			questionTypeDialog.dismiss();
		}
	}
	
	private void startTroubleInput(String type){
		// Closes the type sheet the click came from before the input screen opens.
		dismissQuestionDialog();
		Intent intentTrouble = new Intent(getActivity(),TroubleInputActivity.class);
		intentTrouble.putExtra("question_type", type);
		startActivity(intentTrouble);
	}
	
	/**
	 * The "position" extra carries categoryId, the id string from question_type_id, not a list index.
	 */
	private void startQuestionType(String categoryId,String title){
		Intent intent = new Intent(getActivity(),QuestionTypeActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("position", categoryId);
		Logger.info("title : " + title + "   position : " + categoryId);
		startActivity(intent);
	}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only a non-null location whose error code is 0 is used. Any other callback is
		// ignored.
		if(location!= null && location.getAMapException().getErrorCode()==0){
			// Both values go to Preferences. initViews reads city_name on a later start, and
			// locateCity checks it to decide whether to request a location.
			String cityCode = location.getCityCode();
			String cityName = location.getCity();
			Preferences.putString(getActivity(), "city_code", cityCode);
			Preferences.putString(getActivity(), "city_name", cityName);
			// For a logged-in user, a city already on the profile wins: the label shows that
			// city's name, and the located city only reaches Preferences. With no profile city,
			// the located code is set on the user, saved through AccountDao, the current user is
			// reloaded, the code is sent through UserApi, and the located name is shown.
			if(CarMasterApplication.getInstance().isLoggedIn()){
				UserEntity user = CarMasterApplication.getCurrentUser();
				if(user.getCity()!= null && user.getCity().length() != 0 ){
					setCityText(CityLookup.getCityName(getActivity(), user.getCity()));
				}else{
					user.setCity(cityCode);
					AccountDao.saveAccount(user);
					CarMasterApplication.loadCurrentUser();
					UserApi.updateCity(cityCode);
					setCityText(cityName);
				}
			}
		}
		
	}
	
	/**
	 * The remaining callbacks are required by the listener interface and are left empty. Only the
	 * AMapLocation callback does any work.
	 */
	@Override
	public void onLocationChanged(Location location) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}
	

}
