/*
 * Shows a sign-up form and sends the entered details to a remote service. On creation it fetches
 * country and language lists on background tasks and fills two spinners from them. Picking a
 * country sets the phone prefix and preselects that country's first language. The register button
 * is enabled through the terms checkbox; a click validates the fields and checks connectivity
 * before the `register` task runs. That task builds the request parameters, stores a copy in
 * shared preferences, sends the request and records the outcome in `statusQuery`, which its
 * UI-thread completion reads to toast and, on success, open the main screen.
 */
package com.valbevia.maps.metromedellin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valbevia.maps.metromedellin.adapter.CountryAdapter;
import com.valbevia.maps.metromedellin.adapter.CustomAdapter;
import com.valbevia.maps.metromedellin.json.HttpRequest;
import com.valbevia.maps.metromedellin.json.ParseContent;
import com.valbevia.maps.metromedellin.json.ParseCountriesContent;
import com.valbevia.maps.metromedellin.model.CountryModel;
import com.valbevia.maps.metromedellin.model.LanguageModel;
import com.valbevia.maps.metromedellin.model.User;
import com.valbevia.maps.metromedellin.utils.DataConnectivity;
import com.valbevia.maps.metromedellin.utils.EmailValidator;
import com.valbevia.maps.metromedellin.utils.JSONParser;
import com.valbevia.maps.metromedellin.utils.Utils;
import com.valbevia.maps.metromedellin.utils.UtilsAlert;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegister extends AppCompatActivity implements View.OnClickListener {
	
	/**
	 * Created in the register task's onPreExecute and dismissed in its onPostExecute, so it only
	 * exists while a registration request is running.
	 */
	private ProgressDialog pDialog;
	
	JSONParser jsonParser = new JSONParser();
	
	public static String TAG = "";
	/**
	 * Key of the integer the registration reply must carry; any nonzero value counts as a
	 * successful registration.
	 */
	private static final String TAG_SUCCESS = "success";
	
	ConnectivityManager conMgr;
	Date date;
	/**
	 * Milliseconds captured once in onCreate; the register task hashes it into the user code, so
	 * every attempt from the same activity instance sends the same code.
	 */
	long time;
	
	Spinner spinnerUse, spinnerCountry, spinnerLanguage;
	
	RadioButton rbUser, rbDeveloper;
	EditText etNote, etName, etEmail, etPhone, etCode;
	TextView tvPhonePrefix;
	CheckBox chkAllowTerms;
	Button btRegister;
	
	SharedPreferences sharedpreferences;

	SimpleDateFormat sdFormatSimple, sdFormatDisplay;
	
	Calendar cal = Calendar.getInstance();
	
	Timestamp timestamp;
	
	/**
	 * Written by the register task on its background thread and read in onPostExecute: 1 means
	 * registered, 0 means failed. If reading the reply throws, it keeps its previous value, which
	 * starts at 0.
	 */
	int statusQuery;
	
	EmailValidator emailValidator;
	
	private ParseContent parseContent;	
	private ArrayList<LanguageModel> languageModelArrayList;
	/**
	 * Service code passed to both completion handlers; it is the only case their switch statements
	 * act on.
	 */
	private final int jsoncode = 1;
	/**
	 * Appended to and never cleared; index i matches position i of the language spinner, which the
	 * register task relies on to turn the selected position back into a language name.
	 */
	private ArrayList<String> languageList = new ArrayList<String>();
	private ArrayList<String> nativeList = new ArrayList<String>();
	
	private ParseCountriesContent parseCountriesContent;
	private ArrayList<CountryModel> countryModelArrayList;
	/**
	 * Parallel lists filled from the same country models: names are displayed, ids are used to
	 * look up spinner positions and are sent as the country value.
	 */
	private ArrayList<String> countryNameList = new ArrayList<String>();
	private ArrayList<String> countryCodeList = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		// Holds the registration copy written by the register task and the registered flag written
		// after a successful reply.
		sharedpreferences = getSharedPreferences("myCredentials", Context.MODE_PRIVATE);

		//Configuracion para el intento de conexion
		conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		date = new Date();
		time = date.getTime();

		parseContent = new ParseContent(this);
		parseCountriesContent = new ParseCountriesContent(this);

		//Spinners
		spinnerCountry = findViewById(R.id.spinner_country);
		spinnerLanguage = findViewById(R.id.spinner_language);
		spinnerUse= findViewById(R.id.spinner_use);
		
		//EditText
		etNote = findViewById(R.id.et_note);
		etName = findViewById(R.id.et_name);
		etEmail = findViewById(R.id.et_email);
		tvPhonePrefix = findViewById(R.id.tv_phone_prefix);
		etPhone = findViewById(R.id.et_phone);
		etCode = findViewById(R.id.et_code);

		//RadioButon
		rbUser = findViewById(R.id.rb_user);
		rbDeveloper = findViewById(R.id.rb_developer);
		
		//Click Listener para el checkbox y el boton de registrar
		chkAllowTerms = findViewById(R.id.chk_allow_terms);
        chkAllowTerms.setOnClickListener(this);

		btRegister = findViewById(R.id.bt_register);
        btRegister.setOnClickListener(this);

        // Starts disabled so registration is only possible after the terms checkbox has turned it
        // on.
        btRegister.setEnabled(false);
        //Obtener la configuracion
        getApplicationContext().getResources().getConfiguration().locale.getCountry();


		// Positions 0 to 3 of the use spinner each choose a different hint for the note field; any
		// other position leaves the current hint unchanged.
		spinnerUse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				switch (i){
					case 0:
						etNote.setHint(getResources().getString(R.string.hint_my_business));
						break;
					case 1:
						etNote.setHint(getResources().getString(R.string.hint_an_idea));
						break;
					case 2:
						etNote.setHint(getResources().getString(R.string.hint_an_document));
						break;
					case 3:
						etNote.setHint(getResources().getString(R.string.hint_note));
						break;
				}

				}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {}
		});
		// When the empty phone field gains focus it is seeded with "+", and the cursor is moved to
		// the end so typed digits follow the existing text.
		etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (etPhone.getText().length()==0){
						etPhone.setText("+");
					}
					etPhone.setSelection(etPhone.getText().length());

				}
			}
		});
		// Both downloads only start background tasks here and return at once, so their replies may
		// arrive in either order. The country listener reads languageList at the moment a country
		// is selected, not when it is attached.
		try{
			parseCountryJson();
			parseJson();
		}catch (IOException e){
			e.printStackTrace();
		}catch (JSONException e){
			e.printStackTrace();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_register, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_about) {

			Intent intent = new Intent(UserRegister.this, About.class);
			startActivity(intent);

			return true;
		}

		if (id == R.id.action_more_apps) {

			moreApps();

			return true;
		}
		// After starting the share chooser, control continues to the superclass handler rather
		// than returning true.
		if (id == R.id.action_share) {
			shareApp();
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * Without a network it toasts and returns. Otherwise it shows the shared progress dialog,
	 * posts an empty form to the languages service off the UI thread, and hands the raw reply to
	 * onTaskCompleted on the UI thread.
	 */
	private void parseJson() throws IOException, JSONException {
		if (!Utils.isNetworkAvailable(UserRegister.this)) {
			Toast.makeText(UserRegister.this,getResources().getString(R.string.attention_connectivity),Toast.LENGTH_SHORT).show();
			return;
		}
		Utils.showSimpleProgressDialog(UserRegister.this);
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String responseString = null;
				HashMap<String, String> formData = new HashMap<String, String>();
				try {
					responseString = new HttpRequest(
							"http://transit-services.example/Services/languages.json")
							.prepare(HttpRequest.Method.POST).withData(formData)
							.sendAndReadString();
				} catch (Exception e) {
					// A failed request passes the exception message on as the response. The
					// completion handler treats it as a failure unless it parses as JSON with a
					// status of "true".
					responseString = e.getMessage();
				}
				return responseString;
			}
			@Override
			protected void onPostExecute(String result) {
				onTaskCompleted(result, jsoncode);
			}

		}.execute();
	}

	/**
	 * Removes the progress dialog first, so it never stays up after a failed reply. On success it
	 * fills the language lists and spinner; otherwise it toasts the server message.
	 */
	public void onTaskCompleted(String response, int serviceCode) {
		switch (serviceCode) {
			case jsoncode:
				Utils.removeSimpleProgressDialog();
				if (isSuccess(response)) {
					languageModelArrayList = parseContent.getInfo(response);
					for (int i = 0; i < languageModelArrayList.size(); i++) {
						languageList.add(languageModelArrayList.get(i).getLanguage());
						nativeList.add(languageModelArrayList.get(i).getNativeLanguage());
					}

					// The adapter receives native names and language names as parallel arrays in
					// model order, keeping spinner positions aligned with languageList.
					CustomAdapter customAdapter = new CustomAdapter(this, nativeList.toArray(new String[nativeList.size()]), languageList.toArray(new String[languageList.size()]));
					spinnerLanguage.setAdapter(customAdapter);
				} else {
					Toast.makeText(UserRegister.this, getErrorCode(response),Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	/**
	 * Same flow as parseJson but against the countries service; its reply goes to
	 * onTaskCountryCompleted.
	 */
	private void parseCountryJson() throws IOException, JSONException {
		if (!Utils.isNetworkAvailable(UserRegister.this)) {
			Toast.makeText(UserRegister.this,getResources().getString(R.string.attention_connectivity),Toast.LENGTH_SHORT).show();
			return;
		}
		Utils.showSimpleProgressDialog(UserRegister.this);
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String responseString = null;
				HashMap<String, String> formData = new HashMap<String, String>();
				try {
					responseString = new HttpRequest(
							"http://transit-services.example/Services/countries.json")
							.prepare(HttpRequest.Method.POST).withData(formData)
							.sendAndReadString();
				} catch (Exception e) {
					responseString = e.getMessage();
				}
				return responseString;
			}
			@Override
			protected void onPostExecute(String result) {
				onTaskCountryCompleted(result, jsoncode);
			}

		}.execute();
	}
	/**
	 * Fills the country lists and spinner and then preselects the device's country. Only after
	 * that does it attach the listener that keeps the phone prefix and language spinner in step
	 * with the chosen country.
	 */
	public void onTaskCountryCompleted(String response, int serviceCode) {
		switch (serviceCode) {
			case jsoncode:
				Utils.removeSimpleProgressDialog();
				if (isSuccess(response)) {
					countryModelArrayList = parseCountriesContent.getInfo(response, getApplicationContext());

					for (int i = 0; i < countryModelArrayList.size(); i++) {
						countryNameList.add(countryModelArrayList.get(i).getNativeName());
						countryCodeList.add(countryModelArrayList.get(i).getId());
					}

					CountryAdapter customCountryAdapter = new CountryAdapter(this, countryNameList.toArray(new String[countryNameList.size()]), countryCodeList.toArray(new String[countryCodeList.size()]));
					spinnerCountry.setAdapter(customCountryAdapter);
					
					 // set selected country
					 try {
						 // Looks up the device locale's country code among the country ids; with
						 // no match indexOf yields -1. Any exception here is caught, so the
						 // listener below is still attached.
						 spinnerCountry.setSelection(countryCodeList.indexOf(getApplicationContext().getResources().getConfiguration().locale.getCountry()));
					 }catch (Exception e){
					 e.printStackTrace();
                   }
					spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
							// Left-justifies the prefix in seven characters; for a phone code of 1
							// the text becomes "+ 1" followed by four spaces. The register task
							// trims this padding off before use.
							tvPhonePrefix.setText(String.format("%-7s", "+ " + countryModelArrayList.get(i).getPhone()));

							if(countryModelArrayList.get(i).getLanguages().length > 0) {
								// Strips double quotes from the country's first language and
								// selects the matching entry in languageList; a country with no
								// languages falls back to position 0.
								spinnerLanguage.setSelection(languageList.indexOf(countryModelArrayList.get(i).getLanguages()[0].replace("\"", "")));
							}else {
								spinnerLanguage.setSelection(0);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {
						}
					});
				} else {
					Toast.makeText(UserRegister.this, getErrorCode(response),Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	// shows the toast the given number of times
    public static void showToast(Context context, String message, int repeat,
										int length){
        for (int i = 0; i < repeat; i++) {
            Toast toast = Toast.makeText(context, message, length);
            toast.show();       
        }
    }
    /**
	 * Checks if the response from the service was positive
	 * 
	 * @param response
	 * @return true for success, false for error
	 */
	public boolean isSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String result = json.optString("status");
			if (result.equals("true")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Retrives the error code from the response
	 * 
	 * @param response
	 * @return error code
	 */
	public String getErrorCode(String response) {
		try {
			JSONObject json = new JSONObject(response);
			return json.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
			return "No data";
		}
	}

	
	// validar EditText
	private boolean valuesCheck(){

		emailValidator = new EmailValidator();
		
		// validar nombre
		if(etName.getText().toString().isEmpty() || etName.getText().toString().trim().equals("") ){
			
			// Reached for an empty name and for one made only of whitespace, since the trimmed
			// text is compared to "".
			etName.setError(getResources().getString(R.string.tag_validation_name));				
			etName.requestFocus();	
			return false;
		}else{
			etName.setError(null);}
		
		// validar email
	    if(etEmail.getText().toString().isEmpty() || etEmail.getText().toString().trim().equals("") || !emailValidator.validateEmail(etEmail.getText().toString().trim()) ){
			
			// Reached when the trimmed email is empty or fails EmailValidator.
			etEmail.setError(getResources().getString(R.string.tag_validation_email));
			etEmail.requestFocus();
			return false;
		}else { 
			etEmail.setError(null);}
		 //validar codigo de invitacion
	   if(!etCode.getText().toString().isEmpty() && etCode.getText().toString().length() < 6){
		   etCode.setError(getResources().getString(R.string.tag_validation_code));
		   etCode.requestFocus();
		   return false;
	   }else {
		   etCode.setError(null);
	   }
				
			return true;
		}

	
	// More Apps
	public void moreApps(){
	
		// Opens the URI held in a string resource with a view intent.
		Uri uri = Uri.parse(getResources().getString(R.string.url_playstore_spgtechnologies));		
		Intent moreApps = new Intent(Intent.ACTION_VIEW, uri);
				
		startActivity(moreApps);
				
		}
	
	// compartir App
	private void shareApp(){
		try{
		
			// Offers plain text through the system chooser, with the app name plus "!" as the
			// subject. Any exception from building or starting the intent is caught and logged.
			Intent intent = new Intent(Intent.ACTION_SEND);
					
			intent.setType("text/plain");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

			// Add data to the intent, the receiving app will decide
			// what to do with it.
			intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + "!");			
			intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.lbl_extra_text));
				
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.lbl_share_text))); 	
					
		}catch(Exception e){
			e.printStackTrace();				
		}
		
	}
	
	// Comprueba la conexion de datos
	public boolean itHasConnection(){
		
		// When DataConnectivity reports no connection, it shows an alert and returns false, so no
		// request is started.
		if(DataConnectivity.checkConectivity(conMgr) == true){
		
			return true;		
		}
		else{
			// Alerta
			UtilsAlert.createAlert(UserRegister.this, 0, getResources().getString(R.string.attention), getResources().getString(R.string.attention_connectivity));		
		
			return false;		
		}			
	}		
	// Methodos OnClick
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_register) {
			
			// The register task is created only after validation passes and a connection is
			// confirmed; each accepted click starts a new task.
			if(valuesCheck()){
				
				try{
					if(itHasConnection()){
						new register().execute();		
					}
						
				}catch(Exception e){
					e.printStackTrace();
					}
				}

		} else if (id == R.id.chk_allow_terms) {
			
			// Enables the button only when it is currently disabled and the box is checked; every
			// other combination leaves it disabled.
			if((btRegister.isEnabled() == false) && (chkAllowTerms.isChecked() == true))
				btRegister.setEnabled(true);
			else
				btRegister.setEnabled(false);
		}
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {}
	
	/**
	 * Runs a single registration: onPreExecute shows a blocking dialog, doInBackground sends the
	 * request and sets statusQuery, and onPostExecute reports the result.
	 */
	class register extends AsyncTask<String, String, String> {

	        /**
	         * Before starting background thread Show Progress Dialog
	         * */
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            pDialog = new ProgressDialog(UserRegister.this);
	            pDialog.setMessage(getResources().getString(R.string.recording));
	            pDialog.setIndeterminate(false);
	            // The dialog cannot be cancelled, which keeps the form from being used while the
	            // request is in flight.
	            pDialog.setCancelable(false);
	            pDialog.show();
	        }
	        /**
	         * Registering the user
	         * */
	        @Override
	        protected String doInBackground(String... args) {
	            
	        	// Stays 0 when neither radio button is checked; otherwise 1 for user and 2 for
	        	// developer.
	        	int user_level = 0;
	        	
	        	String user_name = etName.getText().toString();
	        	String user_email = etEmail.getText().toString();

				if(rbUser.isChecked()){
					user_level = 1;
				}else if(rbDeveloper.isChecked()){
					user_level = 2;
				}
				// A selected position of -1, meaning nothing is selected, sends an empty string;
				// any other position is mapped through the aligned id list.
				String user_country = spinnerCountry.getSelectedItemPosition() < 0 ? "" : countryCodeList.get(spinnerCountry.getSelectedItemPosition());
	            String user_language = spinnerLanguage.getSelectedItemPosition() < 0 ? "" : languageList.get(spinnerLanguage.getSelectedItemPosition());
				String user_use = spinnerUse.getSelectedItem().toString();
	            String user_note = etNote.getText().toString();
				// Joins the trimmed prefix text with the trimmed phone field, so the padding from
				// the country listener is dropped.
				String user_phone =tvPhonePrefix.getText().toString().trim() + etPhone.getText().toString().trim();
				// Takes the first six characters of Utils.MD5 of the creation time and upper-cases
				// them.
				String user_code = Utils.MD5(String.valueOf(time)).substring(0,6).toUpperCase();
				String user_invitation = etCode.getText().toString();

	            timestamp = new Timestamp(System.currentTimeMillis());	            

	            List<NameValuePair> params = new ArrayList<NameValuePair>();
	            params.add(new BasicNameValuePair(User.ID_APP, "9"));
	            params.add(new BasicNameValuePair(User.NAME, user_name));	
	            params.add(new BasicNameValuePair(User.E_MAIL, user_email));
	            params.add(new BasicNameValuePair(User.ID_USER, String.valueOf(user_level)));
	            params.add(new BasicNameValuePair(User.USE_APP, user_use));
	            params.add(new BasicNameValuePair(User.USE_DESCRIPTION, user_note));
	            params.add(new BasicNameValuePair(User.CODE, user_code));
	            params.add(new BasicNameValuePair(User.INVITATION_CODE, user_invitation));
				params.add(new BasicNameValuePair(User.PRFX_COUNTRY, user_country));
	            // Appends device build details after the language name in the same parameter.
	            params.add(new BasicNameValuePair(User.PRFX_LANGUAGE, user_language
						+ " build_release: "+ Build.VERSION.RELEASE
						+ "  api_level: " + String.valueOf(Build.VERSION.SDK_INT)
						+ "  finger_print: " + Build.FINGERPRINT
						+ "  display_build: " + Build.DISPLAY
						+ "  build_id: " + Build.ID ));
				params.add(new BasicNameValuePair(User.PHONE_NUMBER, user_phone));
				params.add(new BasicNameValuePair(User.ALLOW_TERMS, String.valueOf(chkAllowTerms.isChecked())));
	            params.add(new BasicNameValuePair(User.DATE_CREATION, timestamp.toString()));
				// The stored registration date uses the dd/MM/yyyy pattern in the default locale.
				String strDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
	    		// Saved before the request is sent, so these values are stored whether or not
	    		// registration succeeds. commit writes synchronously, and the phone key holds only
	    		// the phone field, without the prefix.
	    		try{
	    	         SharedPreferences.Editor editor = sharedpreferences.edit();
					 editor.putString("registeredDateKey", strDate);
					 editor.putString("userKey", etName.getText().toString());
					 editor.putString("emailKey", etEmail.getText().toString());
					 editor.putString("useKey", user_use);
					 editor.putString("useDescriptionKey", etNote.getText().toString());
					 editor.putString("phoneKey", etPhone.getText().toString());
					 editor.putString("codeKey", user_code);
	                 editor.commit();
	    		}catch(Exception e){}
	          
	            // getting JSON Object
	            // Note that the register url is called with the GET method
	            JSONObject json = null;
				try{
					 // Sends the parameters as a GET request; any exception is logged and leaves
					 // json null.
					 json = jsonParser.makeHttpRequest("http://transit-services.example/Generate%20Word%20File/metrocdmx_user_register.php","GET", params);		 
				 
				}catch(Exception e){
					e.printStackTrace();
				}
	            try {
	                
	                // A null reply counts as failure (0). A reply without the success key throws,
	                // is caught below, and leaves statusQuery unchanged.
	                int success = json != null ? json.getInt(TAG_SUCCESS) : 0; 
	                if (success != 0) {
	                    // successfully registered user
	                	Log.d(TAG, "Added");
	                	statusQuery = 1;

	                } else {
	                    // failed to register user
	                	statusQuery = 0;
	                  	Log.d(TAG, "Error");
	                }
	            	
	            	
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	            return null;   
	        }
	        /**
	         * After completing background task Dismiss the progress dialog
	         * **/
	        @Override
	        protected void onPostExecute(String file_url) {
	            super.onPostExecute(file_url);
	            // Dismisses the dialog before reporting the result, so it is removed on both
	            // outcomes.
	            if (pDialog.isShowing()) {
	                pDialog.dismiss();
	            }

		    			// On success it sets the registered flag and starts MainActivity with the
		    			// task cleared, so Back does not return to this form.
		    			if (statusQuery ==1){
		    				showToast(getApplicationContext(),getResources().getString(R.string.tag_user_registered) , 1, Toast.LENGTH_LONG);
						// Login code
							try {
								SharedPreferences.Editor editor = sharedpreferences.edit();
								editor.putString("registeredKey", "true");
								editor.commit();

								Intent intent = new Intent().setClass(UserRegister.this, MainActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
							}catch (Exception e){
								e.printStackTrace();
							}

		    			}else{
		    				// On failure the form stays open with its entries, so the user can
		    				// correct them and try again.
		    				showToast(getApplicationContext(),getResources().getString(R.string.tag_user_no_registered) , 1, Toast.LENGTH_LONG);		    				
		    				
		    			}

	        }	            
	    }
	
	}
